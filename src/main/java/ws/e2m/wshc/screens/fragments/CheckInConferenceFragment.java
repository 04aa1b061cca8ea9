/*
 * Shows the sessions of the current event that the user has checked in to, one event day at a
 * time. onCreateView builds a two-row day table from the event's start and end dates, wires the
 * previous and next arrows, moves to today's column when today falls inside the event, then fills
 * the list. Each arrow click changes currentIndex, updates the day label and arrow visibility, and
 * calls createListView. createListView rebuilds arr_conflist from the stored check-ins and filters
 * it by day into arr_conflist_track, the list the adapter displays. branding colors the header and
 * makes the menu button toggle the activity's sliding menu.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.ConferenceTrackAdapter;
import ws.e2m.wshc.models.CheckIn;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class CheckInConferenceFragment extends Fragment implements ChangeBrand{

	UtilClass util = UtilClass.getInstance();
	private ListView listTracks;

	/**
	 * Row 0 holds day keys compared with "dd MMM yyyy" strings and conference start dates; row 1
	 * holds the label shown in id_datetext. Both rows are read at currentIndex.
	 */
	String datesArray[][];

	
	private TextView txt_topHeading;
	private ConferenceTrackAdapter confAdapter;
	/**
	 * arr_conflist_track is the list bound to the adapter; arr_conflist holds every checked-in
	 * session of the event before the day filter.
	 */
	ArrayList<Conference> arr_conflist_track = new ArrayList<Conference>();
	ArrayList<Conference> arr_conflist = new ArrayList<Conference>();
	private TextView id_datetext;
	private ImageView id_previous,id_next;
	/**
	 * Column of datesArray being shown; as a field it keeps its value if the view is created
	 * again.
	 */
	int currentIndex = 0;
	
	private String parentID = "";

	@Override
	public void branding(View view) {

		EventBranding ev = util.currentevents.Branding;
		(view.findViewById(R.id.include_header)).setBackgroundColor((ev.getTopBar()));
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainSliding_Activity pda = (MainSliding_Activity) getActivity();
				pda.sm.toggle();
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.checkinconference, container, false);

		datesArray = UtilClass.getInBetweenDates(util.currentevents.StartDate, util.currentevents.EndDate);

		
		txt_topHeading = (TextView)view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Check-In Session");
		
		listTracks = (ListView) view.findViewById(R.id.id_listviewTracks);
		// The adapter is built only once, so the same arr_conflist_track instance stays bound when
		// the view is recreated.
		if (confAdapter == null)
			confAdapter = new ConferenceTrackAdapter(this,
					android.R.layout.simple_list_item_1, arr_conflist_track,false);
		listTracks.setAdapter(confAdapter);
		
		
		
		id_datetext = (TextView) view.findViewById(R.id.id_datetext);
		id_previous = (ImageView) view.findViewById(R.id.id_previous);
		id_next = (ImageView) view.findViewById(R.id.id_next);

		// Sets an initial label; it is set again below once today's column has been looked up.
		if (datesArray != null)
		{
			if (currentIndex < datesArray[0].length)
			{
				id_datetext.setText(datesArray[1][currentIndex]);
			}
		}

		if (datesArray != null && currentIndex > 0)
		{
			id_previous.setVisibility(View.VISIBLE);
		}
		else
		{
			id_previous.setVisibility(View.GONE);
		}

		if (datesArray != null && currentIndex < (datesArray[1].length - 1))
		{
			id_next.setVisibility(View.VISIBLE);
		}
		else
		{
			id_next.setVisibility(View.GONE);
		}

		
		id_previous.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// With three days and currentIndex 1, a click moves to 0, hides previous, shows
				// next because 0 < 2, and reloads the list.
				if (currentIndex > 0)
				{
					currentIndex--;
					id_datetext.setText(datesArray[1][currentIndex]);

					if (currentIndex == 0) {
						id_previous.setVisibility(View.INVISIBLE);
					} else {
						id_previous.setVisibility(View.VISIBLE);
					}

					if (currentIndex < (datesArray[1].length - 1)) {
						id_next.setVisibility(View.VISIBLE);
					} else {
						id_next.setVisibility(View.INVISIBLE);
					}

				
						createListView();
					
				}
			}
		});

		id_next.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if (currentIndex < datesArray[1].length) {
					
				
						currentIndex++;
						id_datetext.setText(datesArray[1][currentIndex]);
					

					if (currentIndex > 0)
						id_previous.setVisibility(View.VISIBLE);
					else
						id_previous.setVisibility(View.INVISIBLE);

					if (currentIndex == (datesArray[1].length - 1))
						id_next.setVisibility(View.INVISIBLE);
					else
						id_next.setVisibility(View.VISIBLE);

					
						createListView();
					
				}
			}
		});

		// Start on today's date if it falls within the event
		SimpleDateFormat sp = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		String curnet = sp.format(new Date(System.currentTimeMillis()));
		// The loop condition also guards a null datesArray; with no match, currentIndex keeps its
		// earlier value.
		for (int i = 0; datesArray != null && i < datesArray[0].length; i++) 
		{
			if (curnet.equals(datesArray[0][i])) 
			{
				currentIndex = i;
				break;
			}
		}

		if (datesArray != null)
		{
			if (currentIndex < datesArray[1].length) 
			{
				id_datetext.setText(datesArray[1][currentIndex]);

				if (currentIndex == 0) 
				{
					id_previous.setVisibility(View.INVISIBLE);
				} 
				else 
				{
					id_previous.setVisibility(View.VISIBLE);
				}

				if (currentIndex < (datesArray[1].length - 1)) 
				{
					id_next.setVisibility(View.VISIBLE);
				} 
				else 
				{
					id_next.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Runs after currentIndex is settled so the first list matches the day shown.
		createListView();

		branding(view);

		return view;
	}

	
	

	void createListView()
	{
		// Both lists are cleared first, so each call rebuilds them from scratch instead of
		// appending.
		arr_conflist_track.clear();
		arr_conflist.clear();
		listTracks.setVisibility(View.VISIBLE);

		// Collect the sessions the user has checked in to
		ArrayList<CheckIn> clist = util.getMyDbHelper().getChekinSession(util.userid,util.currentevents.EventID,"");
		if(clist!=null && clist.size()>0)
		{
			for(CheckIn c : clist)
			{
				for(Conference conf: util.currentevents.listconf)
				{
					// Ids are compared after trimming; a conference matched by two check-ins is
					// added twice.
					if(conf.InstanceId.trim().equals(c.confid.trim()))
					{
						arr_conflist.add(conf);
					}
				}
			}
		}
		
		String startDate = "";
		
		
			// If datesArray is null or the index is out of range, startDate stays "", so only
			// conferences whose start date equals "" pass the filter.
			if (datesArray != null) {
				if (currentIndex < datesArray[0].length) {
					startDate = datesArray[0][currentIndex];
				}
			}

			for (Conference conf : arr_conflist) {
				
			
					if (conf.getStartDate().equals(startDate))
						arr_conflist_track.add(conf);
				
			}

			confAdapter.notifyDataSetChanged();
			confAdapter.notifyDataSetInvalidated();
	}

}
