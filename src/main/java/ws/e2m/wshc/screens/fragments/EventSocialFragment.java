/*
 * Lists the current event's social links, and tapping a row opens its link. onCreateView reads the
 * SocailLink array from util.currentevents.SocialLinks and, when it is non-null, backs the list
 * with SocailAdapter. The adapter keeps a ViewHolder in each row's tag: getView stores the bound
 * link there, and the click handler reads it back from the same tag. branding colours the header
 * and wires the sliding-menu button.
 */
package ws.e2m.wshc.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.models.EventSocialLinks;
import ws.e2m.wshc.screens.MainSliding_Activity;
import ws.e2m.wshc.utils.UtilClass;

public class EventSocialFragment extends Fragment implements ChangeBrand {
	TextView include_header;
	ListView list_social;
	UtilClass util = UtilClass.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.socials, container, false);
		include_header = (TextView) view.findViewById(R.id.txt_topHeading);
		include_header.setText("Social Media");
		list_social = (ListView) view.findViewById(R.id.list_social);
		EventSocialLinks.SocailLink[] socialLik = util.currentevents.SocialLinks.getSocial();
		// With a null array no adapter is set, and the list stays empty.
		if (socialLik != null) {
			// Resource id 0 is passed because getView is overridden and inflates its own row
			// layout.
			SocailAdapter socialadapter = new SocailAdapter(this, 0, socialLik);
			list_social.setAdapter(socialadapter);
		}
		branding(view);
		return view;

	}

	class SocailAdapter extends ArrayAdapter<EventSocialLinks.SocailLink> {
		/**
		 * The same array given to ArrayAdapter, indexed directly in getView.
		 */
		private EventSocialLinks.SocailLink[] object;
		private Fragment fragment;
		private Activity context;

		public SocailAdapter(Fragment context, int textViewResourceId, EventSocialLinks.SocailLink[] objects) {
			super(context.getActivity(), textViewResourceId, objects);
			this.object = objects;
			this.fragment = context;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewholder;
			// A new row inflates rowsocial and stores its holder in the tag; a recycled row reuses
			// the holder it already has.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = li.inflate(R.layout.rowsocial, null);
				viewholder.txtTime = (TextView) convertView.findViewById(R.id.name);
				viewholder.ig = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(viewholder);
			} else
				viewholder = (ViewHolder) convertView.getTag();
			EventSocialLinks.SocailLink socailLink = object[position];
			// A null entry, an empty link or an empty name hides the row, which still keeps its
			// position. Visibility is set in both branches, so a recycled row that was hidden
			// shows again.
			if (socailLink == null || socailLink.link.length() == 0 || socailLink.name.length() == 0) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
				viewholder.txtTime.setText(socailLink.name);
				viewholder.ig.setImageResource(socailLink.image);
				// Updated on every bind, so a recycled row's click opens the link it currently
				// shows.
				viewholder.Tag = socailLink;
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The holder is read from the clicked view's tag, not from the variable in
						// getView.
						ViewHolder viewholder = (ViewHolder) v.getTag();
						EventSocialLinks.SocailLink s = viewholder.Tag;
						// A link of only spaces passes the check in getView but fails here after
						// trimming, so "   " leads to the toast.
						if (s.link.toString().trim().length() > 0) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s.link));
							// Passes the view intent and the fallback message to
							// UtilClass.startActivityOrToast.
							UtilClass.startActivityOrToast(getActivity(), intent, "Website not available", Toast.LENGTH_SHORT);
						} else {
							Toast.makeText(getActivity(), "Website not available", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches the row's views and the link bound to it.
		 */
		private class ViewHolder {
			TextView txtTime;
			ImageView ig;
			EventSocialLinks.SocailLink Tag = null;
		}
	}

	@Override
	public void branding(View view) {
		// The header background takes the current event's top-bar colour, and the menu button
		// toggles the sliding menu of a MainSliding_Activity host.
		EventBranding ev = util.currentevents.Branding;
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		ImageView btn_sliding = (ImageView) view.findViewById(R.id.btn_sliding);
		btn_sliding.setVisibility(View.VISIBLE);
		btn_sliding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainSliding_Activity) getActivity()).sm.toggle();
			}
		});
	}
}
