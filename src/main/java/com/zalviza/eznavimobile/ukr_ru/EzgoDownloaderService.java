/*
 * Holds a public key string and salt bytes behind static and instance accessors. Every getter
 * returns the same field, so callers share one array instance.
 */
package com.zalviza.eznavimobile.ukr_ru;

public class EzgoDownloaderService
{
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	// placeholder salt
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public static String BASE64_PUBLIC_KEY()
	{
		return BASE64_PUBLIC_KEY;
	}

	public static byte[] SALT()
	{
		return SALT;
	}

	public String getPublicKey()
	{
		return BASE64_PUBLIC_KEY;
	}

	public byte[] getSALT()
	{
		return SALT;
	}
}
