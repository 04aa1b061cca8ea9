/*
 * Tests MainSliding_Activity after an event is opened: the event's lists held in
 * UtilClass.currentevents, the menu's update-data row online and offline, and the rotating banner
 * strip. Menu rows are tapped by building their view from the slide menu's list adapter.
 * hasSession looks for a session title in the current event's loaded agenda.
 */
package ws.e2m.wshc.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Conference;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.uielements.CustomAnimator;
import ws.e2m.wshc.utils.UtilClass;

public class EventScreenTest extends AppHost {

	/**
	 * Position of the update-event-data row in the slide menu's adapter; tapMenuRow passes it
	 * straight to getView, so it must follow the menu's order.
	 */
	private static final int UPDATE_EVENT_DATA_ROW = 8;

	private static void tapMenuRow(MainSliding_Activity main, int row) {
		ListFragment menu = (ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		// Builds the row view and clicks it, the same way the agenda tests tap list rows.
		menu.getListAdapter().getView(row, null, menu.getListView()).performClick();
	}

	private static boolean hasSession(String title) {
		// Searches the agenda sessions of UtilClass's current event, which an update replaces.
		for (Conference c : UtilClass.getInstance().currentevents.listconf)
			if (title.equals(c.Title))
				return true;
		return false;
	}

	@Test
	public void openingAnEventStoresItsDataAndOpensTheEventScreen() {
		MainSliding_Activity main = openEvent("1");
		// Opening the event fills every list of the current event from the backend data.
		Events e = UtilClass.getInstance().currentevents;
		assertEquals("Harbour Safety Week 2025", e.EventName);
		assertTrue(hasSession("Opening Keynote: Safety by Design"));
		assertFalse(e.listspeaker.isEmpty());
		assertFalse(e.listdelegate.isEmpty());
		assertEquals(2, e.listBanner.size());
		assertEquals(2, e.listFloormap.size());
		assertFalse(e.listSolutionProvider.isEmpty());
		assertFalse(e.listHighlight.isEmpty());
		assertFalse(e.listSponsor.isEmpty());
		assertFalse(e.listResource.isEmpty());
		assertFalse(e.listOrganizer.isEmpty());
		// Opening also writes image files under pathLoc, in a folder for event 1.
		assertTrue(new File(UtilClass.getInstance().pathLoc + "1/6_601.png").length() > 0);
		assertFalse(main.isFinishing());
	}

	@Test
	public void updateEventDataRefetchesOnlineAndSaysSoOffline() throws Exception {
		MainSliding_Activity main = openEvent("1");
		// Serves an edited agenda with one more day-one session, so a refetch can be told apart
		// from the old data.
		backend = EventListTest.serveWith(backend, "agenda.xml", "<Instance evid=\"1\"><InstanceId>199</InstanceId>"
				+ "<Title>Late Addition: Crane Safety</Title><Type>1</Type><ParentID>100</ParentID><StartTime>02:00PM</StartTime>"
				+ "<EndTime>03:00PM</EndTime><StartDate>10 Jun 2025</StartDate><EndDate>10 Jun 2025</EndDate></Instance>");
		tapMenuRow(main, UPDATE_EVENT_DATA_ROW);
		// The new session shows up once the refetch has replaced the current event.
		assertTrue(settle(() -> hasSession("Late Addition: Crane Safety")));
		settle();
		Dialog shown = ShadowDialog.getLatestDialog();
		// No dialog may be left showing after the update.
		assertFalse(shown != null && shown.isShowing());

		EventListTest.offline();
		// Offline, the same row only shows a toast.
		tapMenuRow(main, UPDATE_EVENT_DATA_ROW);
		assertEquals("No network available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannersShowInTurnAndATapOpensTheirLink() {
		MainSliding_Activity main = openEvent("1");
		CustomAnimator ticker = (CustomAnimator) ((FrameLayout) main.findViewById(R.id.banner_strip)).getChildAt(0);
		// The banner ticker is the strip's first child and holds four views.
		assertEquals(4, ticker.getChildCount());
		int first = ticker.getDisplayedChild();
		// The shown child changes with no input, so the banners rotate on their own.
		assertTrue(settle(() -> ticker.getDisplayedChild() != first));
		View banner = ((ViewGroup) ticker.getChildAt(0)).findViewById(R.id.img_1);
		// Tapping the image of the first banner opens its link in a VIEW Intent.
		banner.performClick();
		Intent link = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://example.com/harbour-safety-week", link.getDataString());
	}
}
