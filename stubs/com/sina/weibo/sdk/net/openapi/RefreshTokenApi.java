/*
 * Stand-in for the Weibo SDK's RefreshTokenApi. Weibo is not contacted: refreshToken answers on
 * the main thread with a new access_token, refresh_token and expires_in (seconds), or a
 * WeiboException when there is no refresh token.
 */
package com.sina.weibo.sdk.net.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class RefreshTokenApi {

	private RefreshTokenApi() {
	}

	public static RefreshTokenApi create(Context context) {
		return new RefreshTokenApi();
	}

	public void refreshToken(String appKey, final String refreshToken, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(refreshToken)) {
					listener.onWeiboException(new WeiboException("no refresh_token"));
					return;
				}
				try {
					JSONObject response = new JSONObject();
					response.put("access_token", UUID.randomUUID().toString());
					response.put("refresh_token", UUID.randomUUID().toString());
					response.put("expires_in", 30 * 24 * 3600);
					listener.onComplete(response.toString());
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException(e.toString()));
				}
			}
		});
	}
}
