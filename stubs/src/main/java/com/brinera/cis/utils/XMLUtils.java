/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.utils): XML file helpers, with the JDK.
 */
package com.brinera.cis.utils;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class XMLUtils {

	public static Document getDocument(File file) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		}
		catch (Exception e) {
			throw new IllegalStateException("Unable to read " + file, e);
		}
	}

	public static Element getChildElement(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(name)) {
				return (Element) node;
			}
		}
		return null;
	}

	public static void writeXmlDocument(String fileName, Document document) {
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(new File(fileName)));
		}
		catch (Exception e) {
			throw new IllegalStateException("Unable to write " + fileName, e);
		}
	}
}

