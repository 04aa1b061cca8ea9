/*
 * Request for posting a question to an event; genCall sends its four String fields as properties
 * named after them.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class QuestionPostingForEventRequest {

	public String EventID="";
	public String QuestionText="";
	public String PostedBy="";
	public String PostedUserID="";
	
	public QuestionPostingForEventRequest(String EventID,String QuestionText,String PostedBy,String PostedUserID)
	{
		this.EventID=EventID;
		this.QuestionText=QuestionText;
		this.PostedBy=PostedBy;
		this.PostedUserID=PostedUserID;
		
	}

	 /**
	  * Debug text only, e.g. "EventID: 5 QuestionText: Why PostedBy: x PostedUserID: 9"; genCall
	  * does not call it.
	  */
	 @Override public String toString() 
	 { 
		 String st="EventID: " + EventID + " QuestionText: " + QuestionText + " PostedBy: " + PostedBy + " PostedUserID: " + PostedUserID; 
		 return st; 
	 }

	
}
