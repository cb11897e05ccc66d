/*
 * Splash screen that prepares the runtime before the map opens. onCreate may first check a date
 * lock. It then prepares the data path, seeds the black-box preferences on first run and calls
 * startup. startup loads preferences, the language list, the engine and the orientation, then
 * posts a delayed message so that startMap opens Map and the splash finishes.
 */
package com.zalviza.eznavimobile.per;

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
	EzNaviApplication m_app = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EzNaviApplication.LOGD("================= SPLASH PERU===================");
		m_app = (EzNaviApplication)getApplication();
		
		// The check runs only when the time-lock flag equals 1. Date months are 0-based and years
		// count from 1900, so March gives getMonth() 2 and month 3.
		if(EzNaviApplication.getisTimeLock()==1)
		{
			Date dt = new Date(System.currentTimeMillis());
			int year  = dt.getYear()+1900;
			int month = dt.getMonth()+1;
			int day = dt.getDate();	
			// A false result ends the whole process.
			if ( NativeCall.CheckLock(year, month, day) == false )
			{
				System.exit(0);
				return;
			}
		}
			
		// The layout and startup run only once the data path is ready. The failure branch closes the
		// splash so the queued error message can still be shown.
		if ( InitDataPath() == false )
		{
			super.onCreate(savedInstanceState);
			finish();
		}else
		{
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.view_splash);
						
			InitBlackBoxSetting();
			
			startup();
		}
	}

	void InitEngineDefine()
	{
		m_app.setDefaultEngine();
	}

	// what: 0 = startup, 1 = start map
	Handler m_MainHandler = new Handler()  
	{  
	    // The Handler is built on the main thread while the activity is constructed, so this runs
	    // on the UI thread.
	    @Override  
	    public void handleMessage(Message msg)  
	    {   
	        switch(msg.what)  
	        {  
	            case 0:   
	                startup();  
	                break;
	            case 1:
	            	startMap();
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
		
		// Runs startMap through the handler about 100 ms later, after onCreate has returned.
		m_MainHandler.sendEmptyMessageDelayed( 1 , 100);
	}

	void startMap()
	{
		m_app.InitVibrator();
		if( EzNaviApplication.getUseGps() ){
			m_app.InitGPS();
		}
		
		Intent main = new Intent(splash.this, Map.class);
		
		startActivity(main);
		// Finishing keeps the splash out of the back stack, so Back from Map does not come back
		// here.
		finish();
	}

	boolean InitDataPath()
	{
		boolean result = false;

		if ( EzNaviApplication.InitDataPath(this) == false )
		{
			Toast.makeText(this, R.string.comm_erro_datapath, Toast.LENGTH_SHORT).show();	///데이터 경로 초기화 실패 시 에러 메시지
		}else
		{
			Functions.InitValudes();
			try
			{
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				EzNaviApplication.LOGI("packageName=" + packageInfo.packageName + ", versionName=" + packageInfo.versionName + ", packageInfo.applicationInfo.labelRes=" + getResources().getString(packageInfo.applicationInfo.labelRes));
			}
			catch(PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			// The result is still true when the package lookup fails; that error is only printed.
			result = true;
		}
		
		return result;
	}

	void checkuseroption()
	{
		int screenRotation = NaviPreference.GetScreenOrientation();
	
		// The stored value goes straight to setRequestedOrientation, so it must be an ActivityInfo
		// screen-orientation constant.
		setRequestedOrientation( screenRotation );
	}
	
	void InitBlackBoxSetting()
	{
		BlackBoxDefine blackboxDefine = new BlackBoxDefine();
		
		SharedPreferences m_pref = this.getSharedPreferences("black_box_pref",  0);
		
		// Defaults are written only once. The presence of the UseBlackBox key marks the whole set
		// as seeded, so later runs keep the user's changes.
		if( !m_pref.contains("UseBlackBox") )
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
