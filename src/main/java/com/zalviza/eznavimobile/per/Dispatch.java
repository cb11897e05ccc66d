/*
 * Hands an incoming data URI to the application through setDispatchAction, then finishes after
 * opening the map if NaviPreference says the app is started, or the start activity if it is not.
 * Without an intent or a data URI it starts nothing and does not finish.
 */
package com.zalviza.eznavimobile.per;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.map.Map;

public class Dispatch extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if(intent != null){
			Uri uri = intent.getData();
			
			if(uri != null)
			{				
				EzNaviApplication.setDispatchAction(uri);
				
				if(NaviPreference.isStarted()){
					EzNaviApplication.LOGD("start : started");
					Intent map = new Intent(this, Map.class);
					// CLEAR_TOP with SINGLE_TOP brings an existing Map in the task to the front,
					// removes the activities above it, and delivers this intent to it.
					map.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					map.putExtra("MapAction",Functions.MAPACTION_CLOSEALL);
					startActivity(map);
					finish();
				}
				else{
					EzNaviApplication.LOGD("start : not started");
					Intent start = new Intent(this, com.zalviza.eznavimobile.per.EzNaviMobileStart.class);
					start.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(start);
					finish();
				}
			}
		}
	}

}
