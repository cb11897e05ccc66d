/*
 * Splash screen for the NATIONAL.RUS build. onCreate always checks the date lock and exits the
 * process if it fails. Otherwise it turns GPS use on, applies the RUS define and prepares the data
 * path. On success it seeds the black-box preferences and calls startup, which loads preferences,
 * the language list, the engine and the orientation. startup then posts a delayed message so that
 * startMap opens Map and the splash finishes.
 */
package com.zalviza.eznavimobile.rus;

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
	
	/**
	 * This define is passed to setDefaultDefine before the data path is prepared, and its
	 * FolderName is logged in InitDataPath.
	 */
	default_define define = new default_define(default_define.NATIONAL.RUS);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		EzNaviApplication.LOGD("================= SPLASH RUS ===================");
		
		// Date months are 0-based and years count from 1900, so March gives getMonth() 2 and month
		// 3.
		Date dt = new Date(System.currentTimeMillis());
		int year  = dt.getYear()+1900;
		int month = dt.getMonth()+1;
		int day = dt.getDate();	
		
		if ( NativeCall.CheckLock(year, month, day) == false )
		{
			EzNaviApplication.LOGD("CheckLock timelock expired");
			System.exit(0);
		}else{

			m_app = (EzNaviApplication)getApplication();
			// Set before startup, so the getUseGps check in startMap sees true unless it is
			// changed in between.
			EzNaviApplication.setUseGps(true);
			
			EzNaviApplication.setDefaultDefine(define, this);
		
			if ( InitDataPath() == false )
			{
				// On this path InitDataPath has already shown the error toast and called finish.
				super.onCreate(savedInstanceState);
			}else
			{
				super.onCreate(savedInstanceState);
				
				InitBlackBoxSetting();
				
				startup();
			}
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
		
		// Runs startMap through the handler about 100 ms later, after onCreate returns.
		m_MainHandler.sendEmptyMessageDelayed( 1 , 100);
	}

	void startMap()
	{
		m_app.InitVibrator();
		
		if( EzNaviApplication.getUseGps() ){
			m_app.InitGPS();
		}
		Intent main;
		m_app.getCurLangPackName_defined();
		
		main = new Intent(this, Map.class);
		
		startActivity(main);
		
		// Finishing removes the splash from the back stack, so Back from Map does not come back
		// here.
		finish();
	}

	boolean InitDataPath()
	{
		boolean result = false;
		EzNaviApplication.LOGE("foldername (" + define.FolderName + ")");
		if ( EzNaviApplication.InitDataPath(this) == false )
		{
			Toast.makeText(this, R.string.comm_erro_datapath, Toast.LENGTH_SHORT).show();	///데이터 경로 초기화 실패 시 에러 메시지
			finish();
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
			result = true;
		}
		
		return result;
	}

	void checkuseroption()
	{
		int screenRotation = NaviPreference.GetScreenOrientation();

		EzNaviApplication.LOGD("screenRotation : " + screenRotation);
		
		// The stored value goes directly to setRequestedOrientation, so it must be an ActivityInfo
		// screen-orientation constant.
		setRequestedOrientation( screenRotation );
	}
	
	void InitBlackBoxSetting()
	{
		BlackBoxDefine blackboxDefine = new BlackBoxDefine();
		
		SharedPreferences m_pref = this.getSharedPreferences("black_box_pref",  0);
		
		// Defaults are written only once. An existing UseBlackBox key marks the set as seeded, so
		// later runs keep the user's changes.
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
