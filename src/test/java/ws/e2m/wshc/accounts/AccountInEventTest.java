/*
 * Each test runs with AppHost's fresh backend and database and drives event 1's screens through
 * taps. signedInEvent opens the event, taps the My Account menu row and signs in as Anna with
 * SignInActivityTest's helpers. Results are checked in four places: the views shown, the stored
 * preferences, the local UserInfo table and what the backend reports or keeps in its state folder.
 * top reads the fragment in the content container, which tells whether My Account has replaced the
 * login form.
 */
package ws.e2m.wshc.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ws.e2m.wshc.accounts.SignInActivityTest.fill;
import static ws.e2m.wshc.accounts.SignInActivityTest.next;
import static ws.e2m.wshc.accounts.SignInActivityTest.pref;
import static ws.e2m.wshc.accounts.SignInActivityTest.signIn;
import static ws.e2m.wshc.accounts.SignInActivityTest.text;
import static ws.e2m.wshc.accounts.SignInActivityTest.toast;
import static ws.e2m.wshc.accounts.SignInActivityTest.util;
import static ws.e2m.wshc.accounts.SignInActivityTest.yes;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.MoreAdapter;
import ws.e2m.wshc.adapters.MoreItem;
import ws.e2m.wshc.screens.EventListActivity;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.fragments.MyAccountFragmentNew;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestUserLogin;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult;

/** Accounts inside an event: LoginFragment, RegistrationFragment, My Account and the logouts. */
public class AccountInEventTest extends AppHost {

	@Test
	public void signInFromTheMyAccountRowShowsMyAccount() {
		MainSliding_Activity main = signedInEvent();
		assertTrue(top(main) instanceof MyAccountFragmentNew);
		assertEquals("Anna", text(main, R.id.f_name));
		assertEquals("Crestline Construction", text(main, R.id.comp_name));
		// In view mode the phone toggle is not clickable; editing is only possible after btn_right
		// is tapped.
		assertFalse(((ToggleButton) main.findViewById(R.id.toggle_phone)).isClickable());
		// logininfo stores the signed-in user's id, 501 for Anna in stubs/data.
		assertEquals("501", pref("logininfo"));
		assertTrue(util().getMyDbHelper().getLogin("501"));
	}

	@Test
	public void signUpInsideTheEventOpensMyAccountOfTheNewUser() {
		MainSliding_Activity main = openEvent("1");
		tapMenu(main, R.drawable.icon_myaccount);
		// The sign-up image on the login fragment swaps in the registration form, whose header is
		// checked next.
		main.findViewById(R.id.id_imgview_signup).performClick();
		settle();
		assertEquals("Registration", ((TextView) main.findViewById(R.id.txt_topHeading)).getText().toString());
		fill(main, "eve.stone@example.com", "eve123", "Eve", "Stone");
		main.findViewById(R.id.btnsignup).performClick();
		// settle returns false on timeout instead of failing, so the assertion after it does the
		// check.
		settle(() -> top(main) instanceof MyAccountFragmentNew);
		assertTrue(top(main) instanceof MyAccountFragmentNew);
		assertEquals("Stone", text(main, R.id.l_name));
		// A real id from the backend replaces the "0" of a signed-out user.
		assertNotEquals("0", util().userid);
		assertEquals(util().userid, pref("logininfo"));
		assertEquals("eve.stone@example.com", pref("USEREMAIL"));
		String id = util().userid;
		// Device registration runs in the background after sign-up, so this waits up to 20 s for
		// the backend's devices store to hold the new id; id is copied to a local for the lambda.
		assertTrue(settle(() -> backend.stored("devices").stream().anyMatch(d -> id.equals(d.get("MobUserId")))));
	}

	@Test
	public void editingMyAccountSendsTheProfileAndShowsIt() throws Exception {
		MainSliding_Activity main = signedInEvent();
		// The first tap on btn_right switches My Account into edit mode; the second, further down,
		// saves.
		main.findViewById(R.id.btn_right).performClick();
		settle();
		set(main, R.id.f_name, "Annie");
		set(main, R.id.comp_name, "Harbour Works");
		set(main, R.id.dsg_name, "Director");
		set(main, R.id.c_name, "+65 6000 9999");
		set(main, R.id.prof, "New profile");
		((ToggleButton) main.findViewById(R.id.toggle_phone)).setChecked(false);
		main.findViewById(R.id.usr_img).performClick();
		Dialog photo = ShadowDialog.getLatestDialog();
		// Taking a new photo starts an activity for a result. The test writes a small image to
		// myprofile.jpg in external storage, where the result handler reads it, then returns
		// RESULT_OK for that same request.
		photo.findViewById(R.id.take_new_phto).performClick();
		File shot = new File(Environment.getExternalStorageDirectory(), "myprofile.jpg");
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		main.findViewById(R.id.btn_right).performClick();
		// Checked before any settle, so the toast is raised by the tap itself and not by later
		// background work.
		assertTrue(toast("Profile updated successfully"));
		settle();
		assertTrue(top(main) instanceof MyAccountFragmentNew);
		assertEquals("Annie", text(main, R.id.f_name));
		assertFalse(((ToggleButton) main.findViewById(R.id.toggle_phone)).isChecked());
		android.database.Cursor row = util().getMyDbHelper().rawRequest("SELECT Company FROM UserInfo WHERE UserID='501'");
		assertTrue(row.moveToFirst());
		assertEquals("Harbour Works", row.getString(0));
		row.close();
		// Signs in directly through WebserviceCall to read what the backend stored, independent of
		// anything the app cached.
		LoginResult server = (LoginResult) new WebserviceCall().genCall(WebServiceMethod.UserLogin, LoginResult.class,
				new RequestUserLogin("anna.lee@example.com", "anna123"));
		assertEquals("Annie", server.UserInfo.FirstName);
		assertEquals("Director", server.UserInfo.Designation);
		assertEquals("true", server.UserInfo.IsPhoneNoDisabled);
		// The uploaded photo lands in the backend's state folder under the user's id.
		assertTrue(new File(backend.getStateDir(), "write/Users/501.png").isFile());
	}

	@Test
	public void savingMyAccountWithoutANewPhotoKeepsThePhotoAndTheLastNameAsTyped() {
		MainSliding_Activity main = signedInEvent();
		main.findViewById(R.id.btn_right).performClick();
		settle();
		set(main, R.id.l_name, "De Souza");
		main.findViewById(R.id.btn_right).performClick();
		assertTrue(toast("Profile updated successfully"));
		settle();
		android.database.Cursor row = util().getMyDbHelper().rawRequest("SELECT LastName, ImagePath FROM UserInfo WHERE UserID='501'");
		assertTrue(row.moveToFirst());
		assertEquals("De Souza", row.getString(0));
		// A non-empty ImagePath shows that saving without a new photo kept the old one.
		assertNotEquals("", row.getString(1));
		row.close();
	}

	@Test
	public void logoutMenuRowForgetsTheLoginAndOpensTheEventList() {
		MainSliding_Activity main = signedInEvent();
		// The sliding menu's list (more_array) has no logout row; MoreAdapter's row is tapped as a row of that menu.
		ListFragment menu = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		ArrayList<MoreItem> rows = new ArrayList<MoreItem>();
		rows.add(new MoreItem("Logout", R.drawable.icon_more_logout, 1));
		ListView list = menu.getListView();
		new MoreAdapter(menu, android.R.layout.simple_list_item_1, rows).getView(0, null, list).performClick();
		// yes confirms the logout dialog; only then does the app clear the login and start the
		// event list.
		yes();
		assertEquals(EventListActivity.class.getName(), next(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		// An empty logininfo means no user is remembered for the next start.
		assertEquals("", pref("logininfo"));
	}

	// ---- helpers --------------------------------------------------------------------------------

	/** Event 1 opened, then signed in as Anna from the My Account row (LoginFragment). */
	private MainSliding_Activity signedInEvent() {
		MainSliding_Activity main = openEvent("1");
		tapMenu(main, R.drawable.icon_myaccount);
		signIn(main, "anna.lee@example.com", "anna123");
		// Waits until My Account is on top and its views are inflated, since f_name is only found
		// once the fragment's view exists.
		settle(() -> top(main) instanceof MyAccountFragmentNew && main.findViewById(R.id.f_name) != null);
		return main;
	}

	private static Object top(MainSliding_Activity main) {
		// The fragment in the activity's content container is the screen the user sees.
		return main.getSupportFragmentManager().findFragmentById(main.getContentId());
	}

	/**
	 * setText only changes the field's text, as typing would, without focus or keyboard events.
	 */
	private static void set(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}
}
