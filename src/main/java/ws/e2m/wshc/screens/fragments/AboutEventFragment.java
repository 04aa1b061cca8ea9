/*
 * Shows the About Event menu, whose three rows each open a fresh highlights, venue or local info
 * fragment through UtilClass.startFragment. branding colours the header and the three labels from
 * the current event's EventBranding. It also wires the sliding-menu button to the hosting
 * MainSliding_Activity. onCreateView calls branding last because branding uses the text views that
 * are looked up earlier in the same method.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

/**
 * As a ChangeBrand, this fragment provides branding(View), which applies the event's colours to an
 * inflated view.
 */
public class AboutEventFragment extends Fragment implements ChangeBrand {

	RelativeLayout rl_highlight,rl_venue,rl_localinfo;
	TextView tv1,tv2,tv3;
	UtilClass util=UtilClass.getInstance();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.about_event, container, false);

		((TextView)view.findViewById(R.id.txt_topHeading)).setText("About Event");

		rl_highlight = (RelativeLayout) view.findViewById(R.id.rl_highlight);
		rl_venue = (RelativeLayout) view.findViewById(R.id.rl_venue);
		rl_localinfo = (RelativeLayout) view.findViewById(R.id.rl_localinfo);

		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv2 = (TextView) view.findViewById(R.id.tv2);
		tv3 = (TextView) view.findViewById(R.id.tv3);
		

		rl_highlight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click builds a new fragment instance and hands it to
				// UtilClass.startFragment along with this fragment.
				UtilClass.getInstance().startFragment(AboutEventFragment.this,new HighlightsFragment());
			}
		});
		
		rl_venue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				UtilClass.getInstance().startFragment(AboutEventFragment.this,new VenueFragment());
				
			}
		});
		
		rl_localinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				UtilClass.getInstance().startFragment(AboutEventFragment.this,new LocalInfoFragment());
				
			}
		});
		
		
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {

		EventBranding ev=util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		// All three labels take the colour that EventBranding returns for the "ff" key.
		tv1.setTextColor(ev.getFont("ff"));
		tv2.setTextColor(ev.getFont("ff"));
		tv3.setTextColor(ev.getFont("ff"));

		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
	
		// The click casts the host to MainSliding_Activity and calls toggle on its sm field, so
		// this fragment only works inside that activity.
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});

	}

}
