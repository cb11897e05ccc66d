/*
 * Splash screen that runs between the start activity and the map. It can refuse to start on a
 * native date check and must set up the data path before doing anything else. It then writes
 * default black box preferences once, and loads preferences, language list, engine defaults and
 * screen orientation. Finally it posts message 1 to its handler, which after 100 ms launches Map
 * and closes the splash. Message 0 reruns startup.
 */
package com.zalviza.eznavimobile.bra;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.map.Map;

import java.util.Date;

public class splash extends Activity
{
	EzNaviApplication m_app = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		EzNaviApplication.LOGD("================= SPLASH BRA===================");

		m_app = (EzNaviApplication)getApplication();
		
		// When the time lock flag is 1, today's date is converted for CheckLock. Date.getYear
		// counts from 1900, and getMonth is 0-based, so January gives 1. A false result ends the
		// whole process.
		if(EzNaviApplication.getisTimeLock()==1)
		{
			Date dt= new Date(System.currentTimeMillis());

			int year=dt.getYear()+1900;//년
			int month=dt.getMonth()+1;//월
			int day=dt.getDate();//일
			
			if(	!NativeCall.CheckLock(year, month, day) ) {
				// The process exits before super.onCreate is called.
				System.exit(0);
				return;
			}
		}
		
		// On failure, InitDataPath has already shown a toast; the splash then closes. The
		// layout is only set up on success.
		if(	!InitDataPath() ) {
			super.onCreate(savedInstanceState);
			finish();
		}
		else
		{
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.view_splash);
			findViewById(R.id.img_other).setVisibility(View.VISIBLE);	
			
			InitBlackBoxSetting();
			
			startup();			
		}		
	}
		
	void InitEngineDefine()
	{
		m_app.setDefaultEngine();		
	}
	
	/**
	 * This no-argument Handler binds to the looper of the thread that creates the activity, so
	 * messages are handled on the main thread.
	 */
	Handler m_MainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 0:
				{
					startup();	
					break;
				}
				case 1:
				{
					startMap();
					break;
				}
				default:
					break;
			}
		}
	};

	void startup()
	{
		NaviPreference.newPref(this);
		
		m_app.InitLangList();
		
		InitEngineDefine();		
		
		checkuseroption();
		
		// The 100 ms delay lets onCreate return before startMap launches Map and finishes this
		// activity.
		m_MainHandler.sendEmptyMessageDelayed(1, 100);
	}

	/**
	 * GPS is initialised only when the GPS option is on; the vibrator is always initialised. This
	 * activity then finishes, so back navigation from Map skips the splash.
	 */
	void startMap()
	{
		m_app.InitVibrator();
		
		if(EzNaviApplication.getUseGps())
			m_app.InitGPS();
		
		Intent main = new Intent(this, Map.class);
		startActivity(main);	
		
		finish();
	}
	
	/**
	 * Returns true only if the application-level data path setup succeeds, and only then are the
	 * function values initialised. A missing package during logging is printed and does not change
	 * the result. Duration 0 is Toast.LENGTH_SHORT.
	 */
	boolean InitDataPath()
	{
		boolean b=false;
		if( EzNaviApplication.InitDataPath(this))
		{
			b=true;
			Functions.InitValudes();

			try 
			{
				PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
				EzNaviApplication.LOGI("packageName="+packageInfo.packageName+
						", versionName="+packageInfo.versionName+
						", packageInfo.applicationInfo.labelRes="+getResources().getString(packageInfo.applicationInfo.labelRes));

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}							
		}
		else
		{
			Toast.makeText(this, R.string.comm_erro_datapath, 0).show();
		}
		
		return b;
	}
	
	void checkuseroption()
	{
		// The stored value goes straight to setRequestedOrientation, so it must be one of the
		// ActivityInfo screen-orientation constants.
		int orientation = NaviPreference.GetScreenOrientation();
		setRequestedOrientation(orientation);
	}
	/**
	 * Only the presence of UseBlackBox marks the file as initialised, so all nine keys are written
	 * together and saved with the synchronous commit. Values that already exist are never
	 * overwritten.
	 */
	void InitBlackBoxSetting()
	{
		SharedPreferences m_pref = getSharedPreferences("black_box_pref", MODE_PRIVATE);		
		
		// Write the default black box settings on first run
		if(!m_pref.contains("UseBlackBox"))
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
			editor.commit();
		}
		
	}
}
