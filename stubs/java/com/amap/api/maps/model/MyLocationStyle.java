package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MyLocationStyle: keeps how the own-location point would be drawn.
 */
public class MyLocationStyle {
	int type;
	BitmapDescriptor icon;
	int strokeColor;
	int radiusFillColor;
	float strokeWidth;

	public MyLocationStyle myLocationType(int type) {
		this.type = type;
		return this;
	}

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
