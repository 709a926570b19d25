package com.brinera.hsf.config;

/**
 * Constants for Strategic Finance
 */
public class HSFConstants {

    /**
     * Expiration date.
     */
	public static String EXPIRATION_DATE = "2006.0923";
}
