/*
 * Session check-in request; its three String fields are sent under their field names.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class RequestSessionCheckInUser {

	public String EventID="";
	public String SessionID="";
	public String CheckedInUserID="";
	
	/**
	 * The UserID argument is stored in CheckedInUserID, so it is sent under that name.
	 */
	public RequestSessionCheckInUser(String EventID,String SessionID,String UserID)
	{
		this.EventID=EventID;
		this.SessionID=SessionID;
		this.CheckedInUserID=UserID;
	}
}
