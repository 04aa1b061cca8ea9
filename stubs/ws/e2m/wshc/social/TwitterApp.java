// Stand-in for the app's Twitter sign-in helper TwitterApp (not the real code, which ran OAuth
// against Twitter). Twitter is a sign-in service and none is reached: authorize() completes with
// the profile a test or run has set (setProfile), as a twitter4j User, or reports a cancel through
// onError when none is set. Results reach the listener through a Handler, as in LinkedinApp.
package ws.e2m.wshc.social;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.TwitterException;
import twitter4j.TwitterObjectFactory;
import twitter4j.User;

public class TwitterApp {
	private static User sProfile;
	private Activity context;
	private TwDialogListener mListener;
	private boolean mHasAccessToken;
	private User mUser;
	private Handler mHandler = new Handler();

	public interface TwDialogListener {
		public void onComplete(String value);

		public void onError(String value);
	}

	public TwitterApp(Activity context, String consumerKey, String secretKey) {
		this.context = context;
	}

	/** Test/run hook: the profile the next sign-in gives; a null name clears it, a null image URL is "". */
	public static synchronized void setProfile(long id, String name, String profileImageUrl) {
		if (name == null) {
			sProfile = null;
			return;
		}
		try {
			sProfile = TwitterObjectFactory.createUser(new JSONObject().put("id", id).put("name", name)
					.put("profile_image_url", profileImageUrl == null ? "" : profileImageUrl).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		} catch (TwitterException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mHasAccessToken;
	}

	/** Forgets the token; the profile read with it stays readable through getUser(). */
	public void resetAccessToken() {
		mHasAccessToken = false;
	}

	public void authorize() {
		final User profile;
		synchronized (TwitterApp.class) {
			profile = sProfile;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (profile == null) {
					mListener.onError("Twitter sign-in cancelled");
				} else {
					mUser = profile;
					mHasAccessToken = true;
					mListener.onComplete("");
				}
			}
		});
	}

	public User getUser() {
		return mUser;
	}
}
