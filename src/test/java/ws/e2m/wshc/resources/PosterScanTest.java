/*
 * Exercises the poster scanner from the event screen through the real CaptureActivity. startScan
 * opens the scanner and takes the request that starts the capture activity. qrFrame builds a
 * camera preview frame carrying a QR code. scan feeds that frame to the capture activity's camera
 * and passes its result back to the event screen. The tests then check what the event screen does
 * with the scanned name: a PDF is downloaded, recorded and opened in PDFViewActivity, and an image
 * is stored and shown in the poster web screen. A frame with no code, followed by leaving the
 * scanner, stores nothing.
 */
package ws.e2m.wshc.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.encoder.CaptureActivity;
import ws.e2m.wshc.models.Poster;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.PDFViewActivity;
import ws.e2m.wshc.screens.fragments.PosterWeb_Fragment;
import ws.e2m.wshc.utils.UtilClass;

public class PosterScanTest extends AppHost {

	/** The poster scanner menu row, its scan button, and the CaptureActivity started for request 361. */
	private ShadowActivity.IntentForResult startScan(MainSliding_Activity main) {
		main.onOptionsItemSelected(R.drawable.icon_poster_scanner);
		settle();
		main.findViewById(R.id.scan_btn).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(361, scan.requestCode);
		// The scan button must start the capture screen for a result; scan relies on this request
		// to deliver the capture result back.
		assertEquals(CaptureActivity.class.getName(), started(main).getComponent().getClassName());
		return scan;
	}

	/** An NV21 camera frame whose luminance plane shows a QR code of text. */
	static byte[] qrFrame(String text, Camera.Size size) throws Exception {
		// The code is encoded at the full preview size, so each frame pixel maps to one matrix
		// cell.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 is a full luminance plane followed by interleaved chroma at quarter resolution, so
		// it takes width*height*3/2 bytes; for example, 640x480 gives 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so only the luminance written below carries the picture.
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = m.get(x, y) ? 0 : (byte) 255;
		return frame;
	}

	/** Scans a QR code of text with the poster scanner and hands the result back to the event screen. */
	private void scan(MainSliding_Activity main, String text) throws Exception {
		ShadowActivity.IntentForResult scan = startScan(main);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// The camera is read from the capture activity's private field named camera by reflection,
		// so renaming that field breaks these tests.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		// The frame is sized from the camera's actual preview size, so the buffer has the length
		// the preview callback gets.
		shadowOf(camera).invokePreviewCallback(qrFrame(text, camera.getParameters().getPreviewSize()));
		assertTrue(capture.isFinishing());
		assertEquals(1, shadowOf(capture).getResultCode());
		// The capture activity's result code and intent are passed to the event screen unchanged,
		// with the original request.
		shadowOf(main).receiveResult(scan.intent, 1, shadowOf(capture).getResultIntent());
	}

	@Test
	public void scanningAPosterQrDownloadsStoresAndOpensIt() throws Exception {
		MainSliding_Activity main = openEvent("1");
		scan(main, "poster-research.pdf");

		// The download runs after the result arrives, so the test waits until some activity has
		// been started.
		assertTrue(settle(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent pdf = shadowOf(main).getNextStartedActivity();
		assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
		// The file is stored under path()/POSTER with the scanned name, and its bytes must equal
		// the stub the backend serves.
		File file = new File(UtilClass.getInstance().path() + "/POSTER/poster-research.pdf");
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/web/write/Resources/poster-research.pdf").toPath()),
				Files.readAllBytes(file.toPath()));
		// Queried with "1" and "2", the same event id and PosterType as ResourcesTest's fixture
		// poster; the PDF must be recorded exactly once.
		ArrayList<Poster> stored = UtilClass.getInstance().getMyDbHelper().getPoster("1", "2");
		assertEquals(1, stored.size());
		assertEquals("poster-research.pdf", stored.get(0).PosterName);

		PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, pdf).setup().get();
		settle();
		// The title carries the file name and page position, here page 1 of the two-page stub.
		assertEquals("poster-research.pdf 1 / 2", viewer.getTitle().toString());

		// an image poster opens in the poster screen, its stored file shown
		scan(main, "poster-site-plan.jpg");
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof PosterWeb_Fragment));
		WebView web = (WebView) main.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		File jpg = new File(UtilClass.getInstance().path() + "/POSTER/poster-site-plan.jpg");
		assertTrue(jpg.length() > 0);
		// The web view gets HTML through loadDataWithBaseURL that references the stored file path;
		// the trailing quote closes the attribute value.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/1/POSTER/poster-site-plan.jpg'"));
	}

	@Test
	public void aScannedNameWithoutADotIsFetchedWithoutAnExtension() throws Exception {
		MainSliding_Activity main = openEvent("1");
		// A name with no dot has no extension, yet the scan still ends on the poster web screen
		// rather than in the PDF viewer.
		scan(main, "poster-research");
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof PosterWeb_Fragment));
	}

	@Test
	public void aFrameWithoutACodeKeepsScanningAndLeavingStoresNothing() throws Exception {
		MainSliding_Activity main = openEvent("1");
		ShadowActivity.IntentForResult scan = startScan(main);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An all-zero frame holds no code, so the capture activity must keep running.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertFalse(capture.isFinishing());
		capture.onBackPressed();
		// Whatever result leaving the scanner sets is forwarded as it is, so the event screen
		// takes its no-scan path.
		shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		settle();
		assertNull(shadowOf(main).getNextStartedActivity());
		// No poster row exists for event 1 and type 2.
		assertTrue(UtilClass.getInstance().getMyDbHelper().getPoster("1", "2").isEmpty());
	}
}
