/*
 * Replacement for the SlidingMenu library (jfeinstein), not the real library, which is not served
 * by any Maven repository. A small FrameLayout written for this app: it takes the activity's
 * content, lays the menu view over its left side and shows or hides it; a swipe to the right
 * opens the menu unless the touch mode is TOUCHMODE_NONE.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View mMenu;
	private View mShade;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private float mDownX, mDownY;
	private boolean mTracking;

	public SlidingMenu(Context context) {
		super(context);
		mShade = new View(context);
		mShade.setBackgroundColor(0x80000000);
		mShade.setVisibility(View.GONE);
		mShade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		addView(mShade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Moves the activity's content view into this layout and puts this layout in its place.
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View above = content.getChildAt(0);
		content.removeView(above);
		addView(above, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, this, false));
	}

	public void setMenu(View v) {
		if (mMenu != null)
			removeView(mMenu);
		mMenu = v;
		LayoutParams lp = v.getLayoutParams() instanceof LayoutParams ? (LayoutParams) v.getLayoutParams()
				: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.LEFT;
		mMenu.setVisibility(View.GONE);
		addView(mMenu, lp);
	}

	/**
	 * Shows the menu at once with a shade over the content, unlike the SlidingMenu library, which
	 * slides the content aside with an animation.
	 */
	public void showMenu() {
		if (mMenu == null)
			return;
		mShade.setVisibility(View.VISIBLE);
		mMenu.setVisibility(View.VISIBLE);
		mMenu.bringToFront();
	}

	public void showContent() {
		mShade.setVisibility(View.GONE);
		if (mMenu != null)
			mMenu.setVisibility(View.GONE);
	}

	public void toggle() {
		if (isMenuShowing())
			showContent();
		else
			showMenu();
	}

	public boolean isMenuShowing() {
		return mMenu != null && mMenu.getVisibility() == View.VISIBLE;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	/**
	 * A swipe to the right over the content opens the menu: anywhere in TOUCHMODE_FULLSCREEN, from
	 * the left edge in TOUCHMODE_MARGIN, never in TOUCHMODE_NONE.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mTouchModeAbove == TOUCHMODE_NONE || isMenuShowing())
			return false;
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTracking = mTouchModeAbove == TOUCHMODE_FULLSCREEN
					|| mDownX < 24 * getResources().getDisplayMetrics().density;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mTracking && dx > slop * 3 && dx > Math.abs(ev.getY() - mDownY) * 2) {
				mTracking = false;
				showMenu();
				return true;
			}
			break;
		default:
			mTracking = false;
			break;
		}
		return false;
	}
}
