package ws.e2m.wshc.utils.soapcalls.wsresponse;

public class MessagePostingResponse {
	public String Success;
	public String Message;
	/**
	 * Stores both arguments as given, null included; nothing is defaulted.
	 */
	public MessagePostingResponse(String success, String message)
	{
		Success = success;
		Message = message;
	}
}
