/*
 * Shows a list of events, newest start date first, with each row giving the event name and then a
 * date range and venue. The constructor sorts the caller's list in place and builds a first-letter
 * index over it. getView renders each row and attaches a click handler. A click stores the event
 * in the UtilClass singleton as currentevents and asks callEventData for its data. The callback
 * then refills the event's lists from the database helper, opens MainSliding_Activity and finishes
 * the current activity.
 */
package ws.e2m.wshc.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Dowork;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class EventAdapter extends ArrayAdapter<Events> {

	/**
	 * Holds the same list instance passed to super, so the in-place sort in the constructor also
	 * orders what ArrayAdapter reports.
	 */
	private ArrayList<Events> objects = new ArrayList<Events>();;
	
	/**
	 * Maps each upper-cased first letter of an event name to the index of the last event in sorted
	 * order that starts with it, because later puts overwrite earlier ones; names Alpha, Beta,
	 * apex at 0, 1, 2 give A=2 and B=1.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * The distinct keys of alphaIndexer, sorted alphabetically, e.g. A then B.
	 */
	private String[] sections;
	private Context context;
	private ToggleButton favbtn;
	public EventAdapter(Context context, int textViewResourceId, ArrayList<Events> exhibitorXmldataset) {

		super(context, textViewResourceId, exhibitorXmldataset);

		objects = exhibitorXmldataset;
		// Comparing second to first gives descending order, so the latest start date comes first.
		Collections.sort(objects, new Comparator() {

			public int compare(Object o1, Object o2) {

				Events x1 = (Events) o1;
				Events x2 = (Events) o2;

				Date first = UtilClass.getInstance().convertToDateFormat(x1.getStartDate());
				Date second = UtilClass.getInstance().convertToDateFormat(x2.getStartDate());
				return second.compareTo(first);
			}
		});
		

		this.context = context;
		alphaIndexer = new HashMap<String, Integer>();
		int size = objects.size();

		// Each event name must be non-empty, because substring(0, 1) throws on an empty string.
		for (int x = 0; x < size; x++) {
			Events s = objects.get(x);
			String ch = s.getEventName().substring(0, 1);
			ch = ch.toUpperCase();
			alphaIndexer.put(ch, x);
		}

		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so convertView is never reused.
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.row_events_list, null);

		Events event = objects.get(position);

		TextView tvDesc = (TextView) v.findViewById(R.id.label1);
		tvDesc.setText(event.getEventName());

		TextView value = (TextView) v.findViewById(R.id.label2);
		String time = "";
		// The duration is expected as day and month, a dash, then day, month and year: "12 Jan -
		// 14 Jan 2015" splits into [12, Jan] and [14, Jan, 2015] and becomes "Jan 12 - Jan 14,
		// 2015". A non-blank value without a dash, or with fewer tokens, throws
		// ArrayIndexOutOfBoundsException.
		if (event.getDurationDate().trim().length() > 0) {
			String[] actualDate = event.getDurationDate().toString().trim()
					.split("-");

			String[] startDate = actualDate[0].toString().trim().split(" ");
			String[] endDate = actualDate[1].toString().trim().split(" ");
			time = startDate[1] + " " + startDate[0] + " - " + endDate[1]+ " "
					+ endDate[0] + ", " + endDate[2];

		}
		// With a blank duration only the venue description is shown, with no leading comma.
		value.setText(((event.getDurationDate().trim().length() > 0) ? time
				+ ", " : "") + event.getVenueDescription());

		// The event travels on the row view, so the click listener reads the clicked row's event
		// instead of capturing the position.
		v.setTag(event);

		

		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String eventID = ((Events)v.getTag()).EventID;
				// The callback below reads the event back from this singleton field, not from a
				// local variable.
				UtilClass.getInstance().currentevents =(Events)v.getTag(); 
				
				// The context is cast to Activity here and in the callback, so the adapter must be
				// built with an Activity.
				UtilClass.getInstance().callEventData((Activity) context, eventID, false,false, new Dowork<Object>() {
					
					@Override
					public void dowork(Object result) {
						// Each list is emptied and then refilled from the database for the current
						// event and user, so repeated clicks do not pile up entries.
						if (UtilClass.getInstance().currentevents.listspeaker != null)
							UtilClass.getInstance().currentevents.listspeaker.clear();
						UtilClass.getInstance().currentevents.listspeaker.addAll(UtilClass.getInstance().getMyDbHelper().getSpeakerList(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));

						if (UtilClass.getInstance().currentevents.listconf != null)
							UtilClass.getInstance().currentevents.listconf.clear();
						UtilClass.getInstance().currentevents.listconf.addAll(UtilClass.getInstance().getMyDbHelper().getConferenceList(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid));

						if (UtilClass.getInstance().currentevents.listBanner != null)
							UtilClass.getInstance().currentevents.listBanner.clear();
						UtilClass.getInstance().currentevents.listBanner.addAll(UtilClass.getInstance().getMyDbHelper().getBannerList(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid));

						if (UtilClass.getInstance().currentevents.listSolutionProvider != null)
							UtilClass.getInstance().currentevents.listSolutionProvider.clear();
						UtilClass.getInstance().currentevents.listSolutionProvider.addAll(UtilClass.getInstance().getMyDbHelper().getSolutionProviderDetail(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));

						if (UtilClass.getInstance().currentevents.listFloormap != null)
							UtilClass.getInstance().currentevents.listFloormap.clear();
						UtilClass.getInstance().currentevents.listFloormap.addAll(UtilClass.getInstance().getMyDbHelper().getFloorMapList(UtilClass.getInstance().currentevents.EventID,UtilClass.getInstance().userid,""));

						if (UtilClass.getInstance().currentevents.listHighlight != null)
							UtilClass.getInstance().currentevents.listHighlight.clear();
						UtilClass.getInstance().currentevents.listHighlight.addAll(UtilClass.getInstance().getMyDbHelper().getHighlight(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));

						if (UtilClass.getInstance().currentevents.listSponsor != null)
							UtilClass.getInstance().currentevents.listSponsor.clear();
						UtilClass.getInstance().currentevents.listSponsor.addAll(UtilClass.getInstance().getMyDbHelper().getSponsor(UtilClass.getInstance().currentevents.getEventID(),UtilClass.getInstance().userid,""));
						
						if (UtilClass.getInstance().currentevents.listResource != null)
							UtilClass.getInstance().currentevents.listResource.clear();
						// Resources are queried with empty strings where the other lists pass the
						// user id, and organizers are queried by event id alone.
						UtilClass.getInstance().currentevents.listResource.addAll(UtilClass.getInstance().getMyDbHelper().getResource(UtilClass.getInstance().currentevents.getEventID(),"",""));
						
						if (UtilClass.getInstance().currentevents.listOrganizer != null)
							UtilClass.getInstance().currentevents.listOrganizer.clear();
						UtilClass.getInstance().currentevents.listOrganizer.addAll(UtilClass.getInstance().getMyDbHelper().getOrganizer(UtilClass.getInstance().currentevents.getEventID()));	
						
						// The next screen starts only after every list is filled, and finishing
						// the current activity removes it from the back stack.
						Intent intent = new Intent(context, MainSliding_Activity.class);					
			    		context.startActivity(intent);
			    		((Activity)context).finish();
					}
				});
				
				
			}
			
		});
		return v;
	}

}
