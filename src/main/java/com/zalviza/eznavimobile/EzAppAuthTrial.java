/*
 * Adds the startup flow on top of EzAppAuth. If a user ID is stored, the flow goes to CheckTrial2.
 * Otherwise an account chooser saves the picked name and calls CheckTrial_info. CheckTrial_info
 * asks CheckFirstLaunch for device info: a negative result lets the app go on, 0 registers a new
 * trial device, and 1 checks the local state. CheckTrial3 turns a state into going on, a
 * remaining-time toast, or the purchase dialog.
 */
package com.zalviza.eznavimobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zalviza.eznavimobile.CheckFirstLaunch.TRIAL_STATE;

class EzAppAuthTrial extends EzAppAuth {

	public EzAppAuthTrial()
	{
		
	}
	
	protected void SelectUserID()
	{
		final CharSequence[]	accs = GetAccounts(m_activity.getApplicationContext());

		AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
		builder.setTitle("Select Account");
		// Item 0 is only highlighted. The choice is taken only when an item is clicked.
		builder.setSingleChoiceItems(accs, 0, new DialogInterface.OnClickListener() {
		  @Override
		  public void onClick(DialogInterface dialog, int item) {
			  mUserID = accs[item].toString();
			  setUserID(mUserID);
			  
			  dialog.dismiss();
			  
			  CheckTrial_info();
		  }
		});
		AlertDialog alert = builder.create();
		alert.show();		
	}
	
	@Override
	public void startCheckTrial(EzNaviMobileStart activity, EzNaviApplication app)
	{
		super.startCheckTrial(activity, app);
		
		// A null or empty ID sends the user to the account chooser.
		if(mUserID != null && mUserID.length() > 0)
			CheckTrial2();
		else
			SelectUserID();
	}
		
	
	protected void CheckTrial2()
	{
		if(mUserID != null && mUserID.length() > 0)
		{
			TRIAL_STATE  trialstate = checkLicencePreference();
			EzNaviApplication.LOGD("Auth TRIAL_STATE =  " + trialstate.ordinal());
		
			// NONE means no first-run date is stored locally, so the server device info is checked
			// instead.
			if(trialstate == TRIAL_STATE.NONE)
			{
				CheckTrial_info();
			}
			else
			{
				CheckTrial3(trialstate);
			}
		}
		else
		{
			// Reached only when the user ID is empty.
			Toast.makeText(m_activity, "Please try again after creating an account.", Toast.LENGTH_LONG).show();			
			m_activity.OnCancel();
		}
	}

	/**
	 * Results other than a negative number, 0 or 1 do nothing.
	 */
	protected void CheckTrial_info()
	{
		int inforesult = CheckFirstLaunch.GetDeviceInfo(m_activity, mUserID);
		m_app.InitAuthInfo();
		
		if(inforesult < 0)
		{
			m_activity.OnOK();					
		}
		else if(inforesult == 0)
		{
			// A first-run date already saved on the device is used as the trial start. The current
			// time is used only when there is none.
			long firstdate = getofflinefirstdate();
			if(firstdate > 0)
				CheckFirstLaunch.NewDevice2(m_activity, mUserID, "Trial", firstdate);
			else
				CheckFirstLaunch.NewDevice2(m_activity, mUserID, "Trial", System.currentTimeMillis());
			
			// Device info is read again after registering, so auth info is built from the new
			// record.
			CheckFirstLaunch.GetDeviceInfo(m_activity, mUserID);
			m_app.InitAuthInfo();
			m_activity.OnOK();
		}
		else if(inforesult == 1)
		{
			TRIAL_STATE  trialstate = checkLicencePreference();
			CheckTrial3(trialstate);
		}
	}
	
	/**
	 * NONE, TIMEOVER and PERIORD_TIMEOVER aside, any state not listed here does nothing.
	 */
	void CheckTrial3(TRIAL_STATE trialstate )
	{
		if(trialstate == TRIAL_STATE.TRIAL)
		{
			OnStartInAppBilling(true);
		}
		else if(trialstate == TRIAL_STATE.SUCCESS)
		{
			m_activity.OnOK();
		}
		else if(trialstate == TRIAL_STATE.PERIORD_REMAIN)
		{
			m_activity.OnRemainToast();
			m_activity.OnOK();
		}
		else if(trialstate == TRIAL_STATE.TIMEOVER 
				|| trialstate == TRIAL_STATE.PERIORD_TIMEOVER)
		{
			OnStartInAppBilling(false);
		}
	}

}
