/*
 * Loads the event list on a background thread and passes it to a Dowork callback. The list is
 * built from the local EventTab table when the table has rows and no refresh is flagged. Otherwise
 * it comes from the XML feed with entid=1 and the given pid. onPreExecute opens a new static
 * Dowork.progressDialog and onPostExecute closes it.
 */
package ws.e2m.wshc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Dowork;
import ws.e2m.wshc.models.EventList;
import ws.e2m.wshc.models.Events;

@SuppressLint("NewApi")
public class TaskEventList extends AsyncTask<String, Void, EventList> {
	private boolean bool = true;
	private Activity activity;
	private Dowork doWork;
	/**
	 * Result holder, filled from the database rows or from the parsed feed.
	 */
	private EventList Elist;
	private String pid = "0";

	public TaskEventList(Dowork doWork, Activity activity, String pid) {
		super();

		this.activity = activity;
		this.doWork = doWork;
		this.pid = pid;
	}

	@Override
	protected EventList doInBackground(String... params) {

		Cursor c = null;
		try {
			String query = "Select * from EventTab";
			System.out.println("TaskEL query: " + query);
			c = UtilClass.getInstance().getMyDbHelper().rawRequest(query);
			// Use the cached events unless a refresh was requested
			if (c != null && c.moveToFirst() && !UtilClass.updateEventList) {
				Elist = new EventList();
				ArrayList<Events> eventXmldataset = new ArrayList<Events>();
				// Builds one Events object per row. Each object fills itself from the cursor's
				// current position.
				do {
					Events e = new Events();
					e.setObject(c);
					eventXmldataset.add(e);
				} while (c.moveToNext());
				if (eventXmldataset != null)
					Elist.setEventList(eventXmldataset);
			} else {
				// The flag is reset before the download, so the next run reads the cache again
				// even if this fetch fails. An empty EventTab table also leads here.
				UtilClass.updateEventList = false;
				String urlString = UtilClass.BaseURL + UtilClass.SubURL
						+ "entid=1" + "&pid=" + pid;
				System.out.println("urlString: " + urlString);
				Elist = XMLHandlerEvent.requestConnection(urlString, pid)
						.getParsedData();
			}

			return Elist;

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (c != null)
				c.close();
		}
		// Reached only after an exception, which onPostExecute treats as no result.
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Always replaces the shared dialog, unlike TaskDownload, which reuses one that is already
		// showing.
		Dowork.progressDialog = new ProgressDialog(activity);
		Dowork.progressDialog.setCanceledOnTouchOutside(false);
		Dowork.progressDialog.setCancelable(false);
		Dowork.progressDialog.show();
		Dowork.progressDialog.setMessage(activity.getResources().getString(
				R.string.dialog_fetch));
	}

	@Override
	protected void onPostExecute(EventList result) {
		super.onPostExecute(result);

		// A null result skips the callback and only closes the dialog.
		if (result == null) {
			if (Dowork.progressDialog.isShowing())
				Dowork.progressDialog.cancel();
		} else {
			try {
				if (doWork != null)
					doWork.dowork(result);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (Dowork.progressDialog.isShowing())
					Dowork.progressDialog.cancel();

				// The static reference is cleared only on the non-null path, so a later
				// TaskDownload sees null and builds a fresh dialog.
				Dowork.progressDialog = null;

			}

		}

	}
}
