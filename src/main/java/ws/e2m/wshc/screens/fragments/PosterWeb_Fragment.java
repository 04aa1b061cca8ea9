/*
 * Shows one piece of content passed in the fragment's arguments, choosing a viewer from the URL's
 * form and the caller tag. http(s) addresses load as pages through MyWebViewClient, which shows
 * the loading view for each load and hides it when the page finishes. "write/" images from callers
 * other than POSTER go to an ImageView through ImageLoader. POSTER images are wrapped in HTML that
 * points at a local file. "write/" office documents are handed to an outside app. On every path,
 * branding then colours the header and makes the menu button toggle the host activity's sliding
 * menu.
 */
package ws.e2m.wshc.screens.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

/**
 * Implements ChangeBrand, whose branding(View) is called at the end of onCreateView on the
 * inflated layout.
 */
public class PosterWeb_Fragment extends Fragment implements ChangeBrand {
    WebView webview;
    private ImageView iv_view;
    private View progressView;

    /**
     * Empty defaults keep the equalsIgnoreCase and startsWith checks below working when an
     * argument is missing.
     */
    String comingFrom = "", url = "", filePath = "";
    private TextView topHeading;
    ImageLoader imageLoader;
    UtilClass util = UtilClass.getInstance();
    RelativeLayout rl_view;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web, container, false);

        progressView = (View) view.findViewById(R.id.loading);
        topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
        webview = (WebView) view.findViewById(R.id.webview);
        iv_view = (ImageView) view.findViewById(R.id.iv_view);
        rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);

        // Starting state is web view shown and image views hidden; each branch below sets its own
        // mix again.
        webview.setVisibility(View.VISIBLE);
        iv_view.setVisibility(View.GONE);
        rl_view.setVisibility(View.GONE);

        imageLoader = new ImageLoader(getActivity());
        MyWebViewClient mWebClient = new MyWebViewClient();

        webview.getSettings().setBuiltInZoomControls(true);
        webview.setWebViewClient(mWebClient);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

        // getArguments() is used without a check, so this fragment expects to be created with an
        // arguments Bundle.
        Bundle bnd = getArguments();
        // Each key is read only when present and non-null, so an absent key leaves the empty
        // default in place.
        if (bnd.containsKey("CAMEFROM") && bnd.getString("CAMEFROM") != null) {
            comingFrom = bnd.getString("CAMEFROM");
        }
        if (bnd.containsKey("TITLE") && bnd.getString("TITLE") != null) {
            topHeading.setText(bnd.getString("TITLE"));
        }
        if (bnd.containsKey("FILEPATH") && bnd.getString("FILEPATH") != null) {
            filePath = bnd.getString("FILEPATH");
        }
        if (bnd.containsKey("URL") && bnd.getString("URL") != null) {
            url = bnd.getString("URL");
            System.out.println("url: " + url);

            try {
                // For "write/report.docx" the extension is "docx", and the MIME type comes from
                // the platform map; it drives the document intent and is logged for posters.
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimetype = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension);

                // Branch order matters: any http(s) URL is taken here first, so a remote ".png"
                // loads as a page and never reaches the image branches.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    webview.setVisibility(View.VISIBLE);
                    iv_view.setVisibility(View.GONE);
                    rl_view.setVisibility(View.GONE);
                    System.out.println("website ");
                    // Calling the client directly runs the same path as a tapped link: show the
                    // loading view, then loadUrl; onPageFinished hides the view again.
                    mWebClient.shouldOverrideUrlLoading(webview, bnd.getString("URL"));
                } else if (!comingFrom.equalsIgnoreCase("POSTER") && url.startsWith("write/") && (url.endsWith(".bmp") || url.endsWith(".jpeg")
                        || url.endsWith(".png") || url.endsWith(".tiff"))) {
                    // Reached only for callers other than POSTER with a "write/" path ending in
                    // .bmp, .jpeg, .png or .tiff.
                    webview.setVisibility(View.GONE);
                    rl_view.setVisibility(View.VISIBLE);
                    iv_view.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);

                    System.out.println("Image ");
                    // The relative path is appended to the server base, so "write/a.png" is
                    // fetched from UtilClass.BaseURL followed by "write/a.png".
                    imageLoader.DisplayImage(UtilClass.BaseURL + url, iv_view);
                } else if (comingFrom.equalsIgnoreCase("POSTER") && (url.endsWith(".bmp") || url.endsWith(".jpeg") || url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".tiff"))) {
                    // POSTER images are shown in the web view, not the ImageView, so the built-in
                    // zoom set above applies to them.
                    webview.setVisibility(View.VISIBLE);
                    rl_view.setVisibility(View.GONE);
                    iv_view.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);

                    System.out.println("Image url:" + url);
                    System.out.println("::::::mimetype::::::" + mimetype);

                    String path = "file:///" + util.pathLoc + "/" + util.currentevents.EventID + "/POSTER" + "/" + url;
                    webview.getSettings().setLoadWithOverviewMode(true);
                    webview.getSettings().setUseWideViewPort(true);
                    webview.getSettings().setBuiltInZoomControls(true);
                    webview.setVerticalScrollBarEnabled(false);
                    webview.setHorizontalScrollBarEnabled(false);
                    webview.setScrollbarFadingEnabled(false);
                    webview.setScrollContainer(false);


                    webview.setClickable(true);
                    webview.setBackgroundColor(Color.parseColor("#00000000"));

                    if (path != null && path.length() > 0) {
                        // The full-size table centres the image, and the wide viewport and
                        // overview mode set above make it open fitted to the screen width.
                        String html = "<body style='margin:0;padding:0;' width='100%' height='100%' align='center' >"
                                + "<table width='100%' height='100%' align='center'>"
                                + "<tr width='100%' height='100%' align='center'>"
                                + "<td width='100%' height='100%' align='center'>"
                                + "<img src='"
                                + path
                                + "'"
                                + "/></td></tr></table></body>";
                        webview.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
                    }
                } else if (url.startsWith("write/") && (url.endsWith(".xls") || url.endsWith(".xlsx") || url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".pptx"))) {
                    System.out.println("xls,xlsx,doc,docx,pptx ");

                    // The web view stays visible but empty while an outside app opens the
                    // document.
                    webview.setVisibility(View.VISIBLE);
                    iv_view.setVisibility(View.GONE);
                    rl_view.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // filePath and url are joined with no separator, so FILEPATH must end with
                        // one for the file to resolve.
                        intent.setDataAndType(Uri.fromFile(new File(filePath.toString() + url.toString())),
                                mimetype);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Thrown when no installed app handles this MIME type.
                        Toast.makeText(getActivity(), "You don't have supported Document viewer application in your device",
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any failure while choosing or loading content is only printed; the view is still
                // branded and returned.
                e.printStackTrace();
            }
        }
        branding(view);
        return view;
    }


    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Runs for the first load and for links tapped in the page; returning true after
            // loadUrl keeps every navigation inside this WebView.
            progressView.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void branding(View view) {
        EventBranding ev = UtilClass.getInstance().currentevents.Branding;
        View blueTop = view.findViewById(R.id.include_header);
        // The header takes the current event's top bar colour.
        blueTop.setBackgroundColor(ev.getTopBar());
        final ImageView btn_sliding=(ImageView) view.findViewById(R.id.btn_sliding);
        btn_sliding.setVisibility(View.VISIBLE);
        btn_sliding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MainSliding_Activity) PosterWeb_Fragment.this.getActivity()).sm.toggle();
            }
        });
    }
}
