package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for AMap's LocationSource: the map activates it when its own-location layer is enabled
 * and is then told each fix.
 */
public interface LocationSource {
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
