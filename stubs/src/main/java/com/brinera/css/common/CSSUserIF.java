/*
 * Stand-in for the maker's Shared Services sign-in client (com.brinera.css): a signed-in user.
 */
package com.brinera.css.common;

import com.brinera.css.CSSException;

import java.security.Principal;

public interface CSSUserIF {

	String getToken();

	Principal getPrincipal();

	String[] getRolesList(Principal principal, String applicationId, boolean includeGroups) throws CSSException;
}
