package ws.e2m.wshc.venue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.Survey_Screen;
import ws.e2m.wshc.screens.fragments.*;
import ws.e2m.wshc.utils.UtilClass;

/** Venue and information screens, on event 1 of stubs/data. */
public class VenueInfoTest extends AppHost {

	private MainSliding_Activity main;
	private UtilClass util;

	@Before
	public void openTheEvent() {
		main = openEvent("1");
		util = UtilClass.getInstance();
	}

	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private String text(int id) {
		return ((TextView) shown().getView().findViewById(id)).getText().toString();
	}

	private String loadedUrl(View root) {
		return Shadows.shadowOf((WebView) root.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static String fetch(String url) throws Exception {
		try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void venueAndTimingShowsTheEventAndPinsTheVenue() {
		tapMenu(main, R.drawable.icon_venue_time);
		assertEquals(VenueFragment.class, shown().getClass());
		assertEquals("Event Name: Harbour Safety Week 2025", text(R.id.event_name));
		assertEquals("Jun 10, 2025-Jun 11, 2025", text(R.id.event_date));
		assertEquals("Venue: Calder Exhibition Centre, Hall 3, 1 Quay Street, Port Calder", text(R.id.event_venue));
		DisplayMapFragment map = (DisplayMapFragment) main.getSupportFragmentManager().findFragmentByTag("Map");
		GoogleMap g = map.getMap();
		assertEquals(1, g.markers.size());
		assertEquals(1.2834, g.markers.get(0).position.latitude, 1e-9);
		assertEquals(103.8607, g.markers.get(0).position.longitude, 1e-9);
		assertEquals(1.2834, g.cameraTarget.latitude, 1e-9);
		assertEquals(14f, g.cameraZoom, 0f);
	}

	@Test
	public void usefulInformationShowsTheBackendsTravelPage() throws Exception {
		tapMenu(main, R.drawable.icon_venue_desc);
		assertEquals("Useful Information", text(R.id.txt_topHeading));
		String url = loadedUrl(shown().getView());
		assertEquals(UtilClass.BaseURL + "Travel.html", url);
		assertTrue(fetch(url).contains("Getting to Port Calder"));
	}

	@Test
	public void rowsWithoutContentSayWhyAndStay() {
		util.currentevents.VenueDescription = "";
		tapMenu(main, R.drawable.icon_venue_desc);
		assertEquals("No description available", ShadowToast.getTextOfLatestToast());
		util.currentevents.SocialLinks.Facebook = util.currentevents.SocialLinks.Twitter = " ";
		util.currentevents.SocialLinks.LinkedIn = "";
		tapMenu(main, R.drawable.icon_social_media);
		assertEquals("No Social Media link found", ShadowToast.getTextOfLatestToast());
		assertEquals(ConferenceListFragment.class, shown().getClass());
	}

	@Test
	public void localInformationShowsTheDirections() {
		tapMenu(main, R.drawable.icon_localinfo);
		WebView web = (WebView) shown().getView().findViewById(R.id.webview1);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Quay Street station, exit B"));
	}

	@Test
	public void theTappedFloorIsTheFloorShown() throws Exception {
		tapMenu(main, R.drawable.icon_floormap);
		ListView list = (ListView) shown().getView().findViewById(R.id.list_view);
		assertTrue(settle(() -> list.getAdapter().getCount() == 2));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Level 2 - Conference Rooms", ((TextView) second.findViewById(R.id.txt_row)).getText().toString());
		list.performItemClick(second, 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals(FloorplanFragment.class, shown().getClass());
		assertEquals("Level 2 - Conference Rooms", text(R.id.txt_subHeader));
		WebView web = (WebView) shown().getView().findViewById(R.id.idlogo3);
		String html = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
		String image = util.pathLoc + "1/6_602.png";
		assertTrue(html, html.contains("<img src='file:///" + image + "'/>"));
		byte[] served = Files.readAllBytes(new File("stubs/data/web/write/Floors/602.png").toPath());
		assertArrayEquals(served, Files.readAllBytes(new File(image).toPath()));
		assertFalse(java.util.Arrays.equals(served, Files.readAllBytes(new File(util.pathLoc + "1/6_601.png").toPath())));
	}

	@Test
	public void aboutEventLinksHighlightsWhoseDetailsShowTheirImage() {
		util.startFragment(main, new AboutEventFragment());
		ShadowLooper.idleMainLooper();
		shown().getView().findViewById(R.id.rl_venue).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(VenueFragment.class, shown().getClass());
		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		shown().getView().findViewById(R.id.rl_localinfo).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(LocalInfoFragment.class, shown().getClass());
		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		shown().getView().findViewById(R.id.rl_highlight).performClick();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) shown().getView().findViewById(R.id.list_social);
		View row = null;
		for (int i = 0; i < list.getAdapter().getCount() && row == null; i++)
			if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.label1)).getText().toString()
					.equals("Safety Awards Night"))
				row = list.getAdapter().getView(i, null, list);
		assertEquals("04:00PM, Jun 10, 2025", ((TextView) row.findViewById(R.id.label2)).getText().toString());
		row.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(HighlightDetailsFragment.class, shown().getClass());
		assertTrue(settle(() -> text(R.id.tv_name).equals("Safety Awards Night")));
		TextView body = (TextView) shown().getView().findViewById(R.id.webview);
		assertTrue(body.getText().toString().contains("Ten teams are shortlisted"));
		assertTrue(settle(() -> {
			ImageSpan[] spans = ((Spanned) body.getText()).getSpans(0, body.getText().length(), ImageSpan.class);
			return spans.length == 1 && spans[0].getDrawable().getBounds().width() == 160;
		}));
	}

	@Test
	public void satelliteEventsShowTheBackendsPage() throws Exception {
		tapMenu(main, R.drawable.icon_more_satellite);
		String url = loadedUrl(shown().getView());
		assertEquals(UtilClass.BaseURL + "SatelliteEvent.html", url);
		assertTrue(fetch(url).contains("Welcome walk along the quay"));
	}

	@Test
	public void aTappedSocialLinkOpensItsUrl() {
		tapMenu(main, R.drawable.icon_social_media);
		ListView list = (ListView) shown().getView().findViewById(R.id.list_social);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Workplace Safety and Health Council (WSHC)",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
		View twitter = list.getAdapter().getView(1, null, list);
		assertEquals("http://twitter.com/example_hsw", ((TextView) twitter.findViewById(R.id.name)).getText().toString());
		twitter.performClick();
		Intent view = started(main);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://twitter.com/example_hsw", view.getDataString());
	}

	@Test
	public void theSurveyPageCarriesTheEventAndUser() throws Exception {
		util.userid = "501";
		tapMenu(main, R.drawable.icon_more_survey);
		String url = UtilClass.BaseURL + "GeneralSurveyListForApp.aspx?EventID=1&UserID=501";
		assertEquals(url, loadedUrl(shown().getView()));
		assertTrue(fetch(url).contains("How useful was the event for your work?"));
		Survey_Screen screen = Robolectric.buildActivity(Survey_Screen.class).setup().get();
		assertEquals(url, loadedUrl(screen.getWindow().getDecorView()));
		screen.findViewById(R.id.btn_right_toggle).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void webScreenShowsAPageOrAnImageAndDoneGoesBack() {
		Bundle page = new Bundle();
		page.putString("URL", UtilClass.BaseURL + "Travel.html");
		util.startFragment(main, new WebFragment(), page);
		ShadowLooper.idleMainLooper();
		assertEquals(UtilClass.BaseURL + "Travel.html", loadedUrl(shown().getView()));
		util.isTablet = true;
		Bundle image = new Bundle();
		image.putString("URL", "write/Highlights/401.png");
		image.putString("TITLE", "Awards");
		image.putString("CAMEFROM", "Vote");
		util.startFragment(main, new WebFragment(), image);
		ShadowLooper.idleMainLooper();
		View v = shown().getView();
		assertEquals("Awards", text(R.id.txt_topHeading));
		assertEquals(View.GONE, v.findViewById(R.id.webview).getVisibility());
		ImageView iv = (ImageView) v.findViewById(R.id.iv_view);
		assertTrue(settle(() -> iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 160));
		Button done = (Button) v.findViewById(R.id.btn_right_toggle);
		assertEquals("Done", done.getText().toString());
		done.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, main.getCurrentStack().size());
		assertEquals(UtilClass.BaseURL + "Travel.html", loadedUrl(shown().getView()));
	}
}
