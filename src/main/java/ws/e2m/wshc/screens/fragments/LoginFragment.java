/*
 * Signs a user in, either with e-mail and password against the UserLogin web service or through
 * Facebook, LinkedIn or Twitter authorization followed by a RegistrationTask, and then sends the
 * user on to the screen that asked for login. The password path stores its LoginResult itself and
 * calls handleLoginFlow when IsSuccess is 1 or 2. The social paths pass their LoginResult1 to
 * loginResult1Handler, which finishes the login only for 1, 2 or 5. A social answer of 0 or 4
 * opens RegistrationFragment prefilled through openRegistration instead. State is shared through
 * the UtilClass singleton (userid, LoginFrom, GCMregid, the database helper) and through fields
 * such as lresult1 and b64String that the listeners and showingDialog overwrite in turn.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.ForgotPassResult;
import ws.e2m.wshc.models.User;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.social.AsyncFacebookRunner;
import ws.e2m.wshc.social.DialogError;
import ws.e2m.wshc.social.Facebook;
import ws.e2m.wshc.social.FacebookError;
import ws.e2m.wshc.social.FacebookUser;
import ws.e2m.wshc.social.LinkedinApp;
import ws.e2m.wshc.social.TwitterApp;
import ws.e2m.wshc.utils.DoNeed;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.RegistrationTask;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestAddEditDeviceInfo;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestForgotPass;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestUserLogin;
import ws.e2m.wshc.utils.soapcalls.wsrequest.UserRegistrationRequest;
import ws.e2m.wshc.utils.soapcalls.wsresponse.AddEditDeviceInfoResponse;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult1;

public class LoginFragment extends Fragment implements ChangeBrand {
	/**
	 * Shared singleton through which userid, LoginFrom, GCMregid, isTablet, currentevents and the
	 * database helper are read and written, so values set here live on that instance rather than
	 * on the fragment.
	 */
	private UtilClass utill = UtilClass.getInstance(false);

	private EditText txtuserpassword;

	/**
	 * Used only to hide the soft keyboard before a password login.
	 */
	InputMethodManager imm;
	/**
	 * Written by loginUser's background step and read in its onPostExecute; it is replaced only
	 * when the service returns a non-null object.
	 */
	LoginResult loginResult;
	private EditText txtusername;
	private ForgotPassResult f;
	private LoginResult lresult_e2m;
	/**
	 * Each social listener first fills this from getLoginResult("") to choose between
	 * showingDialog and a registration carrying the stored LoginUserID; each RegistrationTask
	 * callback then overwrites it with the server's answer.
	 */
	private LoginResult1 lresult1;
	ForgotPassResult forgotPassResult;

	/**
	 * Set by the device-registration thread once its web call returns.
	 */
	String sent = "";
	private FacebookUser fbUser;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	/**
	 * Profile picture bytes for the current social sign-in; b64String holds their base64 form, or
	 * "" when there is no picture.
	 */
	private byte[] b;
	private String b64String;
	/**
	 * Trimmed credentials captured by the sign-in click and read by loginUser's background call,
	 * so they must be set before loginUser runs.
	 */
	String uname;
	String upass;
	protected ProgressDialog progressDialog;
	protected WebserviceCall webserviceCall;
	private LinkedinApp mLinkedin;
	/**
	 * Scopes handed to Facebook.authorize in faceBookRegistration.
	 */
	public static final String[] PERMISSIONS = new String[] { "publish_stream", "read_stream", "offline_access",
			"user_about_me", "user_games_activity", "user_interests", "user_photos", "user_religion_politics",
			"user_activities", "user_education_history", "user_likes", "user_relationship_details", "user_hometown",
			"user_relationships", "user_work_history" };

	private TwitterApp mTwitter;

	/**
	 * Runs when LinkedIn authorization finishes. It encodes the profile picture, then calls
	 * showingDialog(2) when no login result is stored, or otherwise sends a LinkedIn registration
	 * that carries the stored LoginUserID. onError ignores failures.
	 */
	private LinkedinApp.InDialogListener mInLoginDialogListener = new LinkedinApp.InDialogListener() {

		@Override
		public void onError(String value) {
		}

		@Override
		public void onComplete(String value) {
			// An absent or empty picture URL leaves b64String empty, so both the request and the
			// form carry no image.
			if (mLinkedin.getPerson().getPictureUrl() != null && mLinkedin.getPerson().getPictureUrl().length() > 0) {
				b = utill.getByteArray(mLinkedin.getPerson().getPictureUrl());
				b64String = utill.getB64ByteArraytoString(b);
			} else {
				b64String = "";
			}
			// A null answer means no stored login result, which sends the flow through
			// showingDialog instead of the registration below.
			lresult1 = utill.getMyDbHelper().getLoginResult("");
			if (lresult1 == null) {
				showingDialog(2);
			} else {
				try {
					RegistrationTask r = new RegistrationTask(getActivity(), new DoNeed() {

						@Override
						public void doneed(Object result) {
							lresult1 = (LoginResult1) result;
							// Any IsSuccess other than 0 or 4 counts as a finished sign-in; 0 and
							// 4 open the registration form so the user can supply more details.
							if (!lresult1.IsSuccess.equals("0") && !lresult1.IsSuccess.equals("4")) {
								loginResult1Handler(lresult1);
							} else {
								Toast.makeText(getActivity(), lresult1.Message, Toast.LENGTH_LONG).show();
								// call the registrationFragment here to collect all the details of the user
								String[] temp;
								/* delimiter */
								String delimiter = " ";
								/* given string will be split by the argument delimiter provided. */
								temp = mLinkedin.getPerson().getFirstName().split(delimiter, 2);
								// The first-name value is split at its first space: "Mary Ann Lee"
								// gives fName "Mary" and lName "Ann Lee", while "Cher" gives a
								// one-element array, so lName falls back to "".
								String fName = temp[0];
								String lName = temp.length > 1 ? temp[1] : "";
								Bundle bnd = new Bundle();
								bnd.putString("EMAIL", "");
								bnd.putString("SOCIALID", mLinkedin.getPerson().getId());// is either Facebook id or Twitter id or Emailid
								bnd.putString("CHANNEL", "LinkedIn");
								bnd.putString("TITLE", "");
								bnd.putString("FNAME", fName);
								bnd.putString("LNAME", lName);
								bnd.putString("COUNTRYID", "273");
								bnd.putString("UIMAGE", b64String);

								openRegistration(bnd);
							}
						}
					});
					// The request carries the stored LoginUserID, the LinkedIn channel, the fixed
					// "273", the encoded picture and the LinkedIn id; RegistrationTask hands the
					// server's answer to the doneed callback above.
					r.execute(new UserRegistrationRequest(lresult1.LoginUserID, "", "LinkedIn", "", "", "", "273", b64String, mLinkedin.getPerson().getId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Same flow as the LinkedIn listener but for Twitter, using showingDialog(3) when nothing is
	 * stored; onError and the end of onComplete both call resetAccessToken.
	 */
	private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onError(String value) {
			mTwitter.resetAccessToken();
		}

		@Override
		public void onComplete(String value) {
			if (mTwitter.getUser().getProfileImageURL().toString() != null
					&& mTwitter.getUser().getProfileImageURL().toString().length() > 0) {
				b = utill.getByteArray(mTwitter.getUser().getProfileImageURL().toString());
				b64String = utill.getB64ByteArraytoString(b);
			} else {
				b64String = "";
			}

			b = utill.getByteArray(mTwitter.getUser().getProfileImageURL().toString());
			lresult1 = utill.getMyDbHelper().getLoginResult("");
			if (lresult1 == null) {
				showingDialog(3);
			} else {
				try {
					RegistrationTask r = new RegistrationTask(getActivity(), new DoNeed() {
						@Override
						public void doneed(Object result) {
							lresult1 = (LoginResult1) result;
							if (!lresult1.IsSuccess.equals("0") && !lresult1.IsSuccess.equals("4")) {
								loginResult1Handler(lresult1);
							} else {
								Toast.makeText(getActivity(), lresult1.Message, Toast.LENGTH_LONG).show();
								// call the registrationFragment here to collect all the details of the user
								Bundle bnd = new Bundle();
								bnd.putString("EMAIL", "");
								// The numeric Twitter id becomes a string by appending "", both
								// here and in the request below.
								bnd.putString("SOCIALID", mTwitter.getUser().getId() + "");// is either Facebook id or Twitter id or Emailid
								bnd.putString("CHANNEL", "Twitter");
								bnd.putString("TITLE", "");
								// FNAME receives the whole Twitter display name and LNAME stays
								// empty.
								bnd.putString("FNAME", mTwitter.getUser().getName());
								bnd.putString("LNAME", "");
								bnd.putString("COUNTRYID", "273");
								bnd.putString("UIMAGE", b64String);

								openRegistration(bnd);
							}
						}
					});
					r.execute(new UserRegistrationRequest(lresult1.LoginUserID, "", "Twitter", "", "", "", "273", b64String, mTwitter.getUser().getId() + ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs right after the registration is started, not after its callback has answered.
			mTwitter.resetAccessToken();

		}
	};

	/**
	 * If the database confirms a login for the current userid and that id is not "0", the account
	 * screen replaces this one before any view is built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UtilClass.getInstance().getMyDbHelper().getLogin(utill.userid) && !utill.userid.equalsIgnoreCase("0")) {
			utill.startFragment(getActivity(), new MyAccountFragmentNew(), false);
		}

	}

	/**
	 * Inflates the sign-in layout and wires six click targets: forgot password, sign in, the three
	 * social buttons and sign up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("LoginFragment", "LoginFragment");
		// layout having Signin and Signup options
		View view = inflater.inflate(R.layout.loginpage_e2m, container, false);

		txtusername = (EditText) view.findViewById(R.id.txtusername);
		txtuserpassword = (EditText) view.findViewById(R.id.txtuserpassword);

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		view.findViewById(R.id.id_rellay5).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				forgotPass();
			}
		});

		
		
		view.findViewById(R.id.id_imgview_signin).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The network check comes first, so no field validation runs while offline.
				if (!UtilClass.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
				} else {
					// The e-mail must be non-empty and pass UtilClass.emailValidation; focus moves
					// to whichever field failed so the user can correct it.
					if (txtusername.getText().toString().trim().length() == 0
							|| !UtilClass.emailValidation(txtusername.getText().toString().trim())) {
						Toast.makeText(getActivity(), "Please enter valid e-mail", Toast.LENGTH_LONG).show();
						txtusername.setFocusableInTouchMode(true);
						txtusername.requestFocus();

					} else if (txtuserpassword.getText().toString().trim().length() == 0) {
						Toast.makeText(getActivity(), "Please enter password", Toast.LENGTH_LONG).show();
						txtuserpassword.setFocusableInTouchMode(true);
						txtuserpassword.requestFocus();
					} else if (txtusername.getText().toString().trim().length() > 0
							&& txtuserpassword.getText().toString().trim().length() > 0) {

						// Both values are trimmed, so " secret " is sent as "secret".
						uname = txtusername.getText().toString().trim();
						upass = txtuserpassword.getText().toString().trim();

						// getCurrentFocus returns null when no view has focus, and that null would
						// have no window token to pass.
						if (getActivity().getCurrentFocus() != null) {
							imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
						}

						loginUser();
					}
				}
			}
		});

		view.findViewById(R.id.id_fbbutn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				faceBookRegistration();
			}
		});
		
		view.findViewById(R.id.id_twitbtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				twitterRegistration();
			}
		});
		view.findViewById(R.id.id_lndinbtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				linkdinRegistration();
			}
		});
		
		view.findViewById(R.id.id_imgview_signup).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plain sign-up opens the form with a null bundle, unlike the prefilled social
				// path.
				UtilClass.getInstance().startFragment(getActivity(), new RegistrationFragment(),true, null);
			}
		});

		// Applies the event branding to the freshly inflated view before it is returned.
		branding(view);
		return view;
	}

	/**
	 * Stores a LoginResult1 from a social registration and finishes the login for IsSuccess 1, 2
	 * or 5. The toast and insertUserInfo run for every code, so an answer of "3" still saves user
	 * info but then only logs in the else branch.
	 */
	public void loginResult1Handler(LoginResult1 lresult1) {
		System.out.println("LOGIN>>loginResult1: " + lresult1.toString());
		Toast.makeText(getActivity(), lresult1.Message, Toast.LENGTH_LONG).show();

		try {
			// A database failure here is only reported by a toast; the method carries on.
			utill.getMyDbHelper().insertUserInfo(lresult1.UserID, lresult1.getContentValuesForUserInfo());
		} catch (Exception e) {

			Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
		}

		// If success is 1 or 2 or 5 then userid exists for this login so you should have exact userid of the
		// logged-in user
		if (lresult1.IsSuccess.equals("1") || lresult1.IsSuccess.equals("2") || lresult1.IsSuccess.equals("5")) {

			// Save the user info here in the data base
			try {
				// USEREMAIL receives LoginUserID on this path, whereas the password path stores
				// the typed e-mail.
				utill.SavePreferences("USEREMAIL", lresult1.LoginUserID, getActivity());
				utill.getMyDbHelper().insertLoginResult(lresult1);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG)
						.show();
				System.out.println("1>>");
				e.printStackTrace();
			}


			// Saves the shared utill.userid as it currently stands on the singleton, not a field
			// of lresult1.
			utill.SavePreferences("logininfo", utill.userid, getActivity());
			try {
				utill.getMyDbHelper().getLoginResult(utill.userid);
			} catch (Exception e) {

				Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
			}
			
			// Now do according to the previous operation at which we pressed our option before going to this page

				handleLoginFlow();

		}
		// else the message has already been displayed in a Toast
		else {
			System.out.println("SD>>  success :)" + lresult1.Message);

		}
	}

	/**
	 * Routes the user by utill.LoginFrom, compared ignoring case, after posting the device
	 * registration id. CheckedIn, VOTE, RATE, QA_EVENT, QA_SESSION, MyAccount and the default
	 * branch clear LoginFrom; the other branches leave it set. With no matching key and no
	 * confirmed login for a userid other than "0", nothing is shown.
	 */
	public void handleLoginFlow() {
		// send the user back to the page he was on when he was asked to login for an operation
		
		// send the registration id to the backend
		sendRegistrationIdToBackend();

		if (utill.LoginFrom.equalsIgnoreCase("SocialInbox")) {
			((MainSliding_Activity) getActivity()).onBackPressed();
			// On tablets the social stack is emptied and reseeded with a blank fragment before the
			// next screen opens.
			if (utill.isTablet) {
				((MainSliding_Activity) getActivity()).socialStack.clear();
				((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));
				UtilClass.getInstance().startFragment(this, new BlankAppFragment(""), false);
			}
		}else if (utill.LoginFrom.equalsIgnoreCase("NewTopic")) {
			((MainSliding_Activity) getActivity()).onBackPressed();
			if (utill.isTablet) {
				((MainSliding_Activity) getActivity()).socialStack.clear();
				((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));
				UtilClass.getInstance().startFragment(this, new Social_BlognewFragment(), true);
				
			}
		}else if (utill.LoginFrom.equalsIgnoreCase("Social_PostD_NewComment")) {
			((MainSliding_Activity) getActivity()).onBackPressed();
			if (utill.isTablet) {
				((MainSliding_Activity) getActivity()).socialStack.clear();
				((MainSliding_Activity) getActivity()).socialStack.push(new BlankAppFragment(""));
				UtilClass.getInstance().startFragment(this, new SocialInboxDetailFragment(), true);				
			}
		}
		else if (utill.LoginFrom.equalsIgnoreCase("CheckedIn")) {

			// Cleared first so a later login does not repeat this action.
			utill.LoginFrom = "";// reset

			// Show CheckedIn List of attendees again!
			((MainSliding_Activity) getActivity()).onOptionsItemSelected(R.drawable.icon_more_checkedin);

		}

		else if (utill.LoginFrom.equalsIgnoreCase("ConferenceD_DoMore")
				|| utill.LoginFrom.equalsIgnoreCase("ConferenceD_CheckIn")) {
			((MainSliding_Activity) getActivity()).onBackPressed();
		}
		else if (utill.LoginFrom.equalsIgnoreCase("AttendeeD_Msg")) {

			((MainSliding_Activity) getActivity()).onBackPressed();
		}

		else if (utill.LoginFrom.equalsIgnoreCase("VOTE")) {

			utill.LoginFrom = "";// reset
			((MainSliding_Activity) getActivity()).onOptionsItemSelected(R.drawable.icon_vote);

		}

		else if (utill.LoginFrom.equalsIgnoreCase("RATE")) {

			utill.LoginFrom = "";// reset

			// Click on Rate icon again
			((MainSliding_Activity) getActivity()).onOptionsItemSelected(R.drawable.icon_rate);

		}

		else if (utill.LoginFrom.equalsIgnoreCase("QA_EVENT")) {

			utill.LoginFrom = "";// reset

			((MainSliding_Activity) getActivity()).onOptionsItemSelected(R.drawable.icon_question);

		}

		else if (utill.LoginFrom.equalsIgnoreCase("QA_SESSION")) {

			utill.LoginFrom = "";// reset

			((MainSliding_Activity) getActivity()).onOptionsItemSelected(R.drawable.icon_question_session);

		}

		else if (utill.LoginFrom.equalsIgnoreCase("MyAccount") && !utill.userid.equalsIgnoreCase("0")) {

			utill.LoginFrom = "";// reset

			// MyAccount applies only once a real userid (not "0") is set.
			utill.startFragment(getActivity(), new MyAccountFragmentNew(), false);

		}

		else if (UtilClass.getInstance().getMyDbHelper().getLogin(utill.userid) && !utill.userid.equalsIgnoreCase("0")) {
			// Default go to MyAccount Page!
			System.out.println("LOGIN: Not called from anywhere");

			// Fallback when LoginFrom matched nothing: the database must confirm the login before
			// the account screen opens.
			utill.LoginFrom = "";// reset

			utill.startFragment(getActivity(), new MyAccountFragmentNew(), false);

		}
	}// END handleLoginFlow()

	/**
	 * Opens the sign-up form prefilled from bnd (social sign-in needing more details).
	 * SignInActivity, which is not the event screen, opens Register_Activity instead.
	 */
	protected void openRegistration(Bundle bnd) {
		// Every social path that reaches here supplies the same eight keys: EMAIL, SOCIALID,
		// CHANNEL, TITLE, FNAME, LNAME, COUNTRYID and UIMAGE.
		utill.startFragment(getActivity(), new RegistrationFragment(), bnd);
	}

	/**
	 * Posts userid, IMEI and GCMregid to AddEditDeviceInfo on a new thread so the caller is not
	 * blocked; nothing is posted when GCMregid is empty.
	 */
	private void sendRegistrationIdToBackend() {

		if (utill.GCMregid.length() > 0) {
			// The IMEI is read before the thread starts, while getActivity is still used on the
			// calling thread.
			final String imei = utill.getIMEI(getActivity());
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {

					WebserviceCall service1 = new WebserviceCall();

					// The fixed "1" is passed as the last request value as-is.
					service1.genCall(WebServiceMethod.AddEditDeviceInfo,
							AddEditDeviceInfoResponse.class, new RequestAddEditDeviceInfo(utill.userid,
									imei, utill.GCMregid, "1"));
					// Set once genCall returns, whatever it returned.
					sent = "Successfully sent to backend";
				}
			});
			t.start();
		}
		// Logged in both cases, including when the id is empty.
		System.out.println("sendTo backend regid: " + utill.GCMregid);

	}// END sendRegistrationIdToBackend()

	/**
	 * Receives the Facebook authorization result, loads the user's id and names, then either calls
	 * showingDialog(1) or sends a Facebook registration with the stored LoginUserID. Errors and
	 * cancel are ignored.
	 */
	public final class LoginDialogListener implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {

			try {
				// The "me" request's body is parsed as one JSON object; a failure jumps to the
				// catch below.
				JSONObject me = new JSONObject(mFacebook.request("me"));
				fbUser = new FacebookUser();
				// getJsonString turns absent keys into "", so fbUser never holds null names from
				// here.
				fbUser.setId(getJsonString("id", me));
				fbUser.setFirst_name(getJsonString("first_name", me));
				fbUser.setLast_name(getJsonString("last_name", me));

				lresult1 = utill.getMyDbHelper().getLoginResult("");
				if (lresult1 == null) {
					showingDialog(1);
				} else {
					RegistrationTask r = new RegistrationTask(getActivity(), new DoNeed() {
						@Override
						public void doneed(Object result) {
							lresult1 = (LoginResult1) result;
							if (!lresult1.IsSuccess.equals("0") && !lresult1.IsSuccess.equals("4")) {
								loginResult1Handler(lresult1);
							} else {
								Toast.makeText(getActivity(), lresult1.Message, Toast.LENGTH_LONG).show();
								// call the registrationFragment here to collect all the details of the user
								Bundle bnd = new Bundle();
								bnd.putString("EMAIL", "");
								bnd.putString("SOCIALID", fbUser.getId());// is either Facebook id or Twitter id or Emailid
								bnd.putString("CHANNEL", "Facebook");
								bnd.putString("TITLE", "");
								bnd.putString("FNAME", fbUser.getFirst_name());
								bnd.putString("LNAME", fbUser.getLast_name());
								bnd.putString("COUNTRYID", "273");
								bnd.putString("UIMAGE", "");

								openRegistration(bnd);
							}
						}
					});
					// No picture is sent for Facebook; the image field is "".
					r.execute(new UserRegistrationRequest(lresult1.LoginUserID, "", "Facebook", "", "", "", "273", "", fbUser.getId()));
				}
			} catch (Exception e) {
				// Any failure in the request, the parsing or the registration setup ends the flow
				// with only a stack trace.
				e.printStackTrace();
			}
		}

		@Override
		public void onFacebookError(FacebookError e) {
		}

		@Override
		public void onError(DialogError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	private void faceBookRegistration() {
		// A fresh client is built on each tap, so no earlier session state is reused here.
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		mFacebook.authorize(getActivity(), PERMISSIONS, new LoginDialogListener());
	}
	
	private void linkdinRegistration() {
		mLinkedin = new LinkedinApp(getActivity(), "YOUR_LINKEDIN_API_KEY", "YOUR_LINKEDIN_SECRET");
		mLinkedin.setListener(mInLoginDialogListener);
		// With a saved token this method opens no dialog and does not call the listener itself.
		if (!mLinkedin.hasAccessToken()) {
			mLinkedin.authorize();
		}
	}

	private void twitterRegistration() {

		mTwitter = new TwitterApp(getActivity(), "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		mTwitter.setListener(mTwLoginDialogListener);
		// Clear access token release
		mTwitter.resetAccessToken();

		// The token is reset just before this check; if one is still reported, it is reset again
		// and no authorization dialog opens. Otherwise authorize starts and reports to
		// mTwLoginDialogListener.
		if (mTwitter.hasAccessToken()) {
			mTwitter.resetAccessToken();

		} else {
			mTwitter.authorize();
		}
	}

	/**
	 * Registers a social user for whom no login result is stored: type 1 uses fbUser, 2 the
	 * LinkedIn person, 3 the Twitter user, and any other value does nothing. The request's first
	 * field is "" here, whereas the listeners pass a stored LoginUserID.
	 */
	public void showingDialog(final int type) {
		// Cleared first, so the requests for types 2 and 3 carry an empty picture; the picture is
		// encoded only inside their callbacks, for the form bundle.
		b = null;
		b64String = "";
		if (type == 1) {
			RegistrationTask r = new RegistrationTask(getActivity(), new DoNeed() {

				@Override
				public void doneed(Object result) {
					lresult1 = (LoginResult1) result;
					// Same split as the listeners, tested the other way round: 0 or 4 opens the
					// form, anything else goes to loginResult1Handler.
					if (lresult1.IsSuccess.equals("0") || lresult1.IsSuccess.equals("4")) {
						// call the registrationFragment here to collect all the details of the user
						Bundle bnd = new Bundle();
						bnd.putString("EMAIL", "");
						bnd.putString("SOCIALID", fbUser.getId());// is either Facebook id or Twitter id or Emailid
						bnd.putString("CHANNEL", "Facebook");
						bnd.putString("TITLE", "");
						bnd.putString("FNAME", fbUser.getFirst_name());
						bnd.putString("LNAME", fbUser.getLast_name());
						bnd.putString("COUNTRYID", "273");
						bnd.putString("UIMAGE", "");

						openRegistration(bnd);
					} else {
						loginResult1Handler(lresult1);
					}
				}
			});
			r.execute(new UserRegistrationRequest("", "", "Facebook", "", fbUser.getFirst_name(), fbUser.getLast_name(), "273",
					"", fbUser.getId()));
		}

		else if (type == 2) {
			RegistrationTask r = new RegistrationTask(getActivity(), new DoNeed() {

				@Override
				public void doneed(Object result) {
					lresult1 = (LoginResult1) result;
					if (mLinkedin.getPerson().getPictureUrl() != null
							&& mLinkedin.getPerson().getPictureUrl().length() > 0) {
						b = utill.getByteArray(mLinkedin.getPerson().getPictureUrl());
						b64String = utill.getB64ByteArraytoString(b);
					} else {
						b64String = "";
					}

					if (lresult1.IsSuccess.equals("0") || lresult1.IsSuccess.equals("4")) {
						// call the registrationFragment here to collect all the details of the user
						Bundle bnd = new Bundle();
						bnd.putString("EMAIL", "");
						bnd.putString("SOCIALID", mLinkedin.getPerson().getId());// is either Facebook id or Twitter id or Emailid
						bnd.putString("CHANNEL", "LinkedIn");
						bnd.putString("TITLE", "");
						// Unlike the LinkedIn listener, the first and last names are taken whole,
						// with no splitting.
						bnd.putString("FNAME", mLinkedin.getPerson().getFirstName());
						bnd.putString("LNAME", mLinkedin.getPerson().getLastName());
						bnd.putString("COUNTRYID", "273");
						bnd.putString("UIMAGE", b64String);

						openRegistration(bnd);
					} else {
						loginResult1Handler(lresult1);
					}
				}
			});
			r.execute(new UserRegistrationRequest("", "", "LinkedIn", "", mLinkedin.getPerson().getFirstName(), mLinkedin
					.getPerson().getLastName(), "273", b64String, mLinkedin.getPerson().getId() + ""));
		}

		else if (type == 3) {
			RegistrationTask r = new RegistrationTask(getActivity(), new DoNeed() {

				@Override
				public void doneed(Object result) {
					lresult1 = (LoginResult1) result;
					if (mTwitter.getUser().getProfileImageURL().toString() != null
							&& mTwitter.getUser().getProfileImageURL().toString().length() > 0) {
						b = utill.getByteArray(mTwitter.getUser().getProfileImageURL().toString());
						b64String = utill.getB64ByteArraytoString(b);
					} else {
						b64String = "";
					}
					if (lresult1.IsSuccess.equals("0") || lresult1.IsSuccess.equals("4")) {
						// call the registrationFragment here to collect all the details of the user
						Bundle bnd = new Bundle();
						bnd.putString("EMAIL", "");
						bnd.putString("SOCIALID", mTwitter.getUser().getId() + "");// is either Facebook id or Twitter id or Emailid
						bnd.putString("CHANNEL", "Twitter");
						bnd.putString("TITLE", "");
						bnd.putString("FNAME", mTwitter.getUser().getName());
						bnd.putString("LNAME", "");
						bnd.putString("COUNTRYID", "273");
						bnd.putString("UIMAGE", b64String);

						openRegistration(bnd);
					} else {
						loginResult1Handler(lresult1);
					}
				}
			});
			r.execute(new UserRegistrationRequest("", "", "Twitter", "", mTwitter.getUser().getName(), "", "273", b64String,
					mTwitter.getUser().getId() + ""));
		}
	}

	/**
	 * Returns json's value for key, or "" when the key is absent or its value cannot be read as a
	 * string.
	 */
	private String getJsonString(String key, JSONObject json) {
		String result = "";
		try {
			result = json.getString(key);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Shows a dialog asking for an e-mail address and, on Submit with a valid address, calls
	 * ForgotPass in the background and toasts the server's message.
	 */
	private void forgotPass() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("Forgot Password?");
		alert.setMessage("Enter Email Address");

		// Set an EditText view to get user input
		final EditText input = new EditText(getActivity());
		alert.setView(input);

		alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				final String mailid = input.getText().toString();

				// An empty entry and an invalid address each get their own toast, and no request
				// is made.
				if (mailid.toString().trim().length() > 0) {

					if (UtilClass.emailValidation(mailid.toString().trim())) {

						new ProgressThreadClass(getActivity()) {

							@Override
							public void doinBackground() {

								WebserviceCall service = new WebserviceCall();

								// The answer is kept only when non-null, in the forgotPassResult
								// field that onPostExecute reads.
								Object obj = service.genCall(WebServiceMethod.ForgotPass, ForgotPassResult.class,
										new RequestForgotPass(mailid));

								if (obj != null) {
									forgotPassResult = (ForgotPassResult) obj;
								}
							}

							@Override
							public void onPostExecute() {

								// A null result shows nothing.
								if (forgotPassResult != null) {
									// Both outcomes show the server's trimmed message, and only
									// when that message is non-empty.
									if (forgotPassResult.IsSuccess.equals("1")) {
										if (forgotPassResult.Message.toString().trim().length() > 0) {
											Toast.makeText(getActivity(), forgotPassResult.Message.toString().trim(),
													Toast.LENGTH_LONG).show();
										}

									} else {
										// show error if IsSuccess is not equal to 1
										if (forgotPassResult.Message.toString().trim().length() > 0) {
											Toast.makeText(getActivity(), forgotPassResult.Message.toString().trim(),
													Toast.LENGTH_LONG).show();
										}
									}
								}
							}
						};
					} else {
						Toast.makeText(getActivity(), "Please enter valid e-mail", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getActivity(), "Please enter your email address first", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Cancel only closes the dialog.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
	}

	/**
	 * Login User
	 */
	private void loginUser() {
		// Calls UserLogin with uname and upass in doinBackground and handles the answer in
		// onPostExecute; the loginResult field carries the answer between the two.
		new ProgressThreadClass(getActivity()) {

			@Override
			public void onPostExecute() {

				if (loginResult != null) {
					Toast.makeText(getActivity(), loginResult.Message, Toast.LENGTH_LONG).show();
					System.out.println("postexct>>loginResult:: " + loginResult.IsSuccess.toString());
					// Only IsSuccess 1 or 2 logs the user in; any other code ends after the
					// message toast.
					if (loginResult.IsSuccess.equals("1") || loginResult.IsSuccess.equals("2")) {
	
						// The e-mail is read again from the text box here, not from uname.
						utill.SavePreferences("USEREMAIL", txtusername.getText().toString().trim(), getActivity());
						try {
							// Each database step has its own catch, so one failed insert still
							// lets the others and handleLoginFlow run.
							utill.getMyDbHelper().insertLoginResult(loginResult);
						} catch (Exception e) {

							Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
						}
						try {
							utill.getMyDbHelper().insertUserInfo(loginResult.UserInfo.UserID, loginResult.UserInfo.getContentValues());

							User u = new User();
							u.City = "";
							u.LoginUserID = loginResult.UserInfo.UserID;
							u.FirstName = loginResult.UserInfo.FirstName;
							u.LastName = loginResult.UserInfo.LastName;
							u.CompanyName = loginResult.UserInfo.Company;
							u.Designation = loginResult.UserInfo.Designation;
							u.ContactNo = loginResult.UserInfo.ContactNo;
							u.CountryID = "";
							u.Profile = loginResult.UserInfo.Profile;
							u.State = "";
							u.setUserImage(loginResult.UserInfo.ImagePath);
							u.Title = "";
							u.QRImagePath = loginResult.UserInfo.QRImagePath;

						} catch (Exception e) {

							Toast.makeText(getActivity(), "Error occured during saving user information", Toast.LENGTH_LONG).show();
						}

						// userid must be set before handleLoginFlow, because the device
						// registration and the default branch both read it.
						utill.userInfo = loginResult.UserInfo;
						utill.userid = loginResult.UserInfo.UserID;
						utill.SavePreferences("logininfo", utill.userid, getActivity());
						handleLoginFlow();

					}
				}
			}

			@Override
			public void doinBackground() {

				WebserviceCall service = new WebserviceCall();

				Object obj = service.genCall(WebServiceMethod.UserLogin, LoginResult.class, new RequestUserLogin(uname,
						upass));
				if (obj != null) {
					loginResult = (LoginResult) obj;
					if (loginResult.IsSuccess.equals("1")) {

					} else {

					}
				}
			}
		};
	}

	/**
	 * Called from onCreateView with the inflated layout; it reads the current event's branding,
	 * and nothing in this method changes the view.
	 */
	@Override
	public void branding(View view) {

		EventBranding branding = utill.currentevents.Branding;
	}

}
