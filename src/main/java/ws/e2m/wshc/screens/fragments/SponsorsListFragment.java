/*
 * Lists the current event's sponsors grouped under section headers. createScreen builds the list
 * through prepList. Sponsor types are read from LayoutTab rows with LayoutFor '10' and sorted by
 * numeric DisplayOrder; each type's sponsors are then loaded from SponsorTab and tagged with the
 * type's tab text and order. SectionComposerAdapter hands that list to DataSponsor, which yields
 * (title, sponsors) pairs, and maps flat list positions onto them for rows, section headers and
 * the pinned header. Tapping a row opens SponsorDetailsFragment with the sponsor's ID and name.
 */
package ws.e2m.wshc.screens.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.listprep.AmazingAdapter;
import ws.e2m.wshc.listprep.AmazingListView;
import ws.e2m.wshc.listprep.DataSponsor;
import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.models.Layout;
import ws.e2m.wshc.models.Sponsor;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class SponsorsListFragment extends Fragment implements ChangeBrand{
	
	AmazingListView id_listview1 ;
	ImageLoader imageLoader;
	Layout layout = null;
	/**
	 * Flat list of sponsors across all types; prepList clears it on every call before reloading.
	 */
	ArrayList<Sponsor> arr_conflist = new ArrayList<Sponsor>();
	private ArrayList<Child> childlist = new ArrayList<Child>();
	/**
	 * Day offset from the event start used by showDate; it is moved back toward the event's range
	 * by one whenever it overshoots.
	 */
	int dec = 0;
	UtilClass util = UtilClass.getInstance();
	
	SectionComposerAdapter adapter;
	
	private TextView topHeading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.sponsors, container, false);
		
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Sponsor");
		
		id_listview1 = (AmazingListView) view.findViewById(R.id.id_listview1);
		
		// Runs after the list view is bound, since prepList attaches the adapter and pinned header
		// to it.
		createScreen();
		
		branding(view);
		
		return view;
	}
	
	
	private void createScreen() {
		
		// Nothing is built when the fragment has no activity, because the image loader and the
		// inflater both need one.
		if(getActivity() != null){
			imageLoader = new ImageLoader(getActivity());
			
			try {
				// If a start or end date fails to parse, prepList is skipped and the list gets no
				// adapter; the exception is only printed.
				prepList(showDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
	        
	        id_listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View vw,
						int position, long id) {
					// Each tap resolves the row through the adapter's getItem, so position indexes
					// the flattened sections.
					String sponsorid = ((Sponsor) id_listview1
							.getAdapter().getItem(position)).Instanceid;
					String sponsorname = ((Sponsor) id_listview1
							.getAdapter().getItem(position)).Sponsorname;
					String s = ((Sponsor) id_listview1
							.getAdapter().getItem(position)).Website;
					String s1 = ((Sponsor) id_listview1
							.getAdapter().getItem(position)).SponsorlogoURL;
					
					Bundle bnd = new Bundle();
					bnd.putString("CAMEFROM", "SPONSORS");
					bnd.putString("SponsorID", sponsorid);
					bnd.putString("TITLE", sponsorname);
					util.startFragment(SponsorsListFragment.this, new SponsorDetailsFragment(), bnd);
				}
			});
		}
	}
	
	
	/**
	 * Returns the event start date moved forward by dec days, clamped to the StartDate..EndDate
	 * range. Both dates must be in "dd MMM yyyy" form with English month names. For example, for a
	 * three-day event with dec 5 the result passes the end date, so the end date is returned and
	 * dec drops to 4. With dec 0 the start date itself comes back.
	 */
	private Date showDate() throws ParseException {
		SimpleDateFormat sdC = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

		Events evnt = util.currentevents;
		Date std = sdC.parse(evnt.StartDate);
		Date etd = sdC.parse(evnt.EndDate);

		Calendar cal = Calendar.getInstance();
		cal.setTime(std);
		for (int i = 0; i < dec; i++) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
		final Date resdt = cal.getTime();

		if (resdt.after(etd)) {
			dec -= 1;
			return etd;
		}
		// Reached only with a negative dec, which puts the date before the start.
		if (resdt.before(std)) {
			dec += 1;
			return std;
		}


		return resdt;

	}

	
	
	private void prepList(Date date) {

		arr_conflist.clear();

		// Each row of this query is copied into a Child, whose ID, TabText and DisplayOrder are
		// used below.
		String query1 = "Select DISTINCT(ID),TabText, LayoutFor, DisplayOrder from LayoutTab Where EventID='"+ util.currentevents.EventID + "' and LayoutFor='10'";
		System.out.println("SponsorlIST query1: " + query1);
		Cursor c = util.getMyDbHelper().rawRequest(query1);
		if ((c != null) && (c.moveToFirst())) {
			ArrayList<Child> childList = new ArrayList<Child>();
			do {
				Child chld = new Child(10);
				chld.setObject(c);
				childList.add(chld);
			} while (c.moveToNext());
			c.close();

			if (childList.size() > 0) {
				Collections.sort(childList, new Comparator<Child>() {
					@Override
					public int compare(Child c1, Child c2) {

						// Orders types by DisplayOrder parsed as integers, so "2" sorts before
						// "10" where string order would reverse them. If either side is null or
						// empty the pair compares equal; a non-numeric value makes parseInt throw
						// NumberFormatException.
						int i = 0;
						if (c1.DisplayOrder != null
								&& c1.DisplayOrder.length() > 0
								&& c2.DisplayOrder != null
								&& c2.DisplayOrder.length() > 0) {
							int row1 = Integer.parseInt(c1.DisplayOrder);
							int row2 = Integer.parseInt(c2.DisplayOrder);
							i = (row1 - row2);
						} else
							System.out.println("Sponsor DisplayOrder problem");

						return i;
					}
				});

				System.out.println("----- childList.size() --------"+ childList.size());
				for (int i = 0; i < childList.size(); i++) {
					Child chld = childList.get(i);

					// A sponsor belongs to a type when its Sponsortype equals the type's ID, so
					// the flat list comes out grouped in sorted type order.
					String query2 = "Select * from SponsorTab Where EventID='"
							+ util.currentevents.EventID
							+ "' and Sponsortype='" + chld.ID + "' ";
					System.out.println("query2: " + query2);
					Cursor c1 = util.getMyDbHelper().rawRequest(query2);
					if ((c1 != null) && (c1.moveToFirst())) {
						do {
							Sponsor conf = new Sponsor();
							conf.setObject(c1);
							conf.setTypeTabText(chld.TabText);
							conf.setDisplayOrder(chld.DisplayOrder);
							System.out.println("ssponsor: " + conf.toString());
							arr_conflist.add(conf);

						} while (c1.moveToNext());
						c1.close();
					}
				}
				childList.clear();
			}
			if(arr_conflist!=null){
				// Reached only when LayoutTab returned at least one row; configurePinnedHeader
				// later styles this header view.
				id_listview1.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.row_headingconf, id_listview1, false));
				adapter = new SectionComposerAdapter(arr_conflist);
				id_listview1.setAdapter(adapter);
			}
		}

	}

	
	/**
	 * Maps flat positions onto DataSponsor's sections. Position p lies in section i when the sizes
	 * of the sections before i add up to at most p, and p is below that sum plus the size of
	 * section i.
	 */
	private class SectionComposerAdapter extends AmazingAdapter {
		private DataSponsor dt = null;
		SectionComposerAdapter(ArrayList<Sponsor> list){
			dt=new DataSponsor(list);
			all=dt.getAllData();
		}

		List<Pair<String, List<Sponsor>>> all = null;

		@Override
		public int getCount() {
			int res = 0;
			for (int i = 0; i < all.size(); i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		@Override
		public Sponsor getItem(int position) {
			// c is the first flat position of the current section. With section sizes 3 and 2,
			// position 4 misses section 0 (positions 0 to 2), c becomes 3, and item 1 of section 1
			// is returned. Positions at or past the total return null.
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
		protected void bindSectionHeader(View view, final int position,
				final boolean displaySectionHeader) {
			// Only a row flagged to start a section shows the title. A blank title leaves that
			// header transparent and keeps whatever text it had.
			if (displaySectionHeader) {
				view.findViewById(R.id.id_txt1).setVisibility(View.VISIBLE);
				TextView lSectionTitle = (TextView) view.findViewById(R.id.id_txt1);
				String txt = getSections()[getSectionForPosition(position)];
				if(txt!=null && txt.trim().length()>0){
					lSectionTitle.setText(txt);
					lSectionTitle.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
					lSectionTitle.setTextColor(Color.WHITE);
				}else{
					lSectionTitle.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				view.findViewById(R.id.id_txt1).setVisibility(View.GONE);
			}
		}

		@Override
		public View getAmazingView(int position, View convertView, ViewGroup parent) {
			View res = convertView;
			// Reuses the recycled row when the list passes one in; only the logo view is bound.
			if (res == null) res = getActivity().getLayoutInflater().inflate(R.layout.row_sponsors, null);
			
			ImageView image = (ImageView) res.findViewById(R.id.logo);

			EventBranding branding = util.currentevents.Branding;

			final Sponsor composer = getItem(position);
			// SponsorlogoURL must be non-null; a blank URL falls back to the noimage drawable.
			if(composer.SponsorlogoURL.trim().length()>0){
				imageLoader.DisplayImage(composer.SponsorlogoURL, image);
			}else{
				image.setImageResource(R.drawable.noimage);
			}
			return res;
		}
		
		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			TextView lSectionHeader = (TextView) header;
			String txt = getSections()[getSectionForPosition(position)];
			if(txt!=null && txt.trim().length()>0){
				lSectionHeader.setText(txt);
				lSectionHeader.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
				lSectionHeader.setTextColor(Color.WHITE);
			}else{
				lSectionHeader.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		@Override
		public int getPositionForSection(int section) {
			// Clamps section into range first. For example, section 5 with two sections becomes 1,
			// which returns 3 when section 0 holds three sponsors. With no sections the clamp
			// gives -1, nothing matches, and 0 is returned.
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
			// Returns -1 for a position at or past the total sponsor count.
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

	@Override
	public void branding(View view) {
		// Here the slide-menu button is shown whatever util.isTablet says; the click assumes a
		// MainSliding_Activity host.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		final ImageView btn_sliding = (ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
            	(((MainSliding_Activity)getActivity()).sm).toggle();
            }
        });
	}


}
