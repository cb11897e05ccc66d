/*
 * Supplies a base64 licence key and salt bytes. They are available through static accessors, which
 * the start activity calls, and through instance getters, along with the alarm receiver class
 * name.
 */
package com.zalviza.eznavimobile.bra_q4r;

import com.zalviza.eznavimobile.EzgoAlarmReceiver;

public class EzgoDownloaderService {
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };

	public static String BASE64_PUBLIC_KEY() {
		return BASE64_PUBLIC_KEY;
	}

	public static byte[] SALT() {
		// Returns the same array instance each time, so any write by a caller changes the salt
		// seen by all later callers.
		return SALT;
	}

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
