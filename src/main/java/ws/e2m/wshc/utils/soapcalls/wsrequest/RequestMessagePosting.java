/*
 * Message-posting request whose five String fields genCall sends by name. The receiver type comes
 * either as free text or from the ReceiverTypes enum.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class RequestMessagePosting {

	public String ReceiverID="";
	public String SenderID ="";
	public String EventID="";
	public String Message="";
	public String ReceiverType="";
	
	public RequestMessagePosting(String ReceiverID,String SenderID,String EventID,String Message,String ReceiverType)
	{
		
		this.ReceiverID=ReceiverID;
		this.SenderID=SenderID;
		this.EventID=EventID;
		this.Message=Message;
		this.ReceiverType=ReceiverType;
	}
	/**
	 * Same as the string constructor, but stores the enum constant's name, e.g. Attendee becomes
	 * "Attendee".
	 */
	public RequestMessagePosting(String ReceiverID,String SenderID,String EventID,String Message,ReceiverTypes ReceiverType)
	{
		
		this.ReceiverID=ReceiverID;
		this.SenderID=SenderID;
		this.EventID=EventID;
		this.Message=Message;
		this.ReceiverType=ReceiverType.getMethodName();
	}
	public enum ReceiverTypes{
		Speaker,
		Attendee,
		Exhibitor;
		/**
		 * Returns the constant's own name, e.g. Exhibitor gives "Exhibitor".
		 */
		public String getMethodName()
		{
			return ""+this;
		}

		
	}
	
}
