/*
 * Details of one upcoming event, stored as strings and mapped to and from one database row.
 * getContentValue and setObject use the same lower-camel-case column names, so a column renamed in
 * one needs the same change in the other.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class FutureEvent {

	public String InstanceId = "";
	public String eventName = "";
	public String eventLocation = "";
	public String eventWebsite = "";
	public String eventDate = "";

	/**
	 * These two fields have no accessors. They are only assigned directly or restored by
	 * setObject, and getContentValue still writes them.
	 */
	public String eventSponsorshipOpportunitiesEmailID = "";
	public String eventDelegateInvitationEmailID = "";

	/**
	 * Returns InstanceId; it pairs with setInstanceId despite the different name.
	 */
	public String getFutureEventId() {
		return InstanceId;
	}

	public void setInstanceId(String InstanceId) {
		this.InstanceId = InstanceId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventLocation() {
		return eventLocation;
	}

	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}

	public String getEventWebsite() {
		return eventWebsite;
	}

	public void setEventWebsite(String eventWebsite) {
		this.eventWebsite = eventWebsite;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	/**
	 * EventID and userid come from the arguments, so the caller decides which event and user own
	 * the row; they are not kept as fields.
	 */
	public ContentValues getContentValue(String evID, String userid) {
		ContentValues data = new ContentValues();
		data.put("EventID", evID);
		data.put("userid", userid);
		data.put("InstanceId", InstanceId);
		data.put("eventName", eventName);
		data.put("eventLocation", eventLocation);
		data.put("eventWebsite", eventWebsite);
		data.put("eventDate", eventDate);
		data.put("eventSponsorshipOpportunitiesEmailID",
				eventSponsorshipOpportunitiesEmailID);
		data.put("eventDelegateInvitationEmailID",
				eventDelegateInvitationEmailID);

		return data;
	}

	/**
	 * Restores every field from the current row, but does not read EventID or userid back. Each
	 * column must exist in the cursor, and an SQL NULL becomes a null field.
	 */
	public void setObject(Cursor cursor) {
		InstanceId = cursor.getString(cursor.getColumnIndex("InstanceId"));
		eventName = cursor.getString(cursor.getColumnIndex("eventName"));
		eventLocation = cursor.getString(cursor.getColumnIndex("eventLocation"));
		eventWebsite = cursor.getString(cursor.getColumnIndex("eventWebsite"));
		eventDate = cursor
				.getString(cursor.getColumnIndex("eventDate"));
		eventSponsorshipOpportunitiesEmailID = cursor
				.getString(cursor
						.getColumnIndex("eventSponsorshipOpportunitiesEmailID"));
		eventDelegateInvitationEmailID = cursor.getString(cursor
				.getColumnIndex("eventDelegateInvitationEmailID"));

	}

}
