/*
 * getDrawable returns a URLDrawable at once and starts one ImageGetterAsyncTask per image. When a
 * download finishes, onPostExecute runs on the UI thread, hands the real drawable to its
 * URLDrawable and makes the container draw again. Nothing is cached, so every parse downloads each
 * image again, and a failed download leaves the URLDrawable empty with zero bounds.
 */
package ws.e2m.wshc.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Image source for Html.fromHtml: each img tag gets an empty drawable at once, its picture is
 * downloaded in the background, and the container's text is laid out again when it arrives. A
 * relative src is taken from UtilClass.BaseURL.
 */
public class URLImageParser implements Html.ImageGetter {
	View container;
	Context context;

	public URLImageParser(View container, Context context) {
		this.container = container;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		URLDrawable urlDrawable = new URLDrawable();
		new ImageGetterAsyncTask(urlDrawable).execute(source);
		return urlDrawable;
	}

	private class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			InputStream is = null;
			try {
				// Resolving against BaseURL leaves an absolute src unchanged and appends a
				// relative one: "images/a.png" becomes BaseURL followed by "images/a.png".
				URL url = new URL(new URL(UtilClass.BaseURL), params[0].trim());
				is = url.openStream();
				Drawable drawable = Drawable.createFromStream(is, "src");
				if (drawable != null) {
					// Bounds are set to the intrinsic size, so the image is drawn unscaled in the
					// text.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				}
				return drawable;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (is != null) is.close();
				} catch (Exception e) {
				}
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			if (result == null) return;
			// The URLDrawable takes the real image's size so the next layout reserves room for it.
			urlDrawable.setBounds(result.getBounds());
			urlDrawable.drawable = result;
			// the spans keep their measured size until the text is set again
			if (container instanceof TextView) {
				TextView tv = (TextView) container;
				tv.setText(tv.getText());
			}
			// Containers that are not TextViews are only redrawn.
			container.invalidate();
		}
	}

	/**
	 * Stands in the text for an image until it is loaded, then draws it.
	 */
	static class URLDrawable extends Drawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			// TRANSLUCENT because the area stays empty until the image arrives, and the image
			// itself may be transparent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
