/*
 * Stand-in for the maker's configuration tool (com.brinera.config.wizard.impl): a transaction with nothing to commit or undo.
 */
package com.brinera.config.wizard.impl;

import com.brinera.hit.wizard.Transaction;

public class EmptyTransaction implements Transaction {

	public void commit() {
	}

	public void rollback() {
	}
}

