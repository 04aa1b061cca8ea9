/*
 * Shows one exhibitor representative's details. The exhibitor ID and representative ID come from
 * the fragment arguments. A ProgressThreadClass searches currentevents.listSolutionProvider for
 * the exhibitor and then that exhibitor's representatives in doinBackground, and its onPostExecute
 * calls Initialize to fill the views from the match. The email row opens a mail chooser and the
 * phone row places a call, while branding colours the header and section bars.
 */
package ws.e2m.wshc.screens.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Representative;
import ws.e2m.wshc.models.SolutionProvider;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

public class RepresentativeDetailfragment extends Fragment implements ChangeBrand
{
	private TextView topHeading, tv_details, id_name, id_desig, id_comp,id_address;
	private ImageView btn_right;
	ImageView iv_spimage;
	UtilClass utilClass = UtilClass.getInstance();
	private TextView txt_profile_details;
	Representative thisRep = null;
	SolutionProvider thisSP = null;
	private LinearLayout ll_details, ll_profile;
	private TextView tv_profile;
	private EventBranding ev;
	ImageView imgview_web;
	private RelativeLayout rl_web,rl_location,rl_phone;
	private TextView txtview_contact,txtview_phone;
	
	/**
	 * IDs default to empty, so missing arguments usually find no match and leave the screen
	 * unfilled.
	 */
	private String spID = "", repID = "", delegateFname = "", delegateLname = "", delegatedesig = "", delegatecmpny = "", address = "", email = "", phone = "", landline = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.representative_details, container, false);
		
		Bundle bundle = this.getArguments();
		tv_details = (TextView) view.findViewById(R.id.tv_details);
		
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
 		topHeading.setText("Representative Detail");
 		
 		if(bundle!=null)
 		{
 			if(bundle.containsKey("ExhibitorID") && bundle.getString("ExhibitorID") != null)
 			{
 				spID = bundle.getString("ExhibitorID");	
 			}
 			if(bundle.containsKey("ID") && bundle.getString("ID") != null)
 			{
 				repID = bundle.getString("ID");	
 			}
 		}
 		
		iv_spimage = (ImageView) view.findViewById(R.id.iv_spimage);
		id_name = (TextView) view.findViewById(R.id.tv_name);
		id_desig = (TextView) view.findViewById(R.id.tv_sponsor);
		id_comp = (TextView) view.findViewById(R.id.tv_booth);
		
		ll_details = (LinearLayout)view.findViewById(R.id.ll_details);
		rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
		rl_location = (RelativeLayout) view.findViewById(R.id.rl_location);
		rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);
		
		ll_profile = (LinearLayout)view.findViewById(R.id.ll_profile);
		tv_profile = (TextView) view.findViewById(R.id.tv_profile);
		txt_profile_details = (TextView) view.findViewById(R.id.txt_profile_details);
		
		txtview_contact = (TextView) view.findViewById(R.id.txtview_contact);
		imgview_web = (ImageView) view.findViewById(R.id.imgview_web);
		imgview_web.setImageResource(R.drawable.icon_contact_email);
		txtview_phone = (TextView) view.findViewById(R.id.txtview_phone);
		
		// Must be set before Initialize runs, because Initialize uses it to load the photo.
		imageLoader=new ImageLoader(getActivity());
		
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
				// The first exhibitor with an equal ID wins. If none matches, thisSP stays null,
				// representatives are not searched and Initialize changes nothing.
				for(SolutionProvider sp : utilClass.currentevents.listSolutionProvider)
				{
					if(sp.getExhibitorID().equals(spID))
					{
						thisSP = sp;
						break;
					}
				}
		
				if(thisSP != null)
				{
					for(Representative r : thisSP.representatives)
					{
						if(r.ID.equals(repID))
						{
							thisRep = r;
							break;
						}
					}
				}
			}
		};
		
		branding(view);
		return view;
	}
	
    private void Initialize()
    {
    	
		if(thisRep != null)
		{
			// A blank ImagePath shows the bundled placeholder instead of loading an image.
			if(thisRep.ImagePath.trim().length() > 0)
			{
				imageLoader.DisplayImage(thisRep.ImagePath, iv_spimage);
			}
			else
			{
				iv_spimage.setImageResource(R.drawable.noimage);
			}
			
			id_name.setText(thisRep.Name.toString().trim());
			id_desig.setText(thisRep.Designation.toString().trim());
			id_comp.setText("");
			
			// The contact section appears when either the email or the number is non-blank; each
			// row below is then shown only for its own value.
			if(thisRep.Email.toString().trim().length() > 0 || thisRep.ContactNo.toString().trim().length() > 0)
			{	
				
				ll_details.setVisibility(View.VISIBLE);
				
				
				email = thisRep.Email;
				if(email != null && email.trim().length() > 0)
				{
					rl_web.setVisibility(View.VISIBLE);
					txtview_contact.setText(email);
					// The email is captured in a field, so the listener uses the value set here.
					rl_web.setOnClickListener(new View.OnClickListener() 
					{	
						@Override
						public void onClick(View v)
						{
							sendEmailToSupport(email);
						}
					});
				}
				
				phone = thisRep.ContactNo;
				if(phone != null && phone.trim().length() >0)
				{
					rl_phone.setVisibility(View.VISIBLE);
					txtview_phone.setText(phone);
					rl_phone.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v)
						{
							// ACTION_CALL dials directly instead of opening the dialer, so the app
							// needs call permission; the number goes into the tel: URI as stored.
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + phone));
							getActivity().startActivity(callIntent);
						}
					});
				}
			}
			// The length is tested untrimmed, then the trimmed profile is rendered as HTML.
			if(thisRep.Profile.toString().length()>0)
			{
				ll_profile.setVisibility(View.VISIBLE);
				txt_profile_details.setText(Html.fromHtml(thisRep.Profile.toString().trim()));
			}
			
		}
	} 
	
	/**
	 * The varargs are passed as the EXTRA_EMAIL recipient array with a fixed subject. If no app
	 * can handle the chooser, a toast is shown instead of a crash.
	 */
	public void sendEmailToSupport(String... contacts)
	{
		try
		{
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, contacts);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contoso Support");
		    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		}
		catch(ActivityNotFoundException e)
		{
			Toast.makeText(getActivity(), "There are no email clients installed.",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Relies on tv_details and tv_profile already being assigned, which onCreateView does before
	 * calling this method. The menu button is shown only on phones.
	 */
	@Override
	public void branding(View view)
	{
		ev = utilClass.currentevents.Branding;
		
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		tv_details.setBackgroundColor(ev.getHeaderBar());
		tv_profile.setBackgroundColor(ev.getHeaderBar());
		
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		if(!utilClass.isTablet)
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
	
	ImageLoader imageLoader;
 	
 	ProgressThreadClass prog_thread;
 	
}
