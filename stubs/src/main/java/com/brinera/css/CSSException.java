/*
 * Stand-in for the maker's Shared Services sign-in client (com.brinera.css): a refused sign-in call.
 */
package com.brinera.css;

public class CSSException extends Exception {

	private final int errorCode;

	public CSSException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getCSSErrorCode() {
		return errorCode;
	}
}
