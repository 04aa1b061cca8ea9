// Stand-in for the Evernote Android SDK's EvernoteOAuthActivity (not the real library): the
// sign-in screen. There is no Evernote to sign in to, so it finishes at once: RESULT_OK if the
// session is already signed in, else RESULT_CANCELED. Declared in the app's manifest.
package com.evernote.client.android;

import android.app.Activity;
import android.os.Bundle;

public class EvernoteOAuthActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(EvernoteSession.getInstance(this, null, null, null).isLoggedIn() ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
