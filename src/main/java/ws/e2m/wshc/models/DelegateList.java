/*
 * Holds delegates in an ArrayList. The two-argument setter appends one delegate, while the list
 * setter replaces the whole list by reference.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class DelegateList extends Modify {
	private ArrayList<Delegate> delegateList = new ArrayList<Delegate>();

	public void setDelegateList(ArrayList<Delegate> delegateList) {
		this.delegateList = delegateList;
	}

	public void setDelegateList(Delegate objDelegate, String evid) {
		delegateList.add(objDelegate);
	}

	
	public ArrayList<Delegate> getDelegateList() {
		return delegateList;
	}

}
