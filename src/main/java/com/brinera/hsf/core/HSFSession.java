package com.brinera.hsf.core;

import java.util.UUID;

/**
 * A user's session with the HSF engine; its id is made here and sent to the engine when the session is created.
 */
public class HSFSession {

	private final String sessionId;
	private String user;
	private String password;
	private String ssoToken;
	private String application;

	/**
	 * Each instance gets a fresh random UUID, so two sessions for the same user get different ids.
	 */
	public HSFSession(String user, String password, String token) {
		this.sessionId = UUID.randomUUID().toString();
		this.user = user;
		this.password = password;
		this.ssoToken = token;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSSOToken() {
		return ssoToken;
	}

	public void setSSOToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	/**
	 * sessionId is final and set in the constructor, so this returns true for every instance.
	 */
	public boolean isValid() {
		return sessionId != null;
	}
}
