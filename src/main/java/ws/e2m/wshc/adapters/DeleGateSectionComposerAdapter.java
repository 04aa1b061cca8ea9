/*
 * Feeds a sectioned delegate list with pinned headers. The delegates are sorted by user name and
 * grouped by DataDelegate, and each position is mapped onto a section and an index within it. Rows
 * show name, designation, company and photo, headers use the current event's header bar color with
 * white text, and a tap opens the delegate's detail fragment by InstanceId. The position lookups
 * walk the sections in order, adding up their sizes.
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
import ws.e2m.wshc.listprep.DataDelegate;
import ws.e2m.wshc.models.Delegate;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.fragments.DelegateDetailFragment;
import ws.e2m.wshc.utils.UtilClass;

@SuppressLint("NewApi")
public class DeleGateSectionComposerAdapter extends AmazingAdapter
{
	private DataDelegate dt = null;
	List<Pair<String, List<Delegate>>> all = null;
	private Fragment fg;
	ImageLoader imageLoader;
	UtilClass util = UtilClass.getInstance();
	public DeleGateSectionComposerAdapter(Fragment fg,ArrayList<Delegate> list)
    {
		this.fg = fg;
		imageLoader = new ImageLoader(fg.getActivity());
    	// Reversing a case-insensitive name comparison puts names in Z-to-A order before grouping;
    	// UserName must be non-null for every delegate.
    	Collections.sort(list, Collections.reverseOrder(new Comparator<Delegate>()
    	{
			public int compare(Delegate o1, Delegate o2) {
				return o1.UserName.toLowerCase().compareToIgnoreCase(o2.UserName.toLowerCase());
			}
		}));
    	dt = new DataDelegate(list);
    	all = dt.getAllData();
    }
	
	@Override
	public int getCount() {
		// The total row count is the sum of all section sizes; section headers are not counted as
		// separate positions.
		int res = 0;
		for (int i = 0; i < all.size(); i++) {
			res += all.get(i).second.size();
		}
		return res;	}

	@Override
	public Delegate getItem(int position) {

		// With section sizes 3 and 2, position 4 skips the first section (c becomes 3) and returns
		// index 1 of the second. A position outside 0..getCount()-1 returns null.
		Delegate traderProfile = null;
		int c = 0; 
		for (int i= 0; i < all.size(); i++) {
			if (position >= c && position < c + all.get(i).second.size()) {
				traderProfile = all.get(i).second.get(position-c);
				break; // breaking though, as we found the matching section/
			}
			c += all.get(i).second.size();
		}
		
		return traderProfile;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	protected void onNextPageRequested(int page) {}

	@Override
	protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
		// When displaySectionHeader is false, the header is hidden so that a recycled row does not
		// keep it.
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
	public View  getAmazingView(final int position, View convertView, ViewGroup parent) {

	    View res = convertView;

	    final Delegate composer = this.getItem(position);
	    
	    EventBranding ev = util.currentevents.Branding;
	    // A recycled view is reused as is; every field below is overwritten, so nothing from the
	    // previous delegate remains.
	    if (res == null) res = fg.getActivity().getLayoutInflater().inflate(R.layout.row_speaker_amazing, null);
	   
	    TextView lName = (TextView) res.findViewById(R.id.id_txtview1);
		
		lName.setTextColor(ev.getFont("ff"));
		String temp = "";
		if(composer.UserName!=null && composer.UserName.trim().length()>0)
		{
			temp = composer.UserName;
		}
		lName.setText(temp);
        
		TextView id_txtview2 = (TextView) res.findViewById(R.id.id_txtview2);
        id_txtview2.setText(composer.Designation);
        
        TextView id_txtview3 = (TextView) res.findViewById(R.id.id_txtview3);
        id_txtview3.setText(composer.Company);
        
        ImageView id_image1 = (ImageView)res.findViewById(R.id.id_image1);
        // UserImage must be non-null; a blank one shows the noimage placeholder instead of loading
        // an image.
        if(composer.UserImage.trim().length()>0)
		{
        	
			
			imageLoader.DisplayImage(composer.UserImage,id_image1);
		}
		else
		{
			id_image1.setImageResource(R.drawable.noimage);
		}
        res.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Delegate delegate = getItem(position);
				Bundle bnd = new Bundle();
				bnd.putString("InstanceId", delegate.InstanceId);
				util.startFragment(fg, new DelegateDetailFragment(), bnd);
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
		// Out-of-range sections are clamped, so -1 maps to the first section and a too-large value
		// to the last. With sizes 3 and 2, section 1 returns position 3. The final return of 0 is
		// reached only when there are no sections.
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
		// With sizes 3 and 2, positions 0..2 give section 0 and positions 3..4 give section 1; any
		// position beyond the last row returns -1.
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
		// Built fresh on each call, in the same order as the sections.
		String[] res = new String[all.size()];
		for (int i = 0; i < all.size(); i++) {
			res[i] = all.get(i).first;
		}
		return res;
	}

}
