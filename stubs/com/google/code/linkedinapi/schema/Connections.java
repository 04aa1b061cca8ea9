// Stand-in for linkedin-j's schema Connections (not the real library): the members a user is
// connected to.
package com.google.code.linkedinapi.schema;

import java.util.List;

public class Connections {
	private final List<Person> personList;

	public Connections(List<Person> personList) {
		this.personList = personList;
	}

	public List<Person> getPersonList() {
		return personList;
	}
}
