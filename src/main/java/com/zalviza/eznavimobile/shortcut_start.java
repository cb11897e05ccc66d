/*
 * Handles launches flagged by the isShortCut extra and finishes at once for any other intent. It
 * stores the shortcut id on the application, then goes to the map if navigation is already
 * started, or otherwise opens the EzNaviMobileStart activity and closes itself.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class shortcut_start extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent call = getIntent();
		if (call == null) {
			finish ();
			return;
		}

		boolean isShortCut = call.getBooleanExtra("isShortCut", false);
		if (!isShortCut) {
			finish ();
			return;
		}
		

		// A missing id is stored as -1.
		int shortcut_id = call.getIntExtra("shortcut_id", -1);
		EzNaviApplication.SetShortcutID(shortcut_id);
		
		if ( NaviPreference.isStarted() ) {
			Functions.GoMap(shortcut_start.this);
		} else {
			String PackageName = Functions.GetPackageName( shortcut_start.this );
			Intent startintent  = new Intent( );
			// The target activity is resolved by name within the package returned by
			// Functions.GetPackageName.
			startintent.setClassName( shortcut_start.this, PackageName + ".EzNaviMobileStart"  );
			
			EzNaviApplication.LOGD( "shortcut_start : " + PackageName );
			
			startActivity(startintent);
			finish ();			
		}
	}

}
