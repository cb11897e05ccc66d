/*
 * Splash activity for the IRN build that gates startup and then opens the map screen. onCreate may
 * check a native time lock, then prepares the data path, seeds default black-box preferences on
 * first run and calls startup. startup loads preferences, languages, engine settings and screen
 * orientation, then posts message 1 to m_MainHandler so that startMap runs 100 ms later on the
 * main thread. startMap sets up vibration and, when enabled, GPS, then launches Map and finishes
 * the splash.
 */
package com.zalviza.eznavimobile.irn;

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
import com.zalviza.eznavimobile.map.Map;

import java.util.Date;

public class splash extends Activity {
	EzNaviApplication m_app = null;
	/**
	 * The handler is created on the main thread when the activity is constructed, so its messages
	 * run there; what 1 leads to startMap and what 0 reruns startup.
	 */
	Handler m_MainHandler = new Handler() {
		@Override
		public void handleMessage(Message _msg) {
			switch (_msg.what) {
			case 0:
				startup();
				break;
			case 1:
				startMap();
				break;
			}
		}
	};
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		EzNaviApplication.LOGD("================= SPLASH IRN ===================");			
		
		m_app = (EzNaviApplication)getApplication();
		
		// The time lock is only checked when the application reports it as 1.
		if(m_app.getisTimeLock() == 1)
		{
			Date dt = new Date(System.currentTimeMillis());
			// Date.getYear counts from 1900 and getMonth from 0, so CheckLock receives the
			// calendar year, a month from 1 to 12 and the day of the month.
			int year = 1900 + dt.getYear();
			int month = dt.getMonth() + 1;
			int day = dt.getDate();
			
			boolean retLock = NativeCall.CheckLock(year, month, day);
			if(retLock != true)
			{
				EzNaviApplication.LOGD("CheckLock timelock expired");
				// A failed check ends the whole process, not just this activity.
				System.exit(0);
				return;
			}
		}
		
		// Runs before super.onCreate. If it fails, the splash closes and the activity is never set
		// up.
		if(!InitDataPath())
		{
			// super.onCreate is still called on failure because Android throws if an activity's
			// onCreate returns without calling it.
			super.onCreate(savedInstanceState);
			return;	
		}
		
		super.onCreate(savedInstanceState);
		
		InitBlackBoxSetting();
		
		startup();
	}
	
	/**
	 * 엔진 기능 설정
	 */
	void InitEngineDefine()
	{
		m_app.setDefaultEngine();
	}
	
	void startup()
	{
		NaviPreference.newPref(this);
		m_app.InitLangList();
		
		InitEngineDefine();
		
		checkuseroption();
		
		// Deferring through the handler lets onCreate return before startMap starts Map and
		// finishes this activity.
		m_MainHandler.sendEmptyMessageDelayed(1,100);	
	}
	
	/**
	 * map 화면으로 전환한다.
	 */
	void startMap()
	{
		m_app.InitVibrator();
		
		// GPS is initialised only when the application's GPS flag is set; vibration is always set
		// up.
		if(m_app.getUseGps() == true)
		{
			m_app.InitGPS();
		}
		
		m_app.getCurLangPackName_defined();
		
		Intent main=new Intent(this,Map.class);
		
		startActivity(main);
	    finish();
	}
	
	/**
	 * 데이터 경로를 초기화 한다.
	 */
	boolean InitDataPath()
	{	
		// On success the shared values in Functions are initialised. On failure the user sees a
		// toast, the activity finishes and false tells onCreate to stop.
		if( EzNaviApplication.InitDataPath(this) )
		{
			Functions.InitValudes();
		}
		else
		{
			Toast.makeText(this,R.string.comm_erro_datapath,Toast.LENGTH_SHORT).show();
			finish();
			return false;
		}
		
		try 
        {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String val = "";
			
	    	val += "packageName=" + packageInfo.packageName +", " ;
	    	val += "versionName=" + packageInfo.versionName +", " ;
	    	// The label comes from the application's labelRes resource; a failed package lookup
	    	// only prints the stack trace and the method still returns true.
	    	val += "packageInfo.applicationInfo.labelRes=" + getResources().getString(packageInfo.applicationInfo.labelRes);
	    	EzNaviApplication.LOGI(val);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * 사용자 설정 여부를 체크한다.
	 */
	void checkuseroption()
	{
		int screenRotation = NaviPreference.GetScreenOrientation();
		EzNaviApplication.LOGD("screenRotation : " + screenRotation);
		// The stored orientation value is passed unchanged to setRequestedOrientation.
		setRequestedOrientation(screenRotation);
	}
	
	void InitBlackBoxSetting()
	{
		BlackBoxDefine bDefine = new BlackBoxDefine();
		SharedPreferences m_pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
		
		// Defaults are written only when UseBlackBox is absent, so values that are already saved
		// are never overwritten.
		if(m_pref.contains("UseBlackBox")==false)
		{
			SharedPreferences.Editor editor = m_pref.edit();
			editor.putBoolean("UseBlackBox", true);  //default params
			editor.putBoolean("AlwayRecord", false);
			editor.putBoolean("VoiceRecord", true);
			editor.putInt("GSensorType", 1);
			editor.putFloat("GSensor_Up_Down", 0.5F);
			editor.putFloat("GSensor_Left_Right", 0.5F);
			editor.putFloat("GSensor_Front_Rier", 0.5F);
			editor.putInt("Resolution", 0);
			editor.putInt("MaximumStorage", 0);
			// commit writes synchronously; its boolean result is not checked.
			editor.commit();
		}
	}
}
