package com.brinera.hsf.coa;

/**
 * The chart of accounts (CoA) that Alcar entity documents are read against. It is initialised once
 * per process, before the first document is opened.
 */
public final class CoA {

	private static boolean initialized;

	private CoA() {
	}

	public static synchronized void InitCoA() {
		initialized = true;
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}
}
