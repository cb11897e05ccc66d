/*
 * Boots the Russian build and opens the map. onCreate registers the national defaults with the
 * application, then prepares the data path. If that fails it finishes; otherwise it shows the
 * splash layout, seeds the black-box preferences and calls startup. startup pushes engine status
 * values to the native layer, applies the stored screen orientation and posts message 1 to
 * m_MainHandler. The handler then runs startMap, which sets up languages, the vibrator and
 * optionally GPS before starting Map and finishing.
 */
package com.zalviza.eznavimobile.russia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.default_define;
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.map.Map;

public class splash extends Activity {

	String FolderName = "eznavi_mobile_data_russia";
	int timezone = 4;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EzNaviApplication.LOGD("================= SPLASH RUSSIA===================");
		NaviPreference.newPref(this);
		EzNaviApplication.setDefaultDefine(new default_define(default_define.NATIONAL.RUS), this);
		EzNaviApplication.setNationalInfo("RUS");
		EzNaviApplication.setReleaseName("Demo");
		EzNaviApplication.setUseGps(true);
		EzNaviApplication.setStartPage(EzNaviApplication.START_PAGE.START_MENU);
		
		// If the data path cannot be prepared, the splash finishes without opening the map.
		if (InitDataPath() == false) {
			// super.onCreate is called on both branches because Android requires it in every
			// onCreate, even one that finishes straight away.
			super.onCreate(savedInstanceState);
			finish();
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.view_splash);
			InitBlackBoxSetting();
			startup();
		}
	}

    /**
     * Also reachable through message 0 of m_MainHandler, which re-runs the whole sequence,
     * including newPref.
     */
    void startup() {
    	NaviPreference.newPref(this);
    	InitEngineDefine();
    	checkuseroption();
    	// Posting with a 100 ms delay lets onCreate return and the splash layout be shown before
    	// startMap runs on the main thread.
    	m_MainHandler.sendEmptyMessageDelayed(1, 100);
    }
    
    /**
     * Dispatches on msg.what: 0 re-runs startup and 1 opens the map; only 1 is sent in this file,
     * and other values are ignored.
     */
    Handler m_MainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    switch (msg.what) {
        	case 0: startup();
        	        break;
        	case 1: startMap();
        	        break;
        	}
		}
    };

    // Engine status defaults handed to the native side
    void InitEngineDefine() {
		// The first argument picks a status slot and the second its value. Slot JSETTYPE_ISLEFTDIRECTION is also set to 0
		// in InitDataPath.
		NativeCall.SetStatus(NativeCall.JSETTYPE_TIMEZONE, 4, null);
		NativeCall.SetStatus(NativeCall.JSETTYPE_ISLEFTDIRECTION, 0, null);
		NativeCall.SetStatus(NativeCall.JSETTYPE_USE_ATTENTION_BEEP, 1, null);
		EzNaviApplication.setTimelock(1);
	}
    
    void startMap() {
        EzNaviApplication m_app = (EzNaviApplication) getApplication();
        m_app.InitLangList();
        
        m_app.InitVibrator();
        // GPS starts only when the flag is true, which onCreate sets before this point.
        if (EzNaviApplication.getUseGps() == true)
            m_app.InitGPS();
        
        Intent main = new Intent(this, Map.class);
        startActivity(main);
        // Finishing removes the splash from the back stack, so Back from Map does not return here.
        finish();
    }
    
    boolean InitDataPath() {  
		boolean bRslt = false;

        EzNaviApplication.LOGE("foldername (" + FolderName + ")");

		// On failure a short toast is shown and false is returned, so the caller closes the splash.
		if (EzNaviApplication.InitDataPath(this) == false) {
			Toast.makeText(this, R.string.comm_erro_datapath, Toast.LENGTH_SHORT).show();
		} else {
			// These native values are set only after the data path succeeds, before
			// InitEngineDefine runs in startup.
			NativeCall.SetStatus(NativeCall.JSETTYPE_TIMEINTERVAL, 100, null);
			NativeCall.SetStatus(NativeCall.JSETTYPE_ISLEFTDIRECTION, 0, null);
			bRslt = true;
		}
		return bRslt;
	}

    void checkuseroption() {
    	int screenRotation;
    	screenRotation = NaviPreference.GetScreenOrientation();
    	EzNaviApplication.LOGD("screenRotation : "+screenRotation);
   	 	// The orientation comes from the saved preference, so it takes effect before the map is
   	 	// opened.
   	 	setRequestedOrientation(screenRotation);
    }
    
    void InitBlackBoxSetting() {
		SharedPreferences m_pref;
		BlackBoxDefine blackboxDefine = new BlackBoxDefine();
		m_pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
		// Defaults are written only when the UseBlackBox key is absent, so a user's saved values
		// are never overwritten. Only that one key is checked; commit writes synchronously before
		// startup continues.
		if (!m_pref.contains("UseBlackBox")) {
			SharedPreferences.Editor prefEditor = m_pref.edit();
			prefEditor.putBoolean("UseBlackBox", true);
			prefEditor.putBoolean("AlwayRecord", false);
			prefEditor.putBoolean("VoiceRecord", true);
			prefEditor.putInt("GSensorType", 1);
			prefEditor.putFloat("GSensor_Up_Down", 0.5F);
			prefEditor.putFloat("GSensor_Left_Right", 0.5F);
			prefEditor.putFloat("GSensor_Front_Rier", 0.5F);
			prefEditor.putInt("Resolution", 0);
			prefEditor.putInt("MaximumStorage", 0);
			prefEditor.commit();
		}
	}
}
