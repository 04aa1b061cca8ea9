/*
 * Request fields for DetailMessages; each field is sent under its own name.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class RequestDetailMessages {
	public String  EventID ="";
	public String  SenderID ="";
	public String  ReceiverID ="";
	
	public RequestDetailMessages(String EventID,String SenderID,String ReceiverID)
	{
		this.EventID=EventID;
		this.SenderID=SenderID;
		this.ReceiverID=ReceiverID;
	}

}
