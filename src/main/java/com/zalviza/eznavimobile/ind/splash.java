/*
 * Runs the launch sequence that leads to the map screen for the IND define. onCreate passes
 * today's date to a native lock check and ends the process if it fails. Otherwise it configures
 * the shared application object, prepares the data path and seeds the black-box defaults. startup
 * then loads preferences, languages, engine and orientation, and posts message 1 to m_MainHandler.
 * When that message is handled, startMap initialises the vibrator and GPS, opens Map and finishes
 * the splash.
 */
package com.zalviza.eznavimobile.ind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.default_define;
import com.zalviza.eznavimobile.map.Map;

import java.util.Date;

public class splash extends Activity {
	EzNaviApplication m_app = null;
	/**
	 * National define for IND. InitDataPath logs its FolderName, and onCreate passes it to the
	 * application.
	 */
	default_define define = new default_define(default_define.NATIONAL.IND);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EzNaviApplication.LOGD("================= SPLASH IND ===================");
		Date dt = new Date(System.currentTimeMillis());
		// Date getYear counts from 1900 and getMonth from 0, so both are shifted to calendar
		// values: month index 0 becomes 1. getDate is already 1-based.
		int year = dt.getYear()+1900;
		int month = dt.getMonth()+1;
		int day = dt.getDate();
		if (!NativeCall.CheckLock(year,month,day)) {
			// time lock!!!
			EzNaviApplication.LOGD("CheckLock timelock expired");
			System.exit(0);
		}
		else{
			m_app = (EzNaviApplication) getApplication();
			// To use custom Phone GPS location calling
	    	m_app.setUseGps(true);
	    	// define setting
			m_app.setDefaultDefine(define, getApplicationContext());
			
			if (!InitDataPath()){
		    	super.onCreate(savedInstanceState);
		    	finish();
		    }else{
		    	// super.onCreate is reached only after the lock check and the data path both pass.
		    	// A failed lock exits the process and a failed data path closes the splash instead.
		    	super.onCreate(savedInstanceState);
		    	InitBlackBoxSetting();
		    	startup();
		    }
		}
	}
	/**
	 * Built in a field initializer on the UI thread, so messages run on the main looper. what 0
	 * runs startup, what 1 runs startMap, and other values are ignored.
	 */
	Handler m_MainHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				startup();
				break;
			case 1:
				startMap();
				break;
			}
		}
	};
	void InitEngineDefine(){
		m_app.setDefaultEngine();
	}
	
	/**
	 * The 100 ms delayed message moves the map launch to a later loop pass, after onCreate has
	 * returned.
	 */
	void startup(){
		NaviPreference.newPref(getApplicationContext());
		m_app.InitLangList();
		InitEngineDefine();
		checkuseroption();
		m_MainHandler.sendEmptyMessageDelayed(1, 100);
	}
	
	/**
	 * GPS is initialised only while the application flag is on, which onCreate turns on. finish
	 * removes the splash so Back does not return to it.
	 */
	void startMap(){
		m_app.InitVibrator();
		if (m_app.getUseGps()){
			m_app.InitGPS();
		}
		m_app.getCurLangPackName_defined();
		
		Intent main = new Intent(getApplicationContext(), Map.class);
		startActivity(main);
		finish();

	}

	/**
	 * Returns true once the data path is set. A failure shows a toast; the caller then closes the
	 * splash.
	 */
	boolean InitDataPath(){
		boolean bsucc = false;
		EzNaviApplication.LOGE("foldername ("+define.FolderName+")");
		if (!EzNaviApplication.InitDataPath(getApplicationContext())){
			Toast.makeText(getApplicationContext(), R.string.comm_erro_datapath, Toast.LENGTH_SHORT).show();
		}else{
			Functions.InitValudes();
			bsucc = true;

			// This lookup only feeds the log. A NameNotFoundException is printed and bsucc stays
			// true.
			try {
				PackageManager pm = getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
				EzNaviApplication.LOGI("packageName="+packageInfo.packageName + ", versionName="+packageInfo.versionName+", packageInfo.applicationInfo.labelRes="+getResources().getString(packageInfo.applicationInfo.labelRes));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return bsucc;
	}

	void checkuseroption(){
		int screenRotation = NaviPreference.GetScreenOrientation();
		EzNaviApplication.LOGD("screenRotation : "+screenRotation);
		// The stored value goes straight to setRequestedOrientation, so it must be an ActivityInfo
		// screen orientation constant.
		setRequestedOrientation(screenRotation);
	}
	
	void InitBlackBoxSetting() {
    	// default value
    	BlackBoxDefine define = new BlackBoxDefine();
		SharedPreferences m_pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
		// Defaults are written once: if UseBlackBox exists, all stored values, including user
		// changes, are left alone.
		if (m_pref.contains("UseBlackBox")) 
			return;
		SharedPreferences.Editor editor = m_pref.edit();
		editor.putBoolean("UseBlackBox", true);
		editor.putBoolean("AlwayRecord", false);
		editor.putBoolean("VoiceRecord", true);
		editor.putInt("GSensorType", 1);
		editor.putFloat("GSensor_Up_Down", 0.5F);
		editor.putFloat("GSensor_Left_Right", 0.5F);
		editor.putFloat("GSensor_Front_Rier", 0.5F);
		editor.putInt("Resolution", 0);
		editor.putInt("MaximumStorage", 0);
		editor.commit();		
	}
}
