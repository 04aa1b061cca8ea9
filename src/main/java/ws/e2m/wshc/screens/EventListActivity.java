/*
 * Shows the events list with a live search filter, loading events from the network when available
 * and otherwise from the local database. onResume and the refresh button call getEvents, which
 * fills originalEventList; listPrep then copies the matching events into temp_eventlist, and
 * prepareListView binds that list to a new EventAdapter. onCreate also sets up push messaging: a
 * registration ID saved for the current app version is reused, otherwise a new one is requested in
 * the background. Either way the ID is sent to the server with the user ID and IMEI. The back key
 * asks for confirmation before closing the database and finishing.
 */
package ws.e2m.wshc.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.EventAdapter;
import ws.e2m.wshc.models.Dowork;
import ws.e2m.wshc.models.EventList;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.TaskEventList;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.XMLHandlerEvent;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestAddEditDeviceInfo;
import ws.e2m.wshc.utils.soapcalls.wsresponse.AddEditDeviceInfoResponse;

@SuppressLint("NewApi")
public class EventListActivity extends Activity implements View.OnClickListener{
	UtilClass util = UtilClass.getInstance();
	private TextView txt_topHeading;
	private ListView listview;
	private ImageView btn_left;
	private ImageView btn_right;
	private Button btn_cancel;
	private EditText id_edttxt_search;
	/**
	 * Current search text, set on every text change and lower-cased by listPrep when non-blank.
	 */
	protected String filter = "";
	/**
	 * Full, unfiltered events; temp_eventlist holds the filtered subset that the adapter shows.
	 */
	private EventList originalEventList = new EventList();
	private ArrayList<Events> temp_eventlist;
	private ScheduledExecutorService service;
	private EventAdapter adapter;
	AtomicInteger msgId = new AtomicInteger();


	/* GCM */
		GoogleCloudMessaging gcm;
	    public static final String EXTRA_MESSAGE = "message";
	    public static final String PROPERTY_REG_ID = "registration_id";
	    private static final String PROPERTY_APP_VERSION = "appVersion";
	    String regid;
	/* GCM */


	@Override
	protected void onStart() {
		super.onStart();
	}
	
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Phones are locked to portrait; tablets may rotate.
		if(!util.isTablet)
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getApplicationContext();
		imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setContentView(R.layout.eventlist);
		
		txt_topHeading = (TextView) findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Events");

		
		listview=(ListView)findViewById(R.id.list_view);
		btn_left=(ImageView)findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setImageResource(R.drawable.btn_refresh);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilClass.updateEventList = true;
				getEvents();
			}
		});
		
		id_edttxt_search=(EditText)findViewById(R.id.edtxt_search);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with "", so the full list is shown again
				// before the keyboard is hidden.
				id_edttxt_search.setText("");
				imm.hideSoftInputFromWindow(id_edttxt_search.getWindowToken(), 0);
			}
		});

		

		id_edttxt_search.addTextChangedListener( new  TextWatcher() {
			public void afterTextChanged(Editable ss)
			{
			}

			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Every keystroke re-runs the filter against the full list.
				filter=s.toString();
				listPrep();
			}
		});


		// GCM
		MyApplication myapp = (MyApplication) getApplication();
		regid = myapp.RegisterWithGCM(this);
		
        gcm = GoogleCloudMessaging.getInstance(EventListActivity.this);
        regid = getRegistrationId(EventListActivity.this);

        // An empty result means no ID is saved, or it was saved by another app version, so a new
        // registration is needed; otherwise the saved ID is re-sent to the server each time the
        // activity is created.
        if (regid.isEmpty()) {
            registerInBackground();
        } else {
			sendRegistrationIdToBackend();
        }

		// GCM
		
	}
	

	// GCM Start


    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        // A stored registration ID is discarded when the app version changed.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            // The app looks up its own package, so NameNotFoundException is not expected; it is
            // rethrown unchecked rather than handled.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        // The file is named after this class ("EventListActivity"), and getRegistrationId and
        // storeRegistrationId both use it, so the ID and the version code always sit together.
        return getSharedPreferences(EventListActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(EventListActivity.this);
                    }
                    // This blocking network call runs on the AsyncTask's worker thread; on success
                    // the new ID is saved before the server is told about it.
                    regid = gcm.register("YOUR_GCM_SENDER_ID");
                    msg = "Device registered, registration ID=" + regid;

                    storeRegistrationId(EventListActivity.this, regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                } finally {
					// Runs in finally, so the server call starts whether registration succeeded or
					// threw IOException; after a failure regid keeps its earlier value.
					sendRegistrationIdToBackend();
				}
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // onPostExecute runs on the UI thread, so the result message can be shown as a
                // Toast.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }.execute(null, null, null);
    }

    /**
     * Sends the registration ID to the backend on a background thread.
     */
	 String sent="";
    private void sendRegistrationIdToBackend() {
    	// Copied onto the shared UtilClass instance so other code can read the current ID.
    	util.GCMregid=regid;
    	// The SOAP call runs on its own thread so the caller, the UI thread or the AsyncTask
    	// worker, is not blocked; regid is read when the thread runs, not when it is created.
    	Thread t = new Thread(new Runnable() {			
			@Override
			public void run() {
				WebserviceCall service = new WebserviceCall();
				service.genCall(WebServiceMethod.AddEditDeviceInfo, AddEditDeviceInfoResponse.class,
						new RequestAddEditDeviceInfo(util.userid, util.getIMEI(EventListActivity.this), regid,"1"));
				// Set once genCall has returned; no caller here reads it.
				sent="Successfully sent to backend";						
			}
		});
    	t.start();
		System.out.println("sendTo backend regid");
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously on the calling thread, here the AsyncTask worker.
        editor.commit();
    }

	// GCM End




	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including right after onCreate, so the list is reloaded each time
		// the screen comes back.
		getEvents();
		
		// Google Analytics
		MyApplication.getGaTracker().set("&cd", "Event List");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
	}

	private void getEvents(){
		if(UtilClass.isNetworkAvailable(this)){
			// Online path: the task fetches events for id "0" and hands the result to this
			// callback, which swaps in the new list and re-applies the current filter.
			TaskEventList elisttask = new TaskEventList(new Dowork<EventList>() {

				@Override
				public void dowork(EventList evntlist) {
					originalEventList=evntlist;
					listPrep();
				}
			}, EventListActivity.this, "0");

			elisttask.execute();
		}else{
			// Offline path: events for "0" come from the local database, and nothing changes when
			// it returns none, so the list already shown stays.
			EventList tempList = new EventList();
			ArrayList<Events> t_eventlist = new ArrayList<Events>();
			tempList.setEventList(util.getMyDbHelper().getEventList("0"));
			
			if(tempList.getEventList().size()>0){
				t_eventlist.clear();
				for(int i=0; i<tempList.getEventList().size(); i++){
					t_eventlist.add(tempList.getEventList().get(i));
				}
				originalEventList.setEventList(t_eventlist);
				listPrep();
			}
		}
	}

	
	/**
	 * doinBackground fills a new list, and onPostExecute hands it to temp_eventlist on the UI
	 * thread, so the bound adapter's list never changes off that thread.
	 */
	private void listPrep(){
		final ArrayList<Events> list = new ArrayList<Events>();
		new ProgressThreadClass(EventListActivity.this){
			@Override
			public void onPostExecute() {
				temp_eventlist = list;
				prepareListView(filter);
			}

			@Override
			public void doinBackground() {
				if(originalEventList.getEventList()!=null && 
						originalEventList.getEventList().size()>0){

					// A blank filter shows every event; otherwise the match is a case-insensitive
					// substring test on the trimmed event name, e.g. filter "con" matches " Annual
					// Conference ". When originalEventList is null or empty, the new list stays
					// empty.
					if(filter.trim().length()==0){
						list.addAll(originalEventList.getEventList());
					}else{
						// Writes the lower-cased text back to the shared filter field, which
						// onPostExecute then passes to prepareListView.
						filter = filter.toLowerCase();

						for(int i=0; i<originalEventList.getEventList().size(); i++){
							Events event = originalEventList.getEventList().get(i);

							if(event.EventName.trim().toLowerCase().contains(filter)){
								list.add(event);
							}
						}
					}
				}
			}
		};
	}

	public void updateService(){

		// Creates a new executor only when none exists or the old one was shut down, so repeated
		// calls do not stack schedules.
		if(service==null || service.isTerminated() || service.isShutdown()){
			service = Executors.newSingleThreadScheduledExecutor();
			// First run 2 seconds after scheduling, then every 600 seconds (10 minutes).
			service.scheduleAtFixedRate(new Runnable() {

				@Override
				public void run() {

					// The flag on the shared UtilClass skips a run while another update is marked
					// as running; it is cleared after the fetch whether or not it threw one of the
					// caught exceptions.
					if(!util.isRunningUpdate){
						util.isRunningUpdate = true;

						if(UtilClass.isNetworkAvailable(EventListActivity.this)){
							// Builds the request from the static base and sub URLs with entid=1
							// and pid=0; the parsed data is not kept here.
							String urlstring = UtilClass.BaseURL+UtilClass.SubURL+"entid=1&pid=0";

							try {
								XMLHandlerEvent.requestConnection(urlstring, "0").getParsedData();
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (ParserConfigurationException e) {
								e.printStackTrace();
							} catch (SAXException e) {
								e.printStackTrace();
							}
						}		
						util.isRunningUpdate = false;
					}
				}
			}, 2, 600, TimeUnit.SECONDS);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The exit dialog replaces the default back behaviour: returning without calling
		// super.onKeyUp means the activity only finishes when OK is pressed, which also closes the
		// database first; NO only dismisses the dialog.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			AlertDialog alertDialog = new AlertDialog.Builder(EventListActivity.this).create();
			alertDialog.setTitle("Event2Mobile");
			alertDialog.setMessage("Do you want to exit?");
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					util.getMyDbHelper().closeE2MDataBase();
					EventListActivity.this.finish();
				}
			});
			alertDialog.setButton2("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			if(!alertDialog.isShowing()){
				alertDialog.show();
			}
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {

	}

	private void prepareListView(String filter){
		listview.setVisibility(View.VISIBLE);

		// A new adapter is bound on every call; while temp_eventlist is still null the ListView is
		// made visible but its content is left unchanged.
		if(temp_eventlist!=null){

		listview.setAdapter(adapter = new EventAdapter(this, 0, temp_eventlist));
		adapter.notifyDataSetChanged();
		}
	}
}
