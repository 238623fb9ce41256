package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptorFactory.
 */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		// Only the id is kept, unchecked; AMap's factory loads the bitmap.
		return new BitmapDescriptor(resourceId);
	}
}
