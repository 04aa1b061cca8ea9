// Stand-in for Google Maps Android API v2 MarkerOptions (not the real library).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
