// Stand-in for linkedin-j's schema Person (not the real library): a LinkedIn member as the stand-in
// API client gives it. It holds only the fields that were asked for; no picture field is kept, so
// getPictureUrl() is null.
package com.google.code.linkedinapi.schema;

public class Person {
	private final String id;
	private final String firstName;
	private final String lastName;

	public Person(String id, String firstName, String lastName) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPictureUrl() {
		return null;
	}
}
