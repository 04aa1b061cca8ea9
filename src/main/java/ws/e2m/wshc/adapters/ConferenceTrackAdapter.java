/*
 * Shows conference sessions in list rows ordered by start time, recycling row views through a
 * ViewHolder and coloring them with the current event's branding. The backing list is sorted in
 * place when the adapter is built and again on every notifyDataSetChanged, so getItem and the
 * click handler see the sorted order. Tapping a row opens the session's details fragment, with its
 * InstanceId passed as topicID.
 */
package ws.e2m.wshc.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.screens.fragments.ConferenceDetailsFragment;
import ws.e2m.wshc.utils.UtilClass;

public class ConferenceTrackAdapter extends ArrayAdapter<Conference>
{
	private Activity context;
	private ArrayList<Conference> objects;
	private Fragment fragment;
	
	UtilClass util = UtilClass.getInstance();
	boolean showStar;
	
	public ConferenceTrackAdapter(Fragment context, int textViewResourceId, ArrayList<Conference> exhibitorXmldataset, boolean showStar) {
		super(context.getActivity(), textViewResourceId, exhibitorXmldataset);
		objects=exhibitorXmldataset;
		
		this.fragment = context;
		this.context = fragment.getActivity();
		this.showStar = showStar;
		
		// Start times are parsed as 12-hour clock times with an AM/PM marker in English, so
		// "09:30AM" sorts before "01:15PM". If either time fails to parse, the pair compares as
		// equal (0). Sorting the list handed to super also reorders the adapter's items, because
		// ArrayAdapter keeps a reference to that same list.
		Collections.sort(objects, new Comparator<Conference>() {
		    public int compare(Conference entry1, Conference entry2) {
		    	Locale locale = new Locale("en");
		    	SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", locale);
		    	int i=0;
		    	try {
		    		
		    		Date traceStartDate = sdf.parse(entry1.StartTime.trim());
		    		Date traceEndDate = sdf.parse(entry2.StartTime.trim());

		    		i = traceStartDate.compareTo(traceEndDate);
					return i;
				} catch (Exception e1) 
				{
				}
				
			    return i;
		    }
		});
		
	}
	
	/**
	 * Repeats the constructor's start-time sort so that items added later also end up in time
	 * order; the sort runs after super has notified observers.
	 */
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
		Collections.sort(objects, new Comparator<Conference>() {
		    public int compare(Conference entry1, Conference entry2) {
		    	Locale locale = new Locale("en");
		    	SimpleDateFormat sdf = new SimpleDateFormat("hh:mma", locale);
		    	int i=0;
		    	try {
		    		
		    		Date traceStartDate = sdf.parse(entry1.StartTime.trim());
		    		Date traceEndDate = sdf.parse(entry2.StartTime.trim());

		    		i = traceStartDate.compareTo(traceEndDate);
					return i;
				} catch (Exception e1) 
				{
				}
				
			    return i;
		    }
		});
	}
	
	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) 
	{
	    
		LayoutInflater li = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    
		ViewHolder viewholder;

		// Views and branding colors are set up only when a row is first inflated; a recycled row
		// brings its ViewHolder in its tag, with its colors already applied.
		if(convertView==null)
	    {
			 	viewholder = new ViewHolder();
			    convertView = li.inflate(R.layout.row_conference_details, null);
			    // register the views
			    viewholder.st_dt = (TextView)convertView.findViewById(R.id.st_dt);
			    viewholder.layout_background = (RelativeLayout)convertView.findViewById(R.id.layout_background);
			    viewholder.end_dt = (TextView)convertView.findViewById(R.id.end_dt);
			    viewholder.txtLocation = (TextView)convertView.findViewById(R.id.tv_location);
			    viewholder.txtName = (TextView)convertView.findViewById(R.id.title);
			    viewholder.txtLocation = (TextView)convertView.findViewById(R.id.desc);
			    viewholder.btn_right = convertView.findViewById(R.id.logo);
			    if(showStar)
			    {
			    	viewholder.btn_right.setVisibility(View.GONE);
			    }
			    convertView.setTag(viewholder);
			    
			    // Apply the event branding colors.
			    viewholder.layout_background.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
				viewholder.txtName.setTextColor(util.currentevents.Branding.getFont());
				viewholder.st_dt.setTextColor(util.currentevents.Branding.getFont());
				viewholder.end_dt.setTextColor(util.currentevents.Branding.getFont());
			    
	    }
	    else
	    {
	    	viewholder = (ViewHolder)convertView.getTag();
	    }
		final Conference conf = objects.get(position);
	    
	    // populate the view
	    if(conf.getTitle()!=null && conf.getTitle().trim().length()>0)
	    {
	    	viewholder.txtName.setText(conf.getTitle() + "");
	    }
	    else
	    {
	    	viewholder.txtName.setText("");
	    }
	    if(conf.getLocation()!=null && conf.getLocation().trim().length()>0)
	    {
	    	viewholder.txtLocation.setText(conf.getLocation() + "");
	    }
	    else
	    {
	    	viewholder.txtLocation.setText("");
	    }
	    // Each time label is set only when its value is non-empty, and end_dt receives EndTime on
	    // its own.
	    String strTime = "";
	    if(conf.StartTime!=null && conf.StartTime.length()>0)
	    {
	    	strTime = conf.StartTime;
	    	viewholder.st_dt.setText(strTime);
	    }
	    if(conf.EndTime!=null && conf.EndTime.length()>0)
	    {
	    	if(strTime.length()>0)
	    	{
	    		strTime = strTime + " - ";
	    	}
	    	strTime = conf.EndTime;
	    	viewholder.end_dt.setText(strTime);
	    }
	    
	    // The listener is replaced on every bind so that it captures the current position and
	    // reads the item through getItem at tap time.
	    convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
					String topicID = getItem(position).getInstanceId();
						
					Bundle args = new Bundle();
					args.putString("topicID", topicID);
					UtilClass.getInstance().startFragment(
							fragment, new ConferenceDetailsFragment(), args);
					
			}
		});
	    
		return (convertView);
	}

		/**
		 * Caches a row's child views so findViewById runs once per inflated row; txtLocation ends
		 * up pointing at the desc view.
		 */
		private class ViewHolder 
		{
			TextView end_dt;
			TextView st_dt;
			TextView txtName;
			View btn_right;
			TextView txtLocation;
			public RelativeLayout layout_background;
			
			
		}
}
