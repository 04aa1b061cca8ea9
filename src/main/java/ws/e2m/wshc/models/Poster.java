/*
 * Maps one poster's four string fields to and from a database row; unlike most models here it
 * stores its own EventID field rather than taking one as an argument.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Poster {

	/**
	 * PosterName has no default and is null until set, so getContentValue stores a null name for a
	 * fresh poster.
	 */
	public String PosterName;
	public String IsFile = "", PosterType = "",EventID="";

	@Override
	public String toString() {
		return "PosterName: " + PosterName + "IsFile: " + IsFile
				+ "PosterType: " + PosterType + "EventID: " + EventID;
	}

	public ContentValues getContentValue() {

		ContentValues values = new ContentValues();

		values.put("PosterName", PosterName);
		values.put("IsFile", IsFile);
		values.put("PosterType", PosterType);
		values.put("EventID", EventID);

		return values;
	}

	public void setObject(Cursor c) {

		String key;

		key = "PosterName";
		PosterName = c.getString(c.getColumnIndex(key));

		key = "IsFile";
		IsFile = c.getString(c.getColumnIndex(key));

		key = "PosterType";
		PosterType = c.getString(c.getColumnIndex(key));
		
		key = "EventID";
		EventID = c.getString(c.getColumnIndex(key));

	}
}
