/*
 * Start screen for the UKR variant. It builds the UKR definition with in-app billing off and
 * creates preferences, then runs the base onCreate. It then registers the expansion file list,
 * salt and purchase key with the application and records the version code. Finally it either
 * starts the trial check, when the expansion files are present, or starts the data download. Once
 * OnOK runs, StartNext opens splash and closes this screen.
 */
package com.zalviza.eznavimobile.ukr.n;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.zalviza.eznavimobile.CheckFirstLaunch;
import com.zalviza.eznavimobile.ExpansionFileMng;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.MessageboxEnterCode;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.XAPKFileInfo;
import com.zalviza.eznavimobile.default_define;
import com.zalviza.eznavimobile.ukr.R;

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart {
	
	/**
	 * The same descriptor array goes to both the application and
	 * ExpansionFileMng.expansionFilesDelivered, so both work from one expected file list.
	 */
	private static final XAPKFileInfo[] xAPKS = {
	     new XAPKFileInfo(true, 1, 608184320L),
	};

	private static final String m_Purchase = "eznavimobileukr101";	// in app purchase key //필수입력
	private static final byte[] SALT = new byte[] { // 필수입력 20 bytes
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The definition and the preferences are set up before super.onCreate, while m_app is used
		// only after that call.
		m_define = new default_define(default_define.NATIONAL.UKR);
		m_define.use_inappbilling = false;
		
		NaviPreference.newPref(this); //필수입력
		
		super.onCreate(savedInstanceState);
		
		m_app.InitLangList1();  //필수입력
		
		// Hands the file list, salt and purchase key to the application. Each later check reads
		// them from there.
		m_app.SetExpansionFilesInfo(xAPKS); //필수입력
		m_app.SetSALT(SALT); 	//필수입력
		m_app.SetPurchase(m_Purchase); //필수입력
		
		try {
			getPackageManager();
			PackageInfo packageInfo;
			// The version code comes from this package's own PackageInfo. If the lookup throws,
			// only the stack trace is printed, SetVersionCode is skipped and startup continues.
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			EzNaviApplication.SetVersionCode(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Exactly one path runs on each onCreate: the trial check when the files are on the
		// device, or the data download when they are not.
		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS); //필수입력
		if(isDeliverd)
			StartCheckTrial();
		else
			startDownloadData();
	}
	
	@Override
	protected void OnOK() {	//필수입력
		super.OnOK();		//필수입력
		
		// The base class's OnOK work runs first, then control moves to splash.
		StartNext();
	}
	
	void StartNext()	//필수입력
	{
    	Intent main = new Intent(this, splash.class);	//필수입력
    	
    	startActivity(main);
    	
    	EzNaviApplication.LOGD("OnOK");
    	// Finishing removes this screen from the back stack, so Back from splash does not return
    	// to it.
    	finish();
	}
	
	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pendingIntent) throws PackageManager.NameNotFoundException {	//필수입력
		// Always returns 0 without using pendingIntent and without starting any service.
		return 0;
	}
	
	void Test()
	{
		final MessageboxEnterCode msg = new MessageboxEnterCode(this);
		
		DialogInterface.OnClickListener l2 = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which){
				case DialogInterface.BUTTON_POSITIVE: 
					{	
						String code = msg.getInput();
						
						if(UpdateActivationTest("c", code))
							OnOK();
						else
						{
							String errout = CheckFirstLaunch.GetLastError();
							
							Toast.makeText(EzNaviMobileStart.this, errout, Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE: 
					StartNext();
					break;
				}
			}
		};
		msg.SetButton1(R.string.comm_ok, l2);
		msg.SetButton2(R.string.comm_cancel, l2);
		msg.setMsgTitle("voucher Code");
		msg.show();
	}
	
	boolean UpdateActivationTest(String CodeType, String activationcode) {
		String UserID = "ANlOHQPR+xOSQMgQwnxW+00LDMwwelhuxg==";
		String billinginfo = "OK" + "|" + m_app.GetPurchase() +"|" + CodeType + "|" + System.currentTimeMillis() + "|" +  activationcode;
		boolean bRet = false;

		if (CheckFirstLaunch.UpdateActivation(this, UserID, billinginfo, activationcode)) {
			NaviPreference.SetBillingState(CheckFirstLaunch.TRIAL_STATE.SUCCESS.ordinal());
			bRet = true;

			CheckFirstLaunch.GetDeviceInfo(this, UserID);
		}
		return bRet;
	}
	
}
