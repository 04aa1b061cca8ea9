// Stand-in for the old Facebook Android SDK's Facebook class (not the real SDK). Facebook is a
// sign-in service and none is reached: authorize() completes with the profile a test or run has
// set (setProfile), or reports a cancel when none is set; request("me") answers with that profile.
package ws.e2m.wshc.social;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class Facebook {
	private static String[] sProfile;
	private final String mAppId;
	private String[] mMe;

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	/** Test/run hook: the profile the next sign-in gives; a null id clears it. */
	public static synchronized void setProfile(String id, String firstName, String lastName) {
		sProfile = (id == null) ? null : new String[] { id, firstName, lastName };
	}

	/** The answer comes later on the main thread, as it would from the sign-in dialog. */
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		// The permissions and activity are unused here; the SDK asks the user in its dialog to
		// grant those permissions.
		synchronized (Facebook.class) {
			mMe = sProfile;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mMe == null) {
					listener.onCancel();
				} else {
					Bundle values = new Bundle();
					values.putString("access_token", mAppId + "|" + mMe[0]);
					listener.onComplete(values);
				}
			}
		});
	}

	/** Only "me" of a signed-in user is answered; anything else gets the Graph API's error form. */
	public String request(String graphPath) throws IOException {
		JSONObject result = new JSONObject();
		try {
			if (mMe != null && "me".equals(graphPath)) {
				result.put("id", mMe[0]);
				result.put("first_name", mMe[1]);
				result.put("last_name", mMe[2]);
			} else {
				result.put("error", new JSONObject().put("type", "OAuthException").put("message", "An active access token must be used"));
			}
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
		return result.toString();
	}
}
