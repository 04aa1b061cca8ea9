/*
 * Listener interface whose only method takes a Fragment argument.
 */
package ws.e2m.wshc.models;

import android.support.v4.app.Fragment;

public interface OnNewPostAddedListener {

	public void onTopicSelected(Fragment fragment);
	
}
