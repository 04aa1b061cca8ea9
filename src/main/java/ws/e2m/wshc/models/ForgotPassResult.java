/*
 * Plain result holder whose two strings start empty, so a reader of a call that never filled them
 * sees "" rather than null.
 */
package ws.e2m.wshc.models;

/**
 * Result of the ForgotPass SOAP call: IsSuccess "1" when the password mail was sent, and the
 * server's Message in either case.
 */
public class ForgotPassResult {
	public String IsSuccess;
	public String Message;

	public ForgotPassResult() {
		IsSuccess = "";
		Message = "";
	}
}
