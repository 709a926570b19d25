package com.brinera.hsf.server.smartView;

import com.brinera.hsf.xml.XMLWriter;

import java.io.Writer;

/**
 * The writer of the data elements that keep their new lines; it escapes text and attribute values as XMLWriter does.
 */
public class DataWriter extends XMLWriter {

	/**
	 * Handle passes the same Writer that its XMLWriter wraps.
	 */
	public DataWriter(Writer out) {
		super(out);
	}
}
