/*
 * Activity that runs between the start screen and the map. When the time lock is on, it first
 * checks the current date through NativeCall.CheckLock and exits the process if the check fails.
 * It then prepares the data path: on failure it shows a toast and finishes, and on success it
 * writes first-run black-box defaults and calls startup. startup loads preferences, languages, the
 * engine and the screen orientation, then posts message 1. Through the handler, that message runs
 * startMap about 100 ms later, which opens Map.
 */
package com.zalviza.eznavimobile.ukr.n;

import android.app.Activity;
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
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.ukr.R;

import java.util.Date;

public class splash extends Activity {
	
	EzNaviApplication m_app = null;

	/**
	 * Message 0 runs startup and message 1 runs startMap. The no-argument Handler binds to the
	 * looper of the thread building the activity, so both run on the UI thread.
	 */
	Handler m_MainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: startup(); break;
			case 1: startMap(); break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        EzNaviApplication.LOGD("================= SPLASH UKR ===================");
        
        m_app = (EzNaviApplication)getApplication();
        
        if(EzNaviApplication.getisTimeLock() == 1)
        {
		    // Date counts years from 1900 and months from 0. For example, a date in March gives
		    // getMonth() 2, so nmonth becomes 3.
		    Date dt = new Date(System.currentTimeMillis());
		    int nyear = dt.getYear() + 1900;
		    int nmonth = dt.getMonth() + 1;
		    int nday = dt.getDate();
		    
		    if(!NativeCall.CheckLock(nyear, nmonth, nday))
		    {
		    	EzNaviApplication.LOGD("CheckLock timelock expired");
				// The process ends here before super.onCreate is ever called.
				System.exit(0);
				return;
			}
        }

        // The splash is set up only when the data path is ready; otherwise it closes.
        if (!InitDataPath())  //필수입력
		{
			// super.onCreate is called in both branches, because an Activity must call it even
			// when it finishes at once.
			super.onCreate(savedInstanceState);
			finish();
		}
		else
		{
			super.onCreate(savedInstanceState);

			// Black-box defaults are written before startup, so they are in place before Map is
			// opened.
			InitBlackBoxSetting();
			startup();
		}
	}
	void InitEngineDefine()  //필수입력
	{
		m_app.setDefaultEngine();
	}
	
	void startup() //필수입력
	{
        NaviPreference.newPref(this);
        
		m_app.InitLangList();
		
		InitEngineDefine();
		checkuseroption();
		
		// startMap is delayed 100 ms through the handler instead of being called directly, so
		// onCreate returns before the map is opened.
		m_MainHandler.sendEmptyMessageDelayed(1, 100);
	}
	void startMap()//필수입력
	{	
		m_app.InitVibrator();
		
		// GPS is set up only when the application reports that GPS use is on.
		if (EzNaviApplication.getUseGps()) {
			m_app.InitGPS();
		}
		m_app.getCurLangPackName_defined();

		Intent main = new Intent(splash.this, Map.class);
		startActivity(main);
		// Finishing keeps splash off the back stack behind Map.
		this.finish();
	}

	boolean InitDataPath() //필수입력
	{
		boolean bret = true;

		// Returning false makes onCreate finish the activity after this toast.
		if (!EzNaviApplication.InitDataPath(this)) {
			Toast.makeText(this, R.string.comm_erro_datapath,
					Toast.LENGTH_SHORT).show();
			bret = false;
		}
		else
		{
			Functions.InitValudes();
			// The package info is used only for logging. A NameNotFoundException prints the trace
			// but still returns true, so it never blocks startup.
			try {
				PackageInfo packageInfo;
				packageInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);

				EzNaviApplication.LOGI("packageName="
						+ packageInfo.packageName
						+ ", versionName="
						+ packageInfo.versionName
						+ ", packageInfo.applicationInfo.labelRes="
						+ this.getResources().getString(
								packageInfo.applicationInfo.labelRes));

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			bret = true;
		}
		return bret;
	}

	void checkuseroption() { 
		// 저장된 화면 방향 설정 적용
		int screenRotation = NaviPreference.GetScreenOrientation();
		EzNaviApplication.LOGD("screenRotation : " + screenRotation);
		// The stored value goes straight to setRequestedOrientation, so it must be one of the
		// ActivityInfo screen orientation constants.
		setRequestedOrientation(screenRotation);
	}
	
	void InitBlackBoxSetting() {
		BlackBoxDefine blackboxDefine = new BlackBoxDefine();

    	SharedPreferences m_pref = this.getSharedPreferences("black_box_pref", 0);
    	
    	// write defaults only on first run
    	if (!m_pref.contains("UseBlackBox")) {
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
}
