/*
 * Models one sponsor and maps it to and from database rows named after its fields. getContentValue
 * takes the event id as an argument but reads the user id from the shared UtilClass instance, so
 * that value must be set before a sponsor is saved. setObject reads back only the sponsor columns.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

import ws.e2m.wshc.utils.UtilClass;

public class Sponsor {

	public String Instanceid="";
	public String Sponsorname="";
	public String Sponsortype="";
	public String Website="";
	public String SponsorProfile="";
	public String getSponsorProfile() {
		return SponsorProfile;
	}
	public void setSponsorProfile(String sponsorProfile) {
		this.SponsorProfile = sponsorProfile;
	}
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		Website = website;
	}

	/**
	 * TypeTabText and DisplayOrder are held in memory only; neither is written by getContentValue
	 * nor read by setObject.
	 */
	public String TypeTabText="";
	public String DisplayOrder="";
	public String SponsorlogoURL="";
	public String DataOrderIndex="";


	

	public String getTypeTabText() {
		return TypeTabText;
	}
	public void setTypeTabText(String typeTabText) {
		TypeTabText = typeTabText;
	}	

	public String getInstanceid() {
		return Instanceid;
	}
	public void setInstanceid(String instanceid) {
		Instanceid = instanceid;
	}

	public String getDisplayOrder() {
		return DisplayOrder;
	}
	public void setDisplayOrder(String displayOrder) {
		DisplayOrder = displayOrder;
	}



	@Override
	public String  toString()
	{
		return "Instanceid: " +  Instanceid +
		"Sponsorname: " + Sponsorname +
		"Sponsortype: " + Sponsortype +
		"Website: " +Website +
		"SponsorlogoURL: " + SponsorlogoURL+
		"TypeTabText: " +TypeTabText  +
		"DataOrderIndex: " + DataOrderIndex+
		"SponsorProfile :"+SponsorProfile;


	}

	/**
	 * Writes nine columns. The userid column gets whatever UtilClass.getInstance().userid holds at
	 * the time of the call.
	 */
	public ContentValues getContentValue(String evid)
	{

		ContentValues values = new ContentValues();
		values.put("EventID",evid);
		values.put("userid",UtilClass.getInstance().userid);
		values.put("Instanceid", Instanceid);
		values.put("Sponsorname", Sponsorname);
		values.put("Sponsortype", Sponsortype);
		values.put("Website", Website);
		values.put("SponsorlogoURL", SponsorlogoURL);
		values.put("DataOrderIndex", DataOrderIndex);
		values.put("SponsorProfile", SponsorProfile);
		return values;

	}
	/**
	 * Requires the cursor on a row containing all seven sponsor columns. EventID and userid are
	 * not read back.
	 */
	public void setObject(Cursor c)
	{

		String key ="Instanceid";
		this.Instanceid = c.getString(c.getColumnIndex(key));
		key ="Sponsorname";
		this.Sponsorname = c.getString(c.getColumnIndex(key));
		key = "Sponsortype";
		this.Sponsortype = c.getString(c.getColumnIndex(key));
		key ="Website";
		this.Website = c.getString(c.getColumnIndex(key));
		key ="SponsorlogoURL";
		this.SponsorlogoURL = c.getString(c.getColumnIndex(key));
		key ="DataOrderIndex";
		this.DataOrderIndex = c.getString(c.getColumnIndex(key));
		key = "SponsorProfile";
		this.SponsorProfile=c.getString(c.getColumnIndex(key));
	}


}
