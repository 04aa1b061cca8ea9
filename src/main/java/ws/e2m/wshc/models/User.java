/*
 * Represents a user profile and copies it to and from database rows by reflection, so every String
 * field becomes a column with the field's name. The profile image arrives as Base64 text in
 * UserImage and is decoded once into a cached Bitmap, which ClearImage releases.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.lang.reflect.Field;

import ws.e2m.wshc.utils.UtilClass;

public class User {
	public String	LoginUserID	="";
	public String			Title	="";
	public String			FirstName	="";		
	public String			LastName	="";		
	public String			CompanyName	="";    
	public String	Designation	="";
	public String			CountryID	="";    
	public String			State	="";
	public String			City	="";			
	public String			ContactNo	="";       
	public String			Profile	="";
	public String			UserImage	="";
	public String			QRImagePath	="";
	public String HideFromAttendeeList="";
	
	private Bitmap bmp=null;
	public void setUserImage(String userImage) {
		this.UserImage = userImage;
	}
	
		
	/**
	 * Decodes lazily: the first call converts UserImage through UtilClass and caches the result.
	 * Later calls return the cache, even after setUserImage, until ClearImage empties it. Decoding
	 * errors are printed and give null.
	 */
	public Bitmap getImageBitmap(){
		try{
			if (bmp==null){	  
				byte[] b= UtilClass.getInstance().getB64StringtoByteArray(this.UserImage);
			    if( b!=null){
			      	bmp=UtilClass.getInstance().getImage(b);	
			    }			    
			   }
			}catch(Exception ex){
				ex.printStackTrace(); 
			}
			return bmp;
	}
	
	public void ClearImage(){
		if (bmp!=null){
			bmp.recycle();
			bmp =null;
			System.gc();
		}
	}
	
	// Maps every String and byte[] ("[B") field to a column of the same name
	public ContentValues getContentValues() throws Exception{
		// getDeclaredFields also returns the private bmp field, but its Bitmap type matches
		// neither branch, so it is skipped. Adding a String field adds a column.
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
		// The cursor row must have a column for each String field, since a missing name gives
		// index -1 and the read fails.
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field f: fields){
			if ( f.getType().getName().equals("java.lang.String")){
				f.set(this, cv.getString(cv.getColumnIndex(f.getName())));
			}else if ( f.getType().getName().equals("[B" )){
				f.set(this, cv.getBlob(cv.getColumnIndex(f.getName())));
			}
		}
	}
}
