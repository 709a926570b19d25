/*
 * Binds one key store file and one alias to a single secret key and encrypts and decrypts through
 * it. initialize must run and return true before the other methods are used; until then they pass
 * a null key to CryptoUtilities. It creates and saves the store or the key when either is missing,
 * and loads them otherwise.
 */
package com.brinera.hsf.security;

import java.security.Key;
import java.security.KeyStore;

public class EncryptionScheme
{

	private String _keyStoreFilename = "";
	private String _keyAlias = "";

	private KeyStore _keyStore = null;
	private Key _key = null;



	public EncryptionScheme(String keyStoreFilename, String keyAlias)
	{
		_keyStoreFilename = keyStoreFilename;
		_keyAlias = keyAlias;
	}


	public boolean initialize()
	{


		// The existence check runs with no handler, so a missing file is not reported; the default
		// handler is then installed again, replacing any custom one set earlier.
		CryptoUtilities.setErrorHandler(null);

		boolean keyExists = CryptoUtilities.doesKeyStoreExist(_keyStoreFilename);

		CryptoUtilities.setErrorHandler(new CryptoErrorHandler());

		if (keyExists == false)
		{
			_keyStore = CryptoUtilities.createAndSaveKeyStore(_keyStoreFilename);
		}
		else
		{
			_keyStore = CryptoUtilities.loadKeyStore(_keyStoreFilename);
		}

		if (_keyStore == null)
		{
			return false;
		}


		if (CryptoUtilities.doesKeyExist(_keyStore, _keyAlias) == false)
		{
			_key = CryptoUtilities.createAndSaveKey(_keyStoreFilename, _keyStore, _keyAlias);
		}
		else
		{
			_key = CryptoUtilities.loadKey(_keyStore, _keyAlias);
		}

		if (_key == null)
		{
			return false;
		}

		return true;
	}


	public byte[] encryptBytes(byte[] source)
	{
		return CryptoUtilities.encryptBytes(_key, source);
	}


	public String encryptString(String source)
	{
		return CryptoUtilities.encryptString(_key, source);
	}


	public byte[] decryptBytes(byte[] source)
	{
		return CryptoUtilities.decryptBytes(_key, source);
	}


	public String decryptString(String source)
	{
		return CryptoUtilities.decryptString(_key, source);
	}

}
