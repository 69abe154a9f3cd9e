/*
 * Stand-in for the Umeng social SDK's UMSocialService. No platform is contacted: postShare logs
 * what would be shared and reports success (code 200) to its listener on the main thread, after
 * onStart. Listeners come only with postShare; none are kept, so unregisterListener has nothing to
 * drop.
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

public class UMSocialService {

	private static final String TAG = "UMSocialService";

	private final SocializeConfig config = new SocializeConfig();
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

	public void unregisterListener(SnsPostListener listener) {
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
		Log.i(TAG, "share to " + platform + ": " + (platform == SHARE_MEDIA.SINA || shareMedia == null
				? shareContent + " " + appWebSite : shareMedia));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}
}
