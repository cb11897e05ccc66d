/*
 * Handles an incoming intent that carries a URI. It stores the URI as the pending dispatch action
 * and then opens either the map screen (with a close-all action) or the splash screen, depending
 * on whether the app has already started. It finishes itself after forwarding, but an intent
 * without data leaves it open and forwards nothing.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalviza.eznavimobile.map.Map;

public class Dispatch extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if( intent != null )
		{
			Uri uri = intent.getData();
			
			if(uri != null)
			{
				EzNaviApplication.setDispatchAction(uri);

				if (NaviPreference.isStarted()) {
					EzNaviApplication.LOGD("start : started");
					Intent i = new Intent(this, Map.class);
					// CLEAR_TOP with SINGLE_TOP brings an existing instance forward and removes
					// the activities above it, instead of stacking a new one.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.putExtra("MapAction", Functions.MAPACTION_CLOSEALL);
					startActivity(i);
					finish();
				}
				else
				{
					EzNaviApplication.LOGD("start : not started");

					getPackageName();
					Intent i = new Intent(this, splash.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity( i );
					finish();
				}
			}
		}
		
	}				
}
