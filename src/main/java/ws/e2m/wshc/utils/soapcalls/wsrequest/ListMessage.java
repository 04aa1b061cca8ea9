/*
 * Request fields for ListMessage; each field is sent as a SOAP property of the same name.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class ListMessage {

	public String  EventID ="";
	public String ReceiverID="";
	public ListMessage(String EventID,String ReceiverID)
	{
		this.EventID=EventID;
		this.ReceiverID=ReceiverID;
	}
	
}
