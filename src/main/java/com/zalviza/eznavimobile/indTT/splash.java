/*
 * Runs the launch sequence that leads to the map screen for the INDTT define, passing the activity
 * itself wherever a Context is needed. onCreate checks today's date with a native lock and exits
 * the process on failure. Otherwise it sets up the application object, the data path and the
 * black-box defaults, then calls startup. startup loads preferences, languages, engine and
 * orientation, and posts message 1 to m_MainHandler. When that message is handled, startMap
 * initialises the vibrator and GPS, opens Map and closes this activity.
 */
package com.zalviza.eznavimobile.indTT;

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
	 * INDTT national define. InitDataPath logs its FolderName, and the application receives it in
	 * onCreate.
	 */
	default_define define = new default_define(default_define.NATIONAL.INDTT);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EzNaviApplication.LOGD("================= SPLASH IND ===================");
		Date dt = new Date(System.currentTimeMillis());
		// Date getYear counts from 1900 and getMonth from 0, so 1900 and 1 are added: month index
		// 11 becomes 12.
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
		    	// This branch runs only on the success path. A failed lock calls
		    	// System.exit first; a failed data path closes the splash.
		    	super.onCreate(savedInstanceState);
		    	InitBlackBoxSetting();
		    	startup();
		    }
		}
	}
	/**
	 * Bound to the main looper through its field initializer. what 0 reruns startup, what 1
	 * launches the map, and other values do nothing.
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
	 * Preferences are created before checkuseroption reads the orientation from them. The delayed
	 * message lets onCreate return before the map starts.
	 */
	void startup(){
		NaviPreference.newPref(this);
		m_app.InitLangList();
		InitEngineDefine();
		checkuseroption();
		m_MainHandler.sendEmptyMessageDelayed(1, 100);
	}
	
	/**
	 * The GPS step depends on the flag set in onCreate. finish keeps the splash out of the back
	 * stack.
	 */
	void startMap(){
		m_app.InitVibrator();
		if (m_app.getUseGps()){
			m_app.InitGPS();
		}
		m_app.getCurLangPackName_defined();
		
		Intent main = new Intent(splash.this, Map.class);
		startActivity(main);
		finish();

	}

	boolean InitDataPath(){
		boolean bsucc = false;
		EzNaviApplication.LOGE("foldername ("+define.FolderName+")");
		// On failure, shows a toast and returns false, so the caller closes the splash.
		if (!EzNaviApplication.InitDataPath(this)){
			Toast.makeText(this, R.string.comm_erro_datapath, Toast.LENGTH_SHORT).show();
		}else{
			Functions.InitValudes();
			bsucc = true;

			// The package info is used only for logging. A NameNotFoundException is printed and
			// does not change bsucc.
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
		// The preference value must be a valid ActivityInfo orientation constant, because it is
		// passed through unchanged.
		setRequestedOrientation(screenRotation);
	}
	
	void InitBlackBoxSetting() {
    	// default value
    	BlackBoxDefine define = new BlackBoxDefine();
		SharedPreferences m_pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
		// Seeding happens only while UseBlackBox is absent, so later launches keep whatever is
		// stored.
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
