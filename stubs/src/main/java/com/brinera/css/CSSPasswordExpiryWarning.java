/*
 * Stand-in for the maker's Shared Services sign-in client (com.brinera.css): the warning that a signed-in user's password is about to expire.
 */
package com.brinera.css;

import com.brinera.css.common.CSSUserIF;

public class CSSPasswordExpiryWarning extends CSSException {

	private final CSSUserIF user;

	public CSSPasswordExpiryWarning(CSSUserIF user) {
		super(0, "The password of " + user.getPrincipal().getName() + " expires soon.");
		this.user = user;
	}

	public CSSUserIF getUser() {
		return user;
	}
}
