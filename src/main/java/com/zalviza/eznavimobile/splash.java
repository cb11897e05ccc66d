/*
 * Startup screen that fills a default_define preset, stops the whole process when the native date
 * lock check fails, and registers the application and preset globally. It then checks the data
 * path and closes if that fails. Otherwise it seeds black box defaults, creates preferences, loads
 * languages, sets the engine defaults and the saved screen orientation, and posts a delayed
 * message. When that message is handled, it starts vibration and GPS, opens the map and closes
 * itself.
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

import java.util.Date;

public class splash extends Activity {

	EzNaviApplication m_app = null;
	default_define define = new default_define();
	/**
	 * Nothing in this class assigns national_ again, so InitDefine takes the DEF branch.
	 */
	default_define.NATIONAL national_ = default_define.NATIONAL.DEF;
	
	/**
	 * Fills define with the preset for national_, and any unlisted value falls back to the DEF
	 * preset.
	 */
	void InitDefine () {
	    switch( national_ ) {
	    case DEF:
	                define.InitDEF();
	                break;
	    case BRA:
	                define.InitBRA();
	                break;
	    case AUS:
	                define.InitAUS();
	                break;
	    case TUR:
	                define.InitTUR();
	                break;
	    case UKR:
	                define.InitUKR();
	                break;
	    case RUS:
	                define.InitRUS();
	                break;
	    case IND:
	                define.InitIND();
	                break;
	    default:
	                define.InitDEF();
	                break;
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		EzNaviApplication.LOGD( "================= SPLASH ===================" );
		
		// define must be filled before setDefaultDefine receives it below.
		InitDefine ();
		
		Date dt = new Date( System.currentTimeMillis() );
		// Date.getYear counts from 1900 and getMonth from 0, hence the offsets, while getDate is
		// already the day of the month.
		int currYear = dt.getYear() + 1900;
		int currMonth = dt.getMonth() + 1;
		int currDay = dt.getDate();
		
		// The lock check receives the device's local date, and a false result ends the process
		// before super.onCreate runs.
		boolean bok = NativeCall.CheckLock( currYear, currMonth, currDay );

		if ( bok == false ) {
			EzNaviApplication.LOGD ( "CheckLock timelock expired" );
			System.exit( 0 );
		} else {
			m_app = (EzNaviApplication)getApplication();
			EzNaviApplication.SetApplication( m_app );
			
			EzNaviApplication.setUseGps( true );
			EzNaviApplication.setDefaultDefine( define, this );
			
			// super.onCreate is called on both paths because Android throws if an activity's
			// onCreate returns without it, and on failure the screen then closes.
			if ( !InitDataPath() ) {
				super.onCreate(savedInstanceState);
				finish();
			} else {
				super.onCreate(savedInstanceState);
				
				InitBlackBoxSetting ();
				startup ();
			}
		}
	}

	void InitEngineDefine () {
		m_app.setDefaultEngine();
	}
	
	/**
	 * Preferences are created first because checkuseroption reads the saved orientation from them,
	 * and message 1 opens the map 100 ms later.
	 */
	void startup () {
		NaviPreference.newPref( this );
		
		m_app.InitLangList();
		
		InitEngineDefine();		
		checkuseroption ();
		m_MainHandler.sendEmptyMessageDelayed( 1, 100 );
	}
	
	/**
	 * GPS starts only when getUseGps is true, which onCreate sets, and finish removes this screen
	 * so going back from the map does not return here.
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
	 * Returns false and shows a toast when the application cannot set up its data path. Otherwise
	 * it initialises Functions values, logs the package name, version and label, and returns true
	 * even if that lookup throws.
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

	void checkuseroption () {
		// Check screen orientation .
		int screenRotation = NaviPreference.GetScreenOrientation();
		EzNaviApplication.LOGD( "screenRotation : " + screenRotation );
		setRequestedOrientation( screenRotation );
		
	}
	
	/**
	 * Writes defaults only when UseBlackBox is absent, so they are stored on first run and never
	 * overwrite saved values. commit writes synchronously.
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
	 * Built on the thread that creates the activity, so messages run on that thread's looper.
	 * Message 0 reruns startup and message 1 opens the map.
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
