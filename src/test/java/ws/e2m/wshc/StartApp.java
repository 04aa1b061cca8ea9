/*
 * Builds the launcher SplashScreen, writes its picture, and advances the main looper clock so the
 * splash's delayed start fires. It then reads the intent the splash started, builds whichever
 * activity that intent names, waits for its loading to finish, and writes that screen too. shoot
 * draws the window's decor view into a bitmap and saves it as a PNG.
 */
package ws.e2m.wshc;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import ws.e2m.wshc.screens.SplashScreen;

/**
 * The start: the app as a phone would run it, under Robolectric. The backend replacement starts with
 * stubs/data, MyApplication and the launcher SplashScreen start, the splash delay passes, and each
 * screen reached is written as a PNG under target/. Run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shoot(splash, "start-1-splash");
		// Runs work posted within the next 3 s of looper time. If the splash schedules its next
		// screen later than that, started returns null and the next line fails.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = started(splash);
		// The class comes from the intent, so the test follows whichever screen the splash chose
		// rather than a fixed one.
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, next).setup().get();
		settle();
		shoot(screen, "start-2-" + cls.getSimpleName());
	}

	static void shoot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero size, so an unmeasured 0×0 view yields a 1×1 image
		// instead of an exception.
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The path is relative to the working directory; under Maven that is the project folder,
		// whose target/ already exists.
		try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("screen written: target/" + name + ".png");
	}
}
