package ws.e2m.wshc.utils.soapcalls.wsresponse;

import android.content.ContentValues;
import android.database.Cursor;

import ws.e2m.wshc.models.UserInfo;

public class LoginResult {
    public String IsSuccess;
    public String Message;
    public UserInfo UserInfo;

    /**
     * IsSuccess and Message start empty and a UserInfo object exists before any field is assigned.
     */
    public LoginResult() {
        IsSuccess = "";
        Message = "";
        UserInfo = new UserInfo();
    }

    /**
     * Copies field by field; LoginResult1.UserImagePath lands in UserInfo.ImagePath, and
     * LoginUserID is not copied.
     */
    public LoginResult(LoginResult1 objLogintemp) {
        IsSuccess = objLogintemp.IsSuccess;
        Message = objLogintemp.Message;
        UserInfo = new UserInfo();
        UserInfo.FirstName = objLogintemp.FirstName;
        UserInfo.LastName = objLogintemp.LastName;
        UserInfo.UserID = objLogintemp.UserID;
        UserInfo.Company = objLogintemp.Company;
        UserInfo.Designation = objLogintemp.Designation;
        UserInfo.ContactNo = objLogintemp.ContactNo;

        UserInfo.Profile = objLogintemp.Profile;
        UserInfo.ImagePath = objLogintemp.UserImagePath;
        UserInfo.IsEmailDisabled = objLogintemp.IsEmailDisabled;
        UserInfo.IsMessagingDisabled = objLogintemp.IsMessagingDisabled;
        UserInfo.IsPhoneNoDisabled = objLogintemp.IsPhoneNoDisabled;
        UserInfo.QRImagePath = objLogintemp.QRImagePath;
        UserInfo.HideFromAttendeeList = objLogintemp.HideFromAttendeeList;
    }


    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("IsSuccess", IsSuccess);
        values.put("Message", Message);
        // UserID is written under both the UserID and LoginUserID keys, so a row holds the same
        // value twice.
        values.put("UserID", UserInfo.UserID);
        // Spaces are stripped from image paths, e.g. "my photo.jpg" becomes "myphoto.jpg";
        // ImagePath and QRImagePath must be non-null here because replace is called on them.
        values.put("UserImagePath", UserInfo.ImagePath.replace(" ", ""));
        values.put("LoginUserID", UserInfo.UserID);
        values.put("FirstName", UserInfo.FirstName);
        values.put("LastName", UserInfo.LastName);
        values.put("Company", UserInfo.Company);
        values.put("Designation", UserInfo.Designation);
        values.put("ContactNo", UserInfo.ContactNo);
        values.put("Profile", UserInfo.Profile);
        values.put("IsMessagingDisabled", UserInfo.IsMessagingDisabled);
        values.put("IsEmailDisabled", UserInfo.IsEmailDisabled);
        values.put("IsPhoneNoDisabled", UserInfo.IsPhoneNoDisabled);
        values.put("QRImagePath", UserInfo.QRImagePath.replace(" ", ""));
        values.put("HideFromAttendeeList", UserInfo.HideFromAttendeeList);
        return values;
    }

    /**
     * Requires the cursor to sit on a row containing every column named below.
     */
    public void setContentValues(Cursor c) {
        IsSuccess = c.getString(c.getColumnIndex("IsSuccess"));
        Message = c.getString(c.getColumnIndex("Message"));
        UserInfo.UserID = c.getString(c.getColumnIndex("UserID"));
        UserInfo.ImagePath = c.getString(c.getColumnIndex("UserImagePath")).replace(" ", "");
        // Overwrites the UserID just read, so the LoginUserID column decides the final value.
        UserInfo.UserID = c.getString(c.getColumnIndex("LoginUserID"));
        UserInfo.FirstName = c.getString(c.getColumnIndex("FirstName"));
        UserInfo.LastName = c.getString(c.getColumnIndex("LastName"));
        UserInfo.Company = c.getString(c.getColumnIndex("Company"));
        UserInfo.Designation = c.getString(c.getColumnIndex("Designation"));
        UserInfo.ContactNo = c.getString(c.getColumnIndex("ContactNo"));
        UserInfo.Profile = c.getString(c.getColumnIndex("Profile"));
        UserInfo.IsMessagingDisabled = c.getString(c.getColumnIndex("IsMessagingDisabled"));
        UserInfo.IsEmailDisabled = c.getString(c.getColumnIndex("IsEmailDisabled"));
        UserInfo.IsPhoneNoDisabled = c.getString(c.getColumnIndex("IsPhoneNoDisabled"));
        UserInfo.QRImagePath = c.getString(c.getColumnIndex("QRImagePath")).replace(" ", "");
        UserInfo.HideFromAttendeeList = c.getString(c.getColumnIndex("HideFromAttendeeList"));
    }


}
