/*
 * Links a user ID to a conference ID and turns the pair into, or reads it from, a database row.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class CheckIn {

	public String userid = "";
	public String confid = "";

	public CheckIn(Cursor c) {
		setObject(c);
	}

	public CheckIn(String userid, String confid) {
		this.userid = userid;
		this.confid = confid;
	}


	/**
	 * evid fills EventID only in the row; setObject does not read it back.
	 */
	public ContentValues getContentValue(String evid) {
		ContentValues values = new ContentValues();
		values.put("EventID", evid);
		values.put("userid", userid);
		values.put("confid", confid);
		return values;
	}

	public void setObject(Cursor c) {
		int myid = c.getColumnIndex("confid");
		confid = c.getString(myid);
		myid = c.getColumnIndex("userid");
		userid = c.getString(myid);
	}

}
