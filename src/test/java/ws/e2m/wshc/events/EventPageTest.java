/*
 * Tests the screen shown after sign-in or sign-up: proceeding into an event, refusing to proceed
 * without events, confirming before exit, and registering the device with the backend. Each test
 * prepares the app, builds the page and lets its background loading settle before acting.
 */
package ws.e2m.wshc.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.EventPageActivity;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class EventPageTest extends AppHost {

	private EventPageActivity startPage() {
		prepareApp();
		return Robolectric.buildActivity(EventPageActivity.class).setup().get();
	}

	@Test
	public void proceedOpensTheFirstListedEvent() {
		EventPageActivity page = startPage();
		ListView list = (ListView) page.findViewById(R.id.list_view);
		// Waits for both events; without events, proceeding only shows a toast, as the next test
		// shows.
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		page.findViewById(R.id.rl_proceed).performClick();
		settle(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
		// started(page) returns the Intent the page launched.
		Intent next = started(page);
		assertEquals(MainSliding_Activity.class.getName(), next.getComponent().getClassName());
		// The first listed event is the newest one, and it becomes UtilClass's current event.
		assertEquals("Green Workplace Forum 2025", UtilClass.getInstance().currentevents.EventName);
		assertTrue(page.isFinishing());
	}

	@Test
	public void proceedWithoutEventsSaysSo() {
		// With no network no events load, so proceeding shows a toast and the page stays open.
		EventListTest.offline();
		EventPageActivity page = startPage();
		settle();
		page.findViewById(R.id.rl_proceed).performClick();
		assertEquals("No Events available currently", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
	}

	@Test
	public void backAsksBeforeClosing() {
		EventPageActivity page = startPage();
		settle();
		// Back on key up opens a confirmation instead of closing.
		page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", Shadows.shadowOf(ask).getMessage().toString());
		// The negative button keeps the page open; idleMainLooper first runs the work the click
		// posted.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(page.isFinishing());
		page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The positive button, on a second back press, finishes the page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(page.isFinishing());
	}

	@Test
	public void theDeviceRegistrationReachesTheBackend() {
		// The registration id and device serial are set before the page starts, because its
		// startup sends them.
		GoogleCloudMessaging.setRegistrationId("reg-h4-1");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		startPage();
		// Registration needs no user action once the page starts.
		assertTrue(settle(() -> !backend.stored("devices").isEmpty()));
		Map<String, String> device = backend.stored("devices").get(0);
		assertEquals("reg-h4-1", device.get("DeviceToken"));
		assertEquals("Android", device.get("DeviceTypeId"));
		// MobUserId "0" because no user is signed in; the registration id is also kept in
		// UtilClass.GCMregid.
		assertEquals("0", device.get("MobUserId"));
		assertEquals("1", device.get("mode"));
		assertEquals("a1b2c3", device.get("DeviceSerialNumber"));
		assertEquals("reg-h4-1", UtilClass.getInstance().GCMregid);
	}
}
