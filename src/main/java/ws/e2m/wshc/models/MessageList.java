/*
 * Holds one sender summary row (sender details, message count, time, last message) and moves it
 * between fields and the database: getContentValue adds the caller's event ID to the seven string
 * fields, and setObject reads all eight columns back.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageList {
	public int EventID;
	/**
	 * MessageCount is kept as a string, so any numeric use needs parsing, for example "3" to 3.
	 */
	public String SenderID = "", SenderName = "", SenderImage = "",
			MessageCount = "", DateTime = "", LastMessage = "",
			SenderType = "";

	@Override
	public String toString() {
		String str = " SenderID: " + SenderID + " SenderName: " + SenderName
				+ " MessageCount: " + MessageCount + " DateTime: " + DateTime
				+ " LastMessage: " + LastMessage + " SenderType: " + SenderType
				+ "SenderImage: " + SenderImage;
		return str;
	}

	public ContentValues getContentValue(String evID) {
		ContentValues values = new ContentValues();

		values.put("EventID", evID);
		values.put("SenderID", SenderID);
		values.put("SenderName", SenderName);
		values.put("SenderImage", SenderImage);
		values.put("MessageCount", MessageCount);
		values.put("DateTime", DateTime);
		values.put("LastMessage", LastMessage);
		values.put("SenderType", SenderType);
		return values;
	}

	/**
	 * Needs a cursor positioned on a row containing every listed column; NULL text values replace
	 * the empty defaults with null.
	 */
	public void setObject(Cursor c) {
		String key;
		key = "EventID";
		EventID = c.getInt(c.getColumnIndex(key));
		key = "SenderID";
		SenderID = c.getString(c.getColumnIndex(key));
		key = "SenderName";
		SenderName = c.getString(c.getColumnIndex(key));
		key = "SenderImage";
		SenderImage = c.getString(c.getColumnIndex(key));
		key = "MessageCount";
		MessageCount = c.getString(c.getColumnIndex(key));
		key = "DateTime";
		DateTime = c.getString(c.getColumnIndex(key));
		key = "LastMessage";
		LastMessage = c.getString(c.getColumnIndex(key));
		key = "SenderType";
		SenderType = c.getString(c.getColumnIndex(key));
	}
}
