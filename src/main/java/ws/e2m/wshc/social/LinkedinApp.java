/*
 * Runs the LinkedIn OAuth login and, once signed in, calls the LinkedIn API through a client built
 * from the access token. authorize fetches a request token on a worker thread. The handler then
 * opens LinkedinDialog on the authorization URL, and the callback URL the dialog returns goes to
 * processToken. processToken exchanges the verifier for an access token, loads the user's name and
 * saves both through LinkedinSession. Workers report back only through mHandler, which dismisses
 * the progress dialog and calls the listener, so setListener must come before authorize.
 */
package ws.e2m.wshc.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Window;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Connections;
import com.google.code.linkedinapi.schema.Person;

import java.net.URL;
import java.net.URLDecoder;
import java.util.EnumSet;

public class LinkedinApp {
    public static final String MESSAGE = "Northwind Test";
    private LinkedInAccessToken accessToken;
    private InDialogListener mListener;
    private ProgressDialog mProgressDlg;
    private LinkedinSession mSession;
    private LinkedInRequestToken requestToken;
    private Activity context;
    private LinkedInOAuthService oauthService;
    private LinkedInApiClientFactory factory;
    private LinkedInApiClient client;
    /**
     * Set only by a successful processToken; getPerson and getProfileInfo both return it, and both
     * give null before that.
     */
    private Person profile2;

    public Person getPerson() {
        return profile2;
    }

    public interface InDialogListener {
        public abstract void onComplete(String value);

        public abstract void onError(String value);
    }

    public LinkedinApp(Activity context, String consumerKey, String secretKey) {
        this.context = context;

        oauthService = LinkedInOAuthServiceFactory.getInstance().createLinkedInOAuthService(consumerKey, secretKey);
        factory = LinkedInApiClientFactory.newInstance(consumerKey, secretKey);
        mSession = new LinkedinSession(context);
        // One progress dialog serves both steps: authorize and processToken show it, and the
        // handler dismisses it.
        mProgressDlg = new ProgressDialog(context);

        mProgressDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setListener(InDialogListener listener) {
        mListener = listener;
    }

    public boolean hasAccessToken() {
        // Reflects only this instance's in-memory token; a token that LinkedinSession stored in an
        // earlier run is not loaded here.
        return (accessToken == null) ? false : true;
    }

    public String getUsername() {
        return mSession.getUsername();
    }

    public void updateStatus(String status) throws Exception {
        // Strips HTML markup via Html.fromHtml before posting. client is null until processToken
        // succeeds, so this works only after login.
        client.updateCurrentStatus(Html.fromHtml(status).toString());
    }

    public void authorize() {
        mProgressDlg.setMessage("Initializing ...");
        mProgressDlg.show();

        new Thread() {
            @Override
            public void run() {
                String authUrl = "";
                int what = 1;

                try {
                    // The callback uses the custom hdlinked scheme, and getVerifier relies on that
                    // prefix when parsing the returned URL.
                    requestToken = oauthService.getOAuthRequestToken("hdlinked://linkedin/oauth");
                    authUrl = requestToken.getAuthorizationUrl();
                    what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // what 0 means success and arg1 1 marks the request-token step; obj carries the
                // authorization URL, which is empty on failure.
                mHandler.sendMessage(mHandler.obtainMessage(what, 1, 0, authUrl));
            }
        }.start();
    }

    // what: 1 = failure, 0 = success; arg1: 1 = request token step, 2 = access token step
    private Handler mHandler = new Handler() {
        // Created in the field initializer, so it runs on the looper of the thread that constructs
        // LinkedinApp. That thread must have a looper, and the dialog and listener calls here run
        // on it.
        @Override
        public void handleMessage(Message msg) {
            mProgressDlg.dismiss();
            if (msg.what == 1) {
                if (msg.arg1 == 1)
                    mListener.onError("Error getting request token");
                else
                    mListener.onError("Error getting access token");
            } else {
                if (msg.arg1 == 1)
                    showLoginDialog((String) msg.obj);
                else
                    mListener.onComplete("");

            }
        }
    };

    public Person getProfileInfo() {
        return profile2;
    }

    public void processToken(String callbackUrl) {
        mProgressDlg.setMessage("Finalizing ...");
        mProgressDlg.show();

        // The verifier is parsed on the calling thread before the worker starts; an empty verifier
        // still goes into the token exchange.
        final String verifier = getVerifier(callbackUrl);
        new Thread() {
            @Override
            public void run() {
                int what = 1;
                try {
                    accessToken = oauthService.getOAuthAccessToken(requestToken, verifier);
                    client = factory.createLinkedInApiClient(accessToken);

                    profile2 = client.getProfileForCurrentUser(EnumSet.of(ProfileField.ID, ProfileField.LAST_NAME, ProfileField.FIRST_NAME));

                    // The stored username is the first and last name joined by a space, e.g. "Ada
                    // Lovelace". Any exception in this block leaves what at 1, which reports an
                    // access-token error.
                    mSession.storeAccessToken(accessToken, profile2.getFirstName() + " " + profile2.getLastName());

                    what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // arg1 2 marks the access-token step: the handler calls onComplete("") on success,
                // otherwise onError.
                mHandler.sendMessage(mHandler.obtainMessage(what, 2, 0));
            }
        }.start();
    }

    public void callConnectionsForCurrentUser() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread and only prints each connection; nothing reaches the
                // caller. It needs client from a successful processToken.
                Connections connections = client.getConnectionsForCurrentUser();

                for (Person person : connections.getPersonList()) {
                    System.out.println("------------" + person.getFirstName() + " " + person.getId());
                }
            }
        }).start();
    }

    private String getVerifier(String callbackUrl) {
        String verifier = "";

        try {
            System.out.println("LInkedIn callbackUrl received");
            // swap the custom scheme so java.net.URL can parse the query
            callbackUrl = callbackUrl.replace("hdlinked", "http");
            URL url = new URL(callbackUrl);
            String query = url.getQuery();
            String array[] = query.split("&");

            for (String parameter : array) {
                String v[] = parameter.split("=");

                if (URLDecoder.decode(v[0]).equals("oauth_verifier")) {
                    verifier = URLDecoder.decode(v[1]);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verifier;
    }

    private void showLoginDialog(String url) {
        // The dialog's onComplete carries the callback URL, which goes straight to processToken;
        // dialog failures are reported through the outer listener.
        final InDialogListener listener = new InDialogListener() {
            @Override
            public void onComplete(String value) {
                processToken(value);
            }

            @Override
            public void onError(String value) {
                mListener.onError("Failed opening authorization page");
            }
        };

        new LinkedinDialog(context, url, listener).show();
    }
}
