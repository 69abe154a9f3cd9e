/*
 * Stand-in for the Weibo SDK's AsyncWeiboRunner. Weibo is not contacted: requestAsync logs the
 * request and, on the main thread, reports {"result":"true"} to the listener, or a WeiboException
 * when the parameters carry no access_token.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(String url, final WeiboParameters params, String httpMethod,
			final RequestListener listener) {
		Log.i("AsyncWeiboRunner", httpMethod + " " + url + " " + params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String token = params.get("access_token");
				if (token == null || token.length() == 0) {
					listener.onWeiboException(new WeiboException("no access_token"));
				} else {
					listener.onComplete("{\"result\":\"true\"}");
				}
			}
		});
	}
}
