/*
 * Lists the current event's sessions for one day, split into two tabs that share one day selector.
 * The tab choice lives in the static MainSliding_Activity.isTracksListVisible, which
 * createListView reads to decide which list to fill and show and which the row click reads to
 * decide where to go. The Time tab holds same-day conferences with a real ParentID; the Tracks tab
 * holds same-day top-level ones whose ParentID is "0" or empty. Day navigation works as a column
 * index into a two-row date table, starting on today when it is inside the event. On tablets,
 * every tab or day change clears agendaStack, pushes a BlankAppFragment and starts one.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class ConferenceListFragment extends Fragment implements ChangeBrand {

	UtilClass util = UtilClass.getInstance();
	private ListView listTime, listTracks;
	/**
	 * Two instances of the inner adapter, one per tab, each bound to its own list; neither list is
	 * shared.
	 */
	private ConferenceTimeAdapter confAdapter;
	ArrayList<Conference> arr_conflist = new ArrayList<Conference>();

	private TextView tv_tracks;	
	private Button btn_tracks,btn_time;	

	/**
	 * Row 0 holds day keys matched against conference start dates and today's "dd MMM yyyy"
	 * string; row 1 holds the label text.
	 */
	private String datesArray[][];
	private TextView id_datetext;
	private ImageView id_previous;
	private ImageView id_next;
	/**
	 * Column of datesArray being shown; it is also handed to ConferenceTrackFragment as
	 * "CURRENTINDEX".
	 */
	private int currentIndex = 0;

	private ConferenceTimeAdapter confAdapter_track;
	private ArrayList<Conference> arr_conflist_track = new ArrayList<Conference>();

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.conference, container, false);
		
		datesArray = UtilClass.getInBetweenDates(util.currentevents.StartDate, util.currentevents.EndDate);

		listTime = (ListView) view.findViewById(R.id.id_listviewTime);
		listTracks = (ListView) view.findViewById(R.id.id_listviewTracks);

		// Adapters are created once, so recreating the view rebinds the same list instances.
		if (confAdapter == null)
			confAdapter = new ConferenceTimeAdapter(this,
					android.R.layout.simple_list_item_1, arr_conflist);
		listTime.setAdapter(confAdapter);

			
		if (confAdapter_track == null)
			confAdapter_track = new ConferenceTimeAdapter(this,
					android.R.layout.simple_list_item_1, arr_conflist_track);
		listTracks.setAdapter(confAdapter_track);

		tv_tracks = (TextView) view.findViewById(R.id.tv_tracks);

		btn_tracks= (Button) view.findViewById(R.id.btn_tracks);
		btn_time= (Button) view.findViewById(R.id.btn_time);

		// The static flag must be set before createListView, which reads it to pick the branch;
		// being static, the choice also outlives this fragment instance.
		btn_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainSliding_Activity.isTracksListVisible = false;
				ConferenceListFragment.this.createListView();

				// On tablets the agenda stack is reset to a single BlankAppFragment so nothing
				// from the previous selection stays shown.
				if(ConferenceListFragment.this.util.isTablet){
					((MainSliding_Activity)getActivity()).agendaStack.clear();
					((MainSliding_Activity)getActivity()).agendaStack.push(new BlankAppFragment(""));
					UtilClass.getInstance().startFragment(ConferenceListFragment.this,new BlankAppFragment(""),false);
				}
			}
		});

		btn_tracks.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				MainSliding_Activity.isTracksListVisible = true;
				ConferenceListFragment.this.createListView();

				if(ConferenceListFragment.this.util.isTablet){
					((MainSliding_Activity)getActivity()).agendaStack.clear();
					((MainSliding_Activity)getActivity()).agendaStack.push(new BlankAppFragment(""));
					UtilClass.getInstance().startFragment(ConferenceListFragment.this,new BlankAppFragment(""),false);
				}
			}
		});

		id_datetext = (TextView) view.findViewById(R.id.id_datetext);
		id_previous = (ImageView) view.findViewById(R.id.id_previous);
		id_next = (ImageView) view.findViewById(R.id.id_next);

		// Initial arrow state only; both arrows and the day label are set again after today's
		// column is found.
		if (datesArray != null && currentIndex > 0)
		{
			id_previous.setVisibility(View.VISIBLE);
		}
		else
		{
			id_previous.setVisibility(View.INVISIBLE);
		}

		if (datesArray != null && currentIndex < (datesArray[1].length - 1))
		{
			id_next.setVisibility(View.VISIBLE);
		}
		else
		{
			id_next.setVisibility(View.INVISIBLE);
		}

		id_previous.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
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

					{
						createListView();
						if(ConferenceListFragment.this.util.isTablet){
							((MainSliding_Activity)getActivity()).agendaStack.clear();
							((MainSliding_Activity)getActivity()).agendaStack.push(new BlankAppFragment(""));
							UtilClass.getInstance().startFragment(ConferenceListFragment.this,new BlankAppFragment(""),false);
						}
					}
				}
			}
		});

		// The bound uses length - 1, so currentIndex never passes the last column. With three days
		// and index 1, a click moves to 2 and hides next.
		id_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentIndex < datesArray[1].length - 1)
				{
					currentIndex++;
					id_datetext.setText(datesArray[1][currentIndex]);

					if (currentIndex > 0) {
						id_previous.setVisibility(View.VISIBLE);
					} else {
						id_previous.setVisibility(View.INVISIBLE);
					}

					if (currentIndex == (datesArray[1].length - 1)) {
						id_next.setVisibility(View.INVISIBLE);
					} else {
						id_next.setVisibility(View.VISIBLE);
					}

					{
						createListView();
						if(ConferenceListFragment.this.util.isTablet){
							((MainSliding_Activity)getActivity()).agendaStack.clear();
							((MainSliding_Activity)getActivity()).agendaStack.push(new BlankAppFragment(""));
							UtilClass.getInstance().startFragment(ConferenceListFragment.this,new BlankAppFragment(""),false);
						}
					}
				}
			}
		});


		// Start on today's date if it falls within the event
		SimpleDateFormat sp = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		String curnet = sp.format(new Date(System.currentTimeMillis()));
		// Looks for today's key in row 0; with no match, currentIndex keeps its earlier value. The
		// loop condition guards a null datesArray.
		for (int i = 0; datesArray != null && i < datesArray[0].length; i++) {
			if (curnet.equals(datesArray[0][i])) {
				currentIndex = i;
				break;
			}
		}
		if (datesArray != null) {
			if (currentIndex < datesArray[1].length) {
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
			}
		}

		createListView();

		branding(view);
		return view;
	}

	// Time tab lists sessions that have a parent track; tracks tab lists the top-level tracks
	void createListView() {
		// Besides filtering, each branch swaps the selected background between the two tab buttons
		// and shows only its own list. ParentID is trimmed, so " 0 " counts as top-level. Every
		// same-day conference lands in exactly one of the two lists.
		if(!MainSliding_Activity.isTracksListVisible)
		{
			btn_time.setBackgroundResource(R.drawable.tab_right_select);
			btn_tracks.setBackgroundResource(R.drawable.tab_left);
			
			listTime.setVisibility(View.VISIBLE);
			listTracks.setVisibility(View.GONE);
		arr_conflist.clear();

		// Falls back to "" when datesArray is null or the index is out of range, which matches
		// only conferences with an empty start date.
		String startDate = "";
		if (datesArray != null) {
			if (currentIndex < datesArray[0].length) {
				startDate = datesArray[0][currentIndex];
			}
		}

		for (Conference conf : util.currentevents.listconf) {
			if (conf.getStartDate().equals(startDate)
					&& !conf.ParentID.trim().equals("0")
					&& !conf.ParentID.trim().equals(""))
				arr_conflist.add(conf);
		}

		// The adapter's notifyDataSetChanged override also sorts arr_conflist by start date and
		// time.
		confAdapter.notifyDataSetChanged();
		confAdapter.notifyDataSetInvalidated();
		}
		else
		
		{
			
			btn_time.setBackgroundResource(R.drawable.tab_right);
			btn_tracks.setBackgroundResource(R.drawable.tab_left_select);
							
			listTime.setVisibility(View.GONE);
			listTracks.setVisibility(View.VISIBLE);
		arr_conflist_track.clear();

		String startDate = "";
		if (datesArray != null) {
			if (currentIndex < datesArray[0].length) {
				startDate = datesArray[0][currentIndex];
			}
		}

		for (Conference conf : util.currentevents.listconf) {
			if (conf.getStartDate().equals(startDate))
			{
				if (conf.ParentID.trim().equals("0")
						|| conf.ParentID.trim().equals(""))
					arr_conflist_track.add(conf);
			}
		}

		confAdapter_track.notifyDataSetChanged();
		confAdapter_track.notifyDataSetInvalidated();
		
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void branding(View view) {

		EventBranding ev = util.currentevents.Branding;
		(view.findViewById(R.id.tab_bar_lay)).setBackgroundColor((ev
				.getTopBar()));

		// Sets the screen name before sending, so the app-view hit carries "Conference List".
		MyApplication.getGaTracker().set("&cd", "Conference List");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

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

	/**
	 * ArrayAdapter whose rows show time range, title and location; its click handler opens details
	 * or a track depending on the active tab.
	 */
	public class ConferenceTimeAdapter extends ArrayAdapter<Conference> {

		private ArrayList<Conference> objects;
		private Fragment fragment;
		private Activity context;

		public ConferenceTimeAdapter(Fragment context,
				int textViewResourceId, ArrayList<Conference> list) {
			// The same list is passed to super and kept in objects, so sorting objects reorders
			// the rows the adapter serves.
			super(context.getActivity(), textViewResourceId, list);
			objects = list;
			fragment = context;
			this.context = context.getActivity();

		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Keep the list ordered by start date and time
			Collections.sort(objects, new Comparator<Conference>() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public int compare(Conference lhs, Conference rhs) {
					// Parses "StartDate StartTime" with "dd MMM yyyy hh:mma", so a start time is
					// expected in a form like "09:30AM". If either side fails to parse, the
					// exception is swallowed and 0 is returned, treating the pair as equal.
					Locale locale = new Locale("en");
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd MMM yyyy hh:mma", locale);
					int n = 0;
					try {
						Date meeting1 = sdf.parse(lhs.StartDate.trim() + " "
								+ lhs.StartTime.trim());
						Date meeting2 = sdf.parse(rhs.StartDate.trim() + " "
								+ rhs.StartTime.trim());

						n = meeting1.compareTo(meeting2);

					} catch (Exception e) {

					}
					return n;
				}
			});
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent)
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder viewholder;

			// A new row inflates the layout and looks up its views once; a recycled row reuses the
			// holder from its tag and has its sponsor image cleared and hidden.
			if (convertView == null)
			{
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_conference_time, null);

				viewholder.txtTime = (TextView) convertView.findViewById(R.id.tv_time);
				viewholder.txtName = (TextView) convertView.findViewById(R.id.tv_name);
				viewholder.sponsor = (ImageView) convertView.findViewById(R.id.imgspnsr);
				// The brand font color is applied only when a row is first inflated; recycled rows
				// keep it.
				viewholder.txtName.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
				viewholder.txtLocation = (TextView) convertView.findViewById(R.id.tv_location);
				viewholder.txtsponsor = (TextView) convertView.findViewById(R.id.txt_imgspnsr);
			}
			else
			{
				viewholder = (ViewHolder) convertView.getTag();
				viewholder.sponsor.setImageResource(0);
				viewholder.sponsor.setVisibility(View.GONE);
			}

			Conference conf = objects.get(position);
			// The holder carries this row's conference, and the tag is set again on both paths, so
			// the click handler reads the conference currently shown in the clicked view.
			viewholder.Tag = conf;
			convertView.setTag(viewholder);

			if (conf.getTitle() != null && conf.getTitle().trim().length() > 0)
				viewholder.txtName.setText("" + conf.getTitle());
			else
				viewholder.txtName.setText("");

			if (conf.getLocation() != null
					&& conf.getLocation().trim().length() > 0)
				viewholder.txtLocation.setText("" + conf.getLocation());
			else
				viewholder.txtLocation.setText("");

			// With start "09:00AM" and end "10:00AM" the label is "09:00AM - 10:00AM"; with only
			// one of them, just that one is shown without the dash.
			String strTime = "";
			if (conf.StartTime != null && conf.StartTime.length() > 0)
				strTime =  conf.StartTime;

			if (conf.EndTime != null && conf.EndTime.length() > 0) {
				if (strTime.length() > 0)
					strTime +=  " - ";
				strTime +=  conf.EndTime;
			}
			viewholder.txtTime.setText(strTime);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reads the static tab flag at click time, not when the row was built.
					if(!MainSliding_Activity.isTracksListVisible){
					ViewHolder viewholder = (ViewHolder) v.getTag();
					Conference conf = viewholder.Tag;

					String pos = conf.InstanceId;
					Bundle args = new Bundle();
					args.putString("topicID", pos);

					UtilClass.getInstance().startFragment(fragment,new ConferenceDetailsFragment(),args);

					}else{
						// The tracks branch takes the item at this row's position from listTracks'
						// adapter, which is confAdapter_track, and passes its InstanceId as
						// "PARENTID".
						String topicID = "" + ((Conference) listTracks.getAdapter().getItem(position)).InstanceId;
						Bundle args = new Bundle();
						args.putString("PARENTID", topicID);
						args.putInt("CURRENTINDEX", currentIndex);
						UtilClass.getInstance().startFragment(fragment,new ConferenceTrackFragment(), args);
					}
				}
			});

			return convertView;

		}

		/**
		 * Caches a row's views and the conference bound to it, stored as the row view's tag.
		 */
		private class ViewHolder {
			TextView txtTime, txtName, txtLocation,txtsponsor;
			ImageView sponsor;
			Conference Tag = null;
		}


	}

}
