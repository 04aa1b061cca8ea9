/*
 * getView is final and fixes the order of work: the subclass builds the row, the paging check
 * runs, and then the header is bound. A row shows its header when getPositionForSection of its own
 * section returns that row's position, so the two index methods must agree.
 */
package ws.e2m.wshc.listprep;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Base of the sectioned list adapters. Positions run flat across the sections; the row at the
 * first position of a section shows that section's header inside the row, and AmazingListView
 * keeps the header of the topmost section pinned above the rows. When the last row is shown the
 * next page is asked for once for that row count.
 */
public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer {

	private int page = 1;
	private int countAtPageRequest = -1;

	/**
	 * Called with the number of the page to load when the last row comes into view.
	 */
	protected abstract void onNextPageRequested(int page);

	/**
	 * Shows or hides the section header inside the row view.
	 */
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	/**
	 * The row view without regard to its header.
	 */
	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/**
	 * Fills the pinned header with the title of the section that holds position; alpha is 255
	 * while it is fully shown and falls to 0 as the next section pushes it up.
	 */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View res = getAmazingView(position, convertView, parent);

		int count = getCount();
		// countAtPageRequest stops a redraw of the last row from asking again. With 20 rows,
		// showing row 19 asks for page 2 once, and only a changed count can ask for page 3.
		if (position == count - 1 && count != countAtPageRequest) {
			countAtPageRequest = count;
			page++;
			onNextPageRequested(page);
		}

		// With sections of 3 and 2 rows, positions 0 and 3 get their header and the other rows
		// hide it.
		bindSectionHeader(res, position, getPositionForSection(getSectionForPosition(position)) == position);
		return res;
	}
}
