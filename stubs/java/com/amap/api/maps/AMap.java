package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map controller: draws nothing, keeps its markers, areas, camera, own location
 * and listeners. A marker's info window is added to the MapView while it is shown.
 */
public class AMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<PolygonOptions> polygons = new ArrayList<PolygonOptions>();
	private CameraPosition cameraPosition;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private MyLocationStyle myLocationStyle;
	private Location myLocation;
	private int mapType = MAP_TYPE_NORMAL;
	OnMapLoadedListener onMapLoadedListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private OnCameraChangeListener onCameraChangeListener;
	private OnMarkerClickListener onMarkerClickListener;

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Enabling activates the location source, whose fixes then become the map's own location. */
	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource != null && enabled != myLocationEnabled) {
			if (enabled) {
				locationSource.activate(new LocationSource.OnLocationChangedListener() {
					@Override
					public void onLocationChanged(Location location) {
						myLocation = location;
					}
				});
			} else {
				locationSource.deactivate();
			}
		}
		myLocationEnabled = enabled;
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		onMapLoadedListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, mapView, new Marker.InfoWindowSource() {
			@Override
			public View infoWindowFor(final Marker marker) {
				// Contents come back bare here, without the default window frame that AMap puts
				// around them.
				View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
				if (window == null && infoWindowAdapter != null) {
					window = infoWindowAdapter.getInfoContents(marker);
				}
				if (window != null) {
					// Tapping the shown window is the info window click.
					window.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (onInfoWindowClickListener != null) {
								onInfoWindowClickListener.onInfoWindowClick(marker);
							}
						}
					});
				}
				return window;
			}
		});
		markers.add(marker);
		return marker;
	}

	/**
	 * Gives every added marker, in view or not, and the live list itself, which Marker.remove
	 * edits; AMap's version gives only the markers on screen.
	 */
	public List<Marker> getMapScreenMarkers() {
		return markers;
	}

	/**
	 * Returns nothing here, while AMap's addPolygon returns the Polygon it drew.
	 */
	public void addPolygon(PolygonOptions options) {
		polygons.add(options);
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(cameraPosition);
			onCameraChangeListener.onCameraChangeFinish(cameraPosition);
		}
	}

	/** Nothing is drawn, so the camera moves at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
