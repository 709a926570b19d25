/*
 * Round-trips strings and bytes through EncryptionScheme, where initialize must succeed before any
 * encrypt or decrypt call and creates the JCEKS key store when it is missing. Two instances on one
 * store with the same alias share a key, while a different alias gives a key that does not
 * decrypt. Two system properties set the passwords of the store and of the key.
 */
package com.brinera.hsf.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import org.junit.Test;

public class EncryptionSchemeTest {

	@Test
	public void roundTripWithAKeyStoreCreatedWhenMissing() throws Exception {
		// createTempFile makes the .jceks file, so the path with .new appended does not exist yet
		// and initialize has to create it.
		File store = new File(File.createTempFile("keys", ".jceks").getPath() + ".new");
		EncryptionScheme scheme = new EncryptionScheme(store.getPath(), "hsf");
		assertTrue(scheme.initialize());
		assertTrue(store.isFile());
		String secret = scheme.encryptString("budget 2026");
		assertFalse(secret.contains("budget"));
		EncryptionScheme reopened = new EncryptionScheme(store.getPath(), "hsf");
		assertTrue(reopened.initialize());
		assertEquals("budget 2026", reopened.decryptString(secret));
		byte[] bytes = "ledger".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(bytes, reopened.decryptBytes(scheme.encryptBytes(bytes)));
	}

	@Test
	public void anotherKeyDoesNotDecrypt() throws Exception {
		String store = File.createTempFile("keys", ".jceks").getPath() + ".new";
		EncryptionScheme first = new EncryptionScheme(store, "first");
		// Both aliases use the one store file, so the second initialize opens the store that the
		// first one created.
		EncryptionScheme second = new EncryptionScheme(store, "second");
		assertTrue(first.initialize() && second.initialize());
		String secret = first.encryptString("budget 2026");
		assertFalse("budget 2026".equals(second.decryptString(secret)));
	}

	@Test
	public void keyStoreAndKeyTakeThePasswordsOfTheSettings() throws Exception {
		String store = File.createTempFile("keys", ".jceks").getPath() + ".new";
		System.setProperty("hsf.crypto.keyStorePassword", "store-secret");
		System.setProperty("hsf.crypto.keyPassword", "key-secret");
		// The passwords are cleared in finally so that later tests in the JVM do not see them.
		try {
			assertTrue(new EncryptionScheme(store, "hsf").initialize());
		}
		finally {
			System.clearProperty("hsf.crypto.keyStorePassword");
			System.clearProperty("hsf.crypto.keyPassword");
		}
		// Loading fails unless the store password matches, and getKey needs the key password, so
		// the check proves that both settings were used.
		KeyStore keyStore = KeyStore.getInstance("JCEKS");
		try (FileInputStream in = new FileInputStream(store)) {
			keyStore.load(in, "store-secret".toCharArray());
		}
		assertNotNull(keyStore.getKey("hsf", "key-secret".toCharArray()));
	}
}
