/*
 * Exercises the notes tab and the bookmarks tab of event 1 through the UI. Evernote is signed out
 * at the start of each test. Helpers click real views and then call settle, so fragment changes
 * and list adapters are ready before checks. rows builds each adapter row with getView and reads
 * one text view, letting assertions compare list contents as plain strings. Notes come either from
 * the add-note flow (startNote, type, then the right button) or straight from the database via
 * storeNote, and stored reads them back for the current user.
 */
package ws.e2m.wshc.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evernote.client.android.EvernoteOAuthActivity;
import com.evernote.client.android.EvernoteSession;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Note;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.fragments.AddNoteFragment;
import ws.e2m.wshc.screens.fragments.BookMarkFragment;
import ws.e2m.wshc.screens.fragments.NoteListFragment;
import ws.e2m.wshc.screens.fragments.NoteSessionListFragment;
import ws.e2m.wshc.utils.UtilClass;

/** Notes tab (list, add, edit, Evernote export) and bookmarks tab, on event 1. */
public class NotesTest extends AppHost {

	/**
	 * Replaced for every test by openTheEvent.
	 */
	private MainSliding_Activity main;

	@Before
	public void openTheEvent() {
		// Every test starts signed out of Evernote; the export tests sign in themselves where they
		// need it.
		EvernoteSession.setLoggedIn(false);
		main = openEvent("1");
	}

	/**
	 * The fragment in the tab content container, or null if there is none.
	 */
	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/**
	 * Clicks the tab header at index and waits until the container holds a fragment whose view
	 * exists. It then settles once more for whatever the new screen started.
	 */
	private void openTab(int index) {
		MainSliding_Activity.mTabHost.getTabWidget().getChildTabViewAt(index).performClick();
		settle(() -> shown() != null && shown().getView() != null);
		settle();
	}

	/**
	 * Searches the whole activity, so the id must match the intended view among all views on
	 * screen.
	 */
	private void click(int id) {
		main.findViewById(id).performClick();
		settle();
	}

	/** The texts of view textId in each row of the shown list listId ("" for a row without it, as another kind's). */
	private List<String> rows(int listId, int textId) {
		// A null adapter gives an empty list instead of failing, so settle conditions can poll
		// before the list is filled.
		ListView list = (ListView) main.findViewById(listId);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Building each row with no recycled view makes the text reflect the adapter's data
			// for position i.
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(textId);
			texts.add(text == null ? "" : text.getText().toString());
		}
		return texts;
	}

	/** From the notes list: +, the day's session at row (after nextDays taps on the next arrow), the note screen. */
	private void startNote(int nextDays, int row) {
		// On the notes list, btn_right opens the session picker.
		click(R.id.btn_right);
		assertTrue(shown() instanceof NoteSessionListFragment);
		// Each tap on the next arrow moves the picker on one day, so nextDays 1 picks from the
		// second day.
		for (int i = 0; i < nextDays; i++)
			click(R.id.id_next);
		ListView list = (ListView) main.findViewById(R.id.id_listviewTime);
		// The built row view is clicked on its own, so the session opens through a click listener
		// set on that row view.
		list.getAdapter().getView(row, null, list).performClick();
		settle();
		assertTrue(shown() instanceof AddNoteFragment);
	}

	private void type(String text) {
		((EditText) main.findViewById(R.id.et_detail)).setText(text);
	}

	private List<Note> stored() {
		// Reads event 1's notes for the current userid straight from the database, without the
		// list screen.
		return UtilClass.getInstance().getMyDbHelper().getNoteList("1", UtilClass.getInstance().userid);
	}

	/** Jobs H1 and H2: two notes on sessions of the two days show under their sessions, with their time. */
	@Test
	public void notesAddedOnTwoDaysShowUnderTheirSessions() {
		// Index 3 is the notes tab, as the NoteListFragment check confirms.
		openTab(3);
		assertTrue(shown() instanceof NoteListFragment);
		startNote(0, 0);
		type("Ask about harness checks");
		// On the note screen, btn_right saves the note.
		click(R.id.btn_right);
		assertEquals("Note added successfully", ShadowToast.getTextOfLatestToast());
		startNote(1, 0);
		type("Bring gloves");
		click(R.id.btn_right);
		// Waits until the list screen is back and holds both notes.
		settle(() -> shown() instanceof NoteListFragment && rows(R.id.id_listview1, R.id.label1).size() == 2);

		// Notes appear in the order they were added, each with its session title under id_txt1.
		assertEquals(Arrays.asList("Ask about harness checks", "Bring gloves"), rows(R.id.id_listview1, R.id.label1));
		assertEquals(Arrays.asList("Opening Keynote: Safety by Design", "Harness Fitting Workshop"),
				rows(R.id.id_listview1, R.id.id_txt1));
		// The first note's time label must be a two-digit day, a three-letter month, a four-digit
		// year and a 12-hour time with AM or PM.
		assertTrue(rows(R.id.id_listview1, R.id.label2).get(0).matches("\\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d[AP]M"));
	}

	/** A note kept from an earlier run, as the notes tab lists it. */
	private void storeNote(String sessionID, String text) {
		// Fills a Note and inserts its content values for event 1, the current user and the given
		// session. DateTime is the current time in milliseconds, as text.
		Note n = new Note();
		n.EventID = 1;
		n.UserID = UtilClass.getInstance().userid;
		n.EntityID = sessionID;
		n.DateTime = System.currentTimeMillis() + "";
		n.Message = text;
		UtilClass.getInstance().getMyDbHelper().insertNote("1", n.UserID, sessionID, 0, n.getContentValue());
	}

	/**
	 * Unlike startNote, this goes through the list's item click, so the list's OnItemClickListener
	 * is what opens the note for editing.
	 */
	private void openNote(int row) {
		ListView list = (ListView) main.findViewById(R.id.id_listview1);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		settle();
		assertTrue(shown() instanceof AddNoteFragment);
	}

	/** A note opens for editing with its text; saving changes the same row and the list shows the new text. */
	@Test
	public void editingANoteUpdatesItsRow() {
		storeNote("102", "First thought");
		openTab(3);
		openNote(0);
		// The note screen loads the saved text into the editor.
		assertEquals("First thought", ((EditText) main.findViewById(R.id.et_detail)).getText().toString());
		type("Second thought");
		click(R.id.btn_right);
		settle(() -> shown() instanceof NoteListFragment && rows(R.id.id_listview1, R.id.label1).contains("Second thought"));

		assertEquals("Note updated successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Second thought"), rows(R.id.id_listview1, R.id.label1));
		// Saving an opened note updates it in place, so the database still holds one note, not
		// two.
		assertEquals(1, stored().size());
	}

	/** An empty note is refused: nothing stored, the note screen stays. */
	@Test
	public void emptyNoteIsRefused() {
		openTab(3);
		startNote(0, 0);
		// Saving with the editor untouched triggers the empty-content check.
		click(R.id.btn_right);
		assertEquals("Note  content cannot be empty", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof AddNoteFragment);
		// Nothing reached the database.
		assertEquals(0, stored().size());
	}

	/** Evernote export, signed in, from a note opened in the list: the note store's callback reports it. */
	@Test
	public void evernoteExportWhileSignedIn() {
		// Signed in, the export runs without an OAuth step.
		EvernoteSession.setLoggedIn(true);
		storeNote("101", "Keynote summary");
		openTab(3);
		openNote(0);
		click(R.id.btn_evernote);
		// The toast is not shown at the moment of the click, so the test waits for it.
		settle(() -> "Note saved to Evernote".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Note saved to Evernote", ShadowToast.getTextOfLatestToast());
	}

	/** Signed out, the export asks for the Evernote sign-in; its result comes back through the event screen, which saves the note. */
	@Test
	public void evernoteExportSignsInFirst() {
		openTab(3);
		startNote(0, 0);
		type("Keynote summary");
		click(R.id.btn_evernote);
		// Signed out, the click starts the OAuth activity for a result instead of exporting. It
		// keeps the typed text in the static UtilClass.noteContent, for use when the result comes
		// back.
		ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertNotNull(request);
		assertEquals(EvernoteOAuthActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(EvernoteSession.REQUEST_CODE_OAUTH, request.requestCode);
		assertEquals("Keynote summary", UtilClass.noteContent);

		// The session is signed in before the OAuth activity runs. Its result code is then handed
		// back to main as the reply to the original request intent.
		EvernoteSession.setLoggedIn(true);
		Activity signIn = Robolectric.buildActivity(EvernoteOAuthActivity.class, request.intent).setup().get();
		Shadows.shadowOf(main).receiveResult(request.intent, Shadows.shadowOf(signIn).getResultCode(), null);
		settle(() -> "Note saved to Evernote".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Note saved to Evernote", ShadowToast.getTextOfLatestToast());
	}

	private List<String> tabLabels() {
		// Reads the bookmark kind headers, plain TextViews in id_tablay, in display order.
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.id_tablay);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++)
			labels.add(((TextView) tabs.getChildAt(i)).getText().toString());
		return labels;
	}

	/** The bookmarks tab has a tab for each kind and lists that kind's bookmarked items. */
	@Test
	public void bookmarksAreListedByKind() {
		// Marks one item of each kind as a favourite in the loaded event before the tab is built;
		// each key and its value are the same id.
		UtilClass.getInstance().currentevents.favAgenda.put("102", "102");
		UtilClass.getInstance().currentevents.favExhibitor.put("702", "702");
		UtilClass.getInstance().currentevents.favDelegate.put("502", "502");
		UtilClass.getInstance().currentevents.favSpeaker.put("301", "301");
		// Index 2 is the bookmarks tab.
		openTab(2);
		assertTrue(shown() instanceof BookMarkFragment);
		assertEquals(Arrays.asList("Agenda", "Exhibitor", "Attendee", "Speakers"), tabLabels());

		String[] expected = { "Panel: Working at Height", "Skyline Training Institute", "Ben Okafor", "Maria Alvarez" };
		// Each kind's row shows its name in a different view, so one text id is chosen per kind,
		// in tab order.
		int[] text = { R.id.title, R.id.label1, R.id.id_txtview1, R.id.id_txtview1 };
		for (int i = 0; i < 4; i++) {
			((LinearLayout) main.findViewById(R.id.id_tablay)).getChildAt(i).performClick();
			// Copied into a final local because the lambda cannot capture the changing loop index.
			final int t = text[i];
			// Waits for exactly one row with non-empty text, because rows gives "" for a row that
			// lacks the view while the previous kind's list is still shown.
			settle(() -> rows(R.id.id_listview, t).size() == 1 && rows(R.id.id_listview, t).get(0).length() > 0);
			// The list itself serves as the failure message, and only the start of the text is
			// compared.
			assertTrue(rows(R.id.id_listview, t).toString(), rows(R.id.id_listview, t).get(0).startsWith(expected[i]));
		}
	}

	/** No bookmarks: the empty message instead of tabs; a kind without bookmarks gets no tab. */
	@Test
	public void onlyKindsWithBookmarksGetATab() {
		openTab(2);
		// With no favourites, the empty message shows and the tab layout is hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_bookmark).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_bookmark).getVisibility());

		UtilClass.getInstance().currentevents.favSpeaker.put("302", "302");
		// The bookmarks tab is left and reopened, so its screen is shown afresh with the new
		// favourite.
		openTab(3);
		openTab(2);
		assertEquals(View.GONE, main.findViewById(R.id.tv_bookmark).getVisibility());
		// Only the speakers kind has a bookmark, so it is the only tab.
		assertEquals(Arrays.asList("Speakers"), tabLabels());
		settle(() -> rows(R.id.id_listview, R.id.id_txtview1).size() == 1);
		assertTrue(rows(R.id.id_listview, R.id.id_txtview1).get(0).startsWith("James Whitfield"));
	}
}
