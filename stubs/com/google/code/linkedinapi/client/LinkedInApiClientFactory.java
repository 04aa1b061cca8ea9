// Stand-in for linkedin-j's LinkedInApiClientFactory (not the real library). LinkedIn is a sign-in
// service and none is reached: the member that a test or run sets (setProfile) is the one who signs
// in, and the clients made here answer for that member. No member is set at first.
package com.google.code.linkedinapi.client;

import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Person;

public class LinkedInApiClientFactory {
	private static Person sProfile;

	/**
	 * The key and secret are ignored in this stub; the library signs the clients' calls with them.
	 */
	public static LinkedInApiClientFactory newInstance(String consumerKey, String consumerSecret) {
		return new LinkedInApiClientFactory();
	}

	/** Test/run hook: the LinkedIn member who signs in next; a null id clears it. */
	public static synchronized void setProfile(String id, String firstName, String lastName) {
		sProfile = id == null ? null : new Person(id, firstName, lastName);
	}

	public LinkedInApiClient createLinkedInApiClient(LinkedInAccessToken accessToken) {
		synchronized (LinkedInApiClientFactory.class) {
			return new LinkedInApiClient(sProfile);
		}
	}
}
