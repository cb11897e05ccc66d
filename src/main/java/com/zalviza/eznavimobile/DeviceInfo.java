/*
 * Reads Android build constants plus telephony, Wi-Fi and secure-settings identifiers and turns
 * them into text. OsBuildInfo maps one enum value to one Build field, and the IS_DEV_ checks
 * compare the model string against fixed values. GetDeviceInfo and GetDeviceTeleInfo chain
 * MakeInfo calls, each producing "key=value", into a single string with "|" between entries.
 */
package com.zalviza.eznavimobile;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {

	/**
	 * VERSION is the only constant read from the nested Build.VERSION class (its RELEASE string);
	 * every other constant maps to the Build field of the same name.
	 */
	public enum BUILD_INFO_TYPE {BOARD, BRAND, CPU_ABI, DEVICE, DISPLAY, 
		FINGERPRINT, HARDWARE, HOST, ID, MANUFACTURER, MODEL, PRODUCT, TYPE, 
		USER, VERSION}; 

	/**
	 * Returns the selected Build string through the switch. The default branch is reached by no
	 * enum constant, and a null argument throws NullPointerException at the switch.
	 */
	public static String OsBuildInfo(BUILD_INFO_TYPE _infotype)
	{ 
		String strRet = "";
		
		switch (_infotype)
		{
		case BOARD:       strRet = android.os.Build.BOARD; break;
		case BRAND:       strRet = android.os.Build.BRAND; break;
		case CPU_ABI:     strRet = android.os.Build.CPU_ABI; break;
		case DEVICE:      strRet = android.os.Build.DEVICE; break;
		case DISPLAY:     strRet = android.os.Build.DISPLAY; break;
		case FINGERPRINT: strRet = android.os.Build.FINGERPRINT ; break;
		case HARDWARE:    strRet = android.os.Build.HARDWARE; break;
		case HOST:        strRet = android.os.Build.HOST; break;
		case ID:          strRet = android.os.Build.ID; break;
		case MANUFACTURER: strRet = android.os.Build.MANUFACTURER; break;
		case MODEL:       strRet = android.os.Build.MODEL; break;
		case PRODUCT:     strRet = android.os.Build.PRODUCT; break;
		case TYPE:        strRet = android.os.Build.TYPE; break;
		case USER:        strRet = android.os.Build.USER; break;
		case VERSION:     strRet = android.os.Build.VERSION.RELEASE; break;
		default: strRet = "";
		}

		return strRet;
	} 
		
	public static boolean IS_DEV_SNT_IM_SN7(){
	  // The match is exact and case-sensitive against Build.MODEL, so any suffix or case
	  // difference in the model string makes this false.
	  if (android.os.Build.MODEL.equals("IM-SN7")){
	    return true;
	  }
	  
	  return false;	  
	}

	public static boolean IS_DEV_ASUS_K00Z(){
	  // Both the model and the manufacturer string must match exactly; the model alone is not
	  // enough.
	  if (android.os.Build.MODEL.equals("K00Z") && android.os.Build.MANUFACTURER.equals("asus")){
	    return true;
	  }
	  
	  return false;	  
	}

	public static boolean IS_DEV_GALTAB(){
	  if (android.os.Build.MODEL.equals("SHW-M380S")){
	    return true;
	  }
	  
	  return false;	  
	}

	public static boolean IS_DEV_ALONG27(){
	  if (android.os.Build.MODEL.equals("along27_tb_c_mlc_kk")){
	    return true;
	  }
	  
	  return false;	  
	}

	public static boolean IS_DEV_RX_A760(){
	  if (android.os.Build.MODEL.equals("RX-A760")){
	    return true;
	  }
	  
	  return false;	  
	}
	
	/**
	 * The separator is not added here: callers put the "|" into the title, e.g. MakeInfo("|MODEL",
	 * "X") gives "|MODEL=X". A null strInfo is concatenated as the text "null".
	 */
	public static String MakeInfo(String strTitle, String strInfo)
	{

		return strTitle + "=" + strInfo;
	}
	
	/**
	 * Also receives int values, such as the telephony state codes, because int widens to long;
	 * they are written as plain decimal numbers.
	 */
	public static String MakeInfo(String strTitle, long Info)
	{
		return strTitle + "=" +Info;
	}	
	
	public static String MakeInfo(String strTitle, boolean Info)
	{
		return strTitle + "=" +Info;
	}	
	
	/**
	 * Only the first entry has no leading pipe, giving a string such as
	 * "BOARD=a|BRAND=b|...|BOOTLOADER=z". Entries appear in the call order below.
	 */
	public static String GetDeviceInfo()
	{
		String strDeviceInfo = "";

		strDeviceInfo += MakeInfo("BOARD",android.os.Build.BOARD);
		strDeviceInfo += MakeInfo("|BRAND",android.os.Build.BRAND);
		strDeviceInfo += MakeInfo("|MANUFACTURER",android.os.Build.MANUFACTURER);
		strDeviceInfo += MakeInfo("|MODEL",android.os.Build.MODEL);
		strDeviceInfo += MakeInfo("|VERSION",android.os.Build.VERSION.RELEASE);
		strDeviceInfo += MakeInfo("|DEVICE",android.os.Build.DEVICE);
		strDeviceInfo += MakeInfo("|DISPLAY",android.os.Build.DISPLAY);
		strDeviceInfo += MakeInfo("|HARDWARE",android.os.Build.HARDWARE);
		strDeviceInfo += MakeInfo("|CPU_ABI",android.os.Build.CPU_ABI);
		strDeviceInfo += MakeInfo("|CPU_ABI2",android.os.Build.CPU_ABI2);
		strDeviceInfo += MakeInfo("|BOOTLOADER",android.os.Build.BOOTLOADER);

		return strDeviceInfo;
	}
	
	/**
	 * Needs a Context for the telephony, Wi-Fi and settings lookups. The int-valued entries (call
	 * state, network type, phone type, data state) are emitted as numeric codes, not names.
	 */
	public static String GetDeviceTeleInfo(Context context)
	{
	  String strDeviceTeleInfo = "";
	  
	  String Service = Context.TELEPHONY_SERVICE;
	  TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Service);
	  strDeviceTeleInfo += MakeInfo("CallState", mTelephonyManager.getCallState());
	  strDeviceTeleInfo += MakeInfo("|DeviceId", mTelephonyManager.getDeviceId());
	  strDeviceTeleInfo += MakeInfo("|SubscriberId", mTelephonyManager.getSubscriberId());
	  strDeviceTeleInfo += MakeInfo("|DeviceSoftwareVersion", mTelephonyManager.getDeviceSoftwareVersion());
	  strDeviceTeleInfo += MakeInfo("|Line1Number", mTelephonyManager.getLine1Number());
	  strDeviceTeleInfo += MakeInfo("|NetworkCountryIso", mTelephonyManager.getNetworkCountryIso());
	  strDeviceTeleInfo += MakeInfo("|NetworkType", mTelephonyManager.getNetworkType());
	  strDeviceTeleInfo += MakeInfo("|PhoneType", mTelephonyManager.getPhoneType());
	  strDeviceTeleInfo += MakeInfo("|SimCountryIso", mTelephonyManager.getSimCountryIso());
	  strDeviceTeleInfo += MakeInfo("|DataActivity", mTelephonyManager.getDataState());
	  
	  
	  // The MAC address is taken from the current Wi-Fi connection info.
	  WifiManager mng = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	  WifiInfo mWifi = mng.getConnectionInfo();
	  String macAddress = mWifi.getMacAddress();
	  
	  strDeviceTeleInfo += MakeInfo("|MacAddress", macAddress);
	  
	  // ANDROID_ID is read from the secure settings through the context's content resolver.
	  String androidId = Settings.Secure.getString(context.getContentResolver(),
	            Settings.Secure.ANDROID_ID);

	  strDeviceTeleInfo += MakeInfo("ANDROID_ID", androidId);
	  
	  return strDeviceTeleInfo;
	}
}
