// Stand-in for linkedin-j's LinkedInApiClient (not the real library): answers for the member who
// was signed in when it was made (see LinkedInApiClientFactory). With no member signed in, each call fails
// as LinkedIn's refusal would.
package com.google.code.linkedinapi.client;

import java.util.ArrayList;
import java.util.Set;

import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.schema.Connections;
import com.google.code.linkedinapi.schema.Person;

public class LinkedInApiClient {
	private final Person member;

	LinkedInApiClient(Person member) {
		this.member = member;
	}

	private Person member() {
		if (member == null)
			throw new IllegalStateException("LinkedIn refused the call: no member is signed in");
		return member;
	}

	/** The member with only the fields asked for. */
	public Person getProfileForCurrentUser(Set<ProfileField> profileFields) {
		Person p = member();
		return new Person(profileFields.contains(ProfileField.ID) ? p.getId() : null,
				profileFields.contains(ProfileField.FIRST_NAME) ? p.getFirstName() : null,
				profileFields.contains(ProfileField.LAST_NAME) ? p.getLastName() : null);
	}

	/** No LinkedIn is reached, so the status is posted nowhere. */
	public void updateCurrentStatus(String status) {
		member();
	}

	/** The stand-in's members have no connections. */
	public Connections getConnectionsForCurrentUser() {
		member();
		return new Connections(new ArrayList<Person>());
	}
}
