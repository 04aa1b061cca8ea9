/*
 * Lists the current event's stored posters of one type, read from the local database, and opens a
 * tapped poster according to its file extension. onCreateView reads the POSTERTYPE and POSTERTITLE
 * arguments, binds the shared organizer layout and defines a ProgressThreadClass whose
 * onPostExecute calls initialize to query and show the list. In PosterAdapter, a tapped row sends
 * images to PosterWeb_Fragment, opens PDFs in PDFViewActivity and passes office documents to an
 * external viewer app. Files are looked up by PosterName under UtilClass.path() plus "/POSTER/".
 */
package ws.e2m.wshc.screens.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Poster;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.PDFViewActivity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

public class PosterDetailsFragment extends Fragment implements ChangeBrand {

	RelativeLayout rl_poster, rl_no_poster;

	ListView lv_poster;
	private TextView topHeading;
	UtilClass utilClass = UtilClass.getInstance();
	/**
	 * Loaded from the database once and then kept, so later calls to initialize reuse it instead
	 * of querying again.
	 */
	ArrayList<Poster> posterList;
	private PosterAdapter posterAdapter;
	/**
	 * Empty-string defaults mean the database query gets a non-null type when no POSTERTYPE
	 * argument is supplied.
	 */
	private String posterType = "", posterTitle = "";
	ProgressThreadClass prog_thread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reuses the organizer layout; the rl_organizer, rl_no_organizer and lv_organizer ids
		// below serve as this screen's list and empty-state panels.
		View view = inflater.inflate(R.layout.organizer, container, false);
		topHeading=(TextView)view.findViewById(R.id.txt_topHeading);

		Bundle bundle = getArguments();

		if (bundle != null && bundle.containsKey("POSTERTYPE")
				&& bundle.getString("POSTERTYPE") != null) {
			posterType = bundle.getString("POSTERTYPE");

		}

		if (bundle != null && bundle.containsKey("POSTERTITLE")
				&& bundle.getString("POSTERTITLE") != null) {
			posterTitle = bundle.getString("POSTERTITLE");
			// The heading becomes the fixed text "Documents" whenever a title argument is present;
			// posterTitle itself is only stored.
			topHeading.setText("Documents");

		}

		rl_poster = (RelativeLayout) view.findViewById(R.id.rl_organizer);
		rl_no_poster = (RelativeLayout) view.findViewById(R.id.rl_no_organizer);
		lv_poster = (ListView) view.findViewById(R.id.lv_organizer);

		// initialize touches views, so it runs in onPostExecute. doinBackground does no work.
		prog_thread = new ProgressThreadClass(getActivity()) {

			@Override
			public void onPostExecute() {
				initialize();

			}

			@Override
			public void doinBackground() {

			}
		};

		branding(view);

		return view;
	}

	private void initialize() {

		// Skipped once the fragment is detached, since the adapter is built from getActivity().
		if (getActivity() != null) {

			if (posterList == null) {
				// Filters by the current event id and the posterType argument; rows that
				// PosterDownload_Fragment saves for PDFs carry PosterType "2" and those for images
				// carry "1".
				posterList = utilClass.getMyDbHelper().getPoster(
						utilClass.currentevents.EventID, posterType);
			}

			if (posterList != null && posterList.size() > 0) {
				rl_poster.setVisibility(View.VISIBLE);
				rl_no_poster.setVisibility(View.GONE);
				posterAdapter = new PosterAdapter(this,
						android.R.layout.simple_list_item_1, posterList);
				

				lv_poster.setAdapter(posterAdapter);
				posterAdapter.notifyDataSetChanged();
				posterAdapter.notifyDataSetInvalidated();
				
			} else {
				rl_poster.setVisibility(View.GONE);
				rl_no_poster.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void branding(View view) {
		// change color for topbar
		EventBranding ev = utilClass.currentevents.Branding;

		View include_header = view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		// On tablets the button keeps its layout visibility; the click handler is attached either
		// way and casts the host to MainSliding_Activity.
		if (!utilClass.isTablet) {
			btn_sliding.setVisibility(View.VISIBLE);
		}
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});

	}

	/**
	 * Custom Adapter for populating the list
	 * 
	 */
	public class PosterAdapter extends ArrayAdapter<Poster> {
		private ArrayList<Poster> objects;
		private Fragment fragment;
		private Activity context;

		public PosterAdapter(Fragment context, int textViewResourceId,
				ArrayList<Poster> data) {
			super(context.getActivity(), textViewResourceId, data);
			this.objects = data;

			this.fragment = context;

			this.context = context.getActivity();

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// assign the view we are converting to a local variable
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = convertView;
			ViewHolder viewholder = null;
			// first check to see if the view is null. if so, we have to
			// inflate it.
			if (v == null) {
				viewholder = new ViewHolder();
				v = li.inflate(R.layout.row_resources, null);
				viewholder.txt_row = (TextView) v.findViewById(R.id.txt_row);
				viewholder.txt_row.setTextColor(UtilClass.getInstance()
						.currentevents.Branding.getFont());

				viewholder.img_icon = (ImageView) v.findViewById(R.id.img_icon);
				// Poster rows show no image, so the icon is hidden and the arrow shown; recycled
				// rows keep these settings from their inflation.
				viewholder.img_icon.setVisibility(View.GONE);
				viewholder.img_arrow = (ImageView) v
						.findViewById(R.id.img_arrow);
				viewholder.img_arrow.setVisibility(View.VISIBLE);
				v.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) v.getTag();
			}

			// bind the current item, also on recycled rows
			Poster poster = objects.get(position);
			// Kept on the holder so the click handler opens the poster currently bound to this
			// recycled row.
			viewholder.Tag = poster;
			String s = objects.get(position).PosterName;
			viewholder.txt_row.setText(s);

			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ViewHolder holder = (ViewHolder) v.getTag();
					Poster itnry = holder.Tag;
					String fileName = itnry.PosterName;
					// Folder where PosterDownload_Fragment saves files, ending in a slash so
					// fileName can be appended directly.
					String filePath = UtilClass.getInstance().path() + "/"
							+ "POSTER" + "/";

					MimeTypeMap map = MimeTypeMap.getSingleton();
					// This MIME type is only used by the office-document intent below; the
					// extension checks use the substring from the last dot instead.
					String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
					String type = map.getMimeTypeFromExtension(ext);

					// Takes everything from the last dot, so "site.plan.PDF" gives ".PDF"; the
					// comparisons below ignore case.
					String extension = itnry.PosterName.substring(
							itnry.PosterName.lastIndexOf('.'));

					Bundle bnd = null;

					// Images sit in their own if, outside the chain below, but none of their
					// extensions match that chain, so at most one branch acts; any other extension
					// does nothing on tap.
					if (extension.equalsIgnoreCase(".png")
							|| extension.equalsIgnoreCase(".bmp")
							|| extension.equalsIgnoreCase(".jpeg")
							|| extension.equalsIgnoreCase(".tiff")
							|| extension.equalsIgnoreCase(".jpg")) // if file is an
																	// image
					{

						bnd = new Bundle();

						bnd.putString("CAMEFROM", "Poster");
						bnd.putString("TITLE", itnry.PosterName);
						// Only the file name is passed as URL, and no FILEPATH is given here,
						// unlike when PosterDownload_Fragment opens PosterWeb_Fragment.
						bnd.putString("URL", itnry.PosterName);

						UtilClass.getInstance().startFragment(
								PosterDetailsFragment.this,
								new PosterWeb_Fragment(), bnd);

					}

					if (extension.equalsIgnoreCase(".pdf")) {

						try {
							File file = new File(filePath + fileName);
							if (file.exists()) {

								bnd = new Bundle();

								bnd.putString("PDFNAME", fileName);
								bnd.putString("PDFPATH", filePath);

								Intent intent = new Intent(getActivity(),
										PDFViewActivity.class);
								// PDFViewActivity receives the name and folder separately, inside
								// a nested Bundle stored under the bnd extra.
								intent.putExtra("bnd", bnd);

								startActivity(intent);
							}

							else {
								Toast.makeText(
										getActivity(),
										"File hasn't been downloaded . Please scan again ..",
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					else if (extension.equalsIgnoreCase(".xls")
							|| extension.equalsIgnoreCase(".xlsx")
							|| extension.equalsIgnoreCase(".doc")
							|| extension.equalsIgnoreCase(".docx")
							|| extension.equalsIgnoreCase(".pptx")
							|| extension.equalsIgnoreCase(".ppt"))
					{

						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Uri.fromFile gives a file URI typed with the MIME type looked up
							// above; ActivityNotFoundException means no installed app accepts that
							// type, which shows a long toast.
							intent.setDataAndType(
									Uri.fromFile(new File(filePath.toString()
											+ fileName.toString())), type);
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getActivity(),
									"You don't have supported Document viewer application in your device",
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			});

			// the view must be returned to the list
			return v;

		}

		/**
		 * Class Holding the text and the Icon for the List Item
		 * 
		 */
		private class ViewHolder {
			TextView txt_row;
			ImageView img_icon;
			ImageView img_arrow;

			Poster Tag = null;
		}

	}
}
