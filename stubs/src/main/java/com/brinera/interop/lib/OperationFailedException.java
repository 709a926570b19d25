/*
 * Stand-in for the maker's interop CMS client (com.brinera.interop): a refused CMS operation.
 */
package com.brinera.interop.lib;

public class OperationFailedException extends Exception {

	private final int errorCode;

	public OperationFailedException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
