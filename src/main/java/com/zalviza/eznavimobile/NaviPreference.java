/*
 * Keeps navigation settings and licence fields in the application's default SharedPreferences
 * behind static getters and setters, and mirrors each value in a static field. newPref must run
 * first. Getters read the store once and then serve the field. Setters write the field and then
 * commit the store synchronously. A per-field sentinel (null, -1, -2 or any non-positive value)
 * marks a field as not yet loaded, so a stored value equal to its sentinel is read again on every
 * call. Some methods fall back when the store is missing, but many use mPref directly and need
 * newPref to have run.
 */
package com.zalviza.eznavimobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NaviPreference {

	/**
	 * Shared store for every method; null until newPref runs, and never replaced afterwards.
	 */
	private static SharedPreferences mPref = null;

	/**
	 * Cached strings; null means not yet read, and an empty string read from the store still
	 * counts as loaded.
	 */
	private static String value_DataPath;
	private static String value_CountryName;
	private static String value_Currency;
	
	/**
	 * -1 only marks the angle mode as not loaded; GetMapVAngleMode falls back to 1, not to this
	 * value.
	 */
	private static final int default_vertical_anglemode = -1;
	private static int value_vertical_anglemode = default_vertical_anglemode;
	
	/**
	 * -2 is the not-loaded marker because -1 is a real stored orientation, written by
	 * SetDefaultSettings, and must stay cacheable.
	 */
	private static final int default_screen_orientation = -2;
	private static int value_screen_orientation = default_screen_orientation;
	
	/**
	 * Not final: SetDedefaultLang replaces it, and it only matters when no language is stored yet.
	 */
	private static String default_language = "eng";
	private static String value_cur_lang = null;
	
	private static final long default_first_run_date = -1;
	/**
	 * GetFirstRunDate treats any value of zero or below as not loaded, not only this -1.
	 */
	private static long value_first_run_date = default_first_run_date;
	
	private static final long default_billing_state = -1;
	/**
	 * Same rule as the first-run date: cached only once positive.
	 */
	private static long value_billing_state = default_billing_state;
	
	private static String value_licence_userid = null;
	
	private static String value_licence_note = null;
	
	private static final int default_period_day = -1;
	private static int value_period_day = default_period_day;
	
	private static final long default_expire_date = -1;
	private static long value_expire_date = default_expire_date;

	private static final float default_mapcolor_ver = -1;
	private static float value_mapcolor_ver = default_mapcolor_ver;
	
	/**
	 * Keys under which values are saved; renaming one leaves data saved under the old name
	 * unreachable.
	 */
	private static String key_DateaPath = "eznavidatapath";
	private static String key_CountryName = "eznavicountryname";
	private static String key_Currency = "eznavicurrency";
	private static String key_vAngleMode = "eznavi_mapvanglemode";
	private static String key_popup_next_guidance = "IS_POPUP_NEXT_GUIDANCE";
	private static String key_screen_orientation = "SCREEN_ORIENTATION";
	private static String key_Language = "LANGUAGE";
	private static String key_first_run_date = "FIRST_RUN";
	private static String key_billing_state = "billeingstate";
	private static String key_licence_userid = "licenceuserid";
	private static String key_licence_note = "licencenote";
	private static String key_period_day = "licenceperiodday";
	private static String key_expire_date = "licenceexpiredate";
	private static String key_mapcolor = "map color version";
	private static String key_mapfont = "map font name";
	
	/**
	 * Only the first call binds the store; contexts passed later are ignored.
	 */
	public static void newPref(Context c)
	{
		if( mPref == null )
			mPref = PreferenceManager.getDefaultSharedPreferences(c);
	}
	
	public static boolean isStarted()
	{
		if( mPref == null )
			EzNaviApplication.LOGE("mPref == null");
		return mPref != null;
	}
	
	/**
	 * Returns null before newPref without caching; otherwise reads once, and a missing entry
	 * yields an empty string that is cached like any other value.
	 */
	public static String GetDataPath()
	{
		if( value_DataPath != null )
			return value_DataPath;
		if( mPref == null )
			return null;
		value_DataPath = mPref.getString(key_DateaPath, "");
		return value_DataPath;
	}
	
	public static String GetCountryName()
	{
		if( value_CountryName != null )
			return value_CountryName;
		if( mPref == null )
			return null;
		value_CountryName = mPref.getString(key_CountryName, "");
		return value_CountryName;
	}
	
	public static String GetCurrencyName()
	{
		if( value_Currency != null )
			return value_Currency;
		if( mPref == null )
			return null;
		value_Currency = mPref.getString(key_Currency, "");
		return value_Currency;
	}
	
	/**
	 * The field is set before the null check, so before newPref the path is visible to GetDataPath
	 * in this process but is not persisted.
	 */
	public static void SetDataPath(String datapath)
	{
		value_DataPath = datapath;
		if( mPref == null )
			return;
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putString(key_DateaPath, value_DataPath);
		mPrefEditor.commit();
	}

	public static void SetCountry(String countryname)
	{
		value_CountryName = countryname;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putString(key_CountryName, value_CountryName);
		mPrefEditor.commit();
	}
	
	public static void SetCurrency(String CurrencyName)
	{
		value_Currency = CurrencyName;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putString(key_Currency, value_Currency);
		mPrefEditor.commit();
	}

	public static void SetMapVAngleMode(int vanglemode)
	{
		value_vertical_anglemode = vanglemode;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putInt(key_vAngleMode, value_vertical_anglemode);
		mPrefEditor.commit();
	}
	/**
	 * Example: a stored 0 is cached and returned from then on; a stored -1 matches the marker and
	 * is re-read each call. Before newPref it returns 1 without caching.
	 */
	public static int GetMapVAngleMode()
	{
		if( value_vertical_anglemode != default_vertical_anglemode)
			return value_vertical_anglemode;

		if( mPref == null )
			return 1;
		value_vertical_anglemode = mPref.getInt(key_vAngleMode, 1);
		return value_vertical_anglemode;
	}
	
	/**
	 * Not cached: each call reads the store, defaulting to true from the field below.
	 */
	public static boolean GetPopupNextGuidance()
	{
		if( mPref == null )
			return false;
		return mPref.getBoolean(key_popup_next_guidance, value_is_popup_next_guiddance);
	}
	private static final boolean default_is_popup_next_guiddance = true;
	private static boolean value_is_popup_next_guiddance = default_is_popup_next_guiddance;
	/**
	 * Writes the store only, since this value has no cache; before newPref nothing is saved.
	 */
	public static void SetPopupNextGuidance(boolean value)
	{
		if( mPref == null )
			return;
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putBoolean(key_popup_next_guidance, value);
		mPrefEditor.commit();
	}

	

	public static void SetScreenOrientation(int orientation)
	{
		value_screen_orientation = orientation;
		if( mPref == null )
			return;
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putInt(key_screen_orientation, value_screen_orientation);
		mPrefEditor.commit();
	}
	/**
	 * Returns -1 before newPref without caching; a stored -1 is cached because the marker is -2.
	 */
	public static int GetScreenOrientation()
	{
		if( value_screen_orientation != default_screen_orientation )
			return value_screen_orientation;
		if( mPref == null )
			return -1;	//	default SCREEN_ORIENTATION_UNSPECIFIED
		value_screen_orientation = mPref.getInt(key_screen_orientation, -1);	//	default SCREEN_ORIENTATION_UNSPECIFIED
		return value_screen_orientation;
	}
	
	/**
	 * Resets only the popup flag and the orientation; before newPref only the orientation cache
	 * changes.
	 */
	public static void SetDefaultSettings()
	{
		SetPopupNextGuidance(true);
		SetScreenOrientation(-1);	//	default SCREEN_ORIENTATION_UNSPECIFIED
	}
	
	public static void SetLanguage(String lang)
	{
		value_cur_lang = lang;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putString(key_Language, value_cur_lang);
		mPrefEditor.commit();
	}
	public static void SetDedefaultLang(String lang)
	{
		default_language = lang;
	}
	/**
	 * An empty cached string is treated as unset, so an empty stored language is read again on
	 * every call.
	 */
	public static String GetLanuage()
	{
		if( value_cur_lang != null && value_cur_lang.length() > 0 )
			return value_cur_lang;
		
		value_cur_lang = mPref.getString(key_Language, default_language);
		return value_cur_lang;
	}

	public static void SetFirstRunDate(long millisecond)
	{
		value_first_run_date = millisecond;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putLong(key_first_run_date, value_first_run_date);
		mPrefEditor.commit();
		
		EzNaviApplication.LOGD("SetFirstRunDate = " + value_first_run_date);
	}
	
	/**
	 * Example: a stored 0 or a missing entry (-1) is returned but re-read next time; only a
	 * positive time is cached.
	 */
	public static long GetFirstRunDate()
	{
		if( value_first_run_date > 0 )
			return value_first_run_date;
		
		value_first_run_date = mPref.getLong(key_first_run_date, default_first_run_date);
		EzNaviApplication.LOGD("GetFirstRunDate : " + value_first_run_date);
		return value_first_run_date;
	}

	public static void SetBillingState(long billingstate)
	{
		value_billing_state = billingstate;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putLong(key_billing_state, value_billing_state);
		mPrefEditor.commit();
	}

	public static long GetBillingState()
	{
		if( value_billing_state > 0 )
			return value_billing_state;
		
		value_billing_state = mPref.getLong(key_billing_state, default_billing_state);
		return value_billing_state;
	}
	
	
	public static void SetUserID(String userid)
	{
		EzNaviApplication.LOGD("SetUserID : " + userid);
		value_licence_userid = userid;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putString(key_licence_userid, value_licence_userid);
		mPrefEditor.commit();
	}

	/**
	 * A missing user id reads as null and leaves the cache unset, so the store is queried each
	 * call until a non-null id is set.
	 */
	public static String GetUserID()
	{
		if( value_licence_userid != null )
			return value_licence_userid;
		
		value_licence_userid = mPref.getString(key_licence_userid, null);
		return value_licence_userid;
	}

	public static void SetBillingNote(String note)
	{
		EzNaviApplication.LOGD("SetBillingNote : " + note);
		value_licence_note = note;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putString(key_licence_note, value_licence_note);
		mPrefEditor.commit();
	}

	public static String GetBillingNote()
	{
		if( value_licence_note != null )
			return value_licence_note;
		
		value_licence_note = mPref.getString(key_licence_note, null);
		return value_licence_note;
	}
	
	public static void SetPreriodDay(int day)
	{
		value_period_day = day;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putInt(key_period_day, value_period_day);
		mPrefEditor.commit();
	}

	/**
	 * A stored -1, or no entry, is re-read each call since it equals the marker.
	 */
	public static int GetPeriodDay()
	{
		if( value_period_day != default_period_day )
			return value_period_day;
		
		value_period_day = mPref.getInt(key_period_day, default_period_day);
		return value_period_day;
	}

	public static void SetExpireDate(long expiredate)
	{
		value_expire_date = expiredate;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putLong(key_expire_date, value_expire_date);
		mPrefEditor.commit();
	}

	public static long GetExpireDate()
	{
		if( value_expire_date != default_expire_date )
			return value_expire_date;
		
		value_expire_date = mPref.getLong(key_expire_date, default_expire_date);
		return value_expire_date;
	}
	
	public static void SetMapColorVer(float value)
	{
		value_mapcolor_ver = value;
		
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putFloat(key_mapcolor, value_mapcolor_ver);
		mPrefEditor.commit();
	}
	
	/**
	 * Reads the store only while the field still holds -1, so a stored -1 keeps being re-read.
	 */
	public static float GetMapColorVer()
	{
		if( value_mapcolor_ver == default_mapcolor_ver )
			value_mapcolor_ver = mPref.getFloat(key_mapcolor, default_mapcolor_ver);
		return value_mapcolor_ver;
	}
	/**
	 * Uncached: each call reads the store and returns an empty string when no font is saved;
	 * SetMapFontName below likewise writes only the store.
	 */
	public static String GetMapFontName()
	{
		return mPref.getString(key_mapfont, "");
	}
	public static void SetMapFontName(String fontname)
	{
		SharedPreferences.Editor mPrefEditor = mPref.edit();
		mPrefEditor.putString(key_mapfont, fontname);
		mPrefEditor.commit();
	}

}
