/*
 * Computes a route on a worker thread while a supplied progress dialog is shown, then reports back
 * on the thread that built the object. Callers set the route info and optional scene before start.
 * run flags routing as active around RequestRoutePlan, dismisses the dialog, and posts a Runnable
 * that refreshes the scene on success or shows a failure message.
 */
package com.zalviza.eznavimobile.map;

import android.app.ProgressDialog;
import android.os.Handler;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;

public class RoutePlanProgressDialog extends Thread {
	private MapBase mMap = null;
	private ProgressDialog dialog = null;
	private MapScene_Routeinfo.RPInfo mRPInfo = null;
	MapScene mScene = null;
	Handler mHandle;
	
	private int isRPResult;
		
	public RoutePlanProgressDialog(ProgressDialog dlg, MapBase map) {
		dialog = dlg;
		mMap = map;
		// Bound to the constructing thread's looper, so the posted result handling runs there and
		// not on this worker.
		mHandle = new Handler();
	}

	public void setRPInfo(MapScene_Routeinfo.RPInfo rpinfo) {
		mRPInfo = rpinfo;
	}
	public void setMapScene(MapScene scene) {
		mScene = scene;
	}
	 
	@Override
	public void run() {
		super.run();
		
		try {
		EzNaviApplication.SetisRoutePlan(true);
			
		RequestRoutePlan();
		EzNaviApplication.SetisRoutePlan(false);
		}
		catch(Exception e)
		{
		}
		finally
		{
			EzNaviApplication.SetisRoutePlan(false);
		}
		
		dialog.dismiss();
		
		mHandle.post(new Runnable() {
			@Override
			public void run() {
				
				// Non-empty time or cost text counts as success; otherwise the failure message
				// gets isRPResult.
				if (mRPInfo != null && mRPInfo.result != null && ((mRPInfo.result.m_szCost.length() > 0) || (mRPInfo.result.m_szTime.length() > 0)|| (mRPInfo.result.m_szCost.length() > 0))) {
					if(mScene!=null)
					mScene.onRefresh();
				}
				else if(mMap!=null)
					Functions.showRoutePlanFailError(mMap, isRPResult);
			}
		});
	}
	
	public boolean RequestRoutePlan() {
		if(mRPInfo==null)
			return false;

		int IS_EXIST_ROUTE=0;

		IS_EXIST_ROUTE=NativeCall.CheckStatus1(NativeCall.CHECK_TYPE_IS_EXIST_ROUTE, mRPInfo.m_nMethod, 0);

		// an existing route is reused when a result is already stored
		if(IS_EXIST_ROUTE!=0)
		{
			NativeCall.pushEvent(NativeCall.JEVENT_DRAW_ROUTE,mRPInfo.m_nMethodidx, 0, null);
			if(mRPInfo.result!=null)
				return true;
		}

		isRPResult=0;

		isRPResult=NativeCall.RoutePlan(false, mRPInfo.m_nMethod);

		// String.trim drops every char up to U+0020, so the unused NUL slots of these 256-char
		// buffers are removed.
		char[] szDist = new char[256];
		char[] szTime = new char[256];
		char[] Cost = new char[256];
		NativeCall.RequestRoutePlan(mRPInfo.m_nMethod, szDist, szTime, Cost);


		mRPInfo.result = Functions.CreateRPResultInfo();
		mRPInfo.result.m_szDist = String.valueOf(szDist).trim();
		mRPInfo.result.m_szTime = String.valueOf(szTime).trim();
		mRPInfo.result.m_szCost = String.valueOf(Cost).trim();
		mRPInfo.result.method = mRPInfo.m_nMethod;

		return true;
	}
}
