/*
 * Exercises the event's agenda inside MainSliding_Activity: lists by day and by track, a session's
 * detail page, adding it to the device calendar, check-in, star rating, the voting page and
 * posting questions. Every test opens event "1" first. Tests that need an account put a signed-in
 * user into the UtilClass singleton directly with a SOAP login, instead of going through the
 * sign-in screens. Lists are read by building each row view from the adapter. Taps click those
 * built row views and are followed by settle, so the screen they open is in place before the next
 * assertion.
 */
package ws.e2m.wshc.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.fragments.*;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestUserLogin;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult;

/** Agenda by day and track, session detail, calendar, check-in, rating, voting and questions. */
public class AgendaTest extends AppHost {

	/**
	 * The event screen opened before each test; every helper reads its views from here.
	 */
	private MainSliding_Activity main;

	@Before
	public void openTheEvent() {
		// A static flag that survives between tests; clearing it makes the agenda open on the time
		// list rather than on tracks.
		MainSliding_Activity.isTracksListVisible = false;
		main = openEvent("1");
	}

	private void signIn() {
		// This login returns user id 501, which the vote URL and the session question below
		// expect.
		LoginResult r = (LoginResult) new WebserviceCall().genCall(WebServiceMethod.UserLogin, LoginResult.class,
				new RequestUserLogin("anna.lee@example.com", "anna123"));
		// Both fields are set because screens read them separately: the user id goes into request
		// parameters and the user info supplies the poster's name.
		UtilClass.getInstance().userInfo = r.UserInfo;
		UtilClass.getInstance().userid = r.UserInfo.UserID;
	}

	private Fragment shown() {
		// The fragment now in the content container, used to check which screen a tap opened.
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private ListView list(int id) {
		return (ListView) main.findViewById(id);
	}

	/** The text of view textId in each row of the list. */
	private List<String> rows(int listId, int textId) {
		ListView list = list(listId);
		// Builds each row with a null convertView, so it reads what the adapter binds for every
		// row, including rows not on screen.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return texts;
	}

	private void tap(int listId, int row) {
		ListView list = list(listId);
		// Clicks a freshly built row view, which only acts if the adapter puts a click listener on
		// the row itself; settle then lets the opened screen load.
		list.getAdapter().getView(row, null, list).performClick();
		settle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Opens a session of the first day from the agenda's time list. */
	private void openSession(int row) {
		tap(R.id.id_listviewTime, row);
		// The detail page fills in the name after the tap, so the session's other fields are only
		// read once it is non-empty.
		assertTrue(settle(() -> text(R.id.tv_name).length() > 0));
	}

	private Dialog submitInDialog(String text, int editId) {
		// The rating and question forms are dialogs; the dialog is returned so the caller can tap
		// more of its controls or check that it closed.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(editId)).setText(text);
		d.findViewById(R.id.id_btnsubmit).performClick();
		return d;
	}

	@Test
	public void daysListTheirSessionsByTimeAndATrackListsItsSessions() {
		// Day one is shown first, with its sessions in time order.
		assertEquals(ConferenceListFragment.class, shown().getClass());
		assertEquals(Arrays.asList("Opening Keynote: Safety by Design", "Panel: Working at Height", "Safety Awards"),
				rows(R.id.id_listviewTime, R.id.tv_name));
		// id_next moves to the second day.
		main.findViewById(R.id.id_next).performClick();
		assertEquals(Arrays.asList("Harness Fitting Workshop", "Heat Stress at Work", "Closing Talk: Ergonomics for Everyone"),
				rows(R.id.id_listviewTime, R.id.tv_name));
		main.findViewById(R.id.btn_tracks).performClick();
		assertEquals(Arrays.asList("Workshops", "Closing"), rows(R.id.id_listviewTracks, R.id.tv_name));
		// Track 0 is Workshops; the track screen reuses id_listviewTracks for its sessions, read
		// from the title view.
		tap(R.id.id_listviewTracks, 0);
		assertEquals(ConferenceTrackFragment.class, shown().getClass());
		assertEquals(Arrays.asList("Harness Fitting Workshop", "Heat Stress at Work"),
				rows(R.id.id_listviewTracks, R.id.title));
		// Row 1 of that list opens the detail of Heat Stress at Work.
		tap(R.id.id_listviewTracks, 1);
		assertEquals(ConferenceDetailsFragment.class, shown().getClass());
		assertTrue(settle(() -> text(R.id.tv_name).equals("Heat Stress at Work")));
	}

	@Test
	public void aSessionShowsItsTimePlaceDescriptionSpeakersAttendeesAndResources() {
		openSession(0);
		assertEquals("Opening Keynote: Safety by Design", text(R.id.tv_name));
		// Start and end times are joined, followed by the date spelled out.
		assertEquals("09:00AM - 10:00AM, June 10, 2025", text(R.id.tv_time));
		assertEquals("Hall 3", text(R.id.tv_location));
		// The description is HTML handed to a WebView, so only a phrase inside the loaded data is
		// checked.
		assertTrue(Shadows.shadowOf((WebView) main.findViewById(R.id.tv_desc)).getLastLoadDataWithBaseURL().data
				.contains("safest work sites"));
		// Both headers carry the list size in brackets: one speaker, two attendees.
		assertEquals("Speakers(1)", text(R.id.txt_subHeader));
		assertEquals("Attendee(2)", text(R.id.txt_subHeader2));
		LinearLayout attendees = (LinearLayout) main.findViewById(R.id.atnd_list);
		assertEquals("Anna Lee", ((TextView) attendees.getChildAt(0).findViewById(R.id.id_txtview1)).getText().toString());
		LinearLayout resources = (LinearLayout) main.findViewById(R.id.ll_resource_list);
		// Only one resource group is listed.
		assertEquals(1, resources.getChildCount());
		assertEquals("Documents", ((TextView) resources.getChildAt(0).findViewById(R.id.txt_row)).getText().toString());
	}

	@Test
	public void addToCalendarInsertsTheSessionAtItsAfternoonTime() {
		// Row 2 of day one is Safety Awards.
		openSession(2);
		main.findViewById(R.id.rl_calendar).performClick();
		// The shadow content resolver records inserts instead of writing to a calendar, so the
		// event's values can be read back.
		List<ShadowContentResolver.InsertStatement> inserts = Shadows.shadowOf(main.getContentResolver()).getInsertStatements();
		assertEquals(1, inserts.size());
		assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
		ContentValues v = inserts.get(0).getContentValues();
		assertEquals("Safety Awards", v.getAsString(CalendarContract.Events.TITLE));
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(v.getAsLong(CalendarContract.Events.DTSTART));
		// Local hour 16, from the session's afternoon start time in the data.
		assertEquals(16, start.get(Calendar.HOUR_OF_DAY));
		// One hour: 60 * 60 * 1000 = 3,600,000 ms between DTSTART and DTEND.
		assertEquals(60 * 60 * 1000L, v.getAsLong(CalendarContract.Events.DTEND) - v.getAsLong(CalendarContract.Events.DTSTART));
		assertEquals("Event Added to calander", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCheckInIsListedUnderCheckedInSessionsAndNotSentTwice() {
		signIn();
		openSession(0);
		View checkIn = main.findViewById(R.id.button_checkIn);
		checkIn.performClick();
		// The button's label turns to Checked-in once the backend call returns.
		assertTrue(settle(() -> "Checked-in".equals(((TextView) checkIn).getText().toString())));
		assertEquals("You have checked in to Opening Keynote: Safety by Design", ShadowToast.getTextOfLatestToast());
		// A second tap is refused in the app, and the backend still holds a single check-in.
		checkIn.performClick();
		assertEquals("Already  checked In", ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend.stored("checkins").size());

		// The checked-in menu item lists only the sessions of the shown day that this user checked
		// in to; the second day has none.
		main.onOptionsItemSelected(R.drawable.icon_more_checkedin);
		settle();
		assertEquals(CheckInConferenceFragment.class, shown().getClass());
		assertEquals(Arrays.asList("Opening Keynote: Safety by Design"), rows(R.id.id_listviewTracks, R.id.title));
		main.findViewById(R.id.id_next).performClick();
		assertEquals(0, list(R.id.id_listviewTracks).getAdapter().getCount());
	}

	@Test
	public void aStarRatingReachesTheBackendAndNoStarIsRefused() {
		signIn();
		main.onOptionsItemSelected(R.drawable.icon_rate);
		settle();
		assertEquals(RateFragment.class, shown().getClass());
		// Only these two day-one sessions are offered for rating.
		assertEquals(Arrays.asList("Opening Keynote: Safety by Design", "Panel: Working at Height"),
				rows(R.id.id_listviewTime, R.id.tv_name));
		tap(R.id.id_listviewTime, 1);
		// Submitting a comment without a star is refused locally, and nothing reaches the backend.
		Dialog d = submitInDialog("Clear and useful", R.id.id_edittxtrating);
		assertEquals("Please give some rate", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.stored("ratings").isEmpty());

		// Choosing four stars and submitting again sends SessionID 102, the second row, with the
		// comment kept from the first try.
		d.findViewById(R.id.id_btnrating4).performClick();
		d.findViewById(R.id.id_btnsubmit).performClick();
		// The dialog closes once the rating is accepted, so its closing is the signal to read the
		// backend.
		assertTrue(settle(() -> !d.isShowing()));
		Map<String, String> r = backend.stored("ratings").get(0);
		assertEquals("102", r.get("SessionID"));
		assertEquals("4", r.get("RateValue"));
		assertEquals("Clear and useful", r.get("Comment"));
		assertEquals("Thank you for rating", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voteOpensTheVotingPageOfTheSession() {
		signIn();
		main.onOptionsItemSelected(R.drawable.icon_vote);
		settle();
		// Only the opening keynote offers voting.
		assertEquals(Arrays.asList("Opening Keynote: Safety by Design"), rows(R.id.id_listviewTime, R.id.tv_name));
		tap(R.id.id_listviewTime, 0);
		assertEquals(WebFragment.class, shown().getClass());
		assertEquals("Vote", text(R.id.txt_topHeading));
		String url = Shadows.shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
		// The voting page URL carries event 1, user 501, session 101 and the language id.
		assertEquals(UtilClass.BaseURL + "votingquestion.aspx?evid=1&uid=501&sid=101&langid=1", url);
	}

	@Test
	public void anEventAndASessionQuestionReachTheBackendAndBlankTextIsRefused() {
		signIn();
		main.onOptionsItemSelected(R.drawable.icon_question);
		settle();
		// One screen takes both event and session questions; event questions are typed inline.
		assertEquals(QA_Session_Event_Both.class, shown().getClass());
		EditText question = (EditText) main.findViewById(R.id.edit_txt);
		question.setText("  ");
		// Whitespace alone is refused.
		main.findViewById(R.id.submit).performClick();
		assertEquals("Please enter question text.", ShadowToast.getTextOfLatestToast());
		question.setText("Will the slides be shared?");
		main.findViewById(R.id.submit).performClick();
		// The field is cleared after a successful post, which is what the test waits for.
		assertTrue(settle(() -> question.getText().length() == 0));
		Map<String, String> q = backend.stored("questions").get(0);
		assertEquals("1", q.get("EventID"));
		assertEquals("Will the slides be shared?", q.get("QuestionText"));
		assertEquals("Anna Lee", q.get("PostedBy"));

		// The session tab lists sessions, and its row 0 opens a message dialog for that session.
		main.findViewById(R.id.btn_session).performClick();
		settle();
		tap(R.id.id_listviewTime, 0);
		// A blank message is refused while the dialog stays open, so the same dialog takes the
		// real message next.
		Dialog d = submitInDialog(" ", R.id.id_edittxtmessage);
		assertEquals("Please write some message", ShadowToast.getTextOfLatestToast());
		submitInDialog("How long does a harness last?", R.id.id_edittxtmessage);
		assertTrue(settle(() -> !d.isShowing()));
		q = backend.stored("questions").get(1);
		assertEquals("101", q.get("SessionID"));
		assertEquals("501", q.get("PostedUserID"));
		// The refused submissions added nothing: only the two accepted questions are stored.
		assertFalse(backend.stored("questions").size() > 2);
	}
}
