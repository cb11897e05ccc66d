/*
 * Map scene used with no active guidance: it lays out the plain map view and, on each timer tick,
 * refreshes road name, speed image, zoom scale and safety info. InitLayout ends with an immediate
 * onTimer call, and onRestore only rebuilds the layout. Taps and the back key follow the same
 * rules as the guided scene: the first tap shows the popup, and back recenters before exiting.
 */
package com.zalviza.eznavimobile.map;

import android.content.ComponentName;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;

public class MapSceneGuide_None extends MapSceneGuide
{
	public MapSceneGuide_None(Map map, EzNaviApplication app)
	{
		super(map, app);
	}

	public boolean OnLongPress(MotionEvent e)
	{
		return mMap.ShowContextMenu_Action(e);
	}

	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		if(m_app.IsShowPopup() == true)
		{
			mMap.OnSelectmap(e);
		}
		else
		{
			m_app.SetShowPopup(true);
			mMap.UpdateCarCenterBtn();
			mMap.UpdateSideMenu();
		}
		return true;
	}

	public boolean onDoubleTap(MotionEvent e)
	{
		return false;
	}

	TextView txt_road_name;

	@Override
	public void InitLayout()
	{
		super.InitLayout();
		mMyView = mMap.addView_GuideNone();
		mMap.InitSideMenu();
		mMap.InitSpeedImgView();
		mMap.InitSafety();
		InitRoadName(mMyView);
		// One refresh runs right away, so road name, speed and safety appear before the first
		// timer tick.
		onTimer();
	}
	
	@Override
	public boolean onTimer()
	{
		super.onTimer();

		if(mMap.CheckCurRoadName() == true)
		{
			UpdateRoadName();
		}

		if(mMap.CheckSpeedInfo() == true)
		{
			mMap.UpdateSpeedImg();
			mMap.UpdateZoomScale();
		}
		
		mMap.ShowSafetyInfo(mMap.UpdateSafetyInfo());
		
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		if(m_app.IsShowPopup() == false && m_app.IsCarCenter() == true)
		{
			EzNaviApplication.ExitProgram(mMap);
		}
		else
		{
			mMap.DoGoCurrent();
		}
	}
	
	/**
	 * Returns false so that clicks are not consumed by this scene.
	 */
	@Override
	public boolean onClick(View v)
	{
		return false;
	}
	
	@Override
	public void onClickBack()
	{
		onBackPressed();
	}

	@Override
	public void OnResum()
	{
		mMap.ResumeTimer();
		mMap.DoGoCurrent();
	}
	
	@Override
	public void OnPause()
	{
	}

	@Override
	public void onRestore()
	{
		InitLayout();
	}

	@Override
	public void onActive(boolean isActive, ComponentName parent)
	{
		super.onActive(isActive, parent);
		// On activation it restores the 2D/3D mode, recenters on the car and shows the blackbox
		// layout with ChangeBlackboxSize(true), where the guided scene passes false.
		if(isActive == true)
		{
			mMap.Restore_2D3D();
			mMap.DoGoCurrent();
			mMap.ShowBlackboxLayout();
			mMap.ChangeBlackboxSize(true);
		}
	}

	public void InitRoadName(View parent)
	{
		txt_road_name = (TextView) parent.findViewById(R.id.txt_roadname);
	}

	/**
	 * Unlike the guided scene, this writes whatever GetCurrentRoadName returns, including null or
	 * empty text.
	 */
	public void UpdateRoadName()
	{
		if(txt_road_name != null && txt_road_name.getVisibility() == View.VISIBLE)
		{
			m_app.EzSetText(txt_road_name, m_app.GetCurrentRoadName(), R.dimen.EZ_TEXT_24PT);
		}
	}


}
