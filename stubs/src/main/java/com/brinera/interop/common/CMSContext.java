/*
 * Stand-in for the maker's interop CMS client (com.brinera.interop): where and as whom the CMS is reached.
 */
package com.brinera.interop.common;

import java.util.Locale;

public class CMSContext {

	private String host;
	private int port;
	private boolean ssl = true;
	private Locale locale;
	private String ssoToken;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void unSetIsSSL() {
		this.ssl = false;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setSSOToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}

	public String getSSOToken() {
		return ssoToken;
	}
}
