// Stand-in for the Evernote Android SDK's EvernoteSession (not the real library). Evernote is a
// cloud service behind a sign-in, and none is reached: authenticate() opens the stand-in sign-in
// screen, which returns its result to the calling activity (onActivityResult, request code
// REQUEST_CODE_OAUTH). The session is signed in only when a test or run says so (setLoggedIn).
package com.evernote.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class EvernoteSession {
	public static final int REQUEST_CODE_OAUTH = 7301;

	public enum EvernoteService {
		SANDBOX, PRODUCTION
	}

	private static EvernoteSession sSession;
	private static boolean sLoggedIn;
	private final ClientFactory mClientFactory = new ClientFactory(this);

	private EvernoteSession() {
	}

	/**
	 * The key, secret and service are ignored in this stub, unlike the SDK, which builds its
	 * session from them.
	 */
	public static synchronized EvernoteSession getInstance(Context ctx, String consumerKey, String consumerSecret, EvernoteService evernoteService) {
		if (sSession == null) {
			sSession = new EvernoteSession();
		}
		return sSession;
	}

	/** Test/run hook: signs the (only) session in or out. */
	public static synchronized void setLoggedIn(boolean loggedIn) {
		sLoggedIn = loggedIn;
	}

	public boolean isLoggedIn() {
		synchronized (EvernoteSession.class) {
			return sLoggedIn;
		}
	}

	public void authenticate(Context ctx) {
		Intent intent = new Intent(ctx, EvernoteOAuthActivity.class);
		if (ctx instanceof Activity) {
			((Activity) ctx).startActivityForResult(intent, REQUEST_CODE_OAUTH);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

	public ClientFactory getClientFactory() {
		return mClientFactory;
	}
}
