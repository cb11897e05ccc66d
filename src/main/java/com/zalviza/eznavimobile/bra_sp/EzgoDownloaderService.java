/*
 * Supplies the licensing public key and salt through static and instance accessors, plus the alarm
 * receiver's class name.
 */
package com.zalviza.eznavimobile.bra_sp;

import com.zalviza.eznavimobile.EzgoAlarmReceiver;

public class EzgoDownloaderService {

	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	// Placeholder salt; replace with the app's own values
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	public static String BASE64_PUBLIC_KEY() { return BASE64_PUBLIC_KEY; }
	/**
	 * The same array instance is returned on every call, so a change made by one caller is seen by
	 * every later caller.
	 */
	public static byte[] SALT() { return SALT; }
	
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
