package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation: an Android Location with an error code (0 is a fix) and an
 * address, which stays empty here because there is no geocoding service.
 */
public class AMapLocation extends Location {
	int errorCode;
	String errorInfo = "success";

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
		super(location);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getAddress() {
		return "";
	}
}
