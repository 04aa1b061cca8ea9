/*
 * Shows a pin for coordinates passed in a Bundle under "Lat" and "Lng". The Bundle constructor
 * stores the Bundle as the fragment's arguments, and onCreate reads it back from there, so bnd is
 * set whichever constructor was used. onCreateView and onResume both draw the pin through
 * displayMap, and onStop clears the map, so the pin is rebuilt each time the fragment comes back.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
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

@SuppressLint("ValidFragment")
public class DisplayMapFragment2 extends SupportMapFragment{
	@SuppressLint("ValidFragment")
	public DisplayMapFragment2(Bundle b) {
		bnd = b;	
		// Kept as arguments, so a fragment the system recreates gets the same Bundle.
		setArguments(b);
	}

	/**
	 * Used when the system recreates the fragment; it needs arguments to have been set, because
	 * onCreateView and onResume read bnd.
	 */
	public DisplayMapFragment2() {
	}
	private Bundle bnd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the Bundle back from the arguments, so a recreated fragment gets the same values
		// as the original one.
		bnd = getArguments();
	}
	private ProgressDialog mprogressDialog;
	String Latitude = "";
	String Longitude = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		UiSettings settings = getMap().getUiSettings();
		settings.setAllGesturesEnabled(true);
		settings.isZoomControlsEnabled();
		getMap().setTrafficEnabled(true);
		getMap().getMaxZoomLevel();
		getMap().isTrafficEnabled();
		// Appending "" turns a missing key's null into the text "null", which Double.valueOf
		// rejects, so that coordinate becomes 0.0.
		displayMap(bnd.getString("Lat")+"", bnd.getString("Lng")+"");

		return v;
	}

	@Override
	public void onResume() {	
		super.onResume();
		// Redraws the pin that onStop removed.
		displayMap(bnd.getString("Lat")+"", bnd.getString("Lng")+"");
	}

	private String[] arr;
	/**
	 * Each coordinate is parsed on its own, and a failed parse falls back to 0.0. The map is then
	 * cleared so only this pin shows, and the camera centres on it before the zoom to level 14 is
	 * animated.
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
		// Markers are dropped on stop; onResume adds the pin again through displayMap.
		getMap().clear();
	}
}
