/*
 * Sets up the VNPT national profile and then routes the app out of the launch screen. onCreate
 * fills the shared application object with expansion-file info, licensing values and the installed
 * version code, then checks whether the expansion files have been delivered. Delivered files lead
 * to splash immediately when licensing is skipped, or to the license check otherwise. Missing
 * files trigger the data download instead. StartNext is the single route to splash, called from
 * onCreate or after the base class's OnOK callback has run.
 */
package com.zalviza.eznavimobile.vnpt;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalviza.eznavimobile.ExpansionFileMng;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.XAPKFileInfo;
import com.zalviza.eznavimobile.default_define;

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart {

	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	private static final String m_Purchase = "e2meblackboxvnpt001";
	private static final byte[] SALT = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private static final XAPKFileInfo[] xAPKS = { 
			new XAPKFileInfo(
					true,// main or patch 
					2, 
					38787072L)
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 사용 국가 정보를 설정한다.
		m_define = new default_define(default_define.NATIONAL.VNPT);
		
		// The preference store is created before the base onCreate; m_app is touched only once
		// that call has returned.
		NaviPreference.newPref(this);
		
		super.onCreate(savedInstanceState);
		
		m_app.InitLangList1();
		m_app.SetExpansionFilesInfo(xAPKS);
		

		m_app.SetPublicKey(EzNaviMobileStart.BASE64_PUBLIC_KEY);
		m_app.SetPurchase(EzNaviMobileStart.m_Purchase);
		m_app.SetSALT(EzNaviMobileStart.SALT);
		
		try {
			getPackageManager();
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// A missing package only prints the stack trace, and onCreate goes on without a stored
			// version code.
			EzNaviApplication.SetVersionCode(pi.versionCode);			
			
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
						
		}

		
		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS);
		if (isDeliverd) {
			if (EzNaviApplication.SKIPLICENSING()) {            
	        	StartNext();
			} else {
	       		OnStartLicense(true);
	       	} 
			
		} else {
			startDownloadData();
		}
	}

	/**
	 * Calling finish() right after startActivity keeps this launcher off the back stack.
	 */
	void StartNext() {
		Intent main = new Intent(this, splash.class);
		startActivity(main);
		finish();
	}
	
	@Override
	protected void OnOK() {
		super.OnOK();
		StartNext();
	}
	
	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pendingIntent) throws PackageManager.NameNotFoundException {
		return 0;
	}

}
