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
import ws.e2m.wshc.models.Resource;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.screens.PDFViewActivity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

public class ResourceDetailsFragment extends Fragment implements ChangeBrand {
	ListView lv_resource;
	ProgressThreadClass prog_thread;
	RelativeLayout rl_resource,rl_no_resource;

	/**
	 * Both default to "" so that childID.equals in initialize never runs on null; with no ChildID
	 * argument, only resources whose ResourceType is "" match.
	 */
	private String childID="",title="";

	/**
	 * Kept between calls and cleared rather than replaced, so each adapter built in initialize
	 * wraps this same list object.
	 */
	ArrayList<Resource> resourceList;
	private TextView topHeading;

	UtilClass utilClass=UtilClass.getInstance();
	private ResourceAdapter resourceAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.organizer,container, false);

		topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		Bundle bundle=getArguments();
		// A key that is present but mapped to null keeps the "" default.
		if(bundle!=null && bundle.containsKey("ChildID") && bundle.getString("ChildID")!=null){
			childID=bundle.getString("ChildID");
		}
		// Without TITLE, the heading keeps whatever text the layout gives it.
		if(bundle!=null && bundle.containsKey("TITLE") && bundle.getString("TITLE")!=null){
			title=bundle.getString("TITLE");
			topHeading.setText(title);
		}

		rl_resource=(RelativeLayout)view.findViewById(R.id.rl_organizer);
		rl_no_resource=(RelativeLayout)view.findViewById(R.id.rl_no_organizer);
		lv_resource=(ListView)view.findViewById(R.id.lv_organizer);

		// The list is built in onPostExecute because that step sets views and the adapter. The
		// resources are already held in currentevents, so the background step has nothing to do.
		prog_thread=new ProgressThreadClass(getActivity()) {

			@Override
			public void onPostExecute() {
				ResourceDetailsFragment.this.initialize();
			}

			@Override
			public void doinBackground() {

			}
		};

		// Takes the freshly inflated view because Fragment.getView() returns null until
		// onCreateView has returned.
		branding(view);

		return view;
	}

	private void initialize() {
		// A detached fragment has no activity, and the adapter needs one for its context, so
		// nothing is built then.
		if(getActivity()!=null){
			if(resourceList==null){
				resourceList=new ArrayList<Resource>();
			}
			else{
				resourceList.clear();
			}
			// A resource is kept only if ResourceType equals childID exactly (case-sensitive) and
			// EntityTypeID is "1". For example, childID "7" keeps {ResourceType "7", EntityTypeID
			// "1"} but drops {ResourceType "7", EntityTypeID "2"}.
			for(Resource res:utilClass.currentevents.listResource){
				if(childID.equals(res.ResourceType) && res.EntityTypeID.equalsIgnoreCase("1")){
					resourceList.add(res);
				}
			}
			if (resourceList != null && resourceList.size() > 0) {
				rl_resource.setVisibility(View.VISIBLE);
				rl_no_resource.setVisibility(View.GONE);
				// A new adapter is built on every call, always over the same resourceList.
				resourceAdapter=new ResourceAdapter(ResourceDetailsFragment.this, android.R.layout.simple_list_item_1,resourceList);
				lv_resource.setAdapter(resourceAdapter);
				resourceAdapter.notifyDataSetChanged();
				resourceAdapter.notifyDataSetInvalidated();
			} else {
				rl_resource.setVisibility(View.GONE);
				rl_no_resource.setVisibility(View.VISIBLE);
			}
		}
	}

	public void branding(View view) {
		EventBranding ev = utilClass.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		// On tablets the slide-menu button keeps the visibility set by the layout.
		if(!utilClass.isTablet){
			btn_sliding.setVisibility(ImageView.VISIBLE);
		}
		// The cast means the host activity must be a MainSliding_Activity, whose sm menu is
		// toggled.
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});
	}

	/**
	 * One row per filtered Resource, showing ResourceName with an arrow and no icon.
	 */
	public class ResourceAdapter extends ArrayAdapter<Resource> {

		private ArrayList<Resource> objects;
		private Fragment fragment;
		private Activity context;

		public ResourceAdapter(Fragment context, int textViewResourceId,
				ArrayList<Resource> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}

		/**
		 * Every call, including calls for recycled rows, attaches a new click listener to the row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// A recycled row gets this position's text and Tag again. The click handler reads the
			// resource back from the holder stored as the view's tag.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_resources, null);
				viewholder.txt_row = (TextView) convertView.findViewById(R.id.txt_row);
				viewholder.txt_row.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
				viewholder.img_icon = (ImageView)convertView.findViewById(R.id.img_icon);
				viewholder.img_icon.setVisibility(View.GONE);
				viewholder.img_arrow = (ImageView)convertView.findViewById(R.id.img_arrow);
				viewholder.img_arrow.setVisibility(View.VISIBLE);
				Resource resrc = objects.get(position);
				viewholder.Tag = resrc;
				 convertView.setTag(viewholder);
				String s = objects.get(position).ResourceName;
				viewholder.txt_row.setText(s);
			} else{
				viewholder = (ViewHolder) convertView.getTag();
				viewholder.Tag = objects.get(position);
				viewholder.txt_row.setText(objects.get(position).ResourceName);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String filePath="",fileName="",extension="";
					ViewHolder holder = (ViewHolder) v.getTag();
					final Resource itnry=holder.Tag;
					System.out.println("clicked ResourceID: " + itnry.ResourceID);
					// The extension keeps its dot, so "docs/a.b/guide.pdf" gives ".pdf". A URL
					// without a '.' has no extension.
					extension=UtilClass.extensionOf(itnry.ResourceURL);
					// The case-insensitive compare also accepts ".PDF", but the file name below
					// uses the extension exactly as it appears in the URL.
					if(extension.equalsIgnoreCase(".pdf")){ // For PDF
						try {
							// For example, EntityTypeID "1", ResourceID "45" and a URL ending
							// ".pdf" give "12_1_45.pdf" in the directory path() + "/".
							fileName="12_"+itnry.EntityTypeID+"_"+itnry.ResourceID+extension;
							filePath=UtilClass.getInstance().path()+"/";
							System.out.println("filePath::::"+filePath+fileName);
							File file=new File(filePath+fileName);
							// The viewer opens only if the file is already on the device;
							// otherwise a toast asks the user to update the event data.
							if(file.exists()){
								Bundle bnd=new Bundle();
								bnd.putString("PDFNAME", fileName);
								bnd.putString("PDFPATH", filePath);
								Intent intent=new Intent(getActivity(),PDFViewActivity.class);
								// PDFViewActivity gets the name and the directory as separate
								// strings, inside a nested Bundle stored under "bnd".
								intent.putExtra("bnd", bnd);
								startActivity(intent);
							} else{
								Toast.makeText(getActivity(), "File doesn't exist. Please update event data from menu.", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(extension.equalsIgnoreCase(".xls") || extension.equalsIgnoreCase(".xlsx") || extension.equalsIgnoreCase(".doc") 
							|| extension.equalsIgnoreCase(".docx") || extension.equalsIgnoreCase(".pptx")){ // For Excel,pptx,Doc Files
						// getFileExtensionFromUrl returns the extension without its dot, for
						// example "docx", which is the form MimeTypeMap expects. An unknown
						// extension gives a null type.
						String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(itnry.ResourceURL));
						System.out.println("xls,xlsx,doc,docx,pptx "+mimetype);
						filePath=UtilClass.getInstance().path()+"/";
						fileName="12_"+itnry.EntityTypeID+"_"+itnry.ResourceID+extension;
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// No existence check is made here; the file URI is passed to whichever
							// installed app handles the MIME type.
							intent.setDataAndType(Uri.fromFile(new File(filePath.toString()+fileName.toString())), mimetype);
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getActivity(), "You don't have supported Document viewer application in your device", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else{
						if(itnry.ResourceURL.startsWith("http://") || itnry.ResourceURL.startsWith("write/")){
							Bundle bnd=new Bundle();
							bnd.putString("CAMEFROM", "RESOURCE");
							bnd.putString("TITLE", itnry.ResourceName);
							bnd.putString("URL", itnry.ResourceURL);
							UtilClass.getInstance().startFragment(ResourceDetailsFragment.this, new WebFragment(), bnd);
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's views and the Resource shown, so the click handler can reach the
		 * resource through the view's tag.
		 */
		private class ViewHolder {
			TextView txt_row;
			ImageView img_icon,img_arrow;
			Resource Tag = null;
		}
	}
}
