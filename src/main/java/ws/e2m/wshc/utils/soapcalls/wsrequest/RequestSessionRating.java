/*
 * Session rating request; its five lower-case String fields are sent exactly as named. The rating
 * and comment are kept as text.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class RequestSessionRating {
	public String checkedUserId="";
	public String eventId="";
	public String sessionId="";
	public String rateval="";
	public String comment="";
	
	public RequestSessionRating(String checkedUserId,String eventId,String sessionId,String rateval,String comment)
	{
		this.checkedUserId=checkedUserId;
		this.eventId=eventId;
		this.sessionId=sessionId;
		this.rateval=rateval;
		this.comment=comment;
	}
	
}
