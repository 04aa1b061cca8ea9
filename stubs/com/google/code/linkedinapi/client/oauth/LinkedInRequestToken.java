// Stand-in for linkedin-j's LinkedInRequestToken (not the real library): an OAuth request token and
// the page where the user authorizes it. Nothing loads that page: the LinkedinDialog stand-in
// answers in its place.
package com.google.code.linkedinapi.client.oauth;

public class LinkedInRequestToken {
	final String token;
	final String tokenSecret;

	LinkedInRequestToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getAuthorizationUrl() {
		return "https://www.linkedin.com/uas/oauth/authorize?oauth_token=" + token;
	}
}
