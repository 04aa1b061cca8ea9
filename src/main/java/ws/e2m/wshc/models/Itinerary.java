/*
 * Carries one itinerary entry and moves it between fields and a database row. getContentValue
 * writes every string field plus the caller's event and user IDs, and setObject reads the same
 * columns back, except userid, taking EventID as an int. toString gives a short debugging view of
 * some fields.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Itinerary {
	
	public int EventID;
	/**
	 * Every string starts empty, so a fresh entry stores empty text rather than null.
	 */
	public String InstanceId="",Name="",UserOneTypeID="",UserOneID="",UserTwoTypeID="",
			UserTwoID="",Description="",StartTime="",EndTime="",Location="",UserOneLoginID ="",
			UserTwoLoginID ="",Date = "";
	
	@Override
	public String toString() {
		// The labels have no separators, so output runs together, as in EventID: 3InstanceId: a;
		// the user type and ID fields and the start and end times are not included.
		return "EventID: "+EventID+
				"InstanceId: "+InstanceId+
				"Name: "+Name+
				"Description: "+Description+
				"Location: "+Location+
				"Date: "+Date+
				"UserOneLoginID: "+UserOneLoginID+
				"UserTwoLoginID: "+UserTwoLoginID
		;
	}
	
	public ContentValues getContentValue(String evID,String userid){
		
	ContentValues values=new ContentValues();
	
	// EventID comes from the evID argument, not the field, so the stored value is whatever string
	// the caller passes.
	values.put("EventID", evID);
	values.put("userid", userid);
	values.put("InstanceId", InstanceId);
	values.put("Name", Name);
	values.put("UserOneTypeID", UserOneTypeID);
	values.put("UserOneID", UserOneID);
	values.put("UserTwoTypeID", UserTwoTypeID);
	values.put("UserTwoID", UserTwoID);
	values.put("Description", Description);
	values.put("StartTime", StartTime);
	values.put("EndTime", EndTime);
	values.put("Location", Location);
	values.put("UserOneLoginID",UserOneLoginID);
	values.put("UserTwoLoginID", UserTwoLoginID);
	values.put("Date", Date);
	
	return values;
	}
	
	
	
	/**
	 * The cursor must sit on a row holding all fourteen read columns; a NULL text column turns the
	 * empty default into null.
	 */
	public void setObject(Cursor c) {

		String key;

		key = "EventID";
		EventID = c.getInt(c.getColumnIndex(key));
	
		key="InstanceId";
		InstanceId = c.getString(c.getColumnIndex(key));
	
		key="Name";
		Name = c.getString(c.getColumnIndex(key));
	
		key="UserOneTypeID";
		UserOneTypeID = c.getString(c.getColumnIndex(key));
	
		key="UserOneID";
		UserOneID = c.getString(c.getColumnIndex(key));
	
		key="UserTwoTypeID";
		UserTwoTypeID = c.getString(c.getColumnIndex(key));
		
		key="UserTwoID";
		UserTwoID = c.getString(c.getColumnIndex(key));
	
		key="Description";
		Description = c.getString(c.getColumnIndex(key));
	
		key="StartTime";
		StartTime = c.getString(c.getColumnIndex(key));
	
		key="EndTime";
		EndTime = c.getString(c.getColumnIndex(key));
	
		key="Location";
		Location = c.getString(c.getColumnIndex(key));
	
		key="UserOneLoginID";
		UserOneLoginID = c.getString(c.getColumnIndex(key));
	
		key="UserTwoLoginID";
		UserTwoLoginID = c.getString(c.getColumnIndex(key));
		
		key = "Date";
		Date = c.getString(c.getColumnIndex(key));
		
	}
	
	

}
