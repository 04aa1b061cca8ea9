/*
 * Shows the current event's survey page in a WebView, with a Done button that closes the activity.
 * The page URL joins UtilClass.BaseURL with the event id and user id held in the shared UtilClass
 * state. MyWebViewClient keeps every navigation inside the view. It shows the loading indicator
 * when a load starts and hides it in onPageFinished.
 */
package ws.e2m.wshc.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ws.e2m.wshc.R;
import ws.e2m.wshc.utils.UtilClass;

public class Survey_Screen extends Activity {

	WebView webview;
	ProgressDialog dialog;
	LinearLayout loading;
	Button btn_right;
	UtilClass util=UtilClass.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);

		((TextView)findViewById(R.id.txt_topHeading)).setText("Survey");
		// util.currentevents must already be set by an earlier screen, since its branding supplies
		// the header colour.
		findViewById(R.id.include_header).setBackgroundColor(util.currentevents.Branding.getTopBar());
		loading = (LinearLayout) findViewById(R.id.loading);
		// Hidden at first; shouldOverrideUrlLoading makes it visible when the first load begins.
		loading.setVisibility(View.GONE);

		btn_right = (Button) findViewById(R.id.btn_right_toggle);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("Done");
		btn_right.setTextColor(getResources().getColorStateList(R.color.white));
		btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_icon));
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		webview = (WebView) findViewById(R.id.webview);

		// For example EventID 12 and UserID 5 give BaseURL followed by
		// GeneralSurveyListForApp.aspx?EventID=12&UserID=5.
		String url = UtilClass.BaseURL+ "GeneralSurveyListForApp.aspx?" + "EventID="+util.currentevents.EventID+ "&UserID=" + util.userid;

		MyWebViewClient mWebClient = new MyWebViewClient();
		
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		// Calling the client method directly starts the first load and shows the indicator by the
		// same path later link clicks take.
		mWebClient.shouldOverrideUrlLoading(webview, url);
		
	}

	/**
	 * It is an inner class because it toggles the outer activity's loading view.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			loading.setVisibility(View.VISIBLE);
			
			view.loadUrl(url);
			// Returning true tells the WebView this client handled the navigation, since loadUrl
			// has already been called on the same view.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			loading.setVisibility(View.GONE);
			
		}
	}

}
