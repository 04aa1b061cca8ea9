package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class MapDetailFragment extends Fragment implements ChangeBrand{
	private TextView topHeading;
	UtilClass utilClass=UtilClass.getInstance();
	Bundle bnd=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.deladd, container, false);
		bnd=getArguments();
		topHeading = (TextView) v.findViewById(R.id.txt_topHeading);
		// Without arguments the heading keeps its layout text, and the map fragment receives null.
		if(bnd!=null){
			topHeading.setText(bnd.getString("TITLE"));
		}
		// The commit runs asynchronously, after this view is returned. Because the map goes on the
		// back stack, Back first removes the map before leaving this screen. A screen the system
		// recreates gets its map back from the fragment manager, so none is added then.
		if(savedInstanceState==null){
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.rl_imageView , new DisplayMapFragment2(bnd), "Map");
			ft.addToBackStack(null);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.commit();
		}
		branding(v);
		return v;
	}

	@Override
	public void branding(View view) {
		EventBranding ev= utilClass.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		final ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});

	}
}
