package com.brinera.hsf.css;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinera.css.CSSException;
import com.brinera.css.common.CSSUserIF;

import org.junit.Test;

public class HSFCSSAuthenticateTest {

	@Test
	public void userTokenRolesAndProvisioning() throws Exception {
		HSFCSSAuthenticate css = HSFCSSAuthenticate.getCSSAuthenticate();
		assertTrue(css.authenticateUser("admin", "password"));
		CSSUserIF user = css.authenticateToken(css.getToken());
		assertEquals("admin", user.getPrincipal().getName());
		assertArrayEquals(new String[] { "Administrator", "Provisioning Manager" }, css.getRolesForUser(user));
		assertArrayEquals(new String[] { "Administrator", "Analyst" }, css.getRolesForUser(user, "HSF:HSFServer_1"));
		String token = css.authenticateUserToken("tester@Native Directory", "tester", "HSF:HSFServer_1").getToken();
		assertEquals("tester@Native Directory", css.authenticateToken(token).getPrincipal().getName());
	}

	@Test
	public void eachThreadReadsTheTokenOfItsOwnLogIn() throws Exception {
		final HSFCSSAuthenticate css = HSFCSSAuthenticate.getCSSAuthenticate();
		assertTrue(css.authenticateUser("admin", "password"));
		Thread other = new Thread(() -> {
			try {
				css.authenticateUser("tester@Native Directory", "tester");
			}
			catch (CSSException e) {
				throw new IllegalStateException(e);
			}
		});
		other.start();
		other.join();
		assertEquals("admin", css.authenticateToken(css.getToken()).getPrincipal().getName());
	}

	@Test(expected = CSSException.class)
	public void wrongPasswordIsRefused() throws Exception {
		HSFCSSAuthenticate css = HSFCSSAuthenticate.getCSSAuthenticate();
		assertFalse(css.authenticateUser("admin", "wrong"));
		css.authenticateUserToken("admin", "wrong", "HUB:1111");
	}

	@Test
	public void unknownTokenIsRefused() throws Exception {
		assertNull(HSFCSSAuthenticate.getCSSAuthenticate().authenticateToken("no-such-token"));
	}
}
