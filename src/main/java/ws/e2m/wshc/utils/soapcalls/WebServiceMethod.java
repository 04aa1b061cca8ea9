/*
 * Names the SOAP operations that WebserviceCall.genCall can invoke.
 */
package ws.e2m.wshc.utils.soapcalls;

public enum WebServiceMethod {
	UserLogin,
	AddEditDeviceInfo,
	SessionCheckInUser,
	ForgotPass,
	GetMyItineraryList,
	Blog,
	MessagePosting,
	ListMessage,
	DetailMessages,
	checkQATime,
	QuestionPosting,
	QuestionPostingForEvent,
	SessionRating,
	UserRegistration,
	UpdateUserProfile;
	
	/**
	 * Returns the constant's own name, e.g. UserLogin gives "UserLogin", which becomes the SOAP
	 * method name.
	 */
	public String getMethodName()
	{
		return ""+this;
	}

}
