/*
 * Hosts a two-tab screen that swaps one of two question fragments into a container inside its own
 * layout, using the activity's fragment manager. The static flag
 * MainSliding_Activity.isQAsessionVisible is shared state: each tab click sets it, and init reads
 * it to reselect the same tab whenever the view is rebuilt. onCreateView must set both click
 * listeners before init calls performClick, because performClick only runs a listener that is
 * already attached. branding then colours the tab bar from the current event's branding and shows
 * the menu button that toggles the activity's sliding menu.
 */
package ws.e2m.wshc.screens.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class QA_Session_Event_Both extends Fragment implements ChangeBrand {

	View view;

	Button btn_event, btn_session;

	UtilClass util = UtilClass.getInstance();
	RelativeLayout rl_qstn_container;
	private MainSliding_Activity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
	super.onCreateView(inflater, container, savedInstanceState);	
	 
	view = inflater.inflate(R.layout.qa_session_event, container, false);
		
	mainActivity = (MainSliding_Activity) getActivity();
	
	btn_event = (Button) view.findViewById(R.id.btn_event);
	btn_session = (Button) view.findViewById(R.id.btn_session);
	rl_qstn_container = (RelativeLayout) view.findViewById(R.id.rl_qstn_container);
	
	btn_event.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			btn_event.setBackgroundResource(R.drawable.tab_left_select);
		btn_session.setBackgroundResource(R.drawable.tab_right);
		
		//while event tab visible , session tab visiblity should be off
		MainSliding_Activity.isQAsessionVisible = false;
		
		// Each tap creates a new fragment instance and replaces whatever sits in
		// rl_qstn_container, so tapping the same tab twice reloads it.
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment fg = new Fragment_QA();
		fragmentTransaction.replace(R.id.rl_qstn_container, fg);
		fragmentTransaction.commit();
			
		}
	});	
	
	btn_session.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			btn_event.setBackgroundResource(R.drawable.tab_left);
			btn_session.setBackgroundResource(R.drawable.tab_right_select);

			MainSliding_Activity.isQAsessionVisible = true;
			
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			Fragment fg = new QA_Fragment();
			fragmentTransaction.replace(R.id.rl_qstn_container, fg);
			fragmentTransaction.commit();

		}
	});
	
	init();

	branding(view);
		
	return view;
	}

	private void init() {

		if (getActivity() != null) {
			if (MainSliding_Activity.isQAsessionVisible) {
				// performClick goes through the listener above, so the first display restyles the
				// tabs and loads the fragment by the same path as a user tap.
				btn_session.performClick();
			} else {
				btn_event.performClick();
			}
		}
		
	}

	@Override
	public void branding(View view) {
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.tab_bar_lay).setBackgroundColor(ev.getTopBar());
		
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});
	}
	
	
}
