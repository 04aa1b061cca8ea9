/*
 * Describes one tab entry for a layout, with every value kept as text and written to or read from
 * a database row by column name.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Child {

	public String ID = "0", TabText = "", LayoutFor = "", DisplayOrder = "";

	/**
	 * Appending "" turns the tab number into text, so Child(3) gives LayoutFor "3".
	 */
	public Child(int Tab) {
		LayoutFor = Tab + "";
	}

	public Child(String Tab) {
		LayoutFor = Tab + "";
	}

	@Override
	public String toString() {
		return "ID: " + ID + " TabText: " + TabText + " LayoutFor: "
				+ LayoutFor + " DisplayOrder: " + DisplayOrder;
	}

	public ContentValues getContentValue(String evid, String userid) {
		ContentValues values = new ContentValues();
		values.put("EventID", evid);
		values.put("userid", userid);
		values.put("ID", ID);
		values.put("TabText", TabText);
		values.put("LayoutFor", LayoutFor);
		values.put("DisplayOrder", DisplayOrder);
		return values;
	}

	/**
	 * EventID and userid are written by getContentValue but not read back here.
	 */
	public void setObject(Cursor c) {
		int myid = c.getColumnIndex("ID");
		ID = c.getString(myid);
		myid = c.getColumnIndex("TabText");
		TabText = c.getString(myid);
		myid = c.getColumnIndex("LayoutFor");
		LayoutFor = c.getString(myid);
		myid = c.getColumnIndex("DisplayOrder");
		DisplayOrder = c.getString(myid);
	}

}
