/*
 * Runs two ways of activating the app and reports every outcome through ActivationManagerI: an
 * in-app purchase and a typed activation code. OnPurchase stores an ActivationInfo and posts
 * creation of an IabHelper. Once setup succeeds, the helper queries inventory, and
 * mInventoryFinish either consumes a purchase already owned or launches the purchase flow with the
 * device id as payload. mPurchaseFinish checks that payload, consumes the purchase and reports it
 * to the server through CheckFirstLaunch before signalling OnOK. OnActivation takes the code path
 * through a dialog instead. The listeners share mActivationInfo and return early while it is null.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.zalviza.billing.IabHelper;
import com.zalviza.billing.IabResult;
import com.zalviza.billing.Inventory;
import com.zalviza.billing.Purchase;

public class ActivationManager {
	private static final int RC_REQUEST = 10001; // purchase flow request code
    
    /**
     * Every call site checks mInterface for null, so a manager built with null runs without
     * reporting anything; OnCancel and OnError receive a message or null.
     */
    public interface ActivationManagerI{
    	void OnOK();
    	void OnCancel(String state);
    	void OnError(String state);
    }
    
    ActivationManagerI mInterface = null;
    
    /**
     * Holds the state of one purchase attempt. The Activity constructor derives the application
     * context, while the Context constructor leaves mActivity unset; mHelper stays null until the
     * runnable posted by OnPurchase assigns it.
     */
    class ActivationInfo{
    	Activity 	mActivity;
    	Context 	mConext;
    	String 		mPurchase;
    	String 		UserID;
    	IabHelper	mHelper;
    	public ActivationInfo(Activity activity,String purchse,String userid){
    		mActivity = activity;
    		mPurchase = purchse;
    		UserID = userid;
    		mConext = mActivity.getApplicationContext();
    	}
    	public ActivationInfo(Context c,String purchse,String userid){
    		mConext = c;
    		mPurchase = purchse;
    		UserID = userid;
    	}
    }
	ActivationInfo mActivationInfo = null;
	
	/**
	 * Runs after the helper's setup succeeds; the order of checks means a null sku is reported as
	 * a cancel before the query result is even looked at.
	 */
	final IabHelper.QueryInventoryFinishedListener mInventoryFinish = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
            if(mActivationInfo == null)
            	return;
            if(mActivationInfo.mPurchase == null){
            	if(mInterface!=null){ mInterface.OnCancel(null); }
            	return;
            }
            
            // Is it a failure?
            if (result.isFailure()) {
            	if(mInterface!=null){ mInterface.OnCancel("Failed to query inventory: " +result); }
                return;
            }
            Purchase _Purchase = inventory.getPurchase(mActivationInfo.mPurchase);
            // An unowned sku starts the purchase flow with this device's id as developer payload,
            // which verifyDeveloperPayload compares later; an owned sku is consumed instead, with
            // completion handled by mConsumeFinishedListener.
            if(_Purchase == null){
        		String payload = Functions.DEVICEID(mActivationInfo.mConext);
       			 mActivationInfo.mHelper.launchPurchaseFlow(mActivationInfo.mActivity, mActivationInfo.mPurchase, RC_REQUEST, 
                        mPurchaseFinish, payload);
       		}else{
       			mActivationInfo.mHelper.consumeAsync(_Purchase, mConsumeFinishedListener);
       		}
        }
    };
    
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinish = new 
            IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
        	if(mActivationInfo == null)
        		return;
            if (result.isFailure()) {
            	int errorcode = result.getResponse();
            	// item already owned: consume it
            	if(errorcode == 7){
            		// This consume passes no listener, so its outcome is never reported; the
            		// purchase error below is reported either way.
            		mActivationInfo.mHelper.consumeAsync(purchase, null);
            	}
            	if(mInterface!=null){ mInterface.OnError( "Error purchasing: " + result); }
                return;
            }      
            // The payload must equal the device id sent when the flow was launched, so a purchase
            // made on another device fails here.
            if (!verifyDeveloperPayload(purchase)) {
            	if(mInterface!=null){ mInterface.OnError("Error purchasing. Authenticity verification failed."); }
                return;
            }
            // The consume runs asynchronously and reports separately from the server update below,
            // so a caller can get OnOK and then an OnError from a failed consume.
            mActivationInfo.mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            // A purchase of any other sku is consumed but produces no callback at all.
            if (purchase.getSku().equals(mActivationInfo.mPurchase)) {
            	// Produces a note of the form "OK|<sku>|<purchase state>|<purchase time ms>|<order
            	// id>", which the server stores and GetDeviceInfo later splits on "|".
            	String billinginfo = "OK"
        				+"|"+purchase.getSku()
        				+"|"+purchase.getPurchaseState()
        				+"|"+purchase.getPurchaseTime()
        				+"|"+purchase.getOrderId();
            	// UpdateFormal waits on a network request, so this callback blocks until the
            	// server answers; only its success marks billing as SUCCESS locally and refreshes
            	// the stored device info.
            	if(CheckFirstLaunch.UpdateFormal(mActivationInfo.mActivity, 
            			mActivationInfo.UserID, 
        				billinginfo) == true){
            		NaviPreference.SetBillingState(CheckFirstLaunch.TRIAL_STATE.SUCCESS.ordinal());
                	CheckFirstLaunch.GetDeviceInfo(mActivationInfo.mActivity, mActivationInfo.UserID);
                	if(mInterface!=null){ mInterface.OnOK(); }
            	}else{
            		if(mInterface!=null){ mInterface.OnError("[error] update formal"); }
            	}
            }
        }
    };
    
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new 
            IabHelper.OnConsumeFinishedListener() {
        // A success only calls DEVICEID and discards the value; only a failure reaches the
        // interface.
        public void onConsumeFinished(Purchase purchase, 
                                      IabResult result) {
            if (result.isSuccess()) {
            	Functions.DEVICEID(mActivationInfo.mConext);
            }else {
            	if(mInterface!=null){ mInterface.OnError("[Error] while consuming: " + result); }
            }
        }
    };
    
    /**
     * Builds a note "OK|<purchase>|<CodeType>|<current ms>|<code>" and sends it with the code,
     * which the server call upper-cases; on success it applies the same local state update as a
     * completed purchase and returns true.
     */
    private boolean UpdateActivation(Activity activity,String CodeType,String activationcod,String purchase,String userid){
    	String billinginfo = "OK"
				+"|"+purchase
				+"|"+CodeType
				+"|"+System.currentTimeMillis()
				+"|"+activationcod;
    	boolean result = false;
    	if(CheckFirstLaunch.UpdateActivation(activity, 
    			userid, 
				billinginfo,activationcod)==true){
    		NaviPreference.SetBillingState(CheckFirstLaunch.TRIAL_STATE.SUCCESS.ordinal());
        	CheckFirstLaunch.GetDeviceInfo(activity, userid);
        	result = true;
    	}
    	return result;
    }
    
    public ActivationManager(ActivationManagerI i){
    	mInterface = i;
    }
    
    /**
     * Both buttons share one listener, but only the positive button acts; cancelling sends no
     * callback at all.
     */
    public void OnActivation(final Activity activity,String title,final String purchase,final String userid){
    	final MessageboxEnterCode msg = new MessageboxEnterCode(activity);
    	  		
		DialogInterface.OnClickListener l2 = new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int which) 
			{
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:{
						int codesize = msg.getInput().length();
						// Input shorter than 19 characters is rejected with OnError(null) before
						// any request is made.
						if(codesize<19){
							if(mInterface!=null){ mInterface.OnError(null); }
							return;
						}
						if(UpdateActivation(activity,"c",msg.getInput(),purchase,userid)){ 
    						if(mInterface!=null){ mInterface.OnOK(); }
    					}else{
    						// On a failed server update, the error text saved by the last Send is
    						// passed as the cancel state.
    						String error = CheckFirstLaunch.GetLastError();
    						if(mInterface!=null){ mInterface.OnCancel(error); }
    					}
						break;
					}
					default:{
						break;
					}
				}
			}
    	};
    	msg.SetButton1(R.string.comm_ok,l2);
    	msg.SetButton2(R.string.comm_cancel,l2);
    	msg.setMsgTitle(title);
    	msg.show();
    }
    
    /**
     * Replaces any earlier attempt's state. The helper is created in a runnable posted to a
     * Handler on the calling thread's looper, so mHelper is null until that runnable runs.
     */
    public void OnPurchase(final Context c,final String publickey,final String purchase,final String userid){
    	mActivationInfo = new ActivationInfo(c,purchase,userid);
    	
    	new Handler().post(
		    	new Runnable() {
		            public void run() {
		            	mActivationInfo.mHelper = InitIabHelper(c,publickey,mInventoryFinish);
		        	}
		        }
    	);
    	
    }
    
    /**
     * Returns false when no attempt is active; otherwise it is true only when the purchase payload
     * equals the current device id.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        boolean result = false;
    	if(mActivationInfo!=null){
    		String payload = p.getDeveloperPayload();
    		String deviceid = Functions.DEVICEID(mActivationInfo.mConext);
    		if(payload.equals(deviceid)){
    			result = true;
    		}
    	}
        return result;
    }
    
    /**
     * Returns the helper at once while setup continues asynchronously; the listener parameter
     * shadows the field of the same name, and a failed setup goes to OnError without querying
     * inventory.
     */
    IabHelper InitIabHelper(Context c,String publiceky,
    		IabHelper.QueryInventoryFinishedListener mInventoryFinish){
    	final IabHelper helper = new IabHelper(c, publiceky);
    	helper.enableDebugLogging(true); // Turn on debug logs
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                	if(mInterface!=null){ mInterface.OnError("Problem setting up in-app billing: " + result); }
                    return;
                }

                helper.queryInventoryAsync(mInventoryFinish);
            }
        });
        return helper;
    }
}
