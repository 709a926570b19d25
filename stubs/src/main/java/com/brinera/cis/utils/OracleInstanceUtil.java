/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.utils): the EPM instance folder: the system property, else the environment variable, EPM_ORACLE_INSTANCE.
 */
package com.brinera.cis.utils;

public class OracleInstanceUtil {

	private static final OracleInstanceUtil instance = new OracleInstanceUtil();

	public static OracleInstanceUtil getInstance() {
		return instance;
	}

	public String getCurrentOracleInstance() {
		String value = System.getProperty("EPM_ORACLE_INSTANCE");
		return value != null ? value : System.getenv("EPM_ORACLE_INSTANCE");
	}
}

