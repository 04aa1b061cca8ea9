/*
 * Declares shadows for TabHost and TabSpec that add no code of their own, so calls on those
 * classes reach the framework's implementation. Extending ShadowViewGroup keeps Robolectric's view
 * group handling for the TabHost.
 */
package ws.e2m.wshc;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/**
 * The host's part: Robolectric's own TabHost shadow puts the tab indicators into the TabHost instead
 * of its TabWidget, so the tab bar is empty and can't be tapped. These empty shadows, registered in
 * robolectric.properties, let the framework's TabHost and TabSpec run as they do on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * The same empty replacement for TabSpec, so indicator setup also runs the framework's code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
