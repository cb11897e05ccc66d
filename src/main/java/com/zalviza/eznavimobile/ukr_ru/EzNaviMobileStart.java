/*
 * Start activity for the UKR national setting with Russian text and voice. It fills the shared
 * defaults and hands the application object the expansion-file table, public key, purchase id and
 * salt. It also records the package version code. If the expansion file is already on the device
 * it starts licensing; otherwise it starts the data download. When OnOK is called, it opens the
 * splash screen and closes itself.
 */
package com.zalviza.eznavimobile.ukr_ru;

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

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart
{
	private static final String m_Purchase = "e2meblackboxukrru001";

	/**
	 * A single main expansion file, tied to APK version 21 and 608667648 bytes long; the same
	 * table goes to the application object and to the delivery check.
	 */
	private static final XAPKFileInfo[] xAPKS = 
		{
			new XAPKFileInfo(
					true, // true signifies a main file
					21, // the version of the APK that the file was uploaded
							// against
					608667648L // the length of the file in bytes
			) };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Filled before super.onCreate so the national, language and voice defaults are already
		// set while the base class initializes.
		m_define = new default_define(default_define.NATIONAL.UKR);
		m_define.Default_iso = "ru";
		m_define.Default_Voice = default_define.SET_VOICE_ID.VOICE_RUS.ordinal();

		super.onCreate(savedInstanceState);
		
		m_app.SetExpansionFilesInfo(xAPKS);
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());
		
		// Stays 0, and SetVersionCode is skipped, if the package lookup throws.
		int mVersionCode = 0;
		PackageInfo pi;
		try {
			getPackageManager();
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			mVersionCode = pi.versionCode;
			EzNaviApplication.SetVersionCode(mVersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS);
		// Licensing is started directly only when the expansion file is already present; otherwise
		// the download path runs first.
		if (isDeliverd == true)
		{
			OnStartLicense(true);
		}
		else
		{
			startDownloadData();
		}
	}

	@Override
	protected void OnOK()
	{
		super.OnOK();
		
		StartNext();
	}
	
	/**
	 * finish() removes this activity after the splash screen is started, so Back does not return
	 * to it.
	 */
	void StartNext()
	{
		Intent main = new Intent(this, splash.class);
		startActivity(main);

		EzNaviApplication.LOGD("OnOK");
		finish();
	}

	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pendingIntent)
			throws PackageManager.NameNotFoundException
	{
		// Always reports 0 without starting any download service.
		return 0;
	}

}
