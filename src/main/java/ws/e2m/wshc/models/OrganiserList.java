/*
 * Holds organizers; the list setter keeps the caller's list object, so later changes are shared,
 * and the single-item setter appends to whichever list is held.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class OrganiserList extends Modify{
	
	private ArrayList<Organizer> organiserlist = new ArrayList<Organizer>();

	public void setOrganizerlist(ArrayList<Organizer> organizerlist) {
		this.organiserlist = organizerlist;
	}
	
	public void setOrganizerlist(Organizer organizer,String evid) {
		this.organiserlist.add(organizer);
	}

	public ArrayList<Organizer> getOrganizerlist() {
		return organiserlist;
	}

}
