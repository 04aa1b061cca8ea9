/*
 * Lists the current event's floor maps and opens the tapped one in FloorplanFragment. onCreateView
 * sets the heading and calls createListView, whose ProgressThreadClass copies
 * util.currentevents.listFloormap into floorMaps in doinBackground and binds a FloorplanAdapter in
 * onPostExecute. A tap reads the tapped FloorMap's InstanceID and passes it on as FLOORID.
 * branding colours the header and wires the sliding menu button, which assumes the host is
 * MainSliding_Activity.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.FloorplanAdapter;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.FloorMap;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

public class FloormapListFragment extends Fragment implements ChangeBrand {
	private TextView topHeading;
	
	UtilClass util = UtilClass.getInstance();  

	ListView listview;
    /**
     * Local copy of the event's floor maps that backs the adapter; createListView refills it on
     * every call.
     */
    ArrayList<FloorMap> floorMaps = new  ArrayList<FloorMap>();
	
	
	public FloormapListFragment() {
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	 {
		 View view = inflater.inflate(R.layout.more, container, false);
		 topHeading = (TextView)view.findViewById(R.id.txt_topHeading);
		 topHeading.setText("Floormap");
		 	listview=(ListView)view.findViewById(R.id.list_view);
			createListView();
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			    @Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			    	// The ID comes from the adapter's item at the tapped position, which is the
			    	// floor map in floorMaps at that index.
			    	String floorid = ((FloorMap) listview.getAdapter().getItem(position)).InstanceID;
			    	Bundle bnd=new Bundle();
			    	bnd.putString("FLOORID", floorid);
			    	util.startFragment(FloormapListFragment.this, new FloorplanFragment(),bnd);
			    }
			});
		
		
		 branding(view);
		 return view;
	 }
                 
    void createListView() {

        new ProgressThreadClass(getActivity()) {
            @Override
            public void onPostExecute() {
            	if(floorMaps!=null){
					listview.setAdapter(new FloorplanAdapter(FloormapListFragment.this, android.R.layout.simple_list_item_1, floorMaps));
            	}
            }
           
            @Override
            public void doinBackground() {
            	
            		
            	// Clearing before addAll keeps a repeated build from listing a floor twice.
            	floorMaps.clear();
            	
				floorMaps.addAll(util.currentevents.listFloormap);
				if(floorMaps==null){
					floorMaps=new ArrayList<FloorMap>();
					
				}
            		

            }
        };
    }
	@Override
	public void branding(View view) {
		
		EventBranding ev=util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		// On non-tablets this sets the host menu's touch mode to 1 each time this view is built;
		// FloorplanFragment sets its own mode when it opens.
		if (!util.isTablet) {
			((MainSliding_Activity) getActivity()).sm
			.setTouchModeAbove(1);
		}
		// Unlike the exhibitor list, the menu button here is shown on tablets as well.
		ImageView sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		sliding.setVisibility(View.VISIBLE);
		sliding.setOnClickListener(new View.OnClickListener() {
			 
	    	public void onClick(View v) {
	    		((MainSliding_Activity) getActivity()).sm.toggle();
	    	}
	    	});
		
	}
	
	
}
