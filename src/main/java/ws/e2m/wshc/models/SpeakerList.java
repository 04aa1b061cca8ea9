/*
 * Holds the Speaker objects of a list, either appended one by one or replaced wholesale with the
 * caller's own list.
 */
package ws.e2m.wshc.models;

import java.util.ArrayList;

public class SpeakerList extends Modify {
	private ArrayList<Speaker> speakerlist=new ArrayList<Speaker>();
	public void setSpeakerlist(ArrayList<Speaker> speakerlist) {
		this.speakerlist = speakerlist;
	}
	public void setSpeakerlist(Speaker speaker,String evid) {
		speakerlist.add(speaker);
	}
	public ArrayList<Speaker> getSpeakerlist() {
		return speakerlist;
	}
}
