/*
 * Builds its sections once, at construction: the list is sorted by name, grouped by DataExhibitor,
 * and every position method walks the resulting pairs, adding section sizes until the position
 * falls inside one. Each row shows the name, booth, a logo loaded through ImageLoader and a
 * bookmark star, and tapping a row opens ExhibitorDetailFragment for that exhibitor. Bookmark
 * state lives in the shared util.currentevents.favExhibitor map, which uses ExhibitorID as both
 * key and value.
 */
package ws.e2m.wshc.adapters;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.listprep.AmazingAdapter;
import ws.e2m.wshc.listprep.DataExhibitor;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.SolutionProvider;
import ws.e2m.wshc.screens.fragments.ExhibitorDetailFragment;
import ws.e2m.wshc.utils.UtilClass;

/**
 * Sectioned exhibitor list, one section per exhibitor category (DataExhibitor). Flat positions
 * count rows across the sections, and headers take no position. Outside the bookmarks screen
 * each row has a star that adds or removes the exhibitor in favExhibitor.
 */
@SuppressLint("NewApi")
public class SolutionSectionComposerAdapter extends AmazingAdapter
{
	private DataExhibitor dt = null;
	/**
	 * Each pair holds a section title (first) and its rows (second); getSections, getCount and
	 * every position lookup derive from this list.
	 */
	List<Pair<String, List<SolutionProvider>>> all = null;
	private Fragment fg;
	private boolean fromBookmarks;
	ImageLoader imageLoader;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Bitmaps held for the rows; the owning fragment recycles them when its view goes.
	 */
	public ArrayList<Bitmap> bmplst = new ArrayList<Bitmap>();

	public SolutionSectionComposerAdapter(Fragment fg, ArrayList<SolutionProvider> list, boolean fromBookmarks)
	{
		this.fg = fg;
		this.fromBookmarks = fromBookmarks;
		// fg must already be attached here, since getActivity supplies the ImageLoader context and
		// later the inflater for the rows.
		imageLoader = new ImageLoader(fg.getActivity());
		// DataExhibitor keeps the input order inside a section, so rows are sorted by name first.
		Collections.sort(list, new Comparator<SolutionProvider>()
		{
			// Compares names ignoring case, so abc and ABC sort as equal. Collections.sort
			// reorders the caller's list itself, so the caller sees the name order too.
			public int compare(SolutionProvider o1, SolutionProvider o2) {
				return o1.ExhibitorName.compareToIgnoreCase(o2.ExhibitorName);
			}
		});
		dt = new DataExhibitor(list);
		all = dt.getAllData();
	}

	@Override
	public int getCount() {
		// The flat row count is the sum of the section sizes, with nothing added for headers;
		// sections of 3 and 2 rows give 5.
		int res = 0;
		for (int i = 0; i < all.size(); i++) {
			res += all.get(i).second.size();
		}
		return res;
	}

	@Override
	public SolutionProvider getItem(int position) {
		// c is the first flat position of section i. With sections of 3 and 2 rows, position 4
		// skips the first section (positions 0 to 2) and returns row 4 - 3 = 1 of the second. A
		// position past the end returns null.
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return all.get(i).second.get(position - c);
			}
			c += all.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		// displaySectionHeader is true only for the first row of a section, so the else branch
		// must hide the title that a recycled row may still show.
		if (displaySectionHeader) {
			view.findViewById(R.id.id_txt1).setVisibility(View.VISIBLE);
			TextView lSectionTitle = (TextView) view.findViewById(R.id.id_txt1);
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
			lSectionTitle.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
			lSectionTitle.setTextColor(Color.WHITE);
		} else {
			view.findViewById(R.id.id_txt1).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(final int position, View convertView, ViewGroup parent) {
		View res = convertView;

		final SolutionProvider composer = getItem(position);
		EventBranding ev = util.currentevents.Branding;

		// A recycled row is reused as it is, so every view below is reset on each bind, not only
		// when the row is first inflated.
		if (res == null) res = fg.getActivity().getLayoutInflater().inflate(R.layout.row_exhibitor, null);

		TextView lName = (TextView) res.findViewById(R.id.label1);
		lName.setTextColor(ev.getFont("ff"));
		lName.setText(composer.ExhibitorName);

		TextView lBooth = (TextView) res.findViewById(R.id.label2);
		lBooth.setText("Booth No: " + composer.BoothNo);

		ImageView id_logo = (ImageView) res.findViewById(R.id.id_logo);
		// A blank Logo shows the noimage drawable directly; otherwise ImageLoader shows a cached
		// bitmap or noimage until its load for this view finishes.
		if (composer.Logo.trim().length() > 0) {
			imageLoader.DisplayImage(composer.Logo, id_logo);
		} else {
			id_logo.setImageResource(R.drawable.noimage);
		}

		ToggleButton fav_star = (ToggleButton) res.findViewById(R.id.fav_star);
		if (fromBookmarks) {
			fav_star.setVisibility(View.GONE);
		} else {
			fav_star.setVisibility(View.VISIBLE);
			// The click listener reads the exhibitor from this tag, which always holds the row's
			// current exhibitor.
			fav_star.setTag(composer);
			// The star state is read from favExhibitor on every bind, so a recycled row never
			// keeps the previous exhibitor's state.
			boolean bookmarked = util.currentevents.favExhibitor.containsKey(composer.ExhibitorID);
			fav_star.setChecked(bookmarked);
			fav_star.setBackgroundResource(bookmarked ? R.drawable.icobookmarkactive : R.drawable.icobookmarkinactive);
			fav_star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToggleButton temp = (ToggleButton) v;
					SolutionProvider ex = (SolutionProvider) temp.getTag();
					// ToggleButton flips its checked state before this listener runs, so isChecked
					// already gives the new state: checked adds the ID and unchecked removes it.
					if (temp.isChecked()) {
						util.currentevents.favExhibitor.put(ex.ExhibitorID, ex.ExhibitorID);
						temp.setBackgroundResource(R.drawable.icobookmarkactive);
					} else {
						util.currentevents.favExhibitor.remove(ex.ExhibitorID);
						temp.setBackgroundResource(R.drawable.icobookmarkinactive);
					}
				}
			});
		}

		// Replaced on every bind, so a recycled row opens the exhibitor at its current position.
		res.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SolutionProvider sp = getItem(position);
				Bundle bnd = new Bundle();
				bnd.putString("ExhibitorID", sp.getExhibitorID());
				bnd.putString("TABTEXT", sp.getTypeTabText());
				util.startFragment(fg, new ExhibitorDetailFragment(), bnd);
			}
		});
		return res;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView lSectionHeader = (TextView) header;
		lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
		lSectionHeader.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		lSectionHeader.setTextColor(Color.WHITE);
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped: with sections of 3 and 2 rows, section 5 becomes 1
		// and returns 3. With no sections the clamp gives -1, the loop finds nothing, and 0 is
		// returned.
		if (section < 0) section = 0;
		if (section >= all.size()) section = all.size() - 1;
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (section == i) {
				return c;
			}
			c += all.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Uses the same walk as getItem but returns the section index; a position past the last
		// row gives -1.
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				return i;
			}
			c += all.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++) {
			res[i] = all.get(i).first;
		}
		return res;
	}
}
