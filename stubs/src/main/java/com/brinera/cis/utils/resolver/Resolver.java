/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.utils.resolver): resolves %NAME% Windows variables from the system properties or the environment.
 */
package com.brinera.cis.utils.resolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Resolver {

	public static String resolveWinEnvVariables(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = Pattern.compile("%([^%]+)%").matcher(text);
		StringBuffer resolved = new StringBuffer();
		while (matcher.find()) {
			String value = System.getProperty(matcher.group(1), System.getenv(matcher.group(1)));
			matcher.appendReplacement(resolved, Matcher.quoteReplacement(value != null ? value : matcher.group()));
		}
		matcher.appendTail(resolved);
		return resolved.toString();
	}
}

