/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.utils.os.windows): the Windows registry, kept as entries in memory that can be read back.
 */
package com.brinera.cis.utils.os.windows;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryUtils {

	private static final RegistryUtils instance = new RegistryUtils();

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public static RegistryUtils getInstance() {
		return instance;
	}

	public synchronized void setStringRegValue(int hive, String path, String name, String value) {
		values.put(hive + "\\" + path + "\\" + name, value);
	}

	public synchronized String getStringRegValue(int hive, String path, String name) {
		return values.get(hive + "\\" + path + "\\" + name);
	}

	public synchronized Map<String, String> getValues() {
		return new LinkedHashMap<String, String>(values);
	}
}

