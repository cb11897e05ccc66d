/*
 * Runs the launch sequence that leads to the map screen for the INDTT define in the indta package,
 * which EzNaviMobileStart opens after OnOK. onCreate checks the date with a native lock and exits
 * the process on failure. On success it configures the application, the data path and the
 * black-box defaults, then calls startup. startup loads preferences, languages, engine and
 * orientation, and posts message 1. startMap then initialises the vibrator and GPS, starts Map and
 * finishes the splash.
 */
package com.zalviza.eznavimobile.indta;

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
	 * INDTT define. Its FolderName appears in the InitDataPath log, and onCreate hands it to the
	 * application.
	 */
	default_define define = new default_define(default_define.NATIONAL.INDTT);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EzNaviApplication.LOGD("================= SPLASH IND ===================");
		Date dt = new Date(System.currentTimeMillis());
		// Date getYear is an offset from 1900 and getMonth is 0-based, so the additions give
		// calendar values: month index 0 becomes 1.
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
			m_app.setDefaultDefine(define, this);
			
			if (!InitDataPath()){
		    	super.onCreate(savedInstanceState);
		    	finish();
		    }else{
		    	// Called only after the lock and data path checks pass. A failed lock exits the
		    	// process and a failed data path closes the splash first.
		    	super.onCreate(savedInstanceState);
		    	InitBlackBoxSetting();
		    	startup();
		    }
		}
	}
	/**
	 * Because the field initializer runs on the UI thread, messages are handled there. what 0 runs
	 * startup, what 1 runs startMap, and anything else is ignored.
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
	 * The preferences must exist before checkuseroption reads the orientation. The message delayed
	 * by 100 ms starts the map only after onCreate has finished.
	 */
	void startup(){
		NaviPreference.newPref(this);
		m_app.InitLangList();
		InitEngineDefine();
		checkuseroption();
		m_MainHandler.sendEmptyMessageDelayed(1, 100);
	}
	
	void startMap(){
		m_app.InitVibrator();
		// getUseGps is called through the class rather than through m_app.
		if (EzNaviApplication.getUseGps()){
			m_app.InitGPS();
		}
		m_app.getCurLangPackName_defined();
		
		Intent main = new Intent(this, Map.class);
		startActivity(main);
		// finish drops the splash so Back from Map does not return to it.
		finish();

	}

	boolean InitDataPath(){
		boolean bsucc = false;
		EzNaviApplication.LOGE("foldername ("+define.FolderName+")");
		// Failure shows a toast; the caller then closes the splash.
		if (!EzNaviApplication.InitDataPath(this)){
			Toast.makeText(this, R.string.comm_erro_datapath, Toast.LENGTH_SHORT).show();
		}else{
			Functions.InitValudes();
			bsucc = true;

			// Logging only. A NameNotFoundException is printed and the method still returns true.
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
		// The value is passed through unchanged, so it must be an ActivityInfo screen orientation
		// constant.
		setRequestedOrientation(screenRotation);
	}
	
	void InitBlackBoxSetting() {
    	// default value
    	BlackBoxDefine define = new BlackBoxDefine();
		SharedPreferences m_pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
		// Defaults apply only when UseBlackBox has never been stored, so saved settings survive
		// later launches.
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
