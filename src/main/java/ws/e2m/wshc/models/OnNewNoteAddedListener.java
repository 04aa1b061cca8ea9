/*
 * One-method callback interface receiving a Fragment from its caller.
 */
package ws.e2m.wshc.models;

import android.support.v4.app.Fragment;

public interface OnNewNoteAddedListener {
	public void onNoteAdded(Fragment fragment);
}
