/*
 * Stand-in for ksoap2's org.ksoap2.SoapFault (NOT the real library): a SOAP 1.1 Fault read from a
 * reply, thrown by SoapSerializationEnvelope.getResponse().
 */
package org.ksoap2;

import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;
	public String faultcode = "";
	public String faultstring = "";

	SoapFault(Element fault) {
		for (Node n = fault.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ("faultcode".equals(n.getLocalName()))
				faultcode = n.getTextContent().trim();
			else if ("faultstring".equals(n.getLocalName()))
				faultstring = n.getTextContent().trim();
		}
	}

	/**
	 * Joins code and string here; ksoap2's SoapFault returns faultstring alone.
	 */
	@Override
	public String getMessage() {
		return faultcode + ": " + faultstring;
	}
}
