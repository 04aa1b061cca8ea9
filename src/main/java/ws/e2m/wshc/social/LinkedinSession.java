/*
 * Keeps the LinkedIn access token, its secret and the display name in a private SharedPreferences
 * file so they outlive the process. storeAccessToken and resetAccessToken write through one Editor
 * kept from construction, and the getters read the same preferences.
 */
package ws.e2m.wshc.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;

public class LinkedinSession {
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    private static final String IN_SHARED = "Linkedin_Preferences";
    private static final String IN_AUTH_KEY = "in_auth_key";
    private static final String IN_AUTH_SECRET_KEY = "in_auth_secret_key";
    private static final String IN_USER_NAME = "in_user_name";

    public LinkedinSession(Context context) {
        sharedPref = context.getSharedPreferences(IN_SHARED, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }

    public void storeAccessToken(LinkedInAccessToken accessToken, String username) {
        editor.putString(IN_AUTH_KEY, accessToken.getToken());
        editor.putString(IN_AUTH_SECRET_KEY, accessToken.getTokenSecret());
        editor.putString(IN_USER_NAME, username);

        // commit writes synchronously, so the values can be read as soon as this returns.
        editor.commit();
    }

    public void resetAccessToken() {
        // Putting null removes each key, so afterwards getAccessToken returns null and getUsername
        // returns "".
        editor.putString(IN_AUTH_KEY, null);
        editor.putString(IN_AUTH_SECRET_KEY, null);
        editor.putString(IN_USER_NAME, null);

        editor.commit();
    }

    public String getUsername() {
        return sharedPref.getString(IN_USER_NAME, "");
    }

    public LinkedInAccessToken getAccessToken() {
        String token = sharedPref.getString(IN_AUTH_KEY, null);
        String secret = sharedPref.getString(IN_AUTH_SECRET_KEY, null);

        // Both parts are required; if either is missing the result is null rather than a
        // half-filled token.
        if (token != null && secret != null)
            return new LinkedInAccessToken(token, secret);
        else
            return null;
    }
}
