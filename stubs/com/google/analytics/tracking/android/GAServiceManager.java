// Stand-in for Google Analytics v3 GAServiceManager (not the real library): keeps the dispatch
// period; there is nothing to dispatch.
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager sInstance = new GAServiceManager();
	private int mDispatchPeriod;

	public static GAServiceManager getInstance() {
		return sInstance;
	}

	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
		mDispatchPeriod = dispatchPeriodInSeconds;
	}
}
