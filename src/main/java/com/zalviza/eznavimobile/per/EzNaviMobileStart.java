/*
 * Start activity for the NATIONAL.PER build. Before the base onCreate it sets the region define
 * and the preferences, and afterwards it gives the application its expansion-file list, key,
 * purchase id and salt. If the expansion files are present, it goes straight to splash when
 * licensing is skipped, or starts the license check and reaches splash through OnOK. If they are
 * not present, it starts the data download.
 */
package com.zalviza.eznavimobile.per;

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
	private static final String m_Purchase = "e2meblackboxper001";

	private static final XAPKFileInfo[] xAPKS = {
		new XAPKFileInfo(true, 6, 44064768L)
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		m_define = new default_define(default_define.NATIONAL.PER);
	
		NaviPreference.newPref(this);
	
		super.onCreate(savedInstanceState);
		m_app.InitLangList1();

		m_app.SetExpansionFilesInfo(xAPKS);
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());
		
		try{
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// If the package lookup throws, the version code stays unset and startup goes on.
			EzNaviApplication.SetVersionCode(pi.versionCode);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		
		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS);
		if(isDeliverd){		
			if( EzNaviApplication.SKIPLICENSING())
				StartNext();
			else
			{
				OnStartLicense( true );
			}
		}else
			startDownloadData();
	}
	
	@Override
	protected void OnOK()
	{
		super.OnOK();
		
		StartNext();
	}
	
	void StartNext()
	{
		Intent intent = new Intent(this, splash.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pendingIntent) throws PackageManager.NameNotFoundException{
		
		// Returns 0 without starting any service.
		return 0;
	}
}
