// Stand-in for Google Maps Android API v2 MapView (not the real library): the app only names the type.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	public MapView(Context context) {
		super(context);
	}
}
