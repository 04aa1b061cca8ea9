/*
 * Shows the current event's attendees in a sectioned list, with a search box that narrows the list
 * by name. Each refresh creates a ProgressThreadClass whose doinBackground override calls
 * doneInBackground, which filters util.currentevents.listdelegate into dlgt_list. Its
 * onPostExecute override calls prepareListView, which binds dlgt_list to a new adapter. One
 * refresh runs when the view is created and another on every text change, and both read the shared
 * filter field. branding colours the header and makes the menu button toggle the host activity's
 * sliding menu.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.wshc.R;
import ws.e2m.wshc.adapters.DeleGateSectionComposerAdapter;
import ws.e2m.wshc.listprep.AmazingListView;
import ws.e2m.wshc.models.Delegate;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.ProgressThreadClass;
import ws.e2m.wshc.utils.UtilClass;

@SuppressLint("NewApi")
public class DelegatesFragment extends Fragment implements ChangeBrand {
	/**
	 * Replaced by a new instance on every prepareListView call.
	 */
	DeleGateSectionComposerAdapter adapter;
	UtilClass util = UtilClass.getInstance();
	private TextView txt_search, topHeading;
	Button btn_cancel;
	/**
	 * The one list instance given to every adapter; doneInBackground clears and refills it in
	 * place.
	 */
	ArrayList<Delegate> dlgt_list = new ArrayList<Delegate>();
	private AmazingListView listview;
	/**
	 * Last search text; doneInBackground writes the lowercased form back here, so after a refresh
	 * it holds "ann" even if "Ann" was typed.
	 */
	private String filter="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.delegate_list, container, false);
		
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Attendees");
		listview = (AmazingListView) view.findViewById(R.id.id_listview1);
		txt_search = (TextView) view.findViewById(R.id.edtxt_search);
		txt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Kept in the field rather than passed along, so the refresh reads whatever text
				// is current when doneInBackground runs.
				filter = s.toString();
				// The instance is neither kept nor called after construction.
				new ProgressThreadClass(getActivity()) {						
					@Override
					public void onPostExecute() {
						prepareListView(filter);
					}
					@Override
					public void doinBackground() {
						doneInBackground();
					}
				};
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {	
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged with "", so a refresh runs and the full
				// list returns.
				txt_search.setText("");
				// Hides the keyboard opened for the search field's window.
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
			}
		});
		
		// The first refresh runs with filter still "", so every attendee that is not hidden is
		// shown.
		ListPrep();
		branding(view);
		return view;
	}

	/**
	 * Reused across refreshes; it holds the attendees that are not hidden, before the name filter
	 * is applied.
	 */
	private ArrayList<Delegate> temp_list;
	private void ListPrep() {
		// Skips the refresh when the fragment has no activity, because ProgressThreadClass is
		// built from it.
		if (getActivity() != null) {
			new ProgressThreadClass(getActivity()) {						
				@Override
				public void onPostExecute() {
					prepareListView(filter);
				}
				@Override
				public void doinBackground() {
					doneInBackground();
				}
			};
		}
	}
	/**
	 * Only entries whose HideFromAttendeeList equals "false", ignoring case, are listed; "true",
	 * an empty string or any other value hides the attendee. Passes from quick keystrokes share
	 * temp_list and dlgt_list, so they run one at a time, and not while prepareListView reads them.
	 */
	private synchronized void doneInBackground() {
		if (temp_list == null) {
			temp_list = new ArrayList<Delegate>();
		} else {
			temp_list.clear();
		}
		for (Delegate dg : util.currentevents.listdelegate) {
			if (dg.HideFromAttendeeList.equalsIgnoreCase("false")) {
				temp_list.add(dg);
			}
		}
		System.out.println("delegate listdelegate: "+util.currentevents.listdelegate.size());
		System.out.println("delegate temp_list: "+temp_list.size());
		// Cleared before refilling, so an event with no visible attendees leaves the list empty.
		dlgt_list.clear();
		if (temp_list != null && temp_list.size() > 0) {
			// A filter of only spaces counts as empty and shows everyone.
			if (filter.trim().length() == 0) {
				dlgt_list.addAll(temp_list);
			} else {
				// Matching is a case-insensitive substring test on the trimmed UserName, and the
				// filter itself is not trimmed: "Ann" matches " Joanne " (as "joanne"), but " ann"
				// does not.
				filter = filter.toLowerCase();
				for (int i = 0; i < temp_list.size(); i++) {
					Delegate delegate = temp_list.get(i);
					if (delegate.UserName.trim().toLowerCase().contains(filter)) {
						dlgt_list.add(delegate);
					}
				}
			}			
		}
	}
	/**
	 * Each call inflates a new pinned header and builds a new adapter instead of updating the old
	 * one; any exception is printed and the method returns.
	 */
	private synchronized void prepareListView(String filter) {
		try {
			listview.setVisibility(View.VISIBLE);
			if (dlgt_list != null) {
				listview.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.row_headingconf, listview, false));
				adapter = new DeleGateSectionComposerAdapter(this, dlgt_list);
				listview.setAdapter(adapter);	
				adapter.notifyDataSetChanged();				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void branding(View view) {
		// The header background takes the current event's top-bar colour.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		// The cast requires the host activity to be MainSliding_Activity.
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
