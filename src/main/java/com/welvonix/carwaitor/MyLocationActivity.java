/*
 * Map screen that draws the staff member's service region and tracks the device location. onCreate
 * wires the map, a location client polling every 3000 ms and, when an account is cached, a region
 * request. The map pulls positions through the LocationSource callbacks, onLocationChanged
 * forwards each good fix to it, and doOnSuccess draws the region polygon. The map view must be
 * told of every lifecycle step, and locating runs only between onStart and onStop.
 */
package com.welvonix.carwaitor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetRegionHttpAction;
import com.welvonix.carwaitor.http.server.data.GetRegionResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

/**
 * 接单区域：地图上显示员工的服务区域和自己的位置
 */
public class MyLocationActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack,
		AMapLocationListener, LocationSource, View.OnClickListener {

	private MapView mMapView;
	private AMap aMap;
	private AMapLocationClient locationClient;
	private LocationSource.OnLocationChangedListener onLocationChangedListener;
	/**
	 * Cleared after the first good fix, so the camera centres on the user once and later fixes
	 * don't undo the user's panning.
	 */
	private boolean firstLocated = true;// 首次定位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_location);
		((TextView) findViewById(R.id.common_titlebar_titletv)).setText("接单区域");
		findViewById(R.id.common_titlebar_leftbtn).setVisibility(View.GONE);
		findViewById(R.id.common_titlebar_rightbtn).setVisibility(View.GONE);
		ImageView ib_back = (ImageView) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.map);
		// MapView needs the saved state here and every later lifecycle call forwarded, or the map
		// won't render or restore.
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();
		locationClient = new AMapLocationClient(this);
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		locationOption.setInterval(3000);
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(this);
		// Registering this activity as the location source and enabling my-location makes the map
		// call activate with the listener that draws the position marker.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);

		Account account = CarWaitorCache.getInstance().getAccount();
		// Without a cached account no region is requested, so the map shows only the position.
		if (account != null) {
			GetRegionHttpAction action = new GetRegionHttpAction(account);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Locating starts and stops with visibility, so fixes are not polled while the screen is
		// hidden.
		locationClient.startLocation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		locationClient.stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mMapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// The listener is unregistered before the client is destroyed, so the client keeps no
		// reference to this activity afterwards.
		locationClient.unRegisterLocationListener(this);
		locationClient.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		if (action instanceof GetRegionHttpAction) {
			// 显示区域
			PolygonOptions options = new PolygonOptions();
			// The result is cast without a check; points are added in server order, and LatLng
			// takes latitude first.
			for (GetRegionResult.LngLat lnglat : ((GetRegionResult) result).regionPoints) {
				options.add(new LatLng(lnglat.lat, lnglat.lng));
			}
			// Alpha 66 of 255 gives a fill about 26% opaque, so the map stays visible under the
			// region.
			aMap.addPolygon(options.strokeWidth(3).fillColor(Color.argb(66, 87, 206, 250)));
		}
	}

	@Override
	public void doOnFailure(Object result, Throwable error) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are forwarded only after activate has stored the listener; null locations and
		// those with a non-zero error code are dropped.
		if (onLocationChangedListener != null && amapLocation != null && amapLocation.getErrorCode() == 0) {
			onLocationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			if (firstLocated) {
				// Moves the camera to the first fix at zoom level 15.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 15));
				firstLocated = false;
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		onLocationChangedListener = listener;
	}

	@Override
	public void deactivate() {
	}
}
