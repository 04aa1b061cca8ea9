/*
 * Holds the Success and Message strings of a reply, both starting empty.
 */
package ws.e2m.wshc.utils.soapcalls.wsresponse;

public class QuestionPostingForEventResult {
	public String Success;
	public String Message;

	public QuestionPostingForEventResult() {
		Success = "";
		Message = "";
	}
}
