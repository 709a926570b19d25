/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.utils): constants of the tool's windows.
 */
package com.brinera.cis.utils;

public final class CISUIConstants {

	public static final String ERROR = "ERROR";
}

