/*
 * Refreshes the conference, speaker, banner, floor map, solution provider, highlight, sponsor,
 * resource, organizer and delegate sections of the current event on a background thread, then
 * hands the updated event to a callback. doInBackground calls the set* fetchers in a fixed order.
 * Each fetcher checks the local database for a last-update record and downloads an XML feed when
 * none exists or flag forces a refresh, and the network is up. Each result replaces the matching
 * list on UtilClass's shared currentevents object. onPreExecute and onPostExecute open and close
 * the static Dowork.progressDialog around this work.
 */
package ws.e2m.wshc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.BannerList;
import ws.e2m.wshc.models.ConferenceList;
import ws.e2m.wshc.models.DelegateList;
import ws.e2m.wshc.models.Dowork;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.models.FloorMapList;
import ws.e2m.wshc.models.HighlightList;
import ws.e2m.wshc.models.ItineraryList;
import ws.e2m.wshc.models.MsgList;
import ws.e2m.wshc.models.OrganiserList;
import ws.e2m.wshc.models.PostList;
import ws.e2m.wshc.models.ResourceList;
import ws.e2m.wshc.models.SolutionProviderList;
import ws.e2m.wshc.models.SpeakerList;
import ws.e2m.wshc.models.SponsorList;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.ListMessage;
import ws.e2m.wshc.utils.soapcalls.wsresponse.ListMessageResponse;

@SuppressLint("NewApi")
public class TaskDownload extends AsyncTask<String, Void, Events> {
	/**
	 * Not read anywhere in this class.
	 */
	private boolean bool = true;
	private Activity activity;
	private Dowork doWork;
	/**
	 * pid starts as "0", but the constructor overwrites it with the evid argument, so both fields
	 * hold the same id in every URL built below.
	 */
	private String evid = "0", pid = "0";
	/**
	 * When true, each fetcher downloads its feed even if the database already holds a last-update
	 * record for that section.
	 */
	private boolean flag;
	/**
	 * Keeps the last reply from setMessage after that call returns.
	 */
	private ListMessageResponse listMessageResponse;
	/**
	 * Shared singleton that supplies currentevents, userid and the database helper to every method
	 * here.
	 */
	private UtilClass util = UtilClass.getInstance();;
	/**
	 * Static, so the value passed to the most recent constructor is what every instance and any
	 * other reader of TaskDownload.isCallModify sees.
	 */
	public static boolean isCallModify = false;

	public TaskDownload(Dowork doWork, Activity activity, String evid,
			boolean flag, boolean isCallModify) {
		super();

		// pid takes the event id, not a separate parent id.
		this.pid = evid;
		this.activity = activity;
		this.doWork = doWork;
		this.evid = evid;
		this.flag = flag;
		TaskDownload.isCallModify = isCallModify;
	}

	@Override
	protected Events doInBackground(String... params) {
		WebserviceCall service = new WebserviceCall();
		// Read data from web service
		if (util.currentevents != null && util.currentevents.listconf != null) {
			// The same clear-then-addAll pattern repeats for each section below. The list is
			// emptied first and then refilled only from what the fetcher returns. When the fetch
			// is skipped or throws, that is the freshly constructed, unfilled model object the
			// fetcher started with.
			util.currentevents.listconf.clear();
		}
		ConferenceList conflist = setConference();
		if (conflist != null && util.currentevents != null) {
			util.currentevents.listconf.addAll(conflist.getConflist());
		}
		if (util.currentevents != null
				&& util.currentevents.listspeaker != null) {
			util.currentevents.listspeaker.clear();
		}
		SpeakerList spkrlist = setSpeaker();
		if (spkrlist != null && util.currentevents != null) {
			util.currentevents.listspeaker.addAll(spkrlist.getSpeakerlist());
		}
		if (util.currentevents != null
				&& util.currentevents.listBanner != null) {
			util.currentevents.listBanner.clear();
		}
		BannerList bnrlist = setBanner();
		if (bnrlist != null && util.currentevents != null) {
			util.currentevents.listBanner.addAll(bnrlist.getBannerlist());
		}
		if (util.currentevents != null
				&& util.currentevents.listFloormap != null) {
			util.currentevents.listFloormap.clear();
		}
		FloorMapList floorlist = setFloorMap();
		if (floorlist != null && util.currentevents != null) {
			util.currentevents.listFloormap.addAll(floorlist.getDataList());
		}
		if (util.currentevents != null
				&& util.currentevents.listSolutionProvider != null) {
			util.currentevents.listSolutionProvider.clear();
		}
		SolutionProviderList slprovider = setSolutionProvider();
		if (slprovider != null && util.currentevents != null) {
			util.currentevents.listSolutionProvider.addAll(slprovider
					.getExhlist());
		}
		if (util.currentevents != null
				&& util.currentevents.listHighlight != null) {
			util.currentevents.listHighlight.clear();
		}
		HighlightList hList = setHighlight();
		if (hList != null && util.currentevents != null) {
			util.currentevents.listHighlight.addAll(hList.getHgltList());
		}
		if (util.currentevents != null
				&& util.currentevents.listSponsor != null) {
			util.currentevents.listSponsor.clear();
		}
		SponsorList spnsrList = setSponsor();
		if (spnsrList != null && util.currentevents != null) {
			util.currentevents.listSponsor.addAll(spnsrList.getSponsorlist());
		}
		if (util.currentevents != null
				&& util.currentevents.listResource != null) {
			util.currentevents.listResource.clear();
		}
		ResourceList reslist = setResource();
		if (reslist != null && util.currentevents != null) {
			util.currentevents.listResource.addAll(reslist.getResourceList());
		}
		if (util.currentevents != null
				&& util.currentevents.listOrganizer != null) {
			util.currentevents.listOrganizer.clear();
		}
		OrganiserList orglist = setOrganizer();
		if (orglist != null && util.currentevents != null) {
			util.currentevents.listOrganizer.addAll(orglist.getOrganizerlist());
		}
		// Attendees are stored by setDelegate and read back whole, cached ones included.
		setDelegate();
		if (util.currentevents != null) {
			util.currentevents.listdelegate.clear();
			// Reads the delegates back from the database for this evid and userid, with an empty
			// string as the last argument, rather than using setDelegate's return value.
			util.currentevents.listdelegate.addAll(util.getMyDbHelper().getDelegateList(evid, util.userid, ""));
		}
		// Returns the shared event object itself, so the callback works on the same lists other
		// code reads. The result is null when no current event is set.
		return util.currentevents;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Reuses a dialog that is already showing and only builds a new one otherwise. Because the
		// dialog is static on Dowork, several tasks share it.
		if (Dowork.progressDialog == null || !Dowork.progressDialog.isShowing()) {
			Dowork.progressDialog = new ProgressDialog(activity);
			Dowork.progressDialog.setCanceledOnTouchOutside(false);
			Dowork.progressDialog.setCancelable(false);
			Dowork.progressDialog.show();
			// The message is set after show(), so the dialog may appear briefly without text.
			Dowork.progressDialog.setMessage(activity.getResources().getString(
					R.string.dialog_fetch));
		}
	}

	@Override
	protected void onPostExecute(Events result) {
		super.onPostExecute(result);

		// Without a callback this task closes the dialog itself. With one, it is closed after
		// doWork. This relies on onPreExecute having set Dowork.progressDialog.
		if (doWork == null) {
			if (Dowork.progressDialog.isShowing())
				Dowork.progressDialog.cancel();
		} else {
			// Exceptions from the callback are printed and swallowed so that the dialog is still
			// closed below.
			try {
				if (doWork != null)
					doWork.dowork(result);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (Dowork.progressDialog.isShowing())
				Dowork.progressDialog.cancel();
		}
	}

	/**
	 * Downloads the conference section (entid=2). Like every fetcher here it is synchronized on
	 * this task, so calls on the same instance run one at a time. It returns an empty
	 * ConferenceList when nothing is fetched or when any exception is thrown.
	 */
	public synchronized ConferenceList setConference() {
		ConferenceList conflist = new ConferenceList();
		try {
			// The last-update record is keyed by table name, evid and user id.
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("Conference", evid, util.userid);
			// Fetch only when nothing is cached yet or a refresh is forced
			if (!c || flag) {
				if (UtilClass.isNetworkAvailable(activity)) {

					// Example: with evid "42" and a stored stamp S, the query part is
					// entid=2&pid=42&evid=42&upd=S, appended to BaseURL and SubURL. The stamp lets
					// the server send only what changed since then.
					String urlString = UtilClass.BaseURL + UtilClass.SubURL
							+ "entid=2" + "&pid=" + pid + "&evid=" + evid
							+ "&upd="
							+ UtilClass.getInstance().getMyDbHelper()
									.getLastUpdate("Conference", evid,
											util.userid, "");
					conflist = XMLHandlerConference.requestConnection(urlString,
							evid, util.userid).getParsedData();
				}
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
			e.printStackTrace();

		}
		return conflist;
	}

	/**
	 * Downloads the speaker section (entid=3) using the same cache check and URL shape as
	 * setConference, keyed on the SpeakerTab table.
	 */
	public synchronized SpeakerList setSpeaker() {

		SpeakerList spklist = new SpeakerList();
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("SpeakerTab", evid, util.userid);
			if (!c || flag) {
				if (UtilClass.isNetworkAvailable(activity)) {
					String urlString = UtilClass.BaseURL + UtilClass.SubURL
							+ "entid=3" + "&pid=" + pid + "&evid=" + evid
							+ "&upd="
							+ UtilClass.getInstance().getMyDbHelper()
									.getLastUpdate("SpeakerTab", evid,
											util.userid, "");
					spklist = XMLHandlerSpeaker.requestConnection(urlString,
							evid, util.userid).getParsedData();
				}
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
			e.printStackTrace();
		}

		return spklist;
	}

	/**
	 * Downloads banners (entid=13). Unlike most fetchers, the database lookups sit outside the try
	 * and there is no catch-all. Only URL, I/O and XML parser exceptions are caught here; anything
	 * else propagates to doInBackground.
	 */
	public synchronized BannerList setBanner() {
		BannerList bnrList = new BannerList();
		boolean c = UtilClass.getInstance().getMyDbHelper()
				.hasLastUpdate("Banner", evid, util.userid);
		if (!c || flag) {
			if (UtilClass.isNetworkAvailable(activity)) {

				String url = UtilClass.BaseURL + UtilClass.SubURL + "entid=13"
						+ "&pid=" + pid + "&evid=" + evid;
				url += "&upd="
						+ UtilClass.getInstance().getMyDbHelper()
								.getLastUpdate("Banner", evid, util.userid, "");
				try {
					// This handler also receives pid, in addition to evid and userid.
					bnrList = XMLHandlerBanner.requestConnection(url, evid,
							pid, util.userid).getParsedData();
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
		}
		return bnrList;
	}

	/**
	 * Downloads floor maps (entid=6), with the same exception handling as setBanner.
	 */
	public synchronized FloorMapList setFloorMap() {
		FloorMapList flrList = new FloorMapList();
		// The presence check passes an empty user id, while the stamp lookup below passes
		// util.userid.
		boolean c = UtilClass.getInstance().getMyDbHelper()
				.hasLastUpdate("FloorTab", evid, "");
		if (!c || flag) {
			if (UtilClass.isNetworkAvailable(activity)) {

				String url = UtilClass.BaseURL + UtilClass.SubURL + "entid=6"
						+ "&pid=" + pid + "&evid=" + evid;
				url += "&upd="
						+ UtilClass.getInstance().getMyDbHelper()
								.getLastUpdate("FloorTab", evid, util.userid, "");

				try {
					flrList = XMLHandlerFloorMap.requestConnection(url, evid,
							pid, util.userid).getParsedData();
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
		}
		return flrList;
	}

	/**
	 * Downloads delegates (entid=5). doInBackground ignores the returned list and reloads
	 * delegates from the database afterwards.
	 */
	public synchronized DelegateList setDelegate() {

		DelegateList dlgtlist = new DelegateList();
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("DelegateTab", evid, "");
			if (!c || flag) {
				if (UtilClass.isNetworkAvailable(activity)) {
					String urlString = UtilClass.BaseURL + UtilClass.SubURL
							+ "entid=5" + "&pid=" + pid + "&evid=" + evid
							+ "&upd="
							+ UtilClass.getInstance().getMyDbHelper()
									.getLastUpdate("DelegateTab", evid,
											util.userid, "");
					dlgtlist = XMLHandlerDelegate.requestConnection(urlString,
							evid, util.userid).getParsedData();

				}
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
			e.printStackTrace();
		}

		return dlgtlist;
	}

	/**
	 * Downloads solution providers from the ExhibitorTab feed (entid=7). The presence check uses
	 * an empty user id.
	 */
	public synchronized SolutionProviderList setSolutionProvider() {
		SolutionProviderList splist = new SolutionProviderList();
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("ExhibitorTab", evid, "");
			if (!c || flag) {
				if (UtilClass.isNetworkAvailable(activity)) {
					String urlString = UtilClass.BaseURL + UtilClass.SubURL
							+ "entid=7" + "&pid=" + pid + "&evid=" + evid
							+ "&upd="
							+ UtilClass.getInstance().getMyDbHelper()
									.getLastUpdate("ExhibitorTab", evid,
											util.userid, "");
					splist = XMLHandlerExhibitors
							.requestConnection(urlString, evid, util.userid)
							.getParsedData();
				}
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
			e.printStackTrace();
		}

		return splist;
	}

	/**
	 * Downloads posts (entid=8) with pid fixed at "0" rather than the event id. The handler also
	 * receives "0" as an extra argument.
	 */
	public synchronized PostList setPost() {

		PostList pslist = new PostList();
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("Post", evid, util.userid);

			if (!c || flag) {
				if (UtilClass.isNetworkAvailable(activity)) {

					String urlString = UtilClass.BaseURL + UtilClass.SubURL
							+ "entid=8" + "&pid=" + "0" + "&evid=" + evid
							+ "&upd="
							+ UtilClass.getInstance().getMyDbHelper()
									.getLastUpdate("Post", evid, util.userid,
											"");
					pslist = XMLHandlerPost.requestConnection(urlString, evid,
							util.userid, "0").getParsedData();
				}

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
			e.printStackTrace();
		}

		return pslist;
	}

	/**
	 * Fetches messages through a web-service call with a ListMessage request built from evid and
	 * userid, instead of an XML URL. No network-availability check is done first.
	 */
	public synchronized MsgList setMessage() {
		MsgList msglist = new MsgList();

		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("MessageList", evid, util.userid);
			if (!c || flag) {
				WebserviceCall service = new WebserviceCall();
				Object obj = service.genCall(WebServiceMethod.ListMessage,
						ListMessageResponse.class,
						new ListMessage(evid, util.userid));
				// A null reply leaves the returned MsgList empty. Otherwise the reply is kept in
				// listMessageResponse and its MsgList is copied in under this evid.
				if (obj != null) {
					listMessageResponse = ((ListMessageResponse) obj);
					msglist.setMsgList(listMessageResponse.MsgList, evid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msglist;
	}

	/**
	 * Downloads highlights (entid=4), writing evid directly as the pid value.
	 */
	public synchronized HighlightList setHighlight() {
		HighlightList hlist = new HighlightList();
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("Highlight", evid, util.userid);
			if (!c || flag) {
				if (UtilClass.isNetworkAvailable(activity)) {
					String urlString = UtilClass.BaseURL + UtilClass.SubURL
							+ "entid=4" + "&pid=" + evid + "&evid=" + evid
							+ "&upd="
							+ UtilClass.getInstance().getMyDbHelper()
									.getLastUpdate("Highlight", evid,
											util.userid, "");
					hlist = XMLHandlerHighlight.requestConnection(urlString,
							evid, util.userid).getParsedData();
				}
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
			e.printStackTrace();
		}

		return hlist;
	}

	/**
	 * Downloads the itinerary (entid=15). The presence check uses an empty user id.
	 */
	public synchronized ItineraryList setItinerary() {
		ItineraryList itnrylist = new ItineraryList();
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("Itinerary", evid, "");
			if (!c || flag) {
				if (UtilClass.isNetworkAvailable(activity)) {
					// Here pid carries the user id and evid comes from currentevents.EventID
					// rather than the evid field. If currentevents is null, the resulting
					// exception is caught below and an empty list is returned.
					String urlString = UtilClass.BaseURL + UtilClass.SubURL
							+ "entid=15" + "&pid=" + util.userid + "&evid="
							+ util.currentevents.EventID + "&upd="
							+ UtilClass.getInstance().getMyDbHelper()
									.getLastUpdate("Itinerary", evid,
											util.userid, "");
					itnrylist = XMLHandlerItinerary.requestConnection(
							urlString, evid, util.userid).getParsedData();
				}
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
			e.printStackTrace();
		}

		return itnrylist;
	}

	/**
	 * Downloads sponsors (entid=10). The presence check uses an empty user id.
	 */
	public synchronized SponsorList setSponsor() {
		SponsorList spnsrlist = new SponsorList();
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("SponsorTab", evid, "");
			if (!c || flag) {
				if (UtilClass.isNetworkAvailable(activity)) {
					// Both pid and evid are taken from currentevents.EventID, so a null
					// currentevents ends in the catch-all and returns an empty list.
					String urlString = UtilClass.BaseURL + UtilClass.SubURL
							+ "entid=10" + "&pid="
							+ util.currentevents.EventID + "&evid="
							+ util.currentevents.EventID + "&upd="
							+ UtilClass.getInstance().getMyDbHelper()
									.getLastUpdate("SponsorTab", evid,
											util.userid, "");
					spnsrlist = XMLHandlerSponsor.requestConnection(urlString,
							evid, util.userid).getParsedData();
				}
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
			e.printStackTrace();
		}

		return spnsrlist;
	}

	/**
	 * Downloads resources (entid=12). The URL has no upd parameter, so the server gets no
	 * last-update stamp for this section.
	 */
	public synchronized ResourceList setResource() {
		ResourceList reslist = new ResourceList();
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("Resource", evid, util.userid);
			if (!c || flag) {
				if (UtilClass.isNetworkAvailable(activity)) {
					String urlString = UtilClass.BaseURL + UtilClass.SubURL
							+ "entid=12" + "&pid=" + evid + "&evid=" + evid;

					reslist = XMLHandlerResource.requestConnection(urlString,
							evid, util.userid).getParsedData();
				}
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
			e.printStackTrace();
		}

		return reslist;
	}

	/**
	 * Downloads organizers (entid=14) and logs the request URL before fetching.
	 */
	public synchronized OrganiserList setOrganizer() {
		OrganiserList reslist = new OrganiserList();
		try {
			boolean c = UtilClass.getInstance().getMyDbHelper()
					.hasLastUpdate("Organizer", evid, util.userid);
			if (!c || flag) {
				if (UtilClass.isNetworkAvailable(activity)) {
					String urlString = UtilClass.BaseURL + UtilClass.SubURL
							+ "entid=14" + "&pid=" + evid + "&evid=" + evid
							+ "&upd="
							+ UtilClass.getInstance().getMyDbHelper()
									.getLastUpdate("Organizer", evid,
											util.userid, "");
					Log.i("=== setOrganizer URL =====", urlString);

					reslist = XMLHandlerOrganizer.requestConnection(urlString,
							evid, util.userid).getParsedData();
				}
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
			e.printStackTrace();
		}

		return reslist;
	}

}
