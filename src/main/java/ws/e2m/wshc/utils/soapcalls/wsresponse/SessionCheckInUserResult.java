/*
 * Holds a reply's IsSuccess and Message strings, both starting empty.
 */
package ws.e2m.wshc.utils.soapcalls.wsresponse;

public class SessionCheckInUserResult {
	public String IsSuccess;
	public String Message;

	public SessionCheckInUserResult() {
		IsSuccess = "";
		Message = "";
	}
}
