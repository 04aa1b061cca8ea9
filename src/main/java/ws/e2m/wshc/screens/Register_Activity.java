/*
 * Collects email, password and names for a new account, optionally prefilled from a "bundle" extra
 * carrying social sign-in details, and submits them through RegistrationTask. The task's callback
 * shows the returned message, saves the email and, for result code "5", stores the login result
 * and user info in the local database. handleLoginFlow then sends the push registration ID to the
 * backend and moves to the event list or to sign-in, depending on the code. Cancel and the back
 * key both return to SignInActivity.
 */
package ws.e2m.wshc.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ws.e2m.wshc.R;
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

public class Register_Activity extends Activity implements View.OnClickListener {
	private EditText id_txt_email, id_txt_password, id_txt_firstname, id_txt_lastname;
	private Button btnsignup;
	private WebView webView;
	private LoginResult lresult_e2m;
	/**
	 * Result of the last registration callback; a callback with a result of another type leaves
	 * the earlier value in place.
	 */
	private LoginResult1 lresult1;
	private Button btn_cancel;
	private TextView website;
	UtilClass utill= UtilClass.getInstance();
	/**
	 * Social sign-in details copied from the bundle; each stays empty when its key is missing.
	 */
	String title= "",socialID="",channel="",countryID="",uiImage="";
	/**
	 * Non-null only when the launching intent carried a "bundle" extra; it decides which form of
	 * request is sent.
	 */
	Bundle bundle;
	String sent="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!utill.isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		createScreen();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("onConfigurationChanged");
		createScreen();
	}
	/**
	 * Inflates the form, prefills it from the bundle and wires both buttons. It runs again on
	 * configuration changes, and the new views are refilled only from the bundle.
	 */
	private void createScreen(){
		   
	setContentView(R.layout.social_login_signup);

	id_txt_email = (EditText) findViewById(R.id.id_txt_email);
	id_txt_password = (EditText) findViewById(R.id.id_txt_password);
	id_txt_firstname = (EditText) findViewById(R.id.id_txt_firstname);
	id_txt_lastname = (EditText) findViewById(R.id.id_txt_lastname);
	// bundle is assigned only here and never cleared, so once found it stays in use for later
	// rebuilds.
	if(getIntent().getExtras()!=null){
		if(getIntent().getExtras().getBundle("bundle")!=null){
			bundle=new Bundle();
			bundle= getIntent().getExtras().getBundle("bundle");
		}
	}
	if (bundle != null){
		System.out.println("bundle not null");
		// Each key is copied only when it is present with a non-null value, so missing fields keep
		// their defaults.
		if (bundle.containsKey("EMAIL") && (bundle.getString("EMAIL")!=null)) {
			id_txt_email.setText(bundle.getString("EMAIL"));
			System.out.println("EMAIL: " + bundle.getString("EMAIL"));
		}
		if (bundle.containsKey("FNAME") && (bundle.getString("FNAME")!=null)) {
			id_txt_firstname.setText(bundle.getString("FNAME"));
			System.out.println("FNAME: " + bundle.getString("FNAME"));
		}
		if (bundle.containsKey("LNAME") && (bundle.getString("LNAME")!=null)) {
			id_txt_lastname.setText(bundle.getString("LNAME"));
			System.out.println("LNAME: " + bundle.getString("LNAME"));
		}
		if (bundle.containsKey("TITLE") && (bundle.getString("TITLE")!=null)) {
			title = bundle.getString("TITLE");
			
		}
		if (bundle.containsKey("SOCIALID") && (bundle.getString("SOCIALID")!=null)) {
			socialID = bundle.getString("SOCIALID");
			System.out.println("socialID: " + socialID);
			
		}
		if (bundle.containsKey("CHANNEL") && (bundle.getString("CHANNEL")!=null)) {
			channel = bundle.getString("CHANNEL");
			System.out.println("channel: " + channel);			
		}
		if (bundle.containsKey("COUNTRYID") && (bundle.getString("COUNTRYID")!=null)) {
			countryID = bundle.getString("COUNTRYID");
			
		}
		if (bundle.containsKey("UIMAGE") && (bundle.getString("UIMAGE")!=null)) {
			uiImage = bundle.getString("UIMAGE");
			
		}
		
		
	}

	
	
	btnsignup = (Button) findViewById(R.id.btnsignup);
	btnsignup.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checks run in order and stop at the first failure, so only one toast shows: blank
			// email, blank password, blank first name, blank last name, then email format through
			// UtilClass.emailValidation.
			if (id_txt_email.getText().toString().trim().length() == 0) {
				Toast.makeText(Register_Activity.this,
						"Email field cannot left blank", Toast.LENGTH_SHORT)
						.show();
			} else if (id_txt_password.getText().toString().trim().length() == 0) {
				Toast.makeText(Register_Activity.this,
						"Password field cannot left blank", Toast.LENGTH_SHORT)
						.show();
			} else if (id_txt_firstname.getText().toString().trim().length()==0) {
				Toast.makeText(Register_Activity.this,
						"First name cannot left blank", Toast.LENGTH_SHORT).show();
			} else if (id_txt_lastname.getText().toString().trim().length()==0) {
				Toast.makeText(Register_Activity.this,
						"Last name cannot left blank", Toast.LENGTH_SHORT).show();
			} else if (!UtilClass.emailValidation(id_txt_email.getText().toString())) {
				Toast.makeText(Register_Activity.this, "Invalid email address",
						Toast.LENGTH_SHORT).show();
			} else {
				
				
				RegistrationTask r = new RegistrationTask(
						Register_Activity.this, new DoNeed() {

							@Override
							public void doneed(Object l) {

								// Results of any other type leave lresult1 unchanged.
								if (l instanceof LoginResult1) {
									lresult1 = new LoginResult1();
									lresult1 = (LoginResult1) l;
								}
								
								if (lresult1 != null) {
									System.out.println("REG frag>> lresult1: "
											+ lresult1.toString());
									Toast.makeText(Register_Activity.this,
											lresult1.Message, Toast.LENGTH_LONG)
											.show();
								}

								// Any IsSuccess other than "0" counts as accepted, and the trimmed
								// email is saved to preferences for each such code.
								if (lresult1 != null
										&& !lresult1.IsSuccess.equals("0")) {
									utill.SavePreferences(
											"USEREMAIL",
											id_txt_email.getText().toString().trim(),
											Register_Activity.this);
									System.out
											.println("reg 1 USEREMAIL: "
													+ utill
															.LoadPreferences(
																	"USEREMAIL",
																	Register_Activity.this));
									
									// Only code "5" stores the login result and user info locally.
									// Each store has its own try block, so a failure in the first
									// still lets the second run.
									if (lresult1.IsSuccess.equals("5")) {

										
										try {
											utill.getMyDbHelper()
													.insertLoginResult(
															lresult1);
											utill.SavePreferences(
													"logininfo",
													utill.userid,
													Register_Activity.this);
											System.out
													.println("reg 1 LoginInformation: "
															+ utill.LoadPreferences(
																	"LoginInformation",
																	Register_Activity.this));

										} catch (Exception e) {
											Toast.makeText(
													Register_Activity.this,
													"Error occured during saving user information",
													Toast.LENGTH_LONG).show();
											System.out.println("reg excptn>>");
											e.printStackTrace();
										}
										
										try {
											utill.getMyDbHelper().insertUserInfo(
													lresult1.UserID,
													lresult1
															.getContentValuesForUserInfo());

										} catch (Exception e) {
											Toast.makeText(
													Register_Activity.this,
													"Error occured during saving user information",
													Toast.LENGTH_LONG).show();
											System.out.println("reg excptn>>");
											e.printStackTrace();
										}
									}
									// Called for every accepted code, not only "5";
									// handleLoginFlow decides the next screen.
									handleLoginFlow();
								} else {
									Toast.makeText(
											Register_Activity.this,
											"Login failed",
											Toast.LENGTH_LONG).show();

								}

							}
						});
				// Without a bundle, the request is a direct sign-up with channel "Direct", an
				// empty title, image and social ID, and country "237"; with a bundle, those values
				// come from the social sign-in extras.
				if (bundle == null) {
					System.out.println("bundle is null");
					r.execute(new UserRegistrationRequest(id_txt_email.getText().toString(), id_txt_password.getText().toString(), "Direct", "",
							id_txt_firstname.getText().toString(),
							id_txt_lastname.getText().toString(),"237","",""));
				}else{
					System.out.println("bundle not null");
					r.execute(new UserRegistrationRequest(
							id_txt_email.getText().toString(),
							id_txt_password.getText().toString(), channel,
							title, id_txt_firstname.getText().toString(),
							id_txt_lastname.getText().toString(), countryID,
							uiImage, socialID));
				}

			}

		}
	});
	btn_cancel = (Button) findViewById(R.id.btn_cancel);
	btn_cancel.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Cancel opens sign-in and finishes this screen, so it is not left on the back stack.
			Intent intent = new Intent(Register_Activity.this, SignInActivity.class);
			startActivity(intent);
			finish();
		}
	});
	

}
	/**
	 * Sends the registration ID first, then picks the next screen. Code "5" opens
	 * EventPageActivity; codes "1", "3" or "6" open SignInActivity only while UtilClass's userid
	 * is "0"; any other case stays on this screen. lresult1 must already be set.
	 */
	public void handleLoginFlow() {
		sendRegistrationIdToBackend(); 
		if (lresult1.IsSuccess.equals("5")) {
			Intent intent = new Intent(this, EventPageActivity.class);
			startActivity(intent);
			finish();
		}else if (utill.userid.equalsIgnoreCase("0") && (lresult1.IsSuccess.equalsIgnoreCase("1") 
				|| lresult1.IsSuccess.equalsIgnoreCase("3") || lresult1.IsSuccess.equalsIgnoreCase("6"))) {
			startActivity(new Intent(this, SignInActivity.class));
			finish();
		}
	}
	private void sendRegistrationIdToBackend() {
		// Sends only when an ID has already been stored in UtilClass.GCMregid, as
		// EventPageActivity does; with an empty ID nothing is sent.
		if ( utill.GCMregid.length()> 0) {
			  // The network call runs on a separate thread, and the value returned by genCall is
			  // not examined.
			  Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						WebserviceCall service1 = new WebserviceCall();
						service1.genCall(WebServiceMethod.AddEditDeviceInfo,
								AddEditDeviceInfoResponse.class,
								new RequestAddEditDeviceInfo(utill.userid, utill.getIMEI(Register_Activity.this), utill.GCMregid, "1"));
						sent = "Successfully sent to backend";
					}
				});
				t.start();
		} 
        System.out.println("sendTo backend regid: "+utill.GCMregid);
	}
	@Override
	public void onClick(View arg0) {
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent ev) {
		// Back goes to SignInActivity the same way Cancel does, but the event is still passed to
		// super.onKeyUp afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Register_Activity.this, SignInActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyUp(keyCode, ev);
	}

}
