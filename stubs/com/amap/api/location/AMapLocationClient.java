/*
 * Stand-in for the AMap location SDK's AMapLocationClient. There is no location service: the fix
 * is a setting, the system properties yinglian.location.lng, yinglian.location.lat (degrees) and
 * yinglian.location.city. startLocation reports that fix once, on the main thread, to the
 * listener; when lng or lat is unset or not a number it reports nothing.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private Runnable pending;

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		stopLocation();
		final AMapLocation location;
		try {
			location = new AMapLocation("lbs");
			location.setLongitude(Double.parseDouble(System.getProperty("yinglian.location.lng")));
			location.setLatitude(Double.parseDouble(System.getProperty("yinglian.location.lat")));
		} catch (RuntimeException e) {
			return;
		}
		location.setCity(System.getProperty("yinglian.location.city", ""));
		location.setTime(System.currentTimeMillis());
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				if (listener != null) {
					listener.onLocationChanged(location);
				}
			}
		};
		handler.post(pending);
	}

	/** A fix not yet delivered is dropped. */
	public void stopLocation() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
