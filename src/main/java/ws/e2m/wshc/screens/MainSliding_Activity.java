/*
 * Runs the event screen. onCreate attaches the sliding menu, builds the banner ticker if the event
 * has banners, and adds four tabs; each tab owns a Stack of fragments, and the top of the selected
 * tab's stack is shown in the content frame. Tab changes, menu entries (onOptionsItemSelected),
 * Back and UtilClass.startFragment each edit one stack and then put its top into the frame, so the
 * stack and the frame must always change together. The listener callbacks refresh the root screens
 * of the bookmark, notes and social tabs. onActivityResult handles camera, gallery and Evernote
 * sign-in results itself and passes every other result to the fragment recorded by
 * setCurrentFragment.
 */
package ws.e2m.wshc.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.Image.util.ImageTransform;
import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.OnClientCallback;
import com.evernote.edam.type.Note;
import com.evernote.thrift.transport.TTransportException;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Stack;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.MenuSlidingFragment;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.OnBookmarkTapListener;
import ws.e2m.wshc.models.OnNewNoteAddedListener;
import ws.e2m.wshc.models.OnNewPostAddedListener;
import ws.e2m.wshc.screens.fragments.BookMarkFragment;
import ws.e2m.wshc.screens.fragments.CheckInConferenceFragment;
import ws.e2m.wshc.screens.fragments.ConferenceListFragment;
import ws.e2m.wshc.screens.fragments.DelegatesFragment;
import ws.e2m.wshc.screens.fragments.EventSocialFragment;
import ws.e2m.wshc.screens.fragments.ExhibitorFragment;
import ws.e2m.wshc.screens.fragments.FloormapListFragment;
import ws.e2m.wshc.screens.fragments.Fragment_ImageEditer;
import ws.e2m.wshc.screens.fragments.Fragment_UploadImage;
import ws.e2m.wshc.screens.fragments.HighlightsFragment;
import ws.e2m.wshc.screens.fragments.LocalInfoFragment;
import ws.e2m.wshc.screens.fragments.LoginFragment;
import ws.e2m.wshc.screens.fragments.MyAccountFragmentNew;
import ws.e2m.wshc.screens.fragments.NoteListFragment;
import ws.e2m.wshc.screens.fragments.OrganizerFragment;
import ws.e2m.wshc.screens.fragments.PosterDownload_Fragment;
import ws.e2m.wshc.screens.fragments.QA_Session_Event_Both;
import ws.e2m.wshc.screens.fragments.RateFragment;
import ws.e2m.wshc.screens.fragments.ResourceListFragment;
import ws.e2m.wshc.screens.fragments.SatelliteEventsFragment;
import ws.e2m.wshc.screens.fragments.SocialFragment;
import ws.e2m.wshc.screens.fragments.SocialInboxDetailFragment;
import ws.e2m.wshc.screens.fragments.SpeakerFragment;
import ws.e2m.wshc.screens.fragments.SponsorsListFragment;
import ws.e2m.wshc.screens.fragments.SurveyFragment;
import ws.e2m.wshc.screens.fragments.VenueDescriptionFragment;
import ws.e2m.wshc.screens.fragments.VenueFragment;
import ws.e2m.wshc.screens.fragments.VoteFragment;
import ws.e2m.wshc.uielements.CustomAnimator;
import ws.e2m.wshc.utils.UtilClass;

/**
 * Class: the event screen. Four tabs (agenda, social, bookmarks, notes), each with its own stack of
 * fragments shown one at a time in the content frame; the "More" sliding menu; and the banner strip.
 * The top of the current tab's stack is the fragment on screen; UtilClass.startFragment pushes onto
 * getCurrentStack() and shows the fragment in getContentId().
 */
public class MainSliding_Activity extends FragmentActivity implements OnBookmarkTapListener,
		OnNewNoteAddedListener, OnNewPostAddedListener {

	/**
	 * Tab tags. getStack and createRoot map each tag to its stack and root screen, and any other
	 * tag falls back to the agenda.
	 */
	public static final String TAB_AGENDA = "agenda";
	public static final String TAB_SOCIAL = "social";
	public static final String TAB_BOOKMARK = "bookmark";
	public static final String TAB_NOTES = "notes";

	/**
	 * Static, so it always refers to the tab host of the most recently created instance;
	 * UtilClass.setFirstFragment reaches it through the activity.
	 */
	public static TabHost mTabHost;
	// Sub-tab memory of the Agenda, Speaker, Resource and Q&A screens, kept across rebuilds.
	public static boolean isTracksListVisible = false;
	public static boolean isSynmpVisible = false;
	public static boolean isResourceListVisble = false;
	/**
	 * Set by onOptionsItemSelected just before QA_Session_Event_Both opens: false for the event
	 * Q&A entry, true for the session entry. It is set even when the login screen opens first.
	 */
	public static boolean isQAsessionVisible = false;

	// True while a comment box is open; Back then leaves the stack alone.
	public boolean avoidkeypress = false;
	/**
	 * Attached in onCreate before any screen is shown, because showTop uses it every time it shows
	 * a screen.
	 */
	public SlidingMenu sm;
	/**
	 * One back stack per tab. Each starts empty and gets its root screen from showTop on first
	 * display. The stacks live as long as the activity, so returning to a tab shows the screen the
	 * user left it on.
	 */
	public Stack<Fragment> agendaStack = new Stack<Fragment>();
	public Stack<Fragment> socialStack = new Stack<Fragment>();
	public Stack<Fragment> bookmarkStack = new Stack<Fragment>();
	public Stack<Fragment> notesStack = new Stack<Fragment>();

	UtilClass util = UtilClass.getInstance();
	// The fragment that started an activity for a result through this activity.
	private Fragment currentFragment;
	/**
	 * Set through setBookFragment; onArticleSelected refreshes it only while it is attached.
	 */
	private BookMarkFragment bookFragment;
	/**
	 * Stays null when the event has banners off, which is why onResume checks it.
	 */
	private CustomAnimator ticker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait; tablets keep free rotation.
		if (!util.isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_sliding);

		sm = new SlidingMenu(this);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.attachToActivity(this);
		sm.setMenu(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuSlidingFragment()).commit();

		// The strip is built only for events with banners enabled.
		if (util.currentevents.getBannerEnabled()) {
			// Added to the banner strip only in this case, so the strip stays empty for events
			// without banners.
			ticker = new CustomAnimator(this);
			((FrameLayout) findViewById(R.id.banner_strip)).addView(ticker);
		}

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before addTab when the TabHost is found with findViewById instead of
		// being used in a TabActivity.
		mTabHost.setup();
		addTab(TAB_AGENDA, R.string.tab_agenda, R.drawable.icon_agenda);
		addTab(TAB_SOCIAL, R.string.tab_social, R.drawable.icon_social);
		addTab(TAB_BOOKMARK, R.string.tab_bookmark, R.drawable.icon_more_bookmark);
		addTab(TAB_NOTES, R.string.tab_notes, R.drawable.icon_notes);
		// The listener is set after all tabs are added, so adding the first tab does not fire it;
		// the agenda is then shown by hand below.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// On every switch the new tab's top is shown (its root is created on the first
				// visit), and the bar is recoloured because the selected tab changed.
				showTop(getStack(tabId));
				branding();
			}
		});
		// The event opens on the agenda tab, the first one added.
		showTop(agendaStack);
		// Runs after the first tab is shown, so the agenda tab starts in the header colour.
		branding();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ticker != null)
			ticker.resumeTicker();
	}

	private void addTab(String tag, int label, int icon) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
		((TextView) indicator.findViewById(R.id.tab_label)).setText(label);
		((ImageView) indicator.findViewById(R.id.tab_icon)).setImageResource(icon);
		// Each tab's content is an empty View. The real screens are shown in the realtabcontent
		// frame by fragment transactions.
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator).setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(MainSliding_Activity.this);
			}
		}));
	}

	/**
	 * Colours the tab bar from the event's branding: the selected tab takes the header colour, the
	 * others the top bar colour.
	 */
	private void branding() {
		EventBranding ev = util.currentevents.Branding;
		// Example: with the social tab selected, index 1 gets getHeaderBar() and indexes 0, 2 and
		// 3 get getTopBar().
		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			mTabHost.getTabWidget().getChildTabViewAt(i)
					.setBackgroundColor(i == mTabHost.getCurrentTab() ? ev.getHeaderBar() : ev.getTopBar());
		}
	}

	public Stack<Fragment> getCurrentStack() {
		// Follows the selected tab, so a screen opened through UtilClass.startFragment lands on
		// whichever tab is showing.
		return getStack(mTabHost.getCurrentTabTag());
	}

	public int getContentId() {
		return R.id.realtabcontent;
	}

	/**
	 * A null or unknown tag returns agendaStack, the stack of the first tab.
	 */
	private Stack<Fragment> getStack(String tag) {
		if (TAB_SOCIAL.equals(tag))
			return socialStack;
		if (TAB_BOOKMARK.equals(tag))
			return bookmarkStack;
		if (TAB_NOTES.equals(tag))
			return notesStack;
		return agendaStack;
	}

	/**
	 * Compares by identity, so only this activity's three other stack fields get their own root
	 * screens; any other stack gets the agenda list.
	 */
	private Fragment createRoot(Stack<Fragment> stack) {
		if (stack == socialStack)
			return new SocialFragment();
		if (stack == bookmarkStack)
			return new BookMarkFragment();
		if (stack == notesStack)
			return new NoteListFragment();
		return new ConferenceListFragment();
	}

	/**
	 * Shows the top of the stack, first giving an empty stack its tab's root screen.
	 */
	private void showTop(Stack<Fragment> stack) {
		// After a tab's first visit, no path in this class pops a stack below one element, so this
		// branch runs only once per tab.
		if (stack.isEmpty())
			stack.push(createRoot(stack));
		// Map and image screens switch the menu swipe off and never switch it back.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Replacing the shown fragment with itself would empty the frame.
		if (!stack.peek().isAdded())
			getSupportFragmentManager().beginTransaction().replace(getContentId(), stack.peek()).commitAllowingStateLoss();
	}

	/**
	 * Opens a tab at its root screen.
	 */
	private void showTabRoot(String tag) {
		Stack<Fragment> stack = getStack(tag);
		// Pops everything above the root; for example, an agenda stack of [list, speaker, detail]
		// becomes [list].
		while (stack.size() > 1)
			stack.pop();
		// When the tab is already selected, setCurrentTabByTag would not fire the change listener,
		// so showTop is called directly. Otherwise the listener shows the trimmed stack.
		if (tag.equals(mTabHost.getCurrentTabTag()))
			showTop(stack);
		else
			mTabHost.setCurrentTabByTag(tag);
	}

	/**
	 * Opens a menu screen above the current tab's root, so Back from it returns to the root.
	 */
	private void openScreen(Fragment fragment) {
		// Example: with [list, detail] on the agenda tab, choosing Speakers gives [list,
		// speakers]. A second menu choice replaces speakers instead of stacking on top of it.
		Stack<Fragment> stack = getCurrentStack();
		while (stack.size() > 1)
			stack.pop();
		stack.push(fragment);
		showTop(stack);
	}

	/**
	 * Opens the screen for a signed-in user; otherwise records where to go back to and opens the
	 * login screen, whose handleLoginFlow comes back here through onOptionsItemSelected.
	 */
	private void openSignedIn(Fragment fragment, String loginFrom) {
		// User id "0" means signed out. LoginFrom receives the tag this method was given, such as
		// "RATE" or "VOTE".
		if (util.userid.equalsIgnoreCase("0")) {
			util.LoginFrom = loginFrom;
			openScreen(new LoginFragment());
		} else {
			openScreen(fragment);
		}
	}

	/**
	 * Opens the screen of a "More" menu entry, identified by its icon.
	 */
	public boolean onOptionsItemSelected(int icon) {
		// Returns false only when icon matches no entry, so the caller can handle it instead.
		switch (icon) {
		// The four tab icons return to that tab's root instead of pushing a screen.
		case R.drawable.icon_agenda:
			showTabRoot(TAB_AGENDA);
			break;
		case R.drawable.icon_social:
			showTabRoot(TAB_SOCIAL);
			break;
		case R.drawable.icon_more_bookmark:
			showTabRoot(TAB_BOOKMARK);
			break;
		case R.drawable.icon_notes:
			showTabRoot(TAB_NOTES);
			break;
		case R.drawable.icon_speaker:
			openScreen(new SpeakerFragment());
			break;
		case R.drawable.icon_organizer:
			openScreen(new OrganizerFragment());
			break;
		case R.drawable.icon_sponsors:
			openScreen(new SponsorsListFragment());
			break;
		case R.drawable.icon_exhibitors:
			openScreen(new ExhibitorFragment());
			break;
		case R.drawable.icon_delegates:
			openScreen(new DelegatesFragment());
			break;
		case R.drawable.icon_more_satellite:
			openScreen(new SatelliteEventsFragment());
			break;
		case R.drawable.icon_resource:
			openScreen(new ResourceListFragment());
			break;
		case R.drawable.icon_poster_scanner:
			openScreen(new PosterDownload_Fragment());
			break;
		case R.drawable.icon_more_survey:
			openScreen(new SurveyFragment());
			break;
		case R.drawable.icon_social_media:
			openScreen(new EventSocialFragment());
			break;
		case R.drawable.icon_highlights:
			openScreen(new HighlightsFragment());
			break;
		case R.drawable.icon_venue_time:
			openScreen(new VenueFragment());
			break;
		case R.drawable.icon_venue_desc:
			openScreen(new VenueDescriptionFragment());
			break;
		case R.drawable.icon_floormap:
			openScreen(new FloormapListFragment());
			break;
		case R.drawable.icon_localinfo:
			openScreen(new LocalInfoFragment());
			break;
		case R.drawable.photoworld:
			openScreen(new Fragment_UploadImage());
			break;
		case R.drawable.icon_rate:
			openSignedIn(new RateFragment(), "RATE");
			break;
		case R.drawable.icon_vote:
			openSignedIn(new VoteFragment(), "VOTE");
			break;
		case R.drawable.icon_question:
			isQAsessionVisible = false;
			openSignedIn(new QA_Session_Event_Both(), "QA_EVENT");
			break;
		case R.drawable.icon_question_session:
			isQAsessionVisible = true;
			openSignedIn(new QA_Session_Event_Both(), "QA_SESSION");
			break;
		case R.drawable.icon_more_checkedin:
			openSignedIn(new CheckInConferenceFragment(), "CheckedIn");
			break;
		case R.drawable.icon_myaccount:
			openSignedIn(new MyAccountFragmentNew(), "MyAccount");
			break;
		case R.drawable.icon_more_qr:
			// The QR code opens as a dialog rather than a screen, so openSignedIn cannot be used
			// here. A signed-out user goes to login with LoginFrom "MyAccount".
			if (util.userid.equalsIgnoreCase("0")) {
				util.LoginFrom = "MyAccount";
				openScreen(new LoginFragment());
			} else {
				showQRCode();
			}
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Shows the signed-in user's QR code image.
	 */
	private void showQRCode() {
		// Taken from the stored user info; when there is no image, a toast is shown and no dialog
		// opens.
		Bitmap qr = util.userInfo.getImageBitmapQRImage();
		if (qr == null) {
			Toast.makeText(this, R.string.no_qr, Toast.LENGTH_LONG).show();
			return;
		}
		ImageView img = new ImageView(this);
		img.setImageBitmap(qr);
		new AlertDialog.Builder(this).setTitle(R.string.qr_title).setView(img).setPositiveButton("OK", null).show();
	}

	@Override
	public void onBackPressed() {
		// Checks run in a fixed order: open comment box, open menu, stack above the root, and
		// finally the exit dialog. Each check returns, so one press does only one of these.
		if (avoidkeypress) {
			// A screen holding the keys (the topic's comment box) gets Back first, through its onKey.
			Fragment top = getCurrentStack().isEmpty() ? null : getCurrentStack().peek();
			// A key-up event is built here because the press reached the activity, not the
			// fragment's view.
			if (top instanceof View.OnKeyListener)
				((View.OnKeyListener) top).onKey(top.getView(), KeyEvent.KEYCODE_BACK,
						new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		}
		// An open sliding menu is closed before any screen is popped.
		if (sm.isMenuShowing()) {
			sm.showContent();
			return;
		}
		Stack<Fragment> stack = getCurrentStack();
		// Above the root, one screen is popped and the one below is shown; for example, [list,
		// speaker, detail] goes back to speaker.
		if (stack.size() > 1) {
			stack.pop();
			showTop(stack);
			return;
		}
		// At a tab's root Back asks before leaving, as the other screens do.
		AlertDialog alertDialog = new AlertDialog.Builder(MainSliding_Activity.this).create();
		alertDialog.setTitle("Event2Mobile");
		alertDialog.setMessage("Do you want to exit?");
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The database is closed before the event screen finishes.
				util.getMyDbHelper().closeE2MDataBase();
				MainSliding_Activity.this.finish();
			}
		});
		alertDialog.setButton2("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		if (!alertDialog.isShowing())
			alertDialog.show();
	}

	/**
	 * Goes back two screens, stopping at the tab's root.
	 */
	public void onDoubleBackPressed() {
		// Example: [list, a, b, c] becomes [list, a], and [list, a] becomes [list]. A lone root
		// stays where it is.
		Stack<Fragment> stack = getCurrentStack();
		for (int i = 0; i < 2 && stack.size() > 1; i++)
			stack.pop();
		showTop(stack);
	}

	public void setCurrentFragment(Fragment fragment) {
		// Only the most recent caller receives the results that onActivityResult does not handle
		// itself.
		currentFragment = fragment;
	}

	public void setBookFragment(BookMarkFragment fragment) {
		// Kept so that onArticleSelected can tell this bookmark screen to refresh.
		bookFragment = fragment;
	}

	@Override
	public void onArticleSelected(Fragment fragment) {
		// A bookmark fragment that is not attached is left alone.
		if (bookFragment != null && bookFragment.isAdded())
			bookFragment.doAction();
	}

	@Override
	public void onNoteAdded(Fragment fragment) {
		// Looks at the bottom of the notes stack, not its top. The list is the root even while
		// other screens sit above it, and it is refreshed only while it is attached.
		if (!notesStack.isEmpty() && notesStack.firstElement() instanceof NoteListFragment
				&& notesStack.firstElement().isAdded())
			((NoteListFragment) notesStack.firstElement()).doUpdateNoteList();
	}

	@Override
	public void onTopicSelected(Fragment fragment) {
		// The kind of fragment reporting decides what is refreshed: an inbox detail refreshes the
		// inbox list, and anything else refreshes the post list.
		if (!socialStack.isEmpty() && socialStack.firstElement() instanceof SocialFragment
				&& socialStack.firstElement().isAdded()) {
			if (fragment instanceof SocialInboxDetailFragment)
				((SocialFragment) socialStack.firstElement()).doUpdateInboxList();
			else
				((SocialFragment) socialStack.firstElement()).doUpdatePostList();
		}
	}

	/**
	 * Camera (100) and gallery (ImageTransform.SELECT_PHOTO) results from the photo booth open the
	 * image editor on the picture; every other result goes to the fragment given to
	 * setCurrentFragment (poster scan 361, profile photo 1888 and 1). After the Evernote sign-in the
	 * note kept by AddNoteFragment is saved.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both photo-booth request codes share one path that ends in the image editor.
		if (requestCode == ImageTransform.CAMERA_CAPTURE || requestCode == ImageTransform.SELECT_PHOTO) {
			// A cancelled pick or a missing intent does nothing.
			if (resultCode == RESULT_OK && data != null) {
				// A gallery pick returns a content Uri in getData(); the null case is handled
				// below.
				ImageTransform.picUri = data.getData();
				// A camera without EXTRA_OUTPUT returns only a small bitmap in the "data" extra.
				if (ImageTransform.picUri == null && data.getExtras() != null
						&& data.getExtras().get("data") instanceof Bitmap) {
					try {
						// Always the same file in the app cache, so each new capture overwrites
						// the previous one.
						File file = new File(getCacheDir(), "capture.jpg");
						FileOutputStream out = new FileOutputStream(file);
						((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						ImageTransform.picUri = Uri.fromFile(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The editor opens only when a Uri was found. If writing the cache file failed,
				// picUri stays null and nothing opens.
				if (ImageTransform.picUri != null)
					util.startFragment(this, new Fragment_ImageEditer(0));
			}
		} else if (requestCode == EvernoteSession.REQUEST_CODE_OAUTH) {
			// Saves only after a successful sign-in with a non-empty note waiting.
			if (resultCode == RESULT_OK && UtilClass.noteContent != null && UtilClass.noteContent.length() > 0)
				saveNoteToEvernote();
		} else if (currentFragment != null) {
			// Every other request code goes to the recorded fragment; with no fragment recorded,
			// the result is dropped.
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * After the Evernote sign-in that AddNoteFragment started, saves the note it left in
	 * UtilClass.noteTitle and UtilClass.noteContent.
	 */
	private void saveNoteToEvernote() {
		Note note = new Note();
		note.setTitle(UtilClass.noteTitle);
		// Evernote note bodies are ENML: an XML header, the ENML doctype and an en-note root.
		// htmlEncode escapes characters such as < and & in the text so the body stays well-formed.
		note.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">"
				+ "<en-note>" + TextUtils.htmlEncode(UtilClass.noteContent) + "</en-note>");
		try {
			// createNoteStoreClient can throw TTransportException before the asynchronous save
			// starts; the callbacks run later.
			util.mEvernoteSession.getClientFactory().createNoteStoreClient()
					.createNote(note, new OnClientCallback<Note>() {
						@Override
						public void onSuccess(Note data) {
							// Cleared only on success, so after a failed save the text is still
							// there and the next Evernote sign-in tries again.
							UtilClass.noteContent = "";
							Toast.makeText(MainSliding_Activity.this, "Note saved to Evernote", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onException(Exception exception) {
							Toast.makeText(MainSliding_Activity.this, "Error saving note", Toast.LENGTH_LONG).show();
							exception.printStackTrace();
						}
					});
		} catch (TTransportException exception) {
			Toast.makeText(this, "Error creating notestore", Toast.LENGTH_LONG).show();
			exception.printStackTrace();
		}
	}
}
