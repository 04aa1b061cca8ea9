/*
 * Shows the event's general survey page in a WebView with JavaScript and zoom enabled.
 * onCreateView builds the survey URL from UtilClass.BaseURL, the current event ID and util.userid.
 * It loads that URL through MyWebViewClient.shouldOverrideUrlLoading so the loading view appears
 * before the first request. MyWebViewClient loads every link inside the WebView and hides the
 * loading view when a page finishes.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class SurveyFragment extends Fragment implements ChangeBrand{

	LinearLayout progressView;
	MyWebViewClient mWebClient;
	UtilClass util = UtilClass.getInstance();
	private WebView webview;
	private TextView topHeading;
	Button btn_right;
	private String headstr = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.venue_desc, container, false);

		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		progressView = (LinearLayout) view.findViewById(R.id.loading);
		mWebClient = new MyWebViewClient();
		webview = (WebView) view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setSupportZoom(true);
		// Sends a fixed mobile browser user-agent string instead of the WebView default.
		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		
		topHeading.setText("Survey");
		
		// Calling the client directly rather than webview.loadUrl shows the loading view for the
		// first page as well.
		mWebClient.shouldOverrideUrlLoading(webview, UtilClass.BaseURL
				+ "GeneralSurveyListForApp.aspx?" + "EventID="
				+ util.currentevents.EventID + "&UserID=" + util.userid);

		branding(view);
		
		return view;
	}
	
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		final ImageView btn_sliding = (ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
            	(((MainSliding_Activity)getActivity()).sm).toggle();
            }
        });
	}
	
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			progressView.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressView.setVisibility(View.GONE);
		}
	}

}
