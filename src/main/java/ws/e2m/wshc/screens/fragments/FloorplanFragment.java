/*
 * Shows one floor map image from local storage inside a WebView. onCreateView picks floorID from
 * the FLOORID argument, falling back to the first floor's InstanceID. createView then finds the
 * FloorMap with that ID, puts its FloorName in the sub header and loads a small HTML page that
 * centres the image file with zoom enabled. branding colours the header and sub header and wires
 * the sliding menu button, which assumes the host is MainSliding_Activity.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.FloorMap;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

@SuppressLint("NewApi")
public class FloorplanFragment extends Fragment implements ChangeBrand {
	WebView touchImageView;
	UtilClass util = UtilClass.getInstance();  
	String floorID="";
	private Button btn_back;

	private TextView topHeading;
	private TextView txtSubHeader;
	public FloorplanFragment() {
	}

	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	 {
		 View view = inflater.inflate(R.layout.floorplan, container,false);
		 topHeading = (TextView)view.findViewById(R.id.txt_topHeading);
		 topHeading.setText("Floor Map");
		 ((MainSliding_Activity) getActivity()).sm.setTouchModeAbove(2);			
		 // The map shown is the tapped floor's FLOORID, else the first entry of listFloormap. An
		 // empty list leaves floorID at its default.
		 if (util.currentevents.listFloormap.size()>0)
		 {
			 FloorMap fm = util.currentevents.listFloormap.get(0);
			 // getString with a default covers a missing key: with no FLOORID, or no arguments at
			 // all, the first floor's InstanceID is used.
			 floorID = getArguments() != null ? getArguments().getString("FLOORID", fm.InstanceID) : fm.InstanceID;
		 }
		 
		 txtSubHeader = (TextView)view.findViewById(R.id.txt_subHeader);
		touchImageView=(WebView) view.findViewById(R.id.idlogo3);
	
		createView(view);
		branding(view);				     
				return view;	
	
	 }
	
void createView(View view) {
	// Nothing is drawn once the fragment is detached, and nothing is drawn if no floor map has an
	// InstanceID equal to floorID; the sub header then keeps its layout text.
	if (getActivity()!=null) {
		FloorMap floorMap = null;
		for (FloorMap fmp : util.currentevents.listFloormap) {
			if (floorID.equals(fmp.InstanceID)) {
				floorMap = fmp;
				break;
			}
		}
		if (floorMap!=null) {
			String path = "file:///"+util.pathLoc+util.currentevents.EventID+"/6_"+floorMap.InstanceID+".png";
			
			txtSubHeader.setText(floorMap.FloorName);
		
			if (path!=null && path.length()>0) {

				try {
					// Overview mode with a wide viewport starts the page zoomed out to fit the
					// view, and the built-in controls let the user zoom in.
					touchImageView.getSettings().setLoadWithOverviewMode(true);
					touchImageView.getSettings().setUseWideViewPort(true);
					touchImageView.getSettings().setBuiltInZoomControls(true);
					touchImageView.setVerticalScrollBarEnabled(false);
					touchImageView.setHorizontalScrollBarEnabled(false);
					touchImageView.setScrollbarFadingEnabled(false);
					touchImageView.setScrollContainer(false);
					touchImageView.setClickable(true);
					// A transparent background lets the layout behind the WebView show around the
					// image.
					touchImageView.setBackgroundColor(Color.parseColor("#00000000"));
					if (path!=null && path.length()>0) {
						// Centre the floor map image in a full-size table
						String html = "<body style='margin:0;padding:0;' width='100%' height='100%' align='center' >" +
								"<table width='100%' height='100%' align='center'><tr width='100%' height='100%' align='center'>" +
								"<td width='100%' height='100%' align='center'>" +
								"<img src='"+path+"'/>" +
								"</td></tr></table></body>";
	                    // The image src is an absolute file URL, so the page does not depend on
	                    // the empty base URL.
	                    touchImageView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
	                    
					}
                    
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
	/**
	 * Uses the event branding's header bar colour for the sub header and its top bar colour for
	 * the header.
	 */
	@Override
	public void branding(View view) {
		EventBranding ev=util.currentevents.Branding;
	 	view.findViewById(R.id.include_sub_header).setBackgroundColor(ev.getHeaderBar());
	 	view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		

		 
		 ImageView sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		 sliding.setVisibility(View.VISIBLE);
		 sliding.setOnClickListener(new View.OnClickListener() {
		 
			 public void onClick(View v) {
				 	((MainSliding_Activity) getActivity()).sm.toggle();	
				 }
		 });
	}
}
