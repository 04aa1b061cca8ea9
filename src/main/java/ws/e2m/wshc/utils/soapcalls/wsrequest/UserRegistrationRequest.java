/*
 * Registration request with nine String fields that genCall sends by name.
 */
package ws.e2m.wshc.utils.soapcalls.wsrequest;

public class UserRegistrationRequest {
	
	public String  UserID ="";
	public String  Password ="";
	public String  ChannelCODE ="";
	public String  Title ="";
	public String  FirstName ="";
	public String  LastName ="";
	public String  CountryID ="";
	public String  UserImage ="";
	public String  SocialID="";
	
	/**
	 * Each argument goes into the field with its name, so the order of arguments must match the
	 * order of the parameters.
	 */
	public UserRegistrationRequest(String UserID,String Password,String ChannelCODE,String Title
			,String FirstName
			,String LastName
			,String CountryID
			,String UserImage
			,String SocialID
			){

		this.UserID=UserID;
		this.Password=Password;
		this.ChannelCODE=ChannelCODE;
		this.Title=Title;
		this.FirstName=FirstName;
		this.LastName=LastName;
		this.CountryID=CountryID;
		this.UserImage=UserImage;
		this.SocialID=SocialID;
}
}
