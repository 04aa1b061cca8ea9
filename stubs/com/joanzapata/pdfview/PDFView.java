// Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview; not the real library): a plain
// View that opens the PDF file that fromAsset(name, dirPath) names, counts its pages and reports
// them to the listeners, as the library does once a document is loaded. It draws no pages.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
	private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The file dirPath + name (dirPath ends with "/"). */
	public Configurator fromAsset(String name, String dirPath) {
		return new Configurator(new File(dirPath + name));
	}

	public class Configurator {
		private final File file;
		private int defaultPage = 1;
		private OnLoadCompleteListener onLoadCompleteListener;
		private OnPageChangeListener onPageChangeListener;

		private Configurator(File file) {
			this.file = file;
		}

		/** 1-based. */
		public Configurator defaultPage(int defaultPage) {
			this.defaultPage = defaultPage;
			return this;
		}

		/**
		 * The flag is ignored in this stub, unlike android-pdfview, which draws a page minimap
		 * when it is true.
		 */
		public Configurator showMinimap(boolean showMinimap) {
			return this;
		}

		/**
		 * The flag is ignored here; in android-pdfview it turns swiping between pages on or off.
		 */
		public Configurator enableSwipe(boolean enableSwipe) {
			return this;
		}

		public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
			this.onLoadCompleteListener = onLoadCompleteListener;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
			this.onPageChangeListener = onPageChangeListener;
			return this;
		}

		/** Counts the pages, then reports on the main thread: loadComplete, then the page shown. */
		public void load() {
			final int pageCount;
			try {
				pageCount = countPages(file);
			} catch (IOException e) {
				Log.e("PDFView", "Cannot open " + file, e);
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (onLoadCompleteListener != null) {
						onLoadCompleteListener.loadComplete(pageCount);
					}
					if (onPageChangeListener != null && pageCount > 0) {
						onPageChangeListener.onPageChanged(Math.max(1, Math.min(defaultPage, pageCount)), pageCount);
					}
				}
			});
		}
	}

	/**
	 * Android's PdfRenderer where it works; otherwise (no native renderer, as under Robolectric)
	 * the page objects in the file are counted.
	 */
	private static int countPages(File file) throws IOException {
		try {
			PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
			int count = renderer.getPageCount();
			renderer.close();
			if (count > 0) {
				return count;
			}
		} catch (Throwable e) {
			// fall through to counting
		}
		Matcher matcher = PAGE_OBJECT.matcher(new String(readFile(file), "ISO-8859-1"));
		int count = 0;
		while (matcher.find()) {
			count++;
		}
		return count;
	}

	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return bytes;
		} finally {
			in.close();
		}
	}
}
