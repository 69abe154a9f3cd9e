/*
 * Wraps one AMap location client per activity. startLocation builds the client lazily and
 * registers this activity as its listener. Results arrive through onLocationChanged, which does
 * nothing unless a subclass overrides it, and onDestroy releases the client.
 */
package cn.renridor.yinglian.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * 需要定位的界面的基类（登录、注册等）：startLocation开始定位，结果由onLocationChanged送达，
 * 子类覆盖onLocationChanged并在得到结果后stopLocation。界面销毁时释放定位。
 */
public class LocationBaseAct extends BaseShareActivity implements AMapLocationListener {

	private AMapLocationClient locationClient;

	/** 开始定位 */
	public void startLocation() {
		if (locationClient == null) {
			// The client is built from the application context rather than the activity, and only
			// once, so repeated startLocation calls reuse the same client and listener.
			locationClient = new AMapLocationClient(getApplicationContext());
			locationClient.setLocationListener(this);
		}
		locationClient.startLocation();
	}

	/** 停止定位 */
	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.onDestroy();
			// Cleared so that a later stopLocation is a no-op and a later startLocation builds a
			// fresh client.
			locationClient = null;
		}
	}
}
