/*
 * Builds the "More" screen, a list pairing each more_array title with an icon and a 1-based
 * number, shown through MoreAdapter. The header is colored from the event branding. onCreate reads
 * CURRENTINDEX from the host activity's intent before the view is built.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.MoreAdapter;
import ws.e2m.wshc.adapters.MoreItem;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.utils.UtilClass;

public class MoreFragment extends Fragment implements ChangeBrand{
	private int currentIndex=0;
	private TextView topHeading;
	private ListView listview;
	UtilClass util=UtilClass.getInstance();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more, container, false);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText("More");
		listview = (ListView) view.findViewById(R.id.list_view);
		
		// Icons are matched to titles by index, so this array must follow the order of more_array
		// and hold at least as many entries, 15 here, or the loop throws.
		int icon[] = { R.drawable.icon_more_allevents,R.drawable.icon_more_update_eventdata,
				R.drawable.icon_more_about_event,
				R.drawable.icon_more_welcome, R.drawable.icon_more_bookmark, R.drawable.icon_more_qr,
				R.drawable.icon_more_checkedin,
				R.drawable.icon_more_floorplan, R.drawable.icon_more_itinerary,
				R.drawable.icon_speaker,R.drawable.icon_more_social,R.drawable.icon_more_team,
				R.drawable.icon_more_about_app,R.drawable.icon_more_future_events,
				R.drawable.icon_more_logout };
		
		final ArrayList<MoreItem> arr_name = new ArrayList<MoreItem>();
		arr_name.clear();
		
		String[] morelist = getResources().getStringArray(R.array.more_array);
		for (int i = 0; i < morelist.length; i++) {
			
			// The third value is the item's 1-based number: the first title gets 1 and the
			// fifteenth gets 15.
			arr_name.add(new MoreItem(morelist[i], icon[i],i+1));
		}
		
		MoreAdapter moreAdapter = new MoreAdapter(MoreFragment.this, android.R.layout.simple_list_item_1, arr_name);
		listview.setAdapter(moreAdapter);
		
		branding(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra leaves currentIndex at 0.
		currentIndex = this.getActivity().getIntent().getIntExtra("CURRENTINDEX", 0);
	}
	
	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
	}
}
