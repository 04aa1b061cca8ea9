/*
 * Fills a list fragment with menu entries. Each string from the more_array resource is paired by
 * index with an icon, and the list goes to a MoreAdapter.
 */
package ws.e2m.wshc.adapters;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ws.e2m.wshc.R;

public class MenuSlidingFragment extends ListFragment {

	
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflated with no parent, so layout params from the container are not applied to the
			// root view.
			return inflater.inflate(R.layout.list_sliding, null);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// Entries without an icon stay 0
			int[] icon = new int[]{R.drawable.icon_agenda,R.drawable.icon_speaker,R.drawable.icon_organizer,
					R.drawable.icon_sponsors,R.drawable.icon_exhibitors,R.drawable.icon_more_satellite,
					R.drawable.icon_resource, R.drawable.icon_poster_scanner,
					R.drawable.icon_more_update_eventdata, 0,
					R.drawable.icon_rate, R.drawable.icon_more_survey,
					0, R.drawable.icon_social_media,
					0, R.drawable.icon_myaccount,
					R.drawable.icon_more_qr, 0,
					R.drawable.icon_venue_time, R.drawable.icon_venue_desc,
					R.drawable.icon_floormap, R.drawable.icon_localinfo};
			ArrayList<MoreItem> arr_name = new ArrayList<MoreItem>();
			arr_name.clear();
		
			String[] menu = getResources().getStringArray(R.array.more_array);
		
			// The shorter array bounds the loop, so extra strings or icons are dropped instead of
			// overrunning; with 22 icons, at most 22 entries appear.
			for(int i = 0 ; i < Math.min(menu.length, icon.length) ; i++){
				// The third argument is one-based: the first entry gets 1.
				arr_name.add(new MoreItem(menu[i], icon[i], i+1));
			}
		
			
			// The fragment itself, not its activity, is passed to the adapter.
			MoreAdapter  menuAdapter = new MoreAdapter(this, android.R.layout.simple_list_item_1, arr_name);
			setListAdapter(menuAdapter);
			
		}
}
