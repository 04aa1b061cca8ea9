/*
 * Models one exhibitor record with its contact, social and classification fields, and maps it to
 * and from database rows keyed by the field names. getContentValue writes the row with event and
 * user ids taken from its arguments, and setObject fills the fields from a Cursor row.
 * ExhibitorType has its spaces removed on each way in: in the setter, in the written row and in
 * the read row. bookmarked holds text that getBookMarked turns into a boolean.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class SolutionProvider {
	public String EventID="";
	public String userid="";
	public String ExhibitorID="";
	public String ExhibitorName="";
	public String ExhibitorType="";
	public String City="";
	public String ContactNo="";
	public String Logo="";
	public String Details="";
	public String BoothNo="";
	public String Address="";
	public String EmailID="";
	public String FaxNo="";
	public String Website="";
	public String Facebook="";
	public String Twitter="";
	public String LinkedIn="";
	/**
	 * A text flag rather than a boolean; only a value equal to "true", in any case, reads as set.
	 */
	public String bookmarked="false";
	public String Region="";
	public String KeyServices="";
	public String TypeTabText="";
	public String AreaOfSpecialization = "";

	/**
	 * Neither written by getContentValue nor read by setObject, so it lives only in memory.
	 */
	public ArrayList<Representative> representatives = new ArrayList<Representative>();
	public String SponsorType = "";
	public String getTypeTabText() {
		return TypeTabText;
	}

	public void setTypeTabText(String typeTabText) {
		TypeTabText = typeTabText;
	}

	public String getSponsorType() {
		return SponsorType;
	}

	public void setSponsorType(String sponsorType) {
		SponsorType = sponsorType;
	}

	/**
	 * EventID is kept as text here, while Speaker stores its event id as an int.
	 */
	public String getEventID() {
		return EventID;
	}
	public void setEventID(String eventID) {
		EventID = eventID;
	}
	public String getExhibitorID() {
		return ExhibitorID;
	}
	public void setExhibitorID(String exhibitorID) {
		ExhibitorID = exhibitorID;
	}
	public String getExhibitorName() {
		return ExhibitorName;
	}
	public void setExhibitorName(String exhibitorName) {
		ExhibitorName = exhibitorName;
	}
	public String getExhibitorType() {
		return ExhibitorType;
	}
	public void setExhibitorType(String exhibitorType) {
		// Spaces are stripped, so "Key Partner" becomes "KeyPartner". A null argument throws.
		this.ExhibitorType = exhibitorType.replace(" ", "");
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getContactNo() {
		return ContactNo;
	}
	public void setContactNo(String contactNo) {
		ContactNo = contactNo;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public String getBoothNo() {
		return BoothNo;
	}
	public void setBoothNo(String boothNo) {
		BoothNo = boothNo;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getEmailID() {
		return EmailID;
	}
	public void setEmailID(String emailID) {
		EmailID = emailID;
	}
	public String getFaxNo() {
		return FaxNo;
	}
	public void setFaxNo(String faxNo) {
		FaxNo = faxNo;
	}
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		Website = website;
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
	public String getBookmarked() {
		return bookmarked;
	}
	public void setBookmarked(String bookmarked) {
		this.bookmarked = bookmarked;
	}

	/**
	 * Parses bookmarked with Boolean.valueOf, which returns true only for "true" ignoring case.
	 * "TRUE" gives true, while "yes" or "" give false. A null field throws inside the try and also
	 * yields false.
	 */
	public boolean getBookMarked(){
		boolean b=false;
		try{
			b=Boolean.valueOf(bookmarked.toLowerCase());
		}catch(Exception e){

		}
		return b;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getKeyServices() {
		return KeyServices;
	}

	public void setKeyServices(String keyServices) {
		KeyServices = keyServices;
	}

	public String getAreaOfSpecialization() {
		return AreaOfSpecialization;
	}

	public void setAreaOfSpecialization(String areaOfSpecialization) {
		AreaOfSpecialization = areaOfSpecialization;
	}

	/**
	 * EventID and userid come from the arguments, not from the fields of the same names.
	 * bookmarked, TypeTabText, SponsorType and representatives are left out of the row.
	 * ExhibitorType is stripped of spaces again here, since the public field may have been set
	 * directly.
	 */
	public ContentValues getContentValue(String evID,String userid){
		ContentValues values = new ContentValues();
		values.put("EventID", evID);
		values.put("userid", userid);
		values.put("ExhibitorID", ExhibitorID);
		values.put("ExhibitorName", ExhibitorName);
		values.put("ExhibitorType", ExhibitorType.replace(" ", ""));
		values.put("City", City);
		values.put("ContactNo", ContactNo);
		values.put("Logo", Logo);
		values.put("Details", Details);
		values.put("BoothNo", BoothNo);
		values.put("Address", Address);
		values.put("EmailID", EmailID);
		values.put("FaxNo", FaxNo);
		values.put("Website", Website);
		values.put("Facebook", Facebook);
		values.put("Twitter", Twitter);
		values.put("Region",Region);
		values.put("LinkedIn", LinkedIn);
		values.put("KeyServices",KeyServices);
		values.put("AreaOfSpecialization",AreaOfSpecialization);
		return values;
	}

	/**
	 * Reads 20 columns, each of which must exist in the cursor's row. Unlike getContentValue, it
	 * also loads EventID and userid into the fields.
	 */
	public void setObject(Cursor c) {
		String key = "EventID";
		this.EventID = c.getString(c.getColumnIndex(key));
		key = "userid";
		this.userid = c.getString(c.getColumnIndex(key));
		key = "ExhibitorID";
		this.ExhibitorID = c.getString(c.getColumnIndex(key));
		key = "ExhibitorName";
		this.ExhibitorName = c.getString(c.getColumnIndex(key));
		key = "ExhibitorType";
		// A NULL ExhibitorType column gives null from getString, and replace then throws, so this
		// column needs a value.
		this.ExhibitorType = c.getString(c.getColumnIndex(key)).replace(" ", "");
		key = "City";
		this.City = c.getString(c.getColumnIndex(key));
		key = "ContactNo";
		this.ContactNo = c.getString(c.getColumnIndex(key));
		key = "Logo";
		this.Logo = c.getString(c.getColumnIndex(key));
		key = "Details";
		this.Details = c.getString(c.getColumnIndex(key));
		key = "BoothNo";
		this.BoothNo = c.getString(c.getColumnIndex(key));
		key = "Address";
		this.Address = c.getString(c.getColumnIndex(key));
		key = "EmailID";
		this.EmailID = c.getString(c.getColumnIndex(key));
		key = "FaxNo";
		this.FaxNo = c.getString(c.getColumnIndex(key));
		key = "Website";
		this.Website = c.getString(c.getColumnIndex(key));
		key = "Facebook";
		this.Facebook = c.getString(c.getColumnIndex(key));
		key = "Twitter";
		this.Twitter = c.getString(c.getColumnIndex(key));
		key = "LinkedIn";
		this.LinkedIn = c.getString(c.getColumnIndex(key));
		key = "Region";
		this.Region = c.getString(c.getColumnIndex(key));
		key = "AreaOfSpecialization";
		this.AreaOfSpecialization = c.getString(c.getColumnIndex(key));
		key = "KeyServices";
		this.KeyServices = c.getString(c.getColumnIndex(key));
	}
}
