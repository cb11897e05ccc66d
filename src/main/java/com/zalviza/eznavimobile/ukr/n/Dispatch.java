/*
 * Receives a URI from its launch intent, stores it with EzNaviApplication.setDispatchAction, then
 * opens one of two screens and finishes itself. If NaviPreference reports that navigation has
 * already started, it opens the Map screen with a close-all action. Otherwise it opens the start
 * screen.
 */
package com.zalviza.eznavimobile.ukr.n;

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
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if(intent == null)
			return;

		Uri uri = intent.getData();
		if(uri == null)
			return;
		
		// The URI is stored before branching, so both paths record the same action.
		EzNaviApplication.setDispatchAction(uri);
		
		if (NaviPreference.isStarted())	{
			EzNaviApplication.LOGD("start : started");
			
			Intent i = new Intent(Dispatch.this, Map.class);
	    	// With CLEAR_TOP and SINGLE_TOP, an existing Map in the task has the activities above
	    	// it removed and receives this intent, rather than a new instance being created.
	    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	i.putExtra("MapAction", Functions.MAPACTION_CLOSEALL);
	    	startActivity(i);
	    	finish();
		}
		else
		{
			EzNaviApplication.LOGD("start : not started");
			Intent i = new Intent(Dispatch.this, com.zalviza.eznavimobile.ukr.n.EzNaviMobileStart.class);
    		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		startActivity(i);
    		finish();
		}
	}
}
