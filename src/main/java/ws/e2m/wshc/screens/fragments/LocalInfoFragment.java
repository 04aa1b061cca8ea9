/*
 * Shows the current event's directions HTML in a WebView under a branded header. onCreateView
 * reuses the highlight detail layout, hides the parts it doesn't need, configures the WebView and
 * loads the HTML. It then calls branding, which colors the header, reports a screen view to Google
 * Analytics and wires the slide-menu button. MyWebViewClient toggles the loading panel around link
 * navigation.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

public class LocalInfoFragment extends Fragment implements ChangeBrand {
    TextView webview;
    WebView webview1;
    LinearLayout progressView;
    ProgressThreadClass prog_thread;
    UtilClass util = UtilClass.getInstance();
    ScrollView sv_text;
    MyWebViewClient mWebClient = new MyWebViewClient();

    LinearLayout ll_top;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with the highlight detail screen, so the steps below hide its name,
        // divider and text views.
        View view = inflater.inflate(R.layout.highlight_details, container, false);
        ((TextView) view.findViewById(R.id.txt_topHeading)).setText("Local Information");
        ((TextView) view.findViewById(R.id.tv_name)).setVisibility(View.GONE);
        view.findViewById(R.id.view1).setVisibility(View.GONE);
        progressView = (LinearLayout) view.findViewById(R.id.loading);

        sv_text = (ScrollView) view.findViewById(R.id.sv_text);
        sv_text.setVisibility(View.GONE);

        webview = (TextView) view.findViewById(R.id.webview);
        webview.setVisibility(View.GONE);

        webview1 = (WebView) view.findViewById(R.id.webview1);
        webview1.setVisibility(View.VISIBLE);
        // JavaScript and zoom are enabled so the directions page can run its own scripts and be
        // pinch-zoomed.
        webview1.getSettings().setJavaScriptEnabled(true);
        webview1.getSettings().setBuiltInZoomControls(true);
        webview1.getSettings().setSupportZoom(true);
        webview1.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

        // Only load the directions when they contain visible text
        if (Html.fromHtml(util.currentevents.Direction).toString().trim().length() != 0) {
            String str = util.currentevents.Direction.toString();
            webview1.loadDataWithBaseURL(null, str, "text/html",
                    "UTF-8", null);
        }
        branding(view);
        return view;
    }

    @Override
    public void branding(View view) {
        EventBranding ev= util.currentevents.Branding;
        view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
        // branding runs from onCreateView, so each time the view is built one app view hit is
        // sent, carrying event name plus " : Local Info" in the "&cd" field.
        MyApplication.getGaTracker().set("&cd", util.currentevents.EventName + " : Local Info");
        MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

        final ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
        btn_sliding.setVisibility(View.VISIBLE);
        btn_sliding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainSliding_Activity)getActivity()).sm.toggle();
            }
        });
    }

    /**
     * As a WebView's client, it shows the loading panel for each followed link and loads that link
     * in the same view by returning true. It hides the panel when a page finishes, and it needs
     * progressView from onCreateView.
     */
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
