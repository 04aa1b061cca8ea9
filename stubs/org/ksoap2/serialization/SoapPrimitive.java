/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive (NOT the real library): the text of
 * a reply element that has no child elements; toString() is that text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
