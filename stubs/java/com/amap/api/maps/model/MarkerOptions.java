package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MarkerOptions: keeps what a marker is made from.
 */
public class MarkerOptions {
	LatLng position;
	String snippet;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
