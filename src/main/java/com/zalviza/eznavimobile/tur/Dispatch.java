/*
 * Handles an incoming intent that carries a data Uri. It stores the Uri with
 * EzNaviApplication.setDispatchAction, then forwards either to the existing Map or to the Turkish
 * EzNaviMobileStart, depending on NaviPreference.isStarted, and finishes itself.
 */
package com.zalviza.eznavimobile.tur;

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
        // When the intent or its Uri is null, nothing is started and the activity does not finish.
        if( intent != null ) {
        	Uri data = intent.getData();
	        if( data != null ) {
		        EzNaviApplication.setDispatchAction(data);
	            if (NaviPreference.isStarted()) { 
	                EzNaviApplication.LOGD("start : started");
	                Intent i = new Intent(this, Map.class);
	                // CLEAR_TOP with SINGLE_TOP reuses an existing Map instance and clears the
	                // activities above it, instead of stacking a new map.
	                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                i.putExtra("MapAction", Functions.MAPACTION_CLOSEALL);
	                startActivity(i);
	                finish();
	            } else { 
	                EzNaviApplication.LOGD("start : not started");
	                Intent i = new Intent(this, com.zalviza.eznavimobile.tur.EzNaviMobileStart.class);
	                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                startActivity(i);
	                finish();
	            }
	        }
        }
    }
    
    
}
