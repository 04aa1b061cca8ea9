/*
 * Tests the resources menu of event 1. open waits until two resource files exist in UtilClass's
 * path(), so tests start only after the event's background download. showTab opens the Resources
 * screen with the activity's int overload of onOptionsItemSelected and then switches to a tab.
 * visibleList returns lv_organizer while it is visible, otherwise lv_poster_type, and rows and tap
 * act on that list. started takes the next started intent off Robolectric's queue, so each check
 * sees only the intent of the latest tap.
 */
package ws.e2m.wshc.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Poster;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.PDFViewActivity;
import ws.e2m.wshc.screens.fragments.WebFragment;
import ws.e2m.wshc.utils.UtilClass;

public class ResourcesTest extends AppHost {

	private MainSliding_Activity main;

	/** Opens event 1 and waits for its resource files. */
	private void open() {
		main = openEvent("1");
		String dir = UtilClass.getInstance().path() + "/";
		// Tapping a PDF before its file is on disk would take the file-missing branch, so both
		// files are awaited first.
		assertTrue(settle(() -> new File(dir + "12_1_1001.pdf").exists() && new File(dir + "12_7_1006.pdf").exists()));
	}

	/** The Resources menu row, then the given tab. */
	private void showTab(int tab) {
		main.onOptionsItemSelected(R.drawable.icon_resource);
		settle();
		main.findViewById(tab).performClick();
		settle();
	}

	private List<String> rows() {
		ListView list = visibleList();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_row)).getText().toString());
		return texts;
	}

	private void tap(int row) {
		ListView list = visibleList();
		list.getAdapter().getView(row, null, list).performClick();
		settle();
	}

	private ListView visibleList() {
		ListView list = (ListView) main.findViewById(R.id.lv_organizer);
		// When lv_organizer is hidden, the other list view is the one on screen.
		if (list.getVisibility() != android.view.View.VISIBLE)
			list = (ListView) main.findViewById(R.id.lv_poster_type);
		return list;
	}

	@Test
	public void resourceTypesListTheirResourcesAndADownloadedPdfOrALinkOpens() {
		open();
		showTab(R.id.btn_resources);
		assertEquals(Arrays.asList("Documents", "Images and Links"), rows());
		tap(0);
		assertEquals(Arrays.asList("Programme Booklet", "Delegate Guide"), rows());
		// A row reused for another position shows and opens that position's resource.
		ListView list = visibleList();
		// Passing row 0's view as convertView imitates ListView recycling; the adapter must rebind
		// both the text and the click target to position 1.
		android.view.View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("Delegate Guide", ((TextView) reused.findViewById(R.id.txt_row)).getText().toString());
		reused.performClick();
		// The reused row opened position 1's document, not row 0's PDF.
		assertEquals("12_1_1091.docx", started(main).getData().getLastPathSegment());
		tap(0);
		Intent viewer = started(main);
		assertEquals(PDFViewActivity.class.getName(), viewer.getComponent().getClassName());
		// A downloaded PDF opens in PDFViewActivity with its file name under "PDFNAME" in the
		// "bnd" bundle.
		assertEquals("12_1_1001.pdf", viewer.getBundleExtra("bnd").getString("PDFNAME"));
		tap(1);
		Intent document = started(main);
		// A non-PDF resource goes out as an ACTION_VIEW intent whose URI ends with its file name.
		assertEquals(Intent.ACTION_VIEW, document.getAction());
		assertEquals("12_1_1091.docx", document.getData().getLastPathSegment());

		// Back returns from the resource list to the list of types.
		main.onBackPressed();
		settle();
		tap(1);
		assertEquals(Arrays.asList("Venue Plan", "Event Website"), rows());
		tap(1);
		// A link row pushes WebFragment inside the app instead of starting another activity.
		assertTrue(main.getCurrentStack().peek() instanceof WebFragment);
	}

	@Test
	public void aPdfNotDownloadedAsksForAnUpdate() {
		open();
		showTab(R.id.btn_resources);
		// The PDF is deleted after the download so that opening it takes the missing-file branch:
		// no activity starts, only a toast.
		new File(UtilClass.getInstance().path(), "12_1_1001.pdf").delete();
		tap(0);
		tap(0);
		assertNull(started(main));
		assertEquals("File doesn't exist. Please update event data from menu.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePostersTabListsStoredTypesAndAPosterNotOnDiskAsksToScanAgain() {
		Poster poster = new Poster();
		poster.EventID = "1";
		poster.IsFile = "true";
		poster.PosterName = "poster-research.pdf";
		poster.PosterType = "2";
		open();
		// The poster is stored after open, since openEvent's prepareApp creates and opens the
		// database.
		UtilClass.getInstance().getMyDbHelper().insertPoster("1", poster.PosterName, poster.getContentValue());
		showTab(R.id.btn_poster);
		// The Posters tab lists only the types of stored posters, so one stored poster yields a
		// single type row.
		assertEquals(Arrays.asList("Documents"), rows());
		tap(0);
		assertEquals(Arrays.asList("poster-research.pdf"), rows());
		tap(0);
		// Even when the poster is marked as a file, nothing starts while its file is not on disk;
		// a toast asks to scan again.
		assertNull(started(main));
		assertEquals("File hasn't been downloaded . Please scan again ..", ShadowToast.getTextOfLatestToast());
	}
}
