/*
 * Profile update data that also maps to a local database row. getContentValues copies each String
 * or byte-array field into ContentValues keyed by field name. setContentValues reads the same
 * fields back from a Cursor, so field names double as column names. All sixteen fields declared
 * here are Strings.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public class UpdateUserProfile {
	public String LoginUserID = "";
	public String Title = "";
	public String FirstName = "";
	public String LastName = "";
	public String CompanyName = "";
	public String Designation="";
	public String CountryID = "";
	public String State = "";
	public String City="";
	public String ContactNo="";
	public String Profile = "";
	public String UserImage = "";
	public String IsMessageDisabled="";
	public String IsEmailDisabled = "";
	public String IsPhoneNoDisabled = "";
	public String HideFromAttendeeList = "";

	/**
	 * The empty constructor allows an instance to be created blank and then filled from a Cursor
	 * by setContentValues.
	 */
	public UpdateUserProfile() {
	}

	public UpdateUserProfile(String LoginUserID, String Title,
			String FirstName, String LastName, String CompanyName,
			String Designation, String CountryID, String State,
			String City, String ContactNo, String Profile, String UserImage,
			String IsMessageDisabled, String IsEmailDisabled,
			String IsPhoneNoDisabled, String HideFromAttendeeList) {

		this.LoginUserID = LoginUserID;
		this.Title = Title;
		this.FirstName = FirstName;
		this.LastName = LastName;
		this.CompanyName = CompanyName;
		this.Designation = Designation;
		this.CountryID = CountryID;
		this.State = State;
		this.City = City;
		this.ContactNo = ContactNo;
		this.Profile = Profile;
		this.UserImage = UserImage;
		this.IsMessageDisabled = IsMessageDisabled;
		this.IsEmailDisabled = IsEmailDisabled;
		this.IsPhoneNoDisabled = IsPhoneNoDisabled;
		this.HideFromAttendeeList = HideFromAttendeeList;
	}
	
	@SuppressWarnings("unchecked")
	public ContentValues getContentValues() throws Exception {
		Field[] fields = this.getClass().getDeclaredFields();
		ContentValues cv = new ContentValues();
		for (Field f : fields) {
			if (f.getType().getName().equals("java.lang.String")) {
				cv.put(f.getName(), (String) f.get(this));
			}else if (f.getType().getName().equals("[B")) {
				cv.put(f.getName(), (byte[]) f.get(this));
			}
		}
		return cv;
	}

	@SuppressWarnings("unchecked")
	public void setContentValues(Cursor cv) throws Exception {
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field f : fields) {
			if (f.getType().getName().equals("java.lang.String")) {
				f.set(this,cv.getString(cv.getColumnIndex(f.getName())));
			}else if (f.getType().getName().equals("[B")) {
				f.set(this,cv.getBlob(cv.getColumnIndex(f.getName())));
			}
		}
	}
	
}
