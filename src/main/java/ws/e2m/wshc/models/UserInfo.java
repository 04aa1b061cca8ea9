/*
 * Holds one user's profile as public string fields that start as "" and maps them to and from a
 * database row whose column names match the field names. getContentValues builds the row to write,
 * and setContentValues fills the fields from a Cursor. The two Base64 image strings have their
 * spaces removed in both directions. They are decoded into Bitmaps only when first asked for, and
 * the decoded Bitmaps are cached in private fields.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import ws.e2m.wshc.utils.UtilClass;

public class UserInfo {

	public String UserID = "";	
	public String FirstName = "";
	public String LastName = "";
	public String ImagePath = ""; //Base64Encoded String
	public String Company = "";
	public String Designation = "";
	public String ContactNo = "";
	public String Profile = "";
	public String IsMessagingDisabled = "";
	public String IsEmailDisabled = "";
	public String IsPhoneNoDisabled = "";
	public String HideFromAttendeeList = "";
	public String QRImagePath = ""; //Base64Encoded String

	/**
	 * Caches for the decoded images; null means not decoded yet or decoding failed.
	 */
	private Bitmap userImageBitmap = null;
	private Bitmap QRbitmap = null;

	/**
	 * Assigns Given String to ImagePath
	 * @param b64encodedImage
	 */
	public void setUserImage(String b64encodedImage){
		// Only the string changes; a Bitmap already cached in userImageBitmap stays and is
		// returned by getUserImageBitmap.
		ImagePath = b64encodedImage;
	}

	public Bitmap getUserImageBitmap(){
		try{
			// Decodes at most once per successful result: if the bytes are null or any exception
			// is thrown, the cache stays null and the next call tries again.
			if(userImageBitmap==null){
				byte[] b = UtilClass.getInstance().getB64StringtoByteArray(ImagePath);

				if(b!=null){
					userImageBitmap = UtilClass.getInstance().getImage(b);
				}
			}
		}catch (Exception e) {
		}

		return userImageBitmap;
	}

	public Bitmap getImageBitmapQRImage(){
		try{
			// Same lazy decode-and-cache as getUserImageBitmap, using QRImagePath; failures return
			// null without throwing.
			if(QRbitmap==null){
				byte[] b = UtilClass.getInstance().getB64StringtoByteArray(QRImagePath);
				if(b!=null){
					QRbitmap = UtilClass.getInstance().getImage(b);
				}
			}
		}catch (Exception e) {
		}

		return QRbitmap;
	}

	@Override
	public String toString() {
		// Both Base64 image strings are included in full, so the text can be very long.
		String str = "UserID: " + UserID 
				+ ",FirstName: " + FirstName 
				+ ", LastName: " + LastName 
				+ ",Company: " + Company 
				+ ", Designation: " + Designation 
				+ ",Profile: " + Profile 
				+ ", ContactNo: " + ContactNo 
				+ ",IsMessagingDisabled: " + IsMessagingDisabled
				+ ", IsEmailDisabled: " + IsEmailDisabled
				+ ",IsPhoneNoDisabled: " + IsPhoneNoDisabled
				+ ",QRImagePath: " + QRImagePath
				+ ",ImagePath" + ImagePath
				+ " HideFromAttendeeList: " + HideFromAttendeeList;

		return str; 
	}

	public void clear(){
		// Only the string fields are reset; userImageBitmap and QRbitmap keep any image already
		// decoded.
		UserID = ""; 
		ImagePath = "";
		FirstName = ""; 
		LastName = ""; 
		Company = ""; 
		Designation = ""; 
		ContactNo = ""; 
		Profile = ""; 
		IsMessagingDisabled = ""; 
		IsEmailDisabled = ""; 
		IsPhoneNoDisabled = ""; 
		QRImagePath = "";
		HideFromAttendeeList = "";
	}

	public ContentValues getContentValues(){

		ContentValues con = new ContentValues();

		con.put("UserID", UserID);
		con.put("FirstName", FirstName);
		// The last name is stored as given, so "De Souza" keeps its space.
		con.put("LastName", LastName);
		// Spaces are stripped from both image strings here and again in setContentValues, so a
		// stored or loaded value has none.
		con.put("ImagePath", ImagePath.replace(" ", ""));
		con.put("ContactNo", ContactNo);
		con.put("Profile", Profile);
		con.put("Company", Company);
		con.put("Designation", Designation);
		con.put("IsMessagingDisabled", IsMessagingDisabled);
		con.put("IsEmailDisabled", IsEmailDisabled);
		con.put("IsPhoneNoDisabled", IsPhoneNoDisabled);
		con.put("QRImagePath", QRImagePath.replace(" ", ""));
		con.put("HideFromAttendeeList", HideFromAttendeeList);

		return con;
	}

	public void setContentValues(Cursor c){

		// The Cursor must already be on a row that has every one of these columns; each value is
		// read as a string.
		UserID = c.getString(c.getColumnIndex("UserID"));
		FirstName = c.getString(c.getColumnIndex("FirstName"));
		LastName = c.getString(c.getColumnIndex("LastName"));
		ImagePath = c.getString(c.getColumnIndex("ImagePath")).replace(" ", "");
		ContactNo = c.getString(c.getColumnIndex("ContactNo"));
		Profile = c.getString(c.getColumnIndex("Profile"));
		Company = c.getString(c.getColumnIndex("Company"));
		Designation = c.getString(c.getColumnIndex("Designation"));
		IsMessagingDisabled = c.getString(c.getColumnIndex("IsMessagingDisabled"));
		IsEmailDisabled = c.getString(c.getColumnIndex("IsEmailDisabled"));
		IsPhoneNoDisabled = c.getString(c.getColumnIndex("IsPhoneNoDisabled"));
		QRImagePath = c.getString(c.getColumnIndex("QRImagePath")).replace(" ", "");
		HideFromAttendeeList = c.getString(c.getColumnIndex("HideFromAttendeeList"));
	}
}
