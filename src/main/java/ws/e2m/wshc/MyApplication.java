package ws.e2m.wshc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gcm.GCMRegistrar;

import ws.e2m.wshc.utils.UtilClass;

/**
 * Keeps the analytics instance and tracker in static fields so any screen can reach them once
 * onCreate has run.
 */
public class MyApplication extends Application {

	private static GoogleAnalytics mGa;
	private static Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		initializeGa();
	}

	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(this);
		mTracker = mGa.getTracker("UA-00000000-0");
		Log.e("GA","initializing GA");
		// Set the dispatch interval to 5 seconds
		GAServiceManager.getInstance().setLocalDispatchPeriod(5);
		// Dry run would keep the events from being dispatched to the network
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(UtilClass.GA_LOG_VERBOSITY);

	}

	/**
	 * Always reports a non-tablet; the context is not used.
	 */
	public boolean isTablet(Context context) {
		return false;
	}
	/**
	 * Returns null until initializeGa has run in onCreate.
	 */
	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}
	
	public String RegisterWithGCM(Activity context)
	{
		// Make sure the device has the proper dependencies.  
		GCMRegistrar.checkDevice(context);
		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(context);

		String regId =  GCMRegistrar.getRegistrationId(context);
		// An empty id means the device is not registered yet. Registration is requested, but this
		// method still returns the empty id it read.
		if (regId.equals("")) {
			GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
		}
		return regId;
	}
}
