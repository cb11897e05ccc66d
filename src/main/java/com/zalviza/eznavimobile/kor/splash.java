/*
 * Splash activity for the KOR build. onCreate always checks a native time lock, turns GPS on,
 * registers a KOR define with the application, prepares the data path and seeds black-box
 * preference defaults on first run, then calls startup. startup loads preferences, languages,
 * engine settings and orientation and posts message 1 to m_MainHandler, which calls startMap 100
 * ms later on the main thread. startMap sets up vibration and GPS, starts Map and finishes the
 * splash. Unlike the IRN splash, the lock check here does not depend on the application's
 * time-lock flag.
 */
package com.zalviza.eznavimobile.kor;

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
	 * Built when the activity is constructed, so it exists before onCreate hands it to the
	 * application and before InitDataPath logs its FolderName.
	 */
	default_define define = new default_define(default_define.NATIONAL.KOR);
	
	/**
	 * Created on the main thread, so startup and startMap run there when their messages arrive.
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
		
		EzNaviApplication.LOGD("================= SPLASH KOR ===================");				
		
		Date dt = new Date(System.currentTimeMillis());
		// Date.getYear counts from 1900 and getMonth from 0, so CheckLock gets the calendar year,
		// a month from 1 to 12 and the day of the month.
		int year = 1900 + dt.getYear();
		int month = dt.getMonth() + 1;
		int day = dt.getDate();

		boolean retLock = NativeCall.CheckLock(year, month, day);
		if (retLock != true) {
			EzNaviApplication.LOGD("CheckLock timelock expired");
			// A failed lock ends the process before super.onCreate or any setup runs.
			System.exit(0);
			return;
		}

		m_app = (EzNaviApplication) getApplication();

		// Sets the flag that startMap checks before calling InitGPS.
		m_app.setUseGps(true);
		
		// The KOR define is registered before InitDataPath and startup run.
		EzNaviApplication.setDefaultDefine(define, this);

		if (!InitDataPath()) {
			// Closes the splash screen if the data path could not be set up.
			super.onCreate(savedInstanceState);
			return;
		}

		// Reached only when the data path is ready; the failure branch above also calls
		// super.onCreate because Android throws if onCreate returns without calling it.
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
	
	void startMap()
	{
		m_app.InitVibrator();
		
		// GPS setup depends on the flag that onCreate sets to true; vibration is always
		// initialised.
		if(m_app.getUseGps() == true)
		{
			m_app.InitGPS();
		}
		
		m_app.getCurLangPackName_defined();
		
		Intent main=new Intent(this,Map.class);
		
		startActivity(main);
	    finish();
	}
	
	boolean InitDataPath()
	{	
		EzNaviApplication.LOGE("foldername (" + this.define.FolderName + ")");
		// On failure a toast is shown, the activity finishes and false stops onCreate. On success
		// the Functions values are initialised and the package details are logged.
		if( EzNaviApplication.InitDataPath(this) )
		{
			Functions.InitValudes();
			try 
            {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                
                String val = "";
                
                val += "packageName=" + packageInfo.packageName +", " ;
                
                val += "versionName=" + packageInfo.versionName +", " ;
                
                // A NameNotFoundException only prints the stack trace; the method still returns
                // true.
                val += "packageInfo.applicationInfo.labelRes=" + getResources().getString(packageInfo.applicationInfo.labelRes);
                
                EzNaviApplication.LOGI(val);
            } 
            catch (PackageManager.NameNotFoundException e) 
            {
                e.printStackTrace();
            }
		}
		else
		{
			Toast.makeText(this,R.string.comm_erro_datapath,Toast.LENGTH_SHORT).show();
			finish();
			return false;
		}
		
		return true;
	}
	
	void checkuseroption()
	{
		int screenRotation = NaviPreference.GetScreenOrientation();
		
		EzNaviApplication.LOGD("screenRotation : " + screenRotation);
		// The saved orientation preference is applied as it is.
		setRequestedOrientation(screenRotation);
	}
	
	void InitBlackBoxSetting()
	{
		BlackBoxDefine bDefine = new BlackBoxDefine();
		SharedPreferences m_pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
		
		// Writes the defaults only when UseBlackBox is missing, so saved user choices are kept;
		// commit writes synchronously and its result is ignored.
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
			editor.commit();
		}
	}
	
}
