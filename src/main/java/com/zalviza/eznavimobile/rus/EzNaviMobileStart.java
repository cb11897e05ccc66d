/*
 * Start activity for the NATIONAL.RUS build. It sets the region define before the base onCreate,
 * then gives the application its expansion-file list, key, purchase id and salt from
 * EzgoDownloaderService. With the expansion files present it calls startCheckLicencing(true);
 * otherwise it starts the data download. OnOK calls the base handler, then opens splash and
 * finishes.
 */
package com.zalviza.eznavimobile.rus;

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
	private static final String m_Purchase = "e2meblackboxrus001";

	private static final XAPKFileInfo[] xAPKS = {
		new XAPKFileInfo(true, 1, 608835584L)
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		m_define = new default_define(default_define.NATIONAL.RUS);
		super.onCreate(savedInstanceState);
		
		m_app.SetExpansionFilesInfo(xAPKS);
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());
		
		try{
			getPackageManager();
			
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// A failed package lookup leaves the version code unset; the error is printed and
			// startup continues.
			EzNaviApplication.SetVersionCode(pi.versionCode);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		
		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS);
		
		if(isDeliverd){
			startCheckLicencing(true);
		}
		else{
			startDownloadData();
		}
	}

	@Override
	protected void OnOK()
	{
		super.OnOK();
		
		StartNext();
	}
	
	void StartNext() {
		Intent main = new Intent(this, splash.class);
		startActivity(main);
		EzNaviApplication.LOGD("OnOK");
		finish();
	}
	
	
	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pendingIntent) throws PackageManager.NameNotFoundException{
		
		// Returns 0 without starting any service.
		return 0;
	}
	
}
