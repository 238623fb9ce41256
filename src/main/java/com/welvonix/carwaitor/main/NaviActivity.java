/*
 * Opens a navigation screen that plans a ride route to the target coordinates passed in the intent
 * and starts guidance as soon as the route is ready. The work runs as a chain of callbacks: the
 * inherited navi engine mAMapNavi reports initialisation, onInitNaviSuccess requests the route,
 * and onCalculateRouteSuccess starts navigation.
 */
package com.welvonix.carwaitor.main;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.welvonix.carwaitor.R;

public class NaviActivity extends NaviBaseActivity{

    private double locationLatitude;
    private double locationLongitude;
    private String locationAddress;
    private double targetLatitude;
    private double targetLongitude;
    private String targetAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moudle_navi_activity);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The map view gets the saved state forwarded from the activity's onCreate before it is
        // used.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNaviView.setNaviMode(1);
        // Missing extras fall back to 0.1 for each coordinate.
        locationLatitude = getIntent().getDoubleExtra("locationLatitude", 0.1);
        locationLongitude = getIntent().getDoubleExtra("locationLongitude", 0.1);
        locationAddress = getIntent().getStringExtra("locationAddress");
        targetLatitude = getIntent().getDoubleExtra("targetLatitude", 0.1);
        targetLongitude = getIntent().getDoubleExtra("targetLongitude", 0.1);
        targetAddress = getIntent().getStringExtra("targetAddress");
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        mAMapNavi.calculateRideRoute(new NaviLatLng(targetLatitude, targetLongitude));
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        super.onCalculateRouteSuccess(ids);
        mAMapNavi.startNavi(1);
    }
}
