/*
 * Lists the current event's votable sessions one day at a time and opens a voting web page for a
 * tapped session. onCreateView gets the event's days from UtilClass.getInBetweenDates and starts
 * on today when it is one of them. It also wires previous/next arrows that move currentIndex and
 * rebuild the list. createListView refills arr_conflist, which ConferenceTimeAdapter holds as its
 * data, with the day's matching sessions; it then notifies the adapter, which re-sorts them by
 * start date and time. Tapping a row opens a WebFragment on the voting page or shows an alert.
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
import ws.e2m.wshc.models.Layout;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class VoteFragment extends Fragment implements ChangeBrand
{
	private ImageView buttonItinerary;
	private ListView listTime;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Created once per fragment instance and kept when the view is recreated. It wraps
	 * arr_conflist directly, so clearing and refilling that list changes what the rows show.
	 */
	ConferenceTimeAdapter confAdapter;
	Layout layout = null;
	
	/**
	 * This list is shared with confAdapter: createListView clears and refills it, and the
	 * adapter's sorts reorder it in place.
	 */
	ArrayList<Conference> arr_conflist = new ArrayList<Conference>();
	private ListView id_listview1;
	private ConferenceAdapter     conadpt;
	private View l2;
	private int dec = 0;
	/**
	 * The column of datesArray for the day on screen; both rows are indexed by it. It survives
	 * view recreation unless today's date matches one of the days.
	 */
	private int currentIndex = 0;
	private ImageView id_previous;
	private ArrayList<Conference> arr_conflist_track = new ArrayList<Conference>();
	private boolean isSpeakerClickable = true;
	private TextView id_datetext;
	private ImageView id_next;
	/**
	 * Read by column. Row 0 is compared with "dd MMM yyyy" strings (today's date and each
	 * session's start date), and row 1 is the text shown in id_datetext.
	 */
	private String[][] datesArray;
	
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
	public void onAttach(android.app.Activity activity)
	{
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.vote_rate_ques, container, false);
		datesArray = UtilClass.getInBetweenDates(util.currentevents.StartDate, util.currentevents.EndDate);
		TextView topHeading = (TextView) v.findViewById(R.id.txt_topHeading);
		String str = "Vote";
		topHeading.setText(str);
		
		listTime = (ListView) v.findViewById(R.id.id_listviewTime);
		if (confAdapter == null)
		{
			confAdapter = new ConferenceTimeAdapter(this, android.R.layout.simple_list_item_1, arr_conflist);
		}
		
		listTime.setAdapter(confAdapter);
		
		// This first call fills the list for the retained currentIndex, which is 0 on first
		// creation. The call at the end repeats it after today's day has been looked up.
		createListView();
		id_datetext = (TextView) v.findViewById(R.id.id_datetext);
		id_previous = (ImageView) v.findViewById(R.id.id_previous);
		id_next = (ImageView) v.findViewById(R.id.id_next);
		
		// The arrow rule used throughout: previous shows only when there is an earlier day, and
		// next only when there is a later one. For example, with three days and currentIndex 2,
		// previous shows and next is hidden.
		if (datesArray != null && currentIndex > 0)
		{
			id_previous.setVisibility(View.VISIBLE);
		}
		else
		{
			id_previous.setVisibility(View.INVISIBLE);
		}
		
		if (datesArray != null && currentIndex < datesArray[1].length - 1)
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
			public void onClick(View v)
			{
				// The guard keeps the index from dropping below 0 if the arrow is tapped while
				// still visible.
				if (currentIndex > 0)
				{
					currentIndex = currentIndex - 1;
					id_datetext.setText(datesArray[1][currentIndex]);
					if (currentIndex == 0)
					{
						id_previous.setVisibility(View.INVISIBLE);
					}
					else
					{
						id_previous.setVisibility(View.VISIBLE);
					}
					
					if (currentIndex < datesArray[1].length - 1)
					{
						id_next.setVisibility(View.VISIBLE);
					}
					else
					{
						id_next.setVisibility(View.INVISIBLE);
					}
					createListView();
				}
				
			}
		});
		
		id_next.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The guard keeps the index on the last column at most, because both rows are read
				// with it.
				if (currentIndex < datesArray[1].length - 1)
				{
					currentIndex = currentIndex + 1;
					id_datetext.setText(datesArray[1][currentIndex]);
					if (currentIndex > 0)
					{
						id_previous.setVisibility(View.VISIBLE);
					}
					else
					{
						id_previous.setVisibility(View.INVISIBLE);
					}
					
					if (currentIndex == datesArray[1].length - 1)
					{
						id_next.setVisibility(View.INVISIBLE);
					}
					else
					{
						id_next.setVisibility(View.VISIBLE);
					}
					createListView();
				}
				
			}
		});
		
		SimpleDateFormat sp = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		// Today's date is formatted in the same English "dd MMM yyyy" form as row 0, so an exact
		// string match finds the day. If nothing matches, currentIndex keeps its previous value.
		String curnet = sp.format(new Date(System.currentTimeMillis()));
		if (datesArray != null)
		{
			// Start on today's date when it falls within the event
			for (int i = 0; i < datesArray[0].length; i++)
			{
				if (curnet.equals(datesArray[0][i]))
				{
					currentIndex = i;
					break;
				}
			}
		}
		
		// The label and arrows are set again here because the earlier arrow setup used the index
		// before the today lookup could change it.
		if (datesArray != null && currentIndex < datesArray[1].length)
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
			
			if (currentIndex < datesArray[1].length - 1)
			{
				id_next.setVisibility(View.VISIBLE);
			}
			else
			{
				id_next.setVisibility(View.INVISIBLE);
			}
		}
		
		createListView();
		
		branding(v);
		return v;
	}
	
	void createListView()
	{
		listTime.setVisibility(View.VISIBLE);
		arr_conflist.clear();
		String startDate = "";
		// With no dates, or with an index past the end, startDate stays empty, so only sessions
		// whose getStartDate() is empty can match.
		if (datesArray != null && currentIndex < datesArray[0].length)
		{
			startDate = datesArray[0][currentIndex];
		}
		for (Conference conf : util.currentevents.listconf)
		{
			// A session is kept only if it starts on the selected day, has a ParentID that is
			// neither "0" nor blank after trimming, and reports voting enabled. For example, a
			// session on the selected day with ParentID "0" is skipped.
			if (conf.getStartDate().equals(startDate) && !conf.ParentID.trim().equals("0") && !conf.ParentID.trim().equals("") && conf.isVotingEnabled())
			{
				arr_conflist.add(conf);
			}
		}
		// The adapter's override re-sorts the shared list by start date and time after the base
		// notification.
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
	
	@Override
	public void branding(View view)
	{
		EventBranding ev = util.currentevents.Branding;
		
		// Branding top bar
		
		final View parent = view.findViewById(R.id.include_header);
		parent.setBackgroundColor(ev.getTopBar());
		
		final ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new android.view.View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
	
	/**
	 * The row adapter for the day's sessions. It keeps its own reference to the list it was given
	 * so it can sort that list in place, both in the constructor and on every
	 * notifyDataSetChanged.
	 */
	public class ConferenceTimeAdapter extends ArrayAdapter<Conference>
	{
		
		private ArrayList<Conference> objects;
		private Fragment fragment;
		private Activity context;
		
		public ConferenceTimeAdapter(Fragment context, int textViewResourceId, ArrayList<Conference> objects)
		{
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
			Collections.sort(this.objects, new Comparator<Conference>()
			{
				
				@SuppressLint("SimpleDateFormat")
				@Override
				public int compare(Conference lhs, Conference rhs)
				{
					// The sort key is start date plus start time, parsed as "dd MMM yyyy hh:mma"
					// in English; for example, "05 Mar 2014" and "09:30AM" become "05 Mar 2014
					// 09:30AM". If either side fails to parse, the pair compares as 0.
					// Collections.sort is stable, so such pairs keep their existing order.
					Locale locale = new Locale("en");
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mma", locale);
					
					int i = 0;
					try
					{
						Date lhsDate = sdf.parse(lhs.StartDate.trim() + " " + lhs.StartTime.trim());
						Date rhsDate = sdf.parse(rhs.StartDate.trim() + " " + rhs.StartTime.trim());
						
						i = lhsDate.compareTo(rhsDate);
					}
					catch (Exception e)
					{
					}
					
					return i;
				}
			});
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			
			// The same ordering as in the constructor, applied after each notification so the
			// sessions added by createListView are ordered too.
			Collections.sort(this.objects, new Comparator<Conference>()
			{
				
				@SuppressLint("SimpleDateFormat")
				@Override
				public int compare(Conference lhs, Conference rhs)
				{
					Locale locale = new Locale("en");
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mma", locale);
					
					int i = 0;
					try
					{
						Date lhsDate = sdf.parse(lhs.StartDate.trim() + " " + lhs.StartTime.trim());
						Date rhsDate = sdf.parse(rhs.StartDate.trim() + " " + rhs.StartTime.trim());
						
						i = lhsDate.compareTo(rhsDate);
					}
					catch (Exception e)
					{
					}
					
					return i;
				}
			});
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder viewholder;
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// A new row looks up its views once into the holder. The title colour is set from the
			// event branding only here, so recycled rows keep it.
			if (convertView == null)
			{
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_conference_time, null);
				
				viewholder.txtTime = (TextView) convertView.findViewById(R.id.tv_time);
				viewholder.txtName = (TextView) convertView.findViewById(R.id.tv_name);
				viewholder.sponsor = (ImageView) convertView.findViewById(R.id.imgspnsr);
				viewholder.txtName.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
				viewholder.txtLocation = (TextView) convertView.findViewById(R.id.tv_location);
				viewholder.txtsponsor = (TextView) convertView.findViewById(R.id.txt_imgspnsr);
				
			}
			else
			{
				// Recycled rows clear and hide the sponsor image, so no image from an earlier row
				// stays visible.
				viewholder = (ViewHolder) convertView.getTag();
				viewholder.sponsor.setImageResource(0);
				viewholder.sponsor.setVisibility(View.GONE);
			}
			
			final Conference conf = objects.get(position);
			viewholder.Tag = conf;
			// The tag is set on every pass, so the holder always records the session currently
			// bound to its row.
			convertView.setTag(viewholder);
			
			// A missing or blank title is set to empty text rather than skipped, so a recycled row
			// never keeps an older session's title; the location below follows the same rule.
			if (conf.getTitle() != null && conf.getTitle().trim().length() > 0)
			{
				viewholder.txtName.setText("" + conf.getTitle());
			}
			else
			{
				viewholder.txtName.setText("");
			}
			
			if (conf.getLocation() != null && conf.getLocation().trim().length() > 0)
			{
				viewholder.txtLocation.setText("" + conf.getLocation());
			}
			else
			{
				viewholder.txtLocation.setText("");
			}
			
			// The time text joins whichever times exist: "09:30AM - 10:30AM" with both, "10:30AM"
			// with only an end time, and empty with neither.
			String strTime = "";
			
			if (conf.StartTime != null && conf.StartTime.length() > 0)
			{
				strTime = conf.StartTime;
			}
			
			if (conf.EndTime != null && conf.EndTime.length() > 0)
			{
				if (strTime.length() > 0)
				{
					strTime += " - ";
				}
				strTime += conf.EndTime;
			}
			
			viewholder.txtTime.setText(strTime);
			
			convertView.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// The voting URL query carries the event ID, the user ID, the session's
					// InstanceId and langid=1. The WebFragment receives "Vote" as both TITLE and
					// CAMEFROM, and util.startFragment is called with true.
					if (conf.isVotingEnabled())
					{
						Bundle bnd = new Bundle();
						bnd.putString("TITLE", "Vote");
						bnd.putString("CAMEFROM", "Vote");
						bnd.putString("URL", UtilClass.BaseURL + "votingquestion.aspx?evid=" + util.currentevents.EventID + "&uid=" + util.userid + "&sid=" + conf.InstanceId + "&langid=1");
						util.startFragment(VoteFragment.this, new WebFragment(), bnd, Boolean.valueOf(true));
					}
					else
					{
						// Sessions that report voting disabled at tap time get the no_vote alert
						// instead of a page.
						UtilClass.showAlert(getActivity(), R.string.no_vote, R.string.OK, null);
					}
				}
			});
			
			return convertView;
		}
		
		/**
		 * Caches a row's views and the session last bound to it. It is stored as the row view's
		 * tag so getView can reuse it.
		 */
		private class ViewHolder
		{
			TextView txtTime, txtName, txtLocation, txtsponsor;
			ImageView sponsor;
			Conference Tag = null;
		}
	}
}
