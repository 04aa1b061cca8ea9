// Stand-in for the app's LinkedinDialog (not the real code, which showed LinkedIn's authorization
// page in a WebView). No page is shown: once shown, the dialog answers with the callback URL
// carrying the verifier a test or run has set (setVerifier), or is cancelled when none is set.
package ws.e2m.wshc.social;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

public class LinkedinDialog extends Dialog {
	private static String sVerifier;
	private final String mUrl;
	private final LinkedinApp.InDialogListener mListener;

	public LinkedinDialog(Context context, String url, LinkedinApp.InDialogListener listener) {
		super(context);
		mUrl = url;
		mListener = listener;
	}

	/** Test/run hook: the oauth_verifier the next authorization gives; null means the user cancels. */
	public static synchronized void setVerifier(String verifier) {
		sVerifier = verifier;
	}

	@Override
	public void show() {
		super.show();
		String verifier;
		synchronized (LinkedinDialog.class) {
			verifier = sVerifier;
		}
		if (verifier == null) {
			cancel();
		} else {
			dismiss();
			mListener.onComplete("hdlinked://linkedin/oauth?oauth_verifier=" + Uri.encode(verifier));
		}
	}
}
