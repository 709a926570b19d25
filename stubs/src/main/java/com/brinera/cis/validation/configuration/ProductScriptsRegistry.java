/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.validation.configuration): the registry of the products' validation scripts and checkers, kept in memory.
 */
package com.brinera.cis.validation.configuration;

import java.util.ArrayList;
import java.util.List;

public class ProductScriptsRegistry {

	private static final ProductScriptsRegistry instance = new ProductScriptsRegistry();

	private final List<String> entries = new ArrayList<String>();

	public static ProductScriptsRegistry getInstance() {
		return instance;
	}

	public void registerProductScript(String product, String script, String name, String version) {
		entries.add("script " + product + " " + script + " " + name + " " + version);
	}

	public void addCheckerToRepository(String product, String checker) {
		entries.add("checker " + product + " " + checker);
	}

	public void addToClassPath(String path) {
		entries.add("classpath " + path);
	}

	public void save() {
	}
}

