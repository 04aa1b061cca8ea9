package ws.e2m.wshc.utils.soapcalls.wsresponse;

import android.content.ContentValues;
import android.database.Cursor;

public class LoginResult1 {
    public String IsSuccess;
    public String Message;
    public String UserID;
    public String UserImagePath;
    /**
     * Kept alongside UserID in its own column; nothing here derives one from the other.
     */
    public String LoginUserID;
    public String FirstName;
    public String LastName;
    public String Company;
    public String Designation;
    public String ContactNo;
    public String Profile;
    public String IsMessagingDisabled;
    public String IsEmailDisabled;
    public String IsPhoneNoDisabled;
    public String QRImagePath;
    public String HideFromAttendeeList;


    /**
     * Every field starts as an empty string, so the replace calls in the get methods work on a
     * fresh instance.
     */
    public LoginResult1() {
        IsSuccess = "";
        Message = "";
        QRImagePath = "";
        UserID = "";
        UserImagePath = "";
        LoginUserID = "";
        FirstName = "";
        LastName = "";
        Company = "";
        Designation = "";
        ContactNo = "";
        Profile = "";
        IsMessagingDisabled = "";
        IsEmailDisabled = "";
        IsPhoneNoDisabled = "";
        HideFromAttendeeList = "";

    }

    @Override
    public String toString() {
        // Labels follow values with no separator except a comma before QRImagePath, so UserID "7"
        // and LoginUserID "7" give "UserID: 7LoginUserID: 7...".
        return "UserID: " + UserID
                + "LoginUserID: " + LoginUserID
                + "FirstName: " + FirstName
                + "LastName: " + LastName
                + "Company: " + Company
                + "Designation: " + Designation
                + "ContactNo: " + ContactNo
                + "Profile: " + Profile
                + "IsMessagingDisabled: " + IsMessagingDisabled
                + "IsEmailDisabled: " + IsEmailDisabled
                + "IsPhoneNoDisabled: " + IsPhoneNoDisabled
                + "Message: " + Message
                + "IsSuccess: " + IsSuccess
                + ",QRImagePath: " + QRImagePath
                + "UserImagePath: " + UserImagePath
                + "HideFromAttendeeList: " + HideFromAttendeeList;
    }

    /**
     * Builds a row in the full login layout; its keys must match what setContentValues reads.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("UserID", UserID);
        values.put("LoginUserID", LoginUserID);
        values.put("IsSuccess", IsSuccess);
        values.put("Message", Message);
        values.put("FirstName", FirstName);
        // LastName is stored as given, spaces included: "Van Dyke" comes back
        // as "Van Dyke".
        values.put("LastName", LastName);
        values.put("Company", Company);
        values.put("Designation", Designation);
        values.put("ContactNo", ContactNo);
        values.put("Profile", Profile);
        // Spaces are removed from the path, e.g. "a b.png" is stored as "ab.png".
        values.put("UserImagePath", UserImagePath.replace(" ", ""));
        values.put("IsMessagingDisabled", IsMessagingDisabled);
        values.put("IsEmailDisabled", IsEmailDisabled);
        values.put("IsPhoneNoDisabled", IsPhoneNoDisabled);
        values.put("QRImagePath", QRImagePath.replace(" ", ""));
        values.put("HideFromAttendeeList", HideFromAttendeeList);

        return values;
    }

    /**
     * The cursor must be positioned on a row holding all sixteen columns below; reading strips
     * spaces from image paths again, so paths written by other code come back with the same form.
     */
    public void setContentValues(Cursor c) {
        UserID = c.getString(c.getColumnIndex("UserID"));
        LoginUserID = c.getString(c.getColumnIndex("LoginUserID"));
        IsSuccess = c.getString(c.getColumnIndex("IsSuccess"));
        Message = c.getString(c.getColumnIndex("Message"));
        FirstName = c.getString(c.getColumnIndex("FirstName"));
        LastName = c.getString(c.getColumnIndex("LastName"));
        Company = c.getString(c.getColumnIndex("Company"));
        Designation = c.getString(c.getColumnIndex("Designation"));
        ContactNo = c.getString(c.getColumnIndex("ContactNo"));
        Profile = c.getString(c.getColumnIndex("Profile"));
        UserImagePath = c.getString(c.getColumnIndex("UserImagePath")).replace(" ", "");
        IsMessagingDisabled = c.getString(c.getColumnIndex("IsMessagingDisabled"));
        IsEmailDisabled = c.getString(c.getColumnIndex("IsEmailDisabled"));
        IsPhoneNoDisabled = c.getString(c.getColumnIndex("IsPhoneNoDisabled"));
        QRImagePath = c.getString(c.getColumnIndex("QRImagePath")).replace(" ", "");
        HideFromAttendeeList = c.getString(c.getColumnIndex("HideFromAttendeeList"));
    }

    /**
     * Profile-only layout: it omits LoginUserID, IsSuccess and Message, and stores UserImagePath
     * under the key ImagePath, matching setContentValuesForUserInfo.
     */
    public ContentValues getContentValuesForUserInfo() {
        ContentValues values = new ContentValues();

        values.put("UserID", UserID);
        values.put("FirstName", FirstName);
        values.put("LastName", LastName);
        values.put("Company", Company);
        values.put("Designation", Designation);
        values.put("ContactNo", ContactNo);
        values.put("Profile", Profile);
        values.put("ImagePath", UserImagePath.replace(" ", ""));
        values.put("IsMessagingDisabled", IsMessagingDisabled);
        values.put("IsEmailDisabled", IsEmailDisabled);
        values.put("IsPhoneNoDisabled", IsPhoneNoDisabled);
        values.put("QRImagePath", QRImagePath.replace(" ", ""));
        values.put("HideFromAttendeeList", HideFromAttendeeList);
        return values;
    }

    /**
     * Reads the profile-only layout; LoginUserID, IsSuccess and Message keep their current values
     * because no column supplies them.
     */
    public void setContentValuesForUserInfo(Cursor c) {
        UserID = c.getString(c.getColumnIndex("UserID"));
        FirstName = c.getString(c.getColumnIndex("FirstName"));
        LastName = c.getString(c.getColumnIndex("LastName"));
        Company = c.getString(c.getColumnIndex("Company"));
        Designation = c.getString(c.getColumnIndex("Designation"));
        ContactNo = c.getString(c.getColumnIndex("ContactNo"));
        Profile = c.getString(c.getColumnIndex("Profile"));
        // The ImagePath column feeds UserImagePath, the reverse of the mapping in
        // getContentValuesForUserInfo.
        UserImagePath = c.getString(c.getColumnIndex("ImagePath")).replace(" ", "");
        IsMessagingDisabled = c.getString(c.getColumnIndex("IsMessagingDisabled"));
        IsEmailDisabled = c.getString(c.getColumnIndex("IsEmailDisabled"));
        IsPhoneNoDisabled = c.getString(c.getColumnIndex("IsPhoneNoDisabled"));
        QRImagePath = c.getString(c.getColumnIndex("QRImagePath")).replace(" ", "");
        HideFromAttendeeList = c.getString(c.getColumnIndex("HideFromAttendeeList"));
    }

}
