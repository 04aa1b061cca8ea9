// Stand-in for Google Analytics v3 Fields (not the real library): the parameter names the app uses.
package com.google.analytics.tracking.android;

public class Fields {
	public static final String SCREEN_NAME = "&cd";
	public static final String EVENT_LABEL = "&el";
}
