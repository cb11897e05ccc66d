/*
 * Takes the data URI of an incoming intent, stores it with the application, and forwards to either
 * the Map screen or the start activity, depending on whether navigation has already been started.
 * When there is no intent or no URI, nothing is launched and this activity does not finish itself.
 */
package com.zalviza.eznavimobile.bra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.map.Map;

public class Dispatch extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if(intent != null) {
			Uri uri = intent.getData();
	    	if(uri != null)
	    	{
	    		// The URI is stored before the branch, so it is recorded in both paths.
	    		EzNaviApplication.setDispatchAction(uri);
	    		if(NaviPreference.isStarted() )
	    		{
	    			EzNaviApplication.LOGD("start : started");
	        		Intent naviintent = new Intent(Dispatch.this, Map.class);
	        		// CLEAR_TOP together with SINGLE_TOP reuses a Map instance already in the task
	        		// and removes the activities above it, instead of stacking a new Map.
	        		naviintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
	        		                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		naviintent.putExtra("MapAction", Functions.MAPACTION_CLOSEALL);
	        		startActivity(naviintent);	        		
	        		finish();
	    		}
	    		else
	    		{
	    			EzNaviApplication.LOGD("start : not started");
	        		Intent naviintent = new Intent(Dispatch.this, EzNaviMobileStart.class);
	        		naviintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
	        		                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		startActivity(naviintent);
	        		finish();
	    		}

	    	}
		}
	}
}
