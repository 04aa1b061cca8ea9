/*
 * Shows one attendee's profile: name, title, company, photo and, where allowed, tappable email and
 * phone rows, plus a message button and a bookmark toggle. onCreateView reads the attendee's
 * InstanceId and sets up a ProgressThreadClass task. Its background step finds that attendee in
 * the current event's delegate list, and its post step calls Initialize to fill the views.
 * Messaging opens a dialog and posts the text through a web-service call on another
 * ProgressThreadClass. If no user is signed in, messaging first routes to LoginFragment and
 * records where the user came from, so Initialize can reopen the dialog once a user is set.
 * branding must have set ev before Initialize runs, because Initialize reads the font colour from
 * it.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.maps.GeoPoint;

import org.json.JSONObject;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.Delegate;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.OnBookmarkTapListener;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestMessagePosting;
import ws.e2m.wshc.utils.soapcalls.wsresponse.MessagePostingResult;

public class DelegateDetailFragment extends Fragment implements ChangeBrand {
	
	private ImageView imgview_logo;
	private TextView id_delegatename,id_desig,id_delegatecomp,id_address,id_email,id_phone,id_landline,topHeading;
	private ImageView btn_right;
	private Button btn_mesg;
	private RelativeLayout rl_address,rl_email,rl_phone,rl_landline;
	private TextView tv_details;
	private EventBranding ev;

	UtilClass utilClass = UtilClass.getInstance();
	ImageLoader imageLoader;
	ProgressThreadClass prog_thread;
	Delegate thisDelegate=null;

	private String delegateID="",delegateFname="",delegatedesig="",delegatecmpny="",address="",email="",phone="",landline="";
	String temp="";
	double lat=0.0,lng=0.0;
	OnBookmarkTapListener mIntrfc;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try

		{
			// The host activity must implement OnBookmarkTapListener; the bookmark toggle calls it
			// on tablets, and any other host fails here at attach time.
			this.mIntrfc = (OnBookmarkTapListener) activity;

		} catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()

					+ " must implement OnHeadlineSelectedListener");

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.delegates_detail,

				container, false);
		imageLoader = new ImageLoader(getActivity());

		Bundle bundle=getArguments();

		tv_details=(TextView)view.findViewById(R.id.tv_details);
		tv_details.setVisibility(View.GONE);

		topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Attendee Details");

		// Without a usable InstanceId, delegateID stays empty and the search below finds nothing,
		// so Initialize leaves the views unfilled.
		if(bundle != null && bundle.containsKey("InstanceId") && bundle.getString("InstanceId") !=null){
			delegateID=bundle.getString("InstanceId");
		}

		id_delegatename=(TextView)view.findViewById(R.id.tv_name);
		id_desig=(TextView)view.findViewById(R.id.tv_title);
		id_delegatecomp=(TextView)view.findViewById(R.id.tv_company);

		rl_address=(RelativeLayout)view.findViewById(R.id.rl_location);
		id_address=(TextView)view.findViewById(R.id.txtview_location);
		
		rl_email=(RelativeLayout)view.findViewById(R.id.rl_email);
		id_email=(TextView)view.findViewById(R.id.txtview_web);
		
		rl_phone=(RelativeLayout)view.findViewById(R.id.rl_phone);
		id_phone=(TextView)view.findViewById(R.id.txtview_email);
		
		rl_landline=(RelativeLayout)view.findViewById(R.id.rl_landline);
		id_landline=(TextView)view.findViewById(R.id.txtview_telphn);
		
		imgview_logo=(ImageView)view.findViewById(R.id.imgview_logo);
        prog_thread=new ProgressThreadClass(getActivity()) {
			
			@Override
			public void onPostExecute() {
				Initialize();
				
			}
			
			@Override
			public void doinBackground() {
				// Takes the first delegate whose InstanceId matches exactly; if none matches,
				// thisDelegate stays null and Initialize does nothing.
				for(Delegate dg:utilClass.currentevents.listdelegate)
				{
					if(dg.InstanceId.equals(delegateID))
					{
						thisDelegate=dg;
						break;
					}
				}
			}
		};
		
		btn_mesg=(Button)view.findViewById(R.id.btn_mesg);
		btn_mesg.setVisibility(View.GONE);
		btn_mesg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.getGaTracker().set(Fields.EVENT_LABEL,"Start for messaging");
				MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

				// A userid of "0" sends the tap to LoginFragment and sets LoginFrom to
				// "AttendeeD_Msg"; Initialize later checks that flag to open the message dialog
				// after sign-in.
				if(utilClass.userid.equalsIgnoreCase("0"))
				{
					utilClass.LoginFrom="AttendeeD_Msg";
					utilClass.startFragment(getActivity(), new LoginFragment(), true);
				}
				else{
					sendMessage();
				}
			}
		});


		btn_right=(ImageView)view.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);

		// The bookmark state lives in the event's favDelegate map, keyed and valued by delegateID,
		// so the icon reflects bookmarks made elsewhere for the same event.
		if(utilClass.currentevents.favDelegate.containsKey(delegateID)){
			btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
		}
		else{
			btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);
		}

		btn_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Toggles membership in favDelegate; only a removal on a tablet notifies the host
				// through mIntrfc, passing this fragment.
				if(utilClass.currentevents.favDelegate.containsKey(delegateID)){
					utilClass.currentevents.favDelegate.remove(delegateID);
					btn_right.setBackgroundResource(R.drawable.icobookmarkinactive);
					if(utilClass.isTablet)
						mIntrfc.onArticleSelected(DelegateDetailFragment.this);
				}
				else{
					utilClass.currentevents.favDelegate.put(delegateID, delegateID);
					btn_right.setBackgroundResource(R.drawable.icobookmarkactive);
				}

				
			}
		});
		branding(view);
		return view;
	}
	 /**
	  * Makes a blocking web-service call, so it is only called from doinBackground; it returns
	  * whatever genCall yields, and a null result is shown as an error.
	  */
	 private Object PostMessage(String message) {
			
			Object result;

			WebserviceCall wsc = new WebserviceCall();

			// Sends the attendee as receiver, with the current user as sender and the current
			// event ID, using the Attendee receiver type.
			result = wsc.genCall(WebServiceMethod.MessagePosting,MessagePostingResult.class,new RequestMessagePosting(delegateID, utilClass.userid, utilClass.currentevents.EventID, message, RequestMessagePosting.ReceiverTypes.Attendee));
			return result;
		}
	 /**
	  * Fills the profile views from thisDelegate once the search has finished; it needs ev, which
	  * branding sets.
	  */
	 private void Initialize() {
		 if(thisDelegate!=null){
				delegateFname = thisDelegate.UserName;
				// temp only takes the name when it is non-blank; otherwise it keeps its earlier
				// value, which starts as empty.
				if (delegateFname != null && delegateFname.trim().length() > 0) {
					temp=delegateFname;
				}

				id_delegatename.setText(temp);
				id_delegatename.setTextColor(ev.getFont("FF"));

				delegatedesig=thisDelegate.Designation;

				if(delegatedesig!=null && delegatedesig.trim().length()>0){
					id_desig.setText(delegatedesig);
				}

				delegatecmpny=thisDelegate.Company;

				if(delegatecmpny!=null && delegatecmpny.trim().length()>0){
					id_delegatecomp.setText(delegatecmpny);
				}

				// Hides messaging when the shown attendee is the signed-in user; the check after
				// it hides it again when this attendee has messaging disabled.
				if(thisDelegate.InstanceId.equalsIgnoreCase(utilClass.userid)){
					btn_mesg.setVisibility(View.GONE);
				}
				else{
					btn_mesg.setVisibility(View.VISIBLE);
				}
				if(thisDelegate.getIsMessageDisabled()){
					btn_mesg.setVisibility(View.GONE);
				}

				// Both the null check on UserImage and the blank check happen on one call, so a
				// null image field would fail here; a blank one shows the noimage drawable.
				if(thisDelegate.UserImage.trim().length()>0)
				imageLoader.DisplayImage(thisDelegate.UserImage, imgview_logo);
				else
					imgview_logo.setImageResource(R.drawable.noimage);

				// Finishes a message started before sign-in: the flag is cleared first so the
				// dialog opens only once.
				if(utilClass.LoginFrom.equalsIgnoreCase("AttendeeD_Msg") && !utilClass.userid.equalsIgnoreCase("0")){
					utilClass.LoginFrom="";
					sendMessage();
				}

							
				
				email=thisDelegate.Email;
				// The email row is made visible and clickable only for a non-blank address that
				// the attendee has not disabled; the phone row below follows the same rule.
				if(email!=null && email.trim().length()>0 && !thisDelegate.getIsEmailDisabled()){
					rl_email.setVisibility(View.VISIBLE);
					id_email.setText(email);
					
					rl_email.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// start email intent
							sendEmailToSupport(email);

						}
					});
					
				}
				
				phone=thisDelegate.Phone;
				if(phone!=null && phone.trim().length()>0 && !thisDelegate.getIsPhoneNoDisabled()){
					rl_phone.setVisibility(View.VISIBLE);
					id_phone.setText(phone);
					
					rl_phone.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//start phone app
							
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							// ACTION_CALL dials the number directly, which requires the call-phone
							// permission on the device.
							callIntent.setData(Uri.parse("tel:" + phone));
							getActivity().startActivity(callIntent);
							
						}
					}); 
					
				}
				
		 }
	}
	/**
	 * Builds and shows the message dialog; Cancel closes it, and Submit checks the text and
	 * network before posting.
	 */
	private void sendMessage()
	{
		final Dialog dlg_msg=new Dialog(getActivity());

		dlg_msg.setContentView(R.layout.attendee_message);

		final EditText edittext = (EditText)dlg_msg.findViewById(R.id.id_edittxtmessage);
		Button canbtn = (Button)dlg_msg.findViewById(R.id.id_btncancel);
		Button subbtn = (Button) dlg_msg.findViewById(R.id.id_btnsubmit);



		canbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg_msg.cancel();
			}
		});
		subbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only message is rejected with a toast, and the dialog
				// stays open.
				if(edittext.getText().toString().trim().length()==0){
					Toast.makeText(getActivity(), "Please write some message", Toast.LENGTH_LONG).show();				
				}
				else if(!UtilClass.isNetworkAvailable(getActivity())){
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_LONG).show();				
				}
				else{
					// The post runs in doinBackground and the outcome is handled in onPostExecute;
					// obj carries the result between the two.
					new ProgressThreadClass(getActivity()) {

						Object obj;
						@Override
						public void onPostExecute() {

							if(obj!=null){
								MessagePostingResult msg=(MessagePostingResult)obj;
								// Only Success "1" logs the analytics event and closes the dialog;
								// the server's Message is toasted in both cases, so a failed post
								// leaves the dialog open for another try.
								if(msg.Success.equals("1")){
									MyApplication.getGaTracker().set(Fields.EVENT_LABEL,"Message sent successfully");
									MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

									dlg_msg.cancel();
								}
								Toast.makeText(getActivity(), msg.Message, Toast.LENGTH_LONG).show();
							}
							else{
								Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_LONG).show();	
							}


						}

						@Override
						public void doinBackground() {
							obj=PostMessage(edittext.getText().toString());
						}
					};

				}
			}
		});

		dlg_msg.show();
	}

	/**
	 * Start sending email
	 * 
	 */

	public void sendEmailToSupport(String... contacts) {
		// Opens a chooser for an ACTION_SEND intent addressed to every given contact with an empty
		// subject; with no app to handle it, a short toast is shown instead.
		try {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, contacts);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(getActivity(),
					"There are no email clients installed.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Also stores the event's branding in ev, which Initialize later uses for the name colour, and
	 * colours the details bar with the header-bar colour.
	 */
	public void branding(View v) {

		ev = utilClass.currentevents.Branding;
		v.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		
		tv_details.setBackgroundColor(ev.getHeaderBar());
		
		ImageView btn_sliding=(ImageView)v.findViewById(R.id.btn_sliding);
		if(!utilClass.isTablet){
			btn_sliding.setVisibility(View.VISIBLE);
			
			btn_sliding.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MainSliding_Activity)getActivity()).sm.toggle();
					
				}
			});
		}
	}
	
	/**
	 * Geocodes the address and converts the GeoPoint's microdegrees to degrees, e.g. a latitudeE6
	 * of 12971600 gives 12.9716.
	 */
	public void findLatLong(String address){
		JSONObject jo = UtilClass.getLocationInfo(address);
		GeoPoint p = UtilClass.getLatLong(jo);
		// lat and lng are updated only when both converted values are non-zero; otherwise they
		// keep their previous values.
		if(p.getLatitudeE6() / 1E6!=0.0 && p.getLongitudeE6() / 1E6!=0.0){
		lat=p.getLatitudeE6() / 1E6;
		lng=p.getLongitudeE6() / 1E6;
		}
	}

}
