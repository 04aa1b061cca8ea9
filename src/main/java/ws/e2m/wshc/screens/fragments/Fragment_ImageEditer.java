/*
 * Lets the user rotate, flip and crop the picture kept in the shared static ImageTransform.thePic,
 * then passes the cropped result to Fragment_ImageFilter. onResume fills thePic, either with the
 * copy saved by onPause or by decoding ImageTransform.picUri, builds the displayed bitmap bmp from
 * it and releases thePic. Each rotate or flip click builds a new thePic from bmp and then rebuilds
 * bmp from that thePic. onPause saves bmp back into thePic when thePic is empty. "Next" runs
 * CropAsyn, which crops the image view's drawing cache to the overlay frame, stores the result in
 * thePic and opens the filter screen.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Image.util.ImageTransform;
import com.google.analytics.tracking.android.MapBuilder;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.uielements.CropFrameOverlay;
import ws.e2m.wshc.uielements.TouchImageView;
import ws.e2m.wshc.utils.UtilClass;

@SuppressLint("ValidFragment")
public class Fragment_ImageEditer extends Fragment implements ChangeBrand {

	private int page;
	private TouchImageView imgvwHolder;
	private Bitmap bmp;
	private Button btn_right;
	private TextView txt_topHeading;
	private CropFrameOverlay cp_img;
	boolean box_moving, fliph, flipv;
	/**
	 * Fixed step passed to rotateImage on every press, so each press rotates the current bmp once
	 * more by the same amount.
	 */
	int angle = 90;
	MainSliding_Activity mainActivity;
	String s;
	UtilClass util = UtilClass.getInstance();

	public Fragment_ImageEditer(int page) {
		this.page = page;
		fliph = false;
		flipv = false;
	}

	public Fragment_ImageEditer() {
	}

	

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.imgmanupulation, container, false);
		imgvwHolder = (TouchImageView) v.findViewById(R.id.imgvw_holderPhotoEdit);
		cp_img = (CropFrameOverlay) v.findViewById(R.id.cp_img);

		mainActivity = (MainSliding_Activity) getActivity();

		UtilClass.logHeap();
		txt_topHeading = (TextView) v.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(R.string.adjust);

		((MainSliding_Activity) getActivity()).sm.setTouchModeAbove(2);

		btn_right = (Button) v.findViewById(R.id.btn_right);
		btn_right.setVisibility(0);
		btn_right.setBackgroundResource(R.drawable.next_button);
		btn_right.setTextColor(Color.WHITE);
		btn_right.setText("Next");

		// Releases whatever thePic an earlier screen left behind; when thePic is null the
		// NullPointerException is absorbed by the empty catch.
		try {
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;

		} catch (Exception e) {
		}
		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new CropAsyn(mainActivity).execute();
				UtilClass.logHeap();
			}
		});

		v.findViewById(R.id.include_adjust).setVisibility(0);

		v.findViewById(R.id.rotate).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing happens until onResume has produced bmp.
				if (bmp != null) {

					if (ImageTransform.thePic != null) {
						if (!ImageTransform.thePic.isRecycled()) {
							ImageTransform.thePic.recycle();
							ImageTransform.thePic = null;
						}

					}

					// The new thePic is built from bmp, so bmp can be recycled only after this
					// call returns.
					ImageTransform.thePic = ImageTransform.rotateImage(angle,
							bmp, ImageTransform.thePic);

					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
						bmp = null;
					}

					// bmp is rebuilt from the transformed thePic, so the next rotate or flip
					// starts from this result.
					bmp = ImageTransform.createNewBitmap(mainActivity,
							ImageTransform.thePic);
					imgvwHolder.setImageBitmap(bmp);
				}

			}
		});

		v.findViewById(R.id.flip_horz).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bmp != null) {

					if (ImageTransform.thePic != null) {
						if (!ImageTransform.thePic.isRecycled()) {
							ImageTransform.thePic.recycle();
							ImageTransform.thePic = null;
						}

					}

					// Same sequence as rotate: release thePic, transform bmp into a new thePic,
					// then rebuild bmp from it.
					ImageTransform.thePic = ImageTransform.FlipHImage(bmp,
							ImageTransform.thePic);
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
						bmp = null;
					}

					bmp = ImageTransform.createNewBitmap(mainActivity,
							ImageTransform.thePic);
					imgvwHolder.setImageBitmap(bmp);
				}

			}
		});

		v.findViewById(R.id.flip_vert).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bmp != null) {

					if (ImageTransform.thePic != null) {
						if (!ImageTransform.thePic.isRecycled()) {
							ImageTransform.thePic.recycle();
							ImageTransform.thePic = null;
						}

					}

					// Same sequence as rotate, using the vertical flip.
					ImageTransform.thePic = ImageTransform.FlipVImage(bmp,
							ImageTransform.thePic);

					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
						bmp = null;
					}

					bmp = ImageTransform.createNewBitmap(mainActivity,
							ImageTransform.thePic);
					imgvwHolder.setImageBitmap(bmp);
				}

			}
		});

		// Box movement starts disabled; onResume resets it to disabled as well.
		box_moving = false;

		v.findViewById(R.id.move_box).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bmp != null && cp_img != null) {

					if (!box_moving) {
						cp_img.setAllowMovingCropBox(true);
						Toast.makeText(getActivity(),
								"Crop Box movement enabled.", Toast.LENGTH_LONG)
								.show();

					} else {
						cp_img.setAllowMovingCropBox(false);
						Toast.makeText(getActivity(),
								"Crop Box movement disabled.",
								Toast.LENGTH_LONG).show();
					}

				}

				// The flag flips on every click, including clicks where the guard above skips the
				// overlay call.
				box_moving = !box_moving ? true : false;
			}
		});

		UtilClass.logHeap();
		branding(v);
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Keeps the image across the pause only when nothing else is held in thePic, so the next
		// onResume reuses this copy instead of decoding picUri.
		if (ImageTransform.thePic == null && bmp != null) {
			ImageTransform.thePic = ImageTransform.createNewBitmap(
					mainActivity, bmp, bmp.getWidth(), bmp.getHeight());
		}

		try {
			// The view is cleared before bmp is recycled so it is not left showing a recycled
			// bitmap; a null bmp throws and is absorbed by the catch.
			imgvwHolder.setImageDrawable(null);

			bmp.recycle();
			bmp = null;
		} catch (Exception e) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		box_moving = false;
		
		// thePic is released here only while bmp still holds the image; otherwise it holds the
		// image saved by onPause and is reused below instead of decoding picUri again.
		try{
			if (bmp != null) {
				ImageTransform.thePic.recycle();
				ImageTransform.thePic = null;
			}
		}catch(Exception e){}
		
		try {
		
		
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of 4, so a 1000×1000 image takes about
			// 2,000,000 bytes rather than 4,000,000.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			UtilClass.getInstance();
			UtilClass.logHeap();
			// Decodes only when onPause left nothing in thePic; a failed decode is printed, thePic
			// stays null and the block below is skipped.
			if(ImageTransform.thePic==null)
			ImageTransform.thePic = BitmapFactory.decodeStream(
					mainActivity.getContentResolver().openInputStream(
							ImageTransform.picUri), new Rect(), opt);
		

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ImageTransform.thePic != null) {

			// The two-argument createNewBitmap is used only when both dimensions exceed the
			// ImageTransform limits; an image wider but not taller than the limits takes the else
			// branch with its own size.
			if (ImageTransform.thePic.getWidth() > ImageTransform.Width
					&& ImageTransform.thePic.getHeight() > ImageTransform.Height) {
				bmp = ImageTransform.createNewBitmap(mainActivity,
						ImageTransform.thePic);

			} else {

				bmp = ImageTransform.createNewBitmap(mainActivity,
						ImageTransform.thePic, ImageTransform.thePic.getWidth(),
						ImageTransform.thePic.getHeight());
			}

			// After the copy, only bmp holds the image until a transform or onPause writes thePic
			// again.
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;
			imgvwHolder.setImageBitmap(bmp);

		}

	}

	// Crops the shown image to the crop frame, then opens the filter screen.
	private class CropAsyn extends AsyncTask<Void, Void, Void> {
		ProgressDialog dia;

		/**
		 * Runs on the UI thread inside the click handler, so the caches are enabled and the
		 * blocking dialog is shown before execute starts the background work.
		 */
		public CropAsyn(Context c) {
			imgvwHolder.buildDrawingCache(true);
			imgvwHolder.setDrawingCacheEnabled(true);
			cp_img.buildDrawingCache(true);
			cp_img.setDrawingCacheEnabled(true);
			dia = new ProgressDialog(c);
			dia.setCancelable(false);
			dia.setMessage("Loading....");
			dia.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Caches are turned off again and the filter screen opens even when the crop failed,
			// in which case thePic keeps its earlier value.
			dia.dismiss();
			imgvwHolder.buildDrawingCache(false);
			imgvwHolder.setDrawingCacheEnabled(false);
			cp_img.buildDrawingCache(false);
			cp_img.setDrawingCacheEnabled(false);

			util.startFragment(mainActivity, new Fragment_ImageFilter(1));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Combines the image view and overlay snapshots with the static CropFrameOverlay
				// frame size into the cropped picture.
				Bitmap b1 = imgvwHolder.getDrawingCache(true);
				Bitmap b2 = cp_img.getDrawingCache(true);
				ImageTransform.thePic = ImageTransform.cropImageVer2(b1, b2,
						CropFrameOverlay.width, CropFrameOverlay.height);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Colours the header from the current event's branding, records an "Adjust Image" app view and
	 * makes the header button open or close the sliding menu.
	 */
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(
				ev.getTopBar());

		MyApplication.getGaTracker().set("&el", "Adjust Image");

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
