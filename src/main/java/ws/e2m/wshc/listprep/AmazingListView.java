/*
 * The header is measured and laid out with the list but is never added as a child. dispatchDraw
 * draws it by hand after the rows, configuring it again for the first visible position on every
 * frame.
 */
package ws.e2m.wshc.listprep;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the topmost section pinned at its top. The header view is
 * filled by the AmazingAdapter's configurePinnedHeader and drawn over the rows; when the next
 * section's first row reaches it, it is pushed up and fades.
 */
public class AmazingListView extends ListView {
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewTop;
	private AmazingAdapter adapter;

	public AmazingListView(Context context) {
		super(context);
	}

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		// the header already covers the top edge
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter leaves this field null, and the pinned header then never shows.
		this.adapter = (adapter instanceof AmazingAdapter) ? (AmazingAdapter) adapter : null;
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureHeader();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Always placed at 0, 0; its offset and its push-up come from the canvas translation
			// in dispatchDraw.
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
		}
	}

	private void measureHeader() {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int heightSpec;
		// A positive layout height is used exactly; otherwise the header takes the height its
		// content asks for.
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		// The width is the list's width inside its padding, never below 0.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightSpec);
	}

	/**
	 * Sets the pinned header for the first visible position: hidden when there is no section,
	 * pushed up when the next row starts another section.
	 */
	private void configureHeaderView(int position) {
		mHeaderViewVisible = false;
		if (mHeaderView == null || adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Converts the list position to an adapter position; while the list's own header views are
		// at the top, no pinned header shows.
		position -= getHeaderViewsCount();
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		int section = adapter.getSectionForPosition(position);
		if (section < 0) {
			return;
		}

		int alpha = 255;
		mHeaderViewTop = 0;
		// The push applies only when the next row starts another section. getChildAt(1) is that
		// row, because child 0 is the first visible row.
		if (position + 1 < adapter.getCount() && adapter.getSectionForPosition(position + 1) != section && getChildCount() > 1) {
			int headerHeight = mHeaderView.getHeight();
			int nextTop = getChildAt(1).getTop() - getPaddingTop();
			if (headerHeight > 0 && nextTop < headerHeight) {
				mHeaderViewTop = nextTop - headerHeight;
				// With a 40 px header and the next row's top at 10, the header sits at -30 and
				// alpha is 255 * 10 / 40 = 63.
				alpha = 255 * (headerHeight + mHeaderViewTop) / headerHeight;
			}
		}

		adapter.configurePinnedHeader(mHeaderView, position, alpha);
		// the text may have changed its height
		measureHeader();
		mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
		mHeaderViewVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rows are drawn first, so the header covers them.
		super.dispatchDraw(canvas);
		configureHeaderView(getFirstVisiblePosition());
		if (mHeaderViewVisible) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + mHeaderViewTop);
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}
}
