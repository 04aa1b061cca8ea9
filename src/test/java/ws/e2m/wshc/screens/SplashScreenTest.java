/*
 * Starts the splash activity and idles the main looper for three seconds of virtual time, so its
 * delayed step runs; it then checks which screen opens. With no stored login it goes to sign-in
 * after copying the database file. With a stored login id matching a user row, it goes to the
 * event page and loads that user into UtilClass.
 */
package ws.e2m.wshc.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.models.UserInfo;
import ws.e2m.wshc.utils.DataBaseHelper;
import ws.e2m.wshc.utils.UtilClass;

public class SplashScreenTest extends AppHost {

	private Intent startSplash() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		return started(splash);
	}

	@Test
	public void withoutStoredLoginSignInOpensAfterTheDatabaseIsCopied() {
		Intent next = startSplash();
		assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
		// A non-empty database file in DB_DIR shows that the copy happened.
		assertTrue(new File(DB_DIR, "wshc.db.sqlite").length() > 0);
	}

	@Test
	public void withStoredLoginTheEventPageOpensWithTheStoredUser() throws Exception {
		DataBaseHelper db = DataBaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		// The database is created and opened first, so the user row exists before the splash reads
		// it.
		db.createDataBase();
		db.openDataBase();
		UserInfo user = new UserInfo();
		user.UserID = "77";
		user.FirstName = "Ann";
		db.insertUserInfo("77", user.getContentValues());
		// The logininfo preference holds id 77, the same id as the inserted user row.
		UtilClass.getInstance().SavePreferences("logininfo", "77", org.robolectric.RuntimeEnvironment.getApplication());
		Intent next = startSplash();
		assertEquals(EventPageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Ann", UtilClass.getInstance().userInfo.FirstName);
	}
}
