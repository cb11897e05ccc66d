/*
 * Holds the public key string and the salt bytes that the start activity hands to the application.
 * The static and instance accessors return the same fields directly, not copies.
 */
package com.zalviza.eznavimobile.rus;

public class EzgoDownloaderService
{
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private static final byte[] SALT = new byte[] {
			0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	public static String BASE64_PUBLIC_KEY() { return BASE64_PUBLIC_KEY; }
	public static byte[] SALT() { return SALT; }
	
	public String getPublicKey()
	{
		return BASE64_PUBLIC_KEY;
	}
	
	public byte[] getSALT()
	{
		return SALT;
	}
}
