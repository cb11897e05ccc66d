/*
 * Start screen for the English UKR variant. It sets English as the default ISO code and voice in
 * the UKR definition before running the base onCreate. It then registers the expansion files, the
 * public key and salt from EzgoDownloaderService, and the purchase key with the application, and
 * records the version code. When the expansion files are present it starts the license check with
 * OnStartLicense(true); otherwise it downloads the data. OnOK leads to StartNext, which opens
 * splash.
 */
package com.zalviza.eznavimobile.ukr_en;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalviza.eznavimobile.ExpansionFileMng;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.XAPKFileInfo;
import com.zalviza.eznavimobile.default_define;
import com.zalviza.eznavimobile.ukr.n.splash;

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart {
	
	/**
	 * The same descriptor array goes to both SetExpansionFilesInfo and expansionFilesDelivered, so
	 * both check the same file.
	 */
	private static final XAPKFileInfo[] xAPKS = {
	     new XAPKFileInfo(true, 24, 608892928L),
	};

	private static final String m_Purchase = "e2meblackboxukren001";	// in app purchase key //필수입력

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		m_define = new default_define(default_define.NATIONAL.UKR);
		m_define.Default_iso = "en";
		m_define.Default_Voice = default_define.SET_VOICE_ID.VOICE_ENG.ordinal();
		
		super.onCreate(savedInstanceState);
		
		m_app.SetExpansionFilesInfo(xAPKS); //필수입력
		// The key and salt are read through EzgoDownloaderService's static accessors rather than
		// kept in this class.
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY()); //필수입력
		m_app.SetPurchase(m_Purchase); //필수입력
		m_app.SetSALT(EzgoDownloaderService.SALT()); 	//필수입력
		
		try {
			getPackageManager();
			PackageInfo packageInfo;
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// If the package lookup throws, only the trace is printed and the version code is left
			// unset.
			EzNaviApplication.SetVersionCode(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS); //필수입력
		// Here present files lead to OnStartLicense(true), where the ukr.n start screen calls
		// StartCheckTrial.
		if(isDeliverd)
			OnStartLicense(true);
		else
			startDownloadData();
	}
	
	@Override
	protected void OnOK() {	//필수입력
		super.OnOK();		//필수입력
		
		StartNext();
	}
	
	void StartNext()	//필수입력
	{
    	// This splash is the one in com.zalviza.eznavimobile.ukr.n, as imported.
    	Intent main = new Intent(this, splash.class);	//필수입력
    	
    	startActivity(main);
    	
    	EzNaviApplication.LOGD("OnOK");
    	// Finishing keeps this screen off the back stack behind splash.
    	finish();
	}
	
	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pendingIntent) throws PackageManager.NameNotFoundException {	//필수입력
		// Always returns 0 without starting a service or using pendingIntent.
		return 0;
	}
}
