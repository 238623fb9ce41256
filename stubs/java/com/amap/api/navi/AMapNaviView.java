package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AMap's AMapNaviView: a plain FrameLayout (no navigation is drawn) keeping its
 * listener and navigation mode.
 */
public class AMapNaviView extends FrameLayout {
	private AMapNaviViewListener listener;
	private int naviMode;

	public AMapNaviView(Context context) {
		super(context);
	}

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * These lifecycle calls do nothing here; AMap's view needs them to run its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void setAMapNaviViewListener(AMapNaviViewListener listener) {
		this.listener = listener;
	}

	public void setNaviMode(int mode) {
		naviMode = mode;
	}
}
