/*
 * Plain bean of three strings that stay null until their setters are called; each field has one
 * getter and one setter.
 */
package ws.e2m.wshc.social;

/**
 * The Facebook profile read from "me": id, first name and last name.
 */
public class FacebookUser {
	private String id;
	private String first_name;
	private String last_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
}
