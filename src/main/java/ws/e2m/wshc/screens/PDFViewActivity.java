/*
 * Displays a PDF in a PDFView, taking the file name and path from a bundle stored under "bnd" in
 * the launching intent's extras. As the pages change, onPageChanged records the current page and
 * shows it in the title.
 */
package ws.e2m.wshc.screens;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import ws.e2m.wshc.R;

public class PDFViewActivity extends SherlockActivity implements OnPageChangeListener, OnLoadCompleteListener {

	PDFView pdfView;
	String pdfName = "";
	String pdfpath = "";
	/**
	 * Page last reported by onPageChanged; display reuses it unless told to jump to page 1.
	 */
	Integer pageNumber = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdfview);
		if(getIntent().getExtras()!=null){
			// When the intent has no extras, both names stay empty strings.
			Bundle bnd=getIntent().getExtras().getBundle("bnd");
			 pdfName =bnd.getString("PDFNAME");
			 pdfpath =bnd.getString("PDFPATH");
				
		}
		pdfView = (PDFView) findViewById(R.id.pdfView);
		pdfView.fromAsset(pdfName, pdfpath)
			.defaultPage(1)
			.showMinimap(false)
			.enableSwipe(true)
			.onLoad(this)
			.onPageChange(this)
			.load();
		
	}

	
	void afterViews() {
		display(pdfName, pdfpath, false);
	}
	
	private void display(String assetFileName, String pdfPath,boolean jumpToFirstPage) {
		if (jumpToFirstPage){ 
			pageNumber = 1;
		}
		pdfName =assetFileName;
		setTitle(assetFileName);
		pdfView.fromAsset(assetFileName, pdfPath)
			.defaultPage(pageNumber)
			.onPageChange(this)
			.load();
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		pageNumber = page;
		// With name "guide.pdf" on page 3 of 10, the title reads "guide.pdf 3 / 10".
		setTitle(String.format("%s %s / %s", pdfName, page, pageCount));
	}

	@Override
	public void loadComplete(int nbPages) {
		
	}

	
}
