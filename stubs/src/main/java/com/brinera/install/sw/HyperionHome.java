/*
 * Stand-in for the maker's configuration tool (com.brinera.install.sw): an EPM home and the software installed in it.
 */
package com.brinera.install.sw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HyperionHome {

	private final List<SoftwareEntry> installed = new ArrayList<SoftwareEntry>();

	public Collection<SoftwareEntry> getInstalledSoftware() {
		return installed;
	}

	void add(SoftwareEntry entry) {
		installed.add(entry);
	}
}

