// Stand-in for Google Maps Android API v2 UiSettings (not the real library): keeps the settings.
package com.google.android.gms.maps;

public class UiSettings {
	private boolean mGesturesEnabled = true;
	private boolean mZoomControlsEnabled = true;

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
		mGesturesEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return mZoomControlsEnabled;
	}
}
