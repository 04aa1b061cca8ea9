/*
 * Shows the details of one organizer of the current event, chosen by the "OrganizerId" fragment
 * argument. onCreateView binds the views and applies branding. It also builds a
 * ProgressThreadClass whose background step finds that organizer in
 * utilClass.currentevents.listOrganizer and whose post-execute step calls Initialize to fill the
 * screen. Initialize reveals the location, website, email and description rows only when their
 * value is non-blank. Tapping the website opens WebFragment, and tapping the email opens a mail
 * chooser.
 */
package ws.e2m.wshc.screens.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import org.json.JSONObject;

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Organizer;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

public class OrganizerDetailsFragment extends Fragment implements ChangeBrand {

	UtilClass utilClass = UtilClass.getInstance();
	TextView txt_desc_details, txtview_location, tv_details, tv_desc;
	LinearLayout ll_desc;
	String email, address, website;
	RelativeLayout rl_location, rl_web, rl_email;
	ImageView iv_spimage;
	TextView txtview_email, txtview_web, tv_txtHeading;
	ImageLoader imageLoader;
	ProgressThreadClass prog_thread;
	/**
	 * Stays "" when the argument is absent or null.
	 */
	private String orgnzrID = "";
	/**
	 * Null until the background lookup finds a match; Initialize fills nothing while it is null.
	 */
	Organizer thisOrganizer = null;
	/**
	 * Overwritten by findLatLong only when both geocoded coordinates are non-zero.
	 */
	double lat = 0.00, lng = 0.00;

	public OrganizerDetailsFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.organizer_details, container,
				false);
		tv_txtHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		Bundle bundle=getArguments();
		if(bundle!=null && bundle.containsKey("OrganizerId") && bundle.getString("OrganizerId")!=null)
		{
			orgnzrID = bundle.getString("OrganizerId");
		}
		tv_details = (TextView) view.findViewById(R.id.tv_details);
		rl_location = (RelativeLayout) view.findViewById(R.id.rl_location);
		txtview_location = (TextView) view.findViewById(R.id.txtview_location);
		rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
		txtview_web = (TextView) view.findViewById(R.id.txtview_web);
		rl_email = (RelativeLayout) view.findViewById(R.id.rl_email);
		txtview_email = (TextView) view.findViewById(R.id.txtview_email);
		ll_desc = (LinearLayout) view.findViewById(R.id.ll_desc);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		txt_desc_details = (TextView) view.findViewById(R.id.txt_desc_details);
		iv_spimage = (ImageView) view.findViewById(R.id.iv_spimage);


		imageLoader = new ImageLoader(getActivity());
		// The lookup and the view filling are split so that Initialize reads thisOrganizer only
		// after the loop has set it.
		prog_thread = new ProgressThreadClass(getActivity()) {
			@Override
			public void onPostExecute() {
				Initialize();
			}

			@Override
			public void doinBackground() {
				for(Organizer fe : utilClass.currentevents.listOrganizer)
				{
					// The first organizer with a matching id wins.
					if(fe.OrganizerId.equals(orgnzrID))
					{
						thisOrganizer = fe;
						break;
					}
				}
			}
		};
		branding(view);
		return view;
	}

	private void Initialize()
	{
		if(thisOrganizer!=null)
		{
			tv_txtHeading.setText(thisOrganizer.OrganizerName);

			// A blank logo URL shows the noimage placeholder instead of loading.
			if (thisOrganizer.organizerLogoImageUrl
					.trim().length() > 0)
			{
				imageLoader.DisplayImage(thisOrganizer.organizerLogoImageUrl,
						iv_spimage);
			}else
			{
				iv_spimage.setImageResource(R.drawable.noimage);
			}
			// The details heading appears when any of the three values is non-empty without
			// trimming. The rows below trim, so a whitespace-only address shows the heading but no
			// location row.
			if (thisOrganizer.Address != null && thisOrganizer.Address.toString().length() > 0
					|| thisOrganizer.Website != null && thisOrganizer.Website.toString().length() > 0
					|| thisOrganizer.Email != null && thisOrganizer.Email.toString().length() > 0)
				tv_details.setVisibility(View.VISIBLE);

			address=thisOrganizer.Address;
			if(address!=null && address.trim().length()>0)
			{
				rl_location.setVisibility(View.VISIBLE);
				txtview_location.setText(address);
			}
			website=thisOrganizer.Website;
			if(website!=null && website.trim().length()>0)
			{
				rl_web.setVisibility(View.VISIBLE);
				txtview_web.setText(website);
				rl_web.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// The website text serves both as the WebFragment title and as its URL.
						Bundle bnd = new Bundle();
						bnd.putString("TITLE", thisOrganizer.getWebsite().toString().trim());
						bnd.putString("URL", thisOrganizer.getWebsite().toString().trim());
						utilClass.startFragment(OrganizerDetailsFragment.this, new WebFragment(), bnd);
					}
				});
			}
			email=thisOrganizer.Email;
			if(email!=null && email.trim().length()>0)
			{
				rl_email.setVisibility(View.VISIBLE);
				txtview_email.setText(email);
				rl_email.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						sendEmailToSupport(email);
					}
				});
			}
			if(thisOrganizer.Description !=null && thisOrganizer.Description.trim().length()>0)
			{
				ll_desc.setVisibility(View.VISIBLE);
				txt_desc_details.setText(Html.fromHtml(thisOrganizer.Description.trim()));
			}

		}
	}

	/**
	 * Passes the varargs addresses as the EXTRA_EMAIL array with an empty subject. If no app can
	 * handle the chooser, a toast is shown instead.
	 */
	private void sendEmailToSupport(String... contacts) {
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);

			emailIntent.setType("plain/text");

			emailIntent.putExtra(Intent.EXTRA_EMAIL, contacts);

			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (ActivityNotFoundException exception) {

			Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Geocodes the address through UtilClass and converts the GeoPoint's microdegrees by dividing
	 * by 1E6; for example, 12345678 becomes 12.345678.
	 */
	private void findLatLong(String address)
	{
		GeoPoint p=null;
		JSONObject jo = UtilClass.getLocationInfo(address);
		p = UtilClass.getLatLong(jo);

		if ((p.getLatitudeE6() /1E6)!=0 && (p.getLongitudeE6() /1E6)!=0) {

			lat = p.getLatitudeE6() / 1E6;
			lng = p.getLongitudeE6() / 1E6;

		}
	}
	@Override
	public void branding(View v)
	{
		EventBranding ev = utilClass.currentevents.Branding;

		v.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

		tv_details.setBackgroundColor(ev.getHeaderBar());
		tv_desc.setBackgroundColor(ev.getHeaderBar());
		ImageView btn_sliding = (ImageView) v.findViewById(R.id.btn_sliding);
		if (!utilClass.isTablet) {
			btn_sliding.setVisibility(View.VISIBLE);
		}
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}


}
