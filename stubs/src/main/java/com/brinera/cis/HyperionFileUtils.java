/*
 * Stand-in for the maker's configuration tool (com.brinera.cis): path helpers.
 */
package com.brinera.cis;

import java.io.File;

public final class HyperionFileUtils {

	/** The path made absolute and normal, with forward slashes. */
	public static String canonizePath(String path) {
		return path == null ? null : new File(path).getAbsoluteFile().toPath().normalize().toString().replace('\\', '/');
	}
}

