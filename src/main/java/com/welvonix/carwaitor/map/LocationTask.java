/*
 * A lazily created singleton around one AMapLocationClient that locates once per startSingleLocate
 * call. Each successful fix is kept as the last location. When an account is cached, the fix is
 * also posted twice: once to report the staff position and once to ask whether it lies in the
 * service region. The region answer arrives in doOnSuccess and is pushed to both MainActivity and
 * NewMainActivity through their static setInRegionHint.
 */
package com.welvonix.carwaitor.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welvonix.carwaitor.MainActivity;
import com.welvonix.carwaitor.NewMainActivity;
import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.IsInRegionHttpAction;
import com.welvonix.carwaitor.http.action.UpdateStaffLocationAction;
import com.welvonix.carwaitor.http.server.data.IsInRegionResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

/**
 * 单次定位：保存最近一次定位结果，并把位置上报给服务器、询问是否在服务区域内，
 * 结果交给主界面（MainActivity / NewMainActivity 的 setInRegionHint）。
 */
public class LocationTask implements AMapLocationListener, AbsHttpAction.IHttpActionUICallBack {

	private static LocationTask instance;

	private AMapLocationClient locationClient;
	private AMapLocation lastLocation;

	/**
	 * Synchronized, so two threads calling this for the first time cannot build two location
	 * clients.
	 */
	public static synchronized LocationTask getInstance() {
		if (instance == null) {
			instance = new LocationTask();
		}
		return instance;
	}

	private LocationTask() {
		locationClient = new AMapLocationClient(CarWaitorApplication.getInstance());
		AMapLocationClientOption option = new AMapLocationClientOption();
		// Once-location mode gives one result per start, so every new fix needs another
		// startSingleLocate call.
		option.setOnceLocation(true);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(this);
	}

	public void startSingleLocate() {
		locationClient.startLocation();
	}

	/**
	 * 最近一次成功的定位，尚未定位成功时为null
	 */
	public AMapLocation getLastLocation() {
		return lastLocation;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Failed fixes, those with a non-zero error code, are dropped and leave the previous
		// lastLocation in place.
		if (location == null || location.getErrorCode() != 0) {
			return;
		}
		lastLocation = location;
		Account account = CarWaitorCache.getInstance().getAccount();
		if (account != null) {
			// 上报位置
			HttpManager.getInstance().requestPost(new UpdateStaffLocationAction(location.getLatitude(),
					location.getLongitude(), location.getAddress(), account));
			// 是否在服务区域内
			IsInRegionHttpAction action = new IsInRegionHttpAction(account, location.getLongitude(), location.getLatitude());
			// The region request takes longitude before latitude, the reverse of the location
			// report. Only this request has a callback; the report's reply is not handled.
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		if (action instanceof IsInRegionHttpAction) {
			// Both main screens get the hint, whichever one is showing.
			boolean inRegion = ((IsInRegionResult) result).isInRegion;
			MainActivity.setInRegionHint(inRegion);
			NewMainActivity.setInRegionHint(inRegion);
		}
	}

	@Override
	public void doOnFailure(Object result, Throwable error) {
	}
}
