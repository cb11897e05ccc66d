/*
 * Turkish splash that gates start-up on a native date check, then prepares data and hands over to
 * Map. onCreate passes today's year, month and day to NativeCall.CheckLock and ends the process if
 * it returns false. Otherwise it caches the application object, enables GPS and prepares the data
 * path. It then either finishes or seeds the black-box preferences and calls startup. startup
 * loads languages, engine defaults and orientation, and posts message 1 so that m_MainHandler runs
 * startMap 100 ms later.
 */
package com.zalviza.eznavimobile.tur;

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

	/**
	 * Stays null until the lock check passes; startup, InitEngineDefine and startMap all
	 * dereference it.
	 */
	EzNaviApplication m_app = null;
	default_define define = new default_define(default_define.NATIONAL.TUR);						
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		EzNaviApplication.LOGD("================= SPLASH TUR ===================");

		Date dt = new Date(System.currentTimeMillis());
		// getYear counts from 1900 and getMonth starts at 0, so both are shifted to calendar
		// values; for example, a getMonth of 0 becomes month 1. getDate is already the 1-based
		// day.
		int year = dt.getYear()+1900;
		int month = dt.getMonth() + 1;
		int day = dt.getDate();
		
		boolean flag = NativeCall.CheckLock( year, month, day );
		if (!flag) {
			EzNaviApplication.LOGD("CheckLock timelock expired");
			// The process ends here without calling super.onCreate, so nothing after this runs.
			System.exit(0);
			
		} else {
			m_app = (EzNaviApplication)getApplication();
	        EzNaviApplication.setUseGps(true);
			
			boolean rslt = InitDataPath();
			if (rslt == false) {
				// super.onCreate is still required when finishing immediately; no layout is set on
				// either branch.
				super.onCreate(savedInstanceState);
				finish();
			} else {
				super.onCreate(savedInstanceState);
				InitBlackBoxSetting();
				startup();
			}
		}
	}
	
	void InitEngineDefine() {
		m_app.setDefaultEngine();
	}

	void startup() {
        NaviPreference.newPref(this);

		// Unlike the Russian splash, the language list is loaded here, before the delayed map
		// start.
		m_app.InitLangList();
		InitEngineDefine();
		checkuseroption();
		// The 100 ms delay lets onCreate return before startMap runs on the main thread.
		m_MainHandler.sendEmptyMessageDelayed(1, 100);
	}

	void startMap() {
        m_app.InitVibrator();
        if( EzNaviApplication.getUseGps() == true ) m_app.InitGPS();
        
        m_app.getCurLangPackName_defined();
    	Intent main = new Intent(this, Map.class);
		startActivity(main);
		finish();
	}

	/**
	 * Unlike the Russian version, no native status values are set here; engine defaults come from
	 * setDefaultEngine in startup.
	 */
	boolean InitDataPath() {
		boolean bRslt = false;

		EzNaviApplication.LOGE("foldername (" + define.FolderName + ")");

		if (EzNaviApplication.InitDataPath(this) == false) {
			Toast.makeText(this, R.string.comm_erro_datapath, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			// This runs only once the data path is ready; the package lookup after it only writes
			// a log line.
			Functions.InitValudes();

			PackageInfo packageInfo;
			try {
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				int stringId = packageInfo.applicationInfo.labelRes;
				EzNaviApplication.LOGI("packageName=" + packageInfo.packageName + //
						", versionName=" + packageInfo.versionName + //
						", packageInfo.applicationInfo.labelRes=" + getResources().getString(stringId));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			bRslt = true;
		}
		return bRslt;
	}


	void checkuseroption() {
    	int screenRotation;
    	screenRotation = NaviPreference.GetScreenOrientation();
    	EzNaviApplication.LOGD("screenRotation : "+screenRotation);
   	 	setRequestedOrientation(screenRotation);
	}
	
	Handler m_MainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 is sent in this file; 0 would re-run startup, and other values are
			// ignored.
			switch (msg.what) {
			case 0:
				startup();
				break;
			case 1:
				startMap();
				break;
			}
		}

	};
	
	void InitBlackBoxSetting() {

		SharedPreferences m_pref;
		BlackBoxDefine blackboxDefine = new BlackBoxDefine();
		m_pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
		// Defaults are written only on the first run, when UseBlackBox is absent, so saved user
		// choices survive later launches.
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
