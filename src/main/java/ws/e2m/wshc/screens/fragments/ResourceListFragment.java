/*
 * Top-level resources screen with two tabs: resource categories and poster types. The static
 * MainSliding_Activity.isResourceListVisble chooses the tab when the view is created, and each tab
 * button updates it, so the choice holds when the fragment is created again. prepList queries
 * LayoutTab for the current event's resource categories, and ResourceAdapter sorts them by
 * DisplayOrder; tapping a category opens ResourceDetailsFragment with ChildID and TITLE.
 * preparePosterList reads the distinct PosterType values, and PosterAdapter labels them and opens
 * PosterDetailsFragment with POSTERTYPE and POSTERTITLE. On tablets, switching tabs also resets
 * agendaStack to a single BlankAppFragment.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class ResourceListFragment extends Fragment implements ChangeBrand {

	/**
	 * Both lists share one area; each prepare method shows its own list and hides the other.
	 */
	ListView lv_resource,lv_poster_type;
	RelativeLayout rl_header,rl_resource,rl_no_resource;
	private Button btn_poster,btn_resources;
	TextView topHeading,tv_nodata;
	private ResourceAdapter resourceAdapter;
	private PosterAdapter posterAdapter;
	UtilClass utill=UtilClass.getInstance();
	/**
	 * Both lists are reused and cleared before each query, and the adapters built below wrap these
	 * same objects.
	 */
	ArrayList<Child> arr_child=new ArrayList<Child>();
	ArrayList<String> arr_post_type=new ArrayList<String>();
	/**
	 * Holds the last PosterType value read; it is used only while the cursor is read.
	 */
	String posterType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.resource_list,container, false);
		rl_header=(RelativeLayout)view.findViewById(R.id.tab_bar_lay);
		rl_resource=(RelativeLayout)view.findViewById(R.id.rl_organizer);
		rl_no_resource=(RelativeLayout)view.findViewById(R.id.rl_no_organizer);
		lv_resource=(ListView)view.findViewById(R.id.lv_organizer);
		lv_poster_type=(ListView)view.findViewById(R.id.lv_poster_type);
		btn_poster=(Button)view.findViewById(R.id.btn_poster);
		btn_resources=(Button)view.findViewById(R.id.btn_resources);
		tv_nodata=(TextView)view.findViewById(R.id.tv_nodata);
		btn_resources.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored statically, so a newly created ResourceListFragment opens on the tab
				// chosen last.
				MainSliding_Activity.isResourceListVisble=true;
				btn_resources.setBackgroundResource(R.drawable.tab_right_select);
				btn_poster.setBackgroundResource(R.drawable.tab_left);
				prepList();
				// On tablets, the detail pane's back stack is emptied and given a blank fragment,
				// so no detail from the other tab stays on screen.
				if(utill.isTablet){
					((MainSliding_Activity)getActivity()).agendaStack.clear();
					((MainSliding_Activity)getActivity()).agendaStack.push(new BlankAppFragment(""));
					UtilClass.getInstance().startFragment(ResourceListFragment.this, new BlankAppFragment(""), false);
				}
			}
		});
		btn_poster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainSliding_Activity.isResourceListVisble=false;
				btn_resources.setBackgroundResource(R.drawable.tab_right);
				btn_poster.setBackgroundResource(R.drawable.tab_left_select);
				preparePosterList();
				if(utill.isTablet){
					((MainSliding_Activity)getActivity()).agendaStack.clear();
					((MainSliding_Activity)getActivity()).agendaStack.push(new BlankAppFragment(""));
					UtilClass.getInstance().startFragment(ResourceListFragment.this, new BlankAppFragment(""), false);
				}
			}
		});
		// Restores the tab recorded by the static flag; it starts out as whatever
		// MainSliding_Activity sets.
		if(MainSliding_Activity.isResourceListVisble){
			btn_resources.setBackgroundResource(R.drawable.tab_right_select);
			btn_poster.setBackgroundResource(R.drawable.tab_left);
			prepList();
		} else{
			btn_resources.setBackgroundResource(R.drawable.tab_right);
			btn_poster.setBackgroundResource(R.drawable.tab_left_select);
			preparePosterList();
		}
		branding(view);
		return view;
	}

	private void preparePosterList(){
		if(arr_post_type!=null){
			arr_post_type.clear();
		}
		lv_resource.setVisibility(View.GONE);
		lv_poster_type.setVisibility(View.VISIBLE);
		Cursor c = null;
		try {
			// EventID is concatenated into the SQL as a quoted string literal.
			String queryLayout = "Select DISTINCT(PosterType) from Poster Where EventID='"+utill.currentevents.EventID+"'";
			System.out.println("queryLayout: " + queryLayout);
			c = utill.getMyDbHelper().rawRequest(queryLayout);
			// A null cursor or zero rows shows tv_nodata and returns early. The finally block
			// still runs on that return, so the cursor is closed.
			if (c != null && c.moveToFirst()) {
				do {
					posterType=c.getString(c.getColumnIndex("PosterType"));
					arr_post_type.add(posterType);
				} while (c.moveToNext());
			} else{
				lv_poster_type.setVisibility(View.GONE);
				tv_nodata.setVisibility(TextView.VISIBLE);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		if (arr_post_type != null){
			// tv_nodata may have been shown by an earlier empty query, so it is hidden again once
			// data is found.
			if(tv_nodata.getVisibility()==TextView.VISIBLE){
				tv_nodata.setVisibility(TextView.GONE);
			}
			posterAdapter = new PosterAdapter(this, R.layout.row_resources, arr_post_type);
			lv_poster_type.setAdapter(posterAdapter);
		}
	}

	private void prepList(){
		lv_resource.setVisibility(View.VISIBLE);
		lv_poster_type.setVisibility(View.GONE);
		if(arr_child==null){
			arr_child=new ArrayList<Child>();
		} else{
			arr_child.clear();
		}
		Cursor c = null;
		try {
			// Picks LayoutTab rows with LayoutFor '12' whose ID appears as the ResourceType of at
			// least one Resource with InstanceMapID '0' and EntityTypeID '1', so categories
			// without such resources are not listed. ResourceDetailsFragment later filters by the
			// same ResourceType and EntityTypeID values.
			String queryLayout = "Select DISTINCT(ID), TabText, LayoutFor, DisplayOrder from LayoutTab Where EventID='"+UtilClass.getInstance().currentevents.EventID+"' and LayoutFor='12' and ID in (Select DISTINCT(ResourceType) from Resource Where EventID='"+UtilClass.getInstance().currentevents.EventID+"' and InstanceMapID='0' and EntityTypeID='1')";
			System.out.println("queryLayout: " + queryLayout);
			c = utill.getMyDbHelper().rawRequest(queryLayout);
			if (c != null && c.moveToFirst()) {
				do {
					Child chld=new Child(12);
					chld.setObject(c);
					chld.toString();
					arr_child.add(chld);
				} while (c.moveToNext());
			} else{
				// No category rows: the list is hidden and tv_nodata is shown instead.
				lv_resource.setVisibility(View.GONE);
				tv_nodata.setVisibility(TextView.VISIBLE);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		// The resource panel is switched on only when at least one category was read.
		if (arr_child != null && arr_child.size() > 0) {
			if(tv_nodata.getVisibility()==TextView.VISIBLE){
				tv_nodata.setVisibility(TextView.GONE);
			}
			rl_resource.setVisibility(View.VISIBLE);
			rl_no_resource.setVisibility(View.GONE);
			// The adapter's constructor sorts arr_child in place before the list is shown.
			resourceAdapter=new ResourceAdapter(this, android.R.layout.simple_list_item_1,arr_child);
			lv_resource.setAdapter(resourceAdapter);
			resourceAdapter.notifyDataSetChanged();
			resourceAdapter.notifyDataSetInvalidated();
		}

	}

	public void branding(View view) {
		EventBranding ev = utill.currentevents.Branding;
		rl_header.setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(ImageView.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});
	}

	/**
	 * One row per category Child, showing TabText; the constructor orders the rows by
	 * DisplayOrder.
	 */
	public class ResourceAdapter extends ArrayAdapter<Child> {

		private ArrayList<Child> objects;
		private Fragment fragment;
		private Activity context;

		public ResourceAdapter(Fragment context, int textViewResourceId,
				ArrayList<Child> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
			// Sorts in ascending numeric order, so DisplayOrder "2" comes before "10", unlike
			// string order. Integer.parseInt throws on a null or non-numeric DisplayOrder.
			Collections.sort(objects, new Comparator<Child>(){
				@SuppressLint("SimpleDateFormat")
				@Override   
				public int compare(Child lhs, Child rhs) {
					int order1 = Integer.parseInt(lhs.DisplayOrder);
					int order2 = Integer.parseInt(rhs.DisplayOrder);
					return order1 - order2;
				}
			});
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_resources, null);
				viewholder.txt_row = (TextView) convertView.findViewById(R.id.txt_row);
				viewholder.txt_row.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
				viewholder.img_icon = (ImageView)convertView.findViewById(R.id.img_icon);
				viewholder.img_icon.setVisibility(View.GONE);
				viewholder.img_arrow = (ImageView)convertView.findViewById(R.id.img_arrow);
				viewholder.img_arrow.setVisibility(View.VISIBLE);
				Child resrc = objects.get(position);
				viewholder.Tag = resrc;
				convertView.setTag(viewholder);
				String s = objects.get(position).TabText;
				viewholder.txt_row.setText(s);
			} else{
				viewholder = (ViewHolder) convertView.getTag();
				viewholder.Tag = objects.get(position);
				viewholder.txt_row.setText(objects.get(position).TabText);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				// The handler reads the Child from the holder that ViewHolder stored as the view's
				// tag, so it always matches the text last set on that row.
				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					Child itnry = holder.Tag;
					Bundle args=new Bundle();
					// The "" + prefix turns ID into a string; for example, ID 7 becomes "7", which
					// ResourceDetailsFragment compares with each ResourceType.
					args.putString("ChildID", ""+itnry.ID);
					args.putString("TITLE", ""+itnry.TabText);
					UtilClass.getInstance().startFragment(fragment, new ResourceDetailsFragment(), args);
					System.out.println("clicked ChildID: " + itnry.ID);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView txt_row;
			ImageView img_icon,img_arrow;
			Child Tag = null;
		}
	}

	/**
	 * One row per distinct PosterType value. Type "1" is labelled "Image", "2" through "5" are
	 * labelled "Documents", and any other value gets an empty label.
	 */
	public class PosterAdapter extends ArrayAdapter<String> {

		private ArrayList<String> objects;
		private Fragment fragment;
		private Activity context;

		public PosterAdapter(Fragment context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.objects = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}

		/**
		 * position is final so that the click listener can read objects.get(position) directly,
		 * without going through a view tag.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.row_resources, null);
				viewholder.txt_row = (TextView) convertView.findViewById(R.id.txt_row);
				viewholder.txt_row.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
				viewholder.img_icon = (ImageView)convertView.findViewById(R.id.img_icon);
				viewholder.img_icon.setVisibility(View.GONE);
				viewholder.img_arrow = (ImageView)convertView.findViewById(R.id.img_arrow);
				viewholder.img_arrow.setVisibility(View.VISIBLE);
				String rowItem=objects.get(position);
				String rowText="";
				if(rowItem!=null){
					if(rowItem.equalsIgnoreCase("1")){
						rowText="Image";
					} else if(rowItem.equalsIgnoreCase("2")){
						rowText="Documents";
					} else if(rowItem.equalsIgnoreCase("3")){
						rowText="Documents";
					} else if(rowItem.equalsIgnoreCase("4")){
						rowText="Documents";
					} else if(rowItem.equalsIgnoreCase("5")){
						rowText="Documents";
					} else{
						rowText="";
					}
				}
				viewholder.txt_row.setText(rowText);
			} else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args=new Bundle();
					// The raw type is passed on as POSTERTYPE. For example, "3" also gives
					// POSTERTITLE "PowerPoint".
					String type=objects.get(position);
					args.putString("POSTERTYPE", type);
					// A null or unknown type still opens PosterDetailsFragment, but without
					// POSTERTITLE.
					if(type==null){
					} else if(type.equalsIgnoreCase("1")){
						args.putString("POSTERTITLE", "Image");
					} else if(type.equalsIgnoreCase("2")){
						args.putString("POSTERTITLE", "Pdf");
					} else if(type.equalsIgnoreCase("3")){
						args.putString("POSTERTITLE", "PowerPoint");
					} else if(type.equalsIgnoreCase("4")){
						args.putString("POSTERTITLE", "Doc");
					} else if(type.equalsIgnoreCase("5")){
						args.putString("POSTERTITLE", "DataSheet");
					}
					UtilClass.getInstance().startFragment(fragment, new PosterDetailsFragment(), args, true);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView txt_row;
			ImageView img_icon,img_arrow;
			Child Tag = null;
		}
	}
}
