/*
 * Runs guidance: on every timer tick it recenters the car on a ready map and refreshes the
 * car-center controls, while back handling and lifecycle hooks are empty.
 */
package com.zalviza.eznavimobile.map;

import android.content.ComponentName;
import android.content.Intent;

import com.zalviza.eznavimobile.EzNaviApplication;

public abstract class MapSceneGuide extends MapScene {

	public MapSceneGuide(Map map, EzNaviApplication app) {
		super(map, app);
		
	}
	
	@Override
	public void onClickBack() {
		onBackPressed();
	}

	@Override
	public void onRestore() {
		;
	}
	
	public void InitLayout() {
		if(mMap != null) {
			mMap.addView_Default();
			mMap.addView_Default2();
		}
	}

	@Override
	public void OnResum() {
	}

	@Override
	public void OnPause() {
	}
	
	@Override
	public boolean SetIntent(Intent intent) {
		return false;
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onTimer() {
		if(mMap.m_isMapReady) {
			m_app.CheckCarToCenter();
		}
		
		mMap.UpdateCarCenterBtn();

		return true;
	}
	
	
	public void OnClick2D(int is3d) {
		// Only stores the 3D flag app-wide; no native switch is pushed here, and Restore_2D3D is
		// what pushes a stored value that differs from the native state.
		EzNaviApplication.setisMap3D(is3d);
	}

	@Override
	public void onActive(boolean isActive, ComponentName parent) {
		super.onActive(isActive, parent);
		// The speed layout is checked only on activation, after the base class has shown the view.
		if(mMap != null) {
			if(isActive)
				mMap.CheckSpeedLayout();
		}
	}
}
