/*
 * Keeps the menu activity it was given at construction; close() finishes that activity, which
 * reveals the screen underneath.
 */
package ws.e2m.wshc.screens;

import android.app.Activity;

/**
 * Helper of the slide-out menu screen (MenuActivity): the menu is its own activity shown over the
 * screen it came from, so closing it finishes that activity.
 */
public class SlideoutHelper {
	private Activity mActivity;

	public SlideoutHelper(Activity activity) {
		mActivity = activity;
	}

	public void close() {
		mActivity.finish();
	}
}
