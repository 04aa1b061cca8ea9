/*
 * Maps one highlight between its public fields and a database row: getContentValue builds the
 * values to store and adds the caller's event and user IDs, and setObject fills the fields back
 * from a cursor.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Highlight {
	
	public int EventID;
	public String Instanceid,Title = "",Description = "",Date = "",Time = "";
	
	public ContentValues getContentValue(String evID,String userid){
		
	ContentValues values=new ContentValues();
	
	values.put("EventID", evID);
	values.put("userid", userid);
	values.put("Instanceid", Instanceid);
	values.put("Title", Title);
	values.put("Description", Description);
	values.put("Date", Date);
	values.put("Time", Time);
		
	return values;
	}
	
	
	
	/**
	 * The cursor must sit on a row that has all six columns; the userid column written by
	 * getContentValue is not read back.
	 */
	public void setObject(Cursor c) {

		String key;

		key = "EventID";
		EventID = c.getInt(c.getColumnIndex(key));

		key = "Instanceid";
		Instanceid = c.getString(c.getColumnIndex(key));

		key = "Title";
		Title = c.getString(c.getColumnIndex(key));

		key = "Description";
		Description = c.getString(c.getColumnIndex(key));

		key = "Date";
		Date = c.getString(c.getColumnIndex(key));
		
		key = "Time";
		Time = c.getString(c.getColumnIndex(key));
	}
}
