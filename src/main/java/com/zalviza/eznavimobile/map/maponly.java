/*
 * Activity showing only the 3D map: it prepares the data path, sets the native time interval
 * status to 100, then creates the view and renderer and starts rendering after setContentView.
 */
package com.zalviza.eznavimobile.map;

import android.app.Activity;
import android.os.Bundle;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;

public class maponly extends Activity{
	String FolderName = "eznavi_mobile_data";
	Map3DView mGLView = null;
	Map3DRanderer mRander = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		EzNaviApplication.InitDataPath(this);
		
		
		NativeCall.SetStatus(NativeCall.JSETTYPE_TIMEINTERVAL, 100, null);
		
		mGLView = new Map3DView(this);
		mRander = new Map3DRanderer(this);
		
		super.onCreate(savedInstanceState);
		
		setContentView(mGLView);
		
		mGLView.start(mRander);
	}
}
