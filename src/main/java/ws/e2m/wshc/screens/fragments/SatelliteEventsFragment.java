/*
 * Shows a web page from the server's base address in a WebView, with a loading view that is
 * visible while a page loads and hidden once it finishes. onCreateView inflates the layout,
 * configures the WebView and starts the first load through the same client method that handles
 * link taps. It then applies the event's top-bar colour and wires the sliding-menu button through
 * branding.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class SatelliteEventsFragment extends Fragment implements ChangeBrand {

	UtilClass util = UtilClass.getInstance();
	private TextView topHeading;
	private String headstr = "";
	private WebView webview;
	MyWebViewClient mWebClient;
LinearLayout progressView;
	// #################### WebView #################
	
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressView.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			// Returning true tells the WebView the URL is already handled here, because loadUrl
			// was called just above.
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			progressView.setVisibility(View.GONE);		
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	
	{
		View view = inflater.inflate(R.layout.venue_desc, container, false);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		progressView= (LinearLayout) view.findViewById(R.id.loading);
		mWebClient = new MyWebViewClient();
		webview = ((WebView) view.findViewById(R.id.webview));
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		
		topHeading.setText("Satellite Events");
		// Calling the client directly both shows the loading view and loads BaseURL followed by
		// SatelliteEvent.html, so the first page gets the same progress handling as later taps.
		mWebClient.shouldOverrideUrlLoading(webview, UtilClass.BaseURL + "SatelliteEvent.html");
		
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());

		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		// The cast assumes the hosting activity is a MainSliding_Activity; a tap calls toggle on
		// its sm field.
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
