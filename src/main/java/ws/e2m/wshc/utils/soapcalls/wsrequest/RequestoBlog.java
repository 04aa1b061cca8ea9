/*
 * Blog entry sent nested inside RequestBlog; all eleven String fields become child properties.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

/**
 * getProperty uses this as the element name, so the nested element is called Blog rather than by
 * its field name.
 */
@ClassName(name="Blog")
public class RequestoBlog {
	public String  ID ="";
	public String  ParentId="";
	public String  Topic="";
	public String  Description="";
	public String  Comment="";
	public String  OwnerId="";
	public String  DateTime="";
	public String  CommentCount="";
	public String  PostedBy="";
	public String PostedDate="";
	public String  IsPublished="";

	/**
	 * Every value, including dates, counts and the published flag, is a string and is sent exactly
	 * as given.
	 */
	public RequestoBlog(String ID, String ParentId, String Topic,
			String Description, String Comment, String OwnerId,String DateTime, String CommentCount, String PostedBy, String PostedDate,
			String IsPublished) {
		this.ID=ID;
		this.ParentId=ParentId;
		this.Topic=Topic;
		this.Description=Description;
		this.Comment=Comment;
		this.OwnerId=OwnerId;
		this.DateTime=DateTime;
		this.CommentCount=CommentCount;
		this.PostedBy=PostedBy;
		this.PostedDate=PostedDate;
		this.IsPublished=IsPublished;
	}
	
}
