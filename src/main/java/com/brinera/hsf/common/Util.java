package com.brinera.hsf.common;

import com.brinera.hsf.excp.HSFException;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Readers of the engine's GatewayOutput replies, e.g.
 * <GatewayOutput><Servers><Server Name='HSFServer'/></Servers></GatewayOutput>
 */
public final class Util {

	public static final String[] EMPTY_STRINGS = new String[0];

	private static final String C_NAME = "Name";
	private static final String C_LOCK_INFO = "LockInfo";
	private static final String C_LOCKED_BY = "LockedBy";
	private static final String C_DATA_CELL = "DataCell";
	private static final String C_VALUE = "Value";

	/**
	 * The Name attribute of every element with the given tag.
	 */
	public static Vector<String> getValues(String xml, String tag) throws IOException {
		Vector<String> values = new Vector<String>();
		NodeList list = load(xml).getElementsByTagName(tag);
		for (int idx = 0; idx < list.getLength(); idx++) {
			// A missing Name attribute adds an empty string, so the vector has one entry per
			// element.
			values.add(((Element) list.item(idx)).getAttribute(C_NAME));
		}
		return values;
	}

	/**
	 * The text of the first element with the given name, else the value of the first attribute so named.
	 */
	public static String getNodeValue(String xml, String name) throws IOException {
		Document document = load(xml);
		NodeList list = document.getElementsByTagName(name);
		if (list.getLength() > 0) {
			// The text of all descendants is joined, so a nested element adds its own text as
			// well.
			return list.item(0).getTextContent();
		}
		// Attributes are searched only when no element has the name, taking elements in document
		// order.
		list = document.getElementsByTagName("*");
		for (int idx = 0; idx < list.getLength(); idx++) {
			Element element = (Element) list.item(idx);
			if (element.hasAttribute(name)) {
				return element.getAttribute(name);
			}
		}
		return null;
	}

	/**
	 * Who holds the entity's lock (empty when nobody does).
	 */
	public static String extractLockInfo(String xml) throws IOException {
		return attributeOfFirst(xml, C_LOCK_INFO, C_LOCKED_BY);
	}

	/**
	 * The value of the first data cell of the reply.
	 */
	public static String extractDataCellValue(String xml) throws IOException {
		return attributeOfFirst(xml, C_DATA_CELL, C_VALUE);
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	private static String attributeOfFirst(String xml, String tag, String attribute) throws IOException {
		NodeList list = load(xml).getElementsByTagName(tag);
		// Null when no element has the tag. An element without the attribute gives an empty
		// string, not null.
		return list.getLength() > 0 ? ((Element) list.item(0)).getAttribute(attribute) : null;
	}

	private static Document load(String xml) throws IOException {
		try {
			return XmlFunctions.loadXML(xml);
		}
		catch (HSFException e) {
			// Parse failures reach callers as IOException, with the cause kept.
			throw new IOException(e.getMessage(), e);
		}
	}
}
