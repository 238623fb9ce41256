package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMapNavi: no road data here, so a ride route is the straight line from the
 * device's location (one locate of the location client) to the target; its length is kept and
 * navigation can start on it. Reports reach the listeners on the main looper.
 */
public class AMapNavi {
	private static AMapNavi instance;

	private Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private int routeCount;
	private int routeLength = -1;
	private int naviType = -1;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** Ends this navigation engine: its listeners go and the next getInstance makes a new one. */
	public void destroy() {
		synchronized (AMapNavi.class) {
			instance = null;
		}
		listeners.clear();
		stopNavi();
	}

	/** The engine is ready at once; the new listener hears so. */
	public void addAMapNaviListener(final AMapNaviListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onInitNaviSuccess();
				}
			}
		});
	}

	public void calculateRideRoute(final NaviLatLng to) {
		final AMapLocationClient client = new AMapLocationClient(context);
		client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				client.onDestroy();
				if (location.getErrorCode() != 0) {
					for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
						listener.onCalculateRouteFailure(location.getErrorCode());
					}
					return;
				}
				float[] distance = new float[1];
				Location.distanceBetween(location.getLatitude(), location.getLongitude(), to.getLatitude(),
						to.getLongitude(), distance);
				routeLength = Math.round(distance[0]);
				int[] routeIds = {++routeCount};
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
					listener.onCalculateRouteSuccess(routeIds);
				}
			}
		});
		client.startLocation();
	}

	/** Length in metres of the last calculated route, -1 before any. */
	public int getRouteLength() {
		return routeLength;
	}

	/** Starts navigating the calculated route; false when there is none. */
	public boolean startNavi(int type) {
		// Only the type is recorded here; no guidance or position reports follow, unlike AMap's
		// navigation, which sends them to its listeners.
		if (routeLength < 0) {
			return false;
		}
		naviType = type;
		return true;
	}

	public void stopNavi() {
		naviType = -1;
	}

	/** The type navigation was started with, -1 when not navigating. */
	public int getNaviType() {
		return naviType;
	}
}
