/*
 * Holds one conference session with every field as text, flag fields included, and moves it to and
 * from a database row by column name. The boolean getters parse those flag strings on each call
 * instead of storing booleans, so the row keeps exactly the text that was set. TypeTabText lives
 * in memory only and is neither written nor read by the row methods.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Conference{

	/**
	 * Flags such as QAEnabled or HasChild count as on only when they hold "true" in any case; "1"
	 * or "yes" read as off.
	 */
	public String InstanceId = "",Title = "",Type = "",ParentID = "",
    Location = "",StartTime = "",EndTime = "",ConferenceDetails = "",Speakers = "",Attendee = "",StartDate = "",
      EndDate = "", HasChild ="", QAEnabled ="", RatingEnabled ="", VotingEnabled ="", CheckInEnabled ="";
	
	public String TypeTabText = "";
	
	/**
	 * Stored as text, so a new conference starts out not bookmarked.
	 */
	public String bookmarked = "false";

	/**
	 * Boolean.valueOf already ignores case; a null field makes toLowerCase throw, and the catch
	 * turns that into false.
	 */
	public boolean isCheckInEnabled(){
		boolean bval = false;
		try{
			bval = Boolean.valueOf(CheckInEnabled.toLowerCase()).booleanValue();  
		}catch(Exception ex) {
			  
		}
		return bval;
	}
	
	/**
	 * Takes the raw text; nothing is parsed until isCheckInEnabled is called.
	 */
	public void setCheckInEnabled(String checkInEnabled){
		CheckInEnabled = checkInEnabled;
	}
	
	public boolean isRatingEnabled(){
		boolean bval = false;
		try{
			bval = Boolean.valueOf(RatingEnabled.toLowerCase()).booleanValue();  
		}catch(Exception ex) {
			  
		}
		return bval;
	}
	
	public void setRatingEnabled(String ratingEnabled){
		RatingEnabled = ratingEnabled;
	}
	
	public boolean isVotingEnabled(){
		boolean bval = false;
		try{
			bval = Boolean.valueOf(VotingEnabled.toLowerCase()).booleanValue();  
		}catch(Exception ex) {
			  
		}
		return bval;
	}
	
	public void setVotingEnabled(String votingEnabled){
		VotingEnabled = votingEnabled;
	}
	
	/**
	 * Same parsing as the flag getters, so "TRUE" gives true and a null value read from a row
	 * gives false.
	 */
	public boolean getBookMarked(){
		boolean bval = false;
		try{
			bval = Boolean.valueOf(bookmarked.toLowerCase()).booleanValue();  
		}catch(Exception ex) {
			  
		}
		return bval;
	}
	
	public String getTypeTabText() {
		return TypeTabText;
	}

	public void setTypeTabText(String typeTabText) {
		TypeTabText = typeTabText;
	}

	public String getInstanceId() {
		return InstanceId;
	}

	public void setInstanceId(String instanceId) {
		InstanceId = instanceId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getConferenceDetails() {
		return ConferenceDetails;
	}

	public void setConferenceDetails(String conferenceDetails) {
		ConferenceDetails = conferenceDetails;
	}

	public String getSpeakers() {
		return Speakers;
	}

	public void setSpeakers(String speakers) {
		Speakers = speakers;
	}

	public String getAttendee() {
		return Attendee;
	}

	public void setAttendee(String attendee) {
		Attendee = attendee;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	/**
	 * Unlike the flag getters above, this passes the string straight to Boolean.valueOf, which
	 * gives false for null without throwing, and it returns a boxed Boolean.
	 */
	public Boolean isQAEnabled() {
		Boolean bval = false;
		try{
			bval = Boolean.valueOf(QAEnabled);  
		}catch(Exception ex) {
			  
		}
		return bval;
	}

	public void setQAEnabled(String qAEnabled) {
		QAEnabled = qAEnabled;
	}

	/**
	 * Parsed like isQAEnabled: "True" gives true, while null or "" give false.
	 */
	public Boolean getHasChild() {
		Boolean bval = false;
		try{
			bval = Boolean.valueOf(HasChild);  
		}catch(Exception ex) {
			  
		}
		return bval;
	}

	public void setHasChild(String hasChild) {
		HasChild = hasChild;
	}
	
	
	/**
	 * Row values come from the evid and userid parameters plus the text fields; setObject reads
	 * the same columns except EventID and userid.
	 */
	public ContentValues getContentValue(String evid, String userid)
	{
	    ContentValues values = new ContentValues();
	    values.put("EventID", evid);
	    values.put("userid", userid);
		values.put("InstanceId", InstanceId);
		values.put("Title", Title);
		values.put("Type", Type);
		values.put("ParentID", ParentID);
		values.put("Location", Location);
		values.put("StartTime", StartTime);
		values.put("EndTime", EndTime);
		values.put("ConferenceDetails", ConferenceDetails);
		values.put("Speakers", Speakers);
		values.put("Attendee", Attendee);
		values.put("StartDate", StartDate);
		values.put("EndDate", EndDate);
		values.put("QAEnabled", QAEnabled);
		values.put("VotingEnabled", VotingEnabled);
		values.put("RatingEnabled", RatingEnabled);
		values.put("HasChild", HasChild);
		values.put("bookmarked", bookmarked);
		values.put("CheckInEnabled", CheckInEnabled);
		return values;			
	}
	
	/**
	 * Columns are looked up by name, so their order here need not match getContentValue; the
	 * cursor must already be positioned on a row.
	 */
	public void setObject(Cursor c)
	{
		int myid = c.getColumnIndex("InstanceId");
		InstanceId = c.getString(myid);
		myid = c.getColumnIndex("Title");
		Title = c.getString(myid);
		myid = c.getColumnIndex("Type");
		Type = c.getString(myid);
		myid = c.getColumnIndex("ParentID");
		ParentID = c.getString(myid);
		myid = c.getColumnIndex("StartTime");
		StartTime = c.getString(myid);
		myid = c.getColumnIndex("EndTime");
		EndTime = c.getString(myid);
		myid = c.getColumnIndex("ConferenceDetails");
		ConferenceDetails = c.getString(myid);
		myid = c.getColumnIndex("Speakers");
		Speakers = c.getString(myid);
		myid = c.getColumnIndex("Attendee");
		Attendee = c.getString(myid);
		myid = c.getColumnIndex("StartDate");
		StartDate = c.getString(myid);
		myid = c.getColumnIndex("EndDate");
		EndDate = c.getString(myid);
		myid = c.getColumnIndex("QAEnabled");
		QAEnabled = c.getString(myid);
		myid = c.getColumnIndex("VotingEnabled");
		VotingEnabled = c.getString(myid);
		myid = c.getColumnIndex("RatingEnabled");
		RatingEnabled = c.getString(myid);
		myid = c.getColumnIndex("HasChild");
		HasChild = c.getString(myid);
		myid = c.getColumnIndex("Location");
		Location = c.getString(myid);
		myid = c.getColumnIndex("bookmarked");
		bookmarked = c.getString(myid);
		myid = c.getColumnIndex("CheckInEnabled");
		CheckInEnabled = c.getString(myid);
	}
	 	 
	 
}
