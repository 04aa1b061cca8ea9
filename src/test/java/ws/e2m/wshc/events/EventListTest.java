/*
 * Tests the event list screen against the loopback backend that AppHost starts for each test. Each
 * test builds EventListActivity after prepareApp, waits until the list's adapter holds an expected
 * number of rows, and then checks names, the search filter, refresh and offline behaviour.
 * serveWith swaps the running backend for one serving an edited copy of the stub data and repoints
 * UtilClass.BaseURL, so its result must be stored back in backend for stopHost to stop the new
 * server. The list field is shared by startList, waitForRows and name, so it must be set before
 * either of the other two runs.
 */
package ws.e2m.wshc.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.screens.EventListActivity;
import ws.e2m.wshc.utils.UtilClass;

public class EventListTest extends AppHost {

	/** Serves a copy of stubs/data whose feed file has record inserted before its closing root tag. */
	static BackendServer serveWith(BackendServer old, String feed, String record) throws Exception {
		Path src = new File("stubs/data").toPath();
		// The copy goes to a fresh temporary directory so the shared stubs/data folder is never
		// edited, and the relative layout of every file is kept.
		Path dst = Files.createTempDirectory("h4-data");
		try (Stream<Path> all = Files.walk(src)) {
			// The walk stream is cast to an Iterable so that Files.copy's checked IOException can
			// leave the loop, and try-with-resources closes the stream afterwards.
			for (Path p : (Iterable<Path>) all::iterator)
				if (!Files.isDirectory(p))
					Files.copy(p, Files.createDirectories(dst.resolve(src.relativize(p)).getParent()).resolve(p.getFileName()),
							StandardCopyOption.REPLACE_EXISTING);
		}
		Path f = dst.resolve("feeds/" + feed);
		String xml = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
		// The record goes just before the last "</", which is the root's closing tag when the feed
		// ends with it: "<R><I/></R>" plus "<J/>" becomes "<R><I/><J/></R>".
		int end = xml.lastIndexOf("</");
		Files.write(f, (xml.substring(0, end) + record + xml.substring(end)).getBytes(StandardCharsets.UTF_8));
		old.stop();
		// Port 0 lets the new server take any free loopback port, as in AppHost.
		BackendServer b = BackendServer.start(0, dst.toFile());
		// Without this, later requests from the app would still go to the stopped server's
		// address.
		UtilClass.BaseURL = b.getBaseUrl();
		return b;
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app's connectivity check see no connection.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
	}

	private ListView list;

	private EventListActivity startList(int rows) {
		prepareApp();
		EventListActivity a = Robolectric.buildActivity(EventListActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.list_view);
		waitForRows(rows);
		return a;
	}

	private void waitForRows(int rows) {
		// settle's result is ignored here; if the count never matches, the assertEquals below
		// reports the actual count instead.
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		// A further settle lets any load still running finish, so a count that only matched for a
		// moment is caught.
		settle();
		assertEquals(rows, list.getAdapter().getCount());
	}

	private String name(int row) {
		// Passing null as convertView makes the adapter build a fresh row for that position.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.label1)).getText().toString();
	}

	@Test
	public void listsEventsNewestFirstFiltersByNameAndClears() {
		EventListActivity a = startList(2);
		assertEquals("Green Workplace Forum 2025", name(0));
		assertEquals("Harbour Safety Week 2025", name(1));
		assertEquals("Jun 10 - Jun 11, 2025, Calder Exhibition Centre, Hall 3, 1 Quay Street, Port Calder",
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.label2)).getText().toString());
		// The old adapter is kept to show that filtering installs a new adapter instead of
		// changing this one.
		android.widget.ListAdapter shown = list.getAdapter();
		((EditText) a.findViewById(R.id.edtxt_search)).setText("sAfEtY");
		// The mixed-case query "sAfEtY" still matches "Safety", so the match ignores case.
		waitForRows(1);
		assertEquals("Harbour Safety Week 2025", name(0));
		// The list shown before is not refilled behind its adapter.
		assertEquals(2, shown.getCount());
		a.findViewById(R.id.btn_cancel).performClick();
		waitForRows(2);
	}

	@Test
	public void refreshPicksUpAnEventAddedToTheBackend() throws Exception {
		EventListActivity a = startList(2);
		// The new event starts in 2026, later than both listed events, so it must appear at row 0
		// after the refresh.
		backend = serveWith(backend, "events.xml", "<Instance><EventID>3</EventID><EventName>Night Shift Safety Summit 2026</EventName>"
				+ "<VenueDescription>Dock Hall</VenueDescription><StartDate>15 Jan 2026</StartDate><EndDate>15 Jan 2026</EndDate></Instance>");
		a.findViewById(R.id.btn_left).performClick();
		waitForRows(3);
		assertEquals("Night Shift Safety Summit 2026", name(0));
	}

	@Test
	public void aScheduledUpdateWhileOfflineLeavesTheNextOneFree() throws Exception {
		EventListActivity a = startList(2);
		offline();
		a.updateService();
		// Gives the update started on the activity's executor time to run and fail for lack of a
		// network.
		Thread.sleep(3000);
		// The private executor is shut down so its work does not carry on into later tests.
		java.lang.reflect.Field service = EventListActivity.class.getDeclaredField("service");
		service.setAccessible(true);
		((java.util.concurrent.ExecutorService) service.get(a)).shutdownNow();
		// The running flag must be cleared after the failed run, or the next scheduled update
		// would be skipped.
		assertFalse(UtilClass.getInstance().isRunningUpdate);
	}

	@Test
	public void offlineTheCachedEventsAreListed() {
		// The first, online start stores the events in the database; with the backend stopped and
		// no network, the second screen can only list those stored rows.
		startList(2).finish();
		backend.stop();
		offline();
		EventListActivity a = Robolectric.buildActivity(EventListActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.list_view);
		waitForRows(2);
		assertEquals("2", ((Events) list.getAdapter().getItem(0)).EventID);
	}
}
