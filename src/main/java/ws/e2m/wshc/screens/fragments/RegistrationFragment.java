/*
 * Shows the sign-up form, pre-filled from the fragment arguments when a social login passed them,
 * and checks the four fields when the button is pressed. A valid form runs a RegistrationTask,
 * whose callback keeps the returned LoginResult1 in lresult1, saves the email, and for status "5"
 * also writes the login and user rows to the database. handleLoginFlow then starts a background
 * device-info upload and chooses where to go next from the shared UtilClass.LoginFrom value.
 * Because of this it must run only after lresult1 has been set. branding colours the header and
 * decides whether the sliding-menu button appears.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.DoNeed;
import ws.e2m.wshc.utils.RegistrationTask;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestAddEditDeviceInfo;
import ws.e2m.wshc.utils.soapcalls.wsrequest.UserRegistrationRequest;
import ws.e2m.wshc.utils.soapcalls.wsresponse.AddEditDeviceInfoResponse;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult1;

public class RegistrationFragment extends Fragment implements ChangeBrand
{
	private Button btnsignup;
	UtilClass utill = UtilClass.getInstance();
	private EditText id_txt_email, id_txt_password, id_txt_firstname, id_txt_lastname;
	private WebView webView;
	private TextView website;
	private LoginResult lresult_e2m;
	/**
	 * Latest registration result; handleLoginFlow reads its IsSuccess code, so the callback sets
	 * this field before calling it.
	 */
	private LoginResult1 lresult1;
	
	/**
	 * Social-login values stay empty unless the matching argument is present; they are used only
	 * when arguments exist.
	 */
	String title = "", socialID = "", channel = "", countryID = "", uiImage = "";
	Bundle bundle = new Bundle();
	
	/**
	 * Written by the device-info thread once its web-service call returns.
	 */
	String sent = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.social_login_signup, container, false);
		 
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Registration");
		
		id_txt_email = (EditText) view.findViewById(R.id.id_txt_email);
		
		id_txt_password = (EditText) view.findViewById(R.id.id_txt_password);
		id_txt_firstname = (EditText) view.findViewById(R.id.id_txt_firstname);
		id_txt_lastname = (EditText) view.findViewById(R.id.id_txt_lastname);
		
		// Replaces the empty default Bundle. When no arguments were passed it becomes null, and
		// the button later sends a "Direct" request instead of the social one.
		bundle = this.getArguments();
	 	if (bundle != null)
	 	{
	 		// Each key is copied only when it is present and non-null, so a missing value leaves
	 		// the field text or the empty default in place.
	 		if (bundle.containsKey("EMAIL") && bundle.getString("EMAIL") != null)
			{
	 			id_txt_email.setText(bundle.getString("EMAIL"));
			}
	 		if (bundle.containsKey("FNAME") && bundle.getString("FNAME") != null)
			{
	 			id_txt_firstname.setText(bundle.getString("FNAME"));
			}
	 		if (bundle.containsKey("LNAME") && bundle.getString("LNAME") != null)
			{
	 			id_txt_lastname.setText(bundle.getString("LNAME"));
			}
	 		if (bundle.containsKey("TITLE") && bundle.getString("TITLE") != null)
			{
	 			title = bundle.getString("TITLE");
			}
	 		if (bundle.containsKey("SOCIALID") && bundle.getString("SOCIALID") != null)
			{
	 			socialID = bundle.getString("SOCIALID");
			}
	 		if (bundle.containsKey("CHANNEL") && bundle.getString("CHANNEL") != null)
			{
	 			channel = bundle.getString("CHANNEL");
			}
	 		if (bundle.containsKey("COUNTRYID") && bundle.getString("COUNTRYID") != null)
			{
	 			countryID = bundle.getString("COUNTRYID");
			}
	 		if (bundle.containsKey("UIMAGE") && bundle.getString("UIMAGE") != null)
			{
	 			uiImage = bundle.getString("UIMAGE");
			}
	 	}
		
	 	btnsignup = (Button) view.findViewById(R.id.btnsignup);
		btnsignup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Checks run in order and the first failure shows one toast and stops. The format
				// check runs only after all four fields are non-blank, and it receives the
				// untrimmed email text.
				if(id_txt_email.getText().toString().trim().length() == 0)
				{
					Toast.makeText(getActivity(),"Email field cannot left blank",Toast.LENGTH_SHORT).show();
				}
				else if(id_txt_password.getText().toString().trim().length() == 0)
				{
					Toast.makeText(getActivity(),"Password field cannot left blank",Toast.LENGTH_SHORT).show();
				}
				else if(id_txt_firstname.getText().toString().trim().length() == 0)
				{
					Toast.makeText(getActivity(),"First name cannot left blank",Toast.LENGTH_SHORT).show();
				}
				else if(id_txt_lastname.getText().toString().trim().length() == 0)
				{
					Toast.makeText(getActivity(),"Last name cannot left blank",Toast.LENGTH_SHORT).show();
				}
				else if(!UtilClass.emailValidation(id_txt_email.getText().toString()))
				{
					Toast.makeText(getActivity(),"Invalid email address",Toast.LENGTH_SHORT).show();
				}
				else
				{
					RegistrationTask r = new RegistrationTask(getActivity(), new DoNeed() {
						
						@Override
						public void doneed(Object l)
						{
							// Only a LoginResult1 replaces lresult1. Any other object keeps the
							// previous value, which is null on a first attempt and leads to the
							// "Login failed" toast.
							if(l instanceof LoginResult1)
							{
								lresult1 = new LoginResult1();
								lresult1 = (LoginResult1) l;
							}
							
							if(lresult1 != null)
							{
								System.out.println("REG frag>> lresult1: "+lresult1.toString());
								Toast.makeText(getActivity(), lresult1.Message, Toast.LENGTH_LONG).show();
							}
							
				 			// Every code except "0" counts as success and saves the trimmed email.
				 			// Code "5" also writes to the database before navigation.
				 			if(lresult1!=null && !lresult1.IsSuccess.equals("0"))
							{
				 				utill.SavePreferences("USEREMAIL", id_txt_email.getText().toString().trim(),getActivity());
				 				System.out.println("reg 1 USEREMAIL: "+utill.LoadPreferences("USEREMAIL",getActivity()));
				 				
				 				if(lresult1.IsSuccess.equals("5"))
				 				{
				 					// Each insert has its own try block, so a failure saving the
				 					// login result still lets the user-info insert run.
				 					try
									{
										utill.getMyDbHelper().insertLoginResult(lresult1);
										// Saves the shared userid under the "logininfo" key.
										utill.SavePreferences("logininfo",utill.userid,getActivity());
										System.out.println("reg 1 LoginInformation: "+utill.LoadPreferences("LoginInformation",getActivity()));
									}
									catch (Exception e)
									{
										Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
										System.out.println("reg excptn>>");
										e.printStackTrace();
									}
				 					try
									{
				 						utill.getMyDbHelper().insertUserInfo(lresult1.UserID,lresult1.getContentValuesForUserInfo());
									}
									catch (Exception e)
									{
										Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
										System.out.println("reg excptn>>");
										e.printStackTrace();
									}
				 				}
				 				
				 				handleLoginFlow();
							}
							else
							{
								Toast.makeText(getActivity(), "Login failed",Toast.LENGTH_LONG).show();
							}
						}
					});
					// Without arguments the request uses channel "Direct", country "237" and empty
					// title, image and social ID. With arguments it uses the values copied from
					// them.
					if(bundle == null)
					{
						r.execute(new UserRegistrationRequest[]{new UserRegistrationRequest(id_txt_email.getText().toString(),id_txt_password.getText().toString(),"Direct","",id_txt_firstname.getText().toString(),id_txt_lastname.getText().toString(),"237","","")});	
					}
					else
					{
						r.execute(new UserRegistrationRequest[]{new UserRegistrationRequest(id_txt_email.getText().toString(),id_txt_password.getText().toString(),channel,title,id_txt_firstname.getText().toString(),id_txt_lastname.getText().toString(),countryID,uiImage,socialID)});
					}
				}				
			}
		});
		
		branding(view);
		return view;
	}
	
	 /**
	  * Sends the device registration first, then routes on LoginFrom. If no branch matches, the
	  * screen stays where it is.
	  */
	 public void handleLoginFlow()
	 {
		 sendRegistrationIdToBackend();

		if(utill.LoginFrom.equalsIgnoreCase("SocialInbox"))
		{
			// LoginFrom is non-empty inside this branch, so only IsSuccess decides the outcome.
			// Code "1" pops one screen, while "5" or "3" pops two and, on tablets, resets
			// socialStack to a blank fragment before opening the next screen.
			if(utill.LoginFrom.length() == 0 || (utill.LoginFrom.length() > 0 && lresult1.IsSuccess.equals("1")))
			{
				((MainSliding_Activity) getActivity()).onBackPressed();
			}
			else if(utill.LoginFrom.length() > 0 && (lresult1.IsSuccess.equals("5") || lresult1.IsSuccess.equals("3")))
			{
				((MainSliding_Activity) getActivity()).onDoubleBackPressed();
				if(utill.isTablet)
				{
					((MainSliding_Activity) getActivity()).socialStack.clear();
					((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));					
					UtilClass.getInstance().startFragment(this,new BlankAppFragment(""),false);
				}
			}
		}
		else if(utill.LoginFrom.equalsIgnoreCase("NewTopic"))
		{
			if(utill.LoginFrom.length() == 0 || (utill.LoginFrom.length() > 0 && lresult1.IsSuccess.equals("1")))
			{
				((MainSliding_Activity) getActivity()).onBackPressed();
			}
			else if(utill.LoginFrom.length() > 0 && (lresult1.IsSuccess.equals("5") || lresult1.IsSuccess.equals("3")))
			{
				((MainSliding_Activity) getActivity()).onDoubleBackPressed();
				if(utill.isTablet)
				{
					((MainSliding_Activity) getActivity()).socialStack.clear();
					((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));					
					UtilClass.getInstance().startFragment(this,new Social_BlognewFragment(),true);
				}
			}
		}
		else if(utill.LoginFrom.equalsIgnoreCase("Social_PostD_NewComment"))
		{
			if(utill.LoginFrom.length() == 0 || (utill.LoginFrom.length() > 0 && lresult1.IsSuccess.equals("1")))
			{
				((MainSliding_Activity) getActivity()).onBackPressed();
			}
			else if(utill.LoginFrom.length() > 0 && (lresult1.IsSuccess.equals("5") || lresult1.IsSuccess.equals("3")))
			{
				((MainSliding_Activity) getActivity()).onDoubleBackPressed();
				if(utill.isTablet)
				{
					((MainSliding_Activity) getActivity()).socialStack.clear();
					((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));			
					UtilClass.getInstance().startFragment(this,new SocialInboxDetailFragment(),true);
				}
			}
		}
		else if(utill.LoginFrom.equalsIgnoreCase("CheckedIn"))
		{
			// LoginFrom is cleared before the menu action so that a later login does not follow
			// this route again. The VOTE, RATE and QA branches below do the same.
			utill.LoginFrom = "";
			((MainSliding_Activity) getActivity()).onOptionsItemSelected(R.drawable.icon_more_checkedin);
		}
		else if(utill.LoginFrom.equalsIgnoreCase("ConferenceD_DoMore") || utill.LoginFrom.equalsIgnoreCase("ConferenceD_CheckIn"))
		{
			((MainSliding_Activity) getActivity()).onBackPressed();
		}
		else if(utill.LoginFrom.equalsIgnoreCase("AttendeeD_Msg"))
		{
			((MainSliding_Activity)getActivity()).onBackPressed();
		}
		else if(utill.LoginFrom.equalsIgnoreCase("VOTE"))
		{
			utill.LoginFrom = "";
			((MainSliding_Activity) getActivity()).onOptionsItemSelected(R.drawable.icon_vote);
		}
		else if(utill.LoginFrom.equalsIgnoreCase("RATE"))
		{
			utill.LoginFrom = "";
			((MainSliding_Activity) getActivity()).onOptionsItemSelected(R.drawable.icon_rate);
		}
		else if(utill.LoginFrom.equalsIgnoreCase("QA_EVENT"))
		{
			utill.LoginFrom = "";
			((MainSliding_Activity) getActivity()).onOptionsItemSelected(R.drawable.icon_question);
		}
		else if(utill.LoginFrom.equalsIgnoreCase("QA_SESSION"))
		{
			utill.LoginFrom = "";
			((MainSliding_Activity) getActivity()).onOptionsItemSelected(R.drawable.icon_question_session);
		}
		else if(utill.LoginFrom.equalsIgnoreCase("MyAccount") &&  !utill.userid.equalsIgnoreCase("0"))
		{
			utill.LoginFrom = "";
			// This route is taken only once a real userid (not "0") exists; otherwise the last
			// branch is tried.
			utill.startFragment(getActivity(), new MyAccountFragmentNew(), false);
		}
		else if(utill.userid.equalsIgnoreCase("0") && (lresult1.IsSuccess.equalsIgnoreCase("1") || lresult1.IsSuccess.equalsIgnoreCase("3") || lresult1.IsSuccess.equalsIgnoreCase("6")))
		{
			((MainSliding_Activity)getActivity()).onBackPressed();
		}
	 }
	 
	 // Registers the push registration id for this user on a background thread
	 private void sendRegistrationIdToBackend()
		{
			// Skipped when no push registration id is stored; the log line below runs either way.
			if(utill.GCMregid.length() > 0)
			{
				final String imei = utill.getIMEI(getActivity());
				Thread t = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						WebserviceCall service1 = new WebserviceCall();
						// Sends the shared userid, the device IMEI, the push id and the flag "1"
						// to AddEditDeviceInfo. The call runs off the UI thread.
						service1.genCall(WebServiceMethod.AddEditDeviceInfo, AddEditDeviceInfoResponse.class, new RequestAddEditDeviceInfo(utill.userid, imei , utill.GCMregid, "1"));
						// Set after genCall returns, whatever the response contains.
						sent = "Successfully sent to backend";
					}
				});
				t.start();
			}
			System.out.println("sendTo backend regid: "+utill.GCMregid);
		}
	
	@Override
	public void branding(View view)
	{
		EventBranding ev = utill.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// On tablets the menu button is shown only when LoginFrom is empty or one of the five
		// menu-driven origins. On phones it is always shown, and any other case leaves the
		// layout's visibility unchanged.
		if(utill.isTablet && (utill.LoginFrom.equalsIgnoreCase("")||utill.LoginFrom.equalsIgnoreCase("CheckedIn") || utill.LoginFrom.equalsIgnoreCase("VOTE")||utill.LoginFrom.equalsIgnoreCase("RATE") || utill.LoginFrom.equalsIgnoreCase("QA_EVENT") || utill.LoginFrom.equalsIgnoreCase("QA_SESSION")))
		{
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					((MainSliding_Activity)getActivity()).sm.toggle();
				}
			});
		}
		else if(!utill.isTablet)
		{
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					((MainSliding_Activity)getActivity()).sm.toggle();
				}
			});
		}
	}
	
}
