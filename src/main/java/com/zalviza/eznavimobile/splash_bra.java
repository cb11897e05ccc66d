/*
 * Startup screen variant that sets the national info to "BRA" and other application flags
 * directly, with no date lock check and no default_define preset. It then checks the data path,
 * seeds black box defaults and pushes fixed engine settings through NativeCall. Finally it applies
 * the saved orientation and, after a 100 ms delay, opens the map and closes itself. It also
 * declares an inner activity named splash that repeats this flow without the black box step and
 * adds voice guidance distance tables to its engine setup.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.map.Map;

public class splash_bra extends Activity {

	EzNaviApplication m_app = null;
	String FolderName = "eznavi_mobile_data";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		EzNaviApplication.LOGD( "================= SPLASH ===================" );
		
		m_app = (EzNaviApplication)getApplication();
		// All globals here are set before the data path check, which may finish the screen.
		EzNaviApplication.setNationalInfo( "BRA" );
		
		EzNaviApplication.setReleaseName ( " " );
		EzNaviApplication.setUseGps( true );
		
		// The start page and intersection flags are stored on the application before any check can
		// close this screen.
		EzNaviApplication.setStartPage( EzNaviApplication.START_PAGE.START_MAP );
		EzNaviApplication.setUseIntersection( true );
		
		// On failure the screen finishes without starting up, so the error toast can still be shown.
		if ( !InitDataPath() ) {
			super.onCreate(savedInstanceState);
			finish();
		} else {
			super.onCreate(savedInstanceState);
			
			InitBlackBoxSetting ();
			startup ();
		}
	}

	/**
	 * Preferences come first because checkuseroption reads the orientation from them, and message
	 * 1 posted here opens the map 100 ms later.
	 */
	void startup () {
		NaviPreference.newPref( this );
		m_app.InitLangList();
		
		InitEngineDefine();		
		checkuseroption ();
		m_MainHandler.sendEmptyMessageDelayed( 1, 100 );
	}
	
	/**
	 * GPS starts only when getUseGps is true, and finish keeps this screen off the back stack.
	 */
	void startMap () {
		m_app.InitVibrator();

		if ( EzNaviApplication.getUseGps() ) {
			m_app.InitGPS();
		}	
					
		Intent main = new Intent( this, Map.class );
		startActivity( main );
		
		finish();
	}
	
	/**
	 * Returns false after a toast if the data path cannot be set up. Otherwise it returns true,
	 * even if the package lookup used only for logging throws.
	 */
	boolean InitDataPath () {		
		boolean bOk = false;
		if ( !EzNaviApplication.InitDataPath( this ) ) {
			Toast.makeText( this, R.string.comm_erro_datapath, Toast.LENGTH_SHORT ).show();		
		} else {	
			Functions.InitValudes();
			
			try {
				PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
						this.getPackageName(), 0);
				EzNaviApplication.LOGI("packageName=" + packageInfo.packageName + ", versionName="
						+ packageInfo.versionName + ", packageInfo.applicationInfo.labelRes="
						+ getResources().getString(packageInfo.applicationInfo.labelRes));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			bOk = true;
		}
		
		return bOk;
	}
	
	/**
	 * Sets the native engine directly instead of through m_app.setDefaultEngine. The
	 * left-direction and attention-beep flags are 0, and the language name is read after
	 * InitLangList has run in startup.
	 */
	void InitEngineDefine () {
	    NativeCall.SetStatus( NativeCall.JSETTYPE_TIMEZONE, -3, null );													// Set time zone
		
		NativeCall.SetStatus( NativeCall.JSETTYPE_ISLEFTDIRECTION, 0, null );
		NativeCall.SetStatus( NativeCall.JSETTYPE_USE_ATTENTION_BEEP, 0, null );
		String name = m_app.getCurLangPackName_defined();
		NativeCall.SetStatus( NativeCall.JSETTYPE_LANGUAGE_NAME, 0, name );			// Set CurLanguagePack
		
		// The timelock value is stored on the application, separate from the engine settings
		// above.
		EzNaviApplication.setTimelock( 1 );
	}

	void checkuseroption () {
		// Check screen orientation .
		int screenRotation = NaviPreference.GetScreenOrientation();
		EzNaviApplication.LOGD( "screenRotation : " + screenRotation );
		setRequestedOrientation( screenRotation );
		
	}
	
	/**
	 * Defaults are written only when UseBlackBox is missing, so values already saved survive every
	 * later launch.
	 */
	void InitBlackBoxSetting () {
		new BlackBoxDefine();
		SharedPreferences m_pref = getSharedPreferences( "black_box_pref", MODE_PRIVATE );
		if ( !m_pref.contains( "UseBlackBox" ) ) {
			SharedPreferences.Editor pref_editor = m_pref.edit();
			
			pref_editor.putBoolean( "UseBlackBox", true );
			pref_editor.putBoolean( "AlwayRecord", false );
			pref_editor.putBoolean( "VoiceRecord", true );
			pref_editor.putInt( "GSensorType", 1 );
			pref_editor.putFloat( "GSensor_Up_Down", 0.5F );
			pref_editor.putFloat( "GSensor_Left_Right", 0.5F );
			pref_editor.putFloat( "GSensor_Front_Rier", 0.5F );
			pref_editor.putInt( "Resolution", 0 );
			pref_editor.putInt( "MaximumStorage", 0 );
			
			pref_editor.commit();
		}
	}
	
	/**
	 * Message 1, posted by startup, opens the map, and message 0 reruns startup.
	 */
	Handler m_MainHandler = new Handler () {
		public void handleMessage (Message msg ) {
			switch ( msg.what ) {
			case 0: // Start Page.
				startup ();
				break;
			case 1:	// Map Page.
				startMap ();
				break;
			}
		}
	};
	
	/**
	 * Non-static inner activity whose m_app, FolderName and m_MainHandler shadow the outer fields,
	 * so each call inside it resolves to its own members.
	 */
	public class splash extends Activity {

		EzNaviApplication m_app = null;
		String FolderName = "eznavi_mobile_data";
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			EzNaviApplication.LOGD( "================= SPLASH ===================" );
			
			m_app = (EzNaviApplication)getApplication();
			EzNaviApplication.setNationalInfo( "BRA" );
			
			EzNaviApplication.setReleaseName ( " " );
			EzNaviApplication.setUseGps( true );
			
			EzNaviApplication.setStartPage( EzNaviApplication.START_PAGE.START_MAP );
			EzNaviApplication.setUseIntersection( true );
			
			// This path writes no black box defaults.
			if ( !InitDataPath() ) {
				super.onCreate(savedInstanceState);
				finish();
			} else {
				super.onCreate(savedInstanceState);
				startup ();
			}
		}
		
		/**
		 * This m_MainHandler is the inner class's own, so message 1 reaches this class's startMap.
		 */
		void startup () {
			NaviPreference.newPref( this );
			m_app.InitLangList();
			
			InitEngineDefine();		
			checkuseroption ();
			m_MainHandler.sendEmptyMessageDelayed( 1, 100 );
		}
		
		void startMap () {
			m_app.InitVibrator();

			if ( EzNaviApplication.getUseGps() ) {
				m_app.InitGPS();
			}	
						
			Intent main = new Intent( this, Map.class );
			startActivity( main );
			
			finish();
		}
		
		boolean InitDataPath () {		
			boolean bOk = false;
			
			// FolderName is only printed here, at error level, before the path check.
			EzNaviApplication.LOGE( "foldername (" + FolderName + ")" );
			
			if ( !EzNaviApplication.InitDataPath( this ) ) {
				Toast.makeText( this, R.string.comm_erro_datapath, Toast.LENGTH_SHORT ).show();		
			} else {	
				Functions.InitValudes();
				
				try {
					PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
							this.getPackageName(), 0);
					EzNaviApplication.LOGI("packageName=" + packageInfo.packageName + ", versionName="
							+ packageInfo.versionName + ", packageInfo.applicationInfo.labelRes="
							+ getResources().getString(packageInfo.applicationInfo.labelRes));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				bOk = true;
			}
			
			return bOk;
		}
		
		void InitEngineDefine () {
		    NativeCall.SetStatus( NativeCall.JSETTYPE_TIMEZONE, -3, null );													// Set time zone
			
			NativeCall.SetStatus( NativeCall.JSETTYPE_ISLEFTDIRECTION, 0, null );
			NativeCall.SetStatus( NativeCall.JSETTYPE_USE_ATTENTION_BEEP, 0, null );
			String name = m_app.getCurLangPackName_defined();
			NativeCall.SetStatus( NativeCall.JSETTYPE_LANGUAGE_NAME, 0, name );			// Set CurLanguagePack
			
			// Two voice guidance tables follow, each passed as a four-element array, with the
			// second argument choosing the table.
			EzNaviApplication.setTimelock( 1 );
			
			// Set Voice guidance interval
			
			// 고속도로 interval
			int lengh_highway[] = new int[4];
			// Table 0 holds four ascending distances starting at 0.
			lengh_highway[0] = 0;
			lengh_highway[1] = 300;
			lengh_highway[2] = 1000;
			lengh_highway[3] = 2000;
			NativeCall.SetStatus( NativeCall.JSETTYPE_VOICEGUIDANCE_VALUE, 0, lengh_highway );
			
			// 시내  interval
			int lengh_normal[] = new int[4];
			// Table 1 uses smaller distances at each position than table 0, for example 100
			// against 300 at index 1.
			lengh_normal[0] = 0;
			lengh_normal[1] = 100;
			lengh_normal[2] = 500;
			lengh_normal[3] = 1000;
			NativeCall.SetStatus( NativeCall.JSETTYPE_VOICEGUIDANCE_VALUE, 1, lengh_normal );
		}

		void checkuseroption () {
			// Check screen orientation .
			int screenRotation = NaviPreference.GetScreenOrientation();
			EzNaviApplication.LOGD( "screenRotation : " + screenRotation );
			setRequestedOrientation( screenRotation );
			
		}
		
		/**
		 * Handles only this inner activity's messages, where 1 opens the map and 0 reruns startup.
		 */
		Handler m_MainHandler = new Handler () {
			public void handleMessage (Message msg ) {
				switch ( msg.what ) {
				case 0: // Start Page.
					startup ();
					break;
				case 1:	// Map Page.
					startMap ();
					break;
				}
			}
		};
	}
}
