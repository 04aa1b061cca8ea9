/*
 * DisplayImage records the URL for the view, then shows a cached bitmap at once. Otherwise it
 * shows a placeholder while a pool thread checks the file cache, downloads through UtilClass on a
 * miss, and posts the bitmap back to the main thread.
 */
package ws.e2m.wshc.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ws.e2m.wshc.R;
import ws.e2m.wshc.utils.UtilClass;

/**
 * Shows the image at a URL in an ImageView. The image is loaded off the main thread and kept in a
 * memory cache and in files under the app's cache folder. A view that has since been given another
 * URL (a recycled list row) is left alone when an older download finishes.
 */
public class ImageLoader {

	// Decoded images are scaled down by powers of two until a side is at most this many pixels.
	private static final int REQUIRED_SIZE = 480;
	/**
	 * Static, so every ImageLoader shares these five threads and the one memory cache below.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * The limit is an eighth of the maximum heap in bytes, and sizeOf counts each bitmap's bytes,
	 * so both use the same unit.
	 */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private Context context;
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is used only when an image is loaded (it may not be attached yet here).
	 */
	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, ImageView imageView) {
		// Recorded before the lookup, so any older load still running for this view finds a
		// different URL and leaves the view alone.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.noimage);
			executorService.submit(new PhotoLoader(url, imageView));
		}
	}

	/**
	 * Empties the memory cache and deletes the cached files.
	 */
	public void clearCache() {
		memoryCache.evictAll();
		File[] files = getCacheDir().listFiles();
		if (files != null) {
			for (File f : files)
				f.delete();
		}
	}

	private File getCacheDir() {
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		return dir;
	}

	private Bitmap getBitmap(String url) {
		// Each URL maps to a file named by its hashCode, so a later request for the same URL reads
		// the file instead of downloading it again.
		File f = new File(getCacheDir(), String.valueOf(url.hashCode()));
		Bitmap bitmap = decodeFile(f);
		if (bitmap != null)
			return bitmap;
		byte[] b = UtilClass.getInstance().getByteArray(url);
		if (b == null)
			return null;
		// The downloaded bytes are written to the file and then decoded from it, so downloads and
		// cache hits get the same downscaling; a write failure returns null.
		try {
			OutputStream os = new FileOutputStream(f);
			os.write(b);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return decodeFile(f);
	}

	private Bitmap decodeFile(File f) {
		if (!f.exists() || f.length() == 0)
			return null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the size. scale doubles while both sides stay at or above
		// REQUIRED_SIZE after another halving: 2000x1500 stops at 2, because the next step would
		// give 500 and 375, so it decodes to 1000x750.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		int scale = 1;
		while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE)
			scale *= 2;
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}

	/**
	 * True when the view has been given another URL since this load started.
	 */
	private boolean imageViewReused(String url, ImageView imageView) {
		String tag = imageViews.get(imageView);
		// A view with no recorded URL also counts as reused, so its load is skipped or its bitmap
		// dropped.
		return tag == null || !tag.equals(url);
	}

	private class PhotoLoader implements Runnable {
		private String url;
		private ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			// Checked before the slow work, so a row already rebound to another URL costs no
			// download.
			if (imageViewReused(url, imageView))
				return;
			final Bitmap bitmap = getBitmap(url);
			if (bitmap != null)
				memoryCache.put(url, bitmap);
			// The view is touched only on the main thread, and the check is repeated there because
			// the view may have been rebound during the download.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (bitmap != null && !imageViewReused(url, imageView))
						imageView.setImageBitmap(bitmap);
				}
			});
		}
	}
}
