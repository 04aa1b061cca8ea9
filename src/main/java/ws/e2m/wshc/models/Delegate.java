/*
 * Plain data holder for one delegate, kept entirely as strings so each field maps to one column of
 * a database row. getContentValue flattens the fields into ContentValues for writing, and
 * setObject fills them back from a Cursor row, so both must use the same column names. The three
 * flag getters turn their stored text into booleans instead of exposing the raw strings.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Delegate {

	/**
	 * EventID and userid are not written from these fields by getContentValue, which takes both
	 * from its arguments; setObject does read them back from the row.
	 */
	public String EventID = "";
	public String userid = "";
	public String InstanceId = "";
	public String UserName = "";
	public String Company = "";
	public String Designation = "";
	public String Email = "";
	public String Phone = "";
	public String Profile = "";
	public String UserImage = "";
	public String Attending = "";
	public String IsMessageDisabled = "";
	public String IsEmailDisabled = "";
	public String IsPhoneNoDisabled = "";
	public String SocialLinks = "";
	public String HideFromAttendeeList = "";
	
	public String getEventID() {
		return EventID;
	}
	public void setEventID(String eventID) {
		EventID = eventID;
	}
	public String getInstanceId() {
		return InstanceId;
	}
	public void setInstanceId(String instanceId) {
		InstanceId = instanceId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getCompany() {
		return Company;
	}
	public void setCompany(String company) {
		Company = company;
	}
	public String getDesignation() {
		return Designation;
	}
	public void setDesignation(String designation) {
		Designation = designation;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	/**
	 * Reads the Profile field; the accessor name differs from the field and column name, so match
	 * on Profile when changing persistence.
	 */
	public String getDelegateProfile() {
		return Profile;
	}
	public void setDelegateProfile(String delegateProfile) {
		Profile = delegateProfile;
	}
	/**
	 * Reads the UserImage field, which is stored under the UserImage column.
	 */
	public String getDelegateImage() {
		return UserImage;
	}
	public void setDelegateImage(String delegateImage) {
		UserImage = delegateImage;
	}
	public String getAttending() {
		return Attending;
	}
	public void setAttending(String attending) {
		Attending = attending;
	}
	/**
	 * Returns true only when the stored text is "true" in any letter case. Empty or other text
	 * gives false, and so does a null left by setObject from an SQL NULL, because the
	 * NullPointerException is swallowed.
	 */
	public boolean getIsMessageDisabled() {
		boolean b = false;
		try {
			b = Boolean.valueOf(IsMessageDisabled.toLowerCase());
		} catch (Exception e) {
		}
		return b;
	}
	public void setIsMessageDisabled(String isMessageDisabled) {
		IsMessageDisabled = isMessageDisabled;
	}
	/**
	 * Same parsing rule as getIsMessageDisabled: only "true" in any case yields true.
	 */
	public boolean getIsEmailDisabled() {
		boolean b = false;
		try {
			b = Boolean.valueOf(IsEmailDisabled.toLowerCase());
		} catch (Exception e) {
		}
		return b;
	}
	public void setIsEmailDisabled(String isEmailDisabled) {
		IsEmailDisabled = isEmailDisabled;
	}
	/**
	 * Same parsing rule as the other flag getters: only "true" in any case yields true.
	 */
	public boolean getIsPhoneNoDisabled() {
		boolean b = false;
		try {
			b = Boolean.valueOf(IsPhoneNoDisabled.toLowerCase());
		} catch (Exception e) {
		} 		
		return b;
	}
	public void setIsPhoneNoDisabled(String isPhoneNoDisabled) {
		IsPhoneNoDisabled = isPhoneNoDisabled;
	}
	public String getSocialLinks() {
		return SocialLinks;
	}
	public void setSocialLinks(String socialLinks) {
		SocialLinks = socialLinks;
	}	
	
	/**
	 * Builds one row from the fields. The EventID and userid columns come from the arguments, not
	 * the fields, so the row is keyed by the caller's event and user. HideFromAttendeeList has no
	 * accessors but is still persisted here.
	 */
	public ContentValues getContentValue(String evID, String userid)
	{
		ContentValues data=new ContentValues();
		data.put("InstanceId", InstanceId);
		data.put("UserName", UserName);
		data.put("Company", Company);
		data.put("Designation", Designation);
		data.put("Email", Email);
		data.put("Phone", Phone);
		data.put("Profile", Profile);
		data.put("UserImage", UserImage);
		data.put("Attending", Attending);
		data.put("IsMessageDisabled", IsMessageDisabled);
		data.put("IsEmailDisabled", IsEmailDisabled);
		data.put("IsPhoneNoDisabled", IsPhoneNoDisabled);
		data.put("SocialLinks", SocialLinks);		
		data.put("HideFromAttendeeList", HideFromAttendeeList);
		data.put("EventID", evID);
		data.put("userid", userid);
		return data;
	}
	
	/**
	 * Reads the cursor's current row, so the cursor must already be positioned on a row. Every
	 * named column must exist, since getColumnIndex returns -1 for a missing one. SQL NULL values
	 * become null fields, replacing the "" defaults.
	 */
	public void setObject(Cursor cursor) {
		InstanceId = cursor.getString(cursor.getColumnIndex("InstanceId"));
		UserName = cursor.getString(cursor.getColumnIndex("UserName"));
		
		Company = cursor.getString(cursor.getColumnIndex("Company"));
		Designation = cursor.getString(cursor.getColumnIndex("Designation"));
		Email = cursor.getString(cursor.getColumnIndex("Email"));
		Phone = cursor.getString(cursor.getColumnIndex("Phone"));
		Profile = cursor.getString(cursor.getColumnIndex("Profile"));
		UserImage = cursor.getString(cursor.getColumnIndex("UserImage"));
		Attending = cursor.getString(cursor.getColumnIndex("Attending"));
		IsMessageDisabled = cursor.getString(cursor.getColumnIndex("IsMessageDisabled"));
		IsEmailDisabled = cursor.getString(cursor.getColumnIndex("IsEmailDisabled"));
		IsPhoneNoDisabled = cursor.getString(cursor.getColumnIndex("IsPhoneNoDisabled"));
		SocialLinks = cursor.getString(cursor.getColumnIndex("SocialLinks"));
		HideFromAttendeeList = cursor.getString(cursor.getColumnIndex("HideFromAttendeeList"));
		EventID= cursor.getString(cursor.getColumnIndex("EventID"));
		userid= cursor.getString(cursor.getColumnIndex("userid"));
	}
	
	
}
