/*
 * Lists the user's notes for the current event, grouped into sections under a pinned header, and
 * opens a note or starts a new one. ListPrep loads the notes off the database through
 * ProgressThreadClass and then builds the list from note_list. The inner adapter maps the flat
 * list positions onto the (section title, notes) pairs that DataNote produces. On tablets both the
 * item tap and the add button reset the host's notesStack to a single blank fragment before
 * navigating. Before either navigation an EvernoteSession is created if none exists yet.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.Activity;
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

import com.evernote.client.android.EvernoteSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.wshc.R;
import ws.e2m.wshc.listprep.AmazingAdapter;
import ws.e2m.wshc.listprep.AmazingListView;
import ws.e2m.wshc.listprep.DataNote;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Note;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

public class NoteListFragment extends  Fragment implements ChangeBrand{
	private AmazingListView listview;
	private ImageView btn_right;
	/**
	 * Filled by the load step of ListPrep and read by createListView; it stays null until the
	 * first load has run.
	 */
	private ArrayList<Note> note_list;
	NoteSectionComposerAdapter adapter;
	UtilClass util = UtilClass.getInstance();
	@Override
    public void onStop() {
		
		 super.onStop();
	}		
	@Override
	public void onStart() {
		 super.onStart();
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		 super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(	R.layout.note_list, container, false);
		((TextView)view.findViewById(R.id.txt_topHeading)).setText("Note");
		listview = (AmazingListView) view.findViewById(R.id.id_listview1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Goes through the list's own adapter, which may differ from the adapter field
				// once a header view is added.
				Note aNote=(Note)listview.getAdapter().getItem(position);
				Bundle bundle=new Bundle();
				// AddNoteFragment receives the note's entity, conference name, id and text under
				// these keys.
				bundle.putString("EntityID", aNote.EntityID);
				bundle.putString("TITLE", aNote.conferenceName);
				bundle.putInt("NoteID", aNote.NoteID);
				bundle.putString("MESSAGE", aNote.Message);
				// AddNoteFragment's Evernote button needs the session that + creates; a note can be opened before any + tap.
				if (util.mEvernoteSession == null) {
					util.mEvernoteSession = EvernoteSession.getInstance(getActivity(), "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", UtilClass.EVERNOTE_SERVICE);
				}
                // On tablets the notes pane stack is emptied and seeded with a blank fragment, so
                // the detail pane starts from a known base.
                if(util.isTablet){
                    ((MainSliding_Activity)getActivity()).notesStack.clear();
                    ((MainSliding_Activity)getActivity()).notesStack.push(new BlankAppFragment(""));
                }
				util.startFragment(NoteListFragment.this, new AddNoteFragment(), bundle);
			}
		});
		
		btn_right =(ImageView)view.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.btnadd);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The session is created once and kept on the shared UtilClass, so later screens
                // reuse it.
                if (util.mEvernoteSession == null) {
                    util.mEvernoteSession = EvernoteSession.getInstance(getActivity(), "YOUR_CONSUMER_KEY",
                                                                        "YOUR_CONSUMER_SECRET", UtilClass.EVERNOTE_SERVICE);
                }
                if(util.isTablet){
                ((MainSliding_Activity)getActivity()).notesStack.clear();
                ((MainSliding_Activity)getActivity()).notesStack.push(new BlankAppFragment(""));
                // Both branches open the session picker; only the tablet branch resets the notes
                // stack first.
                util.startFragment(NoteListFragment.this, new NoteSessionListFragment());
                } else{
                    util.startFragment(NoteListFragment.this, new NoteSessionListFragment());
                }
			}
		});
		
			
		ListPrep();
		branding(view);
		return view;
		
	}
	
	private void ListPrep()
	{
		  // Constructing the ProgressThreadClass subclass is the only call made here; it supplies
		  // a load step that queries notes by event id and user id and a follow-up step that
		  // builds the list.
		  new ProgressThreadClass(getActivity()){
			
			@Override
			public void onPostExecute() 
			{
				createListView();
			}
			
			@Override
			public void doinBackground() 
			{
					note_list = util.getMyDbHelper().getNoteList(util.currentevents.EventID+"",util.userid);
			}
		  };
	}
	
	/**
	 * Public hook for reloading after notes change; it repeats the full database load and rebuilds
	 * the adapter.
	 */
	public void doUpdateNoteList() {
		ListPrep();
	}
	void createListView() 
	{
		try{
			// A null result leaves the previous adapter in place; any exception while binding is
			// swallowed, so a failed build leaves the list unchanged.
			if(note_list!=null)
			{
				// The pinned header uses the same row layout as the section headers so the two
				// look alike.
				listview.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.row_headingconf, listview, false));
				listview.setAdapter(adapter = new NoteSectionComposerAdapter(note_list));
				adapter.notifyDataSetChanged();
			}
		}catch(Exception e){}
	}
	
	@Override
	public void onDestroy() {
		 super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		 super.onDestroyView();
	}
	/**
	 * Flattens the grouped notes into one list: position 0 is the first note of the first section,
	 * and numbering carries on across section boundaries.
	 */
	private class NoteSectionComposerAdapter extends AmazingAdapter 
	{
		private DataNote dt=null;
		List<Pair<String, List<Note>>> all = null;
		
		NoteSectionComposerAdapter(ArrayList<Note> list)
		{
			// DataNote groups the raw list into (section title, notes) pairs; all is read by every
			// adapter method.
			dt=new DataNote(list);
			all= dt.getAllData();
		}
		
		@Override
		public int getCount() 
		{
			// Sums the section sizes, e.g. sections of 2 and 3 notes give 5 rows.
			int res = 0;
			for (int i = 0; i < all.size(); i++) {
				res += all.get(i).second.size();
			}
			return res;
		}

		@Override
		public Note getItem(int position) 
		{
			
			Note res
			= null;
			// c is the flat index of the current section's first row; with sizes 2 and 3, position
			// 3 falls in section 1 (c=2) and returns its note at index 1.
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (position >= c && position < c + all.get(i).second.size()) {
					res = all.get(i).second.get(position - c);
				}
				c += all.get(i).second.size();
			}			
			// A position past the end matches no section and returns null.
			return res;
		}

		@Override
		public long getItemId(int position) { return position; }

		@Override
		protected void onNextPageRequested(int page) {}

		@Override
		protected void bindSectionHeader(final View view, final int position, final boolean displaySectionHeader)
		{
			// Only the first row of a section shows its title; other rows hide the header text
			// entirely.
			if (displaySectionHeader) 
			{
				view.findViewById(R.id.id_txt1).setVisibility(View.VISIBLE);
				final TextView lSectionTitle = (TextView) view.findViewById(R.id.id_txt1);
				String  txt = getSections()[getSectionForPosition(position)];
				// A blank title is shown with a transparent background instead of the branded
				// header bar.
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
		public View getAmazingView(int position, View convertView, ViewGroup parent)
		{
			View res
			= convertView;
			// Recycles the row view when the list supplies one, inflating row_note only for new
			// rows.
			if (res == null) 
			{
				res = getActivity().getLayoutInflater().inflate(R.layout.row_note, null);
			}
			EventBranding ev=util.currentevents.Branding;
			Note note = getItem(position);
			TextView lName = ((TextView) res.findViewById(R.id.label1));	
			lName.setTextColor(ev.getFont("ff"));
			lName.setText(note.Message);
			TextView id_txtview2 = ((TextView) res.findViewById(R.id.label2));	
			
			
			// DateTime is stored as epoch milliseconds in text form.
			id_txtview2.setText(convertToDateFormat(note.DateTime));
			
			return res;
		}
		
		@Override
		public void configurePinnedHeader(View header, int position, int alpha) 
		{
			// The pinned header is expected to be a bare TextView, matching the row_headingconf
			// layout inflated for it.
			final TextView lSectionHeader = (TextView)header;
			String  txt = getSections()[getSectionForPosition(position)];
			if(txt!=null && txt.trim().length()>0){
				lSectionHeader.setText(txt);
				lSectionHeader.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
				lSectionHeader.setTextColor(Color.WHITE);
			}else{
				lSectionHeader.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		@Override
		public int getPositionForSection(int section) 
		{
			// Out-of-range sections are clamped to the first or last section; with sizes 2 and 3,
			// section 1 returns 2 and section 5 is clamped to 1 and returns 2.
			if (section < 0) section = 0;
			if (section >= all.size()) section = all.size() - 1;
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				if (section == i) {
					return c;
				}
				c += all.get(i).second.size();
			}
			// Reached only when there are no sections, since the clamp then gives -1 and the loop
			// never runs.
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) 
		{
			int c = 0;
			for (int i = 0; i < all.size(); i++) {
				// Returns the section whose row range holds the position, or -1 when it lies past
				// the last row.
				if (position >= c && position < c + all.get(i).second.size()) {
					return i;
				}
				c += all.get(i).second.size();
			}
			return -1;
		}
		@Override
		public String[] getSections()
		{
			// Titles are returned in section order, so a section number from getSectionForPosition
			// indexes straight into this array.
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); i++) {
				res[i] = all.get(i).first;
			}
			return res;
		}
	}
	public void branding(View view) 
	{
		// Same header colouring and slide-menu button as the other branded screens; it needs
		// currentevents set and the host to be MainSliding_Activity.
		EventBranding ev=util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());

        ImageView btn_sliding=(ImageView)view.findViewById(R.id.btn_sliding);
        btn_sliding.setVisibility(View.VISIBLE);

        btn_sliding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ((MainSliding_Activity)getActivity()).sm.toggle();
            }
        });
			
	}
	
	// Date Convert To Required Formate
    public String convertToDateFormat(String stringDate) {
        // Day, short month, four-digit year and 12-hour time with an AM/PM marker and no space
        // before it.
        String outputPattern = "dd MMM yyyy hh:mma";
        SimpleDateFormat outputFormat;
        // The input must be decimal epoch milliseconds; non-numeric text throws
        // NumberFormatException, and the time is shown in the device's default time zone.
        Date date = new Date(Long.parseLong(stringDate));
            // Locale.ENGLISH keeps month names and the AM/PM marker in English whatever the device
            // language.
            outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
            return outputFormat.format(date);
    }
}
