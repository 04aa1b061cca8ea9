package ws.e2m.wshc.screens.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import ws.e2m.wshc.R;
import ws.e2m.wshc.encoder.CaptureActivity;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Poster;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.PDFViewActivity;
import ws.e2m.wshc.utils.UtilClass;

public class PosterDownload_Fragment extends Fragment implements ChangeBrand {

	View view;
	private TextView txt_email, txt_twitter, txt_blog, txt_website,topHeading;
	UtilClass util = UtilClass.getInstance();
	String resultInitial = "";
	/**
	 * Written by DownloadFilesTask.doInBackground and read in its onPostExecute; it keeps its
	 * previous value when the scanned text is empty.
	 */
	String extension="";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.poster_download, container, false);
		createView();
		return view;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("onConfigurationChanged");

		// Runs createView again on the existing view, so the heading, scan listener and branding
		// are reapplied after a configuration change.
		createView();

	}

	private void createView() {
		// Guards against a detached fragment, since the scan listener and branding both use
		// getActivity().
		if (getActivity() != null) {
			
			topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
			topHeading.setText("Poster Download");
			
			
			view.findViewById(R.id.scan_btn).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((MainSliding_Activity) getActivity()).setCurrentFragment(PosterDownload_Fragment.this);
					Intent intent = new Intent(getActivity(),
							CaptureActivity.class);
					getActivity().startActivityForResult(intent, 361);

				}
			});

				branding(view);

		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled scan brings no intent or no "VAL" extra and is ignored.
		if (data == null || data.getStringExtra("VAL") == null) {
			return;
		}
		resultInitial = data.getStringExtra("VAL");

		System.out.println("poster onActivityResult: " + resultInitial);


        if(resultInitial.startsWith("http://")){
                  resultInitial = resultInitial.replace("http://", "");
          }

        if(resultInitial.startsWith("https://")){
                    resultInitial = resultInitial.replace("https://", "");
          }
		// Only result code 1 starts a download; any other code, such as Activity.RESULT_OK (-1),
		// leaves the scan unused, and requestCode is not checked.
		switch (resultCode) {
		case 1:
			System.out.println("Activity.RESULT_OK");
			DownloadFilesTask dTask = new DownloadFilesTask(resultInitial);
			dTask.execute();
			break;
        
		}
	}

	@Override
	public void branding(View view) {
		// change color for topbar
		EventBranding ev = util.currentevents.Branding;

		View include_header = view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(ev.getTopBar());

			ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
			btn_sliding.setVisibility(View.VISIBLE);
			btn_sliding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((MainSliding_Activity) getActivity()).sm.toggle();
				}
			});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Downloads Resource Files
	 * 
	 */
	private class DownloadFilesTask extends AsyncTask<String, Void, String> {

		/**
		 * resultFilePath stays "" when the scanned text is empty, and that is the value
		 * onPostExecute receives.
		 */
		String scannedResult = "", resultFilePath = "";
		private ProgressDialog dialog;
		
		public DownloadFilesTask(String scanned) {
			scannedResult = scanned;
			
			
		}

		// can use UI thread here
		protected void onPreExecute() {

			 // Not cancelable, so the user waits until onPostExecute dismisses it.
			 this.dialog = new ProgressDialog(getActivity());
		     this.dialog.setMessage("Downloading poster, please wait...");
		     dialog.setCanceledOnTouchOutside(false);
		     dialog.setCancelable(false);
		     dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		protected String doInBackground(String... params) {
			
			if(scannedResult.length()>0){
				// Sets the fragment's extension field from the scanned text; onPostExecute
				// branches on it.
				extension= UtilClass.extensionOf(scannedResult);

		
			
        
        if(scannedResult.contains("http://") || scannedResult.contains("http://")){
        	 scannedResult = scannedResult.replace("http://", "");
        }
		
		// Server-relative path: scanned "host/docs/map.pdf" gives url
		// "write/Resources/host/docs/map.pdf" and filename "map.pdf", fetched from BaseURL plus
		// url.
		String url = "write/Resources/" + scannedResult;
		String filename = url.substring(url.lastIndexOf("/") + 1);

		File file = new File(UtilClass.getInstance().path() + File.separator
				+ "POSTER");
		// mkdir creates only the POSTER level, so path() itself must already exist.
		if (!file.exists() || !file.isDirectory()) {
			file.mkdir();
		}
		System.out.println("f.getAbsolutePath()"+file.getAbsolutePath()+filename);
		UtilClass.getInstance().DownloadFromUrl(
				UtilClass.BaseURL + url, file.getAbsolutePath(), filename);
		// Only the bare file name is returned; the UI step rebuilds the folder as path() plus
		// "/POSTER/".
		resultFilePath = filename;
		}
			System.out.println("scanned file: " + resultFilePath);

			return resultFilePath;

		}

		// can use UI thread here
		protected void onPostExecute(String resultFilePathFinal) {
			super.onPostExecute(resultFilePathFinal);
			// Dismissed before any branch runs, so the dialog never stays over the viewer or the
			// toast.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			System.out.println("onPostExecute resultFilePathFinal: "
					+ resultFilePathFinal);
			
			Poster poster = new Poster();

			if( extension.equalsIgnoreCase(".pdf")){
					
					
					String fileName = resultFilePathFinal;
					String filePath = UtilClass.getInstance().path() + "/"+"POSTER"+"/";
						
					poster.EventID=util.currentevents.EventID;
					poster.IsFile="true";
					poster.PosterName=fileName;
					poster.PosterType="2";
					
					// PosterType "2" marks PDFs; PosterDetailsFragment lists rows by the type
					// given in its POSTERTYPE argument.
					util
					.getMyDbHelper()
					.insertPoster(util.currentevents.EventID, fileName,
							poster.getContentValue());
					
					System.out.println("filePath+fileName" + filePath + fileName);

					File file = new File(filePath + fileName);
					if (file.exists()) {
						System.out.println("Inside File Exists"
								+ file.toString());
						
						Bundle bnd = new Bundle();

						bnd.putString("PDFNAME", fileName);
						bnd.putString("PDFPATH", filePath);

						Intent intent = new Intent(
								getActivity(), PDFViewActivity.class);
						intent.putExtra("bnd", bnd);

						startActivity(intent);
					}

					else {
						System.out.println("Inside File Not  Exists"
								+ file.toString());
						Toast.makeText(getActivity(),
								"File hasn't been downloaded . Please scan again ..",
								Toast.LENGTH_SHORT).show();
					}
							
			} else if (resultFilePathFinal != null) {
				// Every non-PDF result that is not null opens PosterWeb_Fragment; only the five
				// image extensions are also saved, with PosterType "1".
				String filePath = UtilClass.getInstance().path() + "/";
				
				if (extension.equalsIgnoreCase(".png")
						|| extension.equalsIgnoreCase(".bmp")
						|| extension.equalsIgnoreCase(".jpeg")
						|| extension.equalsIgnoreCase(".tiff")
						|| extension.equalsIgnoreCase(".jpg")) // if file is an
																// image
				{
					poster.EventID=util.currentevents.EventID;
					poster.IsFile="true";
					poster.PosterName=resultFilePathFinal;
					poster.PosterType="1";
					
					util
					.getMyDbHelper()
					.insertPoster(util.currentevents.EventID, resultFilePathFinal,
							poster.getContentValue());
					
				}
				
					Bundle bnd = new Bundle();
				
					bnd.putString("CAMEFROM", "POSTER");
					bnd.putString("TITLE", resultFilePathFinal);
					bnd.putString("URL", resultFilePathFinal);
					
					// FILEPATH is path() plus "/" plus a separator, "POSTER" and a separator, so
					// the web fragment can locate the file from its name.
					bnd.putString("FILEPATH", filePath+File.separator+"POSTER"+File.separator);
					
					UtilClass.getInstance().startFragment(
							PosterDownload_Fragment.this, new PosterWeb_Fragment(),
							bnd);
				}

		}
	}

}
