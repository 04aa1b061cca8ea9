/*
 * Holds highlights in one list that both setters append to, so repeated calls grow it rather than
 * replace it, and the getter returns that same list.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class HighlightList extends Modify {

	private ArrayList<Highlight> hgltList = new ArrayList<Highlight>();

	public void setHgltList(ArrayList<Highlight> hgltList) {

		this.hgltList.addAll(hgltList);

	}
	
	public void setHgltList(Highlight hgltList,String evid) {
		
		this.hgltList.add(hgltList);
	}

	public ArrayList<Highlight> getHgltList() {
		return hgltList;
	}

}
