/*
 * Stand-in for the maker's configuration tool (com.brinera.install.sw): the record of the EPM homes and what is installed in them.
 */
package com.brinera.install.sw;

import java.util.HashMap;
import java.util.Map;

public abstract class SoftwareRegistry {

	protected final Map<Integer, HyperionHome> homes = new HashMap<Integer, HyperionHome>();

	public abstract void load();

	public HyperionHome getHyperionHomeById(int id) {
		HyperionHome home = homes.get(id);
		return home != null ? home : new HyperionHome();
	}
}

