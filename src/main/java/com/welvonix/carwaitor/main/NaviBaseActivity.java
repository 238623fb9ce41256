/*
 * Base activity for in-app AMap navigation. onCreate obtains the shared AMapNavi and registers
 * this activity as its listener. The lifecycle methods forward to mAMapNaviView, and onDestroy
 * releases both. Subclasses must assign mAMapNaviView during onCreate, because onResume, onPause
 * and onDestroy call it without a null check.
 */
package com.welvonix.carwaitor.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;

/**
 * 应用内导航的基类: 持有导航视图和导航对象, 接收导航回调. 子类在onCreate中设置mAMapNaviView.
 */
public class NaviBaseActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

	protected AMapNaviView mAMapNaviView;
	protected AMapNavi mAMapNavi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAMapNavi = AMapNavi.getInstance(getApplicationContext());
		mAMapNavi.addAMapNaviListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAMapNaviView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAMapNaviView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAMapNaviView.onDestroy();
		mAMapNavi.destroy();
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onCalculateRouteSuccess(int[] routeIds) {
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
		// Only route failure gives feedback; the init and success callbacks are empty for
		// subclasses to override.
		Toast.makeText(this, "路线规划失败", Toast.LENGTH_SHORT).show();
	}
}
