/*
 * Shows one sponsor of the current event, chosen by the SponsorID argument. onCreateView reads the
 * CAMEFROM, SponsorID and TITLE arguments, binds the views, applies event branding and prepares a
 * ProgressThreadClass. Its doinBackground finds the matching Sponsor in
 * util.currentevents.listSponsor, and its onPostExecute calls Initialize to fill in the logo,
 * website row and profile. thisSP is the state shared between that lookup and Initialize, so
 * Initialize must run only after a match has been stored. Tapping the website row opens
 * WebFragment with the page title and the sponsor's site URL.
 */
package ws.e2m.wshc.screens.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

import org.json.JSONObject;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.OnBookmarkTapListener;
import ws.e2m.wshc.models.Sponsor;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

public class SponsorDetailsFragment extends Fragment implements ChangeBrand{

	LinearLayout ll_details, ll_profile,ll_key,ll_specl,ll_repr;
	ImageLoader imageLoader;
	OnBookmarkTapListener mIntrfc;

	UtilClass util = UtilClass.getInstance();
	private TextView topHeading;
	private ImageView iv_spimage;
	RelativeLayout rl_web, rl_location, rl_phone;

	private TextView txtview_location;
	private TextView txtview_phone;
	private TextView txtview_contact, txt_profile, txt_key, txt_specialization;
	private TextView tv_booth, tv_name, tv_sponsor;
	
	private ImageView img_fcbk,img_linkedin,btn_right;
	private Button btn_twitter,btn_fcbk,btn_linkedin;
	private RelativeLayout rl_social; 
	private View view_social;
	
	/**
	 * Set by the background lookup; stays null when no sponsor's instance id equals sponsorID.
	 */
	Sponsor thisSP=null;
	ArrayList<Child> arr_childFinal;
	String sponsorID = "";
	/**
	 * Stay 0 until findLatLong gets a coordinate pair with both values non-zero.
	 */
	double lat = 0, lng = 0;
	String comingFrom = "";
	ProgressThreadClass prog_thread;
	ImageView btn_left;
	private TextView tv_details,tv_pr,tv_k,tv_sp,tv_rep,tv_resource;
	private Bitmap spbmp;
	LinearLayout ll_representative,ll_resource,ll_resource_list;
	
	String title = "", url = "", logourl = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.sponsor_details, container,
				false);
		// getArguments() must be non-null here because containsKey is called on it directly; each
		// key is optional, and a missing or null value keeps the field's empty-string default.
		Bundle bundle = this.getArguments();
		if (bundle.containsKey("CAMEFROM")) {
			if (bundle.getString("CAMEFROM") != null) {
				comingFrom = bundle.getString("CAMEFROM");
			}
		}
		if (bundle.containsKey("SponsorID")) {
			if (bundle.getString("SponsorID") != null) {
				sponsorID = bundle.getString("SponsorID");
			}
		}
		if (bundle.containsKey("TITLE")) {
			if (bundle.getString("TITLE") != null) {
				title = bundle.getString("TITLE");
			}
		}

		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText(title);
		
		imageLoader = new ImageLoader(getActivity());
		iv_spimage = (ImageView) view.findViewById(R.id.logo);

		tv_details=(TextView)view.findViewById(R.id.tv_details);
		txtview_contact = (TextView) view.findViewById(R.id.txtview_contact);
		txt_profile=(TextView)view.findViewById(R.id.txt_profile_details);
		txt_key=(TextView)view.findViewById(R.id.txt_key);
		txt_specialization=(TextView)view.findViewById(R.id.txt_specl);
		
		ll_details = (LinearLayout) view.findViewById(R.id.ll_details);
		rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
		rl_location = (RelativeLayout) view.findViewById(R.id.rl_location);
		rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);
		
		ll_profile=(LinearLayout) view.findViewById(R.id.ll_profile);
		tv_pr=(TextView) view.findViewById(R.id.tv_profile);
		
		ll_key=(LinearLayout) view.findViewById(R.id.ll_key);
		tv_k=(TextView) view.findViewById(R.id.tv_key);

		ll_specl=(LinearLayout) view.findViewById(R.id.ll_specl);
		tv_sp=(TextView) view.findViewById(R.id.tv_specl);
		
		ll_repr=(LinearLayout)view.findViewById(R.id.ll_repr);
		tv_rep=(TextView)view.findViewById(R.id.tv_representative);
		
		view_social = (View) view.findViewById(R.id.view_social);
		rl_social = (RelativeLayout) view.findViewById(R.id.rl_social);
		btn_twitter = (Button) view.findViewById(R.id.btn_twitter);
		img_fcbk = (ImageView) view.findViewById(R.id.img_fcbk);
		btn_fcbk = (Button) view.findViewById(R.id.btn_fcbk);
		img_linkedin = (ImageView) view.findViewById(R.id.img_linkedin);
		btn_linkedin = (Button) view.findViewById(R.id.btn_linkedin);
		
		ll_representative=(LinearLayout) view.findViewById(R.id.ll_representative);
		
		ll_resource=(LinearLayout) view.findViewById(R.id.ll_resource);
		ll_resource_list=(LinearLayout) view.findViewById(R.id.ll_resource_list);
		tv_resource=(TextView) view.findViewById(R.id.tv_resource);
		
		btn_right = (ImageView) view.findViewById(R.id.btn_right);
		
		btn_right.setVisibility(View.VISIBLE);

		prog_thread = new ProgressThreadClass(getActivity()) {
			@Override
			public void onPostExecute() {
				Initialize();
			}

			@Override
			public void doinBackground() {
				// Look up the selected sponsor among the current event's sponsors
				for (Sponsor sp : util.currentevents.listSponsor) {
					// equals is called on each sponsor's instance id, so every id in the list must
					// be non-null; break keeps the first match.
					if (sp.getInstanceid().equals(sponsorID)) {
						thisSP = sp;
						System.out.println("thisSP elements: " + thisSP.toString());
						break;
					}
				}
			}
		};
		
		// branding runs after the arguments are read so the analytics screen name includes the
		// sponsor ID.
		branding(view);
		
		return view;
	}

	private void Initialize() {

		if(thisSP==null)
		System.out.println("thisSP.SponsorlogoURL::" + thisSP.SponsorlogoURL);
		// A blank or whitespace-only logo URL shows the bundled noimage drawable instead of
		// starting a download.
		if (thisSP.SponsorlogoURL.trim().length()>0) {
			imageLoader.DisplayImage(thisSP.SponsorlogoURL, iv_spimage);
		} else {
			iv_spimage.setImageResource(R.drawable.noimage);
		}
		
		// The details block and website row are made visible only when the trimmed website is
		// non-empty; otherwise they keep the visibility set in the layout.
		if (thisSP.getWebsite().toString().trim().length() > 0) {
			ll_details.setVisibility(View.VISIBLE);
			
			if (thisSP.getWebsite().toString().trim().length() > 0) {
				rl_web.setVisibility(View.VISIBLE);
				txtview_contact.setText(thisSP.getWebsite().toString().trim());

				rl_web.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bnd = new Bundle();
						bnd.putString("TITLE", title);
						// The URL is read from thisSP at tap time, not when the listener is
						// attached.
						bnd.putString("URL", thisSP.getWebsite().toString().trim());
						util.startFragment(SponsorDetailsFragment.this, new WebFragment(), bnd);
					}
				});
			}

		}
		
		// The profile is rendered as HTML, so markup in the stored text becomes styled text.
		if (thisSP.getSponsorProfile().toString().trim().length() > 0) {
			ll_profile.setVisibility(View.VISIBLE);
			txt_profile.setText(Html.fromHtml(thisSP.getSponsorProfile().toString().trim()));
		}
		
	}

	/**
	 * Geocodes an address through UtilClass and converts the E6 microdegree values to degrees by
	 * dividing by 1E6, so a latitude of 12345678 becomes 12.345678. If either coordinate is 0, lat
	 * and lng keep their previous values.
	 */
	private void findLatLong(String str) {
		JSONObject jo = UtilClass.getLocationInfo(str);
		GeoPoint p = UtilClass.getLatLong(jo);
		if (p.getLatitudeE6() / 1E6 != 0 && p.getLongitudeE6() / 1E6 != 0) {
			lat = p.getLatitudeE6() / 1E6;
			lng = p.getLongitudeE6() / 1E6;
		}
	}

	@Override
	public void branding(View view){
		
		// Colors the top bar and all six section headings from the event branding. It then reports
		// a screen view to Google Analytics, with the screen name set through the &cd parameter to
		// the sponsor ID followed by " : Sponsors".
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		
		tv_details.setBackgroundColor(ev.getHeaderBar());
		tv_pr.setBackgroundColor(ev.getHeaderBar());
		tv_k.setBackgroundColor(ev.getHeaderBar());
		tv_sp.setBackgroundColor(ev.getHeaderBar());
		tv_rep.setBackgroundColor(ev.getHeaderBar());
		tv_resource.setBackgroundColor(ev.getHeaderBar());
		
		MyApplication.getGaTracker().set("&cd", String.valueOf(sponsorID) + " : Sponsors");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		final ImageView btn_sliding = (ImageView)view.findViewById(R.id.btn_sliding);
		// The slide-menu button is shown and wired only when util.isTablet is false. The click
		// casts the host to MainSliding_Activity, so this fragment must be hosted there.
		if (!util.isTablet) {
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {
				@Override
	            public void onClick(View v) {
	            	((MainSliding_Activity)getActivity()).sm.toggle();
	            }
	        });
		}
	}
	
	
}
