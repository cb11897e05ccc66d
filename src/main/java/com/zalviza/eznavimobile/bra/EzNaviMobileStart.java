/*
 * Brazil start activity. It fills in the shared base start activity's national definition and
 * product name, then registers the expansion file list, licence key, purchase id and salt with the
 * application. After that it picks the next step. If the expansion files are present, it continues
 * to the splash screen when licensing is skipped, and otherwise starts the licence check. If the
 * files are missing, it starts the data download.
 */
package com.zalviza.eznavimobile.bra;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.zalviza.eznavimobile.ExpansionFileMng;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.XAPKFileInfo;
import com.zalviza.eznavimobile.default_define;

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart {
	private static final String m_Purchase = "e2meblackboxbra001";
	
	/**
	 * Single expansion file entry. It is handed to the application and checked by
	 * expansionFilesDelivered below.
	 */
	private static final XAPKFileInfo[] xAPKS = {
		new XAPKFileInfo(true, 6, 1333228544L)		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		// The definition and preferences are set before super.onCreate, so they are in place when
		// the base class's onCreate runs.
		m_define = new default_define(default_define.NATIONAL.BRA);
		NaviPreference.newPref(this);
		
		m_define.stringid_product_name = R.string.versioninfo_data_product_Autoguia;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_splash);
		
		findViewById(R.id.img_other).setVisibility(View.VISIBLE);	
		
		m_app.InitLangList1();
		m_app.SetExpansionFilesInfo(xAPKS);
		// The key and salt come from an EzgoDownloaderService class referenced unqualified from
		// this package.
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());
		try {
			PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			EzNaviApplication.SetVersionCode(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The delivery check alone decides between the licence path and the download path.
		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS);
		
		if (isDeliverd) {
			if (EzNaviApplication.SKIPLICENSING()) {
				StartNext();
			} else
				startCheckLicencing(true);
		} else {
			startDownloadData();
		}
	}

	/**
	 * After the base class's handling, this continues to the same splash hand-off used when
	 * licensing is skipped.
	 */
	@Override
	protected void OnOK()
	{
		super.OnOK();
		StartNext();
	}
	
	void StartNext()
	{
		Intent startintent = new Intent(EzNaviMobileStart.this, splash.class);
		startActivity(startintent);		
		finish();
	}
	
	/**
	 * Returns 0 without starting any download service.
	 */
	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pendingIntent)
	throws PackageManager.NameNotFoundException 
	{
		return 0;
	}
}
