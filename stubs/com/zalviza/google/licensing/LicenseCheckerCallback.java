// Stand-in for the Play licence checker's callback interface.
package com.zalviza.google.licensing;

public interface LicenseCheckerCallback {

	public void allow(int reason);

	public void dontAllow(int reason);

	public void applicationError(int errorCode);
}
