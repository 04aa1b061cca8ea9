/*
 * Holds one resource row and moves it between ContentValues and a Cursor, using the field names as
 * column names. getContentValue adds the event and user ids passed in, which are not fields here,
 * while setObject reads back only the seven resource columns.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Resource {
	public String ResourceID="";
	public String ResourceName="";
	public String EntityTypeID="";
	public String InstanceMapID="";
	public String ResourceType="";
	public String ResourceURL="";
	public String IsFile="";

	@Override
	public String toString() {
		return "ResourceID: " + ResourceID +
				"ResourceName: " + ResourceName +
				"EntityTypeID: " + EntityTypeID +
				"InstanceMapID: " +InstanceMapID +
				"ResourceType: " +ResourceType  +
				"ResourceURL: " + ResourceURL +
				"IsFile: " + IsFile;
	}

	/**
	 * Builds the row for an insert or update. EventID and userid come from the arguments, so the
	 * same object can be written under any event and user pair.
	 */
	public ContentValues getContentValue(String evID,String userid){
		ContentValues values = new ContentValues();
		values.put("EventID", evID);
		values.put("userid", userid);
		values.put("ResourceID", ResourceID);
		values.put("ResourceName", ResourceName);
		values.put("EntityTypeID", EntityTypeID);
		values.put("InstanceMapID", InstanceMapID);
		values.put("ResourceType", ResourceType);
		values.put("ResourceURL", ResourceURL);
		values.put("IsFile", IsFile);
		return values;
	}

	/**
	 * Expects the cursor to be positioned on a row that holds all seven columns. getColumnIndex
	 * gives -1 for a missing name, and the read then fails.
	 */
	public void setObject(Cursor c) {
		String key = "ResourceID";
		this.ResourceID = c.getString(c.getColumnIndex(key));
		key = "ResourceName";
		this.ResourceName = c.getString(c.getColumnIndex(key));
		key = "EntityTypeID";
		this.EntityTypeID = c.getString(c.getColumnIndex(key));
		key = "InstanceMapID";
		this.InstanceMapID = c.getString(c.getColumnIndex(key));
		key = "ResourceType";
		this.ResourceType = c.getString(c.getColumnIndex(key));
		key = "ResourceURL";
		this.ResourceURL = c.getString(c.getColumnIndex(key));
		key = "IsFile";
		this.IsFile = c.getString(c.getColumnIndex(key));
		
	}
}
