package com.brinera.hsf.common;

import com.brinera.hsf.excp.HSFException;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML helpers shared by the beans, the managers and the gateways.
 * A reply of the engine reads
 * <administrator_response><outputs><property id='status' value='success'/>
 * <property id='message' value='...'/>...</outputs></administrator_response>
 */
public final class XmlFunctions {

	public static final String C_STATUS_SUCCESS = "success";

	/**
	 * Parses the given XML text.
	 */
	public static Document loadXML(String xml) throws HSFException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs, as the servlets do for request XML
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// setFeature throws when the parser does not know a feature. That ends up as an
			// HSFException, so every parse would fail.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		}
		catch (Exception e) {
			throw new HSFException("Unable to parse XML: " + e.getMessage(), null, e);
		}
	}

	/**
	 * Checks the status property of a reply; throws the reply's message when it is not a success.
	 */
	public static boolean verifyStatus(Document doc) throws HSFException {
		// Only properties directly below the first outputs element count, and a reply without
		// outputs throws.
		Element outputs = getNode(doc, Constants.NODE_OUTPUTS);
		Map<String, String> properties = propertiesFromXML(Constants.NODE_PROPERTY, outputs);
		String status = properties.get(Constants.PROPERTY_OUTPUT_STATUS);
		// The case is ignored, so "Success" passes. A missing status property counts as a failure.
		if (!C_STATUS_SUCCESS.equalsIgnoreCase(status)) {
			String message = properties.get(Constants.PROPERTY_OUTPUT_MESSAGE);
			// Without a message property the text names the status, which reads "null" when the
			// status is absent.
			throw new HSFException(message != null ? message : "Request failed with status " + status);
		}
		return true;
	}

	/**
	 * First element with the given name, the parent itself included; throws if there is none.
	 */
	public static Element getNode(Node parent, String name) throws HSFException {
		Element element = getNodeNoThrow(parent, name);
		if (element == null) {
			throw new HSFException("Missing XML element: " + name);
		}
		return element;
	}

	/**
	 * First element with the given name, the parent itself included, or null.
	 */
	public static Element getNodeNoThrow(Node parent, String name) {
		// The parent must be a Document or an Element; any other node type fails on the cast.
		if (parent instanceof Element && name.equals(((Element) parent).getTagName())) {
			return (Element) parent;
		}
		NodeList list = parent instanceof Document
				? ((Document) parent).getElementsByTagName(name)
				: ((Element) parent).getElementsByTagName(name);
		// getElementsByTagName walks descendants in document order, so this is the first match in
		// a depth-first walk.
		return list.getLength() > 0 ? (Element) list.item(0) : null;
	}

	public static Element insertNode(Element parent, String name) {
		Element element = parent.getOwnerDocument().createElement(name);
		parent.appendChild(element);
		return element;
	}

	public static Attr insertAttribute(Element parent, String name) {
		Attr attr = parent.getOwnerDocument().createAttribute(name);
		parent.setAttributeNode(attr);
		return attr;
	}

	public static String getXmlAsString(Document doc) throws HSFException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StreamResult result = new StreamResult(new StringWriter());
			transformer.transform(new DOMSource(doc), result);
			return result.getWriter().toString();
		}
		catch (Exception e) {
			throw new HSFException("Unable to write XML: " + e.getMessage(), null, e);
		}
	}

	public static NodeList evaluateXPath(String xpath, Node context) throws HSFException {
		try {
			return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, context, XPathConstants.NODESET);
		}
		catch (Exception e) {
			throw new HSFException("Invalid XPath " + xpath + ": " + e.getMessage(), null, e);
		}
	}

	/**
	 * Reads the id/value pairs of the tag elements below the parent, at any depth, into the map
	 * (the first of a repeated id wins); false when there are none.
	 */
	public static boolean propertiesFromXML(Map properties, Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		for (int idx = 0; idx < list.getLength(); idx++) {
			Element element = (Element) list.item(idx);
			String id = element.getAttribute(Constants.NODE_ATTR_ID);
			// A repeated id keeps its first value. An element without an id is stored under the
			// empty string.
			if (!properties.containsKey(id)) {
				properties.put(id, element.getAttribute(Constants.NODE_ATTR_VALUE));
			}
		}
		return list.getLength() > 0;
	}

	/**
	 * Returns the id/value pairs of the tag elements directly below the parent.
	 */
	public static Map<String, String> propertiesFromXML(String tag, Element parent) {
		Map<String, String> properties = new HashMap<String, String>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && tag.equals(node.getNodeName())) {
				Element element = (Element) node;
				// Unlike the map-filling overload, a repeated id here keeps the last value, and
				// only direct children are read.
				properties.put(element.getAttribute(Constants.NODE_ATTR_ID), element.getAttribute(Constants.NODE_ATTR_VALUE));
			}
		}
		return properties;
	}

	/**
	 * Writes one tag element with id and value per entry of the map that has a value.
	 */
	public static Boolean propertiesToXML(Map properties, Element parent, String tag) {
		for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Entries with a null value write no element. Keys are written with String.valueOf, so
			// a null key becomes "null".
			if (entry.getValue() == null) {
				continue;
			}
			Element element = insertNode(parent, tag);
			element.setAttribute(Constants.NODE_ATTR_ID, String.valueOf(entry.getKey()));
			element.setAttribute(Constants.NODE_ATTR_VALUE, String.valueOf(entry.getValue()));
		}
		return true;
	}
}
