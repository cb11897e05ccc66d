// Stand-in for the Play licence checker's Policy: the reasons handed to LicenseCheckerCallback.
package com.zalviza.google.licensing;

public interface Policy {

	public static final int LICENSED = 256;
	public static final int NOT_LICENSED = 561;
	public static final int RETRY = 291;
}
