/*
 * Request for posting a question to a live Q&A entry; genCall sends its four String fields by
 * field name.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class QuestionPostingRequest {

	public String LiveQAID="";
	public String QuestionText="";
	public String PostedBy="";
	public String PostedUserID="";
	
	public QuestionPostingRequest(String LiveQAID,String QuestionText,String PostedBy,String PostedUserID)
	{
		this.LiveQAID=LiveQAID;
		this.QuestionText=QuestionText;
		this.PostedBy=PostedBy;
		this.PostedUserID=PostedUserID;
	}
	
	 /**
	  * Debug text only, e.g. "LiveQAID: 3 QuestionText: Why PostedBy: x PostedUserID: 9"; genCall
	  * never calls it.
	  */
	 @Override public String toString() 
	 { 
		 String st="LiveQAID: " + LiveQAID + " QuestionText: " + QuestionText + " PostedBy: " + PostedBy + " PostedUserID: " + PostedUserID; 
		 return st; 
	 }

}
