/*
 * Drives the sign-in and sign-up screens end to end under Robolectric against the backend
 * inherited from AppHost. Each test checks what the screens show and what lands in UtilClass's
 * singleton state, in the preferences and in the backend's stored records. Every test starts from
 * the splash screen through openSignIn. It then moves from screen to screen by building each
 * activity from the Intent the previous one started, which next() waits for and consumes. The
 * static social stubs are set at the top of a test, before the screen that reads them is built,
 * and noSocialProfile clears them afterwards.
 */
package ws.e2m.wshc.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.code.linkedinapi.client.LinkedInApiClientFactory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.EventListActivity;
import ws.e2m.wshc.screens.EventPageActivity;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.Register_Activity;
import ws.e2m.wshc.screens.SignInActivity;
import ws.e2m.wshc.screens.SplashScreen;
import ws.e2m.wshc.screens.fragments.LoginFragment;
import ws.e2m.wshc.social.Facebook;
import ws.e2m.wshc.social.LinkedinDialog;
import ws.e2m.wshc.social.LinkedinSession;
import ws.e2m.wshc.utils.UtilClass;

/** Accounts before an event is open: SignInActivity (LoginFragment) and Register_Activity. */
public class SignInActivityTest extends AppHost {

	/**
	 * Clears the static Facebook and LinkedIn stubs after every test, so a profile or verifier set
	 * by one test is never seen by the next test's sign-in screen.
	 */
	@After
	public void noSocialProfile() {
		Facebook.setProfile(null, null, null);
		LinkedInApiClientFactory.setProfile(null, null, null);
		LinkedinDialog.setVerifier(null);
	}

	@Test
	public void signUpSignOutFromMyAccountAndSignInWithTheNewAccount() {
		SignInActivity signIn = openSignIn();
		signIn.findViewById(R.id.id_imgview_signup).performClick();
		// The sign-up screen is built from the Intent the sign-in screen started, so it gets
		// whatever extras that click put in it.
		Register_Activity reg = Robolectric.buildActivity(Register_Activity.class, next(signIn)).setup().get();
		fill(reg, "dan.new@example.com", "dan123", "Dan", "New");
		reg.findViewById(R.id.btnsignup).performClick();
		assertEquals(EventPageActivity.class.getName(), next(reg).getComponent().getClassName());
		String id = util().userid;
		// "0" is the signed-out user id, as the logout checks below show, so any other id here
		// means registration also signed the user in.
		assertNotEquals("0", id);
		assertEquals(id, pref("logininfo"));

		// Sign-up leaves the user signed in, so the event screen opened next shows the new account
		// under My Account.
		MainSliding_Activity main = openEvent("1");
		tapMenu(main, R.drawable.icon_myaccount);
		assertEquals("Dan", text(main, R.id.f_name));
		main.findViewById(R.id.logout).performClick();
		// Logout asks for confirmation first; yes() taps the positive button and lets the
		// follow-up work finish.
		yes();
		assertEquals(SignInActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals("", pref("logininfo"));
		assertEquals("0", util().userid);
		// After logout the cached login record is gone, as well as the preference and the user id.
		assertNull(util().getMyDbHelper().getLoginResult(""));

		// A fresh sign-in screen shows the account signs in again with the password chosen at
		// sign-up and gets back the same user id.
		SignInActivity again = Robolectric.buildActivity(SignInActivity.class, new Intent(main, SignInActivity.class)).setup().get();
		signIn(again, "dan.new@example.com", "dan123");
		assertEquals(EventPageActivity.class.getName(), next(again).getComponent().getClassName());
		assertEquals(id, pref("logininfo"));
		assertEquals("dan.new@example.com", pref("USEREMAIL"));
		assertEquals("Dan", util().userInfo.FirstName);
	}

	@Test
	public void skipOpensTheEventListSignedOutWhereAGatedRowAsksToSignIn() {
		SignInActivity signIn = openSignIn();
		signIn.findViewById(R.id.btn_skip).performClick();
		// Skip finishes the sign-in screen rather than leaving it under the event list.
		assertTrue(signIn.isFinishing());
		Intent toList = next(signIn);
		assertEquals(EventListActivity.class.getName(), toList.getComponent().getClassName());
		EventListActivity events = Robolectric.buildActivity(EventListActivity.class, toList).setup().get();
		ListView list = (ListView) events.findViewById(R.id.list_view);
		// The two rows are the two events of the backend data; settle's result is asserted, so the
		// test fails if the list never fills.
		assertTrue(settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		MainSliding_Activity main = openEvent(events, "1");
		assertEquals("0", util().userid);
		assertEquals("", pref("logininfo"));
		tapMenu(main, R.drawable.icon_rate);
		// A menu row that needs an account swaps in the login fragment instead of its own screen,
		// and LoginFrom records which row asked.
		assertTrue(main.getCurrentStack().peek() instanceof LoginFragment);
		assertEquals("RATE", util().LoginFrom);
	}

	@Test
	public void wrongPasswordIsRefusedAndNothingIsStored() {
		SignInActivity signIn = openSignIn();
		signIn(signIn, "anna.lee@example.com", "wrong");
		assertTrue(toast("Invalid user id or password"));
		// The toast has already been waited for, so a successful sign-in would by now have started
		// its next screen.
		assertNull(shadowOf(signIn).getNextStartedActivity());
		assertEquals("", pref("logininfo"));
		assertEquals("0", util().userid);
	}

	@Test
	public void signInRefusesBlankOrInvalidEmailAndBlankPassword() {
		SignInActivity signIn = openSignIn();
		// Blank and malformed addresses are both refused with the same message, before the
		// password is looked at.
		signIn(signIn, "", "anna123");
		assertEquals("Please enter valid e-mail", ShadowToast.getTextOfLatestToast());
		signIn(signIn, "anna.lee@", "anna123");
		assertEquals("Please enter valid e-mail", ShadowToast.getTextOfLatestToast());
		// A password of a single space counts as blank.
		signIn(signIn, "anna.lee@example.com", " ");
		assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
		// Lets background work run before checking, so the null below cannot just be work that has
		// not finished yet.
		settle();
		assertNull(shadowOf(signIn).getNextStartedActivity());
	}

	@Test
	public void signUpRefusesEachBlankFieldAndAnInvalidEmailInTurn() {
		Register_Activity reg = Robolectric.buildActivity(Register_Activity.class).setup().get();
		// Each row breaks one field and keeps the others valid, next to the toast it should cause.
		// The first-name row shows that whitespace counts as blank. The last row passes every
		// blank check but fails the email format.
		String[][] cases = { { "", "p", "F", "L", "Email field cannot left blank" },
				{ "a@example.com", "", "F", "L", "Password field cannot left blank" },
				{ "a@example.com", "p", " ", "L", "First name cannot left blank" },
				{ "a@example.com", "p", "F", "", "Last name cannot left blank" },
				{ "a@example", "p", "F", "L", "Invalid email address" } };
		for (String[] c : cases) {
			fill(reg, c[0], c[1], c[2], c[3]);
			reg.findViewById(R.id.btnsignup).performClick();
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		settle();
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordSendsTheMailAndShowsTheServerMessage() {
		SignInActivity signIn = openSignIn();
		forgot(signIn, "anna.lee@example.com");
		assertTrue(toast("Your password has been sent to anna.lee@example.com"));
		// The backend records every mail it is asked to send, so exactly one mail to the entered
		// address shows the request went through once.
		List<Map<String, String>> mails = backend.stored("mails");
		assertEquals(1, mails.size());
		assertEquals("anna.lee@example.com", mails.get(0).get("To"));
	}

	@Test
	public void forgotPasswordRefusesBlankAndInvalidAddress() {
		SignInActivity signIn = openSignIn();
		forgot(signIn, " ");
		assertEquals("Please enter your email address first", ShadowToast.getTextOfLatestToast());
		forgot(signIn, "anna.lee");
		assertEquals("Please enter valid e-mail", ShadowToast.getTextOfLatestToast());
		settle();
		// Neither refused address may produce a mail request.
		assertTrue(backend.stored("mails").isEmpty());
	}

	@Test
	public void facebookProfileIsCompletedOnSignUpAndRegisters() {
		// The stub profile must be set before the sign-in screen is built and the Facebook button
		// tapped.
		Facebook.setProfile("fb-900", "Fiona", "Bell");
		SignInActivity signIn = openSignIn();
		signIn.findViewById(R.id.id_fbbutn).performClick();
		Intent toRegister = next(signIn);
		assertEquals(Register_Activity.class.getName(), toRegister.getComponent().getClassName());
		Register_Activity reg = Robolectric.buildActivity(Register_Activity.class, toRegister).setup().get();
		// The names come from the Facebook profile through the Intent extras; the email and
		// password still have to be typed.
		assertEquals("Fiona", text(reg, R.id.id_txt_firstname));
		assertEquals("Bell", text(reg, R.id.id_txt_lastname));
		fill(reg, "fiona.bell@example.com", "fiona1", "Fiona", "Bell");
		reg.findViewById(R.id.btnsignup).performClick();
		assertEquals(EventPageActivity.class.getName(), next(reg).getComponent().getClassName());
		assertEquals("Fiona", util().getMyDbHelper().getLoginResult(util().userid).FirstName);
		assertEquals("fiona.bell@example.com", pref("USEREMAIL"));
	}

	@Test
	public void linkedInProfileOpensTheSignUpFormAndKeepsTheSession() {
		LinkedInApiClientFactory.setProfile("li-700", "Lena", "Park");
		// Set together with the profile, before the LinkedIn button is tapped.
		LinkedinDialog.setVerifier("v-4411");
		SignInActivity signIn = openSignIn();
		signIn.findViewById(R.id.id_lndinbtn).performClick();
		Intent toRegister = next(signIn);
		assertEquals(Register_Activity.class.getName(), toRegister.getComponent().getClassName());
		// The sign-up Intent carries a bundle under the key "bundle", whose CHANNEL names the
		// network the profile came from.
		assertEquals("LinkedIn", toRegister.getBundleExtra("bundle").getString("CHANNEL"));
		Register_Activity reg = Robolectric.buildActivity(Register_Activity.class, toRegister).setup().get();
		assertEquals("Lena", text(reg, R.id.id_txt_firstname));
		assertEquals("Park", text(reg, R.id.id_txt_lastname));
		// A new LinkedinSession reads the stored user name, so the session outlives both the
		// dialog and the sign-in screen's click.
		assertEquals("Lena Park", new LinkedinSession(signIn).getUsername());
	}

	// ---- helpers --------------------------------------------------------------------------------

	/** The app from its start without a stored login: the splash opens the sign-in screen. */
	static SignInActivity openSignIn() {
		// The splash decides where to go; with no login stored it is expected to start the sign-in
		// screen.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Runs the main looper three seconds ahead so the splash's timed work starts its next
		// activity; started(splash) then returns that Intent.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return Robolectric.buildActivity(SignInActivity.class, started(splash)).setup().get();
	}

	/** The activity a started next, waiting for background work to start it. */
	static Intent next(Activity a) {
		ShadowActivity s = shadowOf(a);
		// Peeks first so the Intent is not consumed while waiting.
		settle(() -> s.peekNextStartedActivity() != null);
		// Consumes the Intent, so a later next() on the same activity waits for a new start.
		return s.getNextStartedActivity();
	}

	static void signIn(Activity a, String email, String password) {
		// Clears earlier toasts so a message from a previous attempt cannot satisfy the next
		// check.
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.txtusername)).setText(email);
		((EditText) a.findViewById(R.id.txtuserpassword)).setText(password);
		a.findViewById(R.id.id_imgview_signin).performClick();
	}

	static void fill(Activity a, String email, String password, String first, String last) {
		((EditText) a.findViewById(R.id.id_txt_email)).setText(email);
		((EditText) a.findViewById(R.id.id_txt_password)).setText(password);
		((EditText) a.findViewById(R.id.id_txt_firstname)).setText(first);
		((EditText) a.findViewById(R.id.id_txt_lastname)).setText(last);
	}

	static void forgot(Activity a, String email) {
		// This row opens the forgot-password dialog, whose view is a single EditText for the
		// address.
		a.findViewById(R.id.id_rellay5).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(email);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted to the main looper, so its toast can be read right
		// after.
		ShadowLooper.idleMainLooper();
	}

	/** Confirms the latest yes/no dialog. */
	static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the work started by the confirmed action finish before the caller checks its
		// effects.
		settle();
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	static boolean toast(String text) {
		// True once the latest toast equals text, as settle reports it.
		return settle(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String pref(String key) {
		// Reads the value UtilClass stored under key, using the application context.
		return util().LoadPreferences(key, RuntimeEnvironment.getApplication());
	}

	static UtilClass util() {
		// One shared instance, so its user id and user info carry over between screens within a
		// test.
		return UtilClass.getInstance();
	}
}
