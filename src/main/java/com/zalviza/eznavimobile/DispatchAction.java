/*
 * Parses a dispatch URI into its host (the action), optional title and lon/lat query parameters.
 */
package com.zalviza.eznavimobile;

import android.net.Uri;

class DispatchAction{
	public DispatchAction(Uri uri) {
		if ( uri != null )
		{
			
			EzNaviApplication.LOGV(uri.toString());
			mLongitude = uri.getQueryParameter("lon");
			mLatitude = uri.getQueryParameter("lat");
			// The action, title and numeric coordinates are set only when both coordinates are
			// present; otherwise they stay null and 0.0. Non-numeric text makes parseDouble throw.
			if ( mLongitude != null && mLatitude != null )
			{
				mAction = uri.getHost();
				mTitle = uri.getQueryParameter("title");
				mnLon = Double.parseDouble(mLongitude);
				mnLat = Double.parseDouble(mLatitude);
			}
		}
	}
	
	
	String mLatitude;
	String mLongitude;
	String mTitle;
	double mnLon;
	double mnLat;
	
	String mAction;
}
