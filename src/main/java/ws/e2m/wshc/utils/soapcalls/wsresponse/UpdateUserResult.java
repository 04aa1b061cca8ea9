/*
 * Holds the outcome of a user update call and can copy its five String fields to and from database
 * rows by reflection, using the field names as column names.
 */
package ws.e2m.wshc.utils.soapcalls.wsresponse;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

public class UpdateUserResult  {
	public String	Success="";
	public String	IsSuccess="";
	public String	Message="";
	public String	UserID="";
	public String	UserImagePath="";


	public UpdateUserResult() {
		super();
	}


	public UpdateUserResult(String success, String isSuccess, String message,
			String userID, String imgpath) {
		super();
		Success = success;
		IsSuccess = isSuccess;
		Message = message;
		UserID = userID;
		UserImagePath = imgpath;
	}



	// Maps every String and byte[] ("[B") field to a column of the same name
	public ContentValues getContentValues() throws Exception{
		// Only fields declared in this class are taken, not inherited ones.
		Field[] fields = this.getClass().getDeclaredFields();
		ContentValues cv =new ContentValues();
		for (Field f: fields){
			if ( f.getType().getName().equals("java.lang.String")){
				cv.put(f.getName(), (String) f.get(this));
			}else if ( f.getType().getName().equals("[B" )){
				cv.put(f.getName(), (byte[]) f.get(this));
			}
		}
		return cv;
	}

	// Fills every String and byte[] field from the cursor column of the same name
	public void setContentValues(Cursor cv) throws Exception{
		// Each of the five fields needs a matching column in the cursor row.
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field f: fields){
			if ( f.getType().getName().equals("java.lang.String")){
				f.set(this, cv.getString(cv.getColumnIndex(f.getName())));
			}else if ( f.getType().getName().equals("[B" )){
				f.set(this, cv.getBlob(cv.getColumnIndex(f.getName())));
			}
		}
	}

	public String getSuccess() {
		// Prefers Success when it has non-blank text and otherwise falls back to IsSuccess. For
		// example, Success " " with IsSuccess "true" gives "true". A null Success throws.
		return Success.trim().length()>0?Success:IsSuccess;
	}
}
