/*
 * Login request; UserID and Password are sent as properties of those names.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class RequestUserLogin {
	
	public String  UserID ="";
	public String  Password ="";
	public RequestUserLogin(String UserID,String Password) {
		this.UserID=UserID;
		this.Password=Password;
	}
}
