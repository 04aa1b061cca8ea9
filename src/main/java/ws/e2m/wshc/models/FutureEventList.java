/*
 * Holds future events. setFutureEventList appends one event, while setFutureEvent replaces the
 * whole list by reference.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class FutureEventList extends Modify {

	private ArrayList<FutureEvent> futureEventList = new ArrayList<FutureEvent>();

	public void setFutureEvent(ArrayList<FutureEvent> futureEventList) {
		this.futureEventList = futureEventList;
	}

	public void setFutureEventList(FutureEvent objFutureEvent, String eventid) {
		futureEventList.add(objFutureEvent);
	}

	public ArrayList<FutureEvent> getFutureEventList() {
		return futureEventList;
	}

}
