/*
 * Checks the two channels the app uses to reach the test backend, without any screen. The first is
 * the XML event feed parsed by XMLHandlerEvent. The second is SOAP calls made through
 * WebserviceCall.genCall with a request object and the response class to fill.
 */
package ws.e2m.wshc.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ws.e2m.wshc.AppHost;
import ws.e2m.wshc.models.Events;
import ws.e2m.wshc.utils.UtilClass;
import ws.e2m.wshc.utils.XMLHandlerEvent;
import ws.e2m.wshc.utils.soapcalls.WebServiceMethod;
import ws.e2m.wshc.utils.soapcalls.WebserviceCall;
import ws.e2m.wshc.utils.soapcalls.wsrequest.RequestUserLogin;
import ws.e2m.wshc.utils.soapcalls.wsrequest.UserRegistrationRequest;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult;
import ws.e2m.wshc.utils.soapcalls.wsresponse.LoginResult1;

/** The app's two ways to the backend replacement: the XML feeds and the SOAP service. */
public class BackendTest extends AppHost {

	@Test
	public void theEventFeedParsesIntoTheEventsOfTheData() throws Exception {
		prepareApp();
		List<String> names = new ArrayList<String>();
		// The feed URL is BaseURL plus SubURL plus the query; the backend data holds two events.
		for (Events e : XMLHandlerEvent.requestConnection(UtilClass.BaseURL + UtilClass.SubURL + "entid=1&pid=0", "0")
				.getParsedData().getEventList())
			names.add(e.getEventName());
		assertEquals(2, names.size());
		assertTrue(names.contains("Harbour Safety Week 2025"));
		assertTrue(names.contains("Green Workplace Forum 2025"));
	}

	@Test
	public void aRegisteredUserSignsInAndAWrongPasswordIsRefused() {
		WebserviceCall soap = new WebserviceCall();
		LoginResult1 signUp = (LoginResult1) soap.genCall(WebServiceMethod.UserRegistration, LoginResult1.class,
				new UserRegistrationRequest("new.user@example.com", "secret1", "Direct", "", "New", "User", "237", "", ""));
		// The registration response reports success as "5" and carries the new UserID.
		assertEquals("5", signUp.IsSuccess);
		LoginResult signIn = (LoginResult) soap.genCall(WebServiceMethod.UserLogin, LoginResult.class,
				new RequestUserLogin("new.user@example.com", "secret1"));
		assertEquals("1", signIn.IsSuccess);
		// Signing in with the same address and password gives IsSuccess "1" and the id that
		// registration handed out; a wrong password gives "0".
		assertEquals(signUp.UserID, signIn.UserInfo.UserID);
		LoginResult refused = (LoginResult) soap.genCall(WebServiceMethod.UserLogin, LoginResult.class,
				new RequestUserLogin("new.user@example.com", "wrong"));
		assertEquals("0", refused.IsSuccess);
	}
}
