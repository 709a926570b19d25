package com.brinera.hsf.common;

import java.io.BufferedReader;
import java.io.Console;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Password input of the command line tools: from the console, from a stream or from the
 * first line of a file given with the -f: switch.
 */
public final class PasswordUtil {

	/**
	 * The arguments without the first one (the -f: switch).
	 */
	public static String[] arrayCopy(String[] args) {
		// Needs at least one argument, because an empty array gives a length of -1 and throws. For
		// example {"-f:pw", "a", "b"} gives {"a", "b"}.
		String[] rest = new String[args.length - 1];
		System.arraycopy(args, 1, rest, 0, rest.length);
		return rest;
	}

	/**
	 * Asks for the password; on a console it is read without echo. Null when nothing could be read.
	 */
	public static String getPassword(InputStream in, String prompt) {
		Console console = System.console();
		// Input is read without echo only from System.in with a console attached. Any other stream
		// gets a printed prompt and a plain line read.
		if (in == System.in && console != null) {
			char[] password = console.readPassword(prompt);
			return password == null ? null : new String(password);
		}
		System.out.print(prompt);
		System.out.flush();
		try {
			// The reader is left open, so the caller's stream stays usable. Bytes are decoded with
			// the platform default charset.
			return new BufferedReader(new InputStreamReader(in)).readLine();
		}
		catch (IOException e) {
			return null;
		}
	}

	/**
	 * The first line of the file, or null when it cannot be read.
	 */
	public static String getPasswordFromFile(String fileName) {
		try (InputStream in = new FileInputStream(fileName)) {
			// Only the first line is returned, without its line ending. An empty file gives null.
			return new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
		}
		catch (IOException e) {
			System.err.println("Unable to read the password file " + fileName + ": " + e.getMessage());
			return null;
		}
	}
}
