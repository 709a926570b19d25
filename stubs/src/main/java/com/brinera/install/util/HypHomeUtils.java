/*
 * Stand-in for the maker's configuration tool (com.brinera.install.util): the EPM home folder: the system property, else the environment variable, HYPERION_HOME.
 */
package com.brinera.install.util;

public final class HypHomeUtils {

	public static String getHyperionHome() {
		String value = System.getProperty("HYPERION_HOME");
		return value != null ? value : System.getenv("HYPERION_HOME");
	}
}

