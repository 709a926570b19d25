/*
 * Stand-in for the maker's configuration tool (com.brinera.hit.wizard): what a wizard rule does when its page is left (commit) or undone (rollback).
 */
package com.brinera.hit.wizard;

public interface Transaction {

	void commit();

	void rollback();
}

