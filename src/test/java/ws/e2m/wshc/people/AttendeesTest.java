/*
 * Checks the attendee screens of event 1. This covers the sectioned list and its search filter, an
 * attendee's detail with some contacts shown and others hidden, and sending a message either
 * signed in or through the login screen. Each test opens the event afresh with a chosen userid;
 * "0" runs signed out. rows turns each row into its name, prefixed by the bracketed section letter
 * when that row's header is visible, so assertions check section breaks and order together. The
 * message test reads what reached the backend through backend.stored.
 */
package ws.e2m.wshc.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.fragments.DelegateDetailFragment;
import ws.e2m.wshc.screens.fragments.DelegatesFragment;
import ws.e2m.wshc.screens.fragments.LoginFragment;
import ws.e2m.wshc.utils.UtilClass;

/** Attendees (D3, D4, D5): the list, an attendee's contact details and a message to them. */
public class AttendeesTest extends AppHost {

	/**
	 * Set by openAttendees, which every test calls first.
	 */
	private MainSliding_Activity main;

	/** Opens event 1 signed in as userid and the Attendees screen from the menu. */
	private ListView openAttendees(String userid) {
		main = openEvent("1");
		UtilClass.getInstance().userid = userid;
		// The menu is driven through onOptionsItemSelected with the icon id, not by tapping a row
		// view.
		main.onOptionsItemSelected(R.drawable.icon_delegates);
		// The screen counts as ready only once the list has an adapter, not merely once the
		// fragment is on the stack.
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof DelegatesFragment
				&& ((ListView) main.findViewById(R.id.id_listview1)).getAdapter() != null));
		return (ListView) main.findViewById(R.id.id_listview1);
	}

	private List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView header = (TextView) row.findViewById(R.id.id_txt1);
			String name = ((TextView) row.findViewById(R.id.id_txtview1)).getText().toString();
			// A header shows only on a row that starts a section, so three names under three
			// letters give three bracketed entries.
			rows.add(header.getVisibility() == View.VISIBLE ? "[" + header.getText() + "] " + name : name);
		}
		return rows;
	}

	/** Opens the detail of the attendee with this name from the list. */
	private void openAttendee(ListView list, String name) {
		// Clicks every row whose name matches, then waits until the detail screen shows that name.
		// If no row matches, the settle check fails the test.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.id_txtview1)).getText().toString()))
				row.performClick();
		}
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof DelegateDetailFragment
				&& name.equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString())));
	}

	private int visibility(int id) {
		return main.findViewById(id).getVisibility();
	}

	@Test
	public void visibleAttendeesAreListedInSectionsAndTheFilterNarrowsThem() {
		ListView list = openAttendees("0");
		assertEquals(Arrays.asList("[A] Anna Lee", "[B] Ben Okafor", "[C] Chloe Martin"), rows(list));

		((TextView) main.findViewById(R.id.edtxt_search)).setText("MART");
		// The count is polled until the filter has cut it to one.
		assertTrue(settle(() -> list.getAdapter().getCount() == 1));
		assertEquals(Arrays.asList("[C] Chloe Martin"), rows(list));
	}

	@Test
	public void anAttendeeShowsTheContactsNotDisabledAndAMessageReachesTheBackend() {
		// Signed in as "501" and viewing another attendee's detail, only the contacts that
		// attendee allows appear: email visible, phone hidden.
		openAttendee(openAttendees("501"), "Ben Okafor");
		assertEquals("Safety Officer", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Northwind Ports", ((TextView) main.findViewById(R.id.tv_company)).getText().toString());
		assertEquals(View.VISIBLE, visibility(R.id.rl_email));
		assertEquals("ben.okafor@example.com", ((TextView) main.findViewById(R.id.txtview_web)).getText().toString());
		assertEquals(View.GONE, visibility(R.id.rl_phone));

		main.findViewById(R.id.btn_mesg).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Submitting an empty message shows a toast and sends nothing.
		dialog.findViewById(R.id.id_btnsubmit).performClick();
		settle();
		assertEquals("Please write some message", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.stored("messages").isEmpty());

		((EditText) dialog.findViewById(R.id.id_edittxtmessage)).setText("See you at the keynote");
		dialog.findViewById(R.id.id_btnsubmit).performClick();
		// Waits both for the stored message and for the dialog to close.
		assertTrue(settle(() -> !backend.stored("messages").isEmpty() && !dialog.isShowing()));
		Map<String, String> sent = backend.stored("messages").get(0);
		// The stored fields record the receiver, the sender (the signed-in userid), the event and
		// the receiver type.
		assertEquals("502", sent.get("ReceiverID"));
		assertEquals("501", sent.get("SenderID"));
		assertEquals("1", sent.get("EventID"));
		assertEquals("Attendee", sent.get("ReceiverType"));
		assertEquals("See you at the keynote", sent.get("MessageContent"));
		assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messagingIsOfferedNeitherOnOnesOwnProfileNorWhereTheAttendeeDisabledIt() {
		// Two details, two reasons to hide messaging: the first attendee has disabled it, and the
		// second is the viewer's own profile.
		ListView list = openAttendees("501");
		openAttendee(list, "Chloe Martin");
		assertEquals(View.GONE, visibility(R.id.btn_mesg));
		assertEquals(View.VISIBLE, visibility(R.id.rl_email));

		main.onBackPressed();
		// After Back, the test waits for the list to have an adapter again before looking up the
		// next row.
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof DelegatesFragment
				&& ((ListView) main.findViewById(R.id.id_listview1)).getAdapter() != null));
		openAttendee((ListView) main.findViewById(R.id.id_listview1), "Anna Lee");
		assertEquals(View.GONE, visibility(R.id.btn_mesg));
		assertEquals(View.VISIBLE, visibility(R.id.rl_phone));
	}

	@Test
	public void signedOutTheMessageButtonAsksForSignInAndThenOpensTheMessage() {
		openAttendee(openAttendees("0"), "Ben Okafor");
		// Signed out, the message button pushes the login screen and sets LoginFrom to name the
		// place to return to.
		main.findViewById(R.id.btn_mesg).performClick();
		settle();
		assertTrue(main.getCurrentStack().peek() instanceof LoginFragment);
		assertEquals("AttendeeD_Msg", UtilClass.getInstance().LoginFrom);

		((EditText) main.findViewById(R.id.txtusername)).setText("anna.lee@example.com");
		((EditText) main.findViewById(R.id.txtuserpassword)).setText("anna123");
		main.findViewById(R.id.id_imgview_signin).performClick();
		// After sign-in the detail screen is back on top and has opened the message dialog by
		// itself. userid is now the signed-in user and LoginFrom is cleared.
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof DelegateDetailFragment
				&& ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.id_edittxtmessage) != null));
		assertEquals("501", UtilClass.getInstance().userid);
		assertEquals("", UtilClass.getInstance().LoginFrom);
	}
}
