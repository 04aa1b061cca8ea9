/*
 * Collects layout children and indexes each child's tab text by its ID; one setChild overload also
 * stores the child through the app's database helper before adding it.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;
import java.util.Hashtable;

import ws.e2m.wshc.utils.UtilClass;

public class Layout {
	private ArrayList<Child> child = new ArrayList<Child>();

	public Hashtable<String, String> childmap = new Hashtable<String, String>();

	public void setChild(Child child, String evid, String userid,
			String layoutFor) {

		UtilClass.getInstance().getMyDbHelper()
				.insertLayout(evid, userid, "" + child.ID,
						child.getContentValue(evid, userid), layoutFor);
		// Only the first tab text seen for an ID is kept, but duplicates still go into the list,
		// so the list can be longer than the map.
		if (!childmap.containsKey("" + child.ID)) {
			childmap.put("" + child.ID, child.TabText);
		}
		this.child.add(child);
	}

	public void setChild(Child child) {

		if (!childmap.containsKey("" + child.ID)) {
			childmap.put("" + child.ID, child.TabText);
		}
		this.child.add(child);
	}

	public ArrayList<Child> getChild() {
		return child;
	}
}
