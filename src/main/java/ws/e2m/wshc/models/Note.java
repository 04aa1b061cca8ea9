/*
 * Moves one note between fields and the database: getContentValue stores event, user, entity, time
 * and message, and setObject reads those plus NoteID and a Title column into conferenceName.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Note {
	
	public int EventID,NoteID;
	/**
	 * UserID has no default and stays null until set or read from a row.
	 */
	public String UserID,EntityID = "",DateTime = "",Message = "",
			conferenceName = "";
	
	@Override
	public String toString() {
		return "NoteID "+this.NoteID;
	}
	/**
	 * NoteID and conferenceName are not included in these values.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();

		values.put("EventID", this.EventID);
		values.put("UserID", this.UserID);
		values.put("EntityID", this.EntityID);
		values.put("DateTime", this.DateTime);
		values.put("Message", this.Message);
		
		return values;
	}
	
	public void setObject( Cursor c) {
		String key;
		
		key="EventID";
		this.EventID = c.getInt(c.getColumnIndex(key));
		
		key="UserID";
		this.UserID = c.getString(c.getColumnIndex(key));
		
		key="EntityID";
		this.EntityID = c.getString(c.getColumnIndex(key));
		
		key="NoteID";
		this.NoteID = c.getInt(c.getColumnIndex(key));
		
		key="DateTime";
		this.DateTime = c.getString(c.getColumnIndex(key));
		
		key="Message";
		this.Message = c.getString(c.getColumnIndex(key));
		
		key="Title";
		this.conferenceName = c.getString(c.getColumnIndex(key));
		
	}
		
	
	
	

}
