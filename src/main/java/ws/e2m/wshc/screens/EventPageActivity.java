/*
 * Shows a list of events and registers the device for Google Cloud Messaging push delivery.
 * onCreate builds the screen through createScreen, which loads events from TaskEventList when a
 * network is available and from the local database otherwise. Both paths store the result in
 * originalEventList and call listPrep, which builds a filtered copy and hands it to
 * prepareListView to attach a new EventAdapter. onCreate also reads a stored registration ID from
 * shared preferences, registering in the background when none is valid, and passes the ID to the
 * web service through sendRegistrationIdToBackend on a separate thread.
 */
package ws.e2m.wshc.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.EventAdapter;
import ws.e2m.wshc.models.Dowork;
import ws.e2m.wshc.models.EventList;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.TaskEventList;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestAddEditDeviceInfo;
import ws.e2m.wshc.utils.soapcalls.wsresponse.AddEditDeviceInfoResponse;

public class EventPageActivity extends Activity implements android.view.View.OnClickListener{
	public static final String EXTRA_MESSAGE = "message";
    /**
     * Preference key under which storeRegistrationId saves the registration ID and
     * getRegistrationId reads it back.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Preference key for the version code stored next to the ID, used to tell whether the app has
     * changed since the ID was obtained.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";

    RelativeLayout rl_proceed;
	ListView listview;
	private EventAdapter adapter;
	/**
	 * Filtered list currently shown; listPrep replaces it with a newly built list rather than
	 * editing it in place.
	 */
	private ArrayList<Events> temp_eventlist;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Lower-cased substring matched against event names in listPrep; an empty or blank value shows
	 * every event.
	 */
	protected String filter = "";
	/**
	 * Unfiltered events from the last load; listPrep checks its list for null and emptiness before
	 * using it.
	 */
	private EventList originalEventList = new EventList();
	GoogleCloudMessaging gcm;
	AtomicInteger msgId = new AtomicInteger();
    /**
     * Registration ID, written by onCreate and registerInBackground and read by
     * sendRegistrationIdToBackend, including from background threads.
     */
    String regid;
    /**
     * Set by the background send thread once genCall returns.
     */
    String sent = "";
	

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Phones are held in portrait, while tablets may rotate.
		if(!util.isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must run before setContentView in createScreen, because Android rejects window features
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		createScreen();
		
		
		MyApplication myapp= ((MyApplication) getApplication());
		
	    regid = myapp.RegisterWithGCM(this);

        gcm = GoogleCloudMessaging.getInstance(this);
        // Empty when nothing is stored or the stored ID was saved under a different app version;
        // see getRegistrationId.
        regid = getRegistrationId(this);
 
        // A valid stored ID is sent straight to the backend; otherwise registerInBackground
        // obtains one first and sends it from its finally block.
        if (regid.isEmpty()) {
            registerInBackground();
        }else{
        	sendRegistrationIdToBackend();
        }
		
	}


	/**
	 * Inflates the layout, starts loading events and wires the proceed button. It runs from
	 * onCreate and again on every configuration change, so each call creates new views and reloads
	 * the events.
	 */
	private void createScreen() {
		setContentView(R.layout.eventpage);
		listview = (ListView) findViewById(R.id.list_view);
		 getEvents();
		 // Reports an app view of the "Event List" screen to the analytics tracker each time the
		 // screen is built.
		 MyApplication.getGaTracker().set(Fields.SCREEN_NAME, "Event List");
		 MyApplication.getGaTracker()
		 .send(MapBuilder.createAppView().build());
		rl_proceed=(RelativeLayout) findViewById(R.id.rl_proceed);
		// The proceed button acts as a tap on the first event row.
		rl_proceed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// the adapter is only set once an event list has been loaded
				int count = adapter != null ? adapter.getCount() : 0;
				System.out.println("listview: "+count);
				if (count>0) {
					// Builds a fresh view for position 0 and clicks it, so the row's own click
					// listener decides what happens; with three events loaded, the first of them
					// receives the click.
					listview.getAdapter().getView(0, null, null).performClick();
				}
				else
					Toast.makeText(EventPageActivity.this, "No Events available currently", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Rebuilds the whole screen, which also reloads the events and attaches a new adapter.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("onConfigurationChanged");
		createScreen();
	}
	
	/**
	 * Without a network, events come from the local database, and listPrep is called only when at
	 * least one event was returned. The same "0" argument is passed to TaskEventList and to
	 * getEventList.
	 */
	private void getEvents() {
		if (UtilClass.isNetworkAvailable(this)) {
			TaskEventList elisttask = new TaskEventList(new Dowork<EventList>() {
				// Callback that receives the loaded list; it replaces originalEventList before the
				// list is filtered again.
				public void dowork(EventList evntlist) {
					originalEventList = evntlist;
					listPrep();
				}
			}, EventPageActivity.this, "0");
			elisttask.execute();
		} else {
			EventList tempList = new EventList();
			ArrayList<Events> t_eventlist = new ArrayList<Events>();
			tempList.setEventList(util.getMyDbHelper().getEventList(
					"0"));
			if (tempList.getEventList().size() > 0) {
				// Copies element by element into a new list, so originalEventList is given a list
				// object separate from the one returned by the database helper.
				t_eventlist.clear();
				for (int i = 0; i < tempList.getEventList().size(); i++)
					t_eventlist.add(tempList.getEventList().get(i));
				originalEventList.setEventList(t_eventlist);
				listPrep();
			}

		}

	}
	/**
	 * Builds the list to display from originalEventList and the current filter, splitting the work
	 * between ProgressThreadClass's doinBackground and onPostExecute hooks. Each call creates a
	 * new list instead of clearing the one on screen.
	 */
	private void listPrep(){
		final ArrayList<Events> list = new ArrayList<Events>();
		new ProgressThreadClass(this) {
			public void onPostExecute() {
				// Runs after doinBackground has filled a new list, so the adapter never wraps a
				// list that is still being filled.
				temp_eventlist = list;
				prepareListView(filter);
			};

			public void doinBackground() {
				if (originalEventList.getEventList() != null
						&& originalEventList.getEventList().size() > 0) {

					// A blank or whitespace-only filter keeps all events in their original order.
					if (filter.trim().length() == 0)
						list.addAll(originalEventList.getEventList());

					else {

						// Lower-casing the filter here and each name below makes the match
						// case-insensitive: the filter "Gala" matches "Annual GALA dinner".
						filter = filter.toLowerCase();
						for (int i = 0; i < originalEventList.getEventList()
								.size(); i++) {
							Events event = originalEventList.getEventList().get(
									i);

							// Names are trimmed but the filter is not, so a leading space in the
							// filter cannot match the start of a name.
							if (event.EventName.trim().toLowerCase()
									.contains(filter))
								list.add(event);

						}
					}
				}
			};

		};
	}
	/**
	 * Replacing the adapter, rather than updating the old one, also refreshes the adapter field
	 * that the proceed button reads for its count.
	 */
	private void prepareListView(String filter) {
		
		listview.setVisibility(View.VISIBLE);
		// Null until the first listPrep completes; in that case the view is shown with no adapter.
		if (temp_eventlist != null){
			listview.setAdapter(adapter= new EventAdapter(this, 0, temp_eventlist));
			adapter.notifyDataSetChanged();}
	}
	
	/**
	 * Intercepts the back key on release to ask for confirmation. Back is not passed to
	 * super.onKeyUp, so the activity stays open unless OK is chosen; all other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent ev) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					EventPageActivity.this).create();
			alertDialog.setTitle("SWSHC");
			alertDialog.setMessage("Do you want to exit?");
			alertDialog.setIcon(R.drawable.ic_launcher);
			// OK closes the database through the UtilClass helper and then finishes the activity;
			// NO only dismisses the dialog.
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// close
					util.getMyDbHelper().closeE2MDataBase();
					finish();
				}
			});
			alertDialog.setButton2("NO", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			if (!alertDialog.isShowing())
				alertDialog.show();
			result = false;
		} else {
			result = super.onKeyUp(keyCode, ev);
		}
		return result;
	}



	@Override
	public void onClick(View v) {
		
	}
	
	

	 /**
     * Gets the current registration ID for application on GCM service.
     * <p>
     * If result is empty, the registration has failed.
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
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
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
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        // The preference file is named after EventListActivity's simple class name, so any code
        // that opens that name reads the same stored ID.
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
        // Raw AsyncTask: doInBackground runs on a worker thread, so the blocking registration, the
        // preference write and the start of the backend send all happen off the UI thread.
        new AsyncTask() {
			protected void onPostExecute(String msg) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                .show();
			}
			@Override
			protected String doInBackground(Object... params) {
				 String msg = "";
				 try {
	                    if (gcm == null) {
	                        gcm = GoogleCloudMessaging.getInstance(EventPageActivity.this);
	                    }
	                    // Blocking network call. On IOException, regid keeps its previous value,
	                    // which is the empty string from getRegistrationId when called from
	                    // onCreate, so the finally block then sends an empty ID.
	                    regid = gcm.register("YOUR_GCM_SENDER_ID");
	                    msg = "Device registered, registration ID=" + regid;
	 
	                    // Persist the regID - no need to register again.
	                    storeRegistrationId(EventPageActivity.this, regid);
	                } catch (IOException ex) {
	                    msg = "Error :" + ex.getMessage();
	                } finally{
	                  // Runs after both success and failure, so the backend is contacted in either
	                  // case; it only starts another thread, so this worker does not wait for that
	                  // call.
	                  sendRegistrationIdToBackend();
	                }
				return msg;
			}
            
        }.execute(null, null, null);
    }
 
    /**
     * Sends the registration ID to the backend web service on a background thread.
     */
     private void sendRegistrationIdToBackend() {
    	 // Copies the ID into the UtilClass instance first, which is where Register_Activity's
    	 // sender reads it.
    	 util.GCMregid = regid;
		  // The SOAP call runs on its own thread because Android forbids network access on the UI
		  // thread; the value returned by genCall is not examined.
		  Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					WebserviceCall service1 = new WebserviceCall();
					service1.genCall(WebServiceMethod.AddEditDeviceInfo,
							AddEditDeviceInfoResponse.class,
							new RequestAddEditDeviceInfo(util.userid, util.getIMEI(EventPageActivity.this), regid, "1"));
					sent = "Successfully sent to backend";
				}
			});
			t.start();
	        System.out.println("sendTo backend regid: "+regid);
        
    }
 
    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        // Stores the current version code with the ID, so getRegistrationId discards the ID after
        // an app update.
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously, which does not block the UI here because this runs inside
        // doInBackground.
        editor.commit();
    }

}
