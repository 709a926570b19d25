/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config.persistent): the product-specific settings the wizard pages collect.
 */
package com.brinera.cis.config.persistent;

import java.util.Properties;

public class CustomConfiguration {

	private final Properties properties = new Properties();

	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	public void setProperty(String name, String value) {
		properties.setProperty(name, value);
	}

	public Properties getProperties() {
		return properties;
	}
}

