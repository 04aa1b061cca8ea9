// Stand-in for android-pdfview's OnPageChangeListener (not the real library).
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
	/** page is 1-based. */
	void onPageChanged(int page, int pageCount);
}
