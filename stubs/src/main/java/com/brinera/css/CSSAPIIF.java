/*
 * Stand-in for the maker's Shared Services sign-in client (com.brinera.css): the sign-in API.
 */
package com.brinera.css;

import com.brinera.css.common.CSSUserIF;

import java.util.Map;

public interface CSSAPIIF {

	CSSUserIF authenticate(Map context, String user, String password) throws CSSException;

	CSSUserIF authenticateToken(Map context, String token) throws CSSException;

	CSSUserProvisioningAPIIF getUserProvisioningAPI(Map context) throws CSSException;
}
