/*
 * Shows the slide-out menu entries from more_array and remembers the selected one. The position is
 * held in the static UtilClass.mposition and in AppPreferences, so it survives restarts.
 * onActivityCreated reads it back. Each click saves it, rebuilds the adapter, closes the slide-out
 * and sends a broadcast.
 */
package ws.e2m.wshc.screens.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.MenuAdapter;
import ws.e2m.wshc.screens.MenuActivity;
import ws.e2m.wshc.utils.AppPreferences;
import ws.e2m.wshc.utils.UtilClass;

public class MenuListFragment extends ListFragment{

	private LinearLayout mLinearCustom;
	UtilClass util=UtilClass.getInstance();;
	private ArrayList<String> slideMenuList;
	private View mView;
	private MenuAdapter mmenuadapter;
	private ListView mLVMenu;
	private Animation slideInAnim,slideOutAnim;
	private AppPreferences pref;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.slideMenuList = new ArrayList<String>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pref=new AppPreferences(getActivity().getApplicationContext());
		mView = inflater.inflate(R.layout.list, null);
		// The list is made once in onCreate, so clearing it stops entries doubling when the view
		// is created again.
		slideMenuList.clear();
		Collections.addAll(slideMenuList, getResources().getStringArray(R.array.more_array));
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLVMenu = getListView();
		// A cache color hint of 0 makes the list draw its own background while scrolling.
		mLVMenu.setCacheColorHint(0);
		mLVMenu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		UtilClass.mposition=pref.getMenuPosition();
		mLVMenu.setAdapter(new MenuAdapter(getActivity().getLayoutInflater(), UtilClass.mposition, slideMenuList,
						getActivity().getApplicationContext()));
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		UtilClass.mposition = position;
		pref.saveMenuPosition(position);
		// The adapter is rebuilt with the new position so the selection shows. The host must be a
		// MenuActivity for the slide-out close below.
		mLVMenu.setAdapter(new MenuAdapter(getActivity().getLayoutInflater(), UtilClass.mposition, slideMenuList,
						getActivity().getApplicationContext()));
		((MenuActivity)getActivity()).getSlideoutHelper().close();
		// Receivers for the "sendbroadcast" action learn that the menu choice changed.
		Intent i=new Intent("sendbroadcast");
		getActivity().sendBroadcast(i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
