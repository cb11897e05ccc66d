/*
 * Handles two broadcasts. A locale change releases the application's black-box camera, and a
 * destination broadcast becomes a route-info launch of the Map activity. The destination path
 * reads LONGITUDE and LATITUDE string extras and returns quietly if they are missing, unparseable,
 * NaN or infinite. Only after that does it show a toast and start Map.
 */
package com.zalviza.eznavimobile;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.map.Map;

public class MyReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		EzNaviApplication.LOGD("MyReceiver ="+action);
		
		 if(Intent.ACTION_LOCALE_CHANGED.equals(action))
		 {
			 Exit();
		 }
		 else if("action.EZGO.SETDESTINATION".equals(action))
		 {
			Bundle ib = intent.getExtras();
			if(ib == null) return;
			String strLon = ib.getString("LONGITUDE");
			String strLat = ib.getString("LATITUDE");
			if(strLon == null || strLat == null) return;
			float nLon;
			float nLat;
			try
			{
				nLon = Float.parseFloat(strLon);
				nLat = Float.parseFloat(strLat);
			}
			catch(NumberFormatException e)
			{
				EzNaviApplication.LOGE("MyReceiver invalid coordinates");
				return;
			}
			// parseFloat accepts text such as "NaN" or "Infinity", so finiteness has to be checked
			// separately.
			if(Float.isNaN(nLon) || Float.isNaN(nLat) || Float.isInfinite(nLon) || Float.isInfinite(nLat)) return;
			ComponentName compname = new ComponentName(context.getPackageName(), Map.class.getCanonicalName());
			JMapPointInfo info = new JMapPointInfo();
			// X takes the longitude and Y the latitude, so LONGITUDE "126.9" and LATITUDE "37.5"
			// give X=126.9 and Y=37.5.
			info.m_pt.X = nLon;
			info.m_pt.Y = nLat;
			info.m_name = ib.getString("TITLE");
		    Intent map = new Intent(context,Map.class);
			// NEW_TASK is required to start an activity from a receiver's context. SINGLE_TOP lets
			// a Map already on top receive the intent instead of a new instance being created.
			map.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			map.putExtra("MapAction",Functions.MAPACTION_ROUTEINFO);
			map.putExtra("MapParent", compname);					
			map.putExtra("star_route_plan", true);
			map.putExtra("GoToInfo", info);
			map.putExtra("hasDestinationInfo", true);
			String msg = "Set Destination : lat="+nLat+", lon="+nLon+", title="+info.m_name;
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			context.startActivity(map);
		 }
	}
	public void Exit()
	{
		// When the application instance is null, a locale change only logs an error and nothing is
		// dereferenced.
		if(EzNaviApplication.m_this==null)
		{
			EzNaviApplication.LOGE("EzNaviApplication is NULL");
		}
		else
		{
			 EzNaviApplication.m_this.mBlackBoxCamera.releaseCamera();
		}

	}
}
