/*
 * Shows one map point handed in through an Intent and labels it with its road name. SetIntent
 * reads the point, sends a view-map event and fills in a missing name. onActive locks the map to
 * 2D north-up, and onRestore builds the view and binds the road-name label. Back closes the map
 * only when mParent and mMap are both non-null.
 */
package com.zalviza.eznavimobile.map;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.data.JMapPointInfo;

public class MapScene_ViewMap extends MapScene {

	JMapPointInfo info;
	TextView txt_road_name = null;
	MapBase mMap = null;
	
	public MapScene_ViewMap(Map parent, EzNaviApplication app) {
		super(parent, app);
	}

	public MapScene_ViewMap(MapBase parentMapBase, EzNaviApplication app){
		super(null, app);
		mMap = parentMapBase;
	}

	@Override
	public void onBackPressed() {
		if( mParent != null ){
			if( mMap != null ){
				mMap.fix2d(false);
				mMap.finish();
			}
		}
	}

	@Override
	public void onClickBack() {
		onBackPressed();
	}


	@Override
	public void onActive(boolean isActive, ComponentName parent) {
		super.onActive(isActive, parent);
		if(!isActive)
			return;
		mMap.fix2d(true);
		m_app.setNorthUp(1, mMap.btn_northHeadUp, false);
	}

	@Override
	public void OnResum() {}
	
	@Override
	public void OnPause() {}
	
	@Override
	public void onRestore() {
		InitLayout();
	}
	
	void InitLayout(){
		mMap.addView_Default();
		mMyView = mMap.addView_ViewMap();
		
		InitRoadName(mMyView);
		UpdateRoadname();
	}
	
	@Override
	public boolean SetIntent( Intent intent ){
		
		// The "MapInfo" extra must hold a JMapPointInfo parcelable.
		info = (JMapPointInfo)(intent.getParcelableExtra("MapInfo"));
		
		// Without a MapBase the event goes through the static native call; otherwise it goes
		// through the map.
		if( mMap == null )
			NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_VIEWMAP_POINT, info.m_pt, null);
		else
			mMap.pushEvent1(NativeCall.JEVENT_MAPEVENT_VIEWMAP_POINT, info.m_pt, null);

		// A missing name is looked up from the point so the label has text to show.
		if( info.m_name == null ){
			info.m_name = Functions.GetRoadName(info.m_pt);
		}
		
		UpdateRoadname();
		
		return true;
	}

	@Override
	public boolean onTimer() {
		boolean result = true;

		// With a map, the zoom scale is refreshed only when CheckSpeedInfo returns true; otherwise
		// the base timer's result is returned.
		if (mMap != null) {

			if (mMap.CheckSpeedInfo())
				mMap.UpdateZoomScale();

		} else {
			if (mMap != null && mMap.CheckSpeedInfo())
				mMap.UpdateZoomScale();
			else
				result = super.onTimer();
		}
		
		return result;
	}


	public void InitRoadName(View parent){
		txt_road_name = (TextView)parent.findViewById(R.id.txt_roadname);
	}
	
	public void UpdateRoadname(){
		// Before InitLayout binds the label this does nothing, so InitLayout calls it again.
		if( txt_road_name != null && txt_road_name.getVisibility() == View.VISIBLE && info != null && info.m_name != null && info.m_name.length() > 0 ){
			m_app.EzSetText(txt_road_name, info.m_name, R.dimen.EZ_TEXT_24PT);
		}
	}	
}
