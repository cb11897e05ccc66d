/*
 * Supplies the key string and salt bytes that the launcher hands to the application; the instance
 * getters return the same values as the static ones.
 */
package com.zalviza.eznavimobile.mys;

public class EzgoDownloaderService {
	public static String BASE64_PUBLIC_KEY() { 
		return "YOUR_BASE64_PUBLIC_KEY";
	}

	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	public static byte[] SALT() {
		return SALT;
	}

	public String getPublicKey() {
		return "YOUR_BASE64_PUBLIC_KEY";
	}

	public byte[] getSALT() {
		return SALT;
	}
}
