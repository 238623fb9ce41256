package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptor: keeps the drawable resource it was made from.
 */
public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
