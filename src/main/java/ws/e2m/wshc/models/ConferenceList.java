/*
 * Holds a conference list with its Layout. Unlike BannerList, the list overload of setConflist
 * replaces the stored list with the caller's own object, while the single-item overload appends.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class ConferenceList extends Modify {

	private ArrayList<Conference> conflist = new ArrayList<Conference>();
	private Layout layout = null;

	public ConferenceList() {
		layout = new Layout();
	}

	public void setConflist(Conference conflist, String evid) {
		
		this.conflist.add(conflist);
	}

	public void setConflist(ArrayList<Conference> conflist) {
		this.conflist = conflist;
	}

	public ArrayList<Conference> getConflist() {
		return conflist;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	public Layout getLayout() {
		return layout;
	}

}
