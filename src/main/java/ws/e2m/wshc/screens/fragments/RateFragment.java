/*
 * Lists the child sessions of the current event that have rating enabled, one day at a time, and
 * lets the user send a 1 to 5 star rating with a text comment for a tapped session. datesArray
 * comes from UtilClass.getInBetweenDates for the event's start and end dates; row 0 holds the
 * strings matched against each session's start date and row 1 the text shown in the date header,
 * both indexed by currentIndex. createListView refills arr_conflist, which ConferenceTimeAdapter
 * shares and re-sorts by start time on every notifyDataSetChanged. A row tap stores the session in
 * confrnc and opens showRateDialog, whose submit sends the rating from a ProgressThreadClass
 * background call.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestSessionRating;
import ws.e2m.wshc.utils.soapcalls.wsresponse.SessionRatingResult;

@SuppressLint({ "NewApi", "DefaultLocale", "SimpleDateFormat" })
public class RateFragment extends Fragment implements ChangeBrand {

	UtilClass util = UtilClass.getInstance();
	private ConferenceTimeAdapter confAdapter;
	private ListView listTime;
	Layout layout = null;
	
	// Backing list handed to confAdapter; createListView clears and refills this same instance, so
	// the adapter sees new contents without being recreated.
	ArrayList<Conference> arr_conflist = new ArrayList<Conference>();
	private ConferenceAdapter conadpt;
	// Session picked by the last row tap; the submit request reads its InstanceId, so it must be
	// set before the dialog opens.
	private Conference confrnc;
	
	private ListView id_listview1;
	private int dec = 0;
	private ImageView buttonItinerary;
	private View l2;
	private TextView id_datetext;
	private ImageView id_previous;
	private ImageView id_next;
	private String[][] datesArray;
	// Index into both rows of datesArray for the day on screen; it keeps its old value when today
	// does not fall within the event, so a first display then shows the first day.
	private int currentIndex = 0;

	// Star count picked in the dialog, 1 to 5, or -1 while nothing is picked.
	private int rating = 0;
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
		View view = inflater.inflate(R.layout.vote_rate_ques, container, false);

		datesArray = UtilClass.getInBetweenDates(
				util.currentevents.StartDate, util.currentevents.EndDate);

		((TextView)view.findViewById(R.id.txt_topHeading)).setText("Rate");
		
		listTime = (ListView) (view.findViewById(R.id.id_listviewTime));

		// The adapter is built once per fragment instance and only reattached to the ListView of
		// each new view.
		if (confAdapter == null) {
			confAdapter = new ConferenceTimeAdapter(this,
					android.R.layout.simple_list_item_1, arr_conflist);
		}
		listTime.setAdapter(confAdapter);
		
		
		// Fills the list for the current index before the date header is set up; the call at the
		// end repeats this once currentIndex has moved to today.
		createListView();

		id_datetext = (TextView) view.findViewById(R.id.id_datetext);
		id_previous = (ImageView) view.findViewById(R.id.id_previous);
		id_next = (ImageView) view.findViewById(R.id.id_next);

		// These first arrow settings use currentIndex before it is moved to today; the block
		// further down sets them again when datesArray exists, and with no dates both arrows stay
		// hidden.
		if (datesArray != null && currentIndex > 0)
			id_previous.setVisibility(View.VISIBLE);
		else
			id_previous.setVisibility(View.INVISIBLE);

		if (datesArray != null && currentIndex < datesArray[1].length - 1)
			id_next.setVisibility(View.VISIBLE);
		else
			id_next.setVisibility(View.INVISIBLE);

		id_previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard makes taps at the first day do nothing; otherwise it steps back one
				// day, updates header and arrows, then refills the list.
				if (currentIndex > 0) {
					currentIndex -= 1;
					id_datetext.setText(datesArray[1][currentIndex]);
					if (currentIndex == 0)
						id_previous.setVisibility(View.INVISIBLE);
					else
						id_previous.setVisibility(View.VISIBLE);

					if (currentIndex < datesArray[1].length - 1)
						id_next.setVisibility(View.VISIBLE);
					else
						id_next.setVisibility(View.INVISIBLE);

					createListView();
				}
			}
		});

		id_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves one day forward unless already at the last one; e.g. with 3 days and
				// currentIndex 1 it moves to 2, shows the previous arrow and hides the next arrow.
				if (currentIndex < datesArray[1].length - 1) {
					currentIndex += 1;
					id_datetext.setText(datesArray[1][currentIndex]);
					if (currentIndex > 0)
						id_previous.setVisibility(View.VISIBLE);
					else
						id_previous.setVisibility(View.INVISIBLE);

					if (currentIndex == datesArray[1].length - 1)
						id_next.setVisibility(View.INVISIBLE);
					else
						id_next.setVisibility(View.VISIBLE);

					createListView();
				}

			}
		});
		
		// Today's date in dd MMM yyyy with English month names, so it can be compared as a plain
		// string with row 0 of datesArray to find today's index.
		SimpleDateFormat sp = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		String curnet = sp.format(new Date(System.currentTimeMillis()));
		
		for (int i = 0; datesArray != null && i < datesArray[0].length; i++) {
			if (curnet.equals(datesArray[0][i])) {
				currentIndex = i;
				break;
			} 
		} 

		// Sets the header text and arrows for the chosen day; when datesArray is null the header
		// keeps its layout text.
		if (datesArray != null && currentIndex < datesArray[1].length) {
			id_datetext.setText(datesArray[1][currentIndex]);
			if (currentIndex == 0)
				id_previous.setVisibility(View.INVISIBLE);
			else
				id_previous.setVisibility(View.VISIBLE);

			if (currentIndex < datesArray[1].length - 1)
				id_next.setVisibility(View.VISIBLE);
			else
				id_next.setVisibility(View.INVISIBLE);
		}

		createListView();
		branding(view);
		return view;

	}

	// Keeps only sessions whose start date equals the selected day, whose trimmed ParentID is
	// neither "0" nor empty, and whose rating is enabled; with no valid day startDate stays empty
	// and only sessions with an empty start date can match.
	void createListView() {
		listTime.setVisibility(View.VISIBLE);
		arr_conflist.clear();
		String startDate = "";
		if (datesArray != null && currentIndex < datesArray[0].length) {
			startDate = datesArray[0][currentIndex];
		}
		for (Conference conf : util.currentevents.listconf) {
			if (conf.getStartDate().equals(startDate) && !conf.ParentID.trim().equals("0") && !conf.ParentID.trim().equals("") && conf.isRatingEnabled()) {
				arr_conflist.add(conf);
			}
		}

		// The adapter's overridden notifyDataSetChanged also sorts arr_conflist by start date and
		// time, so the refilled list is ordered.
		confAdapter.notifyDataSetChanged();
		confAdapter.notifyDataSetInvalidated();
	}

	
	// Builds a dialog from R.layout.rating with five star buttons; each star sets rating to its
	// position and paints the stars up to it with btnratingstar and the rest with
	// btnratingstarpressed, e.g. tapping the third gives stars 1 to 3 btnratingstar and 4 to 5
	// btnratingstarpressed.
	protected void showRateDialog() {

		// Reset on each opening so a star picked in an earlier dialog is not sent again; submit
		// refuses to send while it is -1.
		rating = -1;
		
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rating);
		dialog.show();
		
		final EditText id_edittxtrating = (EditText) dialog.findViewById(R.id.id_edittxtrating);

		dialog.findViewById(R.id.id_btnsubmit).setEnabled(true);
		
		dialog.findViewById(R.id.id_btnrating1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Button)dialog.findViewById(R.id.id_btnrating1)).setBackgroundResource(R.drawable.btnratingstar);
				((Button)dialog.findViewById(R.id.id_btnrating2)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button)dialog.findViewById(R.id.id_btnrating3)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button)dialog.findViewById(R.id.id_btnrating4)).setBackgroundResource(R.drawable.btnratingstarpressed);
				((Button)dialog.findViewById(R.id.id_btnrating5)).setBackgroundResource(R.drawable.btnratingstarpressed);
				dialog.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 1;
			}
		});
		
		dialog.findViewById(R.id.id_btnrating2).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						((Button)dialog.findViewById(R.id.id_btnrating1)).setBackgroundResource(R.drawable.btnratingstar);
						((Button)dialog.findViewById(R.id.id_btnrating2)).setBackgroundResource(R.drawable.btnratingstar);
						((Button)dialog.findViewById(R.id.id_btnrating3)).setBackgroundResource(R.drawable.btnratingstarpressed);
						((Button)dialog.findViewById(R.id.id_btnrating4)).setBackgroundResource(R.drawable.btnratingstarpressed);
						((Button)dialog.findViewById(R.id.id_btnrating5)).setBackgroundResource(R.drawable.btnratingstarpressed);
						dialog.findViewById(R.id.id_btnsubmit).setEnabled(true);
						rating = 2;
					}
				});
		
		dialog.findViewById(R.id.id_btnrating3).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						((Button)dialog.findViewById(R.id.id_btnrating1)).setBackgroundResource(R.drawable.btnratingstar);
						((Button)dialog.findViewById(R.id.id_btnrating2)).setBackgroundResource(R.drawable.btnratingstar);
						((Button)dialog.findViewById(R.id.id_btnrating3)).setBackgroundResource(R.drawable.btnratingstar);
						((Button)dialog.findViewById(R.id.id_btnrating4)).setBackgroundResource(R.drawable.btnratingstarpressed);
						((Button)dialog.findViewById(R.id.id_btnrating5)).setBackgroundResource(R.drawable.btnratingstarpressed);
						dialog.findViewById(R.id.id_btnsubmit).setEnabled(true);
						rating = 3;
					}

				});

		dialog.findViewById(R.id.id_btnrating4).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						((Button)dialog.findViewById(R.id.id_btnrating1)).setBackgroundResource(R.drawable.btnratingstar);
						((Button)dialog.findViewById(R.id.id_btnrating2)).setBackgroundResource(R.drawable.btnratingstar);
						((Button)dialog.findViewById(R.id.id_btnrating3)).setBackgroundResource(R.drawable.btnratingstar);
						((Button)dialog.findViewById(R.id.id_btnrating4)).setBackgroundResource(R.drawable.btnratingstar);
						((Button)dialog.findViewById(R.id.id_btnrating5)).setBackgroundResource(R.drawable.btnratingstarpressed);
						dialog.findViewById(R.id.id_btnsubmit).setEnabled(true);
						rating = 4;
					}
				});

		dialog.findViewById(R.id.id_btnrating5).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((Button)dialog.findViewById(R.id.id_btnrating1)).setBackgroundResource(R.drawable.btnratingstar);
				((Button)dialog.findViewById(R.id.id_btnrating2)).setBackgroundResource(R.drawable.btnratingstar);
				((Button)dialog.findViewById(R.id.id_btnrating3)).setBackgroundResource(R.drawable.btnratingstar);
				((Button)dialog.findViewById(R.id.id_btnrating4)).setBackgroundResource(R.drawable.btnratingstar);
				((Button)dialog.findViewById(R.id.id_btnrating5)).setBackgroundResource(R.drawable.btnratingstar);
				dialog.findViewById(R.id.id_btnsubmit).setEnabled(true);
				rating = 5;
			}
		});
		
		
		dialog.findViewById(R.id.id_btncancel).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
		});
		
		dialog.findViewById(R.id.id_btnsubmit).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Checks run in order: a star must be picked, then a network must be
						// available, and only then is the request made.
						if(rating == -1) {
							Toast.makeText(getActivity(), "Please give some rate", Toast.LENGTH_SHORT).show();
						} else if(!UtilClass.isNetworkAvailable(getActivity())) {
							Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
						} else {
							new ProgressThreadClass(getActivity()) {
								
								// Holds the service result from doinBackground for onPostExecute;
								// it stays null when the call yields nothing, which leads to the
								// generic error toast.
								private Object obj;

								@Override 
								public void onPostExecute() {
									
									// Success values "1" and "-1" both close the dialog; any other
									// value leaves it open for another try, and srr.Message is
									// shown in every case.
									if (obj!=null) {
										 SessionRatingResult srr=(SessionRatingResult) obj;
										 if(srr.Success.equals("1"))
										 {
											 dialog.dismiss(); 
										 }
										 if(srr.Success.equals("-1"))
										 {
											 dialog.dismiss();
										 } 
										Toast.makeText(getActivity(), srr.Message, Toast.LENGTH_SHORT).show();
									} else{
										Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
									}
								}
								
								@Override
								public void doinBackground() {
									
									WebserviceCall wsc = new WebserviceCall(); 
									// The request carries the user id, event id, the tapped
									// session's InstanceId, the star count as a string and the
									// comment text, all read when the call runs.
									obj = wsc.genCall(WebServiceMethod.SessionRating, SessionRatingResult.class, new RequestSessionRating(util.userid, util.currentevents.EventID, confrnc.InstanceId, String.valueOf(rating), id_edittxtrating.getText().toString()));
								}
							};
						}
					}
				});
		
	}

	// Adapter over the fragment's arr_conflist that draws each session's title, location and time
	// range and sends row taps to the rating dialog; it sorts the list by start date plus start
	// time when built and after every notifyDataSetChanged.
	public class ConferenceTimeAdapter extends ArrayAdapter<Conference> {
		private ArrayList<Conference> objects;
		private Fragment fragment;
		private Activity context; 
		
		private class ViewHolder {
			TextView txtTime;
			TextView txtName;
			ImageView sponsor;
			TextView txtLocation, txtsponsor;
			Conference Tag = null;
		}
 
		public ConferenceTimeAdapter(Fragment context, int textViewResourceId,
				ArrayList<Conference> conferences) {
			super(context.getActivity(), textViewResourceId, conferences);
			this.objects = conferences;
			this.fragment = context;
			this.context = context.getActivity();
			// Parses StartDate and StartTime joined by a space with pattern dd MMM yyyy hh:mma in
			// English; if either entry fails to parse, the pair compares as equal (0).
			Collections.sort(objects, new Comparator<Conference>() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public int compare(Conference lhs, Conference rhs) {
					Locale locale = new Locale("en");
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mma",locale);
					int i = 0;
					try {
						Date d1 = sdf.parse(lhs.StartDate.trim() + " "
								+ lhs.StartTime.trim());
						Date d2 = sdf.parse(rhs.StartDate.trim() + " "
								+ rhs.StartTime.trim());
						i = d1.compareTo(d2);
					} catch (Exception e) {
					}
					return i;
				} 
			});

		} 
 
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Same comparison as in the constructor; sorting here keeps the list ordered after
			// createListView refills it.
			Collections.sort(objects, new Comparator<Conference>() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public int compare(Conference lhs, Conference rhs) {
					Locale locale = new Locale("en");
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mma",locale);
					int i = 0;
					try {
						Date d1 = sdf.parse(lhs.StartDate.trim() + " "
								+ lhs.StartTime.trim());
						Date d2 = sdf.parse(rhs.StartDate.trim() + " "
								+ rhs.StartTime.trim());
						i = d1.compareTo(d2);
					} catch (Exception e) {
					}
					return i;
				}
			});
		} 
 
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// Rows are recycled: a new row builds a ViewHolder, a reused row gets it back from its
			// tag and has its sponsor image cleared and hidden, so no image is left from the
			// previous row.
			if (convertView == null) {

				viewholder = new ViewHolder();

				convertView = li.inflate(R.layout.row_conference_time, null);

				viewholder.txtTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewholder.txtName = (TextView) convertView
						.findViewById(R.id.tv_name);

				viewholder.sponsor = (ImageView) convertView
						.findViewById(R.id.imgspnsr);
				// Title colour comes from the event branding and is set only when the row is first
				// created.
				viewholder.txtName.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());

				viewholder.txtLocation = (TextView) convertView
						.findViewById(R.id.tv_location);

				viewholder.txtsponsor = (TextView) convertView.findViewById(R.id.txt_imgspnsr);

			} else{
				viewholder = (ViewHolder) convertView.getTag(); 
				viewholder.sponsor.setImageResource(0); 
				viewholder.sponsor.setVisibility(View.GONE);
			}

			final Conference conf = (Conference) objects.get(position);
			viewholder.Tag = conf;
			// The holder is stored as the tag on every pass, which the reuse branch above reads
			// back.
			convertView.setTag(viewholder);

			if (conf.getTitle() != null && conf.getTitle().trim().length() > 0) {
				viewholder.txtName.setText("" + conf.getTitle());
			} else
				viewholder.txtName.setText("");

			if (conf.getLocation() != null
					&& conf.getLocation().trim().length() > 0) {
				viewholder.txtLocation.setText(""+conf.getLocation());
			} else {
				viewholder.txtLocation.setText("");
			}

			// Joins start and end with " - " only when both exist, e.g. 10:00AM and 11:00AM give
			// "10:00AM - 11:00AM", while only an end time gives "11:00AM".
			String strTime = "";
			if (conf.StartTime != null && conf.StartTime.length() > 0)
				strTime = conf.StartTime;
			if (conf.EndTime != null && conf.EndTime.length() > 0){
				strTime += (strTime.length() > 0 ? " - " : "")
					+ conf.EndTime;
			}
			viewholder.txtTime.setText(strTime);
			
			convertView.setOnClickListener(new View.OnClickListener() { 
				
				@Override
				public void onClick(View arg0) {
				
					// The rating flag is checked again at tap time; the session is stored in
					// confrnc before showRateDialog because the submit request reads it.
					if(conf.isRatingEnabled()) {
						confrnc = conf;
						showRateDialog();
					} else {
						UtilClass.showAlert(getActivity(), R.string.no_rate, R.string.OK, null);
					}
				}
			});

			return convertView; 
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

	// Colours the header with the event's top-bar colour and shows the menu button, which casts
	// the host to MainSliding_Activity and toggles its sliding menu.
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());
		
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});
		
	}

}
