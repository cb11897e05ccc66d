/*
 * Abstract base activity that keeps the screen on, applies the screen rotation chosen through
 * NativeCall, and refreshes its view through EzUpdateScreen on resume or on a configuration
 * change. Subclasses supply intent parsing and screen building, and must still implement onClick,
 * where OnClick can handle the shared back and go-to-map buttons.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

public abstract class ViewActivity extends Activity implements View.OnClickListener {

	private int m_currScreenOrientation;
	protected EzNaviApplication m_app;

	private long m_createTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		m_createTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Seeds the tracked orientation from the current request until onResume replaces it.
		m_currScreenOrientation = getRequestedOrientation();

		m_app = (EzNaviApplication)getApplication();

		EzGetIntentData();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		this.SetScreenOrientation();
		
		// While the display is still in the wrong orientation the refresh is skipped here;
		// onConfigurationChanged runs EzUpdateScreen when the rotation is delivered to this
		// activity.
		if (!this.DidLoadScreenRotate())
		{
			EzUpdateScreen();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		m_app.resetCurLoc();

		EzUpdateScreen();
	}

	public void SetScreenOrientation()
	{
		char mode = NativeCall.GetUIControlScreenRotation();

		// Mode 1 forces landscape, 2 portrait; any other value leaves the orientation unspecified.
		if( '\1' == mode )
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			m_currScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		else if ( '\2' == mode )
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			m_currScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		else
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			m_currScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
	}

	public int GetCurrScreenOrientation()
	{
		return m_currScreenOrientation;
	}

	/**
	 * Returns true only for a fixed request the display does not match yet. Example: landscape
	 * requested at ROTATION_0 gives true, at ROTATION_90 false; ROTATION_180 and ROTATION_270
	 * never count as a match.
	 */
	@SuppressWarnings("deprecation")
	public boolean DidLoadScreenRotate()
	{
		Display dp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int deviceOrientation = dp.getOrientation();
		boolean ret = false;

		if( m_currScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED )
		{
			ret = false;
		}
		else if( ( deviceOrientation == Surface.ROTATION_0 && m_currScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) ||
			( deviceOrientation == Surface.ROTATION_90 && m_currScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) 	)
		{
			ret = false;
		}
		else
		{
			ret = true;
		}

		return ret;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.e("view", "===>>> onRestoreInstanceState");
		Functions.GoMap(this);
		super.onRestoreInstanceState(savedInstanceState);
	}

	public abstract void EzGetIntentData();
	public abstract void EzUpdateScreen();
	public abstract void EzSetBottomBar();
	public abstract void EzSetTopBar();

	/**
	 * Example: created at t, a click at t+300 ms returns false and one at t+500 ms returns true,
	 * because the test is strictly greater.
	 */
	public boolean onClickableTime() {
		long currentTime = System.currentTimeMillis();
		if (m_createTime + 500 > currentTime) {
			return false;
		}
		return true;
	}

	/**
	 * Returns false for other ids so the caller can handle them; back reports RESULT_OK before
	 * finishing.
	 */
	public boolean OnClick(int id) {
		if (id == R.id.button_back) {
			setResult(Activity.RESULT_OK);
			OnClickBack();
		} else if (id == R.id.button_gotomap) {
			OnClickGoMap();
		} else {
			return false;
		}
		return true;
	}

	public void OnClickBack() {
		finish();
	}

	public void OnClickGoMap() {
		Functions.GoMap(this);
	}
}
