/*
 * Stand-in for the maker's configuration tool (com.brinera.install.sw): the release of the installed EPM software.
 */
package com.brinera.install.sw;

public class Version {

	public static final Version CURRENT_VERSION = new Version("11.1.2.0");
	public static final Version CURRENT_FOLDER_VERSION = new Version("11.1.2.0");

	private final String simpleString;

	private Version(String simpleString) {
		this.simpleString = simpleString;
	}

	public String getSimpleString() {
		return simpleString;
	}
}

