/*
 * Represents one message and converts it to and from a database row: getContentValue pairs each
 * string field with its column and adds the caller's event ID, setObject reads the same ten
 * columns back from a cursor, and toString lists the string fields for debugging.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageDetail {

	public int EventID;
	/**
	 * All strings default to empty, so an unfilled message writes empty text, not null.
	 */
	public String MessageID = "", SenderID = "", SenderName = "",
			SenderImage = "", MessageContent = "", DateTime = "",
			ReceiverID = "", SenderType = "", ReceiverType = "";

	@Override
	public String toString() {
		String str = " MessageID: " + MessageID + " SenderID: " + SenderID
				+ " SenderName: " + SenderName + " MessageContent: "
				+ MessageContent + " DateTime: " + DateTime + " ReceiverID: "
				+ ReceiverID + " SenderType: " + SenderType + " ReceiverType: "
				+ ReceiverType + " SenderImage: " + SenderImage;
		return str;
	}

	public ContentValues getContentValue(String evID) {

		ContentValues values = new ContentValues();

		// The event ID is taken from the argument; the int EventID field is not written.
		values.put("EventID", evID);
		values.put("MessageID", MessageID);
		values.put("SenderID", SenderID);
		values.put("SenderName", SenderName);
		values.put("SenderImage", SenderImage);
		values.put("MessageContent", MessageContent);
		values.put("DateTime", DateTime);
		values.put("ReceiverID", ReceiverID);
		values.put("SenderType", SenderType);
		values.put("ReceiverType", ReceiverType);

		return values;
	}

	/**
	 * The cursor must be on a row with all ten columns; EventID is read back with getInt.
	 */
	public void setObject(Cursor c) {

		String key;

		key = "EventID";
		EventID = c.getInt(c.getColumnIndex(key));

		key = "MessageID";
		MessageID = c.getString(c.getColumnIndex(key));

		key = "SenderID";
		SenderID = c.getString(c.getColumnIndex(key));

		key = "SenderName";
		SenderName = c.getString(c.getColumnIndex(key));

		key = "SenderImage";
		SenderImage = c.getString(c.getColumnIndex(key));

		key = "MessageContent";
		MessageContent = c.getString(c.getColumnIndex(key));

		key = "DateTime";
		DateTime = c.getString(c.getColumnIndex(key));

		key = "ReceiverID";
		ReceiverID = c.getString(c.getColumnIndex(key));

		key = "SenderType";
		SenderType = c.getString(c.getColumnIndex(key));

		key = "ReceiverType";
		ReceiverType = c.getString(c.getColumnIndex(key));

	}
}
