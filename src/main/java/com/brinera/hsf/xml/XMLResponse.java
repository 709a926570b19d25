package com.brinera.hsf.xml;

import com.brinera.hsf.common.HSFUtils;
import com.brinera.hsf.server.smartView.DataWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XMLResponse {

	/**
	 * Kept as a char array so the separator goes through characters(char[], int, int) without
	 * building a String.
	 */
	private static final char[] separator = { '|' };

	private final XMLWriter writer;
	private final DataWriter dataWriter;
	private String name;
	private boolean firstListElement;
	private OutputStream out;

	private ByteArrayOutputStream outtemp;

	/**
	 * Construct a new response.
	 * 
	 * @param writer
	 *            the XML writer the response is built with.
	 * @param dataWriter
	 *            the writer used for data elements.
	 * @param outtemp
	 *            the buffer the response is collected in.
	 * @param out
	 *            the stream the response is finally written to.
	 */
	public XMLResponse(XMLWriter writer, DataWriter dataWriter, ByteArrayOutputStream outtemp, OutputStream out) {
		this.writer = writer;
		this.out = out;
		this.outtemp = outtemp;
		this.dataWriter = dataWriter;

		try {
			writer.startDocument();
		} catch (SAXException se) {
		}
	}

	public void startResponse(String name) throws SAXException {
		// The prefixed name is kept so submit closes the same element; for example "login" opens
		// res_login.
		this.name = "res_" + name;
		this.writer.startElement(this.name);

	}

	public void data(String name, String value) throws SAXException {
		if (value == null)
			this.writer.emptyElement(name);
		else
			this.writer.dataElement(name, value);
	}

	/**
	 * Writes the element through the DataWriter instead of the XMLWriter; a
	 * null value gives an empty element.
	 * 
	 * @param name
	 *            name of element being written
	 * @param value
	 *            xml to be written with the element
	 * @throws SAXException
	 */
	public void dataDoNotRemoveNewLine(String name, String value)
			throws SAXException {
		if (value == null)
			this.dataWriter.emptyElement(name);
		else
			this.dataWriter.dataElement(name, value);
	}

	public void startList(String name) throws SAXException {
		AttributesImpl enc = new AttributesImpl();
		enc.addAttribute("", "enc", "", "", "1");
		this.writer.startElement("", name, "", enc);
		// Reset so the first listElement of this list writes no leading separator.
		firstListElement = true;

	}

	public void startList(String name, Attributes atts) throws SAXException {
		this.writer.startElement("", name, "", atts);
		firstListElement = true;

	}

	// writes one list item, separated by '|'; null becomes an empty item and
	// '^' and '|' are escaped
	public void listElement(String value) throws SAXException {
		if (firstListElement) {
			firstListElement = false;
		} else {
			this.writer.characters(separator, 0, 1);
		}
		if (value == null)
			value = "";
		// '^' must be escaped before '|', or the '^' added by "^p" would be escaped again; "a|b^c"
		// becomes "a^pb^cc".
		value = HSFUtils.replace(value, "^", "^c");
		value = HSFUtils.replace(value, "|", "^p");
		this.writer.characters(value);
	}

	public void endList(String name) throws SAXException {
		this.writer.endElement(name);
	}

	public void startElement(String name, Attributes atts) throws SAXException {
		this.writer.startElement("", name, "", atts);
	}

	public void emptyElement(String name) throws SAXException {
		this.writer.emptyElement(name);
	}

	public void emptyElement(String name, Attributes atts) throws SAXException {
		this.writer.emptyElement("", name, "", atts);
	}

	public void dataElement(String name, Attributes atts, String value)
			throws SAXException {
		if (value == null)
			this.dataWriter.emptyElement("", name, "", atts);
		else
			this.dataWriter.dataElement("", name, "", atts, value);
	}

	public void startElement(String name) throws SAXException {
		this.writer.startElement(name);
	}

	public void endElement(String name) throws SAXException {
		this.writer.endElement(name);
	}

	public void cdataElement(String cData) throws SAXException {
		StringBuffer sb = new StringBuffer("![CDATA[");
		sb.append(cData).append("]]");
		this.dataWriter.startElement(sb.toString());

	}

	public void submit() throws SAXException, IOException {
		// Must follow startResponse, whose element is closed here. The flush comes before writeTo
		// so the copy to out holds the whole document.
		this.writer.endElement(this.name);
		this.writer.endDocument();
		this.writer.flush();

		// writing to out stream now
		this.outtemp.writeTo(out);
	}

	// method for submitting error response.
	public void error(int error, String description) {
		AttributesImpl atts = new AttributesImpl();
		atts.addAttribute("", "errcode", "", "", Integer.toString(error));
		atts.addAttribute("", "type", "", "", "error");

		// The error document is written straight to out with its own UTF-8 writer, and nothing
		// collected in outtemp is copied. Write failures are only printed, not thrown.
		this.writer.reset();
		try {
			Writer writer = new OutputStreamWriter(out, "UTF-8");
			XMLWriter xmlwriter = new XMLWriter(writer);
			xmlwriter.startElement("", "exception", "", atts);
			xmlwriter.dataElement("desc", description);
			xmlwriter.endElement("exception");
			xmlwriter.endDocument();
			xmlwriter.flush();

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void submit(String data) throws SAXException, IOException {
		// Writes data as given, without closing the response element or ending the document, then
		// copies the buffer to out.
		this.writer.write(data);
		this.writer.flush();
		this.outtemp.writeTo(out);
	}

}
