/*
 * Keeps page member names in insertion order; add stores only the member, never the dimension name
 * passed with it.
 */
package com.brinera.hsf.xml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XMLPageParam {

	private List pages;

	public XMLPageParam() {
		this.pages = new ArrayList();
	}

	public XMLPageParam(int initialCapacity) {
		this.pages = new ArrayList(initialCapacity);
	}

	/**
	 * Construct a paramList using an existing array.
	 */
	public XMLPageParam(String[] pages) {
		// Copying into an ArrayList lets add grow the list, which the fixed-size Arrays.asList
		// view would refuse.
		this.pages = new ArrayList(Arrays.asList(pages));
	}

	public void add(String dimension, String member) {
		this.pages.add(member);
	}

	public List getPages() {
		return this.pages;
	}

}
