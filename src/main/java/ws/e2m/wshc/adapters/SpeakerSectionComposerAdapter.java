/*
 * Backs a sectioned list of speakers with pinned headers. The constructor sorts the given list in
 * place by surname, hands it to DataSpeaker and keeps the resulting list of (title, speakers)
 * pairs. Every position lookup walks those pairs, adding up section sizes to turn a flat row
 * position into a section and an offset. Rows show name, designation, company and photo, and
 * headers take the branding header colour. Tapping a row opens a detail fragment for that speaker.
 */
package ws.e2m.wshc.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.listprep.AmazingAdapter;
import ws.e2m.wshc.listprep.DataSpeaker;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Speaker;
import ws.e2m.wshc.screens.fragments.SpeakerDetailFragment;
import ws.e2m.wshc.utils.UtilClass;

@SuppressLint("NewApi")
public class SpeakerSectionComposerAdapter extends AmazingAdapter  {
	
	ImageLoader imageLoader ;
	
	
	private DataSpeaker dt =null;
	UtilClass util = UtilClass.getInstance();
	/**
	 * Sections in display order; each pair holds a title and its speakers. Set once in the
	 * constructor.
	 */
	List<Pair<String, List<Speaker>>> all = null;
	
	private Fragment frag;
	
	public SpeakerSectionComposerAdapter(Fragment fragment,ArrayList<Speaker> arrlist) {
		
		this.frag = fragment;
		// sort by the last word of the speaker name
		Collections.sort(arrlist, new Comparator<Speaker>()
				{
					public int compare(Speaker o1, Speaker o2) {
						// Takes the text after the last space, or the whole name when there is
						// none, because lastIndexOf then gives -1; "Jo Ann Smith" sorts under
						// "Smith".
						String lhsLastname = o1.SpeakerName.substring(o1.SpeakerName.lastIndexOf(' ') + 1);
						String lrhsLastname = o2.SpeakerName.substring(o2.SpeakerName.lastIndexOf(' ') + 1);
						return lhsLastname.compareToIgnoreCase(lrhsLastname);
					}
				});
		dt = new DataSpeaker(arrlist);	
		
		all = dt.getAllData();
	}
	
	@Override
	public int getCount() {		 
		
		int res = 0;
		// The total is the sum of all section sizes; headers are not counted as rows.
		for (int i = 0; i < all.size(); i++) {
			res += all.get(i).second.size();
		}
		return res;
	}
	
	@Override
	public Speaker getItem(int position) {
		int c = 0;
		for (int i = 0; i < all.size(); i++) {
			// Walks cumulative offsets: with sections of sizes 3 and 2, position 4 fails [0,3),
			// then c becomes 3 and 4 falls in [3,5), giving item 1 of the second section.
			// Positions past the end give null.
			if (position >= c && position < c + all.get(i).second.size()) {
				return  all.get(i).second.get(position - c);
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
		// The header is shown with the section's title and branding colour when asked for, and
		// hidden otherwise, so a recycled row doesn't keep a stale title.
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
		
		final Speaker sp = getItem(position);
		EventBranding ev = util.currentevents.Branding;
		
		// A new loader is created on each bind and replaces the field.
		imageLoader = new ImageLoader(frag.getActivity());
		
		if (res == null)
		{
			res = frag.getActivity().getLayoutInflater().inflate(R.layout.row_speaker_amazing, null);
		}
		
		TextView lName = (TextView) res.findViewById(R.id.id_txtview1);
		lName.setTextColor(ev.getFont("ff"));
		lName.setText(sp.SpeakerName);
		
		TextView id_txtview2 = (TextView) res.findViewById(R.id.id_txtview2);
		id_txtview2.setText(sp.Designation);
		
		TextView id_txtview3 = (TextView) res.findViewById(R.id.id_txtview3);
		id_txtview3.setText(sp.Company);
		
		ImageView id_image1 = (ImageView) res.findViewById(R.id.id_image1);
	
		 
		if (sp.SpeakerImage.trim().length() > 0) {
			imageLoader.DisplayImage(sp.SpeakerImage, id_image1);
			
		}
		else {
			id_image1.setImageResource(R.drawable.noimage);
		}
		
		res.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks the speaker up again by the captured position when tapped, and passes its
				// ID under "SpeakerID" to the detail fragment.
				Speaker speaker = getItem(position);
				Bundle bnd = new Bundle();
				bnd.putString("SpeakerID", speaker.getSpeakerID());
				util.startFragment(frag, new SpeakerDetailFragment(), bnd);
			}
		});
		
		return res;
	}
	
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView lSectionHeader = (TextView)header;
		lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
		lSectionHeader.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
		lSectionHeader.setTextColor(Color.WHITE);
	}
	
	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped to the first or last one. With no sections the clamp
		// leaves -1, the loop never matches, and 0 is returned.
		if (section < 0) section = 0;
		if (section >= all.size()) section = all.size() - 1;
		int c = 0;
		// A section starts at the sum of the sizes before it: sizes 3 and 2 put section 1 at
		// position 3.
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
		// Same offset walk as getItem, but it returns the section index, or -1 past the last row.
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
		
		// Titles are in section order, so getSections()[getSectionForPosition(p)] names the
		// section of row p.
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++) {
			res[i] = all.get(i).first;
		}
		return res;
	}
}
