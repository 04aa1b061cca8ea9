/*
 * Keeps the list of events. The two-argument setter first passes the event's row to the database
 * helper for table "EventTab", with its id, the current user and pid, and then appends it in
 * memory.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

import ws.e2m.wshc.utils.UtilClass;

public class EventList extends Modify {
	private ArrayList<Events> eventList = new ArrayList<Events>();

	public String LastUpdatedDate;

	public EventList() {

	}

	public ArrayList<Events> getEventList() {
		return eventList;
	}

	public void setEventList(ArrayList<Events> eventList) {
		this.eventList = eventList;
	}

	public void setEventList(Events objevent, String pid) {
		UtilClass.getInstance()
				.getMyDbHelper()
				.insertDB(
						"EventTab",
						objevent.EventID,
						UtilClass.getInstance().userid,
						"pid",
						pid,
						objevent.getContentValue());
		eventList.add(objevent);

	}

}
