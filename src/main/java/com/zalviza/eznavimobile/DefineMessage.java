/*
 * Sends a broadcast with the SETDESTINATION action, carrying latitude, longitude and title as
 * string extras under the keys below; any receiver registered for that action reads the same keys.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.content.Intent;

public class DefineMessage {
	public static final String EZGO_SET_DESTINATION = "action.EZGO.SETDESTINATION"; 
	public static final String EXTRA_KEY_LON = "LONGITUDE";
	public static final String EXTRA_KEY_LAT = "LATITUDE";
	public static final String EXTRA_KEY_TITLE = "TITLE";
	
	public static void SetDestination(Activity sendActitivy, String Lat, String Lon, String Title)
	{
		Intent intent = new Intent(EZGO_SET_DESTINATION);

		intent.putExtra(EXTRA_KEY_LON, Lon);
		intent.putExtra(EXTRA_KEY_LAT, Lat);
		intent.putExtra(EXTRA_KEY_TITLE, Title);

		sendActitivy.sendBroadcast(intent);
	}
}
