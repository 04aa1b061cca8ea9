/*
 * Shows a picture taken from the static ImageTransform.thePic holder, lets the user lay one of
 * three drawable frames over it or return to the plain picture, and uploads the result as a PNG in
 * a multipart POST. The base picture lives in bmp, while thePic carries the shown or pending
 * picture between lifecycle steps: onPause copies bmp into thePic, and onCreateView and onResume
 * copy thePic back into bmp and then recycle and clear it. The Upload button's ProgressThreadClass
 * saves and posts thePic in doinBackground. Its onPostExecute then toasts the server text,
 * switches to the current tab's first fragment and recycles both bitmaps.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Image.util.ImageTransform;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.uielements.CropFrameOverlay;
import ws.e2m.wshc.uielements.TouchImageView;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

@SuppressLint("ValidFragment")
public class Fragment_ImageTemplate extends Fragment implements ChangeBrand {
	/**
	 * Preview that shows either bmp or a framed picture held in thePic.
	 */
	private ImageView mainimg;
	private TextView txt_topHeading;
	MainSliding_Activity mainActivity;
	/**
	 * Base picture that every frame is merged onto; the filter handlers never reassign it, so
	 * choosing frame 2 after frame 1 gives bmp plus frame 2 only, not both frames.
	 */
	private Bitmap bmp;
	private CropFrameOverlay cp_img;
	UtilClass util = UtilClass.getInstance();
	private TouchImageView imgvwHolder;
	private int page;
	String s;
	public Fragment_ImageTemplate(int page) {
		this.bmp = bmp;
	}

	public Fragment_ImageTemplate() {
	}

	/*! @method onPause
	 * @discussion This method is called when any fragment is paused and during this screen's bitmap is 
	 * stores in ImageTransform singleton holder upon which successive operations are performed depending on 
	 * user input
	 */
	@Override
	public void onPause() {
		// A copy of bmp, not the framed preview, goes into thePic, so a frame chosen before
		// pausing is replaced and onResume shows the plain picture; the empty catch leaves thePic
		// as it was if the copy throws.
		super.onPause();
		try {
			if(bmp!=null)
			{
				ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity,
						bmp);

				mainimg.setImageDrawable(null);
				UtilClass.getInstance().logHeap();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// bmp is rebuilt from thePic through createNewBitmap before thePic is recycled; recycling
		// first would leave nothing to copy from, and clearing thePic makes a later upload rebuild
		// it from bmp.
		if (ImageTransform.thePic != null) {
			bmp = ImageTransform.createNewBitmap(mainActivity,
					ImageTransform.thePic);
			ImageTransform.thePic.recycle();
  		    ImageTransform.thePic = null;
		    mainimg.setImageBitmap(bmp);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.imgtemplate, container, false);
		mainimg = (ImageView)v.findViewById(R.id.mainimg);
		mainActivity= (MainSliding_Activity)getActivity();
		txt_topHeading = (TextView) v.findViewById(R.id.txt_topHeading);

		txt_topHeading.setText(getString(R.string.template));
		((MainSliding_Activity) getActivity()).sm.setTouchModeAbove(2);

		// The shared header's right button is reused as the Upload action.
		btn_right = (Button) v.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.next_button);
		btn_right.setTextColor(Color.WHITE);
		btn_right.setText("Upload");
		UtilClass.getInstance().logHeap();

		// Same hand-over as onResume; if no picture is waiting in thePic, bmp stays null and the
		// three filter handlers do nothing.
		if (ImageTransform.thePic != null) {
			bmp = ImageTransform.createNewBitmap(mainActivity,
					ImageTransform.thePic);
			ImageTransform.thePic.recycle();
			ImageTransform.thePic=null;
			mainimg.setImageBitmap(bmp);

		} 
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				

				new ProgressThreadClass(mainActivity) {

					// resp starts empty. The toast shows whatever text resp holds when
					// onPostExecute runs.
					String resp ="";
					@Override
					public void onPostExecute() {
						Toast.makeText(mainActivity, resp,
								Toast.LENGTH_LONG).show();
						System.out.println("resp: "+resp);
						// After the toast, the tab's first fragment is shown and both bitmaps are
						// released even when the upload failed; a null bmp only raises an
						// exception that the empty catch swallows.
						util.setFirstFragment(mainActivity, MainSliding_Activity.mTabHost.getCurrentTabTag());
						
						try {
							if (ImageTransform.thePic != null) {
								ImageTransform.thePic.recycle();
								ImageTransform.thePic=null;
							}
						} catch (Exception e) {
						}
						try {
							bmp.recycle();
							bmp=null;
						} catch (Exception e) {
						}
					}

					@Override
					public void doinBackground() {
						// With no frame chosen, thePic is null here, so a copy of bmp is uploaded;
						// otherwise the framed picture already in thePic is sent.
						if(ImageTransform.thePic==null)
						{
							
							ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity,
									bmp);
						}
						
						// A null file means the save failed, so the upload is skipped and resp
						// stays empty, giving a toast with no text.
						File file =saveBitmaptoFile(ImageTransform.thePic);
						if(file!=null){
							if (file.isFile() && file.exists()) {
								resp=uploadFileToserver(file);
								// Only this exact server text, ignoring case, counts as success
								// and triggers the analytics event; any other reply, including the
								// empty string from a failed request, is just shown in the toast.
								if(resp.equalsIgnoreCase("Image uploaded successfully."))
								{
									// Send a screen view.
									
									MyApplication.getGaTracker().set("&el", "Image uploading successfull");
									MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
								}
							
							}
						}
					}

				};
			}
		});
		
		v.findViewById(R.id.include_template).setVisibility(View.VISIBLE);
		(v.findViewById(R.id.filter_0)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
					// Frame 0 resets the choice: thePic becomes a copy of bmp with no overlay, and
					// that is what a later upload sends.
					if(bmp!=null){
					ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity,bmp);
					mainimg.setImageBitmap(ImageTransform.thePic);
					UtilClass.getInstance().logHeap();
					}
			}
		});
		
		(v.findViewById(R.id.filter_1)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
					if(bmp!=null){
					// Each frame handler decodes its drawable on every click, merges it with bmp
					// and stores the result in thePic, which both the preview and the upload then
					// use.
					ImageTransform.thePic = ImageTransform.meargeBitmap(mainActivity,BitmapFactory.decodeResource(getResources(), R.drawable.image1),bmp);
					mainimg.setImageBitmap(ImageTransform.thePic);
					UtilClass.getInstance().logHeap();
					}
			}
		});
		
		(v.findViewById(R.id.filter_2)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
					if(bmp!=null){
					ImageTransform.thePic = ImageTransform.meargeBitmap(mainActivity,BitmapFactory.decodeResource(getResources(), R.drawable.image2),bmp);
					mainimg.setImageBitmap(ImageTransform.thePic);
					UtilClass.getInstance().logHeap();
					}
			}
		});
		
		(v.findViewById(R.id.filter_3)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
					if(bmp!=null){
					ImageTransform.thePic = ImageTransform.meargeBitmap(mainActivity,BitmapFactory.decodeResource(getResources(), R.drawable.image3),bmp);
					mainimg.setImageBitmap(ImageTransform.thePic);
					UtilClass.getInstance().logHeap();
					}
			}
		});

		// Sends the Choose Template screen view each time the view is built.
		branding(v);
		return v;
	}
	
	/** 
	 * This method is used to upload the given file to the server.
	 * This method makes an apache multipart request to the server enclosing the file, its name and the event id in a POST request
	 * and returns the server's response.
	 *
	 * @returns response is string sent by the server
	 */
	public String uploadFileToserver(File file) {
		// Stays empty when the request throws or the reply has no entity, so the caller sees the
		// same empty result for a network error and an empty reply.
		String serverResponse = "";
		String urlServer = UtilClass.BaseURL + "e2mHandler/UploadImage.ashx";
		try {
			HttpClient httpclient = new DefaultHttpClient();

			String postURL = urlServer;

			HttpPost httppost = new HttpPost(postURL);

			long totalSize = file.length();
			FileBody bin = new FileBody(file);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// Three parts are sent: the file under uploadedFile, its bare name as FileName and the
			// current event's EventID.
			reqEntity.addPart("uploadedFile", bin);
			reqEntity.addPart("FileName", new StringBody(file.getName()));

			reqEntity
					.addPart("EventID", new StringBody(util.currentevents.EventID));

			// Setting MultipartEntity.

			httppost.setEntity(reqEntity);

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {

				// The whole body is read as text, which the caller compares with the success
				// message.
				serverResponse = EntityUtils.toString(resEntity);
				Log.i("RESPONSE", serverResponse);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return serverResponse;

	}

	/** 
	 * This method saves the bitmap passed as argument as file in user's external storage
	 *
	 * @param bm as Bitmap
	 * 
	 * @return the saved file as file object
	 */
	public File saveBitmaptoFile(Bitmap bm) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		// The name is UtilClass.E2M_Capture followed by the current milliseconds, so at 12345 ms
		// the file becomes E2M_Capture plus "12345.png", and saves made in different milliseconds
		// get different names.
		String filename = UtilClass.E2M_Capture + System.currentTimeMillis();
		File f = new File(filename + ".png");
		if (f.exists()) {
			f.delete();
		}
		// The file is written at the root of external storage.
		File file = new File(extStorageDirectory, filename + ".png");
		OutputStream outStream;
		try {
			outStream = new FileOutputStream(file);
			// PNG is lossless, so compress ignores the quality value 100.
			bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null bitmap, yields null, which doinBackground checks
			// before uploading.
			file = null;
		}
		return file;
	}
	/**
	 * Header button relabelled Upload in onCreateView; its click starts the save and post.
	 */
	private Button btn_right;
	/*!
	 * @method branding
	 * @param view
	 * @abstract This method sets the topbar colour from the event Branding object, sends a screen view
	 * and sets up the sliding menu button
	 * 
	 */
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		// The header colour comes from the current event's branding, so util.currentevents must be
		// set before this view is created.
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		// Send a screen view.
		
		MyApplication.getGaTracker().set("&el", "Choose Template");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		// The header's menu icon opens or closes the activity's sliding menu.
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}

}
