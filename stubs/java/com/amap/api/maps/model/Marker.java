package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;

/**
 * Stand-in for AMap's Marker. Nothing is drawn for the marker itself; its info window is the view
 * the map's InfoWindowAdapter gives, added to the map view while shown.
 */
public class Marker {
	/** Asks the map's InfoWindowAdapter for a marker's window. */
	public interface InfoWindowSource {
		View infoWindowFor(Marker marker);
	}

	private final MarkerOptions options;
	private final ViewGroup mapView;
	private final InfoWindowSource source;
	private Object object;
	private View infoWindow;

	public Marker(MarkerOptions options, ViewGroup mapView, InfoWindowSource source) {
		this.options = options;
		this.mapView = mapView;
		this.source = source;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public void showInfoWindow() {
		hideInfoWindow();
		infoWindow = source.infoWindowFor(this);
		if (infoWindow != null) {
			// The window is added at the map view's default place, not anchored above the marker
			// as AMap draws it.
			mapView.addView(infoWindow);
		}
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow);
			infoWindow = null;
		}
	}

	/** Takes the marker, and its shown window, off the map. */
	public void remove() {
		hideInfoWindow();
		((MapView) mapView).getMap().getMapScreenMarkers().remove(this);
	}

	public boolean isInfoWindowShown() {
		return infoWindow != null;
	}
}
