/*
 * Shows the current event's name, venue and date range above an embedded map. onCreateView binds
 * the text views, turns off swipe-to-open for the sliding menu, then runs initialize and branding.
 * onResume runs both again, so the texts, the map fragment swap and the analytics screen hit are
 * repeated on every resume. initialize reads everything from UtilClass's current event and places
 * a DisplayMapFragment into rl_imageView through a back-stack transaction.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class VenueFragment extends Fragment implements ChangeBrand
{
	
	View view;
	TextView event_name, event_date, event_venue;
	LinearLayout lay_wheather;
	private GoogleMap myMap;
	RelativeLayout rl_imageView;
	/**
	 * One DisplayMapFragment is created per view creation, and every initialize call puts this
	 * same instance into rl_imageView under the tag "Map".
	 */
	private DisplayMapFragment fragment;
	Bundle savedInstnc;
	UtilClass util = UtilClass.getInstance();
	private String comingFrom = "";
	/**
	 * The first formatted date is assigned rather than appended, so each initialize call builds
	 * the range from a fresh string.
	 */
	private String dateTimeStr = "";
	private FragmentManager fragmentManager;
	MapView mapview;
	
	public VenueFragment()
	{}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		savedInstnc = savedInstanceState;
		
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		view = inflater.inflate(R.layout.mapxml, container, false);
		// SlidingMenu.TOUCHMODE_NONE: no swipe to open the menu on the map screen
		((MainSliding_Activity) getActivity()).sm.setTouchModeAbove(2);
		
		fragment = new DisplayMapFragment();
		event_name = (TextView) view.findViewById(R.id.event_name);
		event_date = (TextView) view.findViewById(R.id.event_date);
		event_venue = (TextView) view.findViewById(R.id.event_venue);
		
		lay_wheather = (LinearLayout) view.findViewById(R.id.lay_wheather);
		fragmentManager = getFragmentManager();
		
		TextView txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Location");
		initialize();
		
		branding(view);
		
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		initialize();
		branding(view);
	}
	
	private void initialize()
	{
		
		event_name.setText("Event Name: " + util.currentevents.EventName);
		event_name.setTextColor(util.currentevents.Branding.getFont("ff"));
		event_venue.setText("Venue: " + util.currentevents.VenueDescription);
		
		// Converts the "dd MMM yyyy" start and end dates to "MMM dd, yyyy" and joins them with a
		// bare "-". Month names are parsed in English and printed in the device's default locale.
		try
		{
			
			// For example, a start of "05 Mar 2014" and an end of "07 Mar 2014" give "Mar 05,
			// 2014-Mar 07, 2014".
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			Date aDate = sdf.parse(util.currentevents.StartDate.trim());
			sdf = new SimpleDateFormat("MMM dd, yyyy");
			dateTimeStr = sdf.format(aDate);
			dateTimeStr += "-";
			sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			aDate = sdf.parse(util.currentevents.EndDate.trim());
			sdf = new SimpleDateFormat("MMM dd, yyyy");
			dateTimeStr += sdf.format(aDate);
		}
		catch (ParseException e1)
		{
			// If the start date fails to parse, both steps are skipped and the text keeps its
			// previous value, which is empty the first time. If only the end date fails, the text
			// ends with "-".
			e1.printStackTrace();
		}
		
		event_date.setText(dateTimeStr);
		
		// Because onResume also runs initialize, each resume commits another replace and adds
		// another back-stack entry.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		
		ft.replace(R.id.rl_imageView, fragment, "Map");
		ft.addToBackStack(null);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}
	
	@Override
	public void branding(View view)
	{
		EventBranding ev = util.currentevents.Branding;
		
		// Branding top bar		
		final View parent = view.findViewById(R.id.include_header);
		parent.setBackgroundColor(ev.getTopBar());
		
		// The screen name becomes "<event name> : Venue and Timing". Since branding runs from both
		// onCreateView and onResume, an app-view hit is sent each time.
		MyApplication.getGaTracker().set(Fields.SCREEN_NAME, util.currentevents.EventName + " : " + "Venue and Timing");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		
		// The menu button toggles the host's sliding menu, which requires the host to be
		// MainSliding_Activity.
		final ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
