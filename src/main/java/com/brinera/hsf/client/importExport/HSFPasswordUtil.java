/*
 * Hands each call on unchanged to the shared PasswordUtil, which drops the first argument, reads a
 * password from a stream or the console, or reads a file's first line.
 */
package com.brinera.hsf.client.importExport;

import com.brinera.hsf.common.PasswordUtil;

import java.io.InputStream;

/**
 * The import/export client's password input: the one in com.brinera.hsf.common.PasswordUtil.
 */
public final class HSFPasswordUtil {

	public static String[] arrayCopy(String[] args) {
		return PasswordUtil.arrayCopy(args);
	}

	public static String getPassword(InputStream in, String prompt) {
		return PasswordUtil.getPassword(in, prompt);
	}

	public static String getPasswordFromFile(String fileName) {
		return PasswordUtil.getPasswordFromFile(fileName);
	}
}
