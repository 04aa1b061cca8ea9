/*
 * Shows a form where a logged-in user writes a new social topic, with a title and a detail, and
 * posts it to the Blog web service for the current event. onAttach requires the host activity to
 * implement OnNewPostAddedListener. onCreateView fills the form, wires the back and submit buttons
 * and applies the event branding. Submit checks the input, then runs a ProgressThreadClass. Its
 * doinBackground stores the reply in the blogResult field, and its onPostExecute reads that field
 * to clear the form, show the server message and go back. setPost separately downloads and parses
 * a PostList for the current event.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.OnNewPostAddedListener;
import ws.e2m.wshc.models.PostList;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.XMLHandlerPost;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestBlog;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestoBlog;
import ws.e2m.wshc.utils.soapcalls.wsresponse.BlogResult;

@SuppressLint("NewApi")
public class Social_BlognewFragment extends Fragment implements ChangeBrand{
	/** Blog result, to save Web-service Response from blog web-services. */
	BlogResult blogResult;
	private Button btn_right;
	/** Create an util object from a Utlity class */
	UtilClass util = UtilClass.getInstance();
	/** Views and helpers used by this screen. */
	Button btn_submit;
	EditText et_title, et_detail;
	Handler handler = new Handler();
	InputMethodManager imm;

	/** OnNewPostAddedListener is an interface */
	OnNewPostAddedListener mPostTabIntfrc;
	/**
	 * The cast fails at attach time if the host does not implement the listener, and it is
	 * rethrown with the activity named, rather than failing later when a tablet reload is
	 * attempted.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mPostTabIntfrc = (OnNewPostAddedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnNewPostAddedListener");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.blog, container, false);

		// A userid of "0" counts as not logged in: the screen toasts (duration 1 is
		// Toast.LENGTH_LONG) and goes back, but the rest of the view is still wired and returned.
		if (util.userid.equalsIgnoreCase("0")) {
			// Toast the following message while user not logged In
			Toast.makeText(getActivity(), "You seem to be not logged in.", 1)
					.show();
			((MainSliding_Activity) getActivity()).onBackPressed();
		}
		et_title = (EditText) view.findViewById(R.id.et_title);
		et_detail = (EditText) view.findViewById(R.id.et_detail);

		// Kept so the keyboard can be hidden both before sending and after a successful post.
		imm = (InputMethodManager) getActivity().getSystemService(
				getActivity().INPUT_METHOD_SERVICE);

		btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving by this button clears both fields first.
				et_title.setText("");
				et_detail.setText("");
				((MainSliding_Activity) getActivity()).onBackPressed();
			}
		});

		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The analytics hit is sent before validation, so every tap is counted, even one
				// that fails a check.
				MyApplication.getGaTracker().set("&ea", "Add Topic in Social");
				MyApplication.getGaTracker().send(
						MapBuilder.createAppView().build());
				// Checks run in order (title, detail, login) and only the first failure is
				// reported; the raw text is tested here, while the request sends the trimmed text.
				if (et_title.getText().toString().length() <= 0) {
					Toast.makeText(getActivity(), "Please enter Topic",
							Toast.LENGTH_SHORT).show();

					et_title.setFocusableInTouchMode(true);
					et_title.requestFocus();
				} else if (et_detail.getText().toString().length() <= 0) {
					Toast.makeText(getActivity(), "Please enter detail",
							Toast.LENGTH_SHORT).show();

					et_detail.setFocusableInTouchMode(true);
					et_detail.requestFocus();
				} else if (util.userid.equalsIgnoreCase("0")) {
					// Toast the following message while user not logged In
					Toast.makeText(getActivity(),
							"You seem to be not logged in.", 1).show();
				} else {
					// getCurrentFocus can be null when no view has focus, so the keyboard is
					// hidden only when one does.
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(), 0);
					/** Progress Thread class */
					if (UtilClass.isNetworkAvailable(getActivity())) {
						// Runs only when the network is available; otherwise the tap does nothing
						// further.
						new ProgressThreadClass(getActivity()) {

							@Override
							public void doinBackground() {
								blogResult = null;
								// One Date is formatted twice and joined with "T", giving a
								// yyyy-MM-ddTHH:mm:ss string; the same string fills both timestamp
								// positions of the request.
								Date dt = new Date(System.currentTimeMillis());
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd");
								SimpleDateFormat sdf2 = new SimpleDateFormat(
										"HH:mm:ss");
								RequestoBlog rbg = new RequestoBlog(
										"0",
										util.currentevents.EventID,
										et_title.getText().toString().trim(),
										et_detail.getText().toString().trim(),
										"", util.userid, sdf.format(dt) + "T"
												+ sdf2.format(dt), "0",
										"Andorid",
										sdf.format(dt) + "T" + sdf2.format(dt),
										"true");
								// genCall returns an Object that is cast to BlogResult, the class
								// passed in; the RequestoBlog is wrapped in a RequestBlog for the
								// Blog method.
								WebserviceCall service = new WebserviceCall();
								/**
								 * Send the new topic to the Blog web service
								 * and keep the BlogResult it returns
								 */
								Object obj = service.genCall(WebServiceMethod.Blog,
										BlogResult.class,
										new RequestBlog("true",
												util.currentevents.EventID,
												"false", rbg));
								// A null reply leaves blogResult null.
								if (obj != null)
									blogResult = (BlogResult) obj;
							}

							@Override
							public void onPostExecute() {
								// If there was no reply, blogResult stays null and nothing is
								// shown.
								if (blogResult != null) {                                         
									/**
									 * Once we done response from server call
									 * this block
									 * If responce successfully recieve from server then displays message
									 */
									if (blogResult.Success.equals("1")) {
										if (getActivity().getCurrentFocus() != null)
											imm.hideSoftInputFromWindow(
													getActivity()
															.getCurrentFocus()
															.getWindowToken(), 0);
										et_title.setText("");
										et_detail.setText("");
										if (blogResult.Message.toString().trim()
												.length() > 0)
											Toast.makeText(
													getActivity(),
													blogResult.Message
															.toString().trim(),
													Toast.LENGTH_LONG).show();
										// Only on tablets is the host told to reload its list,
										// with this fragment passed in; on phones the screen
										// simply goes back.
										if (util.isTablet) {
											//reloads list
											mPostTabIntfrc.onTopicSelected(Social_BlognewFragment.this);
										}
										MyApplication
										.getGaTracker()
										.set("&cd",
												"Social topic added successfully");
								MyApplication.getGaTracker().send(
										MapBuilder.createAppView().build());
								((MainSliding_Activity) getActivity())
										.onBackPressed();
									} // If responce Failed from webser
									else
									{
										// On failure the form is kept, and the server message is
										// toasted only if it is not blank.
										if (blogResult.Message.toString().trim()
												.length() > 0)
										Toast.makeText(getActivity(), blogResult.Message.toString().trim(),Toast.LENGTH_LONG).show();
									}
								}
							}

						};
					}
				}
			}

		});
		branding(view);
		return view;
	}

	/**
	 * If the network is unavailable or any exception is caught, the method returns the empty
	 * PostList made on the line below.
	 */
	public PostList setPost() {
		PostList pslist = new PostList();
		try {
			if (UtilClass.isNetworkAvailable(getActivity())) {
				// Fixed entid=8 and pid=0 are added to the base and sub URLs; for EventID "12" the
				// query ends in entid=8&pid=0&evid=12.
				String urlString = UtilClass.BaseURL
						+ UtilClass.SubURL + "entid=8" + "&pid=" + "0"
						+ "&evid=" + util.currentevents.EventID;
				/** Set paresservice for PostList Class */
				pslist = XMLHandlerPost.requestConnection(urlString,
						util.currentevents.EventID, util.userid, "0")
						.getParsedData();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {

			// This general catch must come after the specific ones, or the compiler rejects them
			// as unreachable.
			e.printStackTrace();
		}
		return pslist;
	}

	/**
	 * For Branding Layout Background Color
	 */
	public void branding(View view) {
		// Colours the top bar from the current event's branding; util.currentevents must already
		// be set when the view is created.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.tab_bar_lay).setBackgroundColor(
				ev.getTopBar());

		// Logs the screen view each time the form is built.
		MyApplication.getGaTracker().set("&cd", "Start for adding topic in social");
		MyApplication.getGaTracker().send(
				MapBuilder.createAppView().build());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// The sliding-menu button is made visible only on phones; on tablets it keeps its layout
		// visibility, but the toggle listener is attached either way.
		if (!util.isTablet) {
			btn_sliding.setVisibility(View.VISIBLE);
		}
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
} // End of fragment class
