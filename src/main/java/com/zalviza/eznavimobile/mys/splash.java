/*
 * Start-up activity that checks a date lock, prepares the data path and default black-box
 * settings, then sets language, engine and screen orientation and opens Map. Control passes
 * through m_MainHandler: startup posts message 1 after 100 ms. Its startMap sets up vibration and,
 * when enabled, GPS before starting Map and finishing; message 0 runs startup again.
 */
package com.zalviza.eznavimobile.mys;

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
	 * Created during activity construction on the main thread, so both messages are handled there.
	 */
	Handler m_MainHandler =  new Handler(){

		@Override
		public void handleMessage(Message msg){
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		EzNaviApplication.LOGD("================= SPLASH MYS ===================");
		m_app = (EzNaviApplication)this.getApplication(); 

		if(EzNaviApplication.getisTimeLock() == 1)
		{
			// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 before the
			// native date check; a rejected date exits the process.
			Date dt = new Date(System.currentTimeMillis());
			int year = dt.getYear() + 1900;
			int month = dt.getMonth() + 1;
			int day = dt.getDate();

			if(!NativeCall.CheckLock(year, month, day))
			{
				EzNaviApplication.LOGD("CheckLock timelock expired");
				System.exit(0);
				return ;
			}
		}

		// On failure InitDataPath has shown the error and finished the splash; the return stops
		// further setup.
		if(!InitDataPath())
		{
			super.onCreate(savedInstanceState);
			return ;
		}
		super.onCreate(savedInstanceState);

		InitBlackBoxSetting();
		
		startup();
	}
	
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
		m_MainHandler.sendEmptyMessageDelayed(1, 100);
	}
	
	void startMap(){
		m_app.InitVibrator();

		if(EzNaviApplication.getUseGps()) 
			m_app.InitGPS();
		
		m_app.getCurLangPackName_defined();
			{
			Intent main = new Intent(this, Map.class);
			
			startActivity(main);
			finish();
		}
	}
	/**
	 * Returns true once the data path is ready; on failure it shows a toast and finishes the splash.
	 */
	boolean InitDataPath()
	{
		if(EzNaviApplication.InitDataPath(this))
		{
			// Version info is only logged; a lookup failure is printed and still counts as
			// success.
			Functions.InitValudes();
			
			/* get VersionInfo */
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
				EzNaviApplication.LOGI("packageName=" + packageInfo.packageName + ", versionName=" + packageInfo.versionName + ", packageInfo.applicationInfo.labelRes=" + getResources().getString(packageInfo.applicationInfo.labelRes));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
			
			return true;
		}
		else
		{
			Toast.makeText(this, R.string.comm_erro_datapath, Toast.LENGTH_SHORT).show();

			finish();
		}
		
		return false;
	}
	
	void checkuseroption(){

		int screenRotation = NaviPreference.GetScreenOrientation();
		EzNaviApplication.LOGD("screenRotation : " + screenRotation);

		// The stored value is passed unchanged as the requested screen-orientation constant.
		setRequestedOrientation(screenRotation);

	}
	
	void InitBlackBoxSetting() {
		BlackBoxDefine blackboxDefine = new BlackBoxDefine();
		SharedPreferences m_pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);

		// Defaults are written only while UseBlackBox is absent, so existing choices are never
		// overwritten here; all nine keys go in one commit.
		if (!m_pref.contains("UseBlackBox")) {

			SharedPreferences.Editor editor1 = m_pref.edit();

			// BlackBox
			editor1.putBoolean("UseBlackBox", true);
			editor1.putBoolean("AlwayRecord", false);
			editor1.putBoolean("VoiceRecord", true);

			editor1.putInt("GSensorType", 1);

			// Each of the three G-sensor axes defaults to 0.5.
			editor1.putFloat("GSensor_Up_Down", 0.5f);

			editor1.putFloat("GSensor_Left_Right", 0.5f);

			editor1.putFloat("GSensor_Front_Rier", 0.5f);

			editor1.putInt("Resolution", 0);
			editor1.putInt("MaximumStorage", 0);

			// commit writes synchronously, so the defaults are stored before startup runs.
			editor1.commit();
		}
	}
}
