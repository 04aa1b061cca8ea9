/*
 * Describes one organizer with string fields, accessors and a row mapping: getContentValue adds
 * the caller's event ID to the eight strings, and setObject reads those eight back without the
 * event ID. A private bitmap can be released through ClearImage and is not part of the stored row.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

public class Organizer {

	public String OrganizerId = "", OrganizerName = "", Website = "",
			Email = "", organizerLogoImageUrl = "", Address = "", Country = "",
			Description = "";

	/**
	 * Stays null unless assigned; ClearImage relies on that to skip work.
	 */
	private Bitmap bmp = null;
	
	@Override
	public String toString() {
		return "OrganizerId: " + OrganizerId + " OrganizerName: "
				+ OrganizerName;
	}

	/**
	 * Recycles the bitmap and drops the reference, so a second call finds null and does nothing,
	 * then asks the runtime for a garbage collection.
	 */
	public void ClearImage() {
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
			System.gc();
		}
	}

	public String getOrganizerId() {
		return OrganizerId;
	}

	public void setOrganizerId(String organizerId) {
		OrganizerId = organizerId;
	}

	public String getOrganizerName() {
		return OrganizerName;
	}

	public void setOrganizerName(String organizerName) {
		OrganizerName = organizerName;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getOrganizerLogoImageUrl() {
		return organizerLogoImageUrl;
	}

	public void setOrganizerLogoImageUrl(String organizerLogoImageUrl) {
		this.organizerLogoImageUrl = organizerLogoImageUrl;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * The event ID column comes from the argument; the bitmap is never stored.
	 */
	public ContentValues getContentValue(String evID) {

		ContentValues values = new ContentValues();

		values.put("EventID", evID);
		values.put("OrganizerId", OrganizerId);
		values.put("OrganizerName", OrganizerName);
		values.put("Website", Website);
		values.put("Email", Email);
		values.put("organizerLogoImageUrl", organizerLogoImageUrl);
		values.put("Address", Address);
		values.put("Country", Country);
		values.put("Description", Description);

		return values;
	}

	/**
	 * Reads only the eight string columns; the cursor must be on a row that has them, and NULL
	 * text values become null fields.
	 */
	public void setObject(Cursor c) {

		String key;

		key = "OrganizerId";
		OrganizerId = c.getString(c.getColumnIndex(key));

		key = "OrganizerName";
		OrganizerName = c.getString(c.getColumnIndex(key));

		key = "Website";
		Website = c.getString(c.getColumnIndex(key));

		key = "Email";
		Email = c.getString(c.getColumnIndex(key));

		key = "organizerLogoImageUrl";
		organizerLogoImageUrl = c.getString(c.getColumnIndex(key));

		key = "Address";
		Address = c.getString(c.getColumnIndex(key));

		key = "Country";
		Country = c.getString(c.getColumnIndex(key));

		key = "Description";
		Description = c.getString(c.getColumnIndex(key));

	}
}
