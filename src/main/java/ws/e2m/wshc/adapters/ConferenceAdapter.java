/*
 * Binds conference sessions to list rows. Each row shows the session's times, title, location and
 * date, plus the names of its speakers, which are looked up in the local SpeakerTab table for the
 * current event and user. Rows are colored with the current event's branding. Tapping a row that
 * has no children opens the session's details fragment, with its InstanceId passed as the topicID
 * argument. A worker thread and a runnable posted through handler share the conf, status,
 * updusrres and dialog fields to store a bookmark result in the Conference table and report it by
 * toast.
 */
package ws.e2m.wshc.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.utils.soapcalls.wsresponse.UpdateUserResult;
import ws.e2m.wshc.screens.fragments.ConferenceDetailsFragment;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;

public class ConferenceAdapter extends ArrayAdapter<Conference>
{
	private Activity context;
	private ArrayList<Conference> objects;
	private Fragment fragment;
	

	protected Handler handler;
	protected boolean status;
	protected MyThread downloadThread;
	protected ProgressDialog dialog;
	protected Conference conf;
	 public UpdateUserResult updusrres;
	 private String type = "";
	 private ToggleButton favbtn;
	/**
	 * Read once, when the adapter is built, so the current event must already be set at that
	 * point; rows built later keep this branding.
	 */
	EventBranding brnd = UtilClass.getInstance().currentevents.getBranding();
	public ConferenceAdapter(Fragment context, int textViewResourceId, ArrayList<Conference> exhibitorXmldataset) {
		
		super(context.getActivity(), textViewResourceId, exhibitorXmldataset);
		objects=exhibitorXmldataset;
		fragment = context;
		this.context = fragment.getActivity();
		
	}
	
	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View row;
		// A new row is inflated on every call and convertView is not reused, so each row gets
		// fresh listeners and tags.
		final Conference s = objects.get(position);
		
		LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		row = vi.inflate(R.layout.row_conference_details, null);
		    
		ToggleButton img = (ToggleButton) row.findViewById(R.id.logo);
		img.setChecked(s.getBookMarked());
		img.setTag(s);
		row.setTag(s);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View buttonView) {
				
				
			}
		});
		img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				
			}
		});
		
		((TextView)row.findViewById(R.id.st_dt)).setText(s.StartTime);
		((TextView)row.findViewById(R.id.end_dt)).setText(s.EndTime);
		
		((TextView)row.findViewById(R.id.title)).setText(s.Title);
		// Location must be non-null here. A blank one leaves only the start date; otherwise, for
		// Location "Hall B" and StartDate "Mon", the text reads "Hall B|Mon".
		if(s.Location.trim().length()>0)
		{
			((TextView)row.findViewById(R.id.desc)).setText(s.Location + "|" + s.StartDate);
		}
		else
		{
			((TextView)row.findViewById(R.id.desc)).setText(s.StartDate);
		}
		// getSpeakers holds a comma-separated list of speaker InstanceIds. For "12, 15" the query
		// ends with InstanceId in ('12','15'), and the found names are joined with commas into
		// label5, which is left unchanged when no row matches.
		if(s.getSpeakers().trim().length()>0)
		{
			Cursor c = UtilClass.getInstance().getMyDbHelper().rawRequest("Select SpeakerName From SpeakerTab Where EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(UtilClass.getInstance().currentevents.EventID)) + " " +
					"and userid=" + DatabaseUtils.sqlEscapeString(String.valueOf(UtilClass.getInstance().userid)) + " and InstanceId in (" + toSqlList(s.getSpeakers()) + ")");
			if(c!=null)
			{
				if(c.moveToFirst())
				{
					String strspkr = "";
					do
					{
						if(strspkr.length()>0)
						{
							strspkr = strspkr + ",";
						}
						strspkr = strspkr + c.getString(c.getColumnIndex("SpeakerName"));
					}while (c.moveToNext());
					((TextView)row.findViewById(R.id.label5)).setText(strspkr);
				}
				// The cursor is closed whether or not it returned any rows.
				c.close();
			}
		}
		
		row.findViewById(R.id.layout_background).setBackgroundColor(brnd.getTopBar());
		((TextView)row.findViewById(R.id.st_dt)).setTextColor(brnd.getFont("ff"));
		((TextView)row.findViewById(R.id.end_dt)).setTextColor(brnd.getFont("ff"));
		((TextView)row.findViewById(R.id.title)).setTextColor(brnd.getFont("ff"));
		row.setTag(s);
		
	
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Conference conf = (Conference) v.getTag();
				// Tapping a session that has children does nothing.
				if(!conf.getHasChild())
				{
					String pos = conf.InstanceId;
					
					Bundle args = new Bundle();
					args.putString("topicID", pos);
					UtilClass.getInstance().startFragment(
							fragment, new ConferenceDetailsFragment(), args);
					
				}
			}
		});
		
		return (row);
	}
	
	/**
	 * Splits on commas, trims each id and quotes it with sqlEscapeString, so the ids can be placed
	 * inside an SQL IN list.
	 */
	private static String toSqlList(String csv)
	{
		StringBuilder sb = new StringBuilder();
		for (String id : csv.split(","))
		{
			if (sb.length() > 0)
			{
				sb.append(",");
			}
			sb.append(DatabaseUtils.sqlEscapeString(id.trim()));
		}
		return sb.toString();
	}
	
	/**
	 * Runs on the handler's thread after the web call and expects updusrres, conf, status, context
	 * and dialog to be set. Only a Success of "1" stores status as "true" or "false" in
	 * conf.bookmarked and hands conf's content values to insertDB with the InstanceId column and
	 * value. Any non-null result shows its Message, a null result shows "Failed", and the dialog
	 * is dismissed in every case.
	 */
	private class MyRunnable implements Runnable
	{
		@Override
		public void run() {
			if(updusrres!=null)
			{
				if(updusrres.getSuccess().equals("1"))
				{
					try
					{
						 conf.bookmarked = status + "";
							UtilClass.getInstance().getMyDbHelper().insertDB("Conference", UtilClass.getInstance().currentevents.EventID,
								UtilClass.getInstance().userid, "InstanceId", conf.InstanceId, conf.getContentValue(UtilClass.getInstance().currentevents.EventID,
										UtilClass.getInstance().userid));
							
							
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				Toast.makeText(context, updusrres.Message, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
		}
		
	}

	/**
	 * Constructs a WebserviceCall off the main thread, then posts MyRunnable through handler,
	 * which must be set before the thread starts; an exception is printed and nothing is posted.
	 */
	private class MyThread extends Thread
	{
		@Override
		public void run() {
			try 
			{
				new WebserviceCall();
				
				handler.post(new MyRunnable());
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
