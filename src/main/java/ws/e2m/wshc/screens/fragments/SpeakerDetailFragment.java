/*
 * Shows one speaker's profile. onCreateView binds the layout's views, reads SpeakerID and the
 * navigation flags from the fragment arguments, applies event branding, and builds a
 * ProgressThreadClass whose background step finds the speaker in the current event's speaker list.
 * When that step finishes, Initialize fills in the name, profile HTML, website, social links and
 * photo. It then builds date-sorted session rows and calls prepList, which queries the local
 * database for resource tabs mapped to the speaker. Speaker, session, favourite and branding data
 * all come from the shared UtilClass singleton's currentevents.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Layout;
import ws.e2m.wshc.models.Speaker;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

/**
 * Implements ChangeBrand through branding(View), which colours the header bars and wires the
 * sliding-menu button.
 */
public class SpeakerDetailFragment extends Fragment implements ChangeBrand
{

	private TextView id_speakername;
	private TextView id_desig;
	private TextView id_spkrcomp;
	private LinearLayout sessionlist;
	private WebView txt_profile;
	private TextView txt_profile_heading;
	private ImageView id_speaker_mage;
	private TextView txt_speaking_session;
	TextView tv_web;
	TextView txtview_web;
	private TextView topHeading, tv_resource;
	ProgressThreadClass prog_thread;
	ImageLoader imageLoader;
	private Button btn_twitter;

	private ImageView btn_right;

	private View view_social;
	private RelativeLayout rl_social;
	private ImageView img_fcbk;
	private Button btn_fcbk;
	private ImageView img_linkedin;
	private Button btn_linkedin;
	/**
	 * Resource tabs for this speaker, created on the first prepList call and cleared on later ones
	 * so rows are rebuilt from a fresh query.
	 */
	ArrayList<Child> arr_childFinal;

	private LinearLayout resourcelist;
	private LinearLayout ll_resource;
	private RelativeLayout rl_web;
	private LinearLayout ll_resource_list;
	UtilClass utilClass = UtilClass.getInstance();

	private EventBranding ev;

	/**
	 * Set by the background search and left null when no speaker ID matches, in which case
	 * Initialize leaves every view at its layout default.
	 */
	Speaker thisSpeaker = null;
	private String speakerID = "";
	/**
	 * Sessions of this speaker, filled in Initialize by matching conference InstanceIds against
	 * the speaker's Sessions string.
	 */
	ArrayList<Conference> confList = new ArrayList<Conference>();

	/**
	 * When false, session rows show no arrow and get no click handler, so the user cannot drill
	 * further from this screen.
	 */
	private boolean nextLevel = true;
	private boolean isConfClickable = true;
	/**
	 * Caller tag from the arguments; the value "ConferenceD", compared ignoring case, also
	 * disables session drill-down.
	 */
	String comingFrom = "";

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.speaker_profile, container, false);
		// The arguments bundle is read without a null check, so callers must always supply one
		// containing SpeakerID.
		Bundle bundle = getArguments();
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText(R.string.speaker_profile);
		id_speakername = (TextView) view.findViewById(R.id.id_speakername);
		id_desig = (TextView) view.findViewById(R.id.id_desig);
		id_spkrcomp = (TextView) view.findViewById(R.id.id_spkrcomp);
		txt_profile = (WebView) view.findViewById(R.id.txt_profile);
		txt_profile_heading = (TextView) view.findViewById(R.id.txt_profile_heading);
		id_speaker_mage = (ImageView) view.findViewById(R.id.id_speaker_mage);
		sessionlist = (LinearLayout) view.findViewById(R.id.sessionlist);
		txt_speaking_session = (TextView) view.findViewById(R.id.txt_speaking_session);
		tv_web = (TextView) view.findViewById(R.id.tv_web);
		rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
		txtview_web = (TextView) view.findViewById(R.id.txtview_web);

		ll_resource = (LinearLayout) view.findViewById(R.id.ll_resource);
		ll_resource_list = (LinearLayout) view.findViewById(R.id.ll_resource_list);
		tv_resource = (TextView) view.findViewById(R.id.tv_resource);

		btn_right = (ImageView) view.findViewById(R.id.btn_right);

		btn_right.setVisibility(View.GONE);

		view_social = (View) view.findViewById(R.id.view_social);
		rl_social = (RelativeLayout) view.findViewById(R.id.rl_social);
		btn_twitter = (Button) view.findViewById(R.id.btn_twitter);
		
		img_fcbk = (ImageView) view.findViewById(R.id.img_fcbk);
		btn_fcbk = (Button) view.findViewById(R.id.btn_fcbk);
		img_linkedin = (ImageView) view.findViewById(R.id.img_linkedin);
		btn_linkedin = (Button) view.findViewById(R.id.btn_linkedin);

		// speaker ID from the fragment arguments
		speakerID = bundle.getString("SpeakerID");
		if (speakerID != null)
		{
			speakerID.trim().length();
		}
		if(bundle.containsKey("ComingFrom"))
			comingFrom =bundle.getString("ComingFrom");
		
		
		// The bookmark icon mirrors whether favSpeaker holds this ID; the map stores the ID as
		// both key and value.
		if (utilClass.currentevents.favSpeaker.containsKey(speakerID))
			btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
		else
			btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);

		btn_right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Toggles membership in the shared favourites map and swaps the icon to match, so
				// each click flips the state.
				if (utilClass.currentevents.favSpeaker.containsKey(speakerID))
				{
					utilClass.currentevents.favSpeaker.remove(speakerID);
					btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);
				}
				else
				{
					utilClass.currentevents.favSpeaker.put(speakerID, speakerID);
					btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
				}
			}
		});

		// nextLevel keeps its default of true unless the caller passes the key explicitly.
		if (bundle.containsKey("nextLevel"))
		{
			nextLevel = bundle.getBoolean("nextLevel", false);
		}
		// The background step only locates the speaker; all view work runs in onPostExecute
		// through Initialize.
		prog_thread = new ProgressThreadClass(getActivity())
		{

			@Override
			public void onPostExecute()
			{
				Initialize();
			}

			@Override
			public void doinBackground()
			{
				// Linear scan keeping the first speaker whose ID equals the argument exactly;
				// trailing spaces would prevent a match.
				for (Speaker sp : utilClass.currentevents.listspeaker)
				{
					if (sp.getSpeakerID().equals(speakerID))
					{
						thisSpeaker = sp;
						break;
					}
				}
			}
		};

		// branding runs before the view is returned and sets ev, which Initialize later reads for
		// session title colours.
		branding(view);
		return view;
	}

	private void Initialize()
	{
		if (thisSpeaker != null)
		{
			imageLoader = new ImageLoader(getActivity());
			id_speakername.setText(thisSpeaker.getSpeakerName());
			id_desig.setText(thisSpeaker.getDesignation());
			id_spkrcomp.setText(thisSpeaker.getCompany());
			// Replaces the two-character sequence backslash-n, not real newlines, with <br> so the
			// stored text breaks lines inside the WebView.
			txt_profile.loadDataWithBaseURL(null, thisSpeaker.getSpeakerProfile().replace("\\n", "<br>"), "text/html", "UTF-8", null);
			// A profile whose HTML strips to blank text, such as "<p> </p>", hides both the
			// WebView and its heading.
			if (Html.fromHtml(thisSpeaker.getSpeakerProfile()).toString().trim().length() == 0)
			{
				txt_profile.setVisibility(View.GONE);
				txt_profile_heading.setVisibility(View.GONE);
			}

			// WEB
			website = thisSpeaker.Website;
			// The web row stays hidden unless the website is non-null and not just whitespace.
			if(website!=null && website.trim().length()>0)
			{
				tv_web.setVisibility(View.VISIBLE);
				rl_web.setVisibility(View.VISIBLE);
				txtview_web.setText("" + website);
				rl_web.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Bundle bnd = new Bundle();
						// The trimmed URL serves as both the page title and the address passed to
						// WebFragment.
						bnd.putString("TITLE", thisSpeaker.getWebsite().toString().trim());
						bnd.putString("URL", thisSpeaker.getWebsite().toString().trim());
						utilClass.startFragment(SpeakerDetailFragment.this, new WebFragment(), bnd);

					}
				});
			}
			

			// social
			if (thisSpeaker.getTwitter().trim().length() > 0 || thisSpeaker.getFacebook().trim().length() > 0 || thisSpeaker.getLinkedIn().trim().length() > 0)
			{
				// The social strip appears when any of the three links is non-empty; each button
				// and its icon is then shown only for its own non-empty link.
				view_social.setVisibility(View.VISIBLE);
				rl_social.setVisibility(View.VISIBLE);
				if (thisSpeaker.getTwitter().trim().length() > 0)
				{
					btn_twitter.setVisibility(View.VISIBLE);
					btn_twitter.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Opens the raw link with ACTION_VIEW; the helper is given a toast
							// message to use when the intent cannot be started.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisSpeaker.getTwitter().trim()));
							UtilClass.startActivityOrToast(getActivity(), intent, "Website not available", Toast.LENGTH_SHORT);
						}
					});
				}
				if (thisSpeaker.getFacebook().trim().length() > 0)
				{
					btn_fcbk.setVisibility(View.VISIBLE);
					img_fcbk.setVisibility(View.VISIBLE);
					btn_fcbk.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisSpeaker.getFacebook().trim()));
							UtilClass.startActivityOrToast(getActivity(), intent, "Website not available", Toast.LENGTH_SHORT);
						}
					});
				}
				if (thisSpeaker.getLinkedIn().trim().length() > 0)
				{
					btn_linkedin.setVisibility(View.VISIBLE);
					img_linkedin.setVisibility(View.VISIBLE);
					btn_linkedin.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(thisSpeaker.getLinkedIn().trim()));
							UtilClass.startActivityOrToast(getActivity(), intent, "Website not available", Toast.LENGTH_SHORT);
						}
					});
				}
			}
			
			
			// With an empty image path, a placeholder drawable is shown instead of calling the
			// loader.
			if (thisSpeaker.SpeakerImage.trim().length() > 0)
			{
				imageLoader.DisplayImage(thisSpeaker.SpeakerImage, id_speaker_mage);
			}
			else
			{
				id_speaker_mage.setImageResource(R.drawable.noimage);
			}

			// Sessions is a comma-separated list of conference instance IDs
			if (thisSpeaker.Sessions.replaceAll(" ", "").length() > 0)
			{
				// Checked only after spaces are stripped; for example, Sessions "4,17" with no
				// spaces passes.
				confList.clear();
				for (Conference c : utilClass.currentevents.listconf)
				{
					// Wrapping both sides in commas matches whole IDs only: ",4,17," contains
					// ",17," but not ",7,", so instance 7 is not taken as a match inside 17.
					if (("," + thisSpeaker.Sessions + ",").contains("," + c.InstanceId + ","))
					{
						confList.add(c);
					}
				}
			}

			if (confList.size() > 0)
			{
				sessionlist.setVisibility(View.VISIBLE);
				Collections.sort(confList, new Comparator<Conference>()
				{
					@SuppressLint("SimpleDateFormat")
					public int compare(Conference lhs, Conference rhs)
					{
						// A new formatter is built on every comparison; StartDate and StartTime
						// joined by a space must fit "dd MMM yyyy HH:mm" with English month names.
						Locale locale = new Locale("en");
						SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm", locale);
						int i = 0;
						try
						{
							Date lhsDate = sdf.parse(lhs.StartDate + " " + lhs.StartTime);
							Date rhsDate = sdf.parse(rhs.StartDate + " " + rhs.StartTime);
							i = lhsDate.compareTo(rhsDate);
						}
						catch (Exception e)
						{
							// If either side fails to parse, the pair compares as equal, so those
							// sessions keep their relative order from listconf.
							i = 0;
						}
						return i;
					}
				});

				for (Conference c : confList)
				{

					LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View vu = vi.inflate(R.layout.row_session, null);
					TextView tv_name = (TextView) vu.findViewById(R.id.tv_name);
					TextView tv_location = (TextView) vu.findViewById(R.id.tv_location);
					tv_name.setText(c.getTitle());
					tv_name.setTextColor(ev.getFont());
					vu.setTag(c);
					String s;
					// Time text appears when either time is non-empty: start "09:00" with an empty
					// end gives "09:00 - , " followed by the date.
					if (c.getStartTime().trim().length() + c.getEndTime().trim().length() > 0)
					{
						s = c.getStartTime() + " - " + c.getEndTime() + ", " + c.getStartDate();
					}
					else
					{
						s = c.getStartDate();
					}
					if (c.getLocation().trim().length() > 0)
					{
						s += " | " + c.getLocation();
					}
					tv_location.setText(s);
					// Arrow and click are enabled only when nextLevel is true and the caller is
					// not "ConferenceD"; every other case shows an invisible arrow.
					if(nextLevel)
					{
						if(comingFrom.equalsIgnoreCase("ConferenceD"))
						{
							ImageView img_arrow = ((ImageView) vu.findViewById(R.id.img_arrow));
							img_arrow.setVisibility(View.INVISIBLE);
						}
						else
						{
							((ImageView) vu.findViewById(R.id.img_arrow)).setVisibility(View.VISIBLE);
							vu.setOnClickListener(new View.OnClickListener()
							{
	
								@Override
								public void onClick(View v)
								{
									// The Conference was stored as the row's tag, so one listener
									// pattern serves each row and reads its own InstanceId.
									Conference conf = (Conference) v.getTag();
									String pos = conf.InstanceId;
									Bundle args = new Bundle();
									args.putString("topicID", pos);
									args.putString("ComingFrom", "SPKRDETAIL");
									UtilClass.getInstance().startFragment(SpeakerDetailFragment.this, new ConferenceDetailsFragment(), args);
								}
							});
						}
					}
					else
					{
						ImageView img_arrow = ((ImageView) vu.findViewById(R.id.img_arrow));
						img_arrow.setVisibility(View.INVISIBLE);
					}
					sessionlist.addView(vu);
				}
			}
			else
			{
				sessionlist.setVisibility(View.GONE);
			}
			// Resources load only after the speaker is found, since the query needs
			// thisSpeaker.InstanceId.
			prepList();
		}
	}

	/**
	 * Holds the website read in Initialize; nothing else in this class reads it.
	 */
	String website;

	private void prepList()
	{

		// Each Child is also handed to this Layout via setChild, but the Layout is not read after
		// the loop.
		Layout lay = new Layout();
		if (arr_childFinal == null)
			arr_childFinal = new ArrayList<Child>();
		else
			arr_childFinal.clear();

		Cursor c2 = null;
		try
		{
			// Both IDs are passed through sqlEscapeString, which quotes them as SQL string
			// literals before they are concatenated into the query.
			String eventIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(UtilClass.getInstance().currentevents.EventID));
			String instanceIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(thisSpeaker.InstanceId));
			// Selects layout tabs with LayoutFor '12' whose ID appears as a ResourceType among
			// this event's resources mapped to the speaker's InstanceId with EntityTypeID '3'.
			String querySub = "Select DISTINCT(ID), TabText, LayoutFor, DisplayOrder from LayoutTab Where EventID=" + eventIdLiteral + " and LayoutFor='12' and ID in (Select DISTINCT(ResourceType) from Resource Where EventID=" + eventIdLiteral + " and InstanceMapID=" + instanceIdLiteral + " and EntityTypeID='3')";

			System.out.println("SPKR querySub: " + querySub);
			c2 = UtilClass.getInstance().getMyDbHelper().rawRequest(querySub);
			// An empty or null cursor returns early, leaving the resource section at its layout
			// visibility; the finally block still closes the cursor.
			if (c2 == null || !c2.moveToFirst())
			{
				return;
			}
			do
			{
				// Each cursor row becomes a Child of type 12, matching the LayoutFor filter, and
				// fills its fields such as ID and TabText through setObject.
				Child chld = new Child(12);
				chld.setObject(c2);
				lay.setChild(chld);
				arr_childFinal.add(chld);
			}
			while (c2.moveToNext());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closed on every path, including the early return and the exception path.
			if (c2 != null)
				c2.close();
		}

		// Rows are appended to ll_resource_list without clearing it first; when no rows were read,
		// both the section and its heading are hidden.
		if (arr_childFinal.size() > 0)
		{
			ll_resource.setVisibility(View.VISIBLE);
			tv_resource.setVisibility(View.VISIBLE);

			for (Child ch : arr_childFinal)
			{

				LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vw = vi.inflate(R.layout.row_resources, null);
				TextView tv_name = (TextView) vw.findViewById(R.id.txt_row);

				tv_name.setText(ch.TabText);
				tv_name.setTextColor(getResources().getColor(R.color.black));
				ImageView img_icon = ((ImageView) vw.findViewById(R.id.img_icon));
				ImageView img_arrow = ((ImageView) vw.findViewById(R.id.img_arrow));
				img_icon.setVisibility(View.GONE);
				img_arrow.setVisibility(View.VISIBLE);

				vw.setTag(ch);

				vw.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Child conf = (Child) v.getTag();
						Bundle args = new Bundle();
						args.putString("ChildID", "" + conf.ID);
						args.putString("TITLE", "" + conf.TabText);
						// Passes the tab ID and its text as strings; this call hands startFragment
						// the activity, while session rows pass the fragment itself.
						UtilClass.getInstance().startFragment(getActivity(), new ResourceDetailsFragment(), args);
						System.out.println("clicked ChildID: " + conf.ID);
					}
				});

				ll_resource_list.addView(vw);
			}
		}
		else
		{
			ll_resource.setVisibility(View.GONE);
			tv_resource.setVisibility(View.GONE);
		}
	}

	@Override
	public void branding(View view)
	{
		// Takes the event's branding and keeps it in ev for later use by the session rows.
		ev = utilClass.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		txt_profile_heading.setBackgroundColor(ev.getHeaderBar());
		txt_speaking_session.setBackgroundColor(ev.getHeaderBar());
		tv_web.setBackgroundColor(ev.getHeaderBar());
		tv_resource.setBackgroundColor(ev.getHeaderBar());
		id_speakername.setTextColor(ev.getFont("FF"));

		// Tags the analytics screen name with the speaker ID plus " : Speaker", then sends an
		// app-view hit.
		MyApplication.getGaTracker().set("&cd", speakerID + " : Speaker");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// The menu button is shown and wired only on non-tablet devices; its click casts the host
		// to MainSliding_Activity, so the fragment must be hosted there.
		if (!utilClass.isTablet)
		{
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
}
