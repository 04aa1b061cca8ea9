/*
 * Declares one callback that receives a Fragment for a tab bar change.
 */
package ws.e2m.wshc.screens.fragments;

import android.support.v4.app.Fragment;

public interface TabBarChange {

	public void mTabBarChange(Fragment mFragement);
}
