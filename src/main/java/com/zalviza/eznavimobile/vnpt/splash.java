/*
 * Guards the step from launcher to map: the app stops early if a native time lock or the data path
 * fails. onCreate checks the current year, month and day with NativeCall.CheckLock and ends the
 * process if the check fails. If the data path cannot be prepared, the splash closes. Otherwise it
 * writes first-run black-box defaults and calls startup. startup loads preferences, language list,
 * default engine and saved orientation, then posts STARTMAP 100 ms later. startMap therefore runs
 * on the main thread after onCreate completes; it sets up the vibrator and, when GPS use is on,
 * the GPS, then opens Map and finishes.
 */
package com.zalviza.eznavimobile.vnpt;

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
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.map.Map;

import java.util.Date;

public class splash extends Activity {
	EzNaviApplication	m_app = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		m_app = (EzNaviApplication)this.getApplication();
		//사용 기간 검사 하고, 타임 락 되면 시스템 종료
		Date dt = new Date(System.currentTimeMillis());
		// getYear is relative to 1900 and getMonth is zero-based, so the additions give the real
		// year and a month from 1 to 12; for example, December gives getMonth 11, so month is 12.
		int year = dt.getYear() + 1900;
		int month = dt.getMonth() +1;
		int day = dt.getDate();

		// A false result from CheckLock ends the whole process here, before super.onCreate runs.
		if(!NativeCall.CheckLock(year, month, day)){
			EzNaviApplication.LOGD("CheckLock timelock expired");
			System.exit(0);
		}else //데이터 경로 초기화 실패 시 화면 종료
		if(!InitDataPath())
		{
			// super.onCreate is still required before finish on this path, or the Activity would
			// fail its lifecycle check.
			super.onCreate(savedInstanceState);
			finish();
		}else {
			super.onCreate(savedInstanceState);
			//set defaut black box setting
			InitBlackBoxSetting();

			startup();
		}
	}
	
	void InitEngineDefine() {
		m_app.setDefaultEngine();
	}
	
	void startup() {
		NaviPreference.newPref(this);

		m_app.InitLangList();
		
		InitEngineDefine();
		checkuseroption();
		
		// The delay lets onCreate return before the map activity is launched.
		m_MainHandler.sendEmptyMessageDelayed(STARTMAP, 100);
		
	}
	
	static private final int STARTUP = 0;
	static private final int STARTMAP = 1;
	
	/**
	 * A no-argument Handler uses the creating thread's Looper, which here is the main thread, so
	 * the map is started from the UI thread.
	 */
	Handler m_MainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case STARTUP:
					startup();
				break;
					
				case STARTMAP:
					startMap();
				break;
			}
		}
		
	};
	
	void startMap() {
				
		m_app.InitVibrator();
		if (EzNaviApplication.getUseGps())
			m_app.InitGPS();

		m_app.getCurLangPackName_defined();

		Intent main = new Intent(this, Map.class);
		startActivity(main);
		finish();
		
	}
	
	/**
	 * On failure this shows the error and the caller closes the splash. True is returned only
	 * after Functions.InitValudes has run.
	 */
	boolean InitDataPath() {
		boolean ret = false;
		
		if (!EzNaviApplication.InitDataPath(this)) {
			Toast.makeText(this, R.string.comm_erro_datapath, Toast.LENGTH_SHORT).show();
		} else {
			Functions.InitValudes();
			
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				EzNaviApplication.LOGI("packageName=" + packageInfo.packageName + ", versionName=" + packageInfo.versionName + ", packageInfo.applicationInfo.labelRes=" + getResources().getString(packageInfo.applicationInfo.labelRes)  );
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			ret = true;
		}
		
		return ret;
	}
	
	void checkuseroption() {				
		// The saved value goes to setRequestedOrientation unchanged, so it has to be a valid
		// ActivityInfo orientation constant.
		int screenRotation = NaviPreference.GetScreenOrientation();
		
		EzNaviApplication.LOGD("screenRotation : " + screenRotation);
				
	    setRequestedOrientation(screenRotation);
	   
	}

	void InitBlackBoxSetting() {
		new BlackBoxDefine();
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences   m_pref = this.getSharedPreferences("black_box_pref", 0);

		// The presence of UseBlackBox marks the defaults as already written, so later launches
		// keep any values the user has changed.
		if(!m_pref.contains("UseBlackBox")) {
			SharedPreferences.Editor edit = m_pref.edit();
			//set default values
			edit.putBoolean("UseBlackBox", true);
			edit.putBoolean("AlwayRecord", false);
			edit.putBoolean("VoiceRecord", true);
			edit.putInt("GSensorType", 1);

			edit.putFloat("GSensor_Up_Down", 0.5f);
			edit.putFloat("GSensor_Left_Right", 0.5f);
			edit.putFloat("GSensor_Front_Rier", 0.5f);

			edit.putInt("Resolution", 0);
			edit.putInt("MaximumStorage", 0);

			// commit is synchronous, so the defaults exist on disk before startup continues.
			edit.commit();

		}
	}
}
