/*
 * Models one speaker with profile, contact and social fields, and maps it to and from database
 * rows named after the fields. getContentValue writes the row with event and user ids taken from
 * its arguments, and setObject reloads it from a Cursor. The two boolean getters read text flags.
 * A Bitmap may be held in bmp and is released through ClearImage.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

public class Speaker {
	/**
	 * Numeric here. getContentValue writes the event id it is given as text, and setObject reads
	 * it back with getInt.
	 */
	public int EventID;
	/**
	 * Serves as the speaker id; getSpeakerID and setSpeakerID read and write this field.
	 */
	public String InstanceId;
	public String SpeakerName="";
	public String Designation="";
	public String Company="";
	public String SpeakerImage="";
	/**
	 * A text flag read as a boolean by getBookMarked; it is not part of the stored row.
	 */
	public String bookmarked="false";
	public String SpeakerProfile="";
	public String City="";
	public String State="";
	public String Email="";
	public String Phone="";
	public String Website="";
	public String Sessions="";
	public String Facebook="";
	public String Twitter="";
	public String LinkedIn="";
	public String IsFeaturedSpeaker="";
	public String SpeakerType = "";
	private Bitmap bmp=null;
	/**
	 * Only an IsFeaturedSpeaker equal to "true", in any case, yields true. "1", "yes" or a null
	 * field yield false, and the null case gets there through the caught exception.
	 */
	public boolean isFeaturedSpeaker(){
		boolean b=false;
		try{
			b=Boolean.valueOf(this.IsFeaturedSpeaker.toLowerCase());
		}catch(Exception e){

		}
		return b;
	}
	public void setFeaturedSpeaker(String FeaturedSpeaker){
		this.IsFeaturedSpeaker=FeaturedSpeaker;
	}

	/**
	 * Recycles the bitmap's pixel memory and drops the reference, so a second call does nothing.
	 * The bitmap must not be drawn after it is recycled.
	 */
	public void ClearImage(){
		if(this.bmp!=null){
			this.bmp.recycle();
			this.bmp=null;
		}
	}


	public String getSpeakerImage() {
		return SpeakerImage;
	}
	public int getEventID() {
		return EventID;
	}
	public void setEventID(int eventID) {
		this.EventID = eventID;
	}
	public String getSpeakerID() {
		return InstanceId;
	}
	public void setSpeakerID(String speakerID) {
		this.InstanceId = speakerID;
	}
	public String getSpeakerName() {
		return SpeakerName;
	}
	public void setSpeakerName(String speakerName) {
		SpeakerName = speakerName;
	}
	public String getDesignation() {
		return Designation;
	}
	public void setDesignation(String designation) {
		Designation = designation;
	}
	public String getCompany() {
		return Company;
	}
	public void setCompany(String company) {
		Company = company;
	}
	public String getBookmarked() {
		return bookmarked;
	}
	public void setBookmarked(String bookmarked) {
		this.bookmarked = bookmarked;
	}
	public String getSpeakerProfile() {
		return SpeakerProfile;
	}
	public void setSpeakerProfile(String speakerProfile) {
		SpeakerProfile = speakerProfile;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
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
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		Website = website;
	}
	public String getSessions() {
		return Sessions;
	}
	public void setSessions(String sessions) {
		Sessions = sessions;
	}
	public String getFacebook() {
		return Facebook;
	}
	public void setFacebook(String facebook) {
		Facebook = facebook;
	}
	public String getTwitter() {
		return Twitter;
	}
	public void setTwitter(String twitter) {
		Twitter = twitter;
	}
	public String getLinkedIn() {
		return LinkedIn;
	}
	public void setLinkedIn(String linkedIn) {
		LinkedIn = linkedIn;
	}
	public void setSpeakerImage(String speakerImage) {
		SpeakerImage = speakerImage;
	}

	/**
	 * Same rule as isFeaturedSpeaker, applied to bookmarked: "True" gives true, and anything else
	 * or null gives false.
	 */
	public boolean getBookMarked(){
		boolean b=false;
		try{
			b=Boolean.valueOf(bookmarked.toLowerCase());
		}catch(Exception e){

		}
		return b;
	}
	
	/**
	 * Writes 19 columns. bookmarked and bmp are not stored, and the EventID column takes evID
	 * rather than the int field.
	 */
	public ContentValues getContentValue(String evID,String userid){
		ContentValues values = new ContentValues();
		values.put("EventID", evID);
		values.put("userid", userid);
		values.put("InstanceId", InstanceId);
		values.put("SpeakerName", SpeakerName);
		values.put("Designation", Designation);
		values.put("Company", Company);
		values.put("SpeakerImage", SpeakerImage);
		values.put("SpeakerProfile", SpeakerProfile);
		values.put("City", City);
		values.put("State", State);
		values.put("Email", Email);
		values.put("Phone", Phone);
		values.put("Website", Website);
		values.put("Sessions", Sessions);
		values.put("Facebook", Facebook);
		values.put("Twitter", Twitter);
		values.put("LinkedIn", LinkedIn);
		values.put("IsFeaturedSpeaker", IsFeaturedSpeaker);
		values.put("SpeakerType", SpeakerType);
		return values;
	}
	
	/**
	 * Needs the cursor on a row holding all 18 columns read below. userid is not read back, and
	 * EventID is read as an int.
	 */
	public void setObject(Cursor c) {
		String key = "EventID";
		this.EventID = c.getInt(c.getColumnIndex(key));
		key = "InstanceId";
		this.InstanceId = c.getString(c.getColumnIndex(key));
		key = "SpeakerName";
		this.SpeakerName = c.getString(c.getColumnIndex(key));
		key = "Designation";
		this.Designation = c.getString(c.getColumnIndex(key));
		key = "Company";
		this.Company = c.getString(c.getColumnIndex(key));
		key = "SpeakerImage";
		this.SpeakerImage = c.getString(c.getColumnIndex(key));
		key = "SpeakerProfile";
		this.SpeakerProfile = c.getString(c.getColumnIndex(key));
		key = "City";
		this.City = c.getString(c.getColumnIndex(key));
		key = "State";
		this.State = c.getString(c.getColumnIndex(key));
		key = "Email";
		this.Email = c.getString(c.getColumnIndex(key));
		key = "Phone";
		this.Phone = c.getString(c.getColumnIndex(key));
		key = "Website";
		this.Website = c.getString(c.getColumnIndex(key));
		key = "Sessions";
		this.Sessions = c.getString(c.getColumnIndex(key));
		key = "Facebook";
		this.Facebook = c.getString(c.getColumnIndex(key));
		key = "Twitter";
		this.Twitter = c.getString(c.getColumnIndex(key));
		key = "LinkedIn";
		this.LinkedIn = c.getString(c.getColumnIndex(key));
		key = "IsFeaturedSpeaker";
		this.IsFeaturedSpeaker = c.getString(c.getColumnIndex(key));
		key = "SpeakerType";
		this.SpeakerType = c.getString(c.getColumnIndex(key));
	}
}
