/*
 * Shows one location pin on a map inside the app's header layout, for an exhibitor or delegate
 * whose title and coordinates arrive in the arguments. onCreateView inflates mapxml and places the
 * map view built by SupportMapFragment into rl_imageView. It then copies the coordinates into the
 * lat and lng fields and draws the pin through displayMap. Those fields are the shared state:
 * onStop clears the map and onResume redraws the pin from them. branding colours the header and
 * wires the sliding-menu button.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class DisplayMapFor_SP_DG extends SupportMapFragment implements ChangeBrand {
	/**
	 * Hidden on this screen.
	 */
	LinearLayout lay_wheather;
	TextView topHeading;
	FrameLayout rl_imageView;
	UtilClass util = UtilClass.getInstance();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mapxml, container, false);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		
		lay_wheather = (LinearLayout) view.findViewById(R.id.lay_wheather);
		lay_wheather.setVisibility(View.GONE);
		rl_imageView = (FrameLayout) view.findViewById(R.id.rl_imageView);
		// The map fragment's own view creates the map that getMap returns below.
		rl_imageView.addView(super.onCreateView(inflater, container, savedInstanceState));
		// Without arguments or either key, lat and lng stay "" and the pin is placed at 0,0.
		Bundle bnd = getArguments();
		if (bnd != null) {
			lay_wheather.setVisibility(View.GONE);
			if (bnd.containsKey("ExhibitorD")) {
				topHeading.setText(bnd.getString("TITLE"));
				// A missing "Lat" or "Lng" key yields null, which displayMap turns into 0.0.
				lat = bnd.getString("Lat");
				lng = bnd.getString("Lng");
			}
			// Both keys fill the same fields, so when both are present the "DelegateD" values win
			// because they are read second.
			if (bnd.containsKey("DelegateD")) {
				topHeading.setText(bnd.getString("TITLE"));
				lat = bnd.getString("Lat");
				lng = bnd.getString("Lng");
			}
			
		}
		UiSettings settings = getMap().getUiSettings();
		settings.setAllGesturesEnabled(true);
		settings.isZoomControlsEnabled();
		getMap().setTrafficEnabled(true);
		getMap().getMaxZoomLevel();
		getMap().isTrafficEnabled();
		displayMap(lat, lng);
		branding(view);
		return view;
	}
	
	/**
	 * Raw coordinate strings, kept so that onResume can redraw the pin.
	 */
	String lat = "";
	String lng = "";
	/**
	 * Each coordinate is parsed on its own, and any failure (null, "" or "abc") becomes 0.0: lat
	 * "25.2" with lng "" places the pin at 25.2,0.0. The map is cleared first, so there is only
	 * ever this one marker.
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

		// The camera jumps to the pin, and then the zoom to level 14 is animated around that new
		// centre.
		getMap().moveCamera(center);
		getMap().animateCamera(zoom);

	}
	
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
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

	@Override
	public void onResume() {
		super.onResume();
		displayMap(lat, lng);
	}
}
