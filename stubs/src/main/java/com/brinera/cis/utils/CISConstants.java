/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.utils): constants of the tool.
 */
package com.brinera.cis.utils;

import java.util.Properties;

public final class CISConstants {

	/** Properties every ant build of the tool gets. */
	public static final Properties DEFAULT_ANT_PROPERTIES = new Properties();
}

