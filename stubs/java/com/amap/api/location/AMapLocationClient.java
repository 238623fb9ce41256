package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's AMapLocationClient: each locate reads the newest last known location of
 * Android's GPS, network and passive providers (the application's LocationManager) and reports it
 * on the main looper, error code 0 with a fix, 12 without one; it repeats every interval until
 * stopped, unless the option asks for one report only.
 */
public class AMapLocationClient {
	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
			LocationManager.PASSIVE_PROVIDER};

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onLocationChanged(locate());
			}
			if (!option.onceLocation) {
				handler.postDelayed(this, option.interval);
			}
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void unRegisterLocationListener(AMapLocationListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	public void startLocation() {
		handler.removeCallbacks(locate);
		handler.post(locate);
	}

	public void stopLocation() {
		handler.removeCallbacks(locate);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	/**
	 * No new position is requested here, unlike AMap's client, which locates afresh with its own
	 * positioning.
	 */
	private AMapLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : PROVIDERS) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		if (newest != null) {
			return new AMapLocation(newest);
		}
		AMapLocation none = new AMapLocation("lbs");
		none.errorCode = 12;
		none.errorInfo = "定位失败，没有可用的位置";
		return none;
	}
}
