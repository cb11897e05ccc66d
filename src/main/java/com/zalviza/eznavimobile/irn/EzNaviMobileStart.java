/*
 * Launch activity for the IRN build. It sets the IRN national define and preferences before the
 * base start activity's onCreate runs, then gives the application the expansion-file list, public
 * key, purchase id and salt. If the expansion files are already on the device, it either goes
 * straight to the splash screen or runs the licence check, depending on whether licensing is
 * skipped. If they are not, it starts the data download. Both the direct path and OnOK end in
 * StartNext, which replaces this activity with splash.
 */
package com.zalviza.eznavimobile.irn;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.ExpansionFileMng;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.XAPKFileInfo;
import com.zalviza.eznavimobile.default_define;

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart
{
	/**
	 * 구매처 설정, 마켓에 따라 다르게 설정하여야 한다.
	 */
	private final static String		m_Purchase				= "e2meblackboxirn001";

	/**
	 *  확장파일 정보를 설정한다.
	 */
	private final static XAPKFileInfo[]	xAPKS					= {
		new XAPKFileInfo(true, 3, 168167424L),
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		m_define = new default_define(default_define.NATIONAL.IRN);
		NaviPreference.newPref(this);
		super.onCreate(savedInstanceState);

		m_app.InitLangList1();
		
		m_app.SetExpansionFilesInfo(xAPKS);   //확장파일 정보 설정
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());
		
		try
		{
			getPackageManager();
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// If the package lookup throws, the stack trace is printed and the version code is
			// left unset.
			EzNaviApplication.SetVersionCode(pi.versionCode);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS);  //확장파일 존재 유무 체크
		if(isDeliverd == true)
		{
			// Only reached when the expansion files are present, so neither branch here starts a
			// download.
			if(m_app.SKIPLICENSING() == true)
			{
				StartNext();
			}
			else
			{
				startCheckLicencing(true);
			}
		}
		else
		{
			startDownloadData();
		}
	}
	
	@Override
	protected void OnOK() {
		super.OnOK();
		// Once the base class has handled the OK, the flow continues to the splash screen, the
		// same way it does when licensing is skipped.
		StartNext();
	}
	
	void StartNext()
	{
		Intent main=new Intent(this,splash.class);
        startActivity(main);
        // finish() removes this activity, so Back from the splash does not return here.
        finish();
	}
	
	/**
	 *  확장 데이터 다운로드 서비스를 시작하지 않는다.
	 * @param pending Pending Intent
	 * @return 항상 0
	 * @throws PackageManager.NameNotFoundException
	 */
	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pending) throws PackageManager.NameNotFoundException
	{
		// Overrides the base hook so that no download service is ever started; it always reports
		// 0.
		return 0;
	}
}
