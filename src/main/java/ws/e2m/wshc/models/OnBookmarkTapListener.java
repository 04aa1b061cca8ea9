/*
 * Single callback that passes a Fragment to the implementing listener.
 */
package ws.e2m.wshc.models;

import android.support.v4.app.Fragment;

public interface OnBookmarkTapListener {
	public void onArticleSelected(Fragment fragment);
}
