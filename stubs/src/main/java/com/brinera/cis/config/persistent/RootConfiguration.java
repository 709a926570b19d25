/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config.persistent): a product's configuration.
 */
package com.brinera.cis.config.persistent;

public class RootConfiguration {

	private final CustomConfiguration customConfiguration = new CustomConfiguration();

	public CustomConfiguration getCustomConfiguration() {
		return customConfiguration;
	}
}

