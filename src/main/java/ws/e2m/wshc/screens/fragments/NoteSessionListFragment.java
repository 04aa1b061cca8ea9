/*
 * Shows, for one day of the current event, the child sessions (a ParentID that is neither "0" nor
 * blank) as a list sorted by start date and time, and opens a note screen for the tapped session.
 * onCreateView builds a two-row day table with UtilClass.getInBetweenDates from the event's start
 * and end dates. It then picks today's day if it is in the table, wires the previous and next
 * arrows, and applies branding. currentIndex selects the day. Each change to it calls
 * createListView, which refills arr_conflist in place. That list is shared with
 * ConferenceTimeAdapter, whose notifyDataSetChanged re-sorts it.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.ConferenceAdapter;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class NoteSessionListFragment extends Fragment implements ChangeBrand
{
	/**
	 * Shared singleton whose currentevents supplies the sessions, dates and branding used
	 * throughout this screen.
	 */
	UtilClass util =  UtilClass.getInstance();;
	/**
	 * Backing list handed to confAdapter; createListView clears and refills this same instance so
	 * the adapter sees the new rows without being rebuilt.
	 */
	ArrayList<Conference> arr_conflist=new ArrayList<Conference>();
	private ListView listTime;
	private TextView id_datetext;
	private ImageView id_previous, id_next,buttonItinerary;
	/**
	 * Row 0 holds dates compared with session start dates and with today formatted as "dd MMM
	 * yyyy"; row 1 holds the matching text shown in id_datetext, so both rows are read at
	 * currentIndex.
	 */
	private String datesArray[][];
	private int dec = 0;
	/**
	 * Selected day; the arrow handlers keep it between 0 and datesArray[1].length-1.
	 */
	private int currentIndex=0;
	private ListView id_listview1;
	private ConferenceTimeAdapter confAdapter;
	private ConferenceAdapter conadpt;
	private ArrayList<Conference> arr_conflist_track=new ArrayList<Conference>();
	private View l2;
	
	private boolean isSpeakerClickable = true;
	@Override
	public void onStop()
	{
	      super.onStop();
	}
	@Override
	public void onStart()
	{
	      super.onStart();
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.note_session_list, container, false);
		datesArray=UtilClass.getInBetweenDates(util.currentevents.StartDate, util.currentevents.EndDate);
		TextView txt_topHeading =(TextView)view.findViewById(R.id.txt_topHeading);txt_topHeading.setText("Note");
		listTime = (ListView)view.findViewById(R.id.id_listviewTime);
		// Only the constructor call is guarded, so the adapter and its list survive a view
		// recreation; setAdapter and every following line run on each onCreateView.
		if(confAdapter==null)
			confAdapter = new ConferenceTimeAdapter(this, android.R.layout.simple_list_item_1, arr_conflist);
			listTime.setAdapter(confAdapter);
			createListView();
			//==================================== For Date=====================================
			id_datetext = (TextView)view.findViewById(R.id.id_datetext);
			id_previous =(ImageView)view.findViewById(R.id.id_previous);
			id_next =(ImageView)view.findViewById(R.id.id_next);
			// First arrow state; it is computed again below once today's date has been looked up.
			if(datesArray!=null && currentIndex>0)
			{
				id_previous.setVisibility(View.VISIBLE);
			}else
			{
				id_previous.setVisibility(View.INVISIBLE);
			}
			if(datesArray!=null && currentIndex<datesArray[1].length-1)
			{
				id_next.setVisibility(View.VISIBLE);
			}else
			{
				id_next.setVisibility(View.INVISIBLE);
			}
			id_previous.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Guard keeps currentIndex from going below 0; the arrows are then shown or
					// hidden to match the new position.
					if(currentIndex>0)
					{
						currentIndex--;
						id_datetext.setText(datesArray[1][currentIndex]);
						if( currentIndex==0)
						{
							id_previous.setVisibility(View.INVISIBLE);
						}else
						{
							id_previous.setVisibility(View.VISIBLE);
						}
						if(currentIndex<datesArray[1].length-1)
						{
							id_next.setVisibility(View.VISIBLE);
						}else
						{
							id_next.setVisibility(View.INVISIBLE);
						}
						
						createListView();
					}
					
				}
			});
			id_next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Guard keeps currentIndex inside the table; at the last day the next arrow is
					// hidden.
					if(currentIndex<datesArray[1].length-1)
					{
						currentIndex++;
						id_datetext.setText(datesArray[1][currentIndex]);
						if(currentIndex>0)
						{
							id_previous.setVisibility(View.VISIBLE);
						}else
						{
							id_previous.setVisibility(View.INVISIBLE);
						}
						if(currentIndex==datesArray[1].length-1)
						{
							id_next.setVisibility(View.INVISIBLE);
						}else
						{
							
							id_next.setVisibility(View.VISIBLE);
						}
						createListView();
					}
					
				}
			});
			
			
			
			// start on today's date if it lies within the event
			SimpleDateFormat sp = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			 String curnet = sp.format(new Date(System.currentTimeMillis()));
			// If today is not found, currentIndex keeps its value: 0 on first creation, or the
			// last chosen day when the view is recreated. For a three-day event opened on its
			// second day, currentIndex becomes 1 and both arrows show.
			for(int i=0;i<datesArray[0].length;i++)
			{
				if(curnet.equals(datesArray[0][i]))
				{
					currentIndex=i;
					break;
				}
			}
			if(datesArray!=null && currentIndex<datesArray[1].length)
			{
				id_datetext.setText(datesArray[1][currentIndex]);
				if(currentIndex==0)
				{
					id_previous.setVisibility(View.INVISIBLE);
				}else
				{
					id_previous.setVisibility(View.VISIBLE);
				}
				if(currentIndex<datesArray[1].length-1)
				{
					id_next.setVisibility(View.VISIBLE);
				}else
				{
					id_next.setVisibility(View.INVISIBLE);
				}
			}
			// Runs again after the day is settled so the list matches today's date rather than the
			// earlier index.
			createListView();
		branding(view);
		return view;
	}
	/**
	 * Rebuilds the visible list for the selected day. If currentIndex is outside row 0, startDate
	 * stays empty and only sessions whose start date equals that empty value are kept.
	 */
	void createListView()
	{
		listTime.setVisibility(View.VISIBLE);
		arr_conflist.clear();
		String startDate="";
		if(datesArray!=null && currentIndex<datesArray[0].length)
		{
			startDate=datesArray[0][currentIndex];
		}
		// only child sessions of the selected day
		for (Conference conf : util.currentevents.listconf)
		{
			if(conf.getStartDate().equals(startDate))
			{
				// Top-level sessions, marked by ParentID "0" or blank after trimming, are left
				// out; only their children are listed.
				if(!conf.ParentID.trim().equals("0") && !conf.ParentID.trim().equals(""))
				{
					arr_conflist.add(conf);
				}
			}
		}
		// The overridden notifyDataSetChanged also re-sorts arr_conflist by date and time.
		confAdapter.notifyDataSetChanged();
		confAdapter.notifyDataSetInvalidated();
		
	}
	@Override
	public void onDestroy()
	{
	  super.onDestroy();
	}

    @Override
    public void onDestroyView()
    {
          super.onDestroyView();
    }
    public class ConferenceTimeAdapter extends ArrayAdapter<Conference>
	{

		private ArrayList<Conference> objects;
		private Activity context;
		private Fragment fragment;

		/**
		 * Keeps a reference to the caller's list rather than a copy, and sorts it once at
		 * construction, so the fragment's later in-place refills reach this adapter.
		 */
		public ConferenceTimeAdapter(Fragment context, int textViewResourceId, ArrayList<Conference> objects)
		{
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment=context;
			this.context = context.getActivity();
			// Each comparison parses "StartDate StartTime" with "dd MMM yyyy hh:mma" in English.
			// For example, 10:00AM sorts before 01:30PM on the same day. A parse failure counts
			// the two entries as equal.
			Collections.sort(objects, new Comparator<Conference>() {
				@SuppressLint("SimpleDateFormat")
				public int compare(Conference o1, Conference o2) {

					Locale locale = new Locale("en");
    				SimpleDateFormat sdf =new SimpleDateFormat("dd MMM yyyy hh:mma",locale);
    				
    				int i=0;
    				try {
    					Date d1 = sdf.parse(o1.StartDate.trim()+" "+o1.StartTime.trim());
    					Date d2 =sdf.parse(o2.StartDate.trim()+" "+o2.StartTime.trim());
    					i = d1.compareTo(d2);
    					return i;
    				} catch (Exception e) {

    					return 0;
    				}

				}
			});
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			Collections.sort(objects, new Comparator<Conference>() {
				@SuppressLint("SimpleDateFormat")
				public int compare(Conference o1, Conference o2) {

					Locale locale = new Locale("en");
    				SimpleDateFormat sdf =new SimpleDateFormat("dd MMM yyyy hh:mma",locale);
    				int i=0;
    				try {
    					Date d1 = sdf.parse(o1.StartDate.trim()+" "+o1.StartTime.trim());
    					Date d2 =sdf.parse(o2.StartDate.trim()+" "+o2.StartTime.trim());
    					i = d1.compareTo(d2);
    					return i;
    				} catch (Exception e) {

    					return 0;
    				}

				}
			});


		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View listviewItem = convertView;
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder=null;
			if (listviewItem == null)
			{
				viewholder = new ViewHolder();
				listviewItem = li.inflate(R.layout.row_conference_time, null);
				viewholder.txtTime = (TextView) listviewItem.findViewById(R.id.tv_time);
				viewholder.txtName = (TextView) listviewItem.findViewById(R.id.tv_name);
				viewholder.sponsor=(ImageView)listviewItem.findViewById(R.id.imgspnsr);
				viewholder.txtName.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
				viewholder.txtLocation = (TextView) listviewItem.findViewById(R.id.tv_location);
				viewholder.txtsponsor = (TextView) listviewItem.findViewById(R.id.txt_imgspnsr);
			
			}
			else
			{
				viewholder = (ViewHolder) listviewItem.getTag();
				viewholder.sponsor.setImageResource(0);
				viewholder.sponsor.setVisibility(View.GONE);
			}
			final Conference conf = objects.get(position);
			viewholder.Tag = conf;
			listviewItem.setTag(viewholder);

			if (conf.getTitle() != null
					&& conf.getTitle().trim().length() > 0) {
				viewholder.txtName.setText(conf.getTitle() + "");
			} else {
				viewholder.txtName.setText("");
			}

			if (conf.getLocation() != null
					&& conf.getLocation().trim().length() > 0) {
				viewholder.txtLocation.setText(conf.getLocation() + "");
			} else {
				viewholder.txtLocation.setText("");
			}

			// Yields "start - end", or just whichever time is present with no dash, or an empty
			// string.
			String strTime = "";

			if (conf.StartTime != null && conf.StartTime.length() > 0) {
				strTime = conf.StartTime;
			}
			if (conf.EndTime != null && conf.EndTime.length() > 0) {
				if (strTime.length() > 0)
					strTime += " - ";
				strTime += conf.EndTime;
			}
			viewholder.txtTime.setText(strTime);

			// Opens AddNoteFragment with the session's InstanceId as "EntityID" and its Title as
			// "TITLE".
			listviewItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					Bundle bundle=new Bundle();
					bundle.putString("EntityID", conf.InstanceId);
	 	    		bundle.putString("TITLE", conf.Title);
	 	    		util.startFragment(NoteSessionListFragment.this, new AddNoteFragment(), bundle);
				}
			});
			return listviewItem;
		}
		private class ViewHolder {

			TextView txtLocation, txtTime, txtName,txtsponsor;

			Conference Tag = null;
			ImageView sponsor;
		}
	}
    @Override
    public void branding(View v)
    {
         EventBranding ev = util.currentevents.Branding;
          v.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

         if(util.isTablet == false)
         {
              ImageView btn_sliding = (ImageView)v.findViewById(R.id.btn_sliding);
              btn_sliding.setVisibility(View.VISIBLE);
              btn_sliding.setOnClickListener(new View.OnClickListener()
              {
                   @Override
                   public void onClick(View v)
                   {
                        ((MainSliding_Activity)getActivity()).sm.toggle();
                   }
              });
         }
    }
}
