/*
 * Shows the current event's exhibitors as a sectioned list that can be searched by name. When the
 * screen is built, CatListPrep reads the exhibitor categories from the local database, then reads
 * each category's exhibitors into listsolution, tagged with the category text. prepareListView
 * then installs a new section adapter for that list. Each edit of the search box filters
 * listsolution on a ProgressThreadClass background step and calls prepareListView again with the
 * matches. The two inner adapters support a category list and a grid of exhibitors with letter
 * sections; each opens another fragment when a row is tapped.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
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
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.SolutionSectionComposerAdapter;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.listprep.AmazingListView;
import ws.e2m.wshc.models.Child;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.SolutionProvider;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

@SuppressLint("NewApi")
public class ExhibitorFragment extends Fragment implements ChangeBrand{
	
	private TextView txt_search;
	private Button btn_cancel;
	private View view;
	ImageLoader imageLoader;
	UtilClass util = UtilClass.getInstance();
	ArrayList<SolutionProvider> listsolution;
	/**
	 * The latest search text; onTextChanged writes it and the background step reads and lowercases
	 * it.
	 */
	String filter="";
	/**
	 * Category rows loaded from LayoutTab; CatListPrep clears and refills it on each call.
	 */
	private ArrayList<Child> childlist=new ArrayList<Child>();
	private ListView listviewIndustry;
	private ArrayList<Child> catChildlist;
	private ImageView buttonGrid;
	private boolean isGridView;
	private GridView gridview;
	private SolutionProviderGridAdapter listsolutionAdapter;
	/**
	 * Typed as AmazingListView so prepareListView can give it a pinned section header.
	 */
	AmazingListView listview;
	/**
	 * The adapter most recently set by prepareListView; each search replaces it.
	 */
	private SolutionSectionComposerAdapter adapter;
	private ArrayList<Child> tempCatChildlist;
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// release the bitmaps held by the list adapter
		if(adapter!=null){
			// Only bitmaps of the adapter last set by prepareListView are reached here, because
			// earlier adapters are no longer referenced.
			for (Bitmap bmp : adapter.bmplst) {
				bmp.recycle();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.exhibitors, container,false);
		// All screen setup runs in onPostExecute; the background step is empty.
		new ProgressThreadClass(getActivity()){

			@Override
			public void onPostExecute() {
				createScreen(view);
			}
			@Override
			public void doinBackground() {
			}

		};
		return view;
	}

	/**
	 * Must run after the layout is inflated. It loads the data synchronously in CatListPrep before
	 * the first prepareListView, so the first list shows every exhibitor.
	 */
	private View createScreen(View view){
		txt_search=(TextView) view.findViewById(R.id.edtxt_search);
		txt_search.setText("");
		imageLoader = new ImageLoader(getActivity());
		btn_cancel=(Button) view.findViewById(R.id.btn_cancel);
		
		
		buttonGrid=(ImageView)view.findViewById(R.id.btn_right);
		// The grid toggle stays hidden, so the screen only shows the list form.
		buttonGrid.setVisibility(View.GONE);
		
		
		listview=(AmazingListView) view.findViewById(R.id.listview);
		gridview=(GridView) view.findViewById(R.id.grid);
		listviewIndustry=(ListView) view.findViewById(R.id.listviewIndustry);
		CatListPrep();
		prepareListView(listsolution);
		txt_search.addTextChangedListener(new TextWatcher() {

			// Every keystroke starts a fresh ProgressThreadClass. Each thread builds its own
			// temp_list and passes it to prepareListView, which replaces the whole adapter rather
			// than updating it.
			public void onTextChanged(final CharSequence s, int start, int before, int count)
			{

				filter=s.toString();
				new ProgressThreadClass(getActivity()){
					ArrayList<SolutionProvider> temp_list;

					@Override
					public void onPostExecute() {

						prepareListView(temp_list);
					}

					@Override
					public void doinBackground() {
						if(temp_list==null){temp_list=new ArrayList<SolutionProvider>();
						}else{temp_list.clear();}

						// A blank or whitespace-only query restores the full list. Otherwise
						// matching is a case-insensitive substring test on the trimmed name, so
						// "ban" matches "Banana Co", and the load order is kept.
						if(filter.trim().length()==0){
							temp_list.addAll(listsolution);
						}else{
							filter=filter.toLowerCase();
							for(int i=0;i<listsolution.size();i++){
								SolutionProvider sp=listsolution.get(i);
								if(sp.ExhibitorName.trim().toLowerCase().contains(filter)){
									temp_list.add(sp);
								}
							}
						}
					} };


					}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches clear the text, which fires onTextChanged with an empty filter and
				// brings back the full list; the keyboard is then hidden.
				if(isGridView){
					txt_search.setText("");
				}else{
					txt_search.setText("");
				}
				InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
			}
		});
		
		

		branding(view);
		return view;
	}

	
	
	/**
	 * Shows the list, hides the grid and binds a new SolutionSectionComposerAdapter over the given
	 * list. A null list leaves the current adapter in place, and any exception is swallowed, so a
	 * failed bind leaves the earlier contents showing.
	 */
	private void prepareListView(ArrayList<SolutionProvider> list) {
		try{
			
			buttonGrid.setBackgroundResource(R.drawable.button_gridview);
			listview.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
			if(list!=null){
				System.out.println("prepareListView"+list.size());
				listview.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.row_headingconf, listview, false));
				listview.setAdapter(adapter=new SolutionSectionComposerAdapter(this, list,false));
				adapter.notifyDataSetInvalidated();
				adapter.notifyDataSetChanged();
			}
		}catch (Exception e) {
		}
		
	}

	/**
	 * Fills listsolution in two query stages. Each LayoutTab row of the current event with
	 * LayoutFor '7' becomes a Child. Then, per category, the ExhibitorTab rows whose ExhibitorType
	 * equals the category ID wrapped in commas are read; for ID 12 the query compares against
	 * ",12,". Exhibitors therefore end up grouped in category order, and nothing is added when no
	 * category rows exist.
	 */
	private void CatListPrep() {

		if(childlist==null){childlist= new ArrayList<Child>();
		}else{childlist.clear();}
		if(listsolution==null){listsolution=new ArrayList<SolutionProvider>();
		}else{listsolution.clear();}
		
		
		// The event ID goes through sqlEscapeString, so it is compared as a quoted string literal.
		String s = "Select * from LayoutTab Where EventID="+DatabaseUtils.sqlEscapeString(String.valueOf(util.currentevents.EventID))+" and LayoutFor='7'";
		Cursor c = util.getMyDbHelper().rawRequest(s);
		System.out.println("s:::::::::::::::::::" + s);
		if(c!=null&&c.moveToFirst()){
			do {
				Child lay = new Child(7);
				lay.setObject(c);
				childlist.add(lay);
			} while (c.moveToNext());
			c.close();


			if(catChildlist==null){catChildlist=new ArrayList<Child>();
			}else{catChildlist.clear();}
			catChildlist.addAll(childlist);
			
			System.out.println("EXHBTR>>catChildlist size1: "+catChildlist.size());
			
			if(catChildlist.size()>0){
				System.out.println("----- childList.size() --------"+catChildlist.size());
				for(int i=0;i<catChildlist.size(); i++){
					Child chld = catChildlist.get(i);
					
					String query2="Select * from ExhibitorTab Where EventID="+DatabaseUtils.sqlEscapeString(String.valueOf(util.currentevents.EventID))+" and ExhibitorType="+DatabaseUtils.sqlEscapeString("," +chld.ID+",")+" ";
					System.out.println("query2: "+query2);
					Cursor c1 = util.getMyDbHelper().rawRequest(query2);

					if(c1 != null && c1.moveToFirst()){
						do {
							
							SolutionProvider conf=new SolutionProvider();
							conf.setObject(c1);
							// Stores the category label on each exhibitor so the section adapter
							// can group rows by it.
							conf.setTypeTabText(chld.TabText);
							
							System.out.println("ssponsor: "+conf.toString());
							
							listsolution.add(conf);
						} while (c1.moveToNext());
						c1.close();


					}
				}
				// The working copy is dropped once every category has been queried; childlist
				// still holds the categories.
				catChildlist.clear();
				catChildlist = null;
			}
			
			System.out.println("Inside CatListPrep"+util.currentevents.listSolutionProvider.size());
		}

	}
	@Override
	public void branding(View view) {
		// Colours the top bar from the event branding and wires the menu button. getActivity()
		// must be a MainSliding_Activity, or the cast in the click handler fails.
		EventBranding ev=util.currentevents.Branding;
		view.findViewById(R.id.tab_bar_lay).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((MainSliding_Activity)getActivity()).sm.toggle();
			}
		});
		
	}

	/**
	 * Lists exhibitor categories. A tap opens ExhibitorTypeFragment with the category's ID and
	 * text under TABID and TABTEXT. Each getView inflates a new row instead of reusing
	 * convertView.
	 */
	private class CategoryAdapter extends ArrayAdapter<Child>{

		private ArrayList<Child> objects = new ArrayList<Child>();
		private Context context;

		public CategoryAdapter(Context context, int textViewResourceId, ArrayList<Child> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.objects = objects;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final View view = inflater.inflate(R.layout.row_exhibitors_category, null);
			final Child ch = getItem(position);

			view.setTag(ch);
			TextView id_text1 = (TextView) view.findViewById(R.id.id_text1);
			id_text1.setText(objects.get(position).TabText);
			id_text1.setTextColor(UtilClass.getInstance().currentevents.Branding.getFont("ff"));

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Child pos=(Child)v.getTag();
					Bundle bnd=new Bundle();
					bnd.putString("TABID", pos.ID);
					bnd.putString("TABTEXT", pos.TabText);
					util.startFragment(ExhibitorFragment.this, new ExhibitorTypeFragment(), bnd);

				}
			});
			return view;
		}

	}

	/**
	 * Serves a name-sorted grid of exhibitors with letter sections. original keeps the unfiltered
	 * copy, and filtered holds what getView shows.
	 */
	class SolutionProviderGridAdapter extends ArrayAdapter<SolutionProvider> implements SectionIndexer{

		private Context context;
		private ArrayList<SolutionProvider> original;
		private MangaNameFilter filter;
		private ArrayList<SolutionProvider> filtered;
		private HashMap<String, Integer> alphaIndexer;
		private String[] sections;

		public SolutionProviderGridAdapter(Context context,
				int textViewResourceId, ArrayList<SolutionProvider> original) {
			super(context, textViewResourceId,original);
			this.original=new ArrayList<SolutionProvider>(original);
			this.filtered=new ArrayList<SolutionProvider>(original);
			this.context = context;
			Collections.sort(filtered,new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					SolutionProvider p1=(SolutionProvider)o1;
					SolutionProvider p2=(SolutionProvider)o2;
					return p1.ExhibitorName.compareToIgnoreCase(p2.ExhibitorName );
				}
			});

			// Maps each upper-cased first letter to the last sorted index that starts with it,
			// because put overwrites. For example, "Apple", "avocado" and "Banana" sort to
			// positions 0–2, giving A→1 and B→2, and sections becomes ["A","B"].
			this.alphaIndexer=new HashMap<String, Integer>();
			int size =filtered.size();
			for(int x=0;x<size;x++){
				SolutionProvider s=filtered.get(x);
				String ch=s.ExhibitorName.substring(0,1);
				ch = ch.toUpperCase();
				alphaIndexer.put(ch, x);
			}
			Set<String> sectionLetters=alphaIndexer.keySet();
			ArrayList<String> sectionList=new ArrayList<String>(sectionLetters);
			Collections.sort(sectionList);
			sections= new String[sectionList.size()];
			sectionList.toArray(sections);
		}
		/**
		 * Re-sorts filtered and rebuilds the letter index and sections. Nothing is recomputed when
		 * filtered is empty, so the previous sections remain.
		 */
		public void notifyDataSetInvalidated() {
			if(filtered.size()>0){
				Collections.sort(filtered,new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {

						SolutionProvider p1=(SolutionProvider)o1;
						SolutionProvider p2=(SolutionProvider)o2;
						return p1.ExhibitorName.compareToIgnoreCase(p2.ExhibitorName);
					}
				});
				this.alphaIndexer=new HashMap<String, Integer>();
				int size =filtered.size();
				for(int x=0;x<size;x++){
					SolutionProvider s=filtered.get(x);
					String ch=s.ExhibitorName.substring(0,1);
					ch = ch.toUpperCase();
					alphaIndexer.put(ch, x);
				}
				Set<String> sectionLetters=alphaIndexer.keySet();
				ArrayList<String> sectionList=new ArrayList<String>(sectionLetters);
				Collections.sort(sectionList);
				sections= new String[sectionList.size()];
				sectionList.toArray(sections);
			}
		}
		@Override
		public Filter getFilter() {
			if (filter == null){
				filter = new MangaNameFilter();
			}
			return filter;
		}

		/**
		 * Always inflates a new cell. If anything throws, the exception is swallowed and
		 * convertView is returned as passed in.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			try {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.row_speaker_grid, null);

				SolutionProvider o = filtered.get(position);
				
				v.setTag(o);
				TextView tv = (TextView)v.findViewById(R.id.txt);
				tv.setText(o.ExhibitorName);

				ImageView iv = (ImageView)v.findViewById(R.id.img);
				// An exhibitor with a blank logo path gets the bundled placeholder image instead
				// of a load through ImageLoader.
				if(o.Logo.trim().length()>0){
					imageLoader.DisplayImage(o.Logo, iv);
				}else{
					iv.setImageResource(R.drawable.noimage);
				}



				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						SolutionProvider sp=(SolutionProvider)v.getTag();
						Bundle bnd=new Bundle();
						bnd.putString("ExhibitorID", sp.getExhibitorID());
						util.startFragment(ExhibitorFragment.this, new ExhibitorDetailFragment(), bnd);

					}
				});


			} catch (Exception e) {
			}
			return v;
		}

		private class MangaNameFilter extends Filter{

			protected FilterResults performFiltering(
					CharSequence constraint) {
				// A non-empty query returns substring matches from original, in original order and
				// unsorted. An empty query returns a name-sorted copy of original and also writes
				// it straight into filtered.
				CharSequence sequence=constraint.toString().toLowerCase();
				FilterResults result=new FilterResults();
				ArrayList<SolutionProvider> filt; 
				if(sequence!=null&&sequence.toString().length()>0){
					filt=new ArrayList<SolutionProvider>();
					ArrayList<SolutionProvider> lItems=new ArrayList<SolutionProvider>();
					synchronized (this) {
						lItems.addAll(original);
					}
					int l=lItems.size();
					for(int i=0;i<l;i++){
						SolutionProvider m=lItems.get(i);
						if(m.ExhibitorName.toLowerCase().contains(sequence)){
							filt.add(m);
						}
					}
				}else{
					filt=new ArrayList<SolutionProvider>(original);
					Collections.sort(filt,new Comparator() {
						@Override
						public int compare(Object o1, Object o2) {
							SolutionProvider p1=(SolutionProvider)o1;
							SolutionProvider p2=(SolutionProvider)o2;
							return p1.ExhibitorName.compareToIgnoreCase(p2.ExhibitorName);
						}
					});
					filtered=new ArrayList<SolutionProvider>(filt);
				}
				result.count=filt.size();
				result.values=filt;
				return result;
			}
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				// Swaps filtered for the result list, then clears the ArrayAdapter's own items and
				// re-adds each one, so both stay the same size for the grid.
				filtered.clear();
				filtered=null;
				filtered=(ArrayList<SolutionProvider>) results.values;
				clear();
				int l=filtered.size();
				for(int i=0;i<l;i++){
					add(filtered.get(i));
				}
				notifyDataSetChanged();

			}

		}
		@Override
		public int getPositionForSection(int section) {
			// Uses the entry one before the requested section when section is 1 or more, and entry
			// 0 otherwise. With sections ["A","B"], section 1 looks up "A" and returns 1 from the
			// example above.
			return (section-1>=0)?alphaIndexer.get(sections[section-1]):alphaIndexer.get(sections[section]);
		}
		@Override
		public int getSectionForPosition(int position) {
			// Every position reports section 0.
			return 0;
		}
		@Override
		public Object[] getSections() {
			return sections;
		}
	}

}
