package com.brinera.hsf.coa;

/**
 * The chart of accounts (CoA) that Alcar entity documents are read against. Its only caller initialises it
 * right before a document is opened, and nothing in this tier reads the chart, so initialising it holds nothing.
 */
public final class CoA {

	private CoA() {
	}

	/**
	 * Does nothing, so calling it repeatedly or never has the same effect.
	 */
	public static void InitCoA() {
	}
}
