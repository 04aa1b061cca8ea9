/*
 * Tests the speaker screens: the two tabbed lists in sections, the search filter, the grid view
 * and one speaker's profile. openSpeakers opens an event through AppHost, selects the speaker menu
 * entry with the activity's int overload of onOptionsItemSelected and waits for the first list
 * view. andWait stores the list's or grid's adapter before running an action and waits until a
 * different, non-null adapter is set, since each tab switch, search and grid switch installs a new
 * adapter instead of refilling the old one. rows renders every row afresh and reads its section
 * header and name.
 */
package ws.e2m.wshc.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.fragments.SpeakerDetailFragment;
import ws.e2m.wshc.screens.fragments.SpeakerFragment;

/** Speakers (D1, D2): the two tabs in sections, the filter, the grid and a speaker's profile. */
public class SpeakersTest extends AppHost {

	private MainSliding_Activity main;

	private void openSpeakers() {
		openSpeakers("1");
	}

	private void openSpeakers(String eventID) {
		main = openEvent(eventID);
		main.onOptionsItemSelected(R.drawable.icon_speaker);
		// The first list view only exists once SpeakerFragment's view is created, so both are
		// awaited.
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof SpeakerFragment && main.findViewById(R.id.id_listview1) != null));
	}

	/** Does the action and waits until the list or grid listId has its new adapter. */
	private void andWait(int listId, Runnable action) {
		AdapterView<?> view = (AdapterView<?>) main.findViewById(listId);
		// The adapter must be read before the action runs, or the check would compare the new
		// adapter with itself.
		Object before = view.getAdapter();
		action.run();
		// The != compares identity, so the wait ends only when another adapter object has been
		// set.
		assertTrue(settle(() -> view.getAdapter() != null && view.getAdapter() != before));
	}

	private void tapTab(int id, int listId) {
		andWait(listId, () -> main.findViewById(id).performClick());
	}

	/** The visible sectioned list as "[Section] Name" for a section's first row, "Name" for the others. */
	private List<String> rows(int listId) {
		ListView list = (ListView) main.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView header = (TextView) row.findViewById(R.id.id_txt1);
			String name = ((TextView) row.findViewById(R.id.id_txtview1)).getText().toString();
			rows.add(header.getVisibility() == View.VISIBLE ? "[" + header.getText() + "] " + name : name);
		}
		return rows;
	}

	@Test
	public void tabsListTheirSpeakersInSectionsFeaturedFirstAndTheFilterAndGridFollow() {
		openSpeakers();
		// Here the first section is headed by a role, not a letter; the rest go by the initial of
		// the surname (Berg under B, Whitfield under W).
		tapTab(R.id.btn_synmp, R.id.id_listview1);
		assertEquals(Arrays.asList("[Moderator] Priya Raman", "[B] Tomas Berg", "[W] James Whitfield"), rows(R.id.id_listview1));

		tapTab(R.id.btn_planery, R.id.id_listview_planery);
		// Switching tabs hides the other tab's list instead of reusing it.
		assertEquals(View.GONE, main.findViewById(R.id.id_listview1).getVisibility());
		// The same speaker can be in both tabs; in this tab Priya Raman sits under R.
		assertEquals(Arrays.asList("[A] Maria Alvarez", "[R] Priya Raman"), rows(R.id.id_listview_planery));

		// "RAM" matches "Raman", so the filter ignores case; Maria Alvarez drops out.
		andWait(R.id.id_listview_planery, () -> ((TextView) main.findViewById(R.id.edtxt_search)).setText("RAM"));
		assertEquals(Arrays.asList("[R] Priya Raman"), rows(R.id.id_listview_planery));

		// The grid shows the same filtered speakers, so it has a single entry.
		andWait(R.id.spkr_grid, () -> main.findViewById(R.id.btn_right).performClick());
		GridView grid = (GridView) main.findViewById(R.id.spkr_grid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Priya Raman", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt)).getText().toString());

		// While a new search runs, the grid's adapter still counts the rows it shows.
		android.widget.ListAdapter shown = grid.getAdapter();
		andWait(R.id.spkr_grid, () -> ((TextView) main.findViewById(R.id.edtxt_search)).setText(""));
		// After the search is cleared, the new adapter has both speakers while the earlier adapter
		// still reports one, so each search builds an adapter over its own data.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(1, shown.getCount());
	}

	@Test
	public void aSpeakerKnownByOneNameIsListedInTheSectionOfItsFirstLetter() {
		openSpeakers("2");
		tapTab(R.id.btn_planery, R.id.id_listview_planery);
		// A single-word name such as "Zico" is sorted under its first letter, while the others go
		// by surname: Mori under M, Osei under O.
		assertEquals(Arrays.asList("[M] Kenji Mori", "[O] Helen Osei", "[Z] Zico"), rows(R.id.id_listview_planery));
	}

	@Test
	public void aSpeakerRowOpensTheProfileWithLinksSessionsAndResources() {
		openSpeakers();
		tapTab(R.id.btn_planery, R.id.id_listview_planery);
		ListView list = (ListView) main.findViewById(R.id.id_listview_planery);
		// Row 0 of this tab is Maria Alvarez.
		list.getAdapter().getView(0, null, list).performClick();
		// Waiting for a non-empty name ensures the profile is filled in, not only pushed.
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof SpeakerDetailFragment
				&& ((TextView) main.findViewById(R.id.id_speakername)).getText().length() > 0));

		assertEquals("Maria Alvarez", text(R.id.id_speakername));
		assertEquals("Chief Safety Officer", text(R.id.id_desig));
		assertEquals("Northwind Ports", text(R.id.id_spkrcomp));
		assertEquals("http://example.com/northwind", text(R.id.txtview_web));
		// For this speaker the Twitter and LinkedIn buttons show and the Facebook button is
		// hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_twitter).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_linkedin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btn_fcbk).getVisibility());
		LinearLayout sessions = (LinearLayout) main.findViewById(R.id.sessionlist);
		assertEquals(1, sessions.getChildCount());
		assertEquals("Opening Keynote: Safety by Design", ((TextView) sessions.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		LinearLayout resources = (LinearLayout) main.findViewById(R.id.ll_resource_list);
		assertEquals(1, resources.getChildCount());
		assertEquals("Images and Links", ((TextView) resources.getChildAt(0).findViewById(R.id.txt_row)).getText().toString());
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
