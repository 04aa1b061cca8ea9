/*
 * Tests the event screen, each test starting from event 1 opened by AppHost.openEvent in
 * openTheEvent, so every test begins on the agenda tab with ConferenceListFragment alone on its
 * stack. pressBack sends a real key down and key up through dispatchKeyEvent, so the activity's
 * own key handling runs instead of a direct onBackPressed call. assertShown checks that the
 * fragment in realtabcontent is the very object on top of the current tab's stack, that the stack
 * has the given size and that the fragment has a view. signInAs calls the login web service
 * directly and copies the result into UtilClass, skipping the login screen.
 */
package ws.e2m.wshc.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.fragments.*;
import ws.e2m.wshc.uielements.CustomAnimator;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestUserLogin;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult;

/** The event screen: its sliding menu, tabs, stacks, back key and branding. */
public class MainSlidingTest extends AppHost {

	private MainSliding_Activity main;
	/**
	 * The UtilClass singleton; it is fresh in each test because AppHost clears its static instance
	 * before the test.
	 */
	private UtilClass util;

	@Before
	public void openTheEvent() {
		main = openEvent("1");
		util = UtilClass.getInstance();
	}

	private void pressBack() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Runs the fragment transactions that the back handling posts, so the next assertion sees
		// their result.
		ShadowLooper.idleMainLooper();
	}

	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private void assertShown(Class<?> type, int stackSize) {
		assertEquals(type, shown().getClass());
		// assertSame compares identity: the displayed fragment must be the stack's own instance,
		// not merely one of the same class.
		assertSame(shown(), main.getCurrentStack().peek());
		assertEquals(stackSize, main.getCurrentStack().size());
		assertNotNull(shown().getView());
	}

	private void signInAs(String email, String password) {
		// The call returns its result on the test thread, against the backend that
		// UtilClass.BaseURL points at.
		LoginResult r = (LoginResult) new WebserviceCall().genCall(WebServiceMethod.UserLogin, LoginResult.class,
				new RequestUserLogin(email, password));
		util.userInfo = r.UserInfo;
		// Both the user object and its id are set, since a screen may read either one.
		util.userid = r.UserInfo.UserID;
	}

	@Test
	public void eachMenuRowOpensItsScreenAboveTheAgenda() {
		// Each pair is a menu row's icon and the fragment class that row must show.
		Object[][] rows = { { R.drawable.icon_speaker, SpeakerFragment.class },
				{ R.drawable.icon_organizer, OrganizerFragment.class },
				{ R.drawable.icon_sponsors, SponsorsListFragment.class },
				{ R.drawable.icon_exhibitors, ExhibitorFragment.class },
				{ R.drawable.icon_more_satellite, SatelliteEventsFragment.class },
				{ R.drawable.icon_resource, ResourceListFragment.class },
				{ R.drawable.icon_poster_scanner, PosterDownload_Fragment.class },
				{ R.drawable.icon_more_survey, SurveyFragment.class },
				{ R.drawable.icon_social_media, EventSocialFragment.class },
				{ R.drawable.icon_venue_time, VenueFragment.class },
				{ R.drawable.icon_venue_desc, VenueDescriptionFragment.class },
				{ R.drawable.icon_floormap, FloormapListFragment.class },
				{ R.drawable.icon_localinfo, LocalInfoFragment.class } };
		for (Object[] row : rows) {
			// No back step is made between rows, so each tap must replace the screen pushed before
			// it; the stack therefore stays at 2 (root plus one) on every pass.
			tapMenu(main, (Integer) row[0]);
			assertFalse(main.sm.isMenuShowing());
			assertShown((Class<?>) row[1], 2);
		}
		// The agenda row drops the pushed screen and returns to the root, so the stack shrinks
		// from 2 to 1.
		tapMenu(main, R.drawable.icon_agenda);
		assertShown(ConferenceListFragment.class, 1);
	}

	@Test
	public void aRowWhoseListIsEmptyShowsItsMessageAndStays() {
		// Emptying the sponsor list triggers the empty case: a toast is shown and nothing is
		// pushed.
		util.currentevents.listSponsor.clear();
		tapMenu(main, R.drawable.icon_sponsors);
		assertEquals("No sponsor data available", ShadowToast.getTextOfLatestToast());
		assertShown(ConferenceListFragment.class, 1);
	}

	@Test
	public void eachTabShowsItsRootInTheBrandingColours() {
		TabWidget tabs = MainSliding_Activity.mTabHost.getTabWidget();
		Class<?>[] roots = { ConferenceListFragment.class, SocialFragment.class, BookMarkFragment.class,
				NoteListFragment.class };
		EventBranding ev = util.currentevents.Branding;
		assertShown(ConferenceListFragment.class, 1);
		assertEquals(ev.getTopBar(), ((ColorDrawable) shown().getView().findViewById(R.id.tab_bar_lay).getBackground()).getColor());
		for (int i = 0; i < roots.length; i++) {
			// Each tab keeps its own stack, which holds only that tab's root right after the
			// switch.
			tabs.getChildTabViewAt(i).performClick();
			assertEquals(roots[i], main.getCurrentStack().peek().getClass());
			assertEquals(1, main.getCurrentStack().size());
			// Only the selected tab takes the header bar colour; for example with i = 1, tab 1
			// uses getHeaderBar and tabs 0, 2 and 3 use getTopBar.
			for (int t = 0; t < roots.length; t++)
				assertEquals(t == i ? ev.getHeaderBar() : ev.getTopBar(),
						((ColorDrawable) tabs.getChildTabViewAt(t).getBackground()).getColor());
		}
		// the banner strip: each of the event's two banners followed by the event logo
		CustomAnimator strip = (CustomAnimator) ((ViewGroup) main.findViewById(R.id.banner_strip)).getChildAt(0);
		assertEquals(2, util.currentevents.listBanner.size());
		// Two banners, each followed by the logo, give 2 × 2 = 4 children.
		assertEquals(4, strip.getChildCount());
	}

	@Test
	public void backReturnsFromAPushedScreenAndAsksBeforeLeavingAtTheRoot() {
		tapMenu(main, R.drawable.icon_speaker);
		// The first Back only pops the speaker screen; only the second, at the root, asks before
		// leaving.
		pressBack();
		assertShown(ConferenceListFragment.class, 1);
		pressBack();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", org.robolectric.Shadows.shadowOf(ask).getMessage());
		assertFalse(main.isFinishing());
		// Only the positive button finishes the activity; until then it stays open.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}

	@Test
	public void theSystemRecreatesTheScreenWithATabletsBlankPaneShown() {
		// With the tablet flag set, btn_time shows BlankAppFragment; the test passes if recreating
		// with that pane shown throws nothing.
		util.isTablet = true;
		main.findViewById(R.id.btn_time).performClick();
		settle();
		assertTrue(shown() instanceof BlankAppFragment);
		controller.recreate();
		settle();
	}

	@Test
	public void theAgendaRowAtTheAgendaRootKeepsItShown() {
		tapMenu(main, R.drawable.icon_agenda);
		assertShown(ConferenceListFragment.class, 1);
		assertTrue(shown().getView().findViewById(R.id.id_listviewTime).isShown());
		// Pushing a screen and then tapping the agenda row must leave only the root, so the next
		// Back asks to exit instead of popping.
		tapMenu(main, R.drawable.icon_speaker);
		tapMenu(main, R.drawable.icon_agenda);
		assertShown(ConferenceListFragment.class, 1);
		pressBack();
		assertEquals("Do you want to exit?", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aRowNeedingSignInOpensLoginThenItsScreen() {
		// A row that needs a signed-in user first pushes LoginFragment and records which row asked
		// in LoginFrom.
		tapMenu(main, R.drawable.icon_rate);
		assertShown(LoginFragment.class, 2);
		assertEquals("RATE", util.LoginFrom);
		View login = shown().getView();
		((EditText) login.findViewById(R.id.txtusername)).setText("anna.lee@example.com");
		((EditText) login.findViewById(R.id.txtuserpassword)).setText("anna123");
		login.findViewById(R.id.id_imgview_signin).performClick();
		// After sign-in the login screen is replaced by RateFragment, so the stack stays at 2 and
		// LoginFrom is reset to empty.
		assertTrue(settle(() -> shown() instanceof RateFragment));
		assertShown(RateFragment.class, 2);
		assertEquals("501", util.userid);
		assertEquals("", util.LoginFrom);
	}

	@Test
	public void theQrRowShowsTheSignedInUsersQrImage() {
		// Signing in first lets the QR row open its dialog directly instead of the login screen.
		signInAs("ben.okafor@example.com", "ben123");
		tapMenu(main, R.drawable.icon_more_qr);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ImageView img = (ImageView) org.robolectric.Shadows.shadowOf(dialog).getView();
		assertEquals(200, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void stackRules() {
		// Resources on the agenda root plus screens a and b make a stack of 4.
		tapMenu(main, R.drawable.icon_resource);
		util.startFragment(main, new BlankAppFragment("a"));
		util.startFragment(main, new BlankAppFragment("b"));
		ShadowLooper.idleMainLooper();
		// a comment box open: Back leaves the screen alone
		main.avoidkeypress = true;
		pressBack();
		assertEquals(4, main.getCurrentStack().size());
		main.avoidkeypress = false;
		// false replaces the top instead of growing the stack
		util.startFragment(main, new BlankAppFragment("c"), false);
		assertEquals(4, main.getCurrentStack().size());
		// double back pops two, and never below the root
		main.onDoubleBackPressed();
		ShadowLooper.idleMainLooper();
		assertShown(ResourceListFragment.class, 2);
		main.onDoubleBackPressed();
		ShadowLooper.idleMainLooper();
		assertShown(ConferenceListFragment.class, 1);
	}
}
