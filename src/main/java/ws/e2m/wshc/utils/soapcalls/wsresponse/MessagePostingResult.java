/*
 * Carries the Success and Message strings of a posting reply; the no-argument constructor leaves
 * both empty.
 */
package ws.e2m.wshc.utils.soapcalls.wsresponse;

public class MessagePostingResult {
	public String Success;
	public String Message;
	public MessagePostingResult()
	{
		Success = "";
		Message = "";
	}
	/**
	 * Stores both arguments as given, null included; nothing is defaulted.
	 */
	public MessagePostingResult(String success, String message)
	{
		Success = success;
		Message = message;
	}
}
