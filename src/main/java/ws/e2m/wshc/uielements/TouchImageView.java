/*
 * Keeps one Matrix as the image transform. fitImage resets it to fit and centre the drawable, a
 * one-finger drag translates it, and the ScaleGestureDetector scales it around the fingers.
 * saveScale tracks zoom relative to the fit, so the clamp in onScale works on that ratio, not on
 * the matrix's absolute scale. fitImage runs again on every new drawable and every size change,
 * which undoes any zoom or pan.
 */
package ws.e2m.wshc.uielements;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view the user moves with one finger and zooms with two. A new image is fitted inside the
 * view and centred; zoom stays between that fit and four times it.
 */
public class TouchImageView extends ImageView {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Matrix matrix;
	private int mode = NONE;
	private PointF last = new PointF();
	private float minScale = 1f;
	private float maxScale = 4f;
	/**
	 * Zoom relative to the fitted size: 1 is the fit and 4 the maximum. fitImage resets it to 1.
	 */
	private float saveScale = 1f;
	private ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		setClickable(true);
		// The MATRIX scale type makes the view draw with the matrix from setImageMatrix instead of
		// fitting the image itself.
		setScaleType(ScaleType.MATRIX);
		// At construction the view usually has zero size, so this call only resets the matrix;
		// onSizeChanged does the fitting after layout.
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// also reached from the ImageView constructor, before init has run
		if (matrix != null) {
			fitImage();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private void fitImage() {
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		matrix.reset();
		saveScale = 1f;
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
			float dw = d.getIntrinsicWidth();
			float dh = d.getIntrinsicHeight();
			// Example: a 2000×1000 image in a 500×500 view gives min(0.25, 0.5) = 0.25, so it is
			// drawn 500×250 and moved down (500 − 250) / 2 = 125.
			float scale = Math.min(vw / dw, vh / dh);
			matrix.setScale(scale, scale);
			matrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
		}
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first. A pinch switches to ZOOM through onScaleBegin,
		// which stops MOVE events from panning.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Pans by the change since the last event and then moves the reference point, so
				// the steps add up to the finger's path.
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				last.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		// After a pinch the mode stays NONE until the next ACTION_DOWN, so the finger still on
		// screen does not pan.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		setImageMatrix(matrix);
		invalidate();
		// Returns true so the view receives the rest of every gesture.
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mode = ZOOM;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float factor = detector.getScaleFactor();
			float origScale = saveScale;
			// Example: at saveScale 3.5, a factor of 1.5 would give 5.25. saveScale is clamped to
			// 4, and the factor applied becomes 4 / 3.5 ≈ 1.14.
			saveScale *= factor;
			if (saveScale > maxScale) {
				saveScale = maxScale;
				factor = maxScale / origScale;
			} else if (saveScale < minScale) {
				saveScale = minScale;
				factor = minScale / origScale;
			}
			// Scaling around the focus point keeps the spot between the fingers in place.
			matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			return true;
		}
	}
}
