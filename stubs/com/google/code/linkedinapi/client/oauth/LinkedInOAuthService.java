// Stand-in for linkedin-j's LinkedInOAuthService (not the real library). LinkedIn is a sign-in
// service and none is reached: a request token is issued here, and the access token is made from
// the verifier that the user's authorization (the LinkedinDialog stand-in) hands back. With no
// verifier, or no request token, the exchange fails as the service's refusal would.
package com.google.code.linkedinapi.client.oauth;

import java.util.UUID;

public class LinkedInOAuthService {
	private final String consumerKey;

	LinkedInOAuthService(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
	}

	public LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
		return new LinkedInRequestToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}

	public LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String oauthVerifier) {
		if (requestToken == null || oauthVerifier == null || oauthVerifier.length() == 0)
			throw new IllegalStateException("LinkedIn refused the access token: no authorized request token for " + consumerKey);
		return new LinkedInAccessToken(requestToken.token + "." + oauthVerifier, requestToken.tokenSecret);
	}
}
