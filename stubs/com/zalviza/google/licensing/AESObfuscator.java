// Stand-in for the Play licence checker's AESObfuscator: AES with a key derived (PBKDF2) from the salt,
// the package name and the device id; Base64 output.
package com.zalviza.google.licensing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator implements Obfuscator {
	private static final String CIPHER = "AES/CBC/PKCS5Padding";
	private static final int IV_SIZE = 16;

	private final SecretKey mKey;

	public AESObfuscator(byte[] salt, String packageName, String deviceId) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			PBEKeySpec spec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256);
			mKey = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Invalid environment", e);
		}
	}

	/** The key is encrypted in front of the value, so a value copied to another key does not read back. */
	public String obfuscate(String original, String key) {
		if (original == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_SIZE];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
			// Only the key goes before the value here, whereas the library also puts a fixed
			// header string in front of the key.
			byte[] data = cipher.doFinal((key + original).getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, IV_SIZE + data.length);
			System.arraycopy(data, 0, out, IV_SIZE, data.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Invalid environment", e);
		}
	}

	public String unobfuscate(String obfuscated, String key) throws GeneralSecurityException {
		byte[] in;
		try {
			in = Base64.decode(obfuscated, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("Not Base64: " + key, e);
		}
		if (in.length <= IV_SIZE) {
			throw new GeneralSecurityException("Too short: " + key);
		}
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(in, 0, IV_SIZE));
		String result = new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), StandardCharsets.UTF_8);
		if (!result.startsWith(key)) {
			throw new GeneralSecurityException("Header not found: " + key);
		}
		return result.substring(key.length());
	}
}
