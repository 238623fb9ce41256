package com.amap.api.maps;

/**
 * Stand-in for AMap's UiSettings: keeps which map controls and gestures are on.
 */
public class UiSettings {
	boolean myLocationButtonEnabled;
	boolean compassEnabled;
	boolean tiltGesturesEnabled = true;
	boolean rotateGesturesEnabled = true;
	boolean zoomControlsEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
