package com.zalviza.eznavimobile.map;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.SensorEventListener;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.zalviza.eznavimobile.DeviceInfo;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.blackbox.Core_Camera;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.module.SoundPlayer;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class Map extends MapBase implements SensorEventListener
{
	/**
	 * InitSoundPlayer replaces this reference with a new thread on every call.
	 */
	static soundThread mainSoundThread = null;
	class soundThread extends Thread {
		private ReentrantLock lock = new ReentrantLock();
		
		@Override
		public void run() {
			while(true) {
				// Each pass takes and releases the lock. A continue inside try still reaches
				// finally, so the unlock always runs.
				lock.lock();
				try {
					// Polling intervals are 1000 ms while in background and 200 ms while paused or
					// without a full buffer. After a sound plays, the wait is 100 ms.
					if(m_app.IsBackground()) {
						sleep(1000);
						continue;
					}
					if(EzNaviApplication.isTimerPause()) {
						sleep(200);
						continue;
					}
					if(EzNaviApplication.EzSoundBuffer == null)
					{
						sleep(200);
						continue;
					}
					
					if(EzNaviApplication.EzSoundBuffer.length <= 0)
					{
						sleep(200);
						continue;
					}
					
					if(EzNaviApplication.soundBufferFull == false)
					{
						sleep(200);
						continue;
					} 
					SoundPlayer.playSound(EzNaviApplication.EzSoundBuffer);
					sleep(100);
								
				} catch(Exception e)
				{	
					e.printStackTrace();
				}
				finally
				{	
				    lock.unlock(); // unlock the buffer data
				}
			}
		}		
	}
	
	
	Handler m_MainHandler;
	
	MediaRecorder mRecorder;	
	boolean mUseBlackbox;
	View mLayout_BlackBox;
	Core_Camera mCoreCamera;
	LinearLayout mBlackBoxTopBtnArea;
	LinearLayout mBlackBoxBottomBtnArea;
	LinearLayout mBlackBoxViewArea;
	boolean mIsRecording_Event;
	boolean mIsRecording;
	boolean mIsOnlyEvent;
	
	FrameLayout mBlackBoxPreview;
	LinearLayout mBlackBoxMainWidth;
	LinearLayout mBlackBoxMainHeight;
	LinearLayout mBlackBoxBottomGap;
	boolean mIsOccuredEvent;
	BlackBoxDefine blackboxDefine;
	
	boolean mIsFullScreenCamera;
	
	MapSceneGuide_None mMapGuide_none;
	MapSceneGuide_Guide mMapGuide_guide;
	MapSceneGuide_Simul mMapGuide_simul;
	MapScene_Routeinfo mMapAction_RoutInfo;
		
	// btn - top
	ImageButton btn_rec_start;
	ImageButton btn_rec_stop;
	ImageButton btn_rec_event;
	ImageButton btn_open_on;
	ImageButton btn_open_off;
	ImageButton btn_close_on;
	ImageButton btn_close_off;
	
	// btn - camera
	ImageButton btn_rec_start_on_camera;
	ImageButton btn_rec_stop_on_camera;
	ImageButton btn_rec_event_on_camera;
	enum BLACKBOX_BTN_STATE
	{
		NONE,		
		OPEN_ON,
		OPEN_OFF,
		CLOSE_ON,
		CLOSE_OFF
	}
	
	
	void DeleteBlackboxLayout()
	{
		if(mLayout_BlackBox!=null)
		{
			mCoreCamera.setVisibility(View.INVISIBLE);
			mBlackBoxTopBtnArea.setVisibility(View.INVISIBLE);
			mBlackBoxPreview.setVisibility(View.INVISIBLE);
			mBlackBoxBottomBtnArea.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void ShowBlackboxLayout()	
	{				
		if(mLayout_BlackBox!=null)
		{
			// No camera UI is shown on the route info scene or in pedestrian mode.
			if(mMapAction != mMapAction_RoutInfo && !EzNaviApplication.getUsedPedestrianMode())  // 경로정보 일때, 도보경로 일때 표시 안함
			{
				if(mUseBlackbox)
				{
					// The close buttons being visible means the expanded layout. The camera is
					// prepared only when Core_Camera is not already visible.
					if(btn_close_on.getVisibility() == View.VISIBLE ||btn_close_off.getVisibility() == View.VISIBLE)
					{
						ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						mBlackBoxPreview.setLayoutParams(params);
						if(!mIsFullScreenCamera) 
						{
							mBlackBoxTopBtnArea.setVisibility(View.VISIBLE);
							mBlackBoxBottomBtnArea.setVisibility(View.VISIBLE);
						}
					
						if(mCoreCamera.getVisibility() != View.VISIBLE)
						{
							prepareCamera();
							CreateBlackboxLayout();
						}
					}
					else if(btn_open_on.getVisibility() == View.VISIBLE || btn_open_off.getVisibility() == View.VISIBLE)
					{
						mBlackBoxBottomBtnArea.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	@Override
	public void HideBlackboxLayout()	
	{				
		if(mLayout_BlackBox!=null)
		{
			// The preview is shrunk to 1x1 instead of changing its visibility. ShowBlackboxLayout
			// restores MATCH_PARENT.
			ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
			params.width = 1;
			params.height = 1;
			mBlackBoxPreview.setLayoutParams(params);
		
			if(!mIsFullScreenCamera)
			{
				mBlackBoxBottomBtnArea.setVisibility(View.INVISIBLE);
				mBlackBoxTopBtnArea.setVisibility(View.INVISIBLE);
			}
		}
	}
		
	@Override
	public void ChangeBlackboxSize(boolean n_bOneLine)
	{
		if(mLayout_BlackBox!=null)
		{
			LinearLayout.LayoutParams gapParams = (LinearLayout.LayoutParams) mBlackBoxBottomGap.getLayoutParams();
			LinearLayout.LayoutParams BtnTopParams = (LinearLayout.LayoutParams) mBlackBoxTopBtnArea.getLayoutParams();
			LinearLayout.LayoutParams BtnBottunParams = (LinearLayout.LayoutParams) mBlackBoxBottomBtnArea.getLayoutParams();	
			
			LinearLayout.LayoutParams CamearParams = (LinearLayout.LayoutParams) mBlackBoxViewArea.getLayoutParams();
			LinearLayout.LayoutParams WidthParams = (LinearLayout.LayoutParams) mBlackBoxMainWidth.getLayoutParams();
			LinearLayout.LayoutParams HeightParams = (LinearLayout.LayoutParams) mBlackBoxMainHeight.getLayoutParams();	
			
			// Portrait uses a gap weight of 18, or 9 for one line. Landscape always uses 15.
			if(!isLand())
			{
				if(!mIsFullScreenCamera)
				{
					CamearParams.weight = 60;
					WidthParams.weight= 40;
					HeightParams.weight = 40;
				}
				if(!n_bOneLine)
					gapParams.weight = 18;
				else
					gapParams.weight = 9;
			}
			else
			{
				if(!mIsFullScreenCamera)
				{
					CamearParams.weight = 60;
					WidthParams.weight= 25;
					HeightParams.weight = 65;
				}
				gapParams.weight = 15;
			}
						
			mBlackBoxMainWidth.setLayoutParams(WidthParams);
			mBlackBoxMainHeight.setLayoutParams(HeightParams);
			mBlackBoxBottomGap.setLayoutParams(gapParams);
		}
	}	
	
	@Override
	public boolean PrepareMediaRecorder(boolean n_bNormal)
	{		
		if(mIsRecording || mIsRecording_Event)	
			return false;
		
		SharedPreferences prefs = this.getSharedPreferences(
		        "black_box_pref", Context.MODE_PRIVATE);	// prefs
		int result = blackboxDefine.CheckStorage(prefs.getInt("MaximumStorage", 0));
		if(result == -1)
		{
			mIsRecording = false;
			mIsRecording_Event = false;	
			
			showBlackboxCheckStorageMessage();
			if(btn_rec_stop.getVisibility() == View.VISIBLE)
			{
				btn_rec_start.setVisibility(View.VISIBLE);
				btn_rec_start_on_camera.setVisibility(View.VISIBLE);
				btn_rec_stop.setVisibility(View.GONE);
				btn_rec_stop_on_camera.setVisibility(View.GONE);
				btn_rec_event.setEnabled(false);
				btn_rec_event_on_camera.setEnabled(false);
			}
			return false;
		}
		// The recursive restart in onInfo depends on the guard above, so both recording flags must
		// be cleared before PrepareMediaRecorder(true) is called again.
		mRecorder = new MediaRecorder();
		// The camera has to be unlocked before setCamera hands it to MediaRecorder.
		m_app.mBlackBoxCamera.unlock();
		final boolean bIsNormal = n_bNormal;
		
		mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
		{
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)
				{
					// EVENT
					if(mIsRecording_Event)
					{
						mIsRecording_Event = false;
						try {
							
							mRecorder.stop();
							writeVideoInformation(false);
						} catch(RuntimeException e)		//  예외처리 : MediaRecorder::stop
						{
							deleteFile(blackboxDefine.GetCurrentEventFileName());
							e.printStackTrace();
						}
						catch(Exception e){
							e.printStackTrace();
						}
						releaseMediaRecorder();
					}
					// For an event-only recording, nothing restarts. Start is re-enabled and the
					// visible "on" button is switched to its "off" state.
					if(mIsOnlyEvent)
					{
						mIsOnlyEvent = false;
						btn_rec_start.setEnabled(true);
						btn_rec_start_on_camera.setEnabled(true);
						if(btn_close_on.getVisibility() == View.VISIBLE)
							UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_OFF);
						else if(btn_open_on.getVisibility() == View.VISIBLE)
							UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_OFF);
						btn_rec_event.setEnabled(false);
						btn_rec_event_on_camera.setEnabled(false);
					}
					else
					{					
						// NORMAL
						if(mIsRecording)
						{
							mIsRecording = false;
							try {
							
								mRecorder.stop();
								writeVideoInformation(false);
							
								// When an event happened during a normal clip, the finished normal
								// file is copied as an event file once stop has succeeded.
								if(mIsOccuredEvent)							
								{
									btn_rec_stop.setEnabled(true);
									btn_rec_stop_on_camera.setEnabled(true);
									btn_rec_event.setEnabled(true);
									btn_rec_event_on_camera.setEnabled(true);
									mIsOccuredEvent = false;
									copyNormal2Event(blackboxDefine.GetCurrentNormalFileName());
								}
							}
							catch(RuntimeException e)		//  예외처리 : MediaRecorder::stop
							{
								deleteFile(blackboxDefine.GetCurrentNormalFileName());
								e.printStackTrace();
							}
							catch(Exception e){
								e.printStackTrace();
							}
							releaseMediaRecorder();
						}
						
						btn_rec_event.setEnabled(false);
						btn_rec_event_on_camera.setEnabled(false);
					
						// 재시작 
						if (!PrepareMediaRecorder(true))
						{
							Log.e("bbdev","Not prepare media recorder");						
						}
						else
						{
							mRecorder.start();
							mIsRecording = true;
							btn_rec_event.setEnabled(true);
							btn_rec_event_on_camera.setEnabled(true);
						}
					}
				}
			}
		});
		mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
					Log.e("bbdev", "MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN");
				}
			}
		});		
		try {
			mRecorder.setCamera(m_app.mBlackBoxCamera.getCameraInstance());
			android.hardware.Camera.Size size = m_app.mSupportedVideoSizes.get(prefs.getInt("Resolution", 0));
			int bitRate = 12000000;
			int frameRate = m_app.mBlackBoxCamera.MAX_RATE;
			// large resolutions record with a lower bit rate and frame rate
			if(size.height*size.width >= 345600)
			{
				bitRate = 3078000;
				frameRate = m_app.mBlackBoxCamera.MIN_RATE;
			}

			// MediaRecorder needs sources set before the output format, and the format before
			// size, rate, bit rate and encoders. Keep this order in every branch.
			if(DeviceInfo.IS_DEV_SNT_IM_SN7()){
				mRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
				if(prefs.getBoolean("VoiceRecord", true))
					mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				mRecorder.setVideoSize(size.width, size.height);
				mRecorder.setVideoFrameRate(frameRate);
				mRecorder.setVideoEncodingBitRate(bitRate);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
			}
			else if (DeviceInfo.IS_DEV_RX_A760() )
			{
				mRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
				if(prefs.getBoolean("VoiceRecord", true))
					mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				mRecorder.setVideoSize(size.width, size.height);
				mRecorder.setVideoFrameRate(frameRate);
				mRecorder.setVideoEncodingBitRate(bitRate);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
			}
			else
			{
				mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				if(prefs.getBoolean("VoiceRecord", true))
					mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mRecorder.setVideoSize(size.width, size.height);
				mRecorder.setVideoFrameRate(frameRate);
				mRecorder.setVideoEncodingBitRate(bitRate);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);			
				mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			}
			
			// Normal clips stop at 5*60*1000 = 300000 ms and event clips at 60000 ms. Either this
			// limit or the file size limit fires onInfo, which rotates the file.
			if(n_bNormal)
				mRecorder.setMaxDuration(5*60*1000);
			else
				mRecorder.setMaxDuration(60*1000);
			// This is 100 MiB, or 104857600 bytes.
			mRecorder.setMaxFileSize(100L *1024*1024);
			
			// The hint is 0 degrees in landscape and 90 in portrait, so the file plays upright in
			// the orientation it was recorded in.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				mRecorder.setOrientationHint(0);
			else
				mRecorder.setOrientationHint(90);
			
			String filename = blackboxDefine.GetVideoFileName(bIsNormal) + ".mp4";			
			mRecorder.setOutputFile(filename);
			mRecorder.setPreviewDisplay(mCoreCamera.getHolder().getSurface());			
			
			mRecorder.prepare();
			// InterruptedException from this pause is only logged and true is still returned,
			// because the recorder is already prepared. IllegalStateException and IOException
			// release the recorder and return false.
			Thread.sleep(1000);
		} catch (IllegalStateException  e) {			
			e.printStackTrace();
			releaseMediaRecorder();
			return false;
		} catch (IOException  e) {			
			e.printStackTrace();
			releaseMediaRecorder();
			return false;
		} catch (InterruptedException  e) {			
			e.printStackTrace();
		}
		return true;
		
	}

	void InitSoundPlayer()
	{
		m_app.InitSoundPlayer();
				
		mainSoundThread = new soundThread();
		mainSoundThread.start();
	}
		
	@Override
	public void blackboxRecordStop()
	{
		// Normal recording is checked before event recording, so only one file is stopped.
		if(mIsRecording)
		{			
			try {				
				mRecorder.stop();
				writeVideoInformation(true);
				
				if(mIsOccuredEvent)								
				{
					mIsOccuredEvent = false;
					copyNormal2Event(blackboxDefine.GetCurrentNormalFileName());
				}
				
			} catch(RuntimeException e)		//  예외처리 : MediaRecorder::stop
			{
				deleteFile(blackboxDefine.GetCurrentNormalFileName());
				e.printStackTrace();
			}				
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(mIsRecording_Event)
		{
			try {				
				mRecorder.stop();
				writeVideoInformation(false);
			} catch(RuntimeException e)		//  예외처리 : MediaRecorder::stop
			{
				deleteFile(blackboxDefine.GetCurrentEventFileName());
				e.printStackTrace();
			}				
			catch(Exception e){
				e.printStackTrace();
			}
		}
		// The recorder is released before the camera, because the recorder holds the camera.
		releaseMediaRecorder();
		if(m_app.mBlackBoxCamera!=null)
			m_app.mBlackBoxCamera.releaseCamera();	
		endBlackboxThread();
	}
	
	@Override
	public void releaseMediaRecorder()
    {
        // Setting the field to null makes a second call a no-op.
        if (mRecorder != null) {
        	mRecorder.reset();
        	mRecorder.release();
        	mRecorder = null;
        }
    }
	
	void releaseCamera()
    {		
		if(m_app.mBlackBoxCamera.mCamera != null)
			m_app.mBlackBoxCamera.releaseCamera();  
    }
	
	void prepareCamera()
	{
		// This runs only when no camera is open. The rotation must be set before
		// changeDisplayRotation applies it.
		if(m_app.mBlackBoxCamera.mCamera == null)
		{
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int rotation = display.getRotation();
			m_app.mBlackBoxCamera.prepareCamera();
			m_app.mBlackBoxCamera.setDisplayRotation(rotation);
			m_app.mBlackBoxCamera.changeDisplayRotation();
			mCoreCamera.setCamera(m_app.mBlackBoxCamera.getCameraInstance());        
		}
	}	
	
	void ShowZoomLayout()
	{
		if(ZoomLayout.getVisibility() != View.VISIBLE)
		{
			ZoomLayout.setVisibility(View.VISIBLE);
			if(slide_2right != null)
				ZoomLayout.startAnimation(slide_2right);
		}
	}
	void HideZoomLayout()
	{
		if(ZoomLayout.getVisibility() == View.VISIBLE)
		{
			// The slide animation starts before the view becomes GONE.
			if(slide_2left != null)
				ZoomLayout.startAnimation(slide_2left);	
			ZoomLayout.setVisibility(View.GONE);
		}
	}

	
	
	
	boolean m_isPause = false;

	
	boolean isMapReady()
	{
		// The map counts as ready only when not paused, the renderer state is exactly 2 and a
		// scene exists. A true result also sets m_isMapReady.
		if(m_isPause || mRander.m_isCreated != 2 || mMapAction == null)
			return false;

		m_isMapReady = true;
		return true;
	}

	boolean CheckCarToCenter()
	{
		if(isMapReady() == false)
			return false;
		
		// A nonzero status 1 means the car is centered. The app flag is flipped only on a
		// mismatch, and true is returned only then.
		int carcenter = NativeCall.CheckStatus(1, null);
		boolean bCenter = m_app.IsCarCenter();
		boolean bChange = bCenter != (carcenter != 0);
		if(bChange)
		{
			m_app.SetCarCenterMode(!bCenter);
		}
		return bChange;
	}		

	boolean CheckGuideMode()
	{
		if(isMapReady() == false)
			return false;
		
		int guidemode = NativeCall.CheckStatus(3, null);
		// The route info scene is never replaced by the guide status.
		if(mMapAction == mMapAction_RoutInfo)
			return true;

		MapScene nScene = null;
		int nAction = 0;
		// Status 3 maps 1 to demo, 2 to guidance, and anything else to none. With no active
		// guidance, an existing route still selects the guide scene.
		if(guidemode == 1) // 경로 데모 
		{
			m_app.SetMapGuideMode(EzNaviApplication.MAP_GUIDE_MODE.MODE_SIMULATION);
			nScene = mMapGuide_simul;
			nAction = Functions.MAPACTION_START_DEMO;
		}
		else if(guidemode == 2) // 안내중
		{
			m_app.SetMapGuideMode(EzNaviApplication.MAP_GUIDE_MODE.MODE_GUIDE);
			nScene = mMapGuide_guide;
			nAction = Functions.MAPACTION_START_GUIDE;
		}
		else
		{
			m_app.SetMapGuideMode(EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE);
			if(m_app.isExistRout())
			{
				nScene = mMapGuide_guide;
				nAction = Functions.MAPACTION_START_GUIDE;
			} else {
				nScene = mMapGuide_none;
				nAction = Functions.MAPACTION_CLOSEALL;
			}
		}
		if(nScene == null) {
			_changeActive(nAction, null, null);
		} else if(mMapAction != nScene) {
			// The old scene is deactivated before the new one is activated.
			mMapAction.onActive(false, null);
			mMapAction = nScene;
			mMapAction.onActive(true, getComponentName());
		}
		return true;
	}

	void OnCheckStatus()
	{
		if(isMapReady() == false)
			return;

		// Status checks are skipped entirely while a route is being planned.
		if(EzNaviApplication.isRoutePlan() == false) {
			CheckGuideMode();		
			m_MainHandler.sendEmptyMessage(9);
			if(mMapAction != null)
				mMapAction.onTimer();
			checkTrafficStatus();
		}
	}
	
	void routetest()
	{
		JMapPointInfo m_start = new JMapPointInfo(0,0, 10146583f, 298790f, "MAP ROUTE TEST");
		
		Functions.GoMapRoute(this, m_start, true);
	}
	
}
