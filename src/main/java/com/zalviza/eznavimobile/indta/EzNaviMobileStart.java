/*
 * Start activity for the INDTT define, built on the shared EzNaviMobileStart. It gives the
 * application the expansion-file list, public key, purchase id, salt and version code. It then
 * starts the licence check or the data download, depending on whether the expansion files are
 * present. After the base OnOK, it opens this package's splash.
 */
package com.zalviza.eznavimobile.indta;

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
	private final static String m_Purchase = "e2meblackboxindta001";
	/**
	 * A single descriptor, shared by SetExpansionFilesInfo and the delivery check.
	 */
	final static private XAPKFileInfo xAPKS[] = {
		new XAPKFileInfo(true, 1, 240829440L),
	};
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the define is already in place when the base onCreate runs.
		m_define = new default_define(default_define.NATIONAL.INDTT);
		super.onCreate(savedInstanceState);

		m_app.SetExpansionFilesInfo(xAPKS);
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());
		
		try{
			PackageManager pManager = getPackageManager();
			PackageInfo pInfo = pManager.getPackageInfo(this.getPackageName(), 0);
			m_app.SetVersionCode(pInfo.versionCode);
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Check that the app's expansion file(s) have been delivered.
    	boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered( getApplicationContext(), xAPKS );
    	// Check licensing if delivered, otherwise download the data.
    	if ( isDeliverd ) {

            startCheckLicencing(true);
        } else {
            startDownloadData();
        }
	}
	/**
	 * Returns 0 without starting any service.
	 */
	@Override protected int startDownloadServiceIfRequired(PendingIntent pendingIntent) throws PackageManager.NameNotFoundException{
		return 0;
	}
	@Override protected void OnOK() {
		super.OnOK();
		
		Intent main = new Intent(this.getApplicationContext(), splash.class);
		startActivity(main);
		finish();
	}
}
