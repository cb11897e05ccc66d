/*
 * Launcher activity for the MYS build: it sets the national definition and preferences before the
 * shared start-up, then gives the application the expansion-file list, key, purchase id and salt
 * from EzgoDownloaderService. When the expansion files are already delivered it fetches device
 * info and continues to splash; otherwise it begins the data download. OnOK also continues to
 * splash after the base handling.
 */
package com.zalviza.eznavimobile.mys;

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
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.XAPKFileInfo;
import com.zalviza.eznavimobile.default_define;

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart {

	private static final String m_Purchase = new String("e2meblackboxmys001");;

	private static final XAPKFileInfo[] xAPKS = {
		new XAPKFileInfo(true, 1, 371026944)
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		m_define = new default_define(default_define.NATIONAL.MYS);
		NaviPreference.newPref(this);

		super.onCreate(savedInstanceState);

		m_app.InitLangList1();
		m_app.SetExpansionFilesInfo(xAPKS);
		m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
		m_app.SetPurchase(m_Purchase);
		m_app.SetSALT(EzgoDownloaderService.SALT());

		try 
		{
			getPackageManager();
			// The version code goes to EzNaviApplication; a lookup failure is only printed and
			// start-up continues.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			EzNaviApplication.SetVersionCode(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS);

		if(isDeliverd)
		{
			CheckFirstLaunch.GetDeviceInfo(this,"ANlOHQPR+xOSQMgQwnxW+00LDMwwelhuxg==");

			StartNext();
		}
		else
		{
			startDownloadData();
		}
	}
 
	@Override
	protected int startDownloadServiceIfRequired(PendingIntent pendingIntent) throws PackageManager.NameNotFoundException {
		return 0;
	}

	@Override
	protected void OnOK() {
		super.OnOK();
		
		StartNext();
	}

	/**
	 * Opens splash and finishes this activity, so Back does not return to it.
	 */
	void StartNext()
	{
		Intent main = new Intent(this, splash.class);
		startActivity(main);
		
		EzNaviApplication.LOGD("OnOK");
		finish();
	}

	void Test()
	{
		final MessageboxEnterCode msg = new MessageboxEnterCode(this);

		// OK activates with code type "c" and continues on success, or shows CheckFirstLaunch's
		// last error; Cancel skips activation and goes to splash.
		DialogInterface.OnClickListener l2 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					if(UpdateActivationTest("c",msg.getInput()))
					{
						EzNaviMobileStart.this.OnOK();
					}
					else
					{
						String error = CheckFirstLaunch.GetLastError();
						Toast.makeText(EzNaviMobileStart.this, error, Toast.LENGTH_SHORT).show();
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					EzNaviMobileStart.this.StartNext();
				}

			}
		};

		msg.SetButton1(R.string.comm_ok, l2);
		msg.SetButton2(R.string.comm_cancel, l2);
		msg.setMsgTitle("voucher Code");
		msg.show();
	}

	boolean UpdateActivationTest(String CodeType,String activationcode)
	{
		String UserID = "ANlOHQPR+xOSQMgQwnxW+00LDMwwelhuxg==";

		// Pipe-separated fields: OK, the purchase id, the code type, the current time in ms and
		// the entered code.
		String billinginfo = "OK" + "|" + m_app.GetPurchase() + "|" + CodeType + "|" + System.currentTimeMillis() + "|" + activationcode;

		if(CheckFirstLaunch.UpdateActivation(this,UserID,billinginfo,activationcode))
		{
			// On success the ordinal of TRIAL_STATE.SUCCESS is stored as billing state and device
			// info is fetched again.
			NaviPreference.SetBillingState(CheckFirstLaunch.TRIAL_STATE.SUCCESS.ordinal());
			CheckFirstLaunch.GetDeviceInfo(this,UserID);

			return true;
		}
		
		return false;
	}
}
