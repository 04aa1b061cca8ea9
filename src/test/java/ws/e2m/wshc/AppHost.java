package ws.e2m.wshc;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.screens.EventPageActivity;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.adapters.MoreItem;
import ws.e2m.wshc.utils.DataBaseHelper;
import ws.e2m.wshc.utils.UtilClass;

/**
 * The host's part that a phone would do, shared by the tests and the start: the app's database
 * folder, a fresh backend replacement on a free loopback port that UtilClass.BaseURL points at,
 * and a fresh UtilClass and DataBaseHelper for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

	/** Drives the lifecycle of the event screen that openEvent started last. */
	protected static org.robolectric.android.controller.ActivityController<MainSliding_Activity> controller;

	public static final File DB_DIR = new File("/data/data/ws.e2m.wshc/databases/");
	protected BackendServer backend;

	@Before
	public void startHost() throws Exception {
		DB_DIR.mkdirs();
		new File(DB_DIR, "wshc.db.sqlite").delete();
		setStatic(DataBaseHelper.class, "_dbHelper", null);
		setStatic(UtilClass.class, "_utilClass", null);
		backend = BackendServer.start(0, new File("stubs/data"));
		UtilClass.BaseURL = backend.getBaseUrl();
	}

	@After
	public void stopHost() throws Exception {
		if (backend != null) {
			backend.stop();
			java.nio.file.Path state = backend.getStateDir().toPath();
			try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(state)) {
				files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		}
		Object helper = getStatic(DataBaseHelper.class, "_dbHelper");
		if (helper != null)
			((DataBaseHelper) helper).destroyDatabse();
	}

	/** Opens the database and stores it and the screen size in UtilClass, as SplashScreen does. */
	protected void prepareApp() {
		DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
		try {
			db.createDataBase();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		db.openDataBase();
		UtilClass.getInstance().setMyDbHelper(db);
		DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		UtilClass.devicesize = new Point(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Opens an event the app's way: the event page loads the events from the backend, the row of
	 * eventID is tapped (EventAdapter, UtilClass.callEventData, TaskDownload), and the started
	 * MainSliding_Activity is built and returned, settled.
	 */
	protected MainSliding_Activity openEvent(String eventID) {
		prepareApp();
		UtilClass.updateEventList = false;
		return openEvent(Robolectric.buildActivity(EventPageActivity.class).setup().get(), eventID);
	}

	/** Taps the row of eventID on an event list screen (EventAdapter) and returns the started event screen, settled. */
	public static MainSliding_Activity openEvent(Activity page, String eventID) {
		ListView list = (ListView) page.findViewById(R.id.list_view);
		if (!settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0))
			throw new AssertionError("no events were listed");
		ListAdapter adapter = list.getAdapter();
		View row = null;
		for (int i = 0; i < adapter.getCount() && row == null; i++)
			if (eventID.equals(((Events) adapter.getItem(i)).EventID))
				row = adapter.getView(i, null, list);
		if (row == null)
			throw new AssertionError("event " + eventID + " is not listed");
		row.performClick();
		org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(page);
		if (!settle(() -> shadow.peekNextStartedActivity() != null
				&& MainSliding_Activity.class.getName().equals(shadow.peekNextStartedActivity().getComponent().getClassName())))
			throw new AssertionError("the event screen was not started");
		controller = Robolectric.buildActivity(MainSliding_Activity.class, shadow.getNextStartedActivity()).setup();
		settle();
		return controller.get();
	}

	/**
	 * Runs the main looper, letting background work (AsyncTasks, threads) post back, until done holds
	 * and no progress dialog shows, as a user waits for a load, or until 20 s pass.
	 */
	public static boolean settle(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (!loading() && done.getAsBoolean())
				return true;
			pause(50);
		}
		return false;
	}

	/** Runs the main looper for a second of background work, then until no progress dialog shows. */
	public static void settle() {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			pause(50);
		}
		settle(() -> true);
	}

	static boolean loading() {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d instanceof android.app.ProgressDialog && d.isShowing())
				return true;
		return false;
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Opens the event screen's sliding menu and taps the row with this icon, as the user does. */
	public static void tapMenu(MainSliding_Activity main, int icon) {
		main.sm.toggle();
		ListView list = (ListView) main.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((MoreItem) adapter.getItem(i)).arr_img == icon) {
				adapter.getView(i, null, list).performClick();
				settle();
				return;
			}
		throw new AssertionError("no menu row with icon " + icon);
	}

	/** The activity the given one started last, or null. */
	public static Intent started(Activity a) {
		return org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static Object getStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
