/*
 * Static helpers that keep secret keys in a password-protected key store file and use them to
 * encrypt and decrypt bytes and strings. Key stores are created, loaded and saved by file name,
 * and keys are generated into, or read from, a loaded store by alias; the createAndSave calls
 * combine each step with writing the file. Checked exceptions from the key store and cipher calls
 * go to one shared, replaceable error handler and turn into a null, false or empty result.
 * Encrypted output carries its own cipher parameters, so decryption needs only the key, and
 * strings travel as lower-case hex of the encrypted bytes.
 */
package com.brinera.hsf.security;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtilities
{

	private static final String DEFAULT_KEY_STORE_TYPE = "JCEKS";
	private static final String DEFAULT_KEY_STORE_PASSWORD = "oracle.hyprion.millau.CryptoUtilities";
	/**
	 * The key store, key and cipher settings are mutable statics set from the defaults, and
	 * nothing in this class changes them.
	 */
	private static String _keyStoreType = DEFAULT_KEY_STORE_TYPE;

	private static final String DEFAULT_KEY_TYPE = "AES";
	/**
	 * Appended to the key type to form the cipher transformation, which by default is
	 * AES/CBC/PKCS5Padding.
	 */
	private static final String DEFAULT_KEY_PARAMS = "/CBC/PKCS5Padding";
	private static final String DEFAULT_KEY_PASSWORD = "KeyPassword";
	private static String _keyType = DEFAULT_KEY_TYPE;
	private static String _keyParams = DEFAULT_KEY_PARAMS;
	private static String _keyPassword = DEFAULT_KEY_PASSWORD;

	/**
	 * One shared generator feeds the random helpers and the IV for each message.
	 */
	private static Random random = new SecureRandom();

	/**
	 * Used by every method through handleError; setting it to null stops all error reporting.
	 */
	private static CryptoErrorHandler _cryptoErrorHandler = new CryptoErrorHandler();


	/**
	 * Packs four random bytes into an int by shifting the value left eight bits for each byte.
	 */
	public static int getRandomInteger()
	{
		byte[] salt = new byte[4];
		random.nextBytes(salt);

		int value = 0;
		for (int i = 0; i < 4; ++i)
			value = (value << 8) + salt[i];

		return value;
	}


	/**
	 * The 52 random bytes become a 104-character hex string.
	 */
	public static String getRandomHexSequence()
	{
		byte[] salt = new byte[52];
		random.nextBytes(salt);

		return toHex(salt);
	}


	/** The key store's password: the setting hsf.crypto.keyStorePassword, or the built-in one. */
	private static char[] getKeyStorePassword()
	{
		return System.getProperty("hsf.crypto.keyStorePassword", DEFAULT_KEY_STORE_PASSWORD).toCharArray();
	}


	/** The keys' password: the setting hsf.crypto.keyPassword, or the built-in one. */
	private static char[] getKeyPassword()
	{
		return System.getProperty("hsf.crypto.keyPassword", _keyPassword).toCharArray();
	}


    /**
     * Forwards to the current handler when one is set; otherwise the error is dropped.
     */
    private static void handleError(Exception ex) 
    {
		if (_cryptoErrorHandler != null)
		{
			_cryptoErrorHandler.HandleError(ex);
		}
	}


	/**
	 * Writes each byte as two lower-case hex digits, padding values below 0x10 with a leading
	 * zero; for example byte 0x0A gives "0a" rather than "a". A null buffer yields an empty
	 * string.
	 */
	private static String toHex(byte[] buffer)
	{
		if (buffer == null)
		{
			return "";
		}

		StringBuffer stringBuffer = new StringBuffer(buffer.length * 2);

		for (int i = 0; i < buffer.length; ++i)
		{
			if ((buffer[i] & 0x00FF) < 0x10)
			{
				stringBuffer.append("0");
			}

			stringBuffer.append(Integer.toString(buffer[i] & 0x00FF, 16));
		}

		return stringBuffer.toString();
	}


	/**
	 * Reverses toHex by reading two characters at a time, so "0aff" gives bytes 0x0A and 0xFF;
	 * parsing into a short lets values above 0x7F fit before they are narrowed to a byte.
	 */
	private static byte[] fromHex(String string)
	{

		if (string == null)
		{
			return null;
		}

		byte[] buffer = new byte[string.length() / 2];

		for (int i = 0; i < string.length(); i += 2)
		{
			buffer[i / 2] = (byte)Short.parseShort(string.substring(i, i + 2), 16);
		}

		return buffer;
	}


	public static void setErrorHandler(CryptoErrorHandler cryptoErrorHandler)
	{
		_cryptoErrorHandler = cryptoErrorHandler;
	}


	public static boolean doesKeyStoreExist(String keyStoreFilename)
	{


		// Existence is tested by fully loading the file with the store password, so a file that
		// cannot be read or opened with that password also counts as absent.
		return (loadKeyStore(keyStoreFilename) != null);
	}


	/**
	 * Builds an empty key store in memory; the file name is only checked for being non-empty, and
	 * nothing is written.
	 */
	public static KeyStore createKeyStore(String keyStoreFilename)
	{
		if (keyStoreFilename == null || keyStoreFilename.isEmpty())
		{
			return null;
		}

		KeyStore keyStore = null;
		KeyStore tempKeyStore = null;

		try
		{
			tempKeyStore = KeyStore.getInstance(_keyStoreType);
			// Loading from a null stream is how the key store API sets up a new, empty store.
			tempKeyStore.load(null, getKeyStorePassword());

			keyStore = tempKeyStore;
		}
		catch (KeyStoreException ex)
		{
			handleError(ex);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
		catch (NoSuchAlgorithmException ex)
		{
			handleError(ex);
		}
		catch (CertificateException ex)
		{
			handleError(ex);
		}

		return keyStore;
	}


	/**
	 * Creates the empty store and writes it to the file, returning null if either step fails.
	 */
	public static KeyStore createAndSaveKeyStore(String keyStoreFilename)
	{


		KeyStore keyStore = null;

		KeyStore tempKeyStore = createKeyStore(keyStoreFilename);

		if (tempKeyStore != null)
		{
			if (saveKeyStore(keyStoreFilename, tempKeyStore) == true)
			{
				keyStore = tempKeyStore;
			}
		}

		return keyStore;
	}


	/**
	 * A missing file, a wrong password or a corrupt file is each reported through the handler and
	 * gives null.
	 */
	public static KeyStore loadKeyStore(String keyStoreFilename)
	{


		if (keyStoreFilename == null || keyStoreFilename.isEmpty())
		{
			return null;
		}

		try
		{

			FileInputStream fis = new FileInputStream(keyStoreFilename);

			KeyStore keyStore = null;
			KeyStore tempKeyStore = null;

			try
			{
				tempKeyStore = KeyStore.getInstance(_keyStoreType);
				tempKeyStore.load(fis, getKeyStorePassword());

				keyStore = tempKeyStore;
			}
			catch (KeyStoreException ex)
			{
				handleError(ex);
			}
			catch (IOException ex)
			{
				handleError(ex);
			}
			catch (NoSuchAlgorithmException ex)
			{
				handleError(ex);
			}
			catch (CertificateException ex)
			{
				handleError(ex);
			}
			finally
			{
				try
				{
					if (fis != null)
					{
						fis.close();
					}
				}
				catch (IOException ex)
				{
					handleError(ex);
				}
			}

			return keyStore;
		}
		catch (FileNotFoundException ex)
		{
			handleError(ex);
		}

		return null;
	}


	/**
	 * Writes the whole store to the file under the store password, replacing the file's earlier
	 * contents; returns true only when store() completed.
	 */
	public static boolean saveKeyStore(String keyStoreFilename, KeyStore keyStore)
	{
		if (keyStore == null || keyStoreFilename == null || keyStoreFilename.isEmpty())
		{
			return false;
		}

		boolean success = false;
		FileOutputStream fos = null;


		try
		{

			fos = new FileOutputStream(keyStoreFilename);


			keyStore.store(fos, getKeyStorePassword());

			success = true;
		}
		catch (FileNotFoundException ex)
		{
			handleError(ex);
		}
		catch (KeyStoreException ex)
		{
			handleError(ex);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
		catch (NoSuchAlgorithmException ex)
		{
			handleError(ex);
		}
		catch (CertificateException ex)
		{
			handleError(ex);
		}
		finally
		{
			try
			{
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (IOException ex)
			{
				handleError(ex);
			}
		}

		return success;
	}


	/**
	 * A key counts as present only if it loads with the key password, so an entry held under
	 * another password is reported as missing.
	 */
	public static boolean doesKeyExist(KeyStore keyStore, String keyAlias)
	{
		if (keyStore == null || keyAlias == null || keyAlias.isEmpty())
		{
			return false;
		}

		return (loadKey(keyStore, keyAlias) != null);
	}


	/**
	 * Generates a new 128-bit key and stores it under the alias with the key password, in the
	 * store in memory only; an existing entry with the same alias is replaced.
	 */
	public static Key createKey(KeyStore keyStore, String keyAlias)
	{
		if (keyStore == null || keyAlias == null || keyAlias.isEmpty())
		{
			return null;
		}

		Key key = null;
		Key tempKey = null;

		try
		{

			KeyGenerator keyGenerator = KeyGenerator.getInstance(_keyType);
			keyGenerator.init(128);
			tempKey = keyGenerator.generateKey();


			KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry((SecretKey)tempKey);

			keyStore.setEntry(keyAlias, secretKeyEntry,	new KeyStore.PasswordProtection(getKeyPassword()));

			key = tempKey;
		}
		catch (NoSuchAlgorithmException ex)
		{
			handleError(ex);
		}
		catch (KeyStoreException ex)
		{
			handleError(ex);
		}

		return key;
	}


    /**
     * The key is returned only if both adding it and saving the store succeed, although after a
     * failed save the store in memory still holds the new entry.
     */
    public static Key createAndSaveKey(String keyStoreFilename, KeyStore keyStore, String keyAlias)
	{
		if (keyStoreFilename == null || keyStoreFilename.isEmpty())
		{
			return null;
		}

		Key key = null;

		Key tempKey = createKey(keyStore, keyAlias);

		if (tempKey != null)
		{
			if (saveKeyStore(keyStoreFilename, keyStore) == true)
			{
				key = tempKey;
			}
		}

		return key;
	}


	public static Key loadKey(KeyStore keyStore, String keyAlias)
	{
		if (keyStore == null || keyAlias == null || keyAlias.isEmpty())
		{
			return null;
		}

		Key key = null;

		try
		{
			KeyStore.PasswordProtection keyPassword = new KeyStore.PasswordProtection(getKeyPassword());
			// getEntry gives null for an unknown alias, which becomes a null result.
			KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry)keyStore.getEntry(keyAlias, keyPassword);

			if (secretKeyEntry != null)
			{
				key = secretKeyEntry.getSecretKey();
			}
		}
		catch (UnrecoverableEntryException ex)
		{
			handleError(ex);
		}
		catch (NoSuchAlgorithmException ex)
		{
			handleError(ex);
		}
		catch (KeyStoreException ex)
		{
			handleError(ex);
		}

		return key;
	}


	/**
	 * Uses a fresh random IV on each call, so equal inputs give different outputs, and appends the
	 * cipher's encoded parameters, which carry that IV, plus a trailing length byte; the key must
	 * not be null, since it is read before the try block.
	 */
	public static byte[] encryptBytes(Key key, byte[] source)
	{

		byte[] destination = null;


		SecretKeySpec secretKeySpec = new SecretKeySpec(key.getEncoded(), _keyType);

		try
		{

			Cipher cipher = Cipher.getInstance(_keyType + _keyParams);


			// The IV is one cipher block long, 16 bytes for AES.
			byte[] iv = new byte[cipher.getBlockSize()];
			random.nextBytes(iv);
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

			byte[] cipherBytes = cipher.doFinal(source);
			// The parameters are read back from the cipher rather than built from iv, which gives
			// the standard encoding that decryptBytes parses.
			AlgorithmParameters algorithmParameters = cipher.getParameters();
			byte[] algorithmParametersBytes = algorithmParameters.getEncoded();


			// Layout: cipher text, encoded parameters, then one byte holding the parameters' length
			destination = new byte[cipherBytes.length + algorithmParametersBytes.length + 1];
			// Example: 32 cipher bytes and, say, 18 parameter bytes give a 51-byte result whose
			// last byte is 18.
			destination[destination.length - 1] = (byte)algorithmParametersBytes.length;


			System.arraycopy(cipherBytes, 0, destination, 0, cipherBytes.length);


			System.arraycopy(algorithmParametersBytes, 0, destination, cipherBytes.length, algorithmParametersBytes.length);
		}
		catch (NoSuchAlgorithmException ex)
		{
			handleError(ex);
		}
		catch (NoSuchPaddingException ex)
		{
			handleError(ex);
		}
		catch (InvalidKeyException ex)
		{
			handleError(ex);
		}
		catch (IllegalBlockSizeException ex)
		{
			handleError(ex);
		}
		catch (BadPaddingException ex)
		{
			handleError(ex);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
		catch (InvalidAlgorithmParameterException ex)
		{
			handleError(ex);
		}

		return destination;
	}


	/**
	 * Encrypts the string's bytes in the platform default charset; a failed encryption yields an
	 * empty string, because toHex maps null to empty.
	 */
	public static String encryptString(Key key, String source)
	{
		byte[] buffer = encryptBytes(key, source.getBytes());
		return toHex(buffer);
	}


	/**
	 * Reverses encryptBytes: the last byte gives the parameter length n, the n bytes before it are
	 * decoded into cipher parameters that restore the IV, and all bytes before those are the
	 * cipher text.
	 */
	public static byte[] decryptBytes(Key key, byte[] source)
	{

		byte[] destination = null;


		SecretKeySpec secretKeySpec = new SecretKeySpec(key.getEncoded(), _keyType);

		try
		{

			Cipher cipher = Cipher.getInstance(_keyType + _keyParams);


			// Example: for 51 input bytes ending in 18, the parameters are bytes 32 to 49 and the
			// cipher text is bytes 0 to 31.
			int algorithmParametersLength = source[source.length - 1];

			byte[] algorithmParametersBytes = new byte[algorithmParametersLength];

			System.arraycopy(source, source.length - algorithmParametersLength - 1, algorithmParametersBytes, 0, algorithmParametersLength);

			AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance(_keyType);
			algorithmParameters.init(algorithmParametersBytes);


			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, algorithmParameters);
			destination = cipher.doFinal(source, 0, source.length - algorithmParametersLength - 1);
		}
		catch (NoSuchAlgorithmException ex)
		{
			handleError(ex);
		}
		catch (NoSuchPaddingException ex)
		{
			handleError(ex);
		}
		catch (InvalidKeyException ex)
		{
			handleError(ex);
		}
		catch (IllegalBlockSizeException ex)
		{
			handleError(ex);
		}
		catch (BadPaddingException ex)
		{
			handleError(ex);
		}
		catch (IOException ex)
		{
			handleError(ex);
		}
		catch (InvalidAlgorithmParameterException ex)
		{
			handleError(ex);
		}

		return destination;
	}


	/**
	 * Returns an empty string, not null, when the input is null or decryption fails; the decrypted
	 * bytes become text in the platform default charset, as encryptString uses.
	 */
	public static String decryptString(Key key, String source)
	{

		String destination = "";

		byte[] hexBuffer = fromHex(source);

		if (hexBuffer != null)
		{
			byte[] buffer = decryptBytes(key, hexBuffer);

			if (buffer != null)
			{
				destination = new String(buffer);
			}
		}

		return destination;
	}

}
