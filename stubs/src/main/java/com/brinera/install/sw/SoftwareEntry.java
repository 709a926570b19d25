/*
 * Stand-in for the maker's configuration tool (com.brinera.install.sw): an installed product or one of its tiers.
 */
package com.brinera.install.sw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SoftwareEntry {

	private final String uid;
	private final List<SoftwareEntry> children = new ArrayList<SoftwareEntry>();

	public SoftwareEntry(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public Collection getChildren() {
		return children;
	}

	void add(SoftwareEntry child) {
		children.add(child);
	}
}

