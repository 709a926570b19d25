/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config.ant.iis): the ports of this machine's IIS: the system properties iis.port (80) and iis.sslPort (443).
 */
package com.brinera.cis.config.ant.iis;

public class IISPropertiesGetter {

	public static IISPropertiesGetter getInstance() {
		return new IISPropertiesGetter();
	}

	public int getSafePortValue() {
		return Integer.getInteger("iis.port", 80);
	}

	public int getSafeSslPortValue() {
		return Integer.getInteger("iis.sslPort", 443);
	}
}

