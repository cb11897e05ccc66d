/*
 * Turkish launcher built on the shared EzNaviMobileStart. Before super.onCreate it sets the
 * national define and preferences. Afterwards it gives the application the expansion-file list,
 * public key, purchase name and salt, and records the package version code. It then downloads data
 * if the expansion files are missing, starts the license check, or goes straight to splash when
 * licensing is skipped. OnOK also leads to StartNext.
 */
package com.zalviza.eznavimobile.tur;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalviza.eznavimobile.CheckFirstLaunch;
import com.zalviza.eznavimobile.ExpansionFileMng;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.XAPKFileInfo;
import com.zalviza.eznavimobile.default_define;

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart {
	private static final XAPKFileInfo[] xAPKS =	{
		new XAPKFileInfo(true, 12, 1116305408L),
	};
	
	private static final String m_Purchase = "e2meblackboxtur001";  //구입목록에 등록된 이름
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The define and preferences are set before super.onCreate runs.
		m_define = new default_define(default_define.NATIONAL.TUR);

		NaviPreference.newPref(this);
		super.onCreate(savedInstanceState);
		m_app.SetExpansionFilesInfo(xAPKS);
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());
		
		try {
			getPackageManager();
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			EzNaviApplication.SetVersionCode(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Expansion-file delivery is checked against the same xAPKS list that was handed to the
		// application above.
		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS);
		
		if( isDeliverd == true ) {
			if( EzNaviApplication.SKIPLICENSING() ) {
				CheckFirstLaunch.GetDeviceInfo(this, "ANlOHQPR+xOSQMgQwnxW+00LDMwwelhuxg==");
				StartNext();    
			} else {
				OnStartLicense(true);
			}
		} else {
			startDownloadData();
		}
	}
	
	void StartNext() {
		// splash resolves to the Turkish splash in this package.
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
