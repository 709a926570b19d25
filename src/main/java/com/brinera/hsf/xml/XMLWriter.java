/*
 * Writes XML text straight to a Writer as element, text and document calls come in, escaping text
 * and attribute values through HSFUtils.escapeForXML. It keeps no state besides the Writer, so
 * callers must balance start and end calls themselves and nothing checks that they do. Writer
 * errors become SAXExceptions in every method except flush, which lets the IOException through.
 */
package com.brinera.hsf.xml;

import com.brinera.hsf.common.HSFUtils;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Writes an XML document as a stream of SAX-like calls to a Writer, escaping text and attribute values.
 */
public class XMLWriter {

	private final Writer out;

	public XMLWriter(Writer out) {
		this.out = out;
	}

	public void startDocument() throws SAXException {
		write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	}

	public void endDocument() throws SAXException {
		// Ends the document by flushing only; no closing text is written and the Writer stays
		// open.
		try {
			out.flush();
		}
		catch (IOException e) {
			throw new SAXException(e);
		}
	}

	public void startElement(String name) throws SAXException {
		startElement("", name, "", null);
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		// The local name wins, and an empty one falls back to the qualified name, so
		// startElement("", "", "a:b", null) writes <a:b>.
		String name = localName.isEmpty() ? qName : localName;
		write("<" + name + attributes(atts) + ">");
	}

	public void endElement(String name) throws SAXException {
		write("</" + name + ">");
	}

	public void emptyElement(String name) throws SAXException {
		emptyElement("", name, "", null);
	}

	public void emptyElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		write("<" + (localName.isEmpty() ? qName : localName) + attributes(atts) + "/>");
	}

	public void dataElement(String name, String content) throws SAXException {
		dataElement("", name, "", null, content);
	}

	public void dataElement(String uri, String localName, String qName, Attributes atts, String content) throws SAXException {
		startElement(uri, localName, qName, atts);
		characters(content);
		// The closing tag uses the same name choice as the start tag, so the two match.
		endElement(localName.isEmpty() ? qName : localName);
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		characters(new String(ch, start, length));
	}

	public void characters(String data) throws SAXException {
		write(escape(data));
	}

	public void flush() throws IOException {
		out.flush();
	}

	/**
	 * Starting afresh needs nothing: the writer keeps nothing of the document it writes.
	 */
	public void reset() {
	}

	/**
	 * Writes the text as it is.
	 */
	public void write(String text) throws SAXException {
		try {
			out.write(text);
		}
		catch (IOException e) {
			throw new SAXException(e);
		}
	}

	private static String attributes(Attributes atts) {
		StringBuilder text = new StringBuilder();
		// A null Attributes writes nothing; each attribute is written as a space, its name (local,
		// else qualified) and its escaped value in double quotes.
		for (int i = 0; atts != null && i < atts.getLength(); i++) {
			String name = atts.getLocalName(i).isEmpty() ? atts.getQName(i) : atts.getLocalName(i);
			text.append(' ').append(name).append("=\"").append(escape(atts.getValue(i))).append('"');
		}
		return text.toString();
	}

	private static String escape(String data) {
		return HSFUtils.escapeForXML(data);
	}

}
