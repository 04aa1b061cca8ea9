/*
 * Holds one banner, moves it to and from a database row through ContentValues and a Cursor keyed
 * by column name, and decodes its image from Base64 text on demand. TypeTabText and the cached
 * bitmap stay in memory only; neither the row writer nor the reader touches them.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import ws.e2m.wshc.utils.UtilClass;

public class Banner {

	public String Language = "", BannerImagePath = "",
			BannerURL = "", BannerImagePathData = "", userid = "";
	public int BannerID, Interval, EventID;
	public Bitmap bmp = null;
	public String TypeTabText = "";

	/**
	 * Decodes BannerImagePathData once through UtilClass and caches the bitmap; later changes to
	 * BannerImagePathData are not seen while bmp is set, and a null result is decoded again on the
	 * next call.
	 */
	public Bitmap getBtimap() {
		if (bmp == null) {
			bmp = UtilClass.getInstance().getImage(
					UtilClass.getInstance().getB64StringtoByteArray(
							BannerImagePathData));
		}
		return bmp;
	}

	public int getEventID() {
		return EventID;
	}

	public void setEventID(int eventID) {
		EventID = eventID;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public int getBannerID() {
		return BannerID;
	}

	public void setBannerID(int bannerID) {
		BannerID = bannerID;
	}

	public int getInterval() {
		return Interval;
	}

	public void setInterval(int interval) {
		Interval = interval;
	}

	public String getBannerImagePath() {
		return BannerImagePath;
	}

	public void setBannerImagePath(String bannerImagePath) {
		BannerImagePath = bannerImagePath;
	}

	public String getBannerURL() {
		return BannerURL;
	}

	public void setBannerURL(String bannerURL) {
		BannerURL = bannerURL;
	}

	public String getBannerImagePathData() {
		return BannerImagePathData;
	}

	public void setBannerImagePathData(String bannerImagePathData) {
		BannerImagePathData = bannerImagePathData;
	}

	public String getuserId() {
		return userid;
	}

	public void seuserId(String userid) {
		this.userid = userid;
	}

	/**
	 * The evID and userid parameters, not the fields, supply EventID and userid, and Language is
	 * always written as "0" whatever the field holds.
	 */
	public ContentValues getContentValue(String evID, String userid) {
		ContentValues values = new ContentValues();
		values.put("EventID", evID);
		values.put("Language", "0");
		values.put("BannerID", BannerID);
		values.put("Interval", Interval);
		values.put("BannerImagePath", BannerImagePath);
		values.put("BannerURL", BannerURL);
		values.put("BannerImagePathData", BannerImagePathData);
		values.put("userid", userid);
		return values;
	}

	/**
	 * Reads every column that getContentValue writes, so Language takes the stored value; the
	 * cursor must already point at a row.
	 */
	public void setObject(Cursor c) {
		
		int myid = c.getColumnIndex("EventID");
		EventID = c.getInt(myid);
		myid = c.getColumnIndex("Language");
		Language = c.getString(myid);
		myid = c.getColumnIndex("BannerID");
		BannerID = c.getInt(myid);
		myid = c.getColumnIndex("Interval");
		Interval = c.getInt(myid);
		myid = c.getColumnIndex("BannerImagePath");
		BannerImagePath = c.getString(myid);
		myid = c.getColumnIndex("BannerURL");
		BannerURL = c.getString(myid);
		myid = c.getColumnIndex("BannerImagePathData");
		BannerImagePathData = c.getString(myid);
		myid = c.getColumnIndex("userid");
		userid = c.getString(myid);
	}

	public String getTypeTabText() {
		return TypeTabText;
	}

	public void setTypeTabText(String typeTabText) {
		TypeTabText = typeTabText;
	}

}
