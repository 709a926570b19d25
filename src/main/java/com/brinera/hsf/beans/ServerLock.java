/*
 * Holds one server lock (user, object, object type and database) as read from the property
 * elements of an XML reply. fromXml collects the id/value pairs below the given element and copies
 * the four known ids into the fields. toString prints them one per line, and toXml always throws,
 * so the lock can only be read.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class ServerLock extends AbstractBase {
	static final long serialVersionUID = 7526472295622776147L;

	private static final String C_USER_NAME = "user_name";
	private static final String C_OBJECT_NAME = "object_name";
	private static final String C_OBJECT_TYPE = "object_type";
	private static final String C_DATABASE = "database";

	/**
	 * Each field starts empty but becomes null when fromXml finds no property with its id.
	 */
	private String userName = "";
	private String objectName = "";
	private String objectType = "";
	private String database = "";

	public String getUserName() {
		return userName;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getObjectType() {
		return objectType;
	}

	public String getDatabase() {
		return database;
	}

	public String toString() {
		StringBuilder output = new StringBuilder();
		output.append("userName = " + userName + "\n");
		output.append("objectName = " + objectName + "\n");
		output.append("objectType = " + objectType + "\n");
		output.append("database = " + database + "\n");
		output.append("\n");
		return output.toString();
	}

	public Boolean toXml(Element parent) throws HSFException {
		throw new HSFException("Unsupported function, no implementation.");
	}

	public void fromXml(Element parent) throws HSFException {
		Map properties = new HashMap();
		// Property elements are found at any depth and the first value of a repeated id is kept;
		// finding none at all is an error, while unknown ids are ignored.
		if (!(XmlFunctions.propertiesFromXML(properties, parent, "property")))
			throw new HSFException("no lock properties found.");
		userName = (String) properties.get(C_USER_NAME);
		objectName = (String) properties.get(C_OBJECT_NAME);
		objectType = (String) properties.get(C_OBJECT_TYPE);
		database = (String) properties.get(C_DATABASE);
	}
}
