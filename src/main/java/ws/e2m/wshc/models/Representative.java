/*
 * Describes one representative with seven string fields and accessors, and maps it to a database
 * row tagged with the caller's event, exhibitor and user IDs. setObject reads back only the seven
 * own fields, so those three tags are only written by this class.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Representative {
	
	/**
	 * Defaults are empty strings, so unset fields store empty text.
	 */
	public String ID = "", Name = "", Designation = "", ContactNo = "",
			Email = "", ImagePath = "", Profile = "";

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDesignation() {
		return Designation;
	}

	public void setDesignation(String designation) {
		Designation = designation;
	}

	public String getContactNo() {
		return ContactNo;
	}

	public void setContactNo(String contactNo) {
		ContactNo = contactNo;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public String getProfile() {
		return Profile;
	}

	public void setProfile(String profile) {
		Profile = profile;
	}

	/**
	 * The exhibitor argument is stored under the ExhibitorID column.
	 */
	public ContentValues getContentValue(String evID, String userid,
			String exhibitor) {

		ContentValues values = new ContentValues();

		values.put("EventID", evID);
		values.put("ExhibitorID", exhibitor);
		values.put("userid", userid);

		values.put("ID", ID);
		values.put("Name", Name);
		values.put("Designation", Designation);
		values.put("ContactNo", ContactNo);
		values.put("Email", Email);
		values.put("ImagePath", ImagePath);
		values.put("Profile", Profile);

		return values;
	}

	/**
	 * The cursor must be on a row with these seven columns; a NULL value replaces the empty
	 * default with null.
	 */
	public void setObject(Cursor c) {
		String key;

		key = "ID";
		this.ID = c.getString(c.getColumnIndex(key));

		key = "Name";
		this.Name = c.getString(c.getColumnIndex(key));

		key = "Designation";
		// Read as stored, so "Sales Manager" keeps its space.
		this.Designation = c.getString(c.getColumnIndex(key));

		key = "ContactNo";
		this.ContactNo = c.getString(c.getColumnIndex(key));

		key = "Email";
		this.Email = c.getString(c.getColumnIndex(key));

		key = "ImagePath";
		this.ImagePath = c.getString(c.getColumnIndex(key));

		key = "Profile";
		this.Profile = c.getString(c.getColumnIndex(key));
	}
}
