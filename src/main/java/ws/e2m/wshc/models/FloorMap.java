/*
 * One floor plan entry with an id, a name and a path. getContentValue adds the caller's event id
 * and user id to the row, while setObject restores only the three own fields.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class FloorMap {

	public String InstanceID = "";
	public String FloorName = "";
	public String FloorPath = "";

	public String toString(){
		return "InstanceID:"+InstanceID+" FloorName:"+FloorName;
	}

	public ContentValues getContentValue(String evid, String userid) {
		ContentValues data = new ContentValues();
		data.put("EventID", evid);
		data.put("userid", userid);
		data.put("InstanceID", InstanceID);
		data.put("FloorName", FloorName);
		data.put("FloorPath", FloorPath);

		return data;

	}

	public void setObject(Cursor cursor) {
		InstanceID = cursor.getString(cursor.getColumnIndex("InstanceID"));
		FloorName = cursor.getString(cursor.getColumnIndex("FloorName"));
		FloorPath = cursor.getString(cursor.getColumnIndex("FloorPath"));
	}

}
