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

import backend.BackendServer;
import ws.e2m.wshc.utils.DataBaseHelper;
import ws.e2m.wshc.utils.UtilClass;

/**
 * The host's part that a phone would do, shared by the tests and the start: the app's database
 * folder, a fresh backend replacement on a free loopback port that UtilClass.BaseURL points at,
 * and a fresh UtilClass and DataBaseHelper for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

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
		if (backend != null)
			backend.stop();
		Object helper = getStatic(DataBaseHelper.class, "_dbHelper");
		if (helper != null)
			((DataBaseHelper) helper).destroyDatabse();
	}

	/** Runs the main looper, letting background work (AsyncTasks, threads) post back, until done holds or 20 s pass. */
	public static boolean settle(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean())
				return true;
			pause(50);
		}
		return false;
	}

	/** Runs the main looper for a second of background work. */
	public static void settle() {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			pause(50);
		}
		ShadowLooper.idleMainLooper();
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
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
