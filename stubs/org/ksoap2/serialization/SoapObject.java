/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (NOT the real library): a named
 * element with ordered properties (request parameters, or child elements of a reply) and
 * attributes. Reply elements without an xsi:type are named "anyType", so an empty one prints as
 * "anyType{}" as SoapParser expects.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SoapObject {
	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();
	final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo p = new PropertyInfo();
		p.setName(name);
		p.setValue(value);
		return addProperty(p);
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	/** Throws RuntimeException when there is no property of that name. */
	public Object getProperty(String name) {
		for (PropertyInfo p : properties)
			if (name.equals(p.name))
				return p.value;
		throw new RuntimeException("illegal property: " + name);
	}

	public boolean hasProperty(String name) {
		for (PropertyInfo p : properties)
			if (name.equals(p.name))
				return true;
		return false;
	}

	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	/** Throws RuntimeException when there is no attribute of that name. */
	public Object getAttribute(String name) {
		if (!attributes.containsKey(name))
			throw new RuntimeException("illegal attribute: " + name);
		return attributes.get(name);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (PropertyInfo p : properties)
			sb.append(p.name).append('=').append(p.value).append("; ");
		return sb.append('}').toString();
	}
}
