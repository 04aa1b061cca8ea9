// Stand-in for Google Maps Android API v2 BitmapDescriptor (not the real library): names the image
// of a marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
