/*
 * Shows the current event's venue on a plain map fragment. onCreateView uses the map view built by
 * SupportMapFragment, enables gestures and traffic, and pins the location taken from
 * VenueGeoLocation through displayMap. The pin is drawn only when the view is created, because
 * onResume and onStop leave the map as it is.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ws.e2m.wshc.R;
import ws.e2m.wshc.utils.UtilClass;

public class DisplayMapFragment extends SupportMapFragment{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	private ProgressDialog mprogressDialog;
	String Latitude = "";
	String Longitude = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass view is created first, since getMap is used right after it.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		UiSettings settings = getMap().getUiSettings();
		settings.setAllGesturesEnabled(true);
		settings.isZoomControlsEnabled();
		getMap().setTrafficEnabled(true);
		getMap().getMaxZoomLevel();
		getMap().isTrafficEnabled();
		// "25.2,55.3" splits into two parts and is pinned; "25.2", "1,2,3" or "25.2," (split drops
		// the trailing empty part) give a length other than 2, so nothing is drawn. Double.valueOf
		// ignores surrounding spaces, so "25.2, 55.3" also works.
		String[] location = UtilClass.getInstance().currentevents.VenueGeoLocation.split(",");
		if (location.length == 2) {
			displayMap(location[0], location[1]);
		}
		
		return v;
	}

	@Override
	public void onResume() {	
		super.onResume();

	}

	private String[] arr;
	/**
	 * An unparsable or null part becomes 0.0, the map is cleared so only one marker remains, and
	 * the camera centres on the pin and then animates to zoom 14.
	 */
	public void displayMap(String lat, String lon) {
		Double dlat = 0.0;
		Double dlon = 0.0;
		try {
			dlat = Double.valueOf(lat);
		} catch (Exception e) {
			dlat = 0.0;
		}
		try {
			dlon = Double.valueOf(lon);
		} catch (Exception e) {
			dlon = 0.0;
		}
		
		LatLng ltlng = new LatLng(dlat, dlon);
		getMap().clear();
		getMap().addMarker(new MarkerOptions().position(ltlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.imgpindriver)));

		CameraUpdate center = CameraUpdateFactory.newLatLng(ltlng);
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(14f);

		getMap().moveCamera(center);
		getMap().animateCamera(zoom);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
