/*
 * Shows the current event's speakers as sectioned lists or as an image grid, split into a
 * symposium set and a plenary set that two tab buttons choose between. Each trigger goes through
 * ProgressThreadClass: the tab presses, each search keystroke, the layout toggle and the first
 * view creation. Each one overrides doinBackground to rebuild symp_list or plnry_list through
 * doneInBackground, and onPostExecute to bind the matching view. Which set is built and shown
 * comes from the static MainSliding_Activity.isSynmpVisible, and the search text lives in the
 * filter field, so both carry over between passes. The nested grid adapter sorts its own copy by
 * name, indexes it by first letter and opens a speaker detail screen on tap.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import ws.e2m.wshc.MyApplication;
import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.SpeakerSectionComposerAdapter;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.listprep.AmazingListView;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Speaker;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

/**
 * Implements ChangeBrand through branding, which onCreateView calls after the first list build.
 * isGridView records the current layout and decides which layout the toggle button switches to.
 */
@SuppressLint("NewApi")
public class SpeakerFragment extends Fragment implements ChangeBrand {
	private ImageView buttonGrid;
	private AmazingListView listview;
	private GridView gridview;
	private AmazingListView id_listview_planery;
	SpeakerSectionComposerAdapter adapter;
	SpeakerSectionComposerAdapter adapter_plnry;
	private TextView txt_search;
	private Button btn_cancel; 
	UtilClass util = UtilClass.getInstance();
	/**
	 * Filled by doneInBackground with symposium speakers, those of type 1 or 3.
	 */
	ArrayList<Speaker> symp_list=new ArrayList<Speaker>();
	private SpeakerGridAdapter spkrarr;
	private SpeakerGridAdapter spkrarr_plnry;
	private Button btn_synmp;
	private Button btn_planery;
	ArrayList<Speaker> synmp_list;
	ArrayList<Speaker> planery_list;
	private ArrayList<Speaker> temp_list;
	/**
	 * Plenary counterpart of symp_list, filled with type 2 or 3 speakers, so a type 3 speaker
	 * belongs to both sets.
	 */
	ArrayList<Speaker> plnry_list=new ArrayList<Speaker>();
	protected boolean isGridView=false;
	/**
	 * Current search text, set on every keystroke and lowercased in place by doneInBackground; the
	 * empty default means no filtering by name.
	 */
	private String filter ="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.speakers, container, false);
		buttonGrid=(ImageView)view.findViewById(R.id.btn_right);
		buttonGrid.setVisibility(View.VISIBLE);
		// Created here and used by SpeakerGridAdapter.getView, so grid rows depend on onCreateView
		// having run first.
		imageLoader = new ImageLoader(getActivity());
		btn_synmp = (Button)view.findViewById(R.id.btn_synmp);
		btn_planery = (Button)view.findViewById(R.id.btn_planery);
		buttonGrid.setBackgroundResource(R.drawable.button_gridview);
		buttonGrid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// toggles between list and grid display
				new ProgressThreadClass(getActivity()){
					@Override
					public void onPostExecute(){
						// The check runs after the rebuild: in grid mode it switches to the list,
						// otherwise to the grid, and each prepare method sets isGridView for the
						// next press.
						if(isGridView){
							prepareListView();
						}else{
							prepareGridView();
						}

					}
					@Override
					public void doinBackground(){
						doneInBackground();
					}
				};
			}
		});
		
		txt_search = (TextView)view.findViewById(R.id.edtxt_search);
		txt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Unlike the toggle, this keeps the current layout and only refilters the content
				// with the new text.
				filter =s.toString();
				
				new ProgressThreadClass(getActivity()){
					@Override
					public void onPostExecute(){

						if(isGridView){
							prepareGridView();
						}else{
							prepareListView();
						}
					}
					@Override
					public void doinBackground(){
						doneInBackground();
					}
				};
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the field fires onTextChanged above, so this also rebuilds the
				// unfiltered set before the soft keyboard is hidden.
				txt_search.setText("");
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
			}
		});
		
		gridview = (GridView)view. findViewById(R.id.spkr_grid);
		listview=(AmazingListView)view.findViewById(R.id.id_listview1);
		id_listview_planery=(AmazingListView)view.findViewById(R.id.id_listview_planery);
		
		
		btn_planery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is static on the activity, so the chosen tab outlives this fragment;
				// doneInBackground and both prepare methods read it.
				MainSliding_Activity.isSynmpVisible =false;
				btn_planery.setBackgroundResource(R.drawable.tab_left_select);
				btn_synmp.setBackgroundResource(R.drawable.tab_right);
				ListPrep();
			}
		});
		
		btn_synmp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainSliding_Activity.isSynmpVisible =true;
				btn_planery.setBackgroundResource(R.drawable.tab_left);
				btn_synmp.setBackgroundResource(R.drawable.tab_right_select);
				ListPrep();
			}
		});
		
		// First build of the default tab in list mode, since isGridView starts false.
		ListPrep();
		branding(view);
		return view; 
	}

	// Rebuilds the symposium / plenary lists from the current event's speakers,
	// keeping only names that contain the search text when one is set. Passes from quick
	// keystrokes share the lists, so they run one at a time, and not while an adapter is built.
	private synchronized void doneInBackground() {

		// temp_list is a working copy of the event's speakers, so filtering never alters
		// util.currentevents.listspeaker itself.
		if(temp_list==null){
			temp_list=new ArrayList<Speaker>();
		}else {
			temp_list.clear();
		}
		temp_list.addAll(util.currentevents.listspeaker);
		symp_list.clear();
		plnry_list.clear();
		// Search text that is blank or only spaces counts as no filter.
		if (filter.trim().length() == 0) {
			if(MainSliding_Activity.isSynmpVisible) {
				MainSliding_Activity.isSynmpVisible = true;
				for (Speaker sp : temp_list) {
					if (sp.SpeakerType.equalsIgnoreCase("1")
							|| sp.SpeakerType.equalsIgnoreCase("3")) {
							symp_list.add(sp);
					}
				}
			}else{
				MainSliding_Activity.isSynmpVisible=false;
				for (Speaker sp : temp_list) {
					if (sp.SpeakerType.equalsIgnoreCase("2")|| sp.SpeakerType.equalsIgnoreCase("3")) {
						plnry_list.add(sp);
					}
				}
			}
		}else{
			// Matching is a case-insensitive substring test on the trimmed name. With search text
			// "An", filter becomes "an", and a speaker named " Dr Ann Lee " passes because "dr ann
			// lee" contains it.
			filter =filter.toLowerCase();
			if (MainSliding_Activity.isSynmpVisible) {
				MainSliding_Activity.isSynmpVisible = true;
			
			for (Speaker sp : temp_list) {
				if (sp.SpeakerType.equalsIgnoreCase("1")	|| sp.SpeakerType.equalsIgnoreCase("3")) {
					if (sp.SpeakerName.trim().toLowerCase().contains(filter)) {
						symp_list.add(sp);
					}
				}
			}
			}else{
				MainSliding_Activity.isSynmpVisible=false;
				for (Speaker sp : temp_list) {
					if (sp.SpeakerType.equalsIgnoreCase("2") || sp.SpeakerType.equalsIgnoreCase("3")) {
						if (sp.SpeakerName.trim().toLowerCase().contains(filter)) {
							plnry_list.add(sp);
						}
					}
				}
			}
			}
	}

	/**
	 * Rebuilds the lists and rebinds the view in the current layout; used at startup and by both
	 * tab buttons.
	 */
	private void ListPrep() {
		new ProgressThreadClass(getActivity()){
			@Override
			public void onPostExecute(){
				if(isGridView){
					prepareGridView();
				}else{
					prepareListView();
				}
			}
			@Override
			public void doinBackground(){
				doneInBackground();
			}
		};

	}
	/**
	 * Switches to list mode. The grid icon on buttonGrid offers the way back, the grid is hidden,
	 * and only the AmazingListView for the active tab is shown, with a fresh adapter and a pinned
	 * header. Any exception while binding is swallowed, leaving the screen as far as it got.
	 */
	private synchronized void prepareListView() {
		try{
			isGridView=false;
			buttonGrid.setBackgroundResource(R.drawable.button_gridview);
			gridview.setVisibility(View.GONE);
			// Reports the chosen layout to the shared analytics tracker as an app-view hit
			// carrying this event action.
			MyApplication.getGaTracker().set("&ea", "Speaker List View Selected");
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
			if(MainSliding_Activity.isSynmpVisible){
				listview.setVisibility(View.VISIBLE);
				id_listview_planery.setVisibility(View.GONE);
				if(symp_list != null) {
					listview.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.row_headingconf, listview, false));
					listview.setAdapter(adapter = new SpeakerSectionComposerAdapter(this, symp_list));
					adapter.notifyDataSetInvalidated();
					adapter.notifyDataSetChanged();
				}
			}else{
				listview.setVisibility(View.GONE);
				id_listview_planery.setVisibility(View.VISIBLE);
				if(plnry_list != null) {
					id_listview_planery.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.row_headingconf, id_listview_planery, false));
					id_listview_planery.setAdapter(adapter_plnry = new SpeakerSectionComposerAdapter(this, plnry_list));
					adapter_plnry.notifyDataSetInvalidated();
					adapter_plnry.notifyDataSetChanged();
				}
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Switches to grid mode. Both list views are hidden, and the grid is detached from its old
	 * adapter before it gets a new SpeakerGridAdapter for the active tab. Exceptions are swallowed
	 * as in prepareListView.
	 */
	private synchronized void prepareGridView() {
		try{
			isGridView=true;
			buttonGrid.setBackgroundResource(R.drawable.button_listview);
			listview.setVisibility(View.GONE);
			id_listview_planery.setVisibility(View.GONE);
			gridview.setVisibility(View.VISIBLE);
			gridview.setAdapter(null);
			MyApplication.getGaTracker().set("&ea", "Speaker Grid View Selected");
			MyApplication.getGaTracker().send(MapBuilder.createAppView().build());
			
			// Each grid adapter counts and shows its own copy, which a later rebuild of the lists
			// leaves alone.
			if(MainSliding_Activity.isSynmpVisible){
				if(symp_list != null) {
					spkrarr = new SpeakerGridAdapter(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<Speaker>(symp_list));
					gridview.setAdapter(spkrarr);
					spkrarr.notifyDataSetInvalidated();
					spkrarr.notifyDataSetChanged();
				}
			}else{
				if(plnry_list != null) {
					spkrarr_plnry = new SpeakerGridAdapter(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<Speaker>(plnry_list));
					gridview.setAdapter(spkrarr_plnry);
					spkrarr_plnry.notifyDataSetInvalidated();
					spkrarr_plnry.notifyDataSetChanged();
				}
			}
		}catch (Exception e) {
		}
	}

	ImageLoader imageLoader;
	/**
	 * Grid adapter over one speaker list. original holds the unsorted input used for filtering,
	 * filtered holds the name-sorted rows that getView draws, and alphaIndexer with sections backs
	 * the letter index.
	 */
	class SpeakerGridAdapter extends ArrayAdapter<Speaker> implements
	SectionIndexer {

		private Context context;
		private ArrayList<Speaker> ftrlist = new ArrayList<Speaker>();
		private HashMap<String, Integer> alphaIndexer;
		private String[] sections;
		private ArrayList<Speaker> original, filtered;

		public SpeakerGridAdapter(Context context, int textViewResourceId,
				ArrayList<Speaker> allstudnet) {
			super(context, textViewResourceId, allstudnet);
			this.original =  new ArrayList<Speaker>(allstudnet);
			this.filtered =  new ArrayList<Speaker>(allstudnet);
			this.context = context;
			// Names compare ignoring case, so "anna" sorts before "Bob".
			Collections.sort(filtered, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					Speaker p1 = (Speaker) o1;
					Speaker p2 = (Speaker) o2;
					return p1.SpeakerName.compareToIgnoreCase(p2.SpeakerName);
				}
			});
			// maps each initial letter to the last position starting with it
			alphaIndexer = new HashMap<String, Integer>();
			int size = filtered.size();
			for (int x = 0; x < size; x++) {
				Speaker s = filtered.get(x);
				String ch = s.SpeakerName.substring(0, 1);
				ch = ch.toUpperCase();
				alphaIndexer.put(ch, x);
			}
			// Example: names Bob, Amy and Ben sort to Amy, Ben, Bob. The index becomes A to 0 and
			// B to 2, and sections is [A, B].
			Set<String> sectionLetters = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
		}
		
		@Override
		public void notifyDataSetInvalidated(){
			if(filtered.size()>0){
				
				
				Collections.sort(filtered, new Comparator<Object>() {
					@Override
					public int compare(Object o1, Object o2) {
						Speaker p1 = (Speaker) o1;
						Speaker p2 = (Speaker) o2;
						return p1.SpeakerName.compareToIgnoreCase(p2.SpeakerName);
					}
				});
			alphaIndexer = new HashMap<String, Integer>();
			int size = filtered.size();
			for (int x = 0; x < size; x++) {
				Speaker s = filtered.get(x);
				String ch = s.SpeakerName.substring(0, 1);
				ch = ch.toUpperCase();
				alphaIndexer.put(ch, x);
			}
			Set<String> sectionLetters = alphaIndexer.keySet();
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			Collections.sort(sectionList);
			sections = new String[sectionList.size()];
			sectionList.toArray(sections);
		}
		}
		
		@Override
		public Filter getFilter() {
			// Inside the adapter, filter means this MangaNameFilter field, not the fragment's
			// search string; one instance is created lazily and reused.
			if (filter == null)
				filter = new MangaNameFilter();

			return filter;
		}

		private MangaNameFilter filter;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			try {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated on every call rather than reusing convertView. If anything
				// below throws, the row is returned as far as it was filled.
				v = vi.inflate(R.layout.row_speaker_grid, null);

				// Rows come from filtered, the sorted list, while the item count comes from the
				// ArrayAdapter's own items. Those items start as the same speakers, and
				// publishResults resets them to filtered.
				Speaker o = filtered.get(position);

				// The speaker is stored as the tag, so the click handler reads it from the clicked
				// view instead of capturing position.
				v.setTag(o);

				TextView tv = (TextView) v.findViewById(R.id.txt);
				tv.setText(o.SpeakerName);
				tv.setTextColor(util.currentevents.Branding.getFont("FF")); 

				ImageView iv = (ImageView) v.findViewById(R.id.img);
				// A blank image path shows the noimage placeholder; otherwise the shared
				// ImageLoader fills the view.
				if (o.SpeakerImage.trim().length() > 0) {
					imageLoader.DisplayImage(o.SpeakerImage, iv);
				} else {
					iv.setImageResource(R.drawable.noimage);
				}

				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Speaker speaker = (Speaker) v.getTag();
						Bundle bnd = new Bundle();
						// SpeakerDetailFragment receives only the speaker's ID, under the
						// SpeakerID key.
						bnd.putString("SpeakerID", speaker.getSpeakerID());
						util.startFragment(SpeakerFragment.this,
								new SpeakerDetailFragment(), bnd);
					}
				});

			} catch (Exception e) {

			}
			return v;
		}

		@Override
		public int getPositionForSection(int section) {
			// For any section after the first, this returns the entry for the previous letter.
			// With sections [A, B], A to 0 and B to 2, section 1 gives 0 and section 0 also gives
			// 0.
			if ((section - 1) >= 0) {
				return alphaIndexer.get(sections[section - 1]);
			}
			return alphaIndexer.get(sections[section]);
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return sections;
		}

		/**
		 * Filters by case-insensitive name substring against original, so both narrowing and
		 * widening start from the adapter's full input.
		 */
		private class MangaNameFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				CharSequence sequence = constraint.toString().toLowerCase();

				FilterResults result = new FilterResults();
				ArrayList<Speaker> filt;
				// A non-empty query keeps original's unsorted order. An empty one returns original
				// sorted by name and also stores that list straight into filtered.
				if (sequence != null && sequence.toString().length() > 0) {
					filt = new ArrayList<Speaker>();
					ArrayList<Speaker> lItems = new ArrayList<Speaker>();
					synchronized (this) {
						lItems.addAll(original);
					}
					for (int i = 0, l = lItems.size(); i < l; i++) {
						Speaker m = lItems.get(i);
						if (m.SpeakerName.toLowerCase().contains(sequence))
							filt.add(m);
					}

				} else {
					filt = new ArrayList<Speaker>(original);
					Collections.sort(filt, new Comparator<Object>() {
						@Override
						public int compare(Object o1, Object o2) {
							Speaker p1 = (Speaker) o1;
							Speaker p2 = (Speaker) o2;
							return p1.SpeakerName.compareToIgnoreCase(p2.SpeakerName);
						}
					});
					filtered= new ArrayList<Speaker>(filt);
				}
				result.count = filt.size();
				result.values = filt;
				return result;
			}

			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				// Swaps in the result list, then clears and refills the ArrayAdapter's items so
				// its count matches filtered before the grid is notified.
				filtered.clear();
				filtered = null;
				filtered = (ArrayList<Speaker>) results.values;
				clear();

				for (int i = 0, l = filtered.size(); i < l; i++) {
					add(filtered.get(i));
				}
				notifyDataSetChanged();
			}

		}

	}

	@Override
	public void branding(View v) {
		EventBranding ev = util.currentevents.Branding;
		v.findViewById(R.id.tab_bar_lay).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) v.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});
	}

}
