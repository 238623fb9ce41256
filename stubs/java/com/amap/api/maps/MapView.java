package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AMap's MapView: a plain FrameLayout (no map is drawn) holding its AMap; shown info
 * windows are its children.
 */
public class MapView extends FrameLayout {
	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	/** The map counts as loaded once created; its listener hears so on the main looper. */
	public void onCreate(Bundle savedInstanceState) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (map != null && map.onMapLoadedListener != null) {
					map.onMapLoadedListener.onMapLoaded();
				}
			}
		});
	}

	/**
	 * These lifecycle calls do nothing here; AMap's MapView uses them to resume, pause, free and
	 * save the map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
