/*
 * Command-line check that logs in through the shared authenticator with fixed credentials, prints
 * the saved token, then validates that token.
 */
package com.brinera.hsf.css;

import com.brinera.css.CSSException;

public class TestCSS {

	public static void main(String[] args) {

		new TestCSS() ;
		try {
			String sso_username = "admin" ;
			String sso_password = "password" ;

			HSFCSSAuthenticate cssAuth = HSFCSSAuthenticate.getCSSAuthenticate();

			System.out.println("Authenticating user : " + sso_username);
			boolean authenticated = cssAuth.authenticateUser(sso_username, sso_password);
						
			if (authenticated){
				System.out.println("Token = " + cssAuth.getToken());
			}
		
			System.out.println("Authenticating by token...");
			// If the login failed, getToken is null here, so authenticateToken returns null
			// without calling CSS.
			cssAuth.authenticateToken(cssAuth.getToken());
			
		}
		catch (CSSException ex){
			ex.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
