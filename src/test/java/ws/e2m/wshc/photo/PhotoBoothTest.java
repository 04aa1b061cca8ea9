/*
 * Runs the photo booth of event 1 end to end with native graphics, so real bitmaps are decoded,
 * transformed and encoded. openPhotoBooth leaves the upload screen shown before every test. choose
 * taps Begin and then a button in the PICDIG dialog, and returns the request it started so the
 * test can feed back a result with receiveResult. The main test steps through the editor, filter
 * and template screens with btn_right. It then checks the PNG the backend stored, pixel by pixel,
 * against a four-colour source picture.
 */
package ws.e2m.wshc.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.Image.util.ImageTransform;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.fragments.ConferenceListFragment;
import ws.e2m.wshc.screens.fragments.Fragment_ImageEditer;
import ws.e2m.wshc.screens.fragments.Fragment_ImageFilter;
import ws.e2m.wshc.screens.fragments.Fragment_ImageTemplate;
import ws.e2m.wshc.screens.fragments.Fragment_UploadImage;
import ws.e2m.wshc.utils.UtilClass;

/** Photo booth on event 1: pick or take, adjust, colour, frame, upload. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class PhotoBoothTest extends AppHost {

	/**
	 * Set in openPhotoBooth before every test.
	 */
	private MainSliding_Activity main;

	@Before
	public void openPhotoBooth() {
		main = openEvent("1");
		main.onOptionsItemSelected(R.drawable.photoworld);
		// A single settle and no condition: the upload screen is expected as soon as pending work
		// has run.
		settle();
		assertTrue(shown() instanceof Fragment_UploadImage);
	}

	private Fragment shown() {
		// Reads the fragment in the content container rather than a back stack, so it is whatever
		// screen the tab shows now.
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Idling the main looper lets click handlers that post work, such as showing the dialog,
		// finish before the caller looks.
		ShadowLooper.idleMainLooper();
	}

	/** Begin, then the dialog's button; returns the request started on the activity. */
	private IntentForResult choose(int button) {
		click(R.id.upld_bgn);
		// The dialog is found by its tag. If Begin did not show it, dialog is null and the next
		// line throws.
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PICDIG");
		dialog.getView().findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		// Returns null if nothing was started for a result.
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private boolean editorShown() {
		// isResumed is required too, so the editor's controls are touched only once its views are
		// live.
		return settle(() -> shown() instanceof Fragment_ImageEditer && shown().isResumed());
	}

	/** A 400x400 picture in four colours: red, green above; blue, white below. */
	private Uri picture() throws Exception {
		Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		int[] colours = { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE };
		for (int i = 0; i < 4; i++) {
			// A new Canvas per quadrant, because clipRect only narrows the clip and a reused
			// canvas would keep the first one.
			Canvas c = new Canvas(b);
			// i % 2 picks the column and i / 2 the row. i=0 clips 0..200 x 0..200 (red, top left);
			// i=3 clips 200..400 x 200..400 (white, bottom right).
			c.clipRect(i % 2 * 200, i / 2 * 200, i % 2 * 200 + 200, i / 2 * 200 + 200);
			c.drawColor(colours[i]);
		}
		// Written to the cache dir, so the returned file Uri stands in for a gallery pick.
		File f = new File(main.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// PNG at quality 100 is lossless, so the four colours survive exactly.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0; the event goes through the view's normal
		// touch dispatch.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static void assertColour(String what, int expected, int actual) {
		// Each RGB channel may differ by up to 2 to allow for rounding in filtering and scaling;
		// alpha is ignored. The failure message shows the actual pixel in hex.
		assertTrue(what + String.format(": %08x", actual), Math.abs(Color.red(expected) - Color.red(actual)) <= 2
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= 2
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2);
	}

	/**
	 * A picture from the gallery is turned, flipped both ways, cropped with the frame moved
	 * 60 px left, coloured orange, framed with image1 and uploaded; the tab goes back to its first screen.
	 */
	@Test
	public void pickedPhotoIsAdjustedColouredFramedAndUploaded() throws Exception {
		IntentForResult pick = choose(R.id.upld_lib);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ImageTransform.SELECT_PHOTO, pick.requestCode);
		// The picked file's Uri is returned as the data of an OK result, as a gallery would return
		// it.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture()));
		assertTrue(editorShown());

		click(R.id.rotate);
		click(R.id.flip_horz);
		click(R.id.flip_vert);
		click(R.id.move_box);
		View crop = main.findViewById(R.id.cp_img);
		// The width is halved with integer division before the float subtraction; for example, a
		// width of 300 gives x 90.
		float x = crop.getWidth() / 2 - 60, y = crop.getHeight() / 2;
		touch(crop, MotionEvent.ACTION_DOWN, x, y);
		touch(crop, MotionEvent.ACTION_UP, x, y);
		click(R.id.btn_right);
		assertTrue(settle(() -> shown() instanceof Fragment_ImageFilter && shown().isResumed()));
		// An extra settle lets the filter thumbnails finish being added before they are counted.
		settle();
		LinearLayout filters = (LinearLayout) main.findViewById(R.id.lay_filter);
		assertEquals(6, filters.getChildCount());
		// Child 1 is the filter whose effect the colour asserts below check as orange.
		filters.getChildAt(1).performClick();
		click(R.id.btn_right);
		assertTrue(settle(() -> shown() instanceof Fragment_ImageTemplate && shown().isResumed()));
		click(R.id.filter_1);
		click(R.id.btn_right);
		// Both must hold: exactly one stored upload, and the tab back on its conference list.
		assertTrue(settle(() -> backend.stored("uploads").size() == 1 && shown() instanceof ConferenceListFragment));

		assertEquals("Image uploaded successfully.", ShadowToast.getTextOfLatestToast());
		Map<String, String> up = backend.stored("uploads").get(0);
		assertEquals("1", up.get("EventID"));
		// The file name must be UtilClass.E2M_Capture followed by digits and .png.
		assertTrue(up.get("FileName"), up.get("FileName").matches(UtilClass.E2M_Capture + "\\d+\\.png"));
		byte[] bytes = Files.readAllBytes(new File(backend.getStateDir(), up.get("Path")).toPath());
		Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The exact output size pins the crop and template geometry. Changing either changes these
		// numbers and the pixel positions sampled below.
		assertEquals(298, png.getWidth());
		assertEquals(362, png.getHeight());
		// image1's border is laid over the edge
		int border = BitmapFactory.decodeResource(main.getResources(), R.drawable.image1).getPixel(5, 150);
		// Pixel (5,150) of the frame drawable and (8,181) of the output are taken as the same spot
		// on the border.
		assertColour("frame", border, png.getPixel(8, 181));
		// turned, flipped both ways: green, white above; red, blue below. Orange filter: (r, g/2, b/4).
		// The frame moved left, so the left colours reach past the middle (x 149) to about x 210.
		assertColour("top left", Color.rgb(0, 128, 0), png.getPixel(60, 90));
		assertColour("top middle", Color.rgb(0, 128, 0), png.getPixel(180, 90));
		// White under the filter gives (255, 255/2, 255/4), about (255, 128, 64); green becomes
		// (0, 128, 0) and blue (0, 0, 64).
		assertColour("top right", Color.rgb(255, 128, 64), png.getPixel(250, 90));
		assertColour("bottom left", Color.rgb(255, 0, 0), png.getPixel(60, 270));
		assertColour("bottom middle", Color.rgb(255, 0, 0), png.getPixel(180, 270));
		assertColour("bottom right", Color.rgb(0, 0, 64), png.getPixel(250, 270));
	}

	/** The camera button asks for a capture with request 100; the photo it returns opens the editor. */
	@Test
	public void cameraPhotoOpensTheEditor() throws Exception {
		IntentForResult take = choose(R.id.upld_take);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		// The camera path returns its photo as a Bitmap in the data extra rather than as a Uri, so
		// the picture is decoded to fill that extra.
		assertEquals(100, take.requestCode);
		Bitmap thumb = BitmapFactory.decodeStream(main.getContentResolver().openInputStream(picture()));
		shadowOf(main).receiveResult(take.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
		assertTrue(editorShown());
	}

	/** Offline, Begin opens no dialog and says there is no network. */
	@Test
	public void offlineBeginShowsNoNetwork() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Begin fail its connectivity check before any dialog is
		// created.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(R.id.upld_bgn);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("PICDIG"));
		assertEquals(main.getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
	}
}
