package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption: how often to report, and whether only once.
 */
public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	long interval = 2000;
	boolean onceLocation;
	AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	boolean wifiActiveScan = true;

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
		return this;
	}

	/**
	 * The mode is only stored here; in AMap it chooses GPS, network or both.
	 */
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		locationMode = mode;
		return this;
	}

	public AMapLocationClientOption setWifiActiveScan(boolean scan) {
		wifiActiveScan = scan;
		return this;
	}
}
