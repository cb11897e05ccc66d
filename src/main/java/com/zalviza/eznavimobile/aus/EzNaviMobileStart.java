/*
 * Launch activity for the AUS build. It sets m_define before the base onCreate, then gives the
 * application object the expansion-file list, licensing key, purchase id and salt. When the
 * expansion files are present it always starts the licence check; otherwise it starts the data
 * download. The splash is opened only through StartNext, which OnOK calls after the base handling.
 */
package com.zalviza.eznavimobile.aus;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalviza.eznavimobile.ExpansionFileMng;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.XAPKFileInfo;
import com.zalviza.eznavimobile.default_define;

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart {

	private final static XAPKFileInfo [] xAPKS =
		{
			new XAPKFileInfo ( true, 1, 793172992L)
		};
	
	private final static String m_Purchase = "e2meblackboxaus001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		m_define = new default_define(default_define.NATIONAL.AUS);

		super.onCreate(savedInstanceState);
		
		m_app.SetExpansionFilesInfo(xAPKS);
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());
	    // exentions download
		
	    try {
			getPackageManager();
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		    EzNaviApplication.SetVersionCode(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		    // A failed package lookup leaves the version code unset without stopping start-up.
		    e.printStackTrace();
		} 

		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this,xAPKS);

		if(isDeliverd)
		{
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
		StartNext();
	}

	void StartNext()
	{		
		Intent intent = new Intent(this, splash.class);
		startActivity(intent);
		// finish removes this activity, so Back from the splash does not return here.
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
