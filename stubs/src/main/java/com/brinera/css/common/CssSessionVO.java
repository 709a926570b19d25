/*
 * Stand-in for the maker's Shared Services sign-in client (com.brinera.css): the session settings passed with a sign-in.
 */
package com.brinera.css.common;

public class CssSessionVO {

	private String applicationID;

	public void setApplicationID(String applicationID, boolean validate) {
		this.applicationID = applicationID;
	}
}
