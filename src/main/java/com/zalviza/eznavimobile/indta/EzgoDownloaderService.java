/*
 * Holds a public key and a 20-byte salt as constants. Static and instance getters return the same
 * objects, and one getter reports EzgoAlarmReceiver's class name.
 */
package com.zalviza.eznavimobile.indta;

import com.zalviza.eznavimobile.EzgoAlarmReceiver;

public class EzgoDownloaderService {
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	// Generate 20 random bytes, and put them here.
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	public static String BASE64_PUBLIC_KEY() {return BASE64_PUBLIC_KEY;}
    public static byte[] SALT() {return SALT;}

	public String getAlarmReceiverClassName() {
        return EzgoAlarmReceiver.class.getName();
    }

    public String getPublicKey() {
    	return BASE64_PUBLIC_KEY;
    }

    public byte[] getSALT() {
        return SALT;
    }
}
