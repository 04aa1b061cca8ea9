/*
 * Shows the cropped picture from the shared ImageTransform.thePic and lets the user choose one of
 * six filters before opening Fragment_ImageTemplate. onCreateView and onResume build the displayed
 * bitmap bmp from thePic. Each filter tap replaces thePic with bmp filtered by that index, while
 * bmp itself stays unfiltered, so a second tap does not filter an already filtered image. onPause
 * copies bmp back into thePic.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Image.util.ImageTransform;
import com.google.analytics.tracking.android.MapBuilder;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

@SuppressLint("ValidFragment")
public class Fragment_ImageFilter extends Fragment implements ChangeBrand {

	private int page;
	private ImageView mainimg;
	private Bitmap bmp;
	
	private Button btn_right;
	private TextView txt_topHeading;
	MainSliding_Activity mainActivity;
	String s;
	UtilClass util = UtilClass.getInstance();

	public Fragment_ImageFilter(int page) {
		this.page = page;

	}

	public Fragment_ImageFilter() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View v = inflater.inflate(R.layout.imgtemplate, container, false);

		mainimg = (ImageView) v.findViewById(R.id.mainimg);

		mainActivity = (MainSliding_Activity) getActivity();

		txt_topHeading = (TextView) v.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getString(R.string.photo_color));

		((MainSliding_Activity) getActivity()).sm.setTouchModeAbove(2);

		btn_right = (Button) v.findViewById(R.id.btn_right);
		btn_right.setVisibility(0);
		btn_right.setBackgroundResource(R.drawable.next_button);
		btn_right.setTextColor(Color.WHITE);
		btn_right.setText("Next");

		UtilClass.getInstance();
		UtilClass.logHeap();
		// bmp stays null when no picture reaches this screen, and the previews are then built from
		// null.
		if(ImageTransform.thePic!=null){
		
			bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);

			mainimg.setImageBitmap(bmp);
		}

		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// bmp is pointed at the filtered thePic so the onPause that follows saves the
				// chosen filter, not the unfiltered image.
				bmp = ImageTransform.thePic;
				util.startFragment(mainActivity,
						new Fragment_ImageTemplate(2));
			}
		});

		v.findViewById(R.id.include_filter).setVisibility(0);
		// The filter strip is built in onPostExecute; the background step has no work.
		new ProgressThreadClass(mainActivity) {

			@Override
			public void onPostExecute() {
				showFilter(v);

			}

			@Override
			public void doinBackground() {

			}

		};
		branding(v);
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (bmp != null) {

				// thePic is overwritten with a copy of bmp so the picture survives until the
				// screen comes back.
				ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity,bmp);
				mainimg.setImageDrawable(null);

				UtilClass.getInstance();
				UtilClass.logHeap();
				
				
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Also runs right after onCreateView on first show, so bmp is built from thePic a second
		// time here.
		if(ImageTransform.thePic!=null){
		
		bmp= ImageTransform.createNewBitmap(mainActivity,ImageTransform.thePic);
		mainimg.setImageBitmap(bmp);
		}

	}

	// Adds one preview button per filter; the filter index is kept in the view tag.
	public void showFilter(View v) {
		LinearLayout lay_filter = (LinearLayout) v
				.findViewById(R.id.lay_filter);
		View convertView;

		// Indices 0 to 5 are passed directly to imagefilter for the previews, and the tapped index
		// is applied to the full image.
		for (int i = 0; i < 6; i++) {

			convertView = ((LayoutInflater) mainActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.btn_image, null);
			ImageView filter = (ImageView) convertView.findViewById(R.id.filter);
			filter.setImageBitmap(ImageTransform.imagefilter(bmp, i));
			lay_filter.addView(convertView, i);
			convertView.setTag(i + "");
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The previous filter result is released before the next one is built from the
					// same unfiltered bmp.
					if (ImageTransform.thePic != null) {
						if (!ImageTransform.thePic.isRecycled()) {
							ImageTransform.thePic.recycle();
							ImageTransform.thePic = null;
						}

					}

					try {
						// The tag holds the index as text; if parsing or filtering throws, thePic
						// falls back to the unfiltered bmp.
						Integer in = Integer.valueOf((String) v.getTag());
						ImageTransform.thePic = ImageTransform.imagefilter(bmp,
								in);
						mainimg.setImageBitmap(ImageTransform.thePic);
					} catch (Exception e) {
						ImageTransform.thePic = bmp;
						mainimg.setImageBitmap(ImageTransform.thePic);
					}

				}
			});

		}
	}
	
	/**
	 * Colours the header from the current event's branding, records a "Choose colour" app view and
	 * makes the header button open or close the sliding menu.
	 */
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());

		MyApplication.getGaTracker().set("&el", "Choose colour");

		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(0);
		btn_sliding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
