/*
 * Runs the trial and purchase checks at app start and keeps the chosen account name as the user
 * ID. startCheckTrial must run first, since it sets m_activity, m_app and mOB and loads the stored
 * user ID that the other methods use. checkLicencePreference turns the first-run date and the
 * stored billing state into a TRIAL_STATE. OnStartInAppBilling shows the buy, cancel and code
 * dialog. OnActivation asks for a voucher code, and UpdateActivation sends it through
 * CheckFirstLaunch: it records SUCCESS if the code is accepted and offers a retry dialog if not.
 */
package com.zalviza.eznavimobile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zalviza.eznavimobile.CheckFirstLaunch.TRIAL_STATE;
import com.zalviza.google.licensing.AESObfuscator;
import com.zalviza.google.licensing.PreferenceObfuscator;

public class EzAppAuth {

	/**
	 * Shared preferences file that holds the encoded user ID.
	 */
	private static final String PREFS_FILE = "com.zalviza.google.licensing";
	private static final String PREF_USERID = "userid";
	/**
	 * Empty string when no user ID has been stored yet, because of the "" default in
	 * startCheckTrial.
	 */
	protected String mUserID ;
	/**
	 * Null until startCheckTrial builds it; setUserID needs it to encode the value.
	 */
	protected AESObfuscator mOB ;
	
	/**
	 * Both set only by startCheckTrial, and used by every later method.
	 */
	protected EzNaviMobileStart	m_activity;
	protected EzNaviApplication	m_app;
	
	
	public EzAppAuth()
	{
		
	}
	
	/**
	 * Returns the name of each account the AccountManager reports, in the order it reports them.
	 * An empty array means there are no accounts.
	 */
	public static CharSequence[] GetAccounts(Context context)
	{
		AccountManager manager = AccountManager.get(context); 
		Account[] accounts = manager.getAccounts();		
		CharSequence[]	accs = new CharSequence[accounts.length];
		int idx = 0;
		
        for (Account account : accounts) {
        	String possibleEmail = account.name;
        	
        	accs[idx++] = possibleEmail;
        }
        

        return accs;
	}

	public void startCheckTrial(EzNaviMobileStart activity, EzNaviApplication app)
	{
		m_activity = activity;
		m_app = app;
		
		byte [] mSALT = m_app.GetSALT();
		
		// Built from the app salt, the package name and the device ID. setUserID writes through
		// this same instance, so reads and writes share the encoding.
		mOB = new AESObfuscator(mSALT, activity.getPackageName(), Functions.DEVICEID(activity.getApplicationContext()));
		
        SharedPreferences sp = activity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        PreferenceObfuscator mPreferences = new PreferenceObfuscator(sp, mOB);
        mUserID = mPreferences.getString(PREF_USERID, "");
	}

	
	/**
	 * Precondition: startCheckTrial has run, because m_activity and mOB come from it. commit()
	 * writes the value to storage before returning.
	 */
	public void setUserID(String userid)
	{
		SharedPreferences sp = m_activity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        PreferenceObfuscator mPreferences = new PreferenceObfuscator(sp, mOB);
        mPreferences.putString(PREF_USERID, userid);
        mPreferences.commit();
	}

	
	

	/**
	 * Returns NONE when no first-run date is recorded (zero or less). TRIAL holds only while the
	 * stored state is TRIAL and the expiry has not passed. A TRIAL state past its expiry falls
	 * through to TIMEOVER. Example: firstdate 1000, trial 500, now 1600 gives an expiry of 1500,
	 * which is before now, so the result is TIMEOVER and -100 is passed to SetTrialDayNum.
	 */
	protected TRIAL_STATE checkLicencePreference()
	{
		TRIAL_STATE m_trialstate = TRIAL_STATE.NONE;
		
		long firstdate = NaviPreference.GetFirstRunDate();
		
		if(firstdate <= 0) 
			return  TRIAL_STATE.NONE;
		
		long trialmillisecond  = EzNaviApplication.TrialMillsecond();
		
		long cur = System.currentTimeMillis();

		// Passes the milliseconds left before expiry. This is negative once the trial has ended.
		m_app.SetTrialDayNum(firstdate + trialmillisecond - cur);

		EzNaviApplication.LOGD("billingstate = " + NaviPreference.GetBillingState());
		
		if(NaviPreference.GetBillingState() == TRIAL_STATE.TRIAL.ordinal() 
				&& firstdate + trialmillisecond >= cur)
		{
			m_trialstate = TRIAL_STATE.TRIAL;
		}
		else
		{
			if(NaviPreference.GetBillingState() == TRIAL_STATE.SUCCESS.ordinal())
			{
				m_trialstate = TRIAL_STATE.SUCCESS;
			}
			else if(NaviPreference.GetBillingState() == TRIAL_STATE.PERIORD.ordinal())
			{
				// Splits on the sign: a negative count gives PERIORD_TIMEOVER, and zero or more
				// gives PERIORD_REMAIN.
				int num =  m_app.GetAuthRemainDay();				
				if(num < 0)
				{
					m_trialstate = TRIAL_STATE.PERIORD_TIMEOVER;
				}
				else
				{
					m_trialstate = TRIAL_STATE.PERIORD_REMAIN;
				}
			}
			else
			{
				m_trialstate = TRIAL_STATE.TIMEOVER;
			}
		}
		
		return m_trialstate;
	}
	
	/**
	 * Reads the first-run date kept by DeviceInfoManager. Init must come before Load.
	 */
	long getofflinefirstdate()
	{
		long firstdate = 0;
		DeviceInfoManager di = new DeviceInfoManager();
		di.Init(m_activity.getApplicationContext());
		di.Load(m_activity.getApplicationContext());
		
		firstdate = di.m_firstrun_date;

		return firstdate;
	}
	
	
	void OnStartInAppBilling(final boolean isTrial)
	{
		// When offline, a trial user gets a toast and goes on through OnOK. Any other user is told
		// to connect and stays on the screen.
		if(!Functions.CheckNetworkState(m_activity.getApplicationContext()))
		{
			if(isTrial)
			{
				m_activity.showtoast_trial();
				m_activity.OnOK();
			}
			else
				m_activity.complain("You must be connected to the network.");
			return;
		}
		
		
		AlertDialog.Builder bld = new AlertDialog.Builder(m_activity);
		
		if(isTrial)
		{
			// For a trial, the message includes the remaining trial days, formatted by DayFormat.
			String msg =  Functions.DayFormat(m_app, m_activity.getString(R.string.billing_purchase_full_version2),  m_app.GetTrialRemainDay());
			bld.setMessage(msg);
		}
		else
		{
			bld.setMessage(m_activity.getString(R.string.billing_purchase_full_version));
		}
		
		// Positive goes to purchase and neutral to voucher entry. Any other button cancels, but a
		// trial user still goes on through OnOK.
		DialogInterface.OnClickListener l=new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE)
				{
					m_activity.OnPurchase();
				}
				else if(which == DialogInterface.BUTTON_NEUTRAL)
				{
					OnActivation(isTrial);
				}
				else
				{
					if(isTrial)
						m_activity.OnOK();
					else
						m_activity.OnCancel();
				}
			}
		};
		
		// Without in-app billing only Cancel and Code are offered, so OnPurchase cannot be
		// reached.
		if(m_activity.m_define.use_inappbilling)
		{
			bld.setPositiveButton(m_app.getString(R.string.comm_buy), l);
			bld.setNegativeButton(m_app.getString(R.string.comm_cancel), l);
			bld.setNeutralButton(m_app.getString(R.string.comm_code), l);
		}
		else
		{
			bld.setNegativeButton(m_app.getString(R.string.comm_cancel), l);
			bld.setNeutralButton(m_app.getString(R.string.comm_code), l);
		}
		bld.create().show();
	}

	
	void OnActivation(final boolean isTrial)
	{
		final MessageboxEnterCode msg = new MessageboxEnterCode(m_activity);
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// voucher codes shorter than 19 characters are asked for again
					if(msg.getInput().length() < 19)
					{
						OnActivation(isTrial);
						return;
					}
					
					// Code type written into the billing record.
					String codetype = "c";
					if(UpdateActivation(codetype, msg.getInput()))
					{
						m_activity.OnOK();
					}
					else
					{
						// On failure UpdateActivation has already shown its own retry dialog, so
						// nothing more is shown here.
						CheckFirstLaunch.GetLastError();
					}
					
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					if(isTrial)
						m_activity.OnOK();
					else
						m_activity.OnCancel();	
					break;
				}
			}
		};

		msg.SetButton1(R.string.comm_ok, listener);
		msg.SetButton2(R.string.comm_cancel, listener);	
		msg.setMsgTitle(m_app.getString(R.string.comm_vouchercode));
		msg.show();
	}

	
	/**
	 * Sends a pipe-separated record "OK|purchase|codeType|millis|code" along with the user ID. It
	 * returns false at once on failure, before the user answers the retry dialog.
	 */
	boolean UpdateActivation(final String codeType, final String activationcode)
	{
		boolean result = false;
		
		String billinginfo = "OK|" + m_app.GetPurchase() + "|" +  codeType + "|" + System.currentTimeMillis() + "|" + activationcode;
		
		if(CheckFirstLaunch.UpdateActivation(m_activity, mUserID, billinginfo, activationcode))
		{
			// After success the device info and auth info are reloaded, so m_app reflects the new
			// state.
			NaviPreference.SetBillingState(CheckFirstLaunch.TRIAL_STATE.SUCCESS.ordinal());
			
			CheckFirstLaunch.GetDeviceInfo(m_activity, mUserID);
			m_app.InitAuthInfo();
			
			result = true;
		}
		else
		{
			String strerror = CheckFirstLaunch.GetLastError();
			EzNaviApplication.LOGE("CheckFirstLaunch Error : " + strerror);
			
			AlertDialog.Builder bld = new AlertDialog.Builder(m_activity);
			String mst = m_activity.getString(R.string.try_again) + "(" + strerror + ")";
			bld.setMessage(mst);
			DialogInterface.OnClickListener l=new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == DialogInterface.BUTTON_POSITIVE)
					{
						// The retry always passes false, so cancelling later calls OnCancel even
						// if the flow began as a trial.
						OnActivation(false);
					}
					else
					{
						m_activity.OnCancel();
					}
				}
			};

			bld.setPositiveButton(m_app.getString(R.string.comm_ok), l);
			bld.setNegativeButton(m_app.getString(R.string.comm_cancel), l);
			bld.create().show();
			result = false;
		}
		
		
		return result;
	}
}
