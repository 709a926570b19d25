package com.brinera.hsf.server.smartView;

import com.brinera.hsf.xml.XMLWriter;

import java.io.Writer;

/**
 * The writer of data elements whose text is written as it is given, new lines included.
 */
public class DataWriter extends XMLWriter {

	public DataWriter(Writer out) {
		super(out);
	}
}
