/*
 * Splash activity for the AUS build that checks the current date natively, prepares the data path
 * and black-box defaults, and then opens the map. The steps run in a fixed order: date check,
 * InitDataPath, InitBlackBoxSetting, then startup. startup readies preferences, languages, the
 * engine and the screen orientation, and queues message 1. The main handler answers that message
 * with startMap, which initialises the vibrator and GPS, starts Map and closes the splash.
 */
package com.zalviza.eznavimobile.aus;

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
import com.zalviza.eznavimobile.default_define;
import com.zalviza.eznavimobile.map.Map;

import java.util.Date;

public class splash extends Activity {
	
	EzNaviApplication m_app = null;
	default_define define = new default_define(default_define.NATIONAL.AUS); 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		EzNaviApplication.LOGD("================= SPLASH AUS ===================");

		Date dt = new Date(System.currentTimeMillis());

		// Date's year starts at 1900 and its month at zero, so each is corrected here; day comes
		// from getDate unchanged.
		int year = dt.getYear() + 1900;
		int month = dt.getMonth() + 1;
		int day = dt.getDate();
	
		// When the native check rejects the date, the process exits immediately and no further
		// setup happens.
		if(NativeCall.CheckLock(year, month, day)==false)
			System.exit(0);
		else
		{
			m_app = (EzNaviApplication) getApplication();
			EzNaviApplication.setUseGps(true);

			if(InitDataPath()==false)
			{
				// Calling super.onCreate first keeps Android from raising an error when the
				// activity finishes during onCreate.
				super.onCreate(savedInstanceState);
				finish();
				return;
			}

			// Reached only with a ready data path, because every failure has already closed the
			// splash.
			super.onCreate(savedInstanceState);

			InitBlackBoxSetting();
			startup();
		}
	}

	void InitEngineDefine()
	{
		m_app.setDefaultEngine();
	}
	
	void startup()
	{
		NaviPreference.newPref (getApplicationContext());
		m_app.InitLangList();

		InitEngineDefine();
		
		checkuseroption();

		// Posting with a 100 ms delay lets onCreate finish before startMap runs on the handler.
		m_MainHandler.sendEmptyMessageDelayed(1, 100);
	}
	
	/**
	 * Tied to the looper of the thread that builds the activity. Message 1 is the only one queued
	 * here; message 0 would repeat startup.
	 */
	Handler m_MainHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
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

	void startMap()
	{
		m_app.InitVibrator();
		// onCreate turned GPS use on, so InitGPS runs unless the flag changed before this point.
		if(EzNaviApplication.getUseGps())
			m_app.InitGPS();
		
		Intent intent = new Intent(getApplicationContext(), Map.class);
		startActivity(intent);
		finish();
	}
	
	boolean InitDataPath()
	{
		// Returns false when the data path cannot be readied; the caller then closes the splash.
		boolean r = false;
		if(EzNaviApplication.InitDataPath(getApplicationContext())==false)
		{
			Toast.makeText(getApplicationContext(),
					R.string.comm_erro_datapath,
					Toast.LENGTH_SHORT).show();
		}
		else
		{	
			Functions.InitValudes();

			try {
			    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			    String packageName = packageInfo.packageName;
			    String versionName = packageInfo.versionName;
			    EzNaviApplication.LOGI("packageName="+packageName + ", versionName="+versionName + ", packageInfo.applicationInfo.labelRes=" +getResources().getString(packageInfo.applicationInfo.labelRes));
			} catch (PackageManager.NameNotFoundException e) {
			    e.printStackTrace();
			}
		    
			r = true;
		}
		return r;			
	}

	void checkuseroption()
	{

		int nOption = NaviPreference.GetScreenOrientation();
		// The preference value is used directly as the requested orientation, so it has to hold a
		// valid platform orientation constant.
		setRequestedOrientation(nOption);
		
	}
	
	void InitBlackBoxSetting()
	{
		BlackBoxDefine define = new BlackBoxDefine();
		
		SharedPreferences m_pref = getSharedPreferences(
				"black_box_pref", 0);
		
		// Only the presence of UseBlackBox decides whether defaults are written, so a first run
		// gets all of them and later runs keep whatever is stored.
		if(m_pref.contains("UseBlackBox")==false)
		{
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
			
			// commit writes synchronously, so the defaults are saved before startup continues.
			editor.commit();
		}
	}
		
}
