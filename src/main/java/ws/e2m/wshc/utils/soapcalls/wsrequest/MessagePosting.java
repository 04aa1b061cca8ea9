/*
 * Message-posting request whose five String fields genCall sends by name. ReceiverType is free
 * text here, while RequestMessagePosting can also take an enum.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class MessagePosting {

	public String ReceiverID="";
	public String SenderID ="";
	public String EventID="";
	public String Message="";
	public String ReceiverType="";
	
	public MessagePosting(String ReceiverID,String SenderID,String EventID,String Message,String ReceiverType)
	{
		
		this.ReceiverID=ReceiverID;
		this.SenderID=SenderID;
		this.EventID=EventID;
		this.Message=Message;
		this.ReceiverType=ReceiverType;
	}
	
	
}
