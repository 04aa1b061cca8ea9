// Stand-in for android-pdfview's OnLoadCompleteListener (not the real library).
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
	void loadComplete(int nbPages);
}
