// Stand-in for the Play licence checker's ServerManagedPolicy. No licence server answers here, so it
// keeps nothing.
package com.zalviza.google.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

	public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
	}
}
