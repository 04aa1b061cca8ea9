/*
 * Tests the exhibitor screens of event 1: the list grouped by category, the filter, one
 * exhibitor's details, a representative's profile and the address on the map. openExhibitors opens
 * the event through AppHost and selects the exhibitor menu entry with the activity's int overload
 * of onOptionsItemSelected, then waits until ExhibitorFragment is on top and its list has an
 * adapter. rows renders every row afresh and prefixes the category header where it is visible, so
 * the expected lists show where each category section starts. openExhibitor clicks rows by name
 * and waits for the detail screen to be filled. The map test also runs the activity through stop,
 * restart and recreation.
 */
package ws.e2m.wshc.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.fragments.DisplayMapFragment2;
import ws.e2m.wshc.screens.fragments.ExhibitorDetailFragment;
import ws.e2m.wshc.screens.fragments.ExhibitorFragment;
import ws.e2m.wshc.screens.fragments.MapDetailFragment;
import ws.e2m.wshc.screens.fragments.RepresentativeDetailfragment;

/** Exhibitors (D6, D7): the list by category, an exhibitor, its representative and its address on the map. */
public class ExhibitorsTest extends AppHost {

	private MainSliding_Activity main;

	private void openExhibitors() {
		main = openEvent("1");
		// Passes the menu icon id, the same id tapMenu matches, so the screen opens without
		// sliding the menu.
		main.onOptionsItemSelected(R.drawable.icon_exhibitors);
		// The null checks come first because the list view and its adapter appear only after the
		// fragment's view and data are ready.
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof ExhibitorFragment && list() != null && list().getAdapter() != null));
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.listview);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			View row = list().getAdapter().getView(i, null, list());
			TextView header = (TextView) row.findViewById(R.id.id_txt1);
			String name = text(row, R.id.label1);
			// A category header is visible only on that category's first row, e.g. "[Safety
			// Equipment] ClearAir Systems" followed by plain names of the same category.
			rows.add(header.getVisibility() == View.VISIBLE ? "[" + header.getText() + "] " + name : name);
		}
		return rows;
	}

	private void openExhibitor(String name) {
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			View row = list().getAdapter().getView(i, null, list());
			// The loop does not stop at a match, so every row carrying that name is clicked.
			if (name.equals(text(row, R.id.label1)))
				row.performClick();
		}
		// Waiting for ll_details to become visible, not just for the fragment, ensures its fields
		// are filled before they are read.
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof ExhibitorDetailFragment
				&& main.findViewById(R.id.ll_details).getVisibility() == View.VISIBLE));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private View screen() {
		// Lookups start at realtabcontent, so they search only the fragment shown there.
		return main.findViewById(R.id.realtabcontent);
	}

	@Test
	public void exhibitorsAreListedByCategoryAndTheFilterNarrowsThem() {
		openExhibitors();
		assertEquals(Arrays.asList("[Safety Equipment] ClearAir Systems", "Harbourside Medical Supplies", "SafeStep Gear Co.",
				"[Training and Consulting] Skyline Training Institute"), rows());
		assertEquals("Booth No: A07", text(list().getAdapter().getView(0, null, list()), R.id.label2));

		((TextView) main.findViewById(R.id.edtxt_search)).setText("train");
		// "train" matches "Skyline Training Institute", so the filter ignores case and keeps the
		// category header on the remaining row.
		assertTrue(settle(() -> list().getAdapter().getCount() == 1));
		assertEquals(Arrays.asList("[Training and Consulting] Skyline Training Institute"), rows());
	}

	@Test
	public void anExhibitorShowsItsDetailsRepresentativesAndResources() {
		openExhibitors();
		openExhibitor("SafeStep Gear Co.");
		assertEquals("http://example.com/safestep", text(screen(), R.id.txtview_contact));
		assertEquals("12 Harbour Road, Port Calder", text(screen(), R.id.txtview_location));
		assertEquals("+65 6000 7001", text(screen(), R.id.txtview_phone));
		assertEquals("Fall protection, head protection", text(screen(), R.id.txt_key));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_fcbk).getVisibility());
		LinearLayout resources = (LinearLayout) main.findViewById(R.id.ll_resource_list);
		assertEquals(1, resources.getChildCount());
		assertEquals("Documents", text(resources.getChildAt(0), R.id.txt_row));
		LinearLayout reps = (LinearLayout) main.findViewById(R.id.ll_representative);
		assertEquals(2, reps.getChildCount());
		assertEquals("Omar Haddad", text(reps.getChildAt(1), R.id.id_txtview1));

		// Row 0 is the first representative; waiting for its name in tv_name makes sure the
		// profile is filled before it is read.
		reps.getChildAt(0).performClick();
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof RepresentativeDetailfragment
				&& "Grace Lim".equals(text(screen(), R.id.tv_name))));
		assertEquals("Sales Manager", text(screen(), R.id.tv_sponsor));
		assertEquals("grace.lim@safestep.example.com", text(screen(), R.id.txtview_contact));
		assertEquals("+65 6000 7511", text(screen(), R.id.txtview_phone));
		assertEquals("Ten years fitting fall-arrest systems.", text(screen(), R.id.txt_profile_details));
	}

	@Test
	public void aKnownAddressOpensTheMapAtItsPlaceAndAnUnknownOneSaysItIsNotFound() {
		openExhibitors();
		openExhibitor("Harbourside Medical Supplies");
		main.findViewById(R.id.rl_location).performClick();
		// An address that cannot be placed only shows a toast of the form "<address> not found"
		// and pushes no screen.
		assertTrue(settle(() -> "77 Lantern Way, Eastport not found".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(main.getCurrentStack().peek() instanceof ExhibitorDetailFragment);

		main.onBackPressed();
		// The exhibitor list's adapter is awaited again before rows are looked up after going
		// back.
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof ExhibitorFragment && list() != null && list().getAdapter() != null));
		openExhibitor("SafeStep Gear Co.");
		main.findViewById(R.id.rl_location).performClick();
		// Both the "Map" fragment and a camera target are awaited, since the map is positioned
		// only after the address is resolved.
		assertTrue(settle(() -> main.getSupportFragmentManager().findFragmentByTag("Map") != null
				&& ((DisplayMapFragment2) main.getSupportFragmentManager().findFragmentByTag("Map")).getMap().cameraTarget != null));
		assertTrue(main.getCurrentStack().peek() instanceof MapDetailFragment);
		assertEquals("SafeStep Gear Co.", ((TextView) main.findViewById(R.id.txt_topHeading)).getText().toString());
		GoogleMap map = ((DisplayMapFragment2) main.getSupportFragmentManager().findFragmentByTag("Map")).getMap();
		// The 1e-6 tolerance allows for floating-point rounding of the coordinates.
		assertEquals(1.2790, map.cameraTarget.latitude, 1e-6);
		assertEquals(103.8540, map.cameraTarget.longitude, 1e-6);
		assertEquals(1, map.markers.size());
		assertEquals(14f, map.cameraZoom, 0f);

		// Back from another app: the pin dropped on stop is shown again.
		controller.pause().stop().restart().start().resume();
		settle();
		// The marker count stays at one after the restart, so the pin is shown again, not added
		// twice.
		assertEquals(1, map.markers.size());
		// The system recreates the screen with the map in it.
		controller.recreate();
		// The test passes if recreation with the map shown throws nothing.
		settle();
	}
}
