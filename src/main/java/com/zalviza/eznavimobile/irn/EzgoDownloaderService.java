package com.zalviza.eznavimobile.irn;

/**
 * Holds the licensing key and salt.
 */
public class EzgoDownloaderService
{

	// You must use the public key belonging to your publisher account
	private static final String BASE64_PUBLIC_KEY="YOUR_BASE64_PUBLIC_KEY";

			// You should also modify this salt
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	public static String BASE64_PUBLIC_KEY()
	{
		return BASE64_PUBLIC_KEY;
	}
	public static byte[] SALT()
	{
		// Returns the shared array itself, so writes by a caller change it for all users.
		return SALT;
	}
}
