/*
 * Shows one item chosen by the fragment arguments. An http(s) URL loads in the embedded WebView. A
 * server-relative "write/" image path loads into an ImageView. A "write/" Office document goes to
 * an external viewer through an ACTION_VIEW intent. onCreateView reads the arguments, picks the
 * branch and then calls branding, which colours the header and picks the header button from the
 * CAMEFROM argument and whether the device is a tablet. The inner WebViewClient shows the shared
 * progress view while a page loads and hides it once the page finishes.
 */
package ws.e2m.wshc.screens.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

/**
 * branding is the ChangeBrand callback; onCreateView also calls it once on the freshly inflated
 * view.
 */
public class WebFragment extends Fragment implements ChangeBrand {

    private View progressView;
    private TextView topHeading;
    /**
     * Set from CAMEFROM and compared case-insensitively against "SPONSORS", "RESOURCE" and "Vote";
     * it stays empty when the argument is absent.
     */
    String comingFrom = "";

    private ImageView iv_view;
    RelativeLayout rl_view;
    ImageLoader imageLoader;
    /**
     * Either an absolute http(s) address or a path starting with "write/" that is appended to
     * UtilClass.BaseURL.
     */
    String url = "";
    private UtilClass util = UtilClass.getInstance();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.web, container, false);
        progressView = view1.findViewById(R.id.loading);
        topHeading = (TextView) view1.findViewById(R.id.txt_topHeading);
        WebView webview = (WebView) view1.findViewById(R.id.webview);
        iv_view = (ImageView) view1.findViewById(R.id.iv_view);
        rl_view = (RelativeLayout) view1.findViewById(R.id.rl_view);

        // Default state before the arguments are read: only the WebView is visible. So a missing
        // URL, or one matching no branch, leaves the WebView showing with nothing loaded.
        webview.setVisibility(View.VISIBLE);
        iv_view.setVisibility(View.GONE);
        rl_view.setVisibility(View.GONE);

        imageLoader = new ImageLoader(getActivity());


        MyWebViewClient mWebClient = new MyWebViewClient();
        // Zoom and JavaScript are set and the client is attached before any load, so
        // onPageFinished can hide the progress view on the first page.
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setWebViewClient(mWebClient);
        webview.getSettings().setJavaScriptEnabled(true);

        webview.getSettings().setSupportZoom(true);


        // Fixed mobile user agent, sent with every request from this WebView.
        webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments Bundle; each key inside it is optional.
        Bundle bnd = getArguments();


        if (bnd.containsKey("CAMEFROM") && bnd.getString("CAMEFROM") != null) {
            comingFrom = bnd.getString("CAMEFROM");
        }
        if (bnd.containsKey("TITLE") && bnd.getString("TITLE") != null) {
            topHeading.setText(bnd.getString("TITLE"));
        }
        if (bnd.containsKey("URL") && bnd.getString("URL") != null) {
            url = bnd.getString("URL");


            System.out.println("url: " + url);

            MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));

            // Branches are tested in order and matching is case-sensitive, so "write/photo.PNG"
            // matches none. Only the http(s) branch leaves the progress view to the client; every
            // other branch hides it at once.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webview.setVisibility(View.VISIBLE);
                iv_view.setVisibility(View.GONE);
                rl_view.setVisibility(View.GONE);
                System.out.println("website ");
                // Calling the client's override directly shows the progress view and loads the
                // URL, the same path that later link clicks take.
                mWebClient.shouldOverrideUrlLoading(webview, bnd.getString("URL"));

            } else if (url.startsWith("write/") && (url.endsWith(".bmp") || url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png") || url.endsWith(".tiff"))) {
                // A relative image path such as "write/logo.png" is fetched from UtilClass.BaseURL
                // + "write/logo.png" and shown in the image container in place of the WebView.
                webview.setVisibility(View.GONE);
                rl_view.setVisibility(View.VISIBLE);
                iv_view.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                System.out.println("Image ");

                imageLoader.DisplayImage(UtilClass.BaseURL + url, iv_view);

            }


            else if (url.startsWith("write/") && url.endsWith(".pptx")) {
                System.out.println("pptx ");
                webview.setVisibility(View.VISIBLE);
                iv_view.setVisibility(View.GONE);
                rl_view.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                // The pptx, xls and doc/docx branches differ only in MIME type. Each opens the
                // absolute URL in another app, and startActivityOrToast shows the long toast when
                // no app handles it. The fragment itself keeps an empty WebView.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(UtilClass.BaseURL + url), "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                UtilClass.startActivityOrToast(getActivity(), intent, "You don't have supported Document viewer application in your device", Toast.LENGTH_LONG);

            }


            else if (url.startsWith("write/") && url.endsWith(".xls")) {
                System.out.println("xls ");
                webview.setVisibility(View.VISIBLE);
                iv_view.setVisibility(View.GONE);
                rl_view.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(UtilClass.BaseURL + url), "application/vnd.ms-excel");

                UtilClass.startActivityOrToast(getActivity(), intent, "You don't have supported Document viewer application in your device", Toast.LENGTH_LONG);
            } else if (url.startsWith("write/") && (url.endsWith(".doc") || url.endsWith(".docx"))) {
                System.out.println("document ");
                webview.setVisibility(View.VISIBLE);
                iv_view.setVisibility(View.GONE);
                rl_view.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                // Both ".doc" and ".docx" reach here; this inner check picks the Word MIME type,
                // so "write/a.docx" gets the wordprocessingml type.
                if (url.endsWith(".doc")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(UtilClass.BaseURL + url), "application/msword");
                    UtilClass.startActivityOrToast(getActivity(), intent, "You don't have supported Document viewer application in your device", Toast.LENGTH_LONG);
                } else if (url.endsWith(".docx")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(UtilClass.BaseURL + url), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                    UtilClass.startActivityOrToast(getActivity(), intent, "You don't have supported Document viewer application in your device", Toast.LENGTH_LONG);
                }
            }
        }

        // Must run after comingFrom is set from the arguments, because branding reads it.
        branding(view1);

        return view1;

    }

    @Override
    public void branding(View v) {
        // The header colour comes from the current event's branding in the UtilClass singleton,
        // which must already be loaded when this view is created.
        EventBranding ev = UtilClass.getInstance().currentevents.Branding;
        v.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

        System.out.println("comingFrom::::" + comingFrom);

        ImageView btn_sliding = ((ImageView) v.findViewById(R.id.btn_sliding));
        Button btn_right = ((Button) v.findViewById(R.id.btn_right_toggle));

        // On phones one of the first two branches always matches: a SPONSORS source fails the
        // first test and passes the second. The sliding button then toggles the menu of the host,
        // which must be a MainSliding_Activity or the click throws ClassCastException.
        if (!comingFrom.equalsIgnoreCase("SPONSORS") && !UtilClass.getInstance().isTablet) {
            btn_sliding.setVisibility(View.VISIBLE);
            btn_sliding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainSliding_Activity) getActivity()).sm.toggle();
                }
            });
        } else if (!comingFrom.equalsIgnoreCase("RESOURCE") && !UtilClass.getInstance().isTablet) {
            btn_sliding.setVisibility(View.VISIBLE);
            btn_sliding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainSliding_Activity) getActivity()).sm.toggle();
                }
            });
        } else if (!UtilClass.getInstance().isTablet) {
            btn_sliding.setVisibility(View.VISIBLE);
            btn_sliding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainSliding_Activity) getActivity()).sm.toggle();
                }
            });
        } else if (comingFrom.equalsIgnoreCase("Vote")) {
            // Reached only on tablets. A Vote source gets a white "Done" button that acts as back;
            // other tablet sources get neither button from this method.
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText("Done");
            btn_right.setTextColor(getResources().getColorStateList(R.color.white));
            btn_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancel_icon));
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainSliding_Activity) getActivity()).onBackPressed();
                }
            });
        }

    }

    /**
     * Non-static inner class so it can reach the enclosing fragment's progressView.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl keeps every navigation inside this WebView rather than
            // in an external browser.
            progressView.setVisibility(View.VISIBLE);

            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the progress view shown by shouldOverrideUrlLoading, including for the first
            // load started in onCreateView.
            progressView.setVisibility(View.GONE);
        }
    }

}
