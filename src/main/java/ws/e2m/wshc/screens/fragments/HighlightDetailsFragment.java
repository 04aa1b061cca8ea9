/*
 * Shows one highlight of the current event: its title and an HTML description whose images load
 * through URLImageParser. The highlight ID comes from the Instanceid argument. A
 * ProgressThreadClass looks that ID up in util.currentevents.listHighlight and then calls
 * Initialize to fill the views. branding colours the header and title, reports a screen view
 * naming the highlight and wires the sliding-menu button when util.isTablet is false.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Highlight;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.URLImageParser;
import ws.e2m.wshc.utils.UtilClass;

public class HighlightDetailsFragment extends Fragment implements ChangeBrand{
	TextView tv_name;
	TextView webview;
	UtilClass util = UtilClass.getInstance();
	ProgressThreadClass prog_thread;
	/**
	 * Stays empty when the argument is missing or null, so no highlight matches unless one has an
	 * empty Instanceid.
	 */
	private String highlightID = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Holds the first matching highlight after the lookup; it stays null when none match, and
	 * Initialize then leaves the views unchanged.
	 */
	Highlight thishighlight =null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.highlight_details, container,
				false);

		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("Instanceid")
				&& bundle.getString("Instanceid") != null) {
			highlightID = bundle.getString("Instanceid");
		}
	
		((TextView) view.findViewById(R.id.txt_topHeading)).setText("Details");

		tv_name = (TextView)view.findViewById(R.id.tv_name);
		webview = (TextView)view.findViewById(R.id.webview);

		// The lookup runs in doinBackground, and the views are filled by Initialize in
		// onPostExecute.
		prog_thread = new ProgressThreadClass(getActivity()) {
			
			@Override
			public void onPostExecute() {
				Initialize();
			}
			
			@Override
			public void doinBackground() {
				// Linear scan that stops at the first equal Instanceid, so later duplicates are
				// ignored.
				for(Highlight hg:util.currentevents.listHighlight)
				{
					if(hg.Instanceid.equals(highlightID))
					{
						thishighlight=hg;
						break;
					}
				}
			}
		};
		
		
		// branding must run after tv_name is bound above, because it sets that view's text colour.
		branding(view);
		
		return view;

	}

	private void Initialize() {
		if(thishighlight!=null)
		{
			tv_name.setText(thishighlight.Title);
			// The description is shown only when its plain text is non-blank; for example, "<p>
			// </p>" becomes empty after trim, and the view keeps its layout text.
			if (Html.fromHtml(thishighlight.Description).toString().trim().length() != 0) {
				URLImageParser p = new URLImageParser(webview, getActivity());
				Spanned htmlSpan = Html.fromHtml(thishighlight.Description, p, null);
				webview.setText(htmlSpan);
			}
		}
	}
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		tv_name.setTextColor(util.currentevents.Branding.getFont("ff"));
		// Send a screen view.
		MyApplication.getGaTracker().set("&cd", highlightID + " : Highlights");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// On tablets the sliding button keeps its layout visibility and gets no click handler.
		if (!util.isTablet) {
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MainSliding_Activity) getActivity()).sm.toggle();
				}
			});
		}
	}
}
