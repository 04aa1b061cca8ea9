/*
 * Shows the detail screen for one agenda session and the actions a user can take on it. The
 * session key comes from the fragment arguments and is looked up in the cached lists of the
 * current event. onCreateView reads the arguments and any local check-in, wires the buttons, then
 * calls showScreen. showScreen's background step finds the session and fills speakerList and
 * delegetList; its post step builds the header, HTML description, speaker and attendee rows, and
 * then calls prepList for resource links. Shared state lives in the UtilClass singleton: userid
 * "0" means nobody is logged in, LoginFrom names an action to resume after login, and
 * currentevents holds the lists and favourite maps. Network actions (check-in, rating, Q&A) call
 * WebserviceCall.genCall inside ProgressThreadClass subclasses, whose doinBackground stores a
 * result field that onPostExecute reads.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.CheckIn;
import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.Delegate;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Speaker;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.QuestionPostingRequest;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestSessionCheckInUser;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestSessionRating;
import ws.e2m.wshc.utils.soapcalls.wsresponse.QuestionPostingResult;
import ws.e2m.wshc.utils.soapcalls.wsresponse.SessionCheckInUserResult;
import ws.e2m.wshc.utils.soapcalls.wsresponse.SessionRatingResult;

/**
 * Implements ChangeBrand through branding(View), which onCreateView calls on the inflated view
 * after showScreen has started the lookup. Most fields are views bound once in onCreateView;
 * conference, ckin and the two people lists are filled later and read by the click handlers.
 */
public class ConferenceDetailsFragment extends Fragment implements ChangeBrand {
	private ImageView btn_right;
	private Button btn_back;
	private ImageView btn_sliding;
	private TextView txtFooter;
	private RelativeLayout rl_calendar;
	/**
	 * Value of the "topicID" argument. It is compared as text with each cached Conference's
	 * InstanceId, and it is sent as the session id for check-in, voting and analytics labels.
	 */
	private String topicID;
	private TextView topHeading;
	private TextView tv_time;
	private TextView tv_location;
	private WebView tv_desc;
	private TextView txt_subHeader;
	private TextView txt_subHeader2;
	private Button button_doMore;
	private Button button_checkIn;
	/**
	 * Assigned only in showScreen's post step, from the first matching cached Conference. It stays
	 * null until that step runs, or for good if no session matches topicID.
	 */
	private Conference conference;
	private TextView txt_topHeading, tv_name;
	private LinearLayout speaker_list;
	private LinearLayout delegate_list;
	private RelativeLayout rl_speakerList;
	private RelativeLayout rl_attendeeList;
	private RelativeLayout rl_resource_list;
	private RelativeLayout rl_sponsorlogo;
	private ImageView logsponsorlogo;
	private TextView tv_sponsorlogo;
	private TextView tv_resource;
	private LinearLayout ll_resource_list;
	public TabBarChange mTBChange;
	/**
	 * Resource tabs for this session, rebuilt by prepList. The list object is reused and cleared
	 * on each call.
	 */
	ArrayList<Child> arr_childFinal;;
	protected Bitmap bmp;
	UtilClass util = UtilClass.getInstance();
	ImageLoader imageLoader;

	/**
	 * Filled by showScreen's background step in the order of the session's Speakers id string,
	 * then sorted by name in the post step before rows are built.
	 */
	private ArrayList<Speaker> speakerList = new ArrayList<Speaker>();
	/**
	 * Every delegate whose InstanceId appears in the session's Attendee string; the
	 * hidden-from-list filter is applied later, when rows are built.
	 */
	private ArrayList<Delegate> delegetList = new ArrayList<Delegate>();
	/**
	 * When false, speaker and attendee rows get no arrow and no click handler. Rows opened from
	 * here pass false to SpeakerDetailFragment.
	 */
	private boolean nextLevel = true;

	/**
	 * Star count chosen in the rating dialog. showRateDialog resets it to -1, meaning no star has
	 * been picked yet.
	 */
	private int rating = 0;
	private boolean ismybkmrk = false;
	Button btn_mesg = null;
	/**
	 * Value of the "ComingFrom" argument. "SPKRDETAIL" (any case) hides the speaker arrow and
	 * leaves speaker rows without a click handler.
	 */
	String comingFrom="";
	/**
	 * Non-null once this user has a check-in for this session, either loaded from the CheckIN
	 * table in onCreateView or created after a check-in reply.
	 */
	private CheckIn ckin;
	
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);
	};
	
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

   }

   /**
    * The fragment must be created with an arguments bundle, because getArguments is used without a
    * null check. Binding and listener setup must finish before showScreen, whose post step writes
    * into these views.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.session, container, false);
       // One loader per view creation, shared by every speaker and attendee row that has an image
       // URL.
       imageLoader = new ImageLoader(getActivity());
       Bundle bundle = getArguments();

       if (bundle.containsKey("topicID")) {
           topicID = bundle.getString("topicID");
       }

       if (bundle.containsKey("nextLevel")) {
           // containsKey was checked first, so the false default only matters if the key holds a
           // value that is not a boolean.
           nextLevel = bundle.getBoolean("nextLevel", false);
       }
       
       if (bundle.containsKey("ComingFrom")) {
    	   comingFrom= bundle.getString("ComingFrom");
       }
       
       // Keys and values pair by position in the CheckIN lookup: the user, the session (as confid)
       // and the current event.
       String[] keys={"userid","confid","EventID"};
       String[] values={util.userid,topicID , util.currentevents.EventID};
       try{
       // Any failure in the lookup is printed and leaves ckin null, so the button then reads
       // Check-in.
       Cursor cur=util.getMyDbHelper().getQuery("CheckIN", keys, values);
       if(cur.moveToFirst()){
    	   ckin=new CheckIn(cur);
       }
       }catch(Exception e){
    	   e.printStackTrace();
       }
       btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
       button_doMore = (Button) view.findViewById(R.id.button_doMore);
       button_checkIn = (Button) view.findViewById(R.id.button_checkIn);
       // Both action buttons start hidden; their text and background are still kept in step with
       // ckin.
       button_checkIn.setVisibility(View.GONE);
       button_doMore.setVisibility(View.GONE);
       // This first label comes from the local record only. showScreen's post step repeats the
       // same choice, and checkInFunction updates it after a server reply.
       if(ckin!=null){
    	   button_checkIn.setBackgroundResource(R.drawable.button_medium_disabled);
           button_checkIn.setText("Checked-in");
       }else{
    	   button_checkIn.setBackgroundResource(R.drawable.button_medium);
           button_checkIn.setText("Check-in");
       }
       rl_calendar = (RelativeLayout) view.findViewById(R.id.rl_calendar);
       tv_name = (TextView) view.findViewById(R.id.tv_name);
       tv_time = (TextView) view.findViewById(R.id.tv_time);
       tv_location = (TextView) view.findViewById(R.id.tv_location);
       txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
       txt_topHeading.setText("Conference");

       tv_desc = (WebView) view.findViewById(R.id.tv_desc);
       txt_subHeader = (TextView) view.findViewById(R.id.txt_subHeader);
       txt_subHeader2 = (TextView) view.findViewById(R.id.txt_subHeader2);

       speaker_list = (LinearLayout) view.findViewById(R.id.speaker_list);
       delegate_list = (LinearLayout) view.findViewById(R.id.atnd_list);

       rl_speakerList = (RelativeLayout) view.findViewById(R.id.rl_speakerList);
       rl_attendeeList = (RelativeLayout) view.findViewById(R.id.rl_attendeeList);
       
       rl_sponsorlogo = (RelativeLayout) view.findViewById(R.id.rl_sponsorlogo);
       logsponsorlogo = (ImageView) view.findViewById(R.id.sponsorlogo);
       tv_sponsorlogo = (TextView) view.findViewById(R.id.tv_sponsorlogo);
       tv_sponsorlogo.setVisibility(View.GONE);
       rl_resource_list = (RelativeLayout) view.findViewById(R.id.rl_resource_list);
       tv_resource = (TextView) view.findViewById(R.id.tv_resource);
       ll_resource_list = (LinearLayout) view.findViewById(R.id.ll_resource_list);
       
       
       btn_right = (ImageView) view.findViewById(R.id.btn_right);
       // The bookmark toggle is hidden, but its icon still shows whether favAgenda contains
       // topicID.
       btn_right.setVisibility(View.GONE);
       if (util.currentevents.favAgenda.containsKey(topicID)) {
           btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
       } else {
           btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);
       }
       // Toggles topicID in the shared favAgenda map, using topicID as both key and value, and
       // logs the change with the session title. Because it reads conference.Title, it depends on
       // showScreen's post step having set conference.
       btn_right.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {
               if (util.currentevents.favAgenda.containsKey(topicID)) {
                   MyApplication.getGaTracker()
                           .set("&el",
                                   "Bookmark Removed For  " + conference.Title);
                   MyApplication.getGaTracker().send(
                           MapBuilder.createAppView().build());
                   util.currentevents.favAgenda.remove(topicID);
                   btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);

               } else {
                   MyApplication.getGaTracker().set("&el",
                           "Bookmark Added For  " + conference.Title);
                   MyApplication.getGaTracker().send(
                           MapBuilder.createAppView().build());
                   util.currentevents.favAgenda.put(topicID, topicID);
                   btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
               }

           }
       });
       // Sends the field conference to the calendar export. That field is null until the
       // background lookup has finished.
       rl_calendar.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {
               System.out
                       .println("================ Clicked on Calender ==============");
               addEventToCalender(conference);

           }
       });
       // A userid of "0" means no one is logged in. LoginFrom records which action to resume and
       // the login screen opens; when showScreen runs again with a real user and a matching
       // LoginFrom, it runs the action.
       button_doMore.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {
               if (util.userid.equalsIgnoreCase("0")) {
                   util.LoginFrom = "ConferenceD_DoMore";
                   util.startFragment(getActivity(), new LoginFragment(),
                           true);

               } else {
                   doMore(conference.isQAEnabled());
               }

           }
       });
       // Same login gate as the do-more button, but the resume marker is "ConferenceD_CheckIn".
       button_checkIn.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {
               if (util.userid.equalsIgnoreCase("0")) {
                   util.LoginFrom = "ConferenceD_CheckIn";
                   util.startFragment(getActivity(), new LoginFragment(),
                           true);

               } else {
                   checkInFunction();
               }

           }
       });

       // Starts the background lookup; time, title, lists and resources fill in later, when its
       // post step runs.
       showScreen(view);

       branding(view);
       return view;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
   }

   @Override
   public void onStart() {
       super.onStart();
   }

   @Override
   public void onResume() {
       super.onResume();
   }

   @Override
   public void onPause() {
       super.onPause();
   }

   @Override
   public void onStop() {
       super.onStop();
   }

   @Override
   public void onDestroyView() {
       super.onDestroyView();
   }

   /**
    * Removes the speaker rows and empties speakerList; attendee rows and delegetList are left as
    * they are.
    */
   @Override
   public void onDestroy() {
       speaker_list.removeAllViewsInLayout();
       speakerList.clear();
       super.onDestroy();
   }

   @Override
   public void onDetach() {
       super.onDetach();
   }
   
   
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		view.findViewById(R.id.txt_subHeader).setBackgroundColor(ev.getHeaderBar());
		view.findViewById(R.id.txt_subHeader2).setBackgroundColor(ev.getHeaderBar());
		view.findViewById(R.id.txt_subHeader1).setBackgroundColor(ev.getHeaderBar());
        view.findViewById(R.id.tv_resource).setBackgroundColor(ev.getHeaderBar());
		tv_name.setTextColor(ev.getFont("FF"));
		if (!util.isTablet) {
           btn_sliding.setVisibility(View.VISIBLE);
           btn_sliding.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                   ((MainSliding_Activity) getActivity()).sm
                           .toggle();
               }
           });
       }
	}
	
	/**
	 * Finds the session and its people in the cached lists during the background step, then builds
	 * every content section in the post step, ending with the resource links from prepList.
	 */
	private void showScreen(final View vw) {
		// Constructing the subclass is the only step taken here to run the work; no start call
		// follows.
		new ProgressThreadClass(getActivity()) {
			ArrayList<Conference> conList; // no "= null": doinBackground may set it before this initializer would run
			public void onPostExecute() {
				// conList stays null when topicID is null or no cached Conference matches. Nothing
				// is filled in that case, and prepList's query fails on the null conference inside
				// its own try block.
				if (conList != null && conList.size() > 0) {
					conference = conList.get(0);

					if (conference != null) {
						// For StartTime S, EndTime E and a StartDate, the text becomes "S - E,
						// <reformatted date>". A blank end gives "S, <date>", and blank times
						// leave only the date.
						String time = "";
						
						if (conference.StartTime != null
								&& conference.StartTime.trim().length() > 0) {
							time += conference.StartTime;
						}
						if (conference.EndTime != null
								&& conference.EndTime.trim().length() > 0) {
							if (time.length() > 0) {
								time += " - ";
							}
							time += conference.EndTime;
						}

						if (conference.StartDate != null
								&& conference.StartDate.trim().length() > 0) {
							if (time.length() > 0) {
								time += ", ";
							}
				
							try {
								// A StartDate stored as "dd MMM yyyy" is shown as "MMMM dd, yyyy",
								// so the short month becomes the full name. Month names are parsed
								// in English and printed in the device's default locale. If parsing fails,
								// the ", " separator has already been added and no date follows
								// it.
								time+=new SimpleDateFormat("MMMM dd, yyyy").format(new SimpleDateFormat(
										"dd MMM yyyy", Locale.ENGLISH).parse(conference.StartDate.trim()));
								
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
						}
						tv_time.setText(time);

						// Title is trimmed without a null check, so a matched session must have a
						// Title.
						tv_name.setText("" + conference.Title.trim());

						// A blank Location leaves tv_location with whatever text the layout gives
						// it.
						if (conference.Location != null
								&& conference.Location.trim().length() > 0) {
							tv_location
									.setText("" + conference.Location.trim());
						}

						// The details are HTML. JavaScript is enabled, and links opened inside
						// load in this same WebView through MyWebViewClient. Without details the
						// WebView is removed from the layout.
						if (conference.ConferenceDetails != null && conference.ConferenceDetails.trim().length()>0){
						    MyWebViewClient mWebClient = new MyWebViewClient();
			            	tv_desc.getSettings()
	                        .setBuiltInZoomControls(false);
	                        tv_desc.setWebViewClient(mWebClient);
	                        tv_desc.getSettings().setJavaScriptEnabled(true);
	                        tv_desc.getSettings().setSupportZoom(false);
	                        tv_desc.getSettings()
	                                .setUserAgentString(
	                                        "Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
	                        // Uses an empty base URL and no history URL; the markup is trimmed
	                        // before loading.
	                        tv_desc.loadDataWithBaseURL("", conference.ConferenceDetails.trim(), "text/html","utf-8", null);					
						}
						else{
						    tv_desc.setVisibility(View.GONE);	
						}
						// Repeats the label choice from onCreateView, based on the same ckin
						// field.
						if(ckin!=null){
					    	   button_checkIn.setBackgroundResource(R.drawable.button_medium_disabled);
					           button_checkIn.setText("Checked-in");
					       }else{
					    	   button_checkIn.setBackgroundResource(R.drawable.button_medium);
					           button_checkIn.setText("Check-in");
					       }
						
			            // The analytics screen name is the session title followed by " : Agenda".
			            MyApplication.getGaTracker().set(
									"&cd", conference.Title + " : Agenda");

							MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
						
						
					}

					// The speaker section appears only when the session lists speaker ids and at
					// least one id matched a cached Speaker. Ids with no match are dropped without
					// notice.
					if (conference.Speakers != null
							&& conference.Speakers.trim().length() > 0						
							&& speakerList != null
							&& speakerList.size() > 0) {
						speaker_list.setVisibility(View.VISIBLE);
						rl_speakerList.setVisibility(View.VISIBLE);
						txt_subHeader.setText("Speakers(" + speakerList.size() + ")");
						// Sorts by SpeakerName ignoring case, so every matched speaker needs a
						// non-null SpeakerName here.
						Collections.sort(speakerList, new Comparator<Speaker>() {
							@Override
							public int compare(Speaker lhs, Speaker rhs) {
								return lhs.SpeakerName.compareToIgnoreCase(rhs.SpeakerName);
							}
		                });
						for (final Speaker speaker : speakerList) {
							// Each row is inflated from row_speaker without a parent, so the row's
							// root layout params from the XML are not applied; addView supplies
							// defaults.
							View convertView = ((LayoutInflater) (getActivity()).getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_speaker,null);
							convertView.setTag(speaker);

							TextView txtName = (TextView) convertView.findViewById(R.id.id_txtview1);
							TextView txtDesignation = (TextView) convertView.findViewById(R.id.id_txtview2);
							TextView txtCompany = (TextView) convertView.findViewById(R.id.id_txtview3);
							ImageView imgView = (ImageView) convertView.findViewById(R.id.id_image1);

							// Drill-down rules: if nextLevel is false, or comingFrom is
							// "SPKRDETAIL", the row gets no arrow and no handler. Otherwise a tap
							// opens SpeakerDetailFragment with nextLevel false and ComingFrom
							// "ConferenceD", so the next screen does not link back again.
							if (nextLevel) {
								if(comingFrom.equalsIgnoreCase("SPKRDETAIL")){
									ImageView imgv = (ImageView) convertView.findViewById(R.id.id_imgview1);
									imgv.setVisibility(View.INVISIBLE);
								}else{
								ImageView imgv = (ImageView) convertView.findViewById(R.id.id_imgview1);
								imgv.setVisibility(View.VISIBLE);
								convertView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {

										// Reads the speaker back from the row's tag, which setTag
										// stored when the row was built.
										Speaker speaker = (Speaker) v.getTag();
										Bundle bnd = new Bundle();
										bnd.putString("SpeakerID", speaker.getSpeakerID());
										bnd.putBoolean("nextLevel", false);
										bnd.putString("ComingFrom", "ConferenceD");

						         		util.startFragment(ConferenceDetailsFragment.this, new SpeakerDetailFragment(), bnd);
									}
								});
								}
							} else {							
								ImageView imgv = (ImageView) convertView.findViewById(R.id.id_imgview1);
								imgv.setVisibility(View.INVISIBLE);
							}

							// A null or blank name shows as an empty string; designation and
							// company below follow the same rule.
							String temp = "";
							if (speaker.getSpeakerName() != null
									&& speaker.getSpeakerName().trim().length() > 0) {
								temp = speaker.getSpeakerName();
							}

							txtName.setText(temp);

							txtName.setTextColor(util.currentevents.Branding.getFont("FF"));

							if (speaker.getDesignation() != null
									&& speaker.getDesignation().trim().length() > 0) {
								txtDesignation.setText(speaker
										.getDesignation());
							} else {
								txtDesignation.setText("");
							}

							if (speaker.getCompany() != null
									&& speaker.getCompany().trim().length() > 0) {
								txtCompany.setText(speaker.getCompany());
							} else {
								txtCompany.setText("");
							}

							if (speaker.SpeakerImage != null
									&& speaker.SpeakerImage.trim().length() > 0) {
								// ImageLoader fills imgView from the image URL. Rows with no URL
								// get the noimage drawable instead.
								imageLoader.DisplayImage(speaker.SpeakerImage, imgView);
							} else {
								imgView.setImageResource(R.drawable.noimage);
							}
							speaker_list.addView(convertView);
						}
					}

					// Gated on the session's Attendee id string. Only delegates whose
					// HideFromAttendeeList equals "false" ignoring case are shown, so "true" or
					// any other text hides the delegate. A null value in that field would throw
					// here.
					if (conference.Attendee != null
							&& conference.Attendee.trim().length() > 0) {
						ArrayList<Delegate> delegetList_filtered = new ArrayList<Delegate>();
						for(Delegate dgt:delegetList){
							if(dgt.HideFromAttendeeList.equalsIgnoreCase("false")){
								delegetList_filtered.add(dgt);
							}
						}
						System.out.println("confd frag delegetList: "+delegetList.size());
						System.out.println("confd frag delegetList_filtered: "+delegetList_filtered.size());
						// The header count is the filtered size. For example, 5 matched delegates
						// with 2 hidden gives "Attendee(3)", and only those 3 rows are built.
						if (delegetList_filtered  != null && delegetList_filtered.size() > 0) {
							delegate_list.setVisibility(View.VISIBLE);
							rl_attendeeList.setVisibility(View.VISIBLE);
							txt_subHeader2.setText("Attendee("
									+ delegetList_filtered.size() + ")");
							// Sorts by UserName ignoring case, so each shown delegate needs a
							// non-null UserName.
							Collections.sort(delegetList_filtered, new Comparator<Delegate>() {
								@Override
								public int compare(Delegate lhs, Delegate rhs) {
									return lhs.UserName.compareToIgnoreCase(rhs.UserName);
								}
			                });
							for (final Delegate delgt : delegetList_filtered ) {

								View convertView = ((LayoutInflater) (getActivity()).getSystemService(
														getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_speaker, null);
								convertView.setTag(delgt);

								TextView txtName = (TextView) convertView.findViewById(R.id.id_txtview1);
								TextView txtDesignation = (TextView) convertView.findViewById(R.id.id_txtview2);
								TextView txtCompany = (TextView) convertView.findViewById(R.id.id_txtview3);
								ImageView imgView = (ImageView) convertView.findViewById(R.id.id_image1);

								if (nextLevel) {
									ImageView imgv = (ImageView) convertView.findViewById(R.id.id_imgview1);
									imgv.setVisibility(View.VISIBLE);
									// Opens DelegateDetailFragment keyed by the delegate's
									// InstanceId; unlike speaker rows, comingFrom plays no part
									// here.
									convertView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											Delegate delgt = (Delegate) v.getTag();
											
											Bundle bnd = new Bundle();
											bnd.putString("InstanceId", delgt.InstanceId);
											util.startFragment(ConferenceDetailsFragment.this, new DelegateDetailFragment(), bnd);
										}
									});

								} else {
									ImageView imgv = (ImageView) convertView.findViewById(R.id.id_imgview1);
									imgv.setVisibility(View.INVISIBLE);
								}

								String temp = "";
								if (delgt.getUserName() != null && delgt.getUserName().trim().length() > 0) {
									temp = delgt.getUserName();
								}

								txtName.setText(temp);

								txtName.setTextColor(util.currentevents.Branding.getFont("FF"));

								if (delgt.getDesignation() != null && delgt.getDesignation().trim().length() > 0) {
									txtDesignation.setText(delgt.getDesignation());
								} else {
									txtDesignation.setText("");
								}

								if (delgt.getCompany() != null && delgt.getCompany().trim().length() > 0) {
									txtCompany.setText(delgt.getCompany());
								} else {
									txtCompany.setText("");
								}

								if (delgt.UserImage != null && delgt.UserImage.trim().length() > 0) {
									imageLoader.DisplayImage(delgt.UserImage, imgView);
								} else {
									imgView.setImageResource(R.drawable.noimage);
								}
								delegate_list.addView(convertView);
							}
						}
					}

				}
				// Runs at the end of every post step, whether or not the session was found.
				prepList();
			}

			// Matches topicID against each cached Conference, stops at the first match, and
			// resolves that session's comma-separated Speakers and Attendee id strings into
			// objects from the event's lists.
			public void doinBackground() {
				if (topicID != null) {
					// Cleared first, so a repeat lookup does not add entries on top of earlier
					// results.
					delegetList.clear();
					speakerList.clear();
					for (Conference con : util.currentevents.listconf) {
						// InstanceId is turned into text for an exact match. For example,
						// InstanceId 42 matches topicID "42" but not " 42", because topicID is not
						// trimmed.
						String temp=new StringBuilder(String.valueOf(con.getInstanceId())).toString();
						if (temp.equals(topicID)) {
							conList = new ArrayList<Conference>();
							conList.add(con);
							// Speakers and Attendee must be non-null here, since split is called
							// on both. Each id is trimmed, so "3, 7" matches speaker ids 3 and 7.
							String[] speakerIDs = con.Speakers.split(",");
							for (String s : speakerIDs) {
								for (Speaker spkr : util.currentevents.listspeaker) {
									
									if (s.trim().equals(new StringBuilder(String.valueOf(spkr.getSpeakerID())).toString())) {
										speakerList.add(spkr);
										// break keeps the first cached speaker for each id. A
										// duplicate id such as "3,3" still adds that speaker
										// twice.
										break;
									}

								}

							}
							// Attendee ids are trimmed and compared directly with each Delegate's
							// InstanceId, again keeping the first match per id.
							for (String a : con.Attendee.split(",")) {
								for (Delegate dgt : util.currentevents.listdelegate) {
									if (a.trim().equals(dgt.InstanceId)) {
										delegetList.add(dgt);
										break;
									}
								}
							}
							break;
						}
					}
					
				}
			}
		};
		// Runs right after the background work is created, not from onPostExecute, and clears
		// LoginFrom so a resumed action fires only once. doMore reads conference straight away.
		if (util.LoginFrom.equalsIgnoreCase("ConferenceD_DoMore")
				&& !util.userid.equalsIgnoreCase("0")) {
			util.LoginFrom = "";
			doMore(conference.isQAEnabled());
		} else if (util.LoginFrom.equalsIgnoreCase("ConferenceD_CheckIn")
				&& !util.userid.equalsIgnoreCase("0")) {
			util.LoginFrom = "";
			checkInFunction();
		}

	}
	
	/**
	 * Lists the resource tab types that have at least one resource for this session and adds a row
	 * for each, which opens ResourceDetailsFragment.
	 */
	private void prepList() {
		if (arr_childFinal == null) {
			arr_childFinal = new ArrayList<Child>();
		} else {
			arr_childFinal.clear();
		}
		Cursor cursor = null;
		try {
			// Selects LayoutTab rows for this event with LayoutFor '12' whose ID appears as a
			// ResourceType among Resource rows with this event, this session's InstanceMapID and
			// EntityTypeID '2'. The three ? bind, in order, to EventID, EventID and the session
			// InstanceId.
			String querySub = "Select DISTINCT(ID), TabText, LayoutFor, DisplayOrder from LayoutTab Where EventID=?"
					+ " and LayoutFor='12' and ID in (Select DISTINCT(ResourceType) from Resource Where EventID=?"
					+ " and InstanceMapID=? and EntityTypeID='2')" ;
			String eventId = String.valueOf(UtilClass.getInstance().currentevents.EventID);
			String[] queryArgs = { eventId, eventId,
					String.valueOf(conference.InstanceId) };

			System.out.println("Confrnc querySub: "+querySub);
			cursor = UtilClass.getInstance().getMyDbHelper().getDatabase()
							.rawQuery(querySub, queryArgs);
			// No resource rows: leave the resource section as it is
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			// Each row becomes a Child built with the same 12 that the query uses as its LayoutFor
			// filter; setObject reads the cursor's current row.
			do {
				Child chld = new Child(12);
				chld.setObject(cursor);
				arr_childFinal.add(chld);
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Rows are added to ll_resource_list without clearing it first, so each prepList run
		// appends after any rows already there.
		if (arr_childFinal.size() > 0) {
			rl_resource_list.setVisibility(View.VISIBLE);
			tv_resource.setVisibility(View.VISIBLE);
			for (Child ch : arr_childFinal) {
				final View vw = ((LayoutInflater) (getActivity()).getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_resources,null);
				TextView tv_name = (TextView) vw.findViewById(R.id.txt_row);
				tv_name.setText(ch.TabText);
				
				tv_name.setTextColor(getResources().getColor(R.color.black));
				ImageView img_icon = (ImageView) vw.findViewById(R.id.img_icon);
				img_icon.setVisibility(View.GONE);
				ImageView img_arrow = (ImageView) vw.findViewById(R.id.img_arrow);
				img_arrow.setVisibility(View.VISIBLE);
				
				vw.setTag(ch);
				vw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Child conf = (Child) v.getTag();

						Bundle args = new Bundle();
						// ChildID is the tab ID as text and TITLE is its label. The fragment is
						// started through the activity here, not through this fragment as the
						// people rows are.
						args.putString("ChildID", "" + conf.ID);
						args.putString("TITLE", "" + conf.TabText);
						UtilClass.getInstance().startFragment(getActivity(),
								new ResourceDetailsFragment(), args);

						System.out.println("clicked ChildID: "+conf.ID);
					}
				});
				ll_resource_list.addView(vw);

			}
		}else{
			// Reached only when an exception stopped the query before any row was added. An empty
			// result returns earlier and leaves visibility unchanged.
			rl_resource_list.setVisibility(View.GONE);	
			tv_resource.setVisibility(View.GONE);

			
			}
	}
    
    /**
     * Refuses a second check-in when ckin is set. Otherwise, if the network is up, it sends
     * SessionCheckInUser for this event, session and user, then records the result.
     */
    private void checkInFunction(){
    	if (ckin != null) {
            Toast.makeText(getActivity(), "Already  checked In",
                    Toast.LENGTH_LONG).show();
        } else {
            MyApplication
                    .getGaTracker()
                    .set("&el", "Session Checkin For " + topicID);
            MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
            // Without a network only a toast is shown; no request is sent and ckin stays null.
            if (UtilClass.isNetworkAvailable(getActivity())) {
                new ProgressThreadClass(getActivity()) {
                    Object obj; // no "= null": the reply may arrive before an initializer would run

                    public void onPostExecute() {
                        try {
                            // A null reply goes to the catch block and shows the generic check-in
                            // error toast.
                            if (obj == null) {
                                throw new Exception();
                            } else {
                                SessionCheckInUserResult sessionCheckInUserResult = (SessionCheckInUserResult) obj;
                                // ckin is set and the button changes to Checked-in before
                                // IsSuccess is read. The CheckIN row is written only when
                                // IsSuccess is "1", and onCreateView restores its state from that
                                // table.
                                ckin = new CheckIn(util.userid, topicID);
                                if (ckin != null) {
                    			       button_checkIn.setBackgroundResource(R.drawable.button_medium_disabled);
                    		           button_checkIn.setText("Checked-in");
                    		       }else{
                    		    	   button_checkIn.setBackgroundResource(R.drawable.button_medium);
                    		           button_checkIn.setText("Check-in");
                    		       }
                                if (sessionCheckInUserResult.IsSuccess.equalsIgnoreCase("1")) {
                                    MyApplication
                                            .getGaTracker()
                                            .set("&cd",
                                                    "Checkin Successful For "
                                                            + topicID);
                                    MyApplication.getGaTracker().send(
                                            MapBuilder.createAppView().build());
                                   // Stores this check-in with the current EventID in the table
                                   // that onCreateView queries by userid, confid and EventID.
                                   util.getMyDbHelper().getDatabase().insert("CheckIN", null, ckin.getContentValue(util.currentevents.EventID));
                                }
                                // The server's Message is shown for success and failure alike.
                                Toast.makeText(
                                        getActivity(),
                                        sessionCheckInUserResult.Message,
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getActivity(),
                                    "Error Occured during checkIn",
                                    Toast.LENGTH_LONG).show();
                        }

                    }

                    // Sends EventID, topicID and userid. genCall's result, which may be null, goes
                    // into obj for onPostExecute.
                    public void doinBackground() {
                        WebserviceCall wsc = new WebserviceCall();

                        obj = wsc.genCall(WebServiceMethod.SessionCheckInUser,
                                SessionCheckInUserResult.class,
                                new RequestSessionCheckInUser(util.currentevents.EventID,
                                        topicID, util.userid));
                    }
                };
            } else {
                Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG)
                        .show();
            }

        }
    }

   /**
    * Opens the action dialog. Vote and rate show only when conference enables them, and Q&A
    * follows the isQA argument. Cancel and bookmark have no visibility set here, so the layout
    * decides.
    */
   private void doMore(boolean isQA) {
       final Dialog dialog = new Dialog(getActivity());
       dialog.setContentView(R.layout.dialog_domore);
       View btn_cancel = dialog.findViewById(R.id.btn_cancel);
       View btn_vote = dialog.findViewById(R.id.btn_vote);
       View btn_qa = dialog.findViewById(R.id.btn_qa);
       View btn_rate = dialog.findViewById(R.id.btn_rate);
       View btn_bkmrk = dialog.findViewById(R.id.btn_bkmrk);
	   if (conference.isVotingEnabled()) {
           btn_vote.setVisibility(View.VISIBLE);
       } else {
           btn_vote.setVisibility(View.GONE);
       }
       if (isQA) {
           btn_qa.setVisibility(View.VISIBLE);
       } else {
           btn_qa.setVisibility(View.GONE);
       }
       if (conference.isRatingEnabled()) {
           btn_rate.setVisibility(View.VISIBLE);
       } else {
           btn_rate.setVisibility(View.GONE);
       }
       
       btn_cancel.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.cancel();
           }
       });
       // Opens WebFragment on a voting page built from BaseURL, with query values evid (event),
       // uid (user), sid (this session) and langid=1. Then it closes the action dialog.
       btn_vote.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {
               Bundle bnd = new Bundle();
               bnd.putString("TITLE", "Vote");
               bnd.putString(
                       "URL",
                       UtilClass.BaseURL + "votingquestion.aspx?evid="
                               + util.currentevents.EventID + "&uid="
                               + util.userid + "&sid=" + topicID
                               + "&langid=1");
               util.startFragment(ConferenceDetailsFragment.this,
                       new WebFragment(), bnd);

               dialog.cancel();
           }
       });
       // The action dialog is not closed in either branch. Without a network it shows a toast and
       // calls doMore(false), which opens a second action dialog without the Q&A button.
       btn_qa.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {
               if (UtilClass.isNetworkAvailable(getActivity())) {
                   QADialog();
               }

               else {
                   Toast.makeText(
                           getActivity(),
                           "Please check you network Connection.Can't fetch the QA time.",
                           Toast.LENGTH_LONG).show();
                   doMore(false);
               }

           }
       });

       // Closes the action dialog before opening the rating dialog, so only one is on screen.
       btn_rate.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {
               dialog.cancel();
               showRateDialog();

           }
       });

       // Opens the bookmark screen only if at least one of the four favourite maps (agenda,
       // delegate, speaker, exhibitor) has an entry. The dialog closes either way.
       btn_bkmrk.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {
               if (((util.currentevents.favAgenda.size() <= 0)
                       && (util.currentevents.favDelegate.size() <= 0)
                       && (util.currentevents.favSpeaker.size() <= 0) && (util.currentevents.favExhibitor
                           .size() <= 0))) {
                   Toast.makeText(getActivity(), "No Bookmark found",
                           Toast.LENGTH_LONG).show();
               } else {
                   util.startFragment(ConferenceDetailsFragment.this,
                           new BookMarkFragment());

               }
               dialog.cancel();

           }
       });
       dialog.show();

   }

   /**
    * Five star buttons set rating from 1 to 5 and shade the stars up to the one chosen. Submit
    * sends the rating and an optional comment through SessionRating.
    */
   protected void showRateDialog() {
       // -1 means no star has been picked; submit refuses to send until a star sets a value from 1
       // to 5.
       rating = -1;
       final Dialog ratingDialog = new Dialog(getActivity());
       ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       ratingDialog.setContentView(R.layout.rating);
       ratingDialog.show();
       MyApplication.getGaTracker().set("&cd",
               "Start session rating");
       MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

       final EditText id_edittxtrating = (EditText) ratingDialog.findViewById(R.id.id_edittxtrating);

       // Submit stays enabled the whole time; the rating == -1 check at submit time is what blocks
       // an empty rating.
       ratingDialog.findViewById(R.id.id_btnsubmit).setEnabled(true);

       // Star n shows buttons 1 to n as pressed and the rest as plain, then sets rating to n. For
       // example, star 3 gives three pressed stars and rating 3; the other four handlers follow
       // the same pattern.
       ratingDialog.findViewById(R.id.id_btnrating1).setOnClickListener(
               new OnClickListener() {
                   public void onClick(View v) {
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating1))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating2))
                               .setBackgroundResource(R.drawable.btnratingstar);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating3))
                               .setBackgroundResource(R.drawable.btnratingstar);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating4))
                               .setBackgroundResource(R.drawable.btnratingstar);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating5))
                               .setBackgroundResource(R.drawable.btnratingstar);
                       ratingDialog.findViewById(R.id.id_btnsubmit)
                               .setEnabled(true);
                       rating = 1;
                   }
               });
       ratingDialog.findViewById(R.id.id_btnrating2).setOnClickListener(
               new OnClickListener() {
                   public void onClick(View v) {
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating1))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating2))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating3))
                               .setBackgroundResource(R.drawable.btnratingstar);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating4))
                               .setBackgroundResource(R.drawable.btnratingstar);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating5))
                               .setBackgroundResource(R.drawable.btnratingstar);
                       ratingDialog.findViewById(R.id.id_btnsubmit)
                               .setEnabled(true);
                       rating = 2;
                   }
               });
       ratingDialog.findViewById(R.id.id_btnrating3).setOnClickListener(
               new OnClickListener() {
                   public void onClick(View v) {
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating1))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating2))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating3))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating4))
                               .setBackgroundResource(R.drawable.btnratingstar);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating5))
                               .setBackgroundResource(R.drawable.btnratingstar);
                       ratingDialog.findViewById(R.id.id_btnsubmit)
                               .setEnabled(true);
                       rating = 3;
                   }
               });
       ratingDialog.findViewById(R.id.id_btnrating4).setOnClickListener(
               new OnClickListener() {
                   public void onClick(View v) {
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating1))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating2))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating3))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating4))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating5))
                               .setBackgroundResource(R.drawable.btnratingstar);
                       ratingDialog.findViewById(R.id.id_btnsubmit)
                               .setEnabled(true);
                       rating = 4;
                   }
               });
       ratingDialog.findViewById(R.id.id_btnrating5).setOnClickListener(
               new OnClickListener() {
                   public void onClick(View v) {
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating1))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating2))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating3))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating4))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ((Button) ratingDialog.findViewById(R.id.id_btnrating5))
                               .setBackgroundResource(R.drawable.btnratingstarpressed);
                       ratingDialog.findViewById(R.id.id_btnsubmit)
                               .setEnabled(true);
                       rating = 5;
                   }
               });

       ratingDialog.findViewById(R.id.id_btncancel).setOnClickListener(
               new OnClickListener() {
                   public void onClick(View v) {
                       ratingDialog.dismiss();
                   }
               });

       // Checks for a chosen star first, then the network. The request runs only when both checks
       // pass.
       ratingDialog.findViewById(R.id.id_btnsubmit).setOnClickListener(
               new OnClickListener() {
                   public void onClick(View v) {
                       if (rating == -1) {
                           Toast.makeText(getActivity(), "Please give some rate",
                                   Toast.LENGTH_SHORT).show();
                       } else {
                           if (!UtilClass.isNetworkAvailable(getActivity())) {
                               Toast.makeText(getActivity(), R.string.nonet,
                                       Toast.LENGTH_SHORT).show();
                           } else {

                               new ProgressThreadClass(getActivity()) {
                                   private Object obj;

                                   @Override
                                   public void onPostExecute() {
                                       if (obj != null) {
                                           SessionRatingResult srr = (SessionRatingResult) obj;
                                           // Success "1" logs to analytics and closes the dialog,
                                           // and "-1" also closes it. Any other value keeps it
                                           // open so the user can try again. The server Message is
                                           // shown as a toast in every case.
                                           if (srr.Success.equals("1")) {
                                               MyApplication
                                                       .getGaTracker()
                                                       .set("&cd",
                                                               "Session rating successful");
                                               MyApplication
                                                       .getGaTracker()
                                                       .send(MapBuilder
                                                               .createAppView()
                                                               .build());
                                               ratingDialog.dismiss();
                                           }
                                           if (srr.Success.equals("-1"))
                                               ratingDialog.dismiss();
                                           Toast.makeText(getActivity(),
                                                   srr.Message, Toast.LENGTH_SHORT)
                                                   .show();
                                       } else {
                                           Toast.makeText(getActivity(),
                                                   R.string.error, Toast.LENGTH_SHORT)
                                                   .show();
                                       }

                                   }

                                   @Override
                                   public void doinBackground() {
                                       WebserviceCall wsc = new WebserviceCall();
                                       // rating and the comment text are read when the background
                                       // step runs, just after the submit click.
                                       obj = wsc.genCall(
                                               WebServiceMethod.SessionRating,
                                               SessionRatingResult.class,
                                               new RequestSessionRating(util.userid,
                                                       util.currentevents.EventID,
                                                       conference.InstanceId,
                                                       String.valueOf(rating),
                                                       id_edittxtrating.getText().toString()));
                                   }

                               };
                           }

                       }
                   }
               });

   }
   
   /**
    * Collects a question and posts it through PostQuestion. A blank message is refused, and the
    * dialog closes only when Success is "1".
    */
   private void QADialog() {
       Dialog dlg_msg = new Dialog(getActivity());
       dlg_msg.setContentView(R.layout.attendee_message);
       final EditText edittext = (EditText) dlg_msg
               .findViewById(R.id.id_edittxtmessage);

       Button canbtn = (Button) dlg_msg.findViewById(R.id.id_btncancel);
       Button subbtn = (Button) dlg_msg.findViewById(R.id.id_btnsubmit);

       MyApplication.getGaTracker().set("&cd",
               "Start for Q&A");
       MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
       // A final alias that the anonymous listeners below can capture.
       final Dialog dlg = dlg_msg;

       canbtn.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               dlg.cancel();
           }
       });
       subbtn.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {

               // Trimmed before the length check, so a message of only spaces counts as empty, but
               // the untrimmed text is what gets posted.
               if (edittext.getText().toString().trim().length() == 0) {
                   Toast.makeText(getActivity(),
                           "Please write some message", Toast.LENGTH_LONG)
                           .show();
               } else {
                   if (!UtilClass.isNetworkAvailable(getActivity())) {
                       Toast.makeText(getActivity(), R.string.nonet,
                               Toast.LENGTH_LONG).show();
                   } else

                   {

                       new ProgressThreadClass(getActivity()) {
                           Object obj;

                           public void onPostExecute() {
                               if (obj != null) {
                                   QuestionPostingResult msg = (QuestionPostingResult) obj;
                                   // On any Success other than "1", the dialog stays open with the
                                   // typed text, and the server Message is still shown.
                                   if (msg.Success.equals("1")) {
                                       MyApplication
                                               .getGaTracker()
                                               .set("&cd",
                                                       "Question submitted successfully");
                                       MyApplication.getGaTracker().send(
                                               MapBuilder.createAppView().build());
                                       dlg.cancel();
                                   }
                                   Toast.makeText(getActivity(), msg.Message,
                                           Toast.LENGTH_LONG).show();

                               } else {
                                   Toast.makeText(getActivity(), R.string.error,
                                           Toast.LENGTH_LONG).show();
                               }
                           }

                           public void doinBackground() {

                               obj = PostQuestion(edittext
                                       .getText().toString());
                           }
                       };
                   }
               }
           }
       });

       dlg_msg.show();
   }

   /**
    * Sends the session InstanceId, the message, the poster's name as FirstName + " " + LastName,
    * and UserID. It returns genCall's result unchanged, which may be null; util.userInfo must be
    * set.
    */
   private Object PostQuestion(String message) {
       WebserviceCall wsc = new WebserviceCall();
       Object obj = wsc.genCall(WebServiceMethod.QuestionPosting,
               QuestionPostingResult.class, new QuestionPostingRequest(
                       conference.InstanceId, message, util.userInfo.FirstName
                               + " " + util.userInfo.LastName,
                       util.userInfo.UserID));
       return obj;
   }
   
   
   /**
    * Two paths by API level. Below 14 it inserts an event plus a reminder through the legacy
    * calendar provider. From 14 on it inserts the event values into CalendarContract.Events. Any exception
    * is caught and only printed, so a failure shows no toast.
    */
   void addEventToCalender(Conference conference) {

       try {
           if (Build.VERSION.SDK_INT < 14) {
               // Reminder rows go under the provider base found by getCalendarUriBase. If neither
               // probe answered, the base is null and the URI text begins with "null", so the
               // insert fails into the outer catch.
               Uri REMINDERS_URI = Uri.parse(getCalendarUriBase()
                       + "reminders");

               Uri newEvent = MakeNewCalendarEntry(conference);
               // reminder for the newly inserted event
               ContentValues values = new ContentValues();
               // event_id is the numeric last segment of the inserted event's URI, so the reminder
               // attaches to that new event. minutes 10 sets it ten minutes before the start.
               values.put("event_id",
                       Long.parseLong(newEvent.getLastPathSegment()));
               values.put("method", 1);
               values.put("minutes", 10);
               getActivity().getContentResolver().insert(
                       REMINDERS_URI, values);
               Toast.makeText(getActivity(), "Event Added to calander",
                       Toast.LENGTH_LONG).show();

           } else {
               try {
                   // Inserts into CalendarContract.Events in calendar id 1. No reminder row is
                   // added on this path, although HAS_ALARM is set.
                   getActivity().getContentResolver().insert(CalendarContract.Events.CONTENT_URI,
                   getContentValue(conference));

                   Toast.makeText(getActivity(), "Event Added to calander",
                           Toast.LENGTH_LONG).show();

               } catch (Exception ex) {
                   ex.printStackTrace();
               }

           }

       } catch (Exception e) {
           System.out.println("-------" + e);
       }
       

   }

   /**
    * Probes the older calendar authority first, then com.android.calendar, and returns the base of
    * the first one whose query gives a cursor, or null if neither does. Query exceptions are
    * swallowed, so a missing provider just moves on to the next probe. managedQuery leaves the
    * cursor for the activity to manage.
    */
   private String getCalendarUriBase() {
       String calendarUriBase = null;
       Uri calendars = Uri.parse("content://calendar/calendars");
       Cursor managedCursor = null;
       try {
           managedCursor = getActivity().managedQuery(calendars, null, null,
                   null, null);
       } catch (Exception e) {
       }
       if (managedCursor != null) {
           calendarUriBase = "content://calendar/";
       } else {
           calendars = Uri.parse("content://com.android.calendar/calendars");
           try {
               managedCursor = getActivity().managedQuery(calendars, null,
                       null, null, null);
           } catch (Exception e) {

           }
           if (managedCursor != null) {
               calendarUriBase = "content://com.android.calendar/";
           }
       }
       return calendarUriBase;
   }
   
   
/**
 * Keeps link navigation inside the description WebView: each URL is loaded in place, and returning
 * true tells WebView the load has been handled.
 */
public class MyWebViewClient extends WebViewClient{
	     
	     @Override
	     public boolean shouldOverrideUrlLoading(final WebView view, String url)
	     {
             view.loadUrl(url);
             return true;
	     }

	     @Override
	     public void onPageFinished(final WebView view, String url){      
	     }
	 }
   

/**
 * Builds the Events values for the API 14+ path: title, description, start and end in epoch
 * milliseconds, location, device time zone and HAS_ALARM 1, all in calendar 1.
 */
private ContentValues getContentValue(Conference conference){
	   ContentValues event = new ContentValues();
       // Concatenating with "" turns a null Title into the text "null" instead of throwing.
       event.put(CalendarContract.Events.TITLE, "" + conference.Title);
       event.put(CalendarContract.Events.CALENDAR_ID, 1);
       event.put(CalendarContract.Events.DESCRIPTION, ""+ conference.getConferenceDetails());
       Date sd = null;
       Date ed = null;
       // Date and time are joined and parsed together. For example, StartDate "<dd MMM yyyy>" plus
       // StartTime "09:00AM" is read as one instant in the default time zone. The same zone is
       // written to EVENT_TIMEZONE so DTSTART and DTEND are read consistently.
       SimpleDateFormat urdf = new SimpleDateFormat("dd MMM yyyy hh:mma", Locale.ENGLISH);
       try {
           sd = (urdf).parse(conference.StartDate + " "
                   + conference.StartTime);
           ed = (urdf).parse(conference.EndDate + " "
                   + conference.EndTime);
       } catch (ParseException e) {
           // A failed parse leaves sd or ed null. The getTime call below then throws, and
           // addEventToCalender's inner catch prints it with no toast.
           e.printStackTrace();
       }
       event.put(CalendarContract.Events.DTSTART, sd.getTime());
       event.put(CalendarContract.Events.DTEND, ed.getTime());
       event.put(CalendarContract.Events.EVENT_LOCATION, "" + conference.Location);
       event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
       event.put(CalendarContract.Events.HAS_ALARM, 1);

       return event;
   }
   
   
   /**
    * Legacy counterpart of getContentValue, with the same fields. It reads times with the 24-hour
    * pattern "dd MMM yyyy HH:mm" and inserts into the probed base plus "events". It returns the
    * new row's URI for the reminder step.
    */
   private Uri MakeNewCalendarEntry(Conference conference) {
       ContentValues event = new ContentValues();
       event.put(CalendarContract.Events.TITLE, "" + conference.Title);
       event.put(CalendarContract.Events.CALENDAR_ID, 1);
       event.put(CalendarContract.Events.DESCRIPTION, ""
               + conference.getConferenceDetails());
       Date sd = null;
       Date ed = null;
       SimpleDateFormat urdf = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
       try {
           sd = (urdf).parse(conference.StartDate + " "
                   + conference.StartTime);
           ed = (urdf).parse(conference.EndDate + " "
                   + conference.EndTime);
       } catch (ParseException e) {
           e.printStackTrace();
       }
       event.put(CalendarContract.Events.DTSTART, sd.getTime());
       event.put(CalendarContract.Events.DTEND, ed.getTime());
       event.put(CalendarContract.Events.EVENT_LOCATION, ""
               + conference.Location);
       event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone
               .getDefault().getID());
       event.put(CalendarContract.Events.HAS_ALARM, 1);

       // The insert returns the new row's URI. addEventToCalender parses that URI's last segment
       // as the event id for the reminder.
       Uri eventsUri = Uri.parse(getCalendarUriBase() + "events");
       Uri insertedUri = getActivity().getContentResolver().insert(eventsUri,
               event);
       return insertedUri;
   }
   
   /**
    * Replaces %, #, ' and ? with %25, %23, %27 and %3f; all other characters pass through
    * unchanged. For example, "50% off?" becomes "50%25 off%3f". The result is then loaded as UTF-8
    * HTML through loadData.
    */
   public static final void webViewLoadData(WebView web, String html) {
       final char[] chars=html.toCharArray();
       final StringBuilder buf=new StringBuilder(html.length());
       
       for (char c: chars){
           switch (c){
           case '%':
               // '%' is escaped too, so a literal percent sign in the HTML is not read as the
               // start of an escape sequence.
               buf.append("%25");
               break;
           case '#':
               buf.append("%23");
               break;
           case '\'':
               buf.append("%27");
               break;
           case '?':
               buf.append("%3f");
               break;
           default:
               buf.append(c);
           }
       }
       
       web.loadData(buf.toString(), "text/html", "utf-8");
   }
   
   
}
