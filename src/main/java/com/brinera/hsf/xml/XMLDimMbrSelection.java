/*
 * Keeps one member name per dimension name; adding a dimension again replaces its earlier member.
 */
package com.brinera.hsf.xml;

import java.util.HashMap;

public class XMLDimMbrSelection {
	private HashMap<String, String> map = new HashMap<String, String>();

	public XMLDimMbrSelection() {
	}

	public void add(String dimName, String mbrName) {
		map.put(dimName, mbrName);
	}

	public HashMap<String, String> getSelectionMap() {
		return map;
	}
}
