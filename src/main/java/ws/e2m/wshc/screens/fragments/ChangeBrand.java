/*
 * Lets a fragment apply event branding to its inflated view.
 */
package ws.e2m.wshc.screens.fragments;

import android.view.View;

interface ChangeBrand {	
	public void branding(View view);
}
