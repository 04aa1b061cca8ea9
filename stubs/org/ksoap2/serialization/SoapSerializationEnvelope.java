/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (NOT the real library),
 * written from this app's calls: writes the output SoapObject as the Body (strings typed d:string,
 * nulls as i:null, nested SoapObjects typed after their name), and reads the reply's first Body
 * element into SoapObjects (elements with children, or empty) and SoapPrimitives (text only).
 */
package org.ksoap2.serialization;

import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** true: .NET style, the method element carries its namespace as the default namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The only child of the reply's first Body element: null when it has none, a Vector when it
	 * has several. A Fault is thrown.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		if (!(bodyIn instanceof SoapObject))
			return null;
		SoapObject ks = (SoapObject) bodyIn;
		if (ks.getPropertyCount() == 0)
			return null;
		if (ks.getPropertyCount() == 1)
			return ks.getProperty(0);
		Vector<Object> ret = new Vector<Object>();
		for (int i = 0; i < ks.getPropertyCount(); i++)
			ret.add(ks.getProperty(i));
		return ret;
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		if (!(bodyOut instanceof SoapObject))
			return;
		SoapObject so = (SoapObject) bodyOut;
		if (dotNet)
			sb.append('<').append(so.name).append(" xmlns=\"").append(esc(so.namespace)).append('"');
		else
			sb.append("<n0:").append(so.name).append(" xmlns:n0=\"").append(esc(so.namespace)).append('"');
		sb.append(" id=\"o0\" c:root=\"1\">");
		writeProperties(sb, so, 1);
		sb.append(dotNet ? "</" : "</n0:").append(so.name).append('>');
	}

	private void writeProperties(StringBuilder sb, SoapObject so, int depth) {
		for (PropertyInfo p : so.properties) {
			if (p.value == null) {
				sb.append('<').append(p.name).append(" i:null=\"true\" />");
			} else if (p.value instanceof SoapObject) {
				SoapObject child = (SoapObject) p.value;
				String prefix = "n" + depth;
				sb.append('<').append(p.name).append(" i:type=\"").append(prefix).append(':').append(child.name)
						.append("\" xmlns:").append(prefix).append("=\"").append(esc(child.namespace)).append("\">");
				writeProperties(sb, child, depth + 1);
				sb.append("</").append(p.name).append('>');
			} else {
				// Every other value, numbers and booleans too, is written as d:string from
				// toString(); ksoap2 types Integer, Long and Boolean values as int, long and
				// boolean.
				sb.append('<').append(p.name).append(" i:type=\"d:string\">").append(esc(p.value.toString()))
						.append("</").append(p.name).append('>');
			}
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	protected void parseBody(Element first) {
		bodyIn = first == null ? null : read(first);
	}

	private static Object read(Element e) {
		if ("true".equals(e.getAttributeNS(XSI, "nil")) || "true".equals(e.getAttributeNS(XSI, "null")))
			return null;
		boolean hasChildren = false;
		for (Node n = e.getFirstChild(); n != null && !hasChildren; n = n.getNextSibling())
			hasChildren = n instanceof Element;
		if (!hasChildren) {
			String text = e.getTextContent();
			if (text.length() > 0)
				return new SoapPrimitive(text);
		}
		String type = e.getAttributeNS(XSI, "type");
		SoapObject so = new SoapObject(type.length() > 0 ? e.lookupNamespaceURI(prefixOf(type)) : XSD,
				type.length() > 0 ? type.substring(type.indexOf(':') + 1) : "anyType");
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			if (!"http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()))
				so.attributes.put(a.getLocalName() != null ? a.getLocalName() : a.getName(), a.getValue());
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				so.addProperty(n.getLocalName(), read((Element) n));
		return so;
	}

	private static String prefixOf(String qname) {
		int i = qname.indexOf(':');
		return i < 0 ? null : qname.substring(0, i);
	}
}
