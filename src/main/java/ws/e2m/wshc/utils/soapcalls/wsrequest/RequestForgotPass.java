/*
 * Forgot-password request; its single UserID field is sent as a property.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class RequestForgotPass {
	
	public String UserID="";
	
	public RequestForgotPass(String userid){
		UserID=userid;
	}

}
