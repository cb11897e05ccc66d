/*
 * Serves as the base for one map scene shown inside a MapBase activity: it keeps the activity, the
 * application and its own root view. Every input and timer hook defaults to doing nothing or
 * returning false, and onActive shows or hides the scene's root view through the activity.
 */
package com.zalviza.eznavimobile.map;

import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zalviza.eznavimobile.EzNaviApplication;

public abstract class MapScene implements Map3DView.OnLongPressListener{

	MapBase mMap;
	EzNaviApplication m_app;
	View mMyView;
	ComponentName mParent;

	public MapScene(MapBase map, EzNaviApplication app) {
		mMap = null;
		m_app = null;
		mParent = null;
		mMap = map;
		m_app = app;
	}

	public abstract boolean SetIntent(Intent intent);
	public abstract void onClickBack();
	public abstract void onBackPressed();

	public void SetBtnText(int id, int res, int res_dimen) {
		// Does nothing when there is no activity or the id has no button in its layout.
		if(mMap != null) {
			Button btn = (Button) mMap.findViewById(id);
			if(btn != null) {
				m_app.EzSetTextRes(btn, res, res_dimen);
			}
		}
	}

	public abstract void onRestore();
	public abstract void OnResum();
	public abstract void OnPause();

	public void onRefresh() {};
	public boolean onTimer() {

		return false;
	};

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	public boolean onClick(View v) {
		return false;
	};

	@Override
	public boolean OnLongPress(MotionEvent e) {

		return false;
	}

	public void onActive(boolean isActive, ComponentName parent) {
		if(mMap != null) {
			// The parent is recorded only on activation; deactivation hides the view as INVISIBLE
			// and keeps the last parent.
			if(isActive) {
				mMap.ShowLayout(mMyView);
				mParent = parent;
			}
			else{
				mMap.HideLayout(mMyView);  
			}
		}
	}

	public void OnClick2D(int is2d3d) {};
	public void OnClickNorthUp(int isNorth) {};

	public void onWindowFocusChanged(boolean hasfocus) {};
}
