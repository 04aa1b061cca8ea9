// Stand-in for Google Maps Android API v2 SupportMapFragment (not the real library): a support-v4
// Fragment whose view is a plain panel; its GoogleMap keeps the camera and markers given to it.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final GoogleMap mMap = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(Color.rgb(229, 227, 223));
		return view;
	}

	/**
	 * Never null here, unlike the library, which gives null while the map is not yet available.
	 */
	public GoogleMap getMap() {
		return mMap;
	}
}
