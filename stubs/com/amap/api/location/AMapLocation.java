/*
 * Stand-in for the AMap location SDK's AMapLocation: a position fix (longitude, latitude from
 * android.location.Location) with the city it lies in.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
