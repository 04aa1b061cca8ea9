/*
 * Holds the app-wide state in one lazily created instance plus a few static fields, which screens
 * read and write directly (currentevents, userid, LoginFrom, the note fields). The helpers cover
 * preferences, Base64 and bitmaps, HTTP downloads into memory or files, day ranges, geocoding,
 * event loading, and the fragment navigation that edits MainSliding_Activity's tab stacks. Some
 * helpers need state set first: path() needs currentevents, getMyDbHelper needs setMyDbHelper, and
 * the startFragment methods need a MainSliding_Activity.
 */
package ws.e2m.wshc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.evernote.client.android.EvernoteSession;
import com.google.analytics.tracking.android.Logger;
import com.google.android.maps.GeoPoint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.wshc.models.Dowork;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.models.UserInfo;
import ws.e2m.wshc.screens.MainSliding_Activity;

/**
 * The app's shared state and helpers, one instance for the whole app: the open event, the user,
 * the database helper, navigation inside MainSliding_Activity, preferences and network/file I/O.
 */
public class UtilClass {

	/**
	 * Created by the first getInstance call and shared for the life of the process.
	 */
	private static UtilClass _utilClass;

	/** Server root, ends in "/". A setting: system property wshc.baseurl. */
	public static String BaseURL = System.getProperty("wshc.baseurl", "http://localhost:8080/");
	/** Path of the XML feed page and the start of its query; "entid=..." is appended to it. */
	public static String SubURL = "e2mxml/e2mxml.aspx?";
	/** Prefix of the file names of the photo booth's saved pictures. */
	public static String E2M_Capture = "E2M_Capture_";
	/**
	 * The note waiting for an Evernote save after sign-in. MainSliding_Activity clears noteContent
	 * once the save succeeds.
	 */
	public static String noteTitle = "";
	public static String noteContent = "";
	public static boolean updateEventList = false;
	/**
	 * Set true by SignInFragment.handleLoginFlow after a login.
	 */
	public static boolean LoggedIn = false;
	public static int mposition = 0;
	public static Point devicesize;
	/**
	 * SANDBOX points the Evernote client at Evernote's test service, not the production one.
	 */
	public static EvernoteSession.EvernoteService EVERNOTE_SERVICE = EvernoteSession.EvernoteService.SANDBOX;
	public static Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.VERBOSE;

	/**
	 * The open event. It must be set before path() or the event screen is used, because both read
	 * it directly.
	 */
	public Events currentevents;
	// "0" means nobody is logged in.
	public String userid = "0";
	/**
	 * Tag of the entry that sent the user to the login screen, such as "RATE" or "MyAccount".
	 */
	public String LoginFrom = "";
	public String GCMregid = "";
	public String currentImagePath = "";
	// Root of the downloaded files, ending in "/": one folder per event below it.
	public String pathLoc = Environment.getExternalStorageDirectory().toString() + "/e2m/";
	/**
	 * When false, the sign-in and event screens lock to portrait.
	 */
	public boolean isTablet = false;
	public boolean isRunningUpdate = false;
	public UserInfo userInfo = new UserInfo();
	public EvernoteSession mEvernoteSession;

	private DataBaseHelper myDbHelper;

	/**
	 * Private, so getInstance is the only way to get the object.
	 */
	private UtilClass() {
	}

	public static synchronized UtilClass getInstance() {
		// The method is synchronized, so two threads cannot both create an instance.
		if (_utilClass == null) {
			_utilClass = new UtilClass();
		}
		return _utilClass;
	}

	/**
	 * Every caller passes false; the same shared instance is returned.
	 */
	public static UtilClass getInstance(boolean b) {
		return getInstance();
	}

	public DataBaseHelper getMyDbHelper() {
		return myDbHelper;
	}

	public void setMyDbHelper(DataBaseHelper myDbHelper) {
		this.myDbHelper = myDbHelper;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Null (no active network) counts as offline, and so does a network that exists but is not
		// yet connected.
		return info != null && info.isConnected();
	}

	/**
	 * Starts intent; when no installed app can open it, shows message instead.
	 */
	public static void startActivityOrToast(Context context, Intent intent, String message, int duration) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, message, duration).show();
		}
	}

	//----------------------------------------------- Preferences ---------------------------------------------------
	/**
	 * Returns "" when the key was never saved.
	 */
	public String LoadPreferences(String key, Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Because of the "" default, callers cannot tell a saved empty value from a key that was
		// never saved.
		return sharedPreferences.getString(key, "");
	}

	public void SavePreferences(String key, String value, Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

	//----------------------------------------------- Base64 and images ---------------------------------------------------
	/**
	 * Empty or invalid text gives null.
	 */
	public byte[] getB64StringtoByteArray(String str) {
		if (str == null || str.length() == 0)
			return null;
		try {
			// DEFAULT accepts line breaks in the input. Malformed text throws
			// IllegalArgumentException, which becomes null here.
			return Base64.decode(str, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A failed download (null) or empty bytes give "".
	 */
	public String getB64ByteArraytoString(byte[] b) {
		if (b == null || b.length == 0)
			return "";
		// NO_WRAP keeps the output on one line, with no line breaks inserted.
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}

	public Bitmap getImage(byte[] b) {
		if (b == null || b.length == 0)
			return null;
		// Also returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	//----------------------------------------------- Downloads ---------------------------------------------------
	/**
	 * The extension of path with its dot, so "docs/a.b/guide.pdf" gives ".pdf"; "" when path has
	 * no dot.
	 */
	public static String extensionOf(String path) {
		// lastIndexOf gives -1 when there is no dot, which selects the "" branch.
		return path.lastIndexOf('.') >= 0 ? path.substring(path.lastIndexOf('.')) : "";
	}

	/**
	 * HTTP GET of url into memory; null when the request fails or the server answers an error.
	 */
	public byte[] getByteArray(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			// 30-second connect and read timeouts make a stalled server end in null instead of
			// blocking the caller indefinitely.
			con.setConnectTimeout(30000);
			con.setReadTimeout(30000);
			// getInputStream throws for HTTP status codes of 400 and above, and the catch turns
			// that into null.
			InputStream is = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			is.close();
			// The whole response body is held in memory, so a large file costs its full size in
			// heap.
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	/**
	 * Saves what url answers as dirPath/fileName, making the folder if needed.
	 */
	public void DownloadFromUrl(String url, String dirPath, String fileName) {
		try {
			File dir = new File(dirPath);
			// The result of mkdirs is not checked; if the folder is still missing, the
			// FileOutputStream below fails into the catch.
			dir.mkdirs();
			byte[] b = getByteArray(url);
			// A failed download returns before any file is opened, so an earlier file with this
			// name stays untouched.
			if (b == null) {
				Log.e("DownloadFromUrl", "download failed: " + url);
				return;
			}
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			out.write(b);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Folder of the current event's downloaded files (pathLoc + EventID), without a trailing "/".
	 * It is created if missing.
	 */
	public String path() {
		// Example: with pathLoc ending in "/e2m/" and an EventID of 12, the folder is
		// ".../e2m/12".
		File dir = new File(pathLoc + currentevents.EventID);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static void logHeap() {
		// 1048576 is the number of bytes in one MB (1024 × 1024).
		double allocated = Debug.getNativeHeapAllocatedSize() / 1048576.0;
		double available = Debug.getNativeHeapSize() / 1048576.0;
		double free = Debug.getNativeHeapFreeSize() / 1048576.0;
		Log.d("heap", "native: allocated " + allocated + "MB of " + available + "MB (" + free + "MB free)");
		Log.d("heap", "memory: allocated " + (Runtime.getRuntime().totalMemory() / 1048576.0) + "MB of "
				+ (Runtime.getRuntime().maxMemory() / 1048576.0) + "MB ("
				+ (Runtime.getRuntime().freeMemory() / 1048576.0) + "MB free)");
	}

	/**
	 * The device id sent with the GCM registration. Where the phone id can't be read (no
	 * permission, no telephony) the Android id is used.
	 */
	public String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty id counts as missing too and triggers the fallback.
		if (id == null || id.length() == 0)
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Never returns null; when neither id can be read, the result is "".
		return id == null ? "" : id;
	}

	//----------------------------------------------- Dates ---------------------------------------------------
	/**
	 * Parses an event date ("dd MMM yyyy"); null when it can't be parsed.
	 */
	public Date convertToDateFormat(String date) {
		try {
			// The ENGLISH locale lets English month names such as "Mar" parse on devices set to
			// other languages. A null date throws inside the try and also gives null.
			return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(date.trim());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * One column per day from start to end ("dd MMM yyyy"), both included. Row 0 holds the day as
	 * "dd MMM yyyy", row 1 the label shown in the day switcher. Null when a date can't be parsed.
	 */
	public static String[][] getInBetweenDates(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		// The label uses the device's default locale, so day and month names appear in the user's
		// language.
		SimpleDateFormat label = new SimpleDateFormat("EEE, dd MMM yyyy");
		try {
			Calendar day = Calendar.getInstance();
			day.setTime(format.parse(start.trim()));
			Date last = format.parse(end.trim());
			ArrayList<Date> days = new ArrayList<Date>();
			// Example: a start two days before the end gives three columns. An end before the
			// start gives a 2-by-0 array.
			while (!day.getTime().after(last)) {
				days.add(day.getTime());
				// Calendar carries the day over month and year ends.
				day.add(Calendar.DATE, 1);
			}
			String[][] dates = new String[2][days.size()];
			for (int i = 0; i < days.size(); i++) {
				dates[0][i] = format.format(days.get(i));
				dates[1][i] = label.format(days.get(i));
			}
			return dates;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean emailValidation(String email) {
		// Leading and trailing spaces are ignored; null is invalid.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	//----------------------------------------------- Geocoding ---------------------------------------------------
	/**
	 * Geocodes an address: GET of the geocode JSON (results[].geometry.location) from the server.
	 * An empty object when the request fails.
	 */
	public static JSONObject getLocationInfo(String address) {
		try {
			// The address is URL-encoded as UTF-8, so spaces and commas survive in the query
			// string.
			String url = BaseURL + "maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8")
					+ "&sensor=false";
			byte[] b = getInstance().getByteArray(url);
			if (b != null)
				return new JSONObject(new String(b, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty object has no "results", so getLatLong falls back to 0,0.
		return new JSONObject();
	}

	/**
	 * Position of the first geocoding result; 0,0 when there is none.
	 */
	public static GeoPoint getLatLong(JSONObject jsonObject) {
		try {
			JSONObject location = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location");
			double lat = location.getDouble("lat");
			double lng = location.getDouble("lng");
			// GeoPoint takes microdegrees: 51.5 becomes 51500000, and the cast truncates toward
			// zero.
			return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		} catch (Exception e) {
			e.printStackTrace();
			return new GeoPoint(0, 0);
		}
	}

	//----------------------------------------------- Event data ---------------------------------------------------
	/**
	 * Loads the event's lists (TaskDownload) and then calls dowork. forceRefresh fetches even what
	 * is cached.
	 */
	public void callEventData(Activity activity, String eventID, boolean forceRefresh, boolean isCallModify,
			Dowork<Object> dowork) {
		new TaskDownload(dowork, activity, eventID, forceRefresh, isCallModify).execute();
	}

	//----------------------------------------------- Navigation ---------------------------------------------------
	// Navigation inside MainSliding_Activity: the fragment gets bundle as its arguments, goes on the
	// current tab's stack and is shown in the content frame. With add false it replaces the top of
	// the stack instead of being pushed over it. The first argument only leads to the activity.

	public void startFragment(Fragment from, Fragment to) {
		showFragment((MainSliding_Activity) from.getActivity(), to, null, true);
	}

	public void startFragment(Fragment from, Fragment to, Bundle bundle) {
		showFragment((MainSliding_Activity) from.getActivity(), to, bundle, true);
	}

	public void startFragment(Fragment from, Fragment to, boolean add) {
		showFragment((MainSliding_Activity) from.getActivity(), to, null, add);
	}

	public void startFragment(Fragment from, Fragment to, Bundle bundle, boolean add) {
		showFragment((MainSliding_Activity) from.getActivity(), to, bundle, add);
	}

	/**
	 * The Context overloads cast the context itself, so they must be given the
	 * MainSliding_Activity, not another context.
	 */
	public void startFragment(Context context, Fragment to) {
		showFragment((MainSliding_Activity) context, to, null, true);
	}

	public void startFragment(Context context, Fragment to, Bundle bundle) {
		showFragment((MainSliding_Activity) context, to, bundle, true);
	}

	public void startFragment(Context context, Fragment to, boolean add) {
		showFragment((MainSliding_Activity) context, to, null, add);
	}

	/**
	 * Here add comes before bundle, the reverse of the Fragment overload that takes both.
	 */
	public void startFragment(Context context, Fragment to, boolean add, Bundle bundle) {
		showFragment((MainSliding_Activity) context, to, bundle, add);
	}

	private void showFragment(MainSliding_Activity activity, Fragment fragment, Bundle bundle, boolean add) {
		if (bundle != null)
			fragment.setArguments(bundle);
		Stack<Fragment> stack = activity.getCurrentStack();
		// Example: with add false and a stack of [list, detail], detail is dropped and the new
		// screen takes its place, so Back returns to list.
		if (!add && !stack.isEmpty())
			stack.pop();
		stack.push(fragment);
		// commitAllowingStateLoss lets the change run even after the activity's state has been
		// saved, though the change is then not part of a later restore.
		activity.getSupportFragmentManager().beginTransaction().replace(activity.getContentId(), fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * Returns the tab tabTag to its first screen: the tab is selected, its stack popped down to the
	 * root, and the root shown.
	 */
	public void setFirstFragment(MainSliding_Activity activity, String tabTag) {
		// If this changes the tab, the tab listener first shows that tab's old top; after the
		// stack is trimmed, the replace below shows the root.
		activity.mTabHost.setCurrentTabByTag(tabTag);
		Stack<Fragment> stack = activity.getCurrentStack();
		while (stack.size() > 1)
			stack.pop();
		if (!stack.isEmpty())
			activity.getSupportFragmentManager().beginTransaction()
					.replace(activity.getContentId(), stack.peek()).commitAllowingStateLoss();
	}

	/**
	 * A message with one button.
	 */
	public static void showAlert(Context context, int message, int button, DialogInterface.OnClickListener listener) {
		// Tapping the button runs listener and then closes the dialog; with a null listener, the
		// tap only closes it.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(button, listener).show();
	}
}
