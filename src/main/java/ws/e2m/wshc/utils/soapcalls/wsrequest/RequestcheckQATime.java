/*
 * Q&A time check request; SessionID is its only property.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class RequestcheckQATime {
	public String SessionID="";
	public RequestcheckQATime(String Ses)
	{
		SessionID=Ses;
	}

}
