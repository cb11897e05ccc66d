/*
 * Launch activity for the ARE build. Around the base onCreate it stores the national definition,
 * preferences, expansion-file list, licensing key, purchase id and salt on the shared application
 * object, then picks the next step. If the expansion files are present, it either opens the splash
 * directly (licensing skipped and the time lock passes) or starts the licence check. If they are
 * missing, it starts the data download instead.
 */
package com.zalviza.eznavimobile.are;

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

	private final static XAPKFileInfo [] xAPKS =
		{
			new XAPKFileInfo ( true, 14, 217506816L)
		};
	
	private final static String m_Purchase = "e2meblackboxare001";

	final int timelock_year = 2015;
	final int timelock_month = 8;
	final int timelock_day = 31;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both calls come before super.onCreate, so the ARE definition and preferences are already
		// in place while the base onCreate runs.
		m_define = new default_define(default_define.NATIONAL.ARE);
		NaviPreference.newPref(this);
		super.onCreate(savedInstanceState);

		m_app.SetExpansionFilesInfo(xAPKS);
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());
		// exentions download
		try {
		    PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		    EzNaviApplication.SetVersionCode(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		    // If the package lookup fails, the version code is simply not set and start-up goes
		    // on.
		    e.printStackTrace();
		} 

		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this,xAPKS);

		if(isDeliverd)		
		{
			if(EzNaviApplication.SKIPLICENSING())
			{
				// When the time lock check fails nothing is started, so the activity stays open
				// without moving on.
				if(CheckTimeLock() == true)
					StartNext();
			}
			else
				startCheckLicencing(true);
		}
		else
		{
			startDownloadData();
		}
	}

	@Override
	protected void OnOK() {	
		super.OnOK();
		// After the base handling, control always moves on to the splash.
		StartNext();
	}

	void StartNext()
	{		
		Intent intent = new Intent(this, splash.class);
		startActivity(intent);
		finish();		
	}

	/**
	 * No downloader service is started here.
	 */
	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pendingIntent)
		throws PackageManager.NameNotFoundException {
		return 0;
	}

}
