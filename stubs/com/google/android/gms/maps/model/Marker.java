// Stand-in for Google Maps Android API v2 Marker (not the real library): a pin placed on the map.
package com.google.android.gms.maps.model;

public final class Marker {
	public final LatLng position;
	public final BitmapDescriptor icon;

	public Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
	}
}
