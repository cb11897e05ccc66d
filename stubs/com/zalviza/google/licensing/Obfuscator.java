// Stand-in for the Play licence checker's Obfuscator: hides stored values, each bound to its key.
package com.zalviza.google.licensing;

import java.security.GeneralSecurityException;

public interface Obfuscator {

	public String obfuscate(String original, String key);

	/** Throws when the value was not obfuscated for this key on this device. */
	public String unobfuscate(String obfuscated, String key) throws GeneralSecurityException;
}
