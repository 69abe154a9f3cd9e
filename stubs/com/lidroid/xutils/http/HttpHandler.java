/*
 * Replacement for xUtils 2's HttpHandler: the handle of one running request. cancel() stops the
 * transfer; after it no callback of the request runs.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

public class HttpHandler<T> {

	private static Handler mainHandler;

	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Runs the callback on the main thread, unless the request was cancelled by then. */
	public void postToMain(final Runnable callback) {
		synchronized (HttpHandler.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callback.run();
				}
			}
		});
	}
}
