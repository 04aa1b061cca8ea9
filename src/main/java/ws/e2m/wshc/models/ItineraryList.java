/*
 * Holds itinerary entries; the list setter adopts the caller's list object itself, so later
 * changes through either reference are shared, while the single-item setter appends.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class ItineraryList extends Modify {
	
	private ArrayList<Itinerary> itineraryList = new ArrayList<Itinerary>();

	public void setItineraryList(ArrayList<Itinerary> itineraryList) {
		this.itineraryList = itineraryList;
	}
	
	public void setItineraryList(Itinerary itinerary,String evid) {
		this.itineraryList.add(itinerary);
	}

	public ArrayList<Itinerary> getItineraryList() {
		return itineraryList;
	}
}
