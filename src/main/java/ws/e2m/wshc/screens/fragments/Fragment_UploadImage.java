/*
 * Shows the first screen of the photo upload flow: instruction text rendered from an HTML string
 * resource, a header with its right button hidden, and a begin control. Tapping that control opens
 * Fragment_DialogImage as a dialog tagged PICDIG when a network is available, or shows a
 * no-network toast otherwise. branding colours the header from the current event, sends a screen
 * view and wires the sliding-menu button.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class Fragment_UploadImage extends Fragment implements ChangeBrand {

	UtilClass util = UtilClass.getInstance();
	private TextView txt_topHeading;
	private MainSliding_Activity myactivity;
	private ImageView btn_right;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		myactivity = (MainSliding_Activity) getActivity();

		UtilClass.logHeap();
		View v = inflater.inflate(R.layout.uploadimage, container, false);
		txt_topHeading = (TextView) v.findViewById(R.id.txt_topHeading);

		((MainSliding_Activity) getActivity()).sm.setTouchModeAbove(1);

		btn_right = (ImageView) v.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);

		txt_topHeading.setText("Upload image");

		((TextView) v.findViewById(R.id.upld_txt)).setText(Html
				.fromHtml(getString(R.string.uplddig)));

		v.findViewById(R.id.upld_bgn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The network check comes first, so the picture dialog is not opened while
						// offline.
						if(UtilClass.isNetworkAvailable(myactivity))
						{
						FragmentManager fm1 = myactivity.getSupportFragmentManager();
						Fragment_DialogImage df;
						df = new Fragment_DialogImage();
						// The PICDIG tag lets the dialog be found again through the same
						// FragmentManager.
						df.show(fm1, "PICDIG");
						}
						else
							Toast.makeText(myactivity, R.string.nonet, 1).show();
						
					}
				});

		branding(v);
		return v;
	}
	
	/*!
	 * @method branding
	 * @param view
	 * @abstract This method sets the topbar colour from the event Branding object, sends a screen view
	 * and sets up the sliding menu button
	 * 
	 */
	@Override
	public void branding(View view) {
		EventBranding ev =util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		// Send a screen view.
		MyApplication.getGaTracker().set("&el", "Upload Photos Begins");
		// The label is set first, so the screen view sent here carries Upload Photos Begins.
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}

}
