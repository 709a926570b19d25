/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.config): looks up in the CMS the project of a registered application.
 */
package com.brinera.cis.config;

import com.brinera.interop.lib.CMSClient;

public final class CmsRegistrationUtil {

	public static String populateProjectForRegisteredApp(String applicationId) {
		return CMSClient.getProject(applicationId);
	}
}

