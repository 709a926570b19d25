/*
 * Stand-in for the maker's EPM registry client (com.brinera.hit.registry): a registry failure.
 */
package com.brinera.hit.registry.exceptions;

public class RegistryException extends Exception {

	public RegistryException(String message) {
		super(message);
	}

	public RegistryException(String message, Throwable cause) {
		super(message, cause);
	}
}
