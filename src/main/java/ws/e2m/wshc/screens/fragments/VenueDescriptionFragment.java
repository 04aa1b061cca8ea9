/*
 * Shows an in-app web page, loaded from UtilClass.BaseURL plus "Travel.html", under the heading
 * "Useful Information", with a loading panel shown while pages load. onCreateView sets up the
 * WebView with JavaScript and zoom, then starts the load through MyWebViewClient so the panel
 * appears. onPageFinished hides the panel again. branding colours the header and wires the menu
 * button.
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

public class VenueDescriptionFragment extends Fragment implements ChangeBrand
{
	UtilClass util = UtilClass.getInstance();
	private WebView webview;
	MyWebViewClient mWebClient;
	LinearLayout progressView;
	private TextView	topHeading;
	private String	headstr	= "";
	
	public VenueDescriptionFragment()
	{
		
	}
	
	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		
		View view = inflater.inflate(R.layout.venue_desc, container, false);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		progressView = (LinearLayout) view.findViewById(R.id.loading);
		mWebClient = new MyWebViewClient();
		webview = (WebView) view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebViewClient(mWebClient);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		
		String str = "Useful Information";
		
		topHeading.setText(str);
		// Calling the client's override directly reuses its load path, so the loading panel is
		// made visible before loadUrl runs.
		mWebClient.shouldOverrideUrlLoading(webview, UtilClass.BaseURL + "Travel.html");
		
		branding(view);
		return view;
	}
	
	/**
	 * Reads progressView from the enclosing fragment whenever a callback fires, so that field must
	 * be set before any URL is loaded.
	 */
	public class MyWebViewClient extends WebViewClient
	{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			progressView.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			
			// Returning true means the URL was handled here, because loadUrl was already called;
			// every link the page follows stays in this WebView and shows the panel.
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			progressView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The click handler casts the host to MainSliding_Activity, so this fragment only works inside
	 * that activity.
	 */
	@Override
	public void branding(View view)
	{
		EventBranding ev = util.currentevents.Branding;
		
		// Branding top bar
		
		final View parent = view.findViewById(R.id.include_header);
		parent.setBackgroundColor(ev.getTopBar());
				
		final ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
