/*
 * Client for a remote licensing service. Each request is a WebHelper filled with form values,
 * among them the device id and package name, and sent by Send, which blocks until the request ends
 * and keeps any error in a static field. GetDeviceInfo turns the server reply into a TRIAL_STATE
 * ordinal and stores it, with the first-run and expiry dates, in NaviPreference. Date helpers and
 * state checks complete the class.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CheckFirstLaunch {
	static final String mURL = "http://service.example/auth/";
	
	static final String mAddDeviceMethod = "newdevice.php";
	static final String mAddDeviceMethod2 = "newdevice2.php";
	static final String mGetDeviceInfo = "getdeviceinfo.php";
	static final String mUpdateFormal = "updateformal.php";
	static final String mUpdateActivation = "updateActivation.php";
	/**
	 * Error of the most recent Send, reset to null at each call; GetLastError returns it.
	 */
	static String lastsenderror = null;
	
	/**
	 * Ordinals, not names, are stored through SetBillingState and compared in AuthIsOK, so
	 * reordering the constants changes the meaning of stored values.
	 */
	public enum TRIAL_STATE { 
		NONE, 
		TRIAL,
		SUCCESS,
		TIMEOVER,
		PERIORD,
		PERIORD_TIMEOVER,
		PERIORD_REMAIN,
		CHECK_FAIL
	};
	
	/**
	 * Starts the request, then polls its state every 100 ms, blocking the caller. It returns true
	 * only when the reply's "result" element is "Success"; otherwise the error is the "error"
	 * element, else the result text, else "no result".
	 */
	protected static boolean Send(WebHelper helper){
		boolean result = false;
		lastsenderror = null;
		helper.execute(new String[0]);
		// wait until the request finishes or fails
		while(helper.mSendState!=WebHelper.SENDSTATE.DONE){
			if(helper.mSendState==WebHelper.SENDSTATE.ERROR){
				lastsenderror = helper.getError().toString();
				return result;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {  e.printStackTrace(); }
		}	
		String item = helper.FindElement("result");
    	if(item==null){
    		lastsenderror = "no result";
    		return result;
    	}else if(item.equals("Success")){
    		result = true;
    	}else{
    		String error = helper.FindElement("error");
    		if(error==null){
    			lastsenderror = item;
    		}
    		else{
    			lastsenderror = error;
    		}
    	}
		return result;
	}
	
	/**
	 * Registers the device with its board and telephony info, showing the activity's progress
	 * indicator around the blocking send.
	 */
	public static boolean NewDevice(Activity c,String userid,String note){
		boolean result = false;
		c.setProgressBarIndeterminateVisibility (true);
		 String DeviceID = Functions.DEVICEID(c);
		
		WebHelper helper = new WebHelper(mURL+mAddDeviceMethod, c);
		helper.AddValue("deviceid", DeviceID);
		helper.AddValue("packagename", c.getPackageName());
		helper.AddValue("userid", userid);
		helper.AddValue("note", note);
		helper.AddValue("board", DeviceInfo.GetDeviceInfo());
		
		String tele = DeviceInfo.GetDeviceTeleInfo(c.getApplicationContext());
		helper.AddValue("tele", tele);
		
		result = Send(helper);
		c.setProgressBarIndeterminateVisibility (false);
		return result;
	}

	public static boolean NewDevice2(Activity c,String userid,String note,long firstdate){
		boolean result = false;
		c.setProgressBarIndeterminateVisibility (true);
		 String DeviceID = Functions.DEVICEID(c); 
		
		WebHelper helper = new WebHelper(mURL+mAddDeviceMethod2, c);
		helper.AddValue("deviceid", DeviceID);
		helper.AddValue("packagename", c.getPackageName());
		helper.AddValue("userid", userid);
		helper.AddValue("note", note);
		
		// The kk pattern writes hours 1 to 24, so midnight is sent as 24 rather than 00.
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
		String strcurdate = mFormat.format(new Date(firstdate));
		helper.AddValue("date", strcurdate);
		helper.AddValue("board", DeviceInfo.GetDeviceInfo());
		
		String tele = DeviceInfo.GetDeviceTeleInfo(c.getApplicationContext());
		helper.AddValue("tele", tele);
		
		result = Send(helper);
		c.setProgressBarIndeterminateVisibility (false);
		return result;
	}
	public static boolean UpdateFormal(Activity c,String userid,String note){
		EzNaviApplication.LOGD("UpdateFormal");
		boolean result = false;
		c.setProgressBarIndeterminateVisibility (true);
		 String DeviceID = Functions.DEVICEID(c);
		
		WebHelper helper = new WebHelper(mURL+mUpdateFormal, c);
		helper.AddValue("deviceid", DeviceID);
		helper.AddValue("packagename", c.getPackageName());
		helper.AddValue("userid", userid);
		helper.AddValue("note", note);
		
		result = Send(helper);
		c.setProgressBarIndeterminateVisibility (false);
		return result;
	}

	/**
	 * The code is upper-cased before sending, so the server sees the same value whatever case was
	 * typed.
	 */
	public static boolean UpdateActivation(Activity c,String userid,String note,String code){
		boolean result = false;
		c.setProgressBarIndeterminateVisibility (true);
		 String DeviceID = Functions.DEVICEID(c);
		
		WebHelper helper = new WebHelper(mURL+mUpdateActivation, c);
		helper.AddValue("deviceid", DeviceID);
		helper.AddValue("packagename", c.getPackageName());
		helper.AddValue("userid", userid);
		helper.AddValue("note", note);
		helper.AddValue("code", code.toUpperCase());
		result = Send(helper);
		c.setProgressBarIndeterminateVisibility (false);
		return result;
	}
	/**
	 * Returns 1 when state was stored, 0 for an unregistered or failed device with state reset, -1
	 * for a missing user id, missing note or missing result, -2 when the server reports it is
	 * down, and -999 otherwise.
	 */
	public static int GetDeviceInfo(Activity c,String userid){
		int result = -999;
		String DeviceID = Functions.DEVICEID(c);
		
		WebHelper helper = new WebHelper(mURL+mGetDeviceInfo, c);
		helper.AddValue("deviceid", DeviceID);
		helper.AddValue("packagename", c.getPackageName());
		helper.AddValue("userid", userid);
		
		if(Send(helper)==true)
        {
            String firstdate = helper.FindElement("firstdate");
            
            if(userid==null)
            {
                result = -1;
            }
            else
            {
                String note = helper.FindElement("note");
                String remain_days = helper.FindElement("preiod_day");
                String expire_date = helper.FindElement("expire_date"); 
                if(note!=null)
                {
                    long status;
                    
                    // A note starting with "Trial" or holding no "|" is TRIAL. A note starting
                    // with "OK" is SUCCESS when preiod_day is empty, "0" or "9999", and PERIORD
                    // for any other value: "OK|..." with "30" gives PERIORD. Any other note is
                    // TIMEOVER.
                    String[] infos = note.split("\\|");
                    if(note.startsWith("Trial")||infos.length<=1)
                    {
                    	status = TRIAL_STATE.TRIAL.ordinal();
                    }
                    else
                    {
                        if(note.startsWith("OK"))
                        {
                            if(remain_days==null || remain_days.isEmpty())
                            {
                            	status = TRIAL_STATE.SUCCESS.ordinal();
                            }
                            else
                            {
								if(remain_days==null || remain_days.equals("0") || remain_days.equals("9999"))
								{
									status = TRIAL_STATE.SUCCESS.ordinal();
								}
								else
								{
									status = TRIAL_STATE.PERIORD.ordinal();
								} 
                            }
                        }
                        else
                        {
                        	status = TRIAL_STATE.TIMEOVER.ordinal();
                        }
                    }
                    
                    // firstdate is "yyyy-MM-dd HH:mm:ss"
                    int year = 0;
                    int month = 0;
                    int day = 0;
                    int hour = 0;
                    int min = 0;
                    int sec = 0;
                    // Splits the date and the time on space, then on '-' and ':'; any part that is
                    // absent stays 0.
                    String[] strdatetime = firstdate.split(" ");
                    for(int idx = 0;idx<strdatetime.length;idx++)
                    {
                    	if(idx==0)
                    	{
                    		String[] strdate = strdatetime[idx].split("-");
                    		for(int didx = 0;didx<strdate.length;didx++)
                    		{
                    			if(didx==0)
                    			{
                    				year = Integer.parseInt(strdate[didx]);
                    			}
                    			if(didx==1)
                    			{
                    				month = Integer.parseInt(strdate[didx]);
                    			}
                    			if(didx==2)
                    			{
                    				day = Integer.parseInt(strdate[didx]);
                    			}
                    		}
                    	}
                    	else if(idx==1)
                    	{
                    		String[] strtime = strdatetime[idx].split(":");
                    		for(int tidx = 0;tidx<strtime.length;tidx++)
                    		{
                    			if(tidx==0)
                    			{
                    				hour = Integer.parseInt(strtime[tidx]);
                    			}
                    			if(tidx==1)
                    			{
                    				min = Integer.parseInt(strtime[tidx]);
                    			}
                    			if(tidx==2)
                    			{
                    				sec = Integer.parseInt(strtime[tidx]);
                    			}
                    		}
                    	}
                    }

                    // This Date constructor takes the year minus 1900 and a zero-based month and
                    // reads the fields in the local time zone.
                    Date dtfirst = new Date(year-1900,month-1,day,hour,min,sec);
                    if(remain_days!=null)
                    {
                    	// For example, a period of 30 adds 30*86400000 ms to the first date. The
                    	// 1000L keeps the product in long, since a period of 9999 days is about
                    	// 8.6e11 ms, beyond int.
                    	int nPeriod = Integer.parseInt(remain_days);
                    	EzNaviApplication.LOGD("period = "+nPeriod);
                    	long expire = dtfirst.getTime();
                        expire+=nPeriod*1000L*60*60*24;    //ms
                        Date expireDate = new Date(expire);
        	        	EzNaviApplication.LOGD("getdeviceinfo = first:"+dtfirst.getTime()+", period:"+(nPeriod)+", expire:"+expireDate.getTime()+", remain:"+((expireDate.getTime()-dtfirst.getTime())/86400000));
                        NaviPreference.SetPreriodDay(nPeriod);
                        NaviPreference.SetExpireDate(expireDate.getTime());
                    }
                    NaviPreference.SetFirstRunDate(dtfirst.getTime());
                    NaviPreference.SetBillingState(status);
                    NaviPreference.SetBillingNote(note);
                    NaviPreference.SetUserID(userid);
                    result = 1;
                }
                else
                {
                    result = -1;
                }
            }
        }
        else
        {
			// On failure the "result" element is read again to tell a down server from an unknown
			// device.
			String item = helper.FindElement("result");
			if(item==null)
			{
			    result = -1;
			}
			else if(item.equals("[ERROR] SERVER IS DOWN!!"))
			{
			    result = -2;
			}
			else if(item.equals("NEW DEVICE") || item.equals("Fail"))
			{
			    // An unknown device clears the first-run date and note and goes back to NONE, so
			    // the app starts from the unregistered state.
			    NaviPreference.SetFirstRunDate(0);
			    NaviPreference.SetBillingState(TRIAL_STATE.NONE.ordinal());
			    NaviPreference.SetBillingNote("");
			    NaviPreference.SetUserID(userid);
			    result = 0;
			}
			else
			{
			    result = -999;
			}
        }

		return result;
	}
	
	public static String GetLastError(){
		return lastsenderror;
	}
	// Date
	public static Date ParseDate(String strDateTime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;    
		try{   
			d = sdf.parse(strDateTime);  
		} catch(ParseException e) {    
			e.printStackTrace(); 
		} catch(Throwable e) { }
		return d;
	}

	public static String Date2String(Date value){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = sdf.format(value);
		return str;
	}

	/**
	 * Only SUCCESS, PERIORD and PERIORD_REMAIN count as authorised; the stored long is compared
	 * with each int ordinal.
	 */
	public static boolean AuthIsOK(long state){
		EzNaviApplication.LOGD("AuthIsOK "+state);
		return (TRIAL_STATE.SUCCESS.ordinal()==state || 
				TRIAL_STATE.PERIORD_REMAIN.ordinal()==state ||
				TRIAL_STATE.PERIORD.ordinal() == state);
	}

	/**
	 * True for the two period states, which are a subset of what AuthIsOK accepts.
	 */
	public static boolean AushIsPeriodRemain(long state){
		return (TRIAL_STATE.PERIORD_REMAIN.ordinal()==state 
				|| TRIAL_STATE.PERIORD.ordinal() == state
				);
	}
}
