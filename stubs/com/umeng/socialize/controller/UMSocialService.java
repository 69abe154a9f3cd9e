/*
 * Stand-in for the Umeng social SDK's UMSocialService. No platform is contacted: postShare logs
 * what would be shared and reports success (code 200) to its listener on the main thread, after
 * onStart. Listeners added with registerListener hear of shares posted without a listener.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	private static final String TAG = "UMSocialService";

	private final SocializeConfig config = new SocializeConfig();
	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	private String shareContent;
	private String appWebSite;
	private BaseShareContent shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Text shared to platforms without their own share content (Sina). */
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}

	public void setShareMedia(BaseShareContent shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void registerListener(SnsPostListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(SnsPostListener listener) {
		listeners.remove(listener);
	}

	public void postShare(Context context, final SHARE_MEDIA platform, SnsPostListener listener) {
		Log.i(TAG, "share to " + platform + ": " + (platform == SHARE_MEDIA.SINA || shareMedia == null
				? shareContent + " " + appWebSite : shareMedia));
		final List<SnsPostListener> targets = new ArrayList<SnsPostListener>();
		if (listener != null) {
			targets.add(listener);
		} else {
			targets.addAll(listeners);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SnsPostListener target : targets) {
					target.onStart();
				}
				for (SnsPostListener target : targets) {
					target.onComplete(platform, 200, new SocializeEntity());
				}
			}
		});
	}
}
