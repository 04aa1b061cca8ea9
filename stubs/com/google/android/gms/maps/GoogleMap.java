// Stand-in for Google Maps Android API v2 GoogleMap (not the real library): draws nothing; keeps the
// markers and the camera target and zoom it is given, in public fields.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	private final UiSettings mUiSettings = new UiSettings();
	private boolean mTrafficEnabled;
	/** Markers on the map, in the order they were added. */
	public final List<Marker> markers = new ArrayList<Marker>();
	/** Where the camera points (null until moved) and its zoom level. */
	public LatLng cameraTarget;
	public float cameraZoom = 2f;

	GoogleMap() {
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setTrafficEnabled(boolean enabled) {
		mTrafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return mTrafficEnabled;
	}

	public float getMaxZoomLevel() {
		// A fixed value in this stub; the real map's maximum varies with the camera's location and
		// the map type.
		return 21f;
	}

	public void clear() {
		markers.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (update.zoom != null) {
			cameraZoom = update.zoom;
		}
	}

	/** Nothing is drawn, so the animation ends where it is going at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}
}
