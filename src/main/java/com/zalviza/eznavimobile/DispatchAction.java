package com.zalviza.eznavimobile;

import android.net.Uri;

class DispatchAction{
	public DispatchAction(Uri uri) {
		if ( uri != null )
		{
			
			EzNaviApplication.LOGV(uri.toString());
			
		}
	}
	
	
	String mLatitude;
	String mLongitude;
	String mTitle;
	double mnLon;
	double mnLat;
	
	String mAction;
}
