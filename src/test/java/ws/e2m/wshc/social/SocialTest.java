/*
 * Tests the social tab of event 1 with two users registered before each test through the app's own
 * web service calls. Other users' actions are staged as direct service calls (postTopic, message)
 * before openEvent. The user on the phone goes through the real screens: social taps the tab and
 * waits for posts, signIn fills the login fragment, and inboxAs combines both. Rows are read by
 * rendering adapter views. Waits are settle conditions on the top fragment and list counts, since
 * posts, comments and messages arrive asynchronously. offline clears the network, so later reads
 * must come from the local database.
 */
package ws.e2m.wshc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.fragments.LoginFragment;
import ws.e2m.wshc.screens.fragments.SocialBlogDetailsFragment;
import ws.e2m.wshc.screens.fragments.SocialFragment;
import ws.e2m.wshc.screens.fragments.SocialInboxDetailFragment;
import ws.e2m.wshc.screens.fragments.Social_BlognewFragment;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestBlog;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestMessagePosting;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestoBlog;
import ws.e2m.wshc.utils.soapcalls.wsrequest.UserRegistrationRequest;
import ws.e2m.wshc.utils.soapcalls.wsresponse.BlogResult;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult1;
import ws.e2m.wshc.utils.soapcalls.wsresponse.MessagePostingResult;

/**
 * The social tab of event 1: the posts wall, new topics, comments, the inbox and conversations,
 * between two users who signed up (Ann and Bob). What the other user does on their own phone is
 * sent to the backend as their app sends it.
 */
public class SocialTest extends AppHost {
	/**
	 * User ids returned by registration, set again before every test.
	 */
	private String ann, bob;

	@Before
	public void signUpTwoUsers() {
		ann = register("ann.poster@example.com", "ann123", "Ann", "Poster");
		bob = register("bob.reader@example.com", "bob123", "Bob", "Reader");
	}

	@Test
	public void socialTabListsTheTopicsOpensOneAndReadsThemBackOffline() {
		MainSliding_Activity main = openEvent("1");
		ListView posts = social(main);
		assertEquals(2, posts.getAdapter().getCount());
		View row = row(posts, "Car pooling from the city?");
		assertEquals("Ben Okafor", text(row, R.id.tv2));
		// The date line uses the form hh:mm a, MMM dd, yyyy.
		assertEquals("08:15 PM, Jun 02, 2025", text(row, R.id.tv3));
		assertEquals("1 comment(s)", text(row, R.id.tv4));
		// Both posts are also in the local database, which the offline check below depends on.
		assertEquals(2, util().getMyDbHelper().getPostList("1", "", "", "0").size());
		row.performClick();
		assertTrue(settle(() -> top(main) instanceof SocialBlogDetailsFragment && count(main, R.id.id_listview1) == 1));
		assertEquals("Car pooling from the city?", text(main, R.id.include_search));
		assertEquals("Count me in for day one, thanks!", text(row((ListView) main.findViewById(R.id.id_listview1), null), R.id.tv3));
		main.onBackPressed();
		// Going offline after back means the next btn_post tap must rebuild the wall from stored
		// rows.
		offline();
		// The result is unused; the call only waits.
		settle(() -> top(main) instanceof SocialFragment);
		main.findViewById(R.id.btn_post).performClick();
		// The list is fetched again, because the tap may have bound a new adapter.
		posts = (ListView) main.findViewById(R.id.lv_post);
		assertEquals(2, posts.getAdapter().getCount());
		assertEquals("1 comment(s)", text(row(posts, "Car pooling from the city?"), R.id.tv4));
	}

	@Test
	public void plusAsksASignedOutUserToSignInThenPostsTheTopic() {
		MainSliding_Activity main = openEvent("1");
		social(main);
		// Signed out, the plus button opens LoginFragment instead of the new-topic form.
		main.findViewById(R.id.btn_right).performClick();
		settle();
		assertTrue(top(main) instanceof LoginFragment);
		signIn(main, "ann.poster@example.com", "ann123");
		// After sign-in the flow continues to the new-topic form.
		assertTrue(settle(() -> top(main) instanceof Social_BlognewFragment && main.findViewById(R.id.et_title) != null));
		type(main, R.id.et_title, "Lunch on day two");
		type(main, R.id.et_detail, "Who is up for the food market?");
		main.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("Topic posted successfully"));
		// Three posts: the two fixture posts plus the new one.
		assertTrue(settle(() -> top(main) instanceof SocialFragment && count(main, R.id.lv_post) == 3));
		View row = row((ListView) main.findViewById(R.id.lv_post), "Lunch on day two");
		assertEquals("Ann Poster", text(row, R.id.tv2));
		assertEquals("0 comment(s)", text(row, R.id.tv4));
	}

	@Test
	public void anotherUserSignsInFromTheTopicAndComments() {
		// Ann's topic is on the backend before the app opens, so it shows as a third wall row.
		postTopic(ann, "Lunch on day two");
		MainSliding_Activity main = openEvent("1");
		row(social(main), "Lunch on day two").performClick();
		assertTrue(settle(() -> top(main) instanceof SocialBlogDetailsFragment));
		main.findViewById(R.id.btn_right).performClick();
		settle();
		assertTrue(top(main) instanceof LoginFragment);
		signIn(main, "bob.reader@example.com", "bob123");
		// ll_edit is the comment box. The activity's avoidkeypress is set while the box is open
		// and cleared when back closes it.
		assertTrue(settle(() -> top(main) instanceof SocialBlogDetailsFragment && visible(main, R.id.ll_edit)));
		assertTrue(main.avoidkeypress);
		type(main, R.id.edText, "Count me in");
		main.findViewById(R.id.btn_chatSend).performClick();
		assertTrue(toast("Comment posted successfully"));
		assertTrue(settle(() -> count(main, R.id.id_listview1) == 1));
		View comment = row((ListView) main.findViewById(R.id.id_listview1), null);
		assertEquals("Bob Reader", text(comment, R.id.tv2));
		assertEquals("Count me in", text(comment, R.id.tv3));
		// The comment box closes after a successful send.
		assertFalse(visible(main, R.id.ll_edit));
		main.onBackPressed();
		assertTrue(settle(() -> top(main) instanceof SocialFragment && count(main, R.id.lv_post) == 3));
		// The wall refreshes on return, so the topic shows one comment.
		assertEquals("1 comment(s)", text(row((ListView) main.findViewById(R.id.lv_post), "Lunch on day two"), R.id.tv4));
	}

	@Test
	public void inboxAsksToSignInListsTheConversationAndReadsItBackOffline() {
		message(ann, bob, "Hi Bob, see you at the keynote?");
		MainSliding_Activity main = openEvent("1");
		social(main);
		main.findViewById(R.id.btn_inbox).performClick();
		settle();
		assertTrue(top(main) instanceof LoginFragment);
		signIn(main, "bob.reader@example.com", "bob123");
		assertTrue(settle(() -> top(main) instanceof SocialFragment && count(main, R.id.lv_inbox) == 1));
		View row = row((ListView) main.findViewById(R.id.lv_inbox), "Ann Poster");
		// The inbox row shows the message cut to its first 25 characters: "Hi Bob, see you at the
		// ke".
		assertEquals("Hi Bob, see you at the ke", text(row, R.id.tv4));
		main.findViewById(R.id.btn_post).performClick();
		settle(() -> count(main, R.id.lv_post) == 2);
		main.findViewById(R.id.btn_inbox).performClick();
		// The inbox is visited once while online before going offline; the offline tap must still
		// show the same row.
		settle(() -> count(main, R.id.lv_inbox) == 1);
		offline();
		main.findViewById(R.id.btn_inbox).performClick();
		// No settle here, so the offline inbox must fill straight away.
		assertEquals(1, count(main, R.id.lv_inbox));
		assertEquals("Hi Bob, see you at the ke", text(row((ListView) main.findViewById(R.id.lv_inbox), "Ann Poster"), R.id.tv4));
	}

	@Test
	public void conversationShowsTheThreadAndTheReplyReachesTheSender() {
		message(ann, bob, "Hi Bob, see you at the keynote?");
		MainSliding_Activity main = openEvent("1");
		inboxAs(main, "bob.reader@example.com", "bob123");
		row((ListView) main.findViewById(R.id.lv_inbox), "Ann Poster").performClick();
		assertTrue(settle(() -> top(main) instanceof SocialInboxDetailFragment && count(main, R.id.lv_relList) == 1));
		assertEquals("Ann Poster", text(main, R.id.tv_name));
		type(main, R.id.text, "Yes, front row!");
		main.findViewById(R.id.btn_send).performClick();
		assertTrue(toast("Message sent successfully"));
		assertTrue(settle(() -> count(main, R.id.lv_relList) == 2));
		// Ann on the same phone: signed out (as My Account's logout leaves it), she signs in from the inbox.
		main.onBackPressed();
		settle();
		util().userid = "0";
		inboxAs(main, "ann.poster@example.com", "ann123");
		row((ListView) main.findViewById(R.id.lv_inbox), "Bob Reader").performClick();
		assertTrue(settle(() -> top(main) instanceof SocialInboxDetailFragment && count(main, R.id.lv_relList) == 2));
		ListView thread = (ListView) main.findViewById(R.id.lv_relList);
		// Position 1 is Bob's reply, after Ann's original message at 0.
		assertEquals("Yes, front row!", text(thread.getAdapter().getView(1, null, thread), R.id.tv2));
	}

	@Test
	public void backClosesTheCommentBoxBeforeLeavingTheTopic() {
		postTopic(ann, "Lunch on day two");
		MainSliding_Activity main = openEvent("1");
		inboxAs(main, "bob.reader@example.com", "bob123");
		main.findViewById(R.id.btn_post).performClick();
		settle(() -> count(main, R.id.lv_post) == 3);
		row((ListView) main.findViewById(R.id.lv_post), "Lunch on day two").performClick();
		settle(() -> top(main) instanceof SocialBlogDetailsFragment);
		main.findViewById(R.id.btn_right).performClick();
		// The first back only closes the comment box and clears avoidkeypress; the topic stays,
		// and the second back leaves it.
		main.onBackPressed();
		assertFalse(visible(main, R.id.ll_edit));
		assertFalse(main.avoidkeypress);
		assertTrue(top(main) instanceof SocialBlogDetailsFragment);
		main.onBackPressed();
		assertTrue(settle(() -> top(main) instanceof SocialFragment));
	}

	@Test
	public void blankTitleDetailCommentAndReplyShowTheirMessages() {
		postTopic(ann, "Lunch on day two");
		message(bob, ann, "Hello Ann");
		MainSliding_Activity main = openEvent("1");
		inboxAs(main, "ann.poster@example.com", "ann123");
		row((ListView) main.findViewById(R.id.lv_inbox), "Bob Reader").performClick();
		assertTrue(settle(() -> top(main) instanceof SocialInboxDetailFragment && count(main, R.id.lv_relList) == 1));
		// Only spaces count as blank, so the message is checked after trimming.
		type(main, R.id.text, "   ");
		main.findViewById(R.id.btn_send).performClick();
		assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		settle();
		main.findViewById(R.id.btn_post).performClick();
		settle(() -> count(main, R.id.lv_post) == 3);
		// Already signed in, the plus button goes straight to the new-topic form.
		main.findViewById(R.id.btn_right).performClick();
		settle(() -> top(main) instanceof Social_BlognewFragment);
		main.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please enter Topic", ShadowToast.getTextOfLatestToast());
		type(main, R.id.et_title, "Parking");
		main.findViewById(R.id.btn_submit).performClick();
		assertEquals("Please enter detail", ShadowToast.getTextOfLatestToast());
		// btn_right on the form returns to the wall without posting, so there are still 3 posts.
		main.findViewById(R.id.btn_right).performClick();
		assertTrue(settle(() -> top(main) instanceof SocialFragment && count(main, R.id.lv_post) == 3));
		row((ListView) main.findViewById(R.id.lv_post), "Lunch on day two").performClick();
		settle(() -> top(main) instanceof SocialBlogDetailsFragment);
		main.findViewById(R.id.btn_right).performClick();
		// Opens the comment box and sends it empty.
		main.findViewById(R.id.btn_chatSend).performClick();
		assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers --------------------------------------------------------------------------------

	private static String register(String email, String password, String first, String last) {
		// The test needs IsSuccess "5" from the backend and returns the new UserID, which later
		// calls use as owner, sender or recipient.
		LoginResult1 r = (LoginResult1) new WebserviceCall().genCall(WebServiceMethod.UserRegistration, LoginResult1.class,
				new UserRegistrationRequest(email, password, "Direct", "", first, last, "237", "", ""));
		assertEquals("5", r.IsSuccess);
		return r.UserID;
	}

	/** A topic as the Social_BlognewFragment of the owner's phone sends it. */
	private static void postTopic(String owner, String topic) {
		// owner is the topic's user id, and Success "1" is required.
		BlogResult r = (BlogResult) new WebserviceCall().genCall(WebServiceMethod.Blog, BlogResult.class,
				new RequestBlog("true", "1", "false", new RequestoBlog("0", "1", topic, "Details", "", owner,
						"2025-06-06T09:00:00", "0", "Andorid", "2025-06-06T09:00:00", "true")));
		assertEquals("1", r.Success);
	}

	/** A message as the sender's phone sends it (MessagePosting). */
	private static void message(String from, String to, String text) {
		MessagePostingResult r = (MessagePostingResult) new WebserviceCall().genCall(WebServiceMethod.MessagePosting,
				MessagePostingResult.class, new RequestMessagePosting(to, from, "1", text, "Attendee"));
		assertEquals("1", r.Success);
	}

	/** Taps the social tab and waits for its posts. */
	private static ListView social(MainSliding_Activity main) {
		// Tab 1 of the activity's static tab host is the social tab.
		MainSliding_Activity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
		// Waits for at least one post, so callers can read rows straight away.
		assertTrue(settle(() -> top(main) instanceof SocialFragment && count(main, R.id.lv_post) > 0));
		return (ListView) main.findViewById(R.id.lv_post);
	}

	/** Social tab, Inbox, sign in there; waits for the inbox rows. */
	private static void inboxAs(MainSliding_Activity main, String email, String password) {
		// The tab tap is skipped when SocialFragment is already on top, so this also works after a
		// back press.
		if (!(top(main) instanceof SocialFragment))
			social(main);
		main.findViewById(R.id.btn_inbox).performClick();
		settle();
		signIn(main, email, password);
		assertTrue(settle(() -> top(main) instanceof SocialFragment
				&& (count(main, R.id.lv_inbox) > 0 || visible(main, R.id.nolist))));
	}

	private static void signIn(MainSliding_Activity main, String email, String password) {
		type(main, R.id.txtusername, email);
		type(main, R.id.txtuserpassword, password);
		main.findViewById(R.id.id_imgview_signin).performClick();
	}

	/** The row whose first line is that text (null: the first row), drawn by the list's adapter. */
	private static View row(ListView list, String first) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			if (first == null || first.equals(text(v, R.id.tv1)))
				return v;
		}
		// Each position is inflated afresh by getView; the error names the text that was not
		// found.
		throw new AssertionError("no row " + first);
	}

	private static int count(MainSliding_Activity main, int list) {
		View v = main.findViewById(list);
		// Returns -1 when the view is missing, is not a ListView, has no adapter or is not shown.
		// A hidden list never meets a count condition, not even 0.
		return v instanceof ListView && ((ListView) v).getAdapter() != null && v.isShown()
				? ((ListView) v).getAdapter().getCount() : -1;
	}

	private static Fragment top(MainSliding_Activity main) {
		// The fragment currently in the activity's content container, whatever screen that is.
		return main.getSupportFragmentManager().findFragmentById(main.getContentId());
	}

	private static boolean visible(MainSliding_Activity main, int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(MainSliding_Activity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static void type(MainSliding_Activity main, int id, String value) {
		((EditText) main.findViewById(id)).setText(value);
	}

	private static boolean toast(String text) {
		// Waits until the latest toast has exactly this text.
		return settle(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how these tests make the app see no connection.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static UtilClass util() {
		return UtilClass.getInstance();
	}
}
