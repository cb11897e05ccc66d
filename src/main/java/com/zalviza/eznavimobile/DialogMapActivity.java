/*
 * Abstract base for screens that host a 3D map view with zoom buttons and a zoom-scale label. A
 * subclass calls setContentView, which records the layout and runs InitBtnText, and then calls
 * Init3DMap with its map view id. Init3DMap starts the view with a single shared renderer and
 * wires up the zoom controls. Zoom clicks push native map events, and zoom clicks and flings both
 * refresh the controls through UpdateZoomInfo. On a configuration change, the stored layout id,
 * map id and double-tap listener are reused.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalviza.eznavimobile.data.JSpeedInfo;
import com.zalviza.eznavimobile.map.Map3DView;
import com.zalviza.eznavimobile.map.MapMoveRender;

public abstract class DialogMapActivity extends Activity implements Map3DView.OnFlingListener{

	public abstract void InitBtnText();
	public abstract void OnClick(View v);
	public abstract void onClickBottom(View v);

	
	protected MapMoveRender mRander = null;
	protected Map3DView mMapView =null;
	
	protected EzNaviApplication m_app = null;

	/**
	 * Saved so that onConfigurationChanged can inflate the same layout again.
	 */
	protected int m_layoutid;
	protected int m_mapview_id;
	
	/**
	 * Kept across re-initialisation, so a later Init3DMap(-1, null) still reattaches it.
	 */
	protected GestureDetector.OnDoubleTapListener mDoubleTapListener = null;

	Button btn_zoomin;
	Button btn_zoomout;
	
	TextView txt_zoomscale;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_app = (EzNaviApplication) getApplication();
	}

	@Override
	public void setContentView(int layoutResID) {
		m_layoutid = layoutResID;
		
		super.setContentView(layoutResID);		
		InitBtnText();		
	}
	
	/**
	 * The layout is inflated again before the map is reinitialised, because Init3DMap looks up
	 * views in the new hierarchy. Passing -1 and null reuses the stored id and listener.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setContentView(m_layoutid);		
		super.onConfigurationChanged(newConfig);
		Init3DMap(-1, null);
		InitBtnText();
	}

	
	public void OnClicKBack(final View v)
	{
		EzNaviApplication.LOGD("OnClicKBack");
		finish();
	}

	public void OnClicKMap(final View v)
	{
		EzNaviApplication.LOGD("OnClicKBack");
		Functions.GoMap(this);
	}
	
	public void Init3DMap(int mapviewid, GestureDetector.OnDoubleTapListener doubletaplistener)
	{
		// A value of -1 means "keep the previous map view id"; this is how onConfigurationChanged
		// reinitialises.
		if (mapviewid != -1)
		{
			m_mapview_id = mapviewid;
		}
		
		
		// The renderer is created once and reused when the view is re-inflated.
		if( mRander == null ) mRander = new MapMoveRender(this);

		mMapView = (Map3DView) findViewById(m_mapview_id);
		// If the current layout has no view with this id, the map is not started and the zoom
		// controls are not set up.
		if( mMapView != null ) {
			
			if (doubletaplistener != null)
			{
				mDoubleTapListener = doubletaplistener;
			}
			
			if (mDoubleTapListener != null)
			{
				mMapView.SetDoubleTapListener(mDoubleTapListener);
			}
			
			
	        mMapView.start(mRander);
	        
	        InitZoomCtrl();
		}		
	}

	void InitZoomCtrl()
	{
		if (mMapView != null)
		{
			mMapView.setOnFlingLitener(this);
		}
		
		// Any of these views may be missing from the layout; UpdateZoomInfo checks each one for
		// null.
		txt_zoomscale = (TextView) findViewById(R.id.txt_zoomscale);
		btn_zoomin = (Button) findViewById(R.id.btn_zoomin);
		btn_zoomout = (Button) findViewById(R.id.btn_zoomout);

		UpdateZoomInfo();
	}
	
	public void OnClickZoomIn(final View v)
	{
		// map zoom-in event
		NativeCall.pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMIN, 0, 0, null);
		
		UpdateZoomInfo();
	}

	
	public void OnClickZoomOut(final View v)
	{
		// map zoom-out event
		NativeCall.pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMOUT, 0, 0, null);
		UpdateZoomInfo();
	}

	public void SetBtnText(int id, String text)
	{		
		Button btn = (Button) findViewById(id);
		if (btn != null)
		{
			m_app.EzSetText(btn, text);
		}
	}

	/**
	 * Same lookup as the String overload, but the text comes from a string resource id; a missing
	 * button is silently skipped.
	 */
	public void SetBtnText(int id, int text)
	{		
		Button btn = (Button) findViewById(id);
		if (btn != null)
		{
			m_app.EzSetTextRes(btn, text);
		}
	}
	
	/**
	 * Fills a new JSpeedInfo from the native side and caches it in the application. It then
	 * formats the zoom scale with no decimals and sets the button enabled states from the zoom
	 * level.
	 */
	public void UpdateZoomInfo() 
	{
		JSpeedInfo info = new JSpeedInfo();
		// query speed info status from native side
		NativeCall.CheckStatus(NativeCall.CHECK_TYPE_CURRENT_SPEED, info);
		m_app.SetCurSpeedInfo(info);
		
		if (txt_zoomscale != null)
		{
			m_app.EzSetText(txt_zoomscale, Functions.GetString_DistNUnit(this, info.getZoomScale(), "%.0f"));
		}
		
		if (btn_zoomin != null && btn_zoomout != null)
		{
			// For example, level 0 disables zoom-in only, level 11 disables zoom-out only, and
			// level 5 enables both. Both buttons must exist for either to change.
			if (info.getZoomLevel() <= 0)
			{
				btn_zoomin.setEnabled(false);
				btn_zoomout.setEnabled(true);
			}
			else if (info.getZoomLevel() > 10)
			{
				btn_zoomout.setEnabled(false);
				btn_zoomin.setEnabled(true);
			}
			else
			{
				btn_zoomout.setEnabled(true);
				btn_zoomin.setEnabled(true);
			}
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		EzNaviApplication.LOGD("onFling : Map");
		UpdateZoomInfo();
		// Returning true marks the fling as handled after the zoom display is refreshed.
		return true;
	}

}
