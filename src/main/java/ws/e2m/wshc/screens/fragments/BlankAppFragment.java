/*
 * A placeholder pane that shows only a branded header with an optional title, for example after a
 * note is saved on tablets. The title is held in a field set by the constructor and written to the
 * header in onCreateView.
 */
package ws.e2m.wshc.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ws.e2m.wshc.R;
import ws.e2m.wshc.models.EventBranding;
import ws.e2m.wshc.utils.UtilClass;

/**
 * The ValidFragment lint check is suppressed because of the constructor that takes a heading.
 */
@SuppressLint("ValidFragment")
public class BlankAppFragment extends Fragment implements ChangeBrand {

private TextView topHeading;
private String title="";
UtilClass util=UtilClass.getInstance();

public BlankAppFragment(String heading) {
	title=heading;
}

/**
 * Used when the system recreates the pane; the header is then left without a title.
 */
public BlankAppFragment() {
}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.more, container, false);
		topHeading=(TextView)view.findViewById(R.id.txt_topHeading);
		topHeading.setText(title);
		
		branding(view);
		return view;
	}

	@Override
	public void branding(View view) {
		
		EventBranding ev=util.currentevents.Branding;
		// This reads util.currentevents, so an event must already be selected when the pane is
		// shown.
		view.findViewById(R.id.include_header).setBackgroundColor(ev.getTopBar());
		
	}
}
