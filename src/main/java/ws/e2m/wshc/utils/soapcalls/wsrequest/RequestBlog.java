/*
 * Blog request carrying three flags and a nested RequestoBlog, which is sent as a child element.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class RequestBlog {

	public String IsTopic="";
	public String EventID="";
	public String IsDeleted="";
	/**
	 * Must be non-null before genCall, because getProperty calls getClass on it; null makes the
	 * whole call return null.
	 */
	public RequestoBlog oBlog=null ;
	
	public RequestBlog(String IsTopic,String EventID,String IsDeleted,RequestoBlog oblog)
	{
		this.IsTopic=IsTopic;
		this.EventID=EventID;
		this.IsDeleted=IsDeleted;
		oBlog=oblog;
	}
}
