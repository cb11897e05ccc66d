// Stand-in for the Play licence checker's PreferenceObfuscator: SharedPreferences whose values are
// kept obfuscated.
package com.zalviza.google.licensing;

import android.content.SharedPreferences;

import java.security.GeneralSecurityException;

public class PreferenceObfuscator {
	private final SharedPreferences mPreferences;
	private final Obfuscator mObfuscator;
	private SharedPreferences.Editor mEditor;

	public PreferenceObfuscator(SharedPreferences sp, Obfuscator o) {
		mPreferences = sp;
		mObfuscator = o;
	}

	/** A value that is missing or that does not unobfuscate gives defValue. */
	public String getString(String key, String defValue) {
		String value = mPreferences.getString(key, null);
		if (value == null) {
			return defValue;
		}
		try {
			return mObfuscator.unobfuscate(value, key);
		} catch (GeneralSecurityException e) {
			return defValue;
		}
	}

	/** Kept until commit(). */
	public void putString(String key, String value) {
		if (mEditor == null) {
			mEditor = mPreferences.edit();
		}
		mEditor.putString(key, mObfuscator.obfuscate(value, key));
	}

	public void commit() {
		if (mEditor != null) {
			mEditor.commit();
			mEditor = null;
		}
	}
}
