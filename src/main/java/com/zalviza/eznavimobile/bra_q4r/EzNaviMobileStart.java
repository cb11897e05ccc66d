/*
 * Variant of the Brazil start activity with its own data folder, product name, purchase id and
 * expansion file entry. It follows the same flow: it checks delivery, then either continues, runs
 * the licence check or downloads. It hands off to the Brazil splash screen.
 */
package com.zalviza.eznavimobile.bra_q4r;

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
import com.zalviza.eznavimobile.bra.splash;
import com.zalviza.eznavimobile.default_define;

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart {
	private static final String m_Purchase = "e2meblackboxbraq4r001";
	
	/**
	 * The expansion file entry differs from the bra variant's, so the delivery check looks for
	 * this variant's file.
	 */
	private static final XAPKFileInfo[] xAPKS = {
		new XAPKFileInfo(true, 5, 605479936L)		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		m_define = new default_define(default_define.NATIONAL.BRA);
		// This replaces the folder name supplied by the BRA definition, before the base onCreate
		// runs.
		m_define.DataFolderName="BRA_G4R";
		m_define.stringid_product_name = R.string.versioninfo_data_product_Autoguia_G4R;
		// Unlike the bra variant, preferences are created here after the product name is set, and
		// still before super.onCreate.
		NaviPreference.newPref(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_splash);
		
		findViewById(R.id.img_other).setVisibility(View.VISIBLE);	
		
		m_app.InitLangList1();	
		m_app.SetExpansionFilesInfo(xAPKS);
		// The key and salt come from this package's EzgoDownloaderService, not the bra one.
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());
		try {
			PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			EzNaviApplication.SetVersionCode(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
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
	 * After the base class's handling, this proceeds to the shared splash screen.
	 */
	@Override
	protected void OnOK()
	{
		super.OnOK();
		StartNext();
	}
	
	void StartNext()
	{
		// Continues to com.zalviza.eznavimobile.bra.splash, which is shared with the bra variant.
		Intent startintent = new Intent(EzNaviMobileStart.this, splash.class);
		startActivity(startintent);
		
		finish();
	}

	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pendingIntent)
			throws PackageManager.NameNotFoundException {
		// Returns 0 without starting any download service.
		return 0;
	}
}
