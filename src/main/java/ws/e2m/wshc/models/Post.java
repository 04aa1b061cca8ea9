/*
 * Carries one post and maps it to and from a database row; getContentValue takes the event, user
 * and parent IDs as arguments, and setObject restores ParentId from the row.
 */
package ws.e2m.wshc.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Post {
	
	public int EventID;
	/**
	 * All strings default to empty, including CommentCount, which is text rather than a number.
	 */
	public String InstanceId="",CommentCount="",OwnerId="",Topic="",
			Comment="",Owner="",Description="",OwnerImagePath = "",OwnerType = "",
			DateTime = "",ParentId = "";
	
	@Override
	public String toString() {
		// Description and ParentId are left out of this debug text.
		return "EventID: "+EventID+
				"InstanceId: "+InstanceId+
				"CommentCount: "+CommentCount+
				"Topic: "+Topic+
				"Owner: "+Owner+
				"DateTime: "+DateTime+
				"Comment: "+Comment+
				"OwnerType: "+OwnerType+
				"OwnerId: "+OwnerId+" OwnerImagePath: "+OwnerImagePath
		;
	}
	
	public ContentValues getContentValue(String evID,String userid,String parentId){
		
	ContentValues values=new ContentValues();
	
	values.put("EventID", evID);
	values.put("userid", userid);
	// ParentId is written from the argument, not the field, so a post read back and saved again
	// keeps its parent only if the caller passes it again.
	values.put("ParentId", parentId);
	values.put("InstanceId", InstanceId);
	values.put("CommentCount", CommentCount);
	values.put("OwnerId", OwnerId);
	values.put("Topic", Topic);
	values.put("Comment", Comment);
	values.put("Owner", Owner);
	values.put("Description", Description);
	values.put("OwnerImagePath", OwnerImagePath);
	values.put("OwnerType", OwnerType);
	values.put("DateTime", DateTime);
	
	return values;
	}
	
	
	
	/**
	 * Reads twelve columns, including ParentId but not userid; the cursor must be on a row that
	 * has them all.
	 */
	public void setObject(Cursor c) {

		String key;

		key = "EventID";
		EventID = c.getInt(c.getColumnIndex(key));
	
		key="ParentId";
		ParentId = c.getString(c.getColumnIndex(key));
	
		key="InstanceId";
		InstanceId = c.getString(c.getColumnIndex(key));
	
		key="CommentCount";
		CommentCount = c.getString(c.getColumnIndex(key));
	
		key="OwnerId";
		OwnerId = c.getString(c.getColumnIndex(key));
	
		key="Topic";
		Topic = c.getString(c.getColumnIndex(key));
	
		key="Comment";
		Comment = c.getString(c.getColumnIndex(key));
		
		key="Owner";
		Owner = c.getString(c.getColumnIndex(key));
	
		key="Description";
		Description = c.getString(c.getColumnIndex(key));
	
		key="OwnerImagePath";
		OwnerImagePath = c.getString(c.getColumnIndex(key));
	
		key="OwnerType";
		OwnerType = c.getString(c.getColumnIndex(key));
		
		key="DateTime";
		DateTime = c.getString(c.getColumnIndex(key));
		
	}

}
