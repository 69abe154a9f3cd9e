/*
 * Stand-in for the Weibo SDK's SsoHandler. No Weibo client is asked: authorize completes on the
 * main thread with a freshly made token (valid 30 days) in the values of
 * Oauth2AccessToken.parseAccessToken.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", String.valueOf(1000000000L + new Random().nextInt(1000000000)));
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("refresh_token", UUID.randomUUID().toString());
		values.putString("expires_in", String.valueOf(30 * 24 * 3600));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** The result of the login screen: none is ever started here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
