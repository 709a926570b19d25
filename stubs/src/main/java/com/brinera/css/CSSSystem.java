/*
 * Stand-in for the maker's Shared Services sign-in client (com.brinera.css): the sign-in system.
 * Users, passwords, tokens and roles come from the properties file named by the system property
 * css.users.file (stubs/css-users.properties is the one shipped):
 *   <user>.password=..., <user>.token=... (optional), <user>.roles=<application id>=<role>,<role>;...
 * A wrong password or an unknown token is refused with a CSSException.
 */
package com.brinera.css;

import com.brinera.css.common.CSSUserIF;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CSSSystem implements CSSAPIIF {

	public static final String FILE_PROPERTY = "css.users.file";

	private static final Map<String, String> issuedTokens = new ConcurrentHashMap<String, String>();

	private final Properties users = new Properties();

	private CSSSystem(String file) throws CSSException {
		try (InputStream in = new FileInputStream(file)) {
			users.load(in);
		}
		catch (IOException e) {
			throw new CSSException(1001, "Unable to read the users file " + file + ": " + e.getMessage());
		}
	}

	public static CSSSystem getInstance(Map context, String logPath) throws CSSException {
		String file = System.getProperty(FILE_PROPERTY);
		if (file == null) {
			throw new CSSException(1000, "Shared Services is not configured: set the system property " + FILE_PROPERTY);
		}
		return new CSSSystem(file);
	}

	public CSSAPIIF getCSSAPI() {
		return this;
	}

	public CSSUserIF authenticate(Map context, String user, String password) throws CSSException {
		String expected = users.getProperty(user + ".password");
		if (expected == null || !expected.equals(password)) {
			throw new CSSException(1101, "Invalid user name or password for " + user);
		}
		String token = users.getProperty(user + ".token", "");
		if (token.isEmpty()) {
			token = UUID.randomUUID().toString();
		}
		issuedTokens.put(token, user);
		return new User(user, token);
	}

	public CSSUserIF authenticateToken(Map context, String token) throws CSSException {
		String user = issuedTokens.get(token);
		for (String key : users.stringPropertyNames()) {
			if (user == null && key.endsWith(".token") && users.getProperty(key).equals(token)) {
				user = key.substring(0, key.length() - ".token".length());
			}
		}
		if (user == null) {
			throw new CSSException(1102, "Invalid or expired token");
		}
		return new User(user, token);
	}

	public CSSUserProvisioningAPIIF getUserProvisioningAPI(Map context) throws CSSException {
		return new CSSUserProvisioningAPIIF() {
		};
	}

	private final class User implements CSSUserIF, Principal {
		private final String name;
		private final String token;

		User(String name, String token) {
			this.name = name;
			this.token = token;
		}

		public String getName() {
			return name;
		}

		public String getToken() {
			return token;
		}

		public Principal getPrincipal() {
			return this;
		}

		/** The roles the principal holds in the application, from the users file. */
		public String[] getRolesList(Principal principal, String applicationId, boolean includeGroups) {
			List<String> roles = new ArrayList<String>();
			for (String grant : users.getProperty(principal.getName() + ".roles", "").split(";")) {
				int at = grant.lastIndexOf('=');
				if (at > 0 && grant.substring(0, at).trim().equals(applicationId)) {
					for (String role : grant.substring(at + 1).split(",")) {
						roles.add(role.trim());
					}
				}
			}
			return roles.toArray(new String[roles.size()]);
		}
	}
}
