package com.zalviza.eznavimobile.module;

import android.location.Location;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;

import com.zalviza.eznavimobile.NativeCall;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Hands the GPS fixes and NMEA sentences that EzNaviApplication.InitGPS registers for to the
 * engine.
 */
public class GPSManager
{
	/**
	 * Passes each fix to NativeCall.SetGpsInfo: latitude, longitude and altitude, speed in km/h,
	 * bearing in degrees, accuracy in metres, and the fix time in UTC (month 1 to 12).
	 */
	public static class EzLocationListener implements LocationListener
	{
		@Override
		public void onLocationChanged(Location location)
		{
			Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			time.setTimeInMillis(location.getTime());
			NativeCall.SetGpsInfo(location.getLatitude(), location.getLongitude(), location.getAltitude(),
					location.getSpeed() * 3.6, location.getBearing(), location.getAccuracy(),
					time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
					time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
		}
	}
	
	public static OnNmeaMessageListener nml = new OnNmeaMessageListener()
	{
		@Override
		public void onNmeaMessage(String message, long timestamp)
		{
			NativeCall.SetNMEA(message);
		}
	};
}
