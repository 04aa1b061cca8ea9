/*
 * Shows the current event's organizers as a list, or an empty-state panel when the event has none.
 * onCreateView binds the views and then calls prepList. prepList copies the organizers from the
 * shared UtilClass event into arr_Organizer, sorts them by name in descending order and attaches
 * OrganizerAdapter. branding colours the header and wires the menu button. The adapter renders
 * each row from that same list, and a tap on a row opens OrganizerDetailsFragment with the
 * organizer's id as its argument.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ws.e2m.wshc.R;
import ws.e2m.wshc.imageloader.ImageLoader;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.Organizer;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

/**
 * 
 * Class to List all the Organizers
 */
public class OrganizerFragment extends Fragment implements ChangeBrand {

	RelativeLayout rl_organizer, rl_no_organizer;

	ListView lv_organizer;
	TextView topHeading;
	UtilClass utill = UtilClass.getInstance();
	/**
	 * Fragment-owned copy of the event's organizers; the adapter is given this same instance, so
	 * it is both what the rows show and what clicks resolve against.
	 */
	ArrayList<Organizer> arr_Organizer = new ArrayList<Organizer>();
	private OrganizerAdapter orgnzerAdapter;
	ImageLoader imageLoader;

	/**
	 * OnCreateView method
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.organizer, container, false);
		rl_organizer = (RelativeLayout) view.findViewById(R.id.rl_organizer);
		rl_no_organizer = (RelativeLayout) view
				.findViewById(R.id.rl_no_organizer);
		lv_organizer = (ListView) view.findViewById(R.id.lv_organizer);
		topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		topHeading.setText("Organisers");
		// Created before prepList because the adapter's getView uses this loader for the logos.
		imageLoader = new ImageLoader(getActivity());
		prepList();

		branding(view);
		return view;
	}

	/**
	 * List populate method
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void prepList() {

		// Cleared first so that a repeat call, as when the view is recreated, does not append
		// duplicate organizers.
		arr_Organizer.clear();
		if (utill.currentevents.listOrganizer != null) {
			arr_Organizer.addAll(utill.currentevents.listOrganizer);
		}
		// Reversing the name comparator gives descending order: "Alpha", "Beta", "Gamma" becomes
		// "Gamma", "Beta", "Alpha". String.compareTo is case-sensitive, so names starting in lower
		// case come before capitalised ones, as "apple" before "Zeta".
		Collections.sort(arr_Organizer,
				Collections.reverseOrder(new Comparator() {
					public int compare(Object o1, Object o2) {
						Organizer p1 = (Organizer) o1;
						Organizer p2 = (Organizer) o2;

						return p1.OrganizerName.compareTo(p2.OrganizerName);
					}
				}));
		// Tests the source list rather than arr_Organizer; after the copy both have the same size,
		// so an absent or empty list shows the empty panel and no adapter is set.
		if (utill.currentevents.listOrganizer != null
				&& utill.currentevents.listOrganizer.size() > 0) {
			rl_organizer.setVisibility(View.VISIBLE);
			rl_no_organizer.setVisibility(View.GONE);
			orgnzerAdapter = new OrganizerAdapter(this,
					android.R.layout.simple_list_item_1, arr_Organizer);
			lv_organizer.setAdapter(orgnzerAdapter);
		} else {
			rl_organizer.setVisibility(View.GONE);
			rl_no_organizer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Branding method
	 */
	@Override
	public void branding(View view) {
		// change color for topbar
		EventBranding ev = utill.currentevents.Branding;

		View include_header = view.findViewById(R.id.include_header);
		include_header.setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view
				.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		// The click casts the host to MainSliding_Activity to toggle its sm field, so this
		// fragment only works inside that activity.
		btn_sliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});

	}

	/**
	 * Custom Adapter for populating the list
	 * 
	 */
	public class OrganizerAdapter extends ArrayAdapter<Organizer> {
		/**
		 * Same list instance the fragment sorted; getView indexes into it by position.
		 */
		private ArrayList<Organizer> objects;
		private Fragment fragment;
		private Activity context;

		public OrganizerAdapter(Fragment context, int textViewResourceId,
				ArrayList<Organizer> data) {
			super(context.getActivity(), textViewResourceId, data);
			this.objects = data;

			this.fragment = context;

			this.context = context.getActivity();

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// assign the view we are converting to a local variable
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = convertView;
			ViewHolder viewholder = null;
			// first check to see if the view is null. if so, we have to
			// inflate it.
			if (v == null) {
				// New rows take their text colour from the current event's branding font colour;
				// recycled rows keep the colour set when they were first inflated.
				viewholder = new ViewHolder();
				v = li.inflate(R.layout.row_organizer, null);
				viewholder.txt_row = (TextView) v.findViewById(R.id.txt_row);
				viewholder.txt_row.setTextColor(UtilClass.getInstance()
						.currentevents.Branding.getFont());

				viewholder.img_icon = (ImageView) v.findViewById(R.id.img_icon);
				v.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) v.getTag();
			}

			// bind the current item, also on recycled rows
			Organizer itnry = objects.get(position);
			// Stored on the holder so the click handler reads the organizer now bound to this
			// possibly recycled row, not one captured when a listener was first made.
			viewholder.Tag = itnry;

			String s = objects.get(position).OrganizerName;

			viewholder.txt_row.setText(s);

			// A blank or whitespace-only URL shows the bundled noimage drawable instead of calling
			// the loader.
			if (itnry.organizerLogoImageUrl.trim().length() > 0) {

				try {
					imageLoader.DisplayImage(itnry.organizerLogoImageUrl,
							viewholder.img_icon);

				} catch (Exception e) {
				}
			} else {
				viewholder.img_icon.setImageResource(R.drawable.noimage);
			}

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					Organizer itnry = holder.Tag;
					Bundle args = new Bundle();
					// Concatenating with an empty string turns the id into text, so
					// OrganizerDetailsFragment receives it as a String under the OrganizerId key.
					args.putString("OrganizerId", itnry.OrganizerId + "");

					UtilClass.getInstance().startFragment(fragment,
							new OrganizerDetailsFragment(), args);

				}
			});
			// the view must be returned to the list
			return v;

		}

		/**
		 * Class Holding the text and the Icon for the List Item
		 * 
		 */
		private class ViewHolder {
			TextView txt_row;
			ImageView img_icon;

			Organizer Tag = null;
		}

	}
}
