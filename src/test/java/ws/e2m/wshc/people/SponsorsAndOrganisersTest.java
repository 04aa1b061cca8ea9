/*
 * Checks event 1's sponsor list, its organiser list and one detail screen of each, by calling the
 * activity's menu, rows and buttons directly. The sponsor test takes section headers from rendered
 * rows but names from the adapter's Sponsor items. It then follows an item click into the detail
 * screen and a website tap into the in-app web screen. The organiser test reads rows as text,
 * opens one organiser, and checks that tapping its email row starts a chooser wrapping a send
 * intent.
 */
package ws.e2m.wshc.people;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Sponsor;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.fragments.OrganizerDetailsFragment;
import ws.e2m.wshc.screens.fragments.OrganizerFragment;
import ws.e2m.wshc.screens.fragments.SponsorDetailsFragment;
import ws.e2m.wshc.screens.fragments.SponsorsListFragment;
import ws.e2m.wshc.screens.fragments.WebFragment;

/** Sponsors (D8) and organisers (D9): their lists and one of each shown. */
public class SponsorsAndOrganisersTest extends AppHost {

	private MainSliding_Activity main;

	private String text(int id) {
		// The lookup is limited to realtabcontent, so a view with the same id in another tab's
		// layout is never read. trim makes comparisons ignore surrounding whitespace.
		return ((TextView) main.findViewById(R.id.realtabcontent).findViewById(id)).getText().toString().trim();
	}

	@Test
	public void sponsorsAreListedByTypeInDisplayOrderAndOneOpensWithItsWebsiteAndProfile() {
		main = openEvent("1");
		main.onOptionsItemSelected(R.drawable.icon_sponsors);
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof SponsorsListFragment));
		ListView list = (ListView) main.findViewById(R.id.id_listview1);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView header = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.id_txt1);
			// The name comes from the Sponsor model, not from a row TextView, so this checks the
			// order of the adapter's data as well as its headers.
			String name = ((Sponsor) list.getAdapter().getItem(i)).Sponsorname;
			// A header shows only on a type's first row. Gold appears once over two sponsors, so
			// the third entry is the bare name.
			rows.add(header.getVisibility() == View.VISIBLE ? "[" + header.getText() + "] " + name : name);
		}
		assertEquals(Arrays.asList("[Platinum] Northwind Ports", "[Gold] Crestline Construction", "Lakeside Clinic"), rows);

		// Uses the ListView's item click path with position 2 and id 2, the third row.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// ll_profile turning visible shows the details were bound, not just that the fragment was
		// pushed.
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof SponsorDetailsFragment
				&& main.findViewById(R.id.ll_profile).getVisibility() == View.VISIBLE));
		assertEquals("Lakeside Clinic", text(R.id.txt_topHeading));
		assertEquals("http://example.com/lakeside", text(R.id.txtview_contact));
		assertEquals("Occupational health services for 200 employers.", text(R.id.txt_profile_details));

		// The website row pushes a WebFragment whose URL argument is the contact address checked
		// above.
		main.findViewById(R.id.rl_web).performClick();
		settle();
		assertTrue(main.getCurrentStack().peek() instanceof WebFragment);
		assertEquals("http://example.com/lakeside", main.getCurrentStack().peek().getArguments().getString("URL"));
	}

	@Test
	public void organisersAreListedAndOneOpensWithItsWebsiteAndDescription() {
		main = openEvent("1");
		main.onOptionsItemSelected(R.drawable.icon_organizer);
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof OrganizerFragment));
		// Organisers use lv_organizer, a different list view id from the sponsor list.
		ListView list = (ListView) main.findViewById(R.id.lv_organizer);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_row)).getText().toString());
		assertEquals(Arrays.asList("Port Calder Safety Council", "Harbour Workers Association"), rows);

		// The row view is clicked directly, so it must carry its own click handler.
		list.getAdapter().getView(1, null, list).performClick();
		assertTrue(settle(() -> main.getCurrentStack().peek() instanceof OrganizerDetailsFragment
				&& main.findViewById(R.id.ll_desc).getVisibility() == View.VISIBLE));
		assertEquals("Harbour Workers Association", text(R.id.txt_topHeading));
		assertEquals("http://example.com/hwa", text(R.id.txtview_web));
		assertEquals("Representing 6,000 dock and yard workers.", text(R.id.txt_desc_details));
		assertEquals("44 Dock Street, Port Calder", text(R.id.txtview_location));
		// The location row is shown because this organiser has an address.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_location).getVisibility());
		assertEquals("office@hwa.example.com", text(R.id.txtview_email));
		main.findViewById(R.id.rl_email).performClick();
		// The email tap must launch a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
		// address as a one-element EXTRA_EMAIL array.
		Intent chooser = started(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "office@hwa.example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
