/*
 * Lists floor maps by name for a fragment. It reuses row views through a ViewHolder and colours
 * each name with the current event's branding font colour.
 */
package ws.e2m.wshc.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.FloorMap;
import ws.e2m.wshc.utils.UtilClass;

public class FloorplanAdapter extends ArrayAdapter<FloorMap>{
	private ArrayList<FloorMap> objects;
	private Activity context;
	private Fragment fragment;
	
	
	/**
	 * The fragment must already be attached, since its activity serves both as the ArrayAdapter
	 * context and as the source of the inflater.
	 */
	public FloorplanAdapter(Fragment context,int textViewResourceId, ArrayList<FloorMap> mlist) {
		super(context.getActivity(), textViewResourceId, mlist);
		this.objects = mlist; 
		this.fragment = context;
		this.context = fragment.getActivity();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ViewHolder viewholder;
		
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
		// a row is first inflated.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = li.inflate(R.layout.row_more, null);
			viewholder.txtName = (TextView) convertView.findViewById(R.id.txt_row);
			viewholder.ivImage = (ImageView) convertView.findViewById(R.id.img_icon);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		String floorName = objects.get(position).FloorName;
		viewholder.txtName.setText(floorName);
		// This reads UtilClass currentevents, so an event must have been selected before this list
		// is shown.
		viewholder.txtName.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont());
		return convertView;
	}
	
	private class ViewHolder {
		TextView txtName;
		ImageView ivImage;
	}
}
