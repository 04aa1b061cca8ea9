/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (NOT the real library, which is not served here).
 * Written from this app's calls only (WebserviceCall, SoapParser): a SOAP 1.1 envelope that writes
 * Envelope/Header/Body around its body and reads a reply's Body (a Fault becomes a SoapFault).
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** What the reply's Body held: a SoapObject, a SoapPrimitive or a SoapFault. */
	public Object bodyIn;
	/** What the request's Body holds. */
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The request document, on one line like ksoap2 writes it. */
	public String write() {
		// The version field is never read here: the SOAP 1.1 namespace is always written, whereas
		// ksoap2 picks the namespaces by version.
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header /><v:Body>");
		writeBody(sb);
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	protected void writeBody(StringBuilder sb) {
	}

	/** Reads a reply; throws IOException when it is not a SOAP 1.1 envelope with a Body. */
	public void parse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			doc = f.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
		}
		Element env = doc.getDocumentElement();
		if (!"Envelope".equals(env.getLocalName()) || !ENV.equals(env.getNamespaceURI()))
			throw new IOException("Not a SOAP 1.1 envelope: " + env.getNodeName());
		Element body = null;
		for (Node n = env.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && "Body".equals(n.getLocalName()))
				body = (Element) n;
		if (body == null)
			throw new IOException("SOAP reply without Body");
		Element first = null;
		for (Node n = body.getFirstChild(); n != null && first == null; n = n.getNextSibling())
			if (n instanceof Element)
				first = (Element) n;
		if (first != null && "Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI()))
			bodyIn = new SoapFault(first);
		else
			parseBody(first);
	}

	/**
	 * Leaves bodyIn null for any reply that is not a Fault, unlike ksoap2, which keeps the Body's
	 * content as a kdom Node.
	 */
	protected void parseBody(Element first) {
		bodyIn = null;
	}
}
