/*
 * Renders a list of menu strings as rows. The row at the position given to the constructor gets a
 * highlight, and positions 0 and 6 become disabled gray header rows.
 */
package ws.e2m.wshc.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.utils.AppPreferences;

public class MenuAdapter extends BaseAdapter {
	
	private LayoutInflater minflater;
	 
 	private ArrayList<String> menuList;
 	
 	private Context mContext;
	
	private AppPreferences pref; 
	
	/**
	 * Index of the row drawn with the lighter highlight background.
	 */
	private int mposition;

	public MenuAdapter(LayoutInflater layoutInflater,int position,ArrayList<String> menuList,Context mContext)
	{	
	
		minflater=layoutInflater;
		this.menuList=menuList;
		this.mContext = mContext;
		mposition = position;
		pref = new AppPreferences(mContext);
			
	}
	 
	@Override
	public int getCount() {
		return menuList.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, not the menu string.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call, so convertView is not reused.
		View view =minflater.inflate(R.layout.listcontent, null);
		
		TextView mTvMenuItems = (TextView)view.findViewById(R.id.xTvMenuItems);
		
		mTvMenuItems.setText(menuList.get(position));
		
		if(position==mposition)
		view.setBackgroundColor(Color.parseColor("#BDBDBD"));
		
		
			// The header background is set after the highlight, so if mposition is 0 or 6 the
			// darker header colour wins. Disabling the row and clearing its listeners stops it
			// from reacting to touch.
			if((position==0) || (position==6))
			{
					mTvMenuItems.setTextColor(Color.WHITE);
					mTvMenuItems.setTextSize(18);
					view.setTouchDelegate(null);
					view.setSelected(false);
					view.setClickable(false);
					view.setPressed(false);
					view.setEnabled(false);
					view.setFocusableInTouchMode(false);
					view.setOnLongClickListener(null);
					view.setOnClickListener(null);
					
					view.setBackgroundColor(Color.parseColor("#808080"));
			}
			else
			{
				mTvMenuItems.setTextColor(Color.WHITE);
				// setTextSize with one argument uses scaled pixels, so 18 follows the user's font
				// size setting.
				mTvMenuItems.setTextSize(18);
				
			}

		// setMinimumHeight takes raw pixels, so the row's physical minimum height changes with
		// screen density.
		view.setMinimumHeight(60);
		
		
		
		return view;
	}

}
