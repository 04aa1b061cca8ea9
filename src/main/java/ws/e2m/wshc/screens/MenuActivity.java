/*
 * Shows MenuListFragment in its own activity and builds one SlideoutHelper in onCreate;
 * getSlideoutHelper hands that helper out so a chosen row can finish this activity.
 */
package ws.e2m.wshc.screens;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import ws.e2m.wshc.R;
import ws.e2m.wshc.screens.fragments.MenuListFragment;

/**
 * Class: slide-out menu screen hosting MenuListFragment; a chosen row closes it through
 * getSlideoutHelper().
 */
public class MenuActivity extends FragmentActivity {
	private SlideoutHelper mSlideoutHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_activity);
		// Created before the fragment transaction is committed, so the helper already exists when
		// the fragment asks for it.
		mSlideoutHelper = new SlideoutHelper(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_list_frame, new MenuListFragment()).commit();
	}

	public SlideoutHelper getSlideoutHelper() {
		return mSlideoutHelper;
	}
}
