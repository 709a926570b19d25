/*
 * Stand-in for the maker's configuration tool (com.oracle.hit.logging): the configuration tool's logger; a message id and its arguments go to java.util.logging.
 */
package com.oracle.hit.logging;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EPMLogger {

	private final Logger logger;

	public EPMLogger(String name, String bundle, Class<?> owner) {
		logger = Logger.getLogger(name + "." + owner.getSimpleName());
	}

	public void debug(String id, Object... args) {
		log(Level.FINE, id, args);
	}

	public void info(String id, Object... args) {
		log(Level.INFO, id, args);
	}

	public void warn(String id, Object... args) {
		log(Level.WARNING, id, args);
	}

	public void error(String id, Object... args) {
		log(Level.SEVERE, id, args);
	}

	private void log(Level level, String id, Object... args) {
		if (!logger.isLoggable(level)) {
			return;
		}
		StringBuilder text = new StringBuilder(id);
		Throwable thrown = null;
		for (Object arg : args) {
			if (arg instanceof Throwable) {
				thrown = (Throwable) arg;
			}
			else if (arg instanceof Object[]) {
				text.append(' ').append(Arrays.toString((Object[]) arg));
			}
			else if (arg != null) {
				text.append(' ').append(arg);
			}
		}
		logger.log(level, text.toString(), thrown);
	}
}

