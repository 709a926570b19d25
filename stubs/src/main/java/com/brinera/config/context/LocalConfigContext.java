/*
 * Stand-in for the maker's configuration tool (com.brinera.config.context): how the tool runs: silent (from a response file) and whether ports are chosen automatically; set by the system properties config.silent and config.autoPortTick.
 */
package com.brinera.config.context;

public class LocalConfigContext {

	private static final LocalConfigContext instance = new LocalConfigContext();

	public static LocalConfigContext getInstance() {
		return instance;
	}

	public boolean isSilent() {
		return Boolean.getBoolean("config.silent");
	}

	public boolean isAutoPortTick() {
		return Boolean.getBoolean("config.autoPortTick");
	}
}

