/*
 * Map scene shown while route guidance runs: it builds the guidance layout, handles taps and the
 * back key, and on each timer tick refreshes remaining distance and time, the progress bar, road
 * name, speed, zoom and safety info. The plain onTimer() forwards to onTimer(false), while
 * onRestore rebuilds the layout and then calls onTimer(true) to force a full guidance refresh. The
 * distance and time holders are created once and rebound to each new layout view. A set of camera
 * helpers configures a MediaRecorder on mCamera, with preview output taken from mPreviewCam.
 */
package com.zalviza.eznavimobile.map;

import android.content.ComponentName;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.blackbox.Core_Camera;
import com.zalviza.eznavimobile.data.JRGServiceInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MapSceneGuide_Guide extends MapSceneGuide
{
	/**
	 * Preview view whose surface holder becomes the recorder's preview display, so it must be set
	 * before prepareMediaRecorder runs.
	 */
	Core_Camera mPreviewCam;
	Camera mCamera;
	MediaRecorder mRecorder;
	
	public MapSceneGuide_Guide(Map map, EzNaviApplication app)
	{
		super(map, app);
	}

	/**
	 * Holders for the remaining-distance and remaining-or-arrival-time views; they are created on
	 * the first initGuideInfo and rebound to the new view afterwards, so they outlive layout
	 * rebuilds.
	 */
	MapBase.GuideInfo mGuideDist = null;
	MapBase.GuideInfo mGuideTime = null;
	ProgressBar pg_guide = null;
	TextView txt_road_name = null;
	
	Button btn_blackbox = null;
	Button btn_blackbox_normal_record = null;
	Button btn_blackbox_event_record = null;

	View DefaultGuide_View = null;

	@Override
	public void InitLayout()
	{
		super.InitLayout();
		// The default guide view is added and hidden at once; onActive(false) and onTimer in
		// MODE_NONE hide it again.
		DefaultGuide_View = mMap.addView_GuideDefault();
		mMap.GoneLayout(DefaultGuide_View);

		mMyView = mMap.addView_GuideGuide();

		mMap.InitSideMenu();
		mMap.InitSafety();

		mMap.initDefaultGuideInfo();

		// Must follow the assignment of mMyView, because the holders, progress bar and road-name
		// view are looked up inside that view.
		initGuideInfo(mMyView);
		InitRoadName(mMyView);
	}

	public boolean OnLongPress(MotionEvent e)
	{
		return mMap.ShowContextMenu_Action(e);
	}

	/**
	 * While the popup is hidden, the first tap only shows it and refreshes the car-center button
	 * and side menu; later taps go to map selection. The event is always consumed.
	 */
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

	@Override
	public void onActive(boolean isActive, ComponentName parent)
	{
		super.onActive(isActive, parent);
		// On activation everything is refreshed at once instead of waiting for the next timer
		// tick.
		if (isActive == true)
		{
			if(m_app.IsCarCenter() == true)
			{
				mMap.DoGoCurrent();
			}

			mMap.CheckRGInfo();
			mMap.UpdateGuide();
			UpdateGuideProgress();
			UpdateRemainGuideInfo();
			mMap.ShowBlackboxLayout();
			mMap.ChangeBlackboxSize(false);
		}
		else
		{
			mMap.GoneLayout(DefaultGuide_View);
		}
	}

	/**
	 * In MODE_NONE the guidance values refresh only when updaterginfo is true (onRestore passes
	 * true, the timer path passes false). In the other modes they refresh only when CheckRGInfo
	 * returns true. Road name, speed, zoom and safety checks run on every call, and the result is
	 * always true.
	 */
	public boolean onTimer(boolean updaterginfo)
	{
		super.onTimer();

		if(m_app.GetMapGuideMode() == EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE)
		{
			mMap.GoneLayout(DefaultGuide_View);
			if(updaterginfo == true)
			{
				mMap.CheckRGInfo();
				mMap.UpdateGuide();
				UpdateGuideProgress();
				UpdateRemainGuideInfo();
			}
		}
		else
		{
			if(mMap.CheckRGInfo())
			{
				mMap.UpdateGuide();
				UpdateGuideProgress();
				UpdateRemainGuideInfo();
			}
		}
		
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
	public boolean onTimer()
	{
		onTimer(false);
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		// Exits only when no popup is shown and the map is car-centered; otherwise back recenters
		// first, so a panned map returns to the car before the program can exit.
		if(m_app.IsShowPopup() == false && m_app.IsCarCenter() == true)
		{
			EzNaviApplication.ExitProgram(mMap);
		}
		else
		{
			mMap.DoGoCurrent();
		}
	}
	
	@Override
	public void onClickBack()
	{
		onBackPressed();
	}

	@Override
	public void OnResum()
	{
		m_app.restore2d3d(mMap.btn_2d3d);
		m_app.restoreNorthup(mMap.btn_northHeadUp);
		mMap.DoGoCurrent();
	}
	
	@Override
	public void OnPause()
	{
	}

	@Override
	public void onRestore()
	{
		// Rebuilds the layout, then forces a full guidance refresh, since the new views start
		// empty.
		InitLayout();
		onTimer(true);
	}


	public void initGuideInfo(View v)
	{
		if(mGuideDist == null)
		{
			mGuideDist = mMap.CreateGuideInfo(v, R.id.img_remain_dist, R.id.txt_remain_dist);
		}
		else
		{
			mGuideDist.Init(v, R.id.img_remain_dist, R.id.txt_remain_dist);
		}

		if(mGuideTime == null)
		{
			mGuideTime = mMap.CreateGuideInfo(v, R.id.img_remain_time, R.id.txt_remain_time);
		}
		else
		{
			mGuideTime.Init(v, R.id.img_remain_time, R.id.txt_remain_time);
		}

		pg_guide = (ProgressBar) v.findViewById(R.id.progress_guide);

	}

	public void InitRoadName(View parent)
	{
		txt_road_name = (TextView) parent.findViewById(R.id.txt_roadname);
	}

	/**
	 * The update is skipped when the view is hidden or the name is null or empty, so the previous
	 * text stays on screen.
	 */
	public void UpdateRoadName()
	{
		if(txt_road_name != null && txt_road_name.getVisibility() == View.VISIBLE)
		{
			String RoadName = m_app.GetCurrentRoadName();
			if (RoadName!=null)
			{
				if(RoadName.length() > 0)
				{
					m_app.EzSetText(txt_road_name, m_app.GetCurrentRoadName(), R.dimen.EZ_TEXT_24PT);
				}
			}
		}
	}

	
	/**
	 * Returns true only when a value was pushed to the bar. In MODE_NONE with a route, it passes
	 * 100 and 0. Otherwise it passes the total route distance and the remaining distance, and
	 * returns false if there is no route or any source is null.
	 */
	boolean UpdateGuideProgress()
	{
		boolean result = false;

		if(m_app.isExistRout() == true)
		{
			if(m_app.GetMapGuideMode() == EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE)
			{
				mMap._updateGuideProgress(pg_guide, 100, 0);
				result = true;
			}
			else
			{
				JRGServiceInfo rginfo = m_app.GetRGInfo();
			    if(rginfo != null && rginfo.m_RemainInfo != null && m_app.getTotalGuideInfo() != null)
			    {
					int total_dist = m_app.getTotalGuideInfo().getdist();
					int remain_dist = rginfo.m_RemainInfo.nDist;
					if(m_app.GetMapGuideMode() == EzNaviApplication.MAP_GUIDE_MODE.MODE_GUIDE || m_app.GetMapSimulMode() == EzNaviApplication.MAP_SIMUL_MODE.SIMUL_GUIDE)
					{
						mMap._updateGuideProgress(pg_guide, total_dist, remain_dist);
					}
					else
					{
						mMap._updateGuideProgress(pg_guide, total_dist, remain_dist);
					}
					result = true;
			    }
			}
		}
		
		return result;
	}

	/**
	 * Returns true whenever a route and remaining info exist, even if a holder or its text view is
	 * missing and nothing is drawn.
	 */
	public boolean UpdateRemainGuideInfo()
	{
		boolean result = false;
		if(m_app.isExistRout() == true)
		{
			JRGServiceInfo rginfo = m_app.GetRGInfo();
			if(rginfo != null && rginfo.m_RemainInfo != null)
			{
				if(mGuideDist != null && mGuideDist.mViewTxt != null)
				{
					// Stays "0" in REMAIN_DIST mode when nDist is negative and no total info
					// exists.
					String remaindist = "0";
					if(m_app.GetDisplayGuideInfoDist() == EzNaviApplication.MAP_GUIDE_INFO_DIST.REMAIN_DIST)
					{
						// A negative remaining distance falls back to the total route distance.
						if (rginfo.m_RemainInfo.nDist >= 0)
							remaindist = Functions.GetString_DistNUnit(mMap,(rginfo.m_RemainInfo.nDist), "%.1f");
						else if (m_app.getTotalGuideInfo() != null)
							remaindist = Functions.GetString_DistNUnit(mMap, m_app.getTotalGuideInfo().getdist(), "%.1f");
					}
					else
					{
						// Any other display setting shows the total route distance.
						EzNaviApplication.GuideInfo ginfo = m_app.getTotalGuideInfo();
						if(ginfo != null)
						{
							remaindist = Functions.GetString_DistNUnit(mMap, ginfo.getdist(), "%.1f");
						}
					}
					// Longer text gets a smaller font: under 6 characters uses 30pt, 6 to 9 uses
					// 28pt, 10 or more uses 26pt. For example, a 7-character string gets 28pt.
					int font_dim;
					if(remaindist.length() < 6)
					{
						font_dim = R.dimen.EZ_TEXT_30PT;
					}
					else if(remaindist.length() < 10)
					{
						font_dim = R.dimen.EZ_TEXT_28PT;
					}
					else
					{
						font_dim = R.dimen.EZ_TEXT_26PT;
					}

					m_app.EzSetText(mGuideDist.mViewTxt, remaindist, font_dim);
					mGuideDist.mViewTxt.setTextScaleX((float) 1.2);

					if(mGuideDist.mViewImg != null)
					{
						if(m_app.GetDisplayGuideInfoDist() == EzNaviApplication.MAP_GUIDE_INFO_DIST.REMAIN_DIST)
						{
							mGuideDist.mViewImg.setImageResource(R.drawable.map_remaindistance_icon);
						}
						else
						{
							mGuideDist.mViewImg.setImageResource(R.drawable.map_remaindistance_icon);
						}
					}
				}
				if(mGuideTime != null && mGuideTime.mViewTxt != null)
				{
					if(m_app.GetDisplayGuideInfoTime() == EzNaviApplication.MAP_GUIDE_INFO_TIME.REMAIN_TIME)
					{
						m_app.EzSetText( mGuideTime.mViewTxt , Functions.GetString_TimeRemain(rginfo.m_RemainInfo.nTime), R.dimen.EZ_TEXT_30PT);
					}
					else
					{
						// nTime is treated as seconds and scaled to milliseconds; for example,
						// nTime 600 gives an arrival ten minutes from now, formatted with the
						// "kk:mm" pattern.
						long arrive_time = System.currentTimeMillis()+rginfo.m_RemainInfo.nTime*1000;
						m_app.EzSetText( mGuideTime.mViewTxt , 
										Functions.GetString_TimeWidthFormat(arrive_time, "kk:mm")
										,R.dimen.EZ_TEXT_30PT);
					}
					mGuideTime.mViewTxt.setTextScaleX((float) 1.2);
					
					if(mGuideTime.mViewImg != null)
					{
						if(m_app.GetDisplayGuideInfoTime() == EzNaviApplication.MAP_GUIDE_INFO_TIME.REMAIN_TIME)
						{
							mGuideTime.mViewImg.setImageResource(R.drawable.map_remaintime_icon);
						}
						else
						{
							mGuideTime.mViewImg.setImageResource(R.drawable.map_arrivaltime_icon);
						}
					}
				}

				result = true;
			}
		}

		return result;
	}


	/**
	 * Returns null when Camera.open throws (the stack trace is printed), for example when the
	 * camera is held elsewhere; Camera.open() also returns null on a device with no back-facing
	 * camera.
	 */
	private Camera getCameraInstance(){
	    Camera c = null;
	    try {
	        c = Camera.open();
	    }
	    catch (Exception e){
	    	e.printStackTrace();
	    }
	    return c;
	}


	/**
	 * The setters follow MediaRecorder's required order: camera and sources first, then profile
	 * and frame rate, and output file and preview before prepare. Recording is capped at 60000 ms
	 * and 5000000 bytes. If prepare fails, the recorder is released and false is returned.
	 */
	private boolean prepareMediaRecorder(){
	    mCamera.lock();
	    mRecorder = new MediaRecorder();
	    
	    int FrameRate = m_app.mBlackBoxCamera.MAX_RATE;  
	    
	    // The camera has to be unlocked before setCamera so that MediaRecorder can take control of
	    // it.
	    mCamera.unlock();
	    
	    // Set the unlocked camera to MediaRecorder
	    mRecorder.setCamera(mCamera);
	    mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
	    mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
	    mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));                
	    mRecorder.setVideoFrameRate(FrameRate);		    
	    mRecorder.setMaxDuration(60000);
	    mRecorder.setMaxFileSize(5000000);
	    
	    // Orientation hint is 0 in landscape and 90 in portrait.
	    if(mMap.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	mRecorder.setOrientationHint(0);
	    else
	    	mRecorder.setOrientationHint(90);
	    
	    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	    
	    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd"); 
	    Date date = new Date();                                 
	    String strDate = dateFormatter.format(date);              
	    
	    // The name holds both the date and the millisecond clock, so recordings made on the same
	    // day get distinct files.
	    String videoPath = String.format(storagePath+"/eznavi_mobile_data/USERDATA/Video/VID_%s_%d.mp4", strDate, System.currentTimeMillis());
	
	    mRecorder.setOutputFile(videoPath);
	
	    // Set the preview output
	    mRecorder.setPreviewDisplay(mPreviewCam.getHolder().getSurface());
	
	    try {
	        mRecorder.prepare();
	    } catch (IllegalStateException e) {
	        e.printStackTrace();
	        releaseMediaRecorder();
	        return false;
	    } catch (IOException e) {
	        e.printStackTrace();
	        releaseMediaRecorder();
	        return false;
	    }

	    return true;
	}
	
	/**
	 * Clearing the field makes a second call do nothing.
	 */
	private void releaseCamera(){
	    if (mCamera != null){
	        mCamera.release();        // release the camera for other applications
	        mCamera = null;
	    }
	       
	}
	
	private void releaseMediaRecorder(){
	    if (mRecorder != null) {
	        mRecorder.reset();   // clear recorder configuration
	        mRecorder.release(); // release the recorder object
	        mRecorder = null;
	        // Relocks the camera so this process can use it again after the recorder lets go.
	        mCamera.lock();           // lock camera for later use
	    }
	}


}
