/*
 * Decides at startup whether the app may run. It combines stored preferences, a local first-run
 * record and an asynchronous license-server check to classify the device as paid, in trial, on a
 * period licence or expired, then calls OnOK, offers a purchase or voucher dialog, or ends in
 * OnCancel. Requests arrive on mMainHandler through OnStartLicense or StartCheckTrial and go to
 * startCheckLicencing, whose license callback reads the stored user id and the server's device
 * info. Purchases chain IabHelper setup, inventory query, purchase flow and consume, while voucher
 * codes go through OnActivation and UpdateActivation. m_define must be set before the billing
 * dialog or the time-lock checks run, since they read it without a null check.
 */
package com.zalviza.eznavimobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalviza.billing.IabHelper;
import com.zalviza.billing.IabResult;
import com.zalviza.billing.Inventory;
import com.zalviza.billing.Purchase;
import com.zalviza.eznavimobile.CheckFirstLaunch.TRIAL_STATE;
import com.zalviza.eznavimobile.map.Map;
import com.zalviza.google.licensing.AESObfuscator;
import com.zalviza.google.licensing.LicenseChecker;
import com.zalviza.google.licensing.LicenseCheckerCallback;
import com.zalviza.google.licensing.Policy;
import com.zalviza.google.licensing.PreferenceObfuscator;
import com.zalviza.google.licensing.ServerManagedPolicy;

import java.util.List;

/**
 * Subclasses must implement startDownloadServiceIfRequired; the licensing and trial logic lives
 * here.
 */
public abstract class EzNaviMobileStart extends Activity {

	/**
	 * Set in onCreate; every callback below reads the purchase SKU, public key, salt and remaining
	 * days from it, so they assume onCreate has already run.
	 */
	protected EzNaviApplication m_app = null;
	/**
	 * Null-checked only in onCreate; OnStartInAppBilling and CheckTimeLock dereference it
	 * directly.
	 */
	protected default_define m_define = null;
	
	// constants
	private static final String PREFS_FILE = "com.zalviza.google.licensing";
	private static final String PREF_USERID = "userid";
	private static final int RC_REQUEST = 10001;	// (arbitrary) request code for the purchase flow

	// google licenseCheck
	private LicenseChecker mChecker=null;
	/**
	 * Built in OnStartLicenceCheck or OnStartGetDeviceInfo; allow() reuses it to decode the user
	 * id, so allow relies on OnStartLicenceCheck having set it first.
	 */
	private AESObfuscator mOB = null;
	// in-app-billing
	private IabHelper mHelper = null;
	/**
	 * Empty string when no id is stored; it is passed to every server device-info and billing
	 * update.
	 */
	String mUserID;
	
	/**
	 * Continuation run once IabHelper setup succeeds; InitIabHelper skips it on setup failure.
	 */
	interface helpersetupnext {
		public void donext();
	};
		
	/**
	 * Delay of 10 seconds for the mOnTimeout runnable posted by startTimeout.
	 */
	private final int TIMEOUT_MS = 10000;
	private boolean mCancelValidation;
	
	/**
	 * Becomes true when savefirstinfo creates the local first-run record; dontAllow and
	 * CheckTimeLock2/3 branch on it.
	 */
	protected boolean isfirst = false;

	// Handler
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only HDMSG_QUERYINVENTORY is handled; the same handler also runs OnPurchase's
			// runnable and the timeout callbacks.
			int what = msg.what;
			switch (what) {
			case HDMSG_QUERYINVENTORY:
				mHelper.queryInventoryAsync(mInventoryFinish);
				break;
			}
		}
	};
	
	private static final int HDMSG_QUERYINVENTORY = 1;

	/**
	 * Listener that's called when we finish querying the items and
	 * subscriptions we own
	 */
	IabHelper.QueryInventoryFinishedListener mInventoryFinish = new IabHelper.QueryInventoryFinishedListener() {
		// With no SKU configured it just cancels; otherwise a failed query complains, an unowned
		// SKU starts the purchase flow and an owned one is consumed instead of being bought again.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			String mPurchase = m_app.GetPurchase();
			if (mPurchase == null) {
				OnCancel();
				return;
			}

			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				OnCancel();
				return;
			}
			
			// launch the purchase flow if the item is not owned yet, otherwise consume it
			Purchase _Purchase = inventory.getPurchase(mPurchase);

			if (_Purchase == null) {
				// The device id travels as the developer payload and verifyDeveloperPayload
				// compares it later, so a purchase is accepted only on the device that started it.
				String payload = Functions.DEVICEID(EzNaviMobileStart.this);
				mHelper.launchPurchaseFlow(EzNaviMobileStart.this, mPurchase, RC_REQUEST, mPurchaseFinish, payload);
			} else {
				mHelper.consumeAsync(_Purchase, mConsumeFinishedListener);
			}
		}
	};
	
	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		// Returns true only when the payload equals this device's id, the value mInventoryFinish
		// passed to launchPurchaseFlow.
		String payload = p.getDeveloperPayload();

		return payload.equals(Functions.DEVICEID(EzNaviMobileStart.this));
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinish = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// on failure, consume an item that is already owned
			if (result.isFailure()) {
				// An already-owned item is consumed, but the result is still reported as an error
				// and the activity closes once the dialog is dismissed.
				if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
					EzNaviApplication.LOGD("consume");
					mHelper.consumeAsync(purchase, null);
				}
				complain("Error purchasing: " + result);
				return;
			}
			
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			// Only a purchase of this configured SKU marks the device as paid below.
			String mPurchase = m_app.GetPurchase();

			// save billing info
			m_app.savePurchaseInfo(purchase);
			
			// The purchase is consumed as soon as it is saved; the paid state is kept on the
			// server through UpdateFormal, not by ownership.
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			if (purchase.getSku().equals(mPurchase)) {
				// Pipe-separated record, e.g. "OK|<sku>|0|<purchase ms>|<orderId>" for a purchased
				// item.
				String billinginfo = "OK|" + purchase.getSku() + "|" + purchase.getPurchaseState() + "|"
						+ purchase.getPurchaseTime() + "|" + purchase.getOrderId();
				// If the server update fails, the billing state stays unchanged, yet OnOK still
				// runs.
				if (CheckFirstLaunch.UpdateFormal(EzNaviMobileStart.this, mUserID,  billinginfo)) {
					NaviPreference.SetBillingState(TRIAL_STATE.SUCCESS.ordinal());
					CheckFirstLaunch.GetDeviceInfo(EzNaviMobileStart.this, mUserID);
					
					// after payment the license info is refreshed
					m_app.InitAuthInfo();
				}
				
				OnOK();
			}
		}
	};
	
	/**
	 * Called when consumption is complete
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			String mPurchase = m_app.GetPurchase();
			if (result.isSuccess()) {
				Functions.DEVICEID(EzNaviMobileStart.this);
			} else {
				// complain's dialog finishes the activity when dismissed.
				complain("Error while consuming: " + result);
			}
		}
	};

	// google license checker
	LicenseCheckerCallback mLicenseChecker = new LicenseCheckerCallback() {

		public void allow(int reason) {
			// RETRY still counts as allowed; it only adds a toast and a log line.
			if (reason == Policy.RETRY) {
				Toast.makeText(EzNaviMobileStart.this, "LicenseChecker retry", Toast.LENGTH_SHORT).show();
				EzNaviApplication.LOGE("LicenseChecker retry");
			}

			// get user id when licence is allowed.
			// if there is no user id, free trial
			Context context = EzNaviMobileStart.this;
			// Opens the same prefs file with the mOB built in OnStartLicenceCheck, so the stored
			// user id decodes with the matching key.
			SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			PreferenceObfuscator mPreferences = new PreferenceObfuscator(sp, mOB);
			mUserID = mPreferences.getString(PREF_USERID, "");
	
			// Negative means a server error and the app continues; 0 means an unknown device that
			// gets a trial registered; 1 means a known device whose stored preferences are then
			// checked offline. Any other value takes no action.
			int inforesult = CheckFirstLaunch.GetDeviceInfo(EzNaviMobileStart.this, mUserID);
			m_app.InitAuthInfo();

			if (inforesult < 0) {
				EzNaviApplication.LOGE("error getdeviceinfo from server");
				OnOK();
			} else if (inforesult == 0) {	// firstrun
				// The trial starts on the local first-run date when one exists, so days used
				// offline count against it. For example, a record from three days ago registers a
				// trial that began three days ago.
				long firstdate = getofflinefirstdate();
				
				// set start date to first run date
				if (firstdate > 0) {
					CheckFirstLaunch.NewDevice2(EzNaviMobileStart.this, mUserID, "Trial", firstdate);
				} else {
					CheckFirstLaunch.NewDevice2(EzNaviMobileStart.this, mUserID, "Trial", System.currentTimeMillis());
				}

				// Re-reads device info so the preferences reflect the newly registered trial
				// before OnOK.
				CheckFirstLaunch.GetDeviceInfo(EzNaviMobileStart.this, mUserID);
				m_app.InitAuthInfo();
				OnOK();
			} else if (inforesult == 1) {
				startCheckLicencing(false);
			}
		}

		public void dontAllow(int reason) {
			EzNaviApplication.LOGE("[ERROR] dontallow publickey=" + m_app.GetPublicKey() + ", salt="
					+ m_app.GetSALT());

			// A device that has just received its local first-run record falls back to the
			// stored-preference check instead of failing.
			if (isfirst) {
				startCheckLicencing(false);
			} else {
				complain(getString(R.string.error_google_licence));
			}
		}

		public void applicationError(int errorCode) {
			PackageInfo packageInfo = null;

			try {
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Formats the version as "versionName(versionCode)" for the log and the dialog.
			String Version = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
			EzNaviApplication.LOGE("[ERROR] applicationError (" + errorCode + ") " + Version);
			complain("application error (" + errorCode + ")" + Version);
		}

	};

	protected abstract int startDownloadServiceIfRequired(final PendingIntent pendingIntent)
			throws PackageManager.NameNotFoundException;

	public EzNaviMobileStart() {
	}
	
	/**
	 * Called when the Activity is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// init preference
		NaviPreference.newPref(this);
		
		// Assigned before InitAuthInfo because all later auth reads go through m_app.
		m_app = (EzNaviApplication) getApplication();
		m_app.InitAuthInfo();

		// Locale and application defaults apply only when m_define was assigned before this
		// onCreate ran.
		if (m_define != null) {
			Functions.setDefaultLocale(m_define.Default_iso, getBaseContext());

			m_app = (EzNaviApplication) getApplication();
			EzNaviApplication.SetApplication(m_app);
			EzNaviApplication.setUseGps(true);
			EzNaviApplication.setDefaultDefine(m_define, this);
		}

		EzNaviApplication.LOGE("OnCreate:Start");
	}
	
	@Override
	protected void onDestroy() {
		mCancelValidation = true;
		super.onDestroy();
	}
	
	void OnCancel() {
		EzNaviApplication.LOGE("OnCancel");
		finish();
	}

	/**
	 * Protected and only clears the time lock here; unlike OnCancel it doesn't finish the
	 * activity.
	 */
	protected void OnOK() {
		EzNaviApplication.LOGD("OnOK");
		EzNaviApplication.setTimelock(0);	// timelock clear
	}
	
	/**
	 * Logs and shows a modal dialog whose OK button calls OnCancel, so every complain path ends
	 * the activity once the user dismisses it.
	 */
	void complain(String message) {
		
		EzNaviApplication.LOGE("complain " + message);
		
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				OnCancel();
			}
		});
		bld.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void StartCheckTrial() {
		// what 2 is RCODE_MSG_TRIAL; the trial check then runs on the handler's thread.
		mMainHandler.sendMessage(Message.obtain(mMainHandler, 2, 0));
	}
	
	public void OnStartLicense(boolean isStart) {
		// arg1 carries the flag as 1 or 0, which mMainHandler turns back into isstart.
		mMainHandler.sendMessage(Message.obtain(mMainHandler, 1, isStart ? 1 : 0, 0));
	}
	
	
	/**
	 * With isstart set and a network, only the server check runs. Otherwise the stored state
	 * decides: SUCCESS continues, TRIAL offers a purchase with the option to continue,
	 * PERIORD_REMAIN toasts and continues, and NONE or an expired state goes to the branch below.
	 * For example, isstart false online with NONE takes no action.
	 */
	protected void startCheckLicencing(boolean isstart) {

		// check network state
		if (isstart == true && Functions.CheckNetworkState(this) == true) {
			OnStartLicenceCheck();
		} else {

			TRIAL_STATE trialstate = checkLicencePreference();
			
			if (trialstate == TRIAL_STATE.SUCCESS) {
				OnOK();
			} else if (trialstate == TRIAL_STATE.TRIAL) {
				OnStartInAppBilling(true);
			} else if (trialstate == TRIAL_STATE.PERIORD_REMAIN) {	
				OnRemainToast();						
				OnOK();
			} else {
				// Reached only for NONE, TIMEOVER and PERIORD_TIMEOVER.
				if (Functions.CheckNetworkState(this) == false) {
					// offline: fall back to the locally stored first run date
					
					if (trialstate == TRIAL_STATE.NONE) {
						// Offline with no stored state, the local first-run record decides and is
						// created if it is missing.
						trialstate = savefirstinfo();
					}
					
					if (trialstate == TRIAL_STATE.TRIAL) {
						showtoast_trial();
						OnOK();
						return;
					}	
				} 
				
				if (trialstate == TRIAL_STATE.NONE && isstart == true ) {
					OnStartLicenceCheck();
				} else if (trialstate == TRIAL_STATE.TIMEOVER || trialstate == TRIAL_STATE.PERIORD_TIMEOVER) {
					if (Functions.CheckNetworkState(this) == false) {
						complain(getString(R.string.msg_expired) + "\r\n" + getString(R.string.msg_need_connect));
					} else {
						OnStartInAppBilling(false);
					}
				}
			}
		}
	}

	protected void startDownloadData() {
		EzNaviApplication.LOGE("complain error_invalid_data");
		complain(getString(R.string.error_invalid_data));
	}
	
	/**
	 * Returns NONE when no first-run date is stored; otherwise it records the remaining trial time
	 * and maps the billing state. For example, with firstRun 1000, a trial of 500 ms and now 1600,
	 * the remaining time is -100 and a TRIAL state becomes TIMEOVER.
	 */
	private TRIAL_STATE checkLicencePreference() {

		TRIAL_STATE result = TRIAL_STATE.NONE;
		
		long firstRun = NaviPreference.GetFirstRunDate();

		if (firstRun <= 0) {
			result = TRIAL_STATE.NONE;
		} else {
			
			long trialmillisecond = EzNaviApplication.TrialMillsecond();
			
			long cur = System.currentTimeMillis();
			
			// Goes negative once the trial has passed.
			m_app.SetTrialDayNum(firstRun + trialmillisecond - cur);
			EzNaviApplication.LOGD("billingstate = " + NaviPreference.GetBillingState());
		    if (NaviPreference.GetBillingState() == TRIAL_STATE.TRIAL.ordinal() && firstRun + trialmillisecond >= cur) {
		        result = TRIAL_STATE.TRIAL;
		    } else if (NaviPreference.GetBillingState() == TRIAL_STATE.SUCCESS.ordinal()) {
		        result = TRIAL_STATE.SUCCESS;
		    } else if (NaviPreference.GetBillingState() == TRIAL_STATE.PERIORD.ordinal()) {
		    	
		    	// A period licence expires when its remaining auth days drop below zero.
		    	if (m_app.GetAuthRemainDay() < 0) {
		    		result = TRIAL_STATE.PERIORD_TIMEOVER; 
		    	} else {
		    		result = TRIAL_STATE.PERIORD_REMAIN;
		    	}
		    } else {
		    	result = TRIAL_STATE.TIMEOVER;
		    }
		}
		
		return result;
	}
	
	private void OnStartGetDeviceInfo() {
		
		// Loads the user id only when none is cached yet, building mOB the same way
		// OnStartLicenceCheck does.
		if (mUserID == null || mUserID.length() <= 0) {
			byte[] mSALT = m_app.GetSALT();
			// get user id when licence is allowed.
			// if there is no user id, free trial
			Context context = this;
			SharedPreferences sp = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

			mOB = new AESObfuscator(mSALT, getPackageName(), Functions.DEVICEID(this));
			PreferenceObfuscator mPreferences = new PreferenceObfuscator(sp, mOB);
			
			mUserID = mPreferences.getString(PREF_USERID, "");
		}

		// With no stored user id, no server lookup happens.
		if (mUserID == null || mUserID.length() <= 0) {
			return;
		}
		
		int inforesult = CheckFirstLaunch.GetDeviceInfo(this, mUserID);
		m_app.InitAuthInfo();

		if (inforesult < 0) {
			EzNaviApplication.LOGE("error getdeviceinfo from server");
		}
	}
	
	/**
	 * Builds a checker from the app's salt and public key; its verdict arrives later on
	 * mLicenseChecker.
	 */
	private void OnStartLicenceCheck() {
		byte[] mSALT = m_app.GetSALT();
		String mPublicKey = m_app.GetPublicKey();

		mOB = new AESObfuscator(mSALT, getPackageName(), Functions.DEVICEID(this));
		mChecker = new LicenseChecker(this, new ServerManagedPolicy(this, mOB), mPublicKey);
		mChecker.checkAccess(mLicenseChecker);
	}

	// 타임아웃 시작
	private void startTimeout() {
		// Posts mOnTimeout on mHandler after TIMEOUT_MS; clearTimeout cancels it.
		mHandler.postDelayed(mOnTimeout, TIMEOUT_MS);
	}

	// 타임아웃 해제
	private void clearTimeout() {
		mHandler.removeCallbacks(mOnTimeout);
	}
	
	// 타임 아웃시 실행
	private Runnable mOnTimeout = new Runnable() {

		@Override
		public void run() {
			
			
		}
	};
	
	private static final int RCODE_MSG_LICENSE = 1;
	private static final int RCODE_MSG_TRIAL = 2;	
	
	/**
	 * Maps RCODE_MSG_LICENSE to startCheckLicencing and RCODE_MSG_TRIAL to an EzAppAuthTrial
	 * check.
	 */
	Handler mMainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
			// arg1 matters only for the license message.
			boolean isstart = (msg.arg1 == 1);
			switch (what) {
			case RCODE_MSG_LICENSE:
				startCheckLicencing(isstart);
				break;
			case RCODE_MSG_TRIAL: {
				EzAppAuthTrial aauth = new EzAppAuthTrial();
				aauth.startCheckTrial(EzNaviMobileStart.this, m_app);
				break;
			}
			}

			super.handleMessage(msg);
		}
	};
	
	private void InitIabHelper(final helpersetupnext donext) {
		// The helper is created and set up only while mHelper is null.
		if (mHelper == null) {

			String mPublicKey = m_app.GetPublicKey();

			mHelper = new IabHelper(this, mPublicKey);
			// enable debug logging (for a production application, you should set this to false).
			mHelper.enableDebugLogging(true);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {

					// A setup failure shows the error and closes the activity.
					if (!result.isSuccess()) {
						complain("Problem setting up in-app billing: " + result);
						return;
					}

					if (donext != null) {
						donext.donext();
					}
				}
			});
		}
	}
	
	private void OnStartInAppBilling(final boolean isTrial) {
		// Offline, a trial user is told the remaining days and continues, while an expired user is
		// shown a message that closes the activity.
		if (!Functions.CheckNetworkState(this.getApplicationContext())) {
			
			if (isTrial) {
				showtoast_trial();	
				OnOK();
			} else {
				final String mnetwork_error = "You must be connected to the network.";
				complain(mnetwork_error);
			}
			
			return;
		}

		AlertDialog.Builder bld = new AlertDialog.Builder(this);

		// show message
		if (isTrial) {
			// The trial message has the remaining trial days filled in.
			String msg = Functions.DayFormat(m_app, getString(R.string.billing_purchase_full_version2), m_app.GetTrialRemainDay());
			bld.setMessage(msg);
		} else {
			bld.setMessage(getString(R.string.billing_purchase_full_version));
		}

		// create alert
		final boolean fIstrial = isTrial;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (which == DialogInterface.BUTTON_POSITIVE) {
					OnPurchase();
				} else if (which == DialogInterface.BUTTON_NEUTRAL) {
					OnActivation(fIstrial);
				} else {
					// Cancel lets a trial user continue but closes the activity for an expired
					// one.
					if (isTrial) {
						OnOK();	
					} else {
						OnCancel();
					}
				}
			}
		};

		// Without in-app billing, only the voucher-code and cancel buttons are shown.
		if (m_define.use_inappbilling) {
			bld.setPositiveButton(m_app.getString(R.string.comm_buy), listener);
			bld.setNeutralButton(m_app.getString(R.string.comm_code), listener);
			bld.setNegativeButton(m_app.getString(R.string.comm_cancel), listener);
		} else {
			bld.setNegativeButton(m_app.getString(R.string.comm_cancel), listener);
			bld.setNeutralButton(m_app.getString(R.string.comm_code), listener);
		}

		bld.create().show();
	}
	
	void OnPurchase(){
		// Posted on mHandler; once setup succeeds, the inventory query's listener chooses between
		// purchase and consume.
		mHandler.post(new Runnable() {

			public void run() {
				
				InitIabHelper(new helpersetupnext() {
					
					@Override
					public void donext() {
						String payload = Functions.DEVICEID(EzNaviMobileStart.this);
						
						String mPurchase = m_app.GetPurchase();
						
						mHelper.queryInventoryAsync(mInventoryFinish);
					}
				});

			}
		});
	}
	
	
	void OnActivation(final boolean isTrial) {
		
		final MessageboxEnterCode msg = new MessageboxEnterCode(this);
		DialogInterface.OnClickListener activationListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE: {
					// Codes under 19 characters just reopen the dialog; for example, a 9-character
					// entry is asked for again.
					if (msg.getInput().length() < 19) {
						OnActivation(isTrial);
					} else {
						// "c" marks a voucher activation in the billing record.
						if (UpdateActivation("c", msg.getInput()) == true) {
							OnOK();
						} else {
							CheckFirstLaunch.GetLastError();
						}
					}
					break;
				}
				case DialogInterface.BUTTON_NEGATIVE:
				{
					if (isTrial) {
						OnOK();	
					} else {
						OnCancel();
					}
				}
				}
			}
		};

		msg.SetButton1(R.string.comm_ok, activationListener);
		msg.SetButton2(R.string.comm_cancel, activationListener);

		msg.setMsgTitle(m_app.getString(R.string.comm_vouchercode));
		msg.show();
	}
	
	boolean UpdateActivation(String CodeType, String activationcode) {
		// For example, "OK|<sku>|c|<now ms>|<code>".
		String billinginfo = "OK|" + m_app.GetPurchase() + "|" + CodeType + "|" + System.currentTimeMillis() + "|" + activationcode;
		
		// On success, the device is marked SUCCESS locally and its device and auth info are
		// refreshed.
		if (CheckFirstLaunch.UpdateActivation(this, mUserID,  billinginfo, activationcode)) {
			NaviPreference.SetBillingState(TRIAL_STATE.SUCCESS.ordinal());
			CheckFirstLaunch.GetDeviceInfo(this, mUserID);
			m_app.InitAuthInfo();
			return true;
		} else {
			
			String strerror = CheckFirstLaunch.GetLastError();
			EzNaviApplication.LOGE("CheckFirstLaunch Error : " + strerror);
			
			AlertDialog.Builder bld = new AlertDialog.Builder(this);

			String mst = getString(R.string.try_again) + "(" + strerror + ")";
			// show message
			bld.setMessage(mst);

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// Retrying reopens entry with isTrial false, so cancelling there closes
						// the activity.
						OnActivation(false);
					} else {
						OnCancel();
					}
				}
			};

			bld.setPositiveButton(m_app.getString(R.string.comm_ok), listener);
			bld.setNegativeButton(m_app.getString(R.string.comm_cancel), listener);
			bld.create().show();
			
			return false;
		}
	 
	}
	
	/**
	 * Reads the local first-run record. When it is missing (negative), it seeds the record from
	 * the preferences' date or the current time, saves it, sets isfirst and returns TRIAL.
	 * Otherwise the result depends on whether first run plus the trial length has passed.
	 */
	protected TRIAL_STATE savefirstinfo() {
		// load the locally stored first run date
		
		DeviceInfoManager di = new DeviceInfoManager();
		di.Init(getApplicationContext());
		di.Load(getApplicationContext());
		EzNaviApplication.LOGD("savefirstinfo " + di.m_firstrun_date + ", " + System.currentTimeMillis());

		TRIAL_STATE result;
		if (di.m_firstrun_date < 0) {
			
			// take over the first run date from the preferences if one is stored
			
			long pref_firstdate = NaviPreference.GetFirstRunDate();
			if (pref_firstdate > 0) {
				// A date taken over from the preferences clears the record's offline flag.
				di.m_isOffline = false;
				di.m_firstrun_date = pref_firstdate;
			} else {
				di.m_firstrun_date = System.currentTimeMillis();
			}
			
			di.Save(getApplicationContext());
			m_app.SetTrialDayNum(di.m_firstrun_date + EzNaviApplication.TrialMillsecond() - System.currentTimeMillis());
			isfirst = true;
			result = TRIAL_STATE.TRIAL;
		} else {

			long trialmillisecond = EzNaviApplication.TrialMillsecond();
			
			long cur = System.currentTimeMillis();
			long expiremillisecond = di.m_firstrun_date + trialmillisecond;

			// For example, first run 1000 and a trial of 500 give an expiry of 1500: at 1600 the
			// result is TIMEOVER, and at 1200 it is TRIAL with 300 ms left.
			if (expiremillisecond < cur) {
				result = TRIAL_STATE.TIMEOVER;
			} else {
				m_app.SetTrialDayNum(expiremillisecond - cur);
				result = TRIAL_STATE.TRIAL;
			}
		}

		return result;
	}
	
	/**
	 * Returns the stored date as is; allow() uses it only when it is positive.
	 */
	long getofflinefirstdate() {
		DeviceInfoManager di = new DeviceInfoManager();
		di.Init(getApplicationContext());
		di.Load(getApplicationContext());

		return di.m_firstrun_date;
	}
	
	void showtoast_trial() {
		
		// DayFormat fills "{0}" with the remaining trial days.
		String msg = getString(R.string.error_first_connect) + Functions.DayFormat(m_app, "({0})", m_app.GetTrialRemainDay());
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	void OnRemainToast() {
		
		// The reminder appears only when fewer than 14 days remain.
		if (m_app.GetAuthRemainDay() < 14) {
			String msg = Functions.DayFormat(m_app, "({0})", m_app.GetAuthRemainDay());
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}
	
	@SuppressLint("ServiceCast")
	protected boolean checkScheme(Bundle savedInstanceState) {
		boolean result = true;
		
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				EzNaviApplication.setDispatchAction(uri);
			}
		}
		
		if (NaviPreference.isStarted() == true) {
			String action = EzNaviApplication.getDispatchAction();
			
			if (action != null && !action.equals("") && !action.equals(null)) {
				Intent mapIntent = new Intent(this, Map.class);
				mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mapIntent.putExtra("MapAction", Functions.MAPACTION_CLOSEALL);
				startActivity(mapIntent);
				finish();
			} else {
				super.onCreate(savedInstanceState);

				EzNaviApplication.LOGD("action : " + EzNaviApplication.getDispatchAction());
				
				@SuppressWarnings("deprecation")
				List<ActivityManager.RunningTaskInfo> rtis = ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).getRunningTasks(10);
				for (ActivityManager.RunningTaskInfo rti : rtis) {
					EzNaviApplication.LOGD("activity info : " + rti.description);
				} 
			}
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Mode 2 is a rolling trial from first run and mode 3 is a fixed expiry date from m_define;
	 * any other mode passes.
	 */
	protected boolean CheckTimeLock() {
		boolean result = true;
		
		if (m_define.timelock == 2) {
			
			result = CheckTimeLock2();
		} else if (m_define.timelock == 3) {
			result = CheckTimeLock3();
		}
		
		return result;
	}
	
	protected boolean CheckTimeLock2() {
		boolean result = false;
		
		// TIMEOVER shows the expiry dialog, whose OK finishes the activity.
		TRIAL_STATE trialstate = savefirstinfo();

		if (trialstate == TRIAL_STATE.TIMEOVER) {
			ShowMessageTimeover();
			Toast.makeText(this, "Trial time over.", Toast.LENGTH_SHORT).show();
		} else {
			long current = System.currentTimeMillis();
			
			// The first-run date is written on the very first launch or when the preferences lack
			// one.
			if (isfirst == true || NaviPreference.GetFirstRunDate() < 0) {
				NaviPreference.SetFirstRunDate(current);
				NaviPreference.SetExpireDate(EzNaviApplication.TrialMillsecond() + current);
			}
			
			// The expiry is reset to now plus the trial length whenever the state is TRIAL or no
			// expiry is stored. For example, at 1200 with a trial of 500 it becomes 1700.
			if (trialstate == TRIAL_STATE.TRIAL || NaviPreference.GetExpireDate() < 0) {
				NaviPreference.SetExpireDate(EzNaviApplication.TrialMillsecond() + current);
			}
			
			result = true;
		}
		
		return result;
	}
	
	protected boolean CheckTimeLock3() {
		boolean result = false;
		
		// Called only for its effect on isfirst and the local record; its result is ignored.
		savefirstinfo();

		if (isfirst == true) {
			NaviPreference.SetFirstRunDate(System.currentTimeMillis());
		}
		NaviPreference.SetExpireDate(m_define.mExpireDate);
		
		long today = System.currentTimeMillis();
		EzNaviApplication.LOGD("today : " + today + ", expire : " + m_define.mExpireDate);
		
		// Compares against the fixed cutoff, not the first-run date.
		if (today > m_define.mExpireDate) {
			ShowMessageTimeover();
			Toast.makeText(this, "Trial time over.", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		
		return result;
	}
	
	void ShowMessageTimeover() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setMessage("Trial Version has expired.\nPlease contact the EZGO.");
		dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button finishes the activity.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					finish();
				}
			}

		});
		dlg.create().show();
	}
}
