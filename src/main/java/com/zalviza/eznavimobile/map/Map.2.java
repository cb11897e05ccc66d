package com.zalviza.eznavimobile.map;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.EzNaviApplication.MAP_GUIDE_MODE;
import com.zalviza.eznavimobile.EzNaviApplication.MAP_MODE;
import com.zalviza.eznavimobile.EzNaviApplication.START_PAGE;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.MapContextMenu;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.blackbox.Core_Camera;
import com.zalviza.eznavimobile.data.JSafetyGuide;
import com.zalviza.eznavimobile.data.JTBTDetailGuide;

/**
 * Map screen activity. It swaps map scenes through mMapAction, ties the blackbox camera and
 * recording to the activity lifecycle, and draws the compass.
 */
public class Map extends MapBase implements SensorEventListener{
	ImageButton btn_close_on;
	ImageButton btn_open_off;
	ImageButton btn_open_on;
	ImageButton btn_rec_event;
	ImageButton btn_rec_event_on_camera;
	ImageButton btn_rec_start;
	ImageButton btn_rec_start_on_camera;
	ImageButton btn_rec_stop;
	ImageButton btn_rec_stop_on_camera;
	Sensor mAccSensor;
	LinearLayout mBlackBoxTopBtnHeightOnCamera;
	LinearLayout mBlackBoxTopBtnWidthOnCamera;
	Core_Camera mCoreCamera;
	Sensor mOriSensor;
	MediaRecorder mRecorder;
	SensorManager mSensorManager;
	FrameLayout mUIView;
	View mLayout_BlackBox;
	BlackBoxDefine blackboxDefine;
	OrientationEventListener mOrientationListener;
	boolean mUseBlackbox;
	boolean mIsRecording;
	boolean mIsRecording_Event;
	boolean mIsOccuredEvent;
	/**
	 * Set when recording is stopped by the lifecycle; onResume uses it to decide whether to start
	 * the blackbox thread again.
	 */
	boolean mBlackboxThreadFlag;
	boolean mAlwayRecording;
	GestureDetector.OnDoubleTapListener mDoubleTapListener;
	Map3DView.OnLongPressListener mLongPressListener;
	Map3DView.OnScrollListener mScrollListener;
	
	int prespeed;
	
	MapSceneGuide_None mMapGuide_none;
	MapSceneGuide_Guide mMapGuide_guide;
	MapSceneGuide_Simul mMapGuide_simul;
	MapScene_ViewMap mMapAction_ViewMap;
	MapScene_Itinerary mMapAction_Itinerary;
	MapScene_Routeinfo mMapAction_RoutInfo;
	
	Handler m_MainHandler;
	
	JTBTDetailGuide currrent_detail_info;
	JSafetyGuide current_safetyguide;
	
	String m_preJunctionName;
	
	boolean m_isPause;
	
	enum BLACKBOX_BTN_STATE {
		NONE,
		OPEN_ON,
		OPEN_OFF,
		CLOSE_ON,
		CLOSE_OFF
	}

	/**
	 * Switches the active map scene for mapaction. Scenes are created and laid out once, then
	 * reused. Map scenes set status (1,1) and dialog scenes set (1,0).
	 */
	@Override
	public void _changeActive(int mapaction, ComponentName componentName, Intent intent){
		MAP_GUIDE_MODE current_mapmode = m_app.GetMapGuideMode();
		
		if(mapaction==Functions.MAPACTION_CLOSEALL){ // 지도 화면으로 이동 
			
			MapScene mapnew = null;
			if(current_mapmode==MAP_GUIDE_MODE.MODE_NONE){
				if(mMapGuide_none==null){
					mMapGuide_none = new MapSceneGuide_None(this,m_app);
					mMapGuide_none.InitLayout();
				}
				mapnew = mMapGuide_none;
				m_app.SetMapNextMode(MAP_MODE.MODE_NONE);
			}
			else if(current_mapmode==MAP_GUIDE_MODE.MODE_GUIDE){
				if(mMapGuide_guide==null){
					mMapGuide_guide = new MapSceneGuide_Guide(this,m_app);
					mMapGuide_guide.InitLayout();
				}
				mapnew = mMapGuide_guide;
				m_app.SetMapNextMode(MAP_MODE.MODE_GUIDE);
			}
			
			// Switching deactivates the old scene before the new one is activated. If the mode is
			// neither NONE nor GUIDE, mapnew stays null and the current scene is just activated
			// again.
			if(mMapAction!=mapnew){
				if(mMapAction!=null)
					mMapAction.onActive(false, null);
				
				if(current_mapmode==MAP_GUIDE_MODE.MODE_NONE){
					mMapAction = mMapGuide_none;
					m_app.SetMapNextMode(MAP_MODE.MODE_NONE);
				}
				else if(current_mapmode==MAP_GUIDE_MODE.MODE_GUIDE){
					mMapAction = mMapGuide_guide;
					m_app.SetMapNextMode(MAP_MODE.MODE_GUIDE);
				}
			}
			
			if(mMapAction!=null)
				mMapAction.onActive(true,null);

			NativeCall.SetStatus(1, 1, null);
		}
		else if(mapaction==Functions.MAPACTION_VIEWMAP){ // 대략적인 경로를 보여 주는 모드
			
			NativeCall.SetStatus(1, 0, null);
			
			m_app.SetMapNextMode(MAP_MODE.MODE_DLG_VIEWMAP);
			
			if(mMapAction_ViewMap==null){
				mMapAction_ViewMap= new MapScene_ViewMap(this,m_app);
				mMapAction_ViewMap.InitLayout();
			}
			
			if(mMapAction!=null)
				mMapAction.onActive(false, null);
			mMapAction = mMapAction_ViewMap;
			if(mMapAction!=null){
				mMapAction.SetIntent(intent);
				mMapAction.onActive(true,componentName);
			}
		}
		else if(mapaction==Functions.MAPACTION_ROUTEINFO){ // 경로정보 보기 모드 --> 경로 설정을 위하여 이동 or 경로 설정 화면에서 돌아 옴.
			m_app.SetMapNextMode(MAP_MODE.MODE_DLG_ROUTEINFO);
			
			if(mMapAction_RoutInfo==null){
				mMapAction_RoutInfo= new MapScene_Routeinfo(this,m_app);
				mMapAction_RoutInfo.InitLayout();
			}

			NativeCall.SetStatus(1, 0, null);

			boolean bb=false;
			if(mMapAction_RoutInfo!=null){
				bb = mMapAction_RoutInfo.SetIntent(intent);
			}
			
			// When the route-info scene rejects the intent, the current scene stays active and the
			// status set above to 0 is put back to 1.
			if(bb){
				if(mMapAction!=null)
					mMapAction.onActive(false, null);
				mMapAction = mMapAction_RoutInfo;
				if(mMapAction!=null)
					mMapAction.onActive(true,componentName);
			}
			else{
				NativeCall.SetStatus(1, 1, null);
			}
		}
		else if(mapaction==Functions.MAPACTION_ITINERARY){
			m_app.SetMapNextMode(MAP_MODE.MODE_DLG_ITINEARY);
			
			NativeCall.SetStatus(1, 0, null);

			if(mMapAction_Itinerary==null){
				mMapAction_Itinerary= new MapScene_Itinerary(this,m_app);
				mMapAction_Itinerary.InitLayout();
			}
			
			if(mMapAction!=null)
				mMapAction.onActive(false, null);
			mMapAction = mMapAction_Itinerary;
			if(mMapAction!=null){
				mMapAction.SetIntent(intent);
				mMapAction.onActive(true,componentName);
			}
		}
		else if(mapaction==Functions.MAPACTION_START_GUIDE){ // 경로 플레 시작 
			m_app.SetMapNextMode(MAP_MODE.MODE_GUIDE);

			// Leaving route info for guidance first calls DoGoCurrent, before the scene is
			// switched.
			if(mMapAction==mMapAction_RoutInfo){
				DoGoCurrent();
			}
			
			if(mMapGuide_guide==null){
				mMapGuide_guide = new MapSceneGuide_Guide(this,m_app);
				mMapGuide_guide.InitLayout();
			}
			
			if(mMapAction!=null)
				mMapAction.onActive(false, null);
			mMapAction = mMapGuide_guide;
			if(mMapAction!=null)
				mMapAction.onActive(true,null);

			NativeCall.SetStatus(1, 1, null);
		}
		else if(mapaction==Functions.MAPACTION_START_DEMO){ // 경로 시뮬레이션 시작 
			m_app.SetMapNextMode(MAP_MODE.MODE_SIMULATION);

			if(mMapGuide_simul==null){
				mMapGuide_simul = new MapSceneGuide_Simul(this,m_app);
				mMapGuide_simul.InitLayout();
			}
			
			if(mMapAction!=null)
				mMapAction.onActive(false, null);
			mMapAction = mMapGuide_simul;
			if(mMapAction!=null)
				mMapAction.onActive(true,null);

			NativeCall.SetStatus(1, 1, null);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(mGLView)){
			mcm = new MapContextMenu(getApplicationContext());
			mcm.CreateMapContextMenu(menu, v, menuInfo,mpinfo);
		} else {
		    super.onCreateContextMenu(menu, v, menuInfo);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(mcm!=null && mcm.onContextItemSelected(this, item))
			return true;
		
	    return super.onContextItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		logv("onPause");
		// Native map and GL view are paused before the superclass pause, and only when the GL view
		// has started.
		if(mGLView!=null && mGLView.isStart()){
			logv("===>>> onPause,glview");
			NativeCall.onPause();
			mGLView.onPause();
		}
		
		super.onPause();
		
		if(mMapAction!=null)
			mMapAction.OnPause();
		
		m_isPause = true;
		m_MainHandler.sendEmptyMessageDelayed(2, 100);
		
////////////////////////////////////////////////////////////////
		
		if(mLayout_BlackBox!=null){
			endBlackboxThread();
			
			SharedPreferences pref = getSharedPreferences("black_box_pref", 0);
			pref.edit();
			// An event recording is stopped and its information written as an event file; if stop
			// throws a RuntimeException, the partial event file is deleted instead.
			if(mIsRecording_Event){

				mIsRecording_Event = false;
				
				try{
					mRecorder.stop();
					writeVideoInformation(false);
				}catch(RuntimeException e){
					deleteFile(blackboxDefine.GetCurrentEventFileName());
					
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
				// The recorder is released before the camera it records from.
				releaseMediaRecorder();       // if you are using MediaRecorder, release it first
				releaseCamera();
				
				btn_rec_start.setEnabled(true);					
				btn_rec_start_on_camera.setEnabled(true);		
				if(btn_close_on.getVisibility() == View.VISIBLE)
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_OFF);
				else if(btn_open_on.getVisibility() == View.VISIBLE)
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_OFF);
			}
			else if(mIsRecording){
				mIsRecording = false;

				btn_rec_stop.setEnabled(true);
				btn_rec_stop_on_camera.setEnabled(true);
				btn_rec_event.setEnabled(true);
				btn_rec_event_on_camera.setEnabled(true);
				try{

					mRecorder.stop();

					writeVideoInformation(true);

					// An event flagged during normal recording is kept by copying the finished
					// normal file to an event file, so this must follow writeVideoInformation.
					if(mIsOccuredEvent){
						mIsOccuredEvent = false; // 이벤트 영상으로 카피 하고.
						copyNormal2Event(blackboxDefine.GetCurrentNormalFileName());
					}		
				}catch(RuntimeException e){
					deleteFile(blackboxDefine.GetCurrentNormalFileName());
					
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}

				releaseMediaRecorder();       // if you are using MediaRecorder, release it first
				releaseCamera();
				// Marks that recording was cut off by the pause, so onResume restarts the blackbox
				// thread when always-record is on.
				mBlackboxThreadFlag = true;
			}else{
					releaseCamera();
			}
			mOrientationListener.disable();
			if(mSensorManager != null)
				mSensorManager.unregisterListener(this);
			
			if(m_app.mBlackBoxCamera != null)
				m_app.mBlackBoxCamera.onPause();
			
			mCoreCamera.setVisibility(View.INVISIBLE);
			mBlackboxThreadFlag = true;			
		}
		
////////////////////////////////////////////////////////////////
		NativeCall.SetStatus(1,0,null);
	}
	
	/**
	 * False until the first resume from the start menu has passed.
	 */
	boolean mCheckRun;
	@Override
	protected void onResume() {
		checkuseroption();
		
		logv("===>>> onResume");	
		if(mGLView!=null && mGLView.isStart()){
			logv("onResume,glview");
			NativeCall.onResume();
			mGLView.onResume();
		}
		m_app.SetMapView(mGLView);
		
// BlackBox ////////////////////////////////////////
		if(mLayout_BlackBox != null) {
		
		SharedPreferences pref = getSharedPreferences("black_box_pref", 0);
		mUseBlackbox = pref.getBoolean("UseBlackBox", false);
		mAlwayRecording = pref.getBoolean("AlwayRecord", false);
		
		if(mUseBlackbox == false){
			DeleteBlackboxLayout();
		} else {
			if(EzNaviApplication.getUsedPedestrianMode() == true){
				DeleteBlackboxLayout();
			}else{
				mOrientationListener.enable();		
				if(mAccSensor != null)
					mSensorManager.registerListener(this, mAccSensor,SensorManager.SENSOR_DELAY_GAME);
				
				prepareCamera();
				CreateBlackboxLayout();
				
				boolean bIsStartMenu = false;
				if(EzNaviApplication.getStartPage() == START_PAGE.START_MENU){
					bIsStartMenu = true;
				}
				// From the start menu, the first resume only sets mCheckRun, so recording starts
				// no earlier than the second resume.
				if(bIsStartMenu){
					if(mCheckRun == false){
						mCheckRun = true;
					}else{
						if(mAlwayRecording == true && mBlackboxThreadFlag)
							startBlackboxThread();
						else if(btn_rec_stop.getVisibility() == View.VISIBLE){
							mBlackboxThreadFlag = true;
							startBlackboxThread();
						}
					}
				}else{
					if(mAlwayRecording == true && mBlackboxThreadFlag)
						startBlackboxThread();
					else if(btn_rec_stop.getVisibility() == View.VISIBLE){
						mBlackboxThreadFlag = true;
						startBlackboxThread();
					}
				}
				
				// If no open or close button is visible, the buttons are reset to the CLOSE_OFF
				// state.
				if (btn_close_on.getVisibility() == View.VISIBLE
						|| btn_open_off.getVisibility() == View.VISIBLE
						|| btn_open_on.getVisibility() == View.VISIBLE) {
				} else {
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_OFF);
				}
			}
		}
		
		}
/////////////////////////////////////////////////////////////
		if(mOriSensor != null)
			mSensorManager.registerListener(this, mOriSensor, SensorManager.SENSOR_DELAY_GAME);

		super.onResume();
		
		m_isPause = false;
		m_app.SetMapIsTop(true);
		// Message 2 is posted only when no dispatch action is pending; onPause posts the same
		// message unconditionally.
		if(EzNaviApplication.getDispatchAction()==null)
			m_MainHandler.sendEmptyMessageDelayed(2, 100);
		

		if(mMapAction!=null)
			mMapAction.OnResum();


		NativeCall.SetStatus(1,1,null);
	
		// Pedestrian mode turns the rotate sensor back on here; onTouchEvent turns it off on every
		// touch.
		if ( EzNaviApplication.getUsedPedestrianMode() == true){
			m_app.SetRotateSensor(true);
		}
	}

	int m_CurOrientation; 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		logv("===>>> onConfigurationChanged start");
	    super.onConfigurationChanged(newConfig);
	    
		// The order matters: layout is cleared and scenes rebuilt by onRestore before message 9 is
		// posted and the camera buttons are resized.
		m_CurOrientation = newConfig.orientation;
		CheckScreenSize();
		clearlayout();
		onRestore();
		m_MainHandler.sendEmptyMessage(9);
		
		resizeBtnLayoutOnCamera();

		int rotation;
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		rotation = display.getRotation();
		
		// The blackbox camera gets the new display rotation only while the blackbox is in use.
		if(mUseBlackbox == true){
			m_app.mBlackBoxCamera.setDisplayRotation(rotation);
			m_app.mBlackBoxCamera.changeDisplayRotation();		
		}
		logv("===>>> onConfigurationChanged stop");
	}

	/**
	 * Clears cached guidance values so the next update redraws everything; prespeed -1 means no
	 * speed has been shown yet.
	 */
	void onRestore(){
		prespeed = -1;
		currrent_detail_info = null;
		current_safetyguide = null;
	
		m_preJunctionName= null;
		
		Side_menu = null;
		if(mUIView!=null){
			mUIView.removeAllViewsInLayout();
		}
		
		// Only the active scene keeps its object and is re-laid-out. The inactive guide,
		// simulation and route-info scenes are dropped so _changeActive builds them again for the
		// new layout. The none scene is kept but deactivated.
		if(mMapAction == mMapGuide_none){
			mMapGuide_none.onRestore();
		}else if(mMapGuide_none != null){
			mMapGuide_none.onRestore();
			mMapGuide_none.onActive(false, null);
		}
		if(mMapAction == mMapGuide_guide){
			mMapGuide_guide.onRestore();
			mMapGuide_guide.onActive(true,null);
			InitSpeedImgView();
		}else{
			mMapGuide_guide=null;
		}
		
		if(mMapAction == mMapGuide_simul){
			mMapGuide_simul.onRestore();
			mMapGuide_simul.onActive(true,null);
			InitSpeedImgView();
		}
		else{
			mMapGuide_simul=null;
		}
		
		if(mMapAction == mMapAction_RoutInfo){
			mMapAction_RoutInfo.onRestore();
			mMapAction_RoutInfo.onActive(true,null);
		}else{
			mMapAction_RoutInfo=null;
		}

		UpdateCarCenterBtn();
		
		NativeCall.ChangeSettings();
		
		mScrollListener.onScroll();
	}
	
	private void resizeBtnLayoutOnCamera() {	
		LinearLayout.LayoutParams HParams = (LinearLayout.LayoutParams) mBlackBoxTopBtnHeightOnCamera.getLayoutParams();
		LinearLayout.LayoutParams WParams = (LinearLayout.LayoutParams) mBlackBoxTopBtnWidthOnCamera.getLayoutParams();
		// Portrait gives both spacers weight 40; landscape gives width 25 and height 65.
		if(isLand() == false) {
			WParams.weight = 40;
			HParams.weight = 40;
		} else {
			WParams.weight = 25;
			HParams.weight = 65;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(EzNaviApplication.getUsedPedestrianMode() == true){
			m_app.SetRotateSensor(false);
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		// The menu key opens the map menu and is still passed on to the superclass.
		case KeyEvent.KEYCODE_MENU:
			OnMenuPressed();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// The active scene handles back; the default back action runs only when no scene is set.
		if(mMapAction!=null)
			mMapAction.onBackPressed();
		else
			super.onBackPressed();
	}
	
	public void OnMenuPressed(){
		OnClickMenu(null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onStop() {
		// Same stop, write and cleanup as onPause, but the recording flags are not cleared here.
		if(mIsRecording){
			try{
				mRecorder.stop();
				writeVideoInformation(true);
				if(mIsOccuredEvent){
					mIsOccuredEvent = false;
					copyNormal2Event(blackboxDefine.GetCurrentNormalFileName());
				}
			}catch(RuntimeException e){
				deleteFile(blackboxDefine.GetCurrentNormalFileName());
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(mIsRecording_Event){
			try{
				mRecorder.stop();
				writeVideoInformation(false);
			}catch(RuntimeException e){
				deleteFile(blackboxDefine.GetCurrentEventFileName());
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		releaseMediaRecorder();
		if(m_app.mBlackBoxCamera != null)
			m_app.mBlackBoxCamera.releaseCamera();
		endBlackboxThread();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		StopCpuTest();
		StopTrafficTimer();
		// Recording is finished and the camera released before the activity is destroyed.
		if(mIsRecording){
			try{
				mRecorder.stop();
				writeVideoInformation(true);
				if(mIsOccuredEvent){
					mIsOccuredEvent = false;
					copyNormal2Event(blackboxDefine.GetCurrentNormalFileName());
				}
			}catch(RuntimeException e){
				deleteFile(blackboxDefine.GetCurrentNormalFileName());
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(mIsRecording_Event){
			try{
				mRecorder.stop();
				writeVideoInformation(false);
			}catch(RuntimeException e){
				deleteFile(blackboxDefine.GetCurrentEventFileName());
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		releaseMediaRecorder();
		if(m_app.mBlackBoxCamera != null)
			m_app.mBlackBoxCamera.releaseCamera();
		endBlackboxThread();
		super.onDestroy();
	}
	
	public void InitGLMap(){
		// The renderer is created once and reused across calls.
		if(mRander==null)
			mRander = m_app.CreateMapRanderer(getApplicationContext());
		
		if(mGLView==null){
			// Without a GL view the map cannot run, so the app is shut down
			Toast.makeText(getApplicationContext(), "error glview", Toast.LENGTH_LONG).show();
			moveTaskToBack(true);
			finish();
			System.exit(0);
		}
		else{
			// Listeners are attached before start so the first frames already take input.
			mGLView.SetDoubleTapListener(mDoubleTapListener);
			mGLView.setOnLongPressListener(mLongPressListener);
			mGLView.start(mRander);
			if(mGLView!=null)
				registerForContextMenu(mGLView);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	float degrees;
	ImageView mCompassView;
	private Camera mCamera;
	Bitmap mCompassImg;		
	public void onClickCompass(View v) {
		mCompassView = (ImageView)findViewById(R.id.img_compass);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.map_compass);
		// Each click turns the compass 10 degrees further. Past 360 it wraps, e.g. 370 becomes 10.
		if (degrees > 360)
			degrees -= 360;
		
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees, bmp.getWidth()/2, bmp.getHeight()/2);
		matrix.postSkew(10, 10);
		mCompassView.setImageBitmap(bmp);
		mCompassView.setImageMatrix(matrix);
		degrees += 10;
	}
	
	/**
	 * Draws the compass rotated by zDegrees around its centre and, when xDegrees is nonzero,
	 * tilted around the X axis.
	 */
	public void onCompassDegrees(float zDegrees, float xDegrees){
		if(mCompassView==null)
			mCompassView = (ImageView)findViewById(R.id.img_compass);
		if( mCompassImg==null){
			mCompassImg = BitmapFactory.decodeResource(getResources(), R.drawable.map_compass);
			mCompassView.setImageBitmap(mCompassImg);
		}
		
		// Only one 360 is subtracted, so values up to 720 are folded into range.
		if (zDegrees > 360)
			zDegrees -= 360;
		
		Matrix matrix = new Matrix();
		// Integer division happens before the float conversion, e.g. a 101 pixel wide view gives
		// 50.
		float xx = mCompassView.getWidth()/2;
		float yy = mCompassView.getHeight()/2;
		if(xDegrees!=0){
			{
				// One Camera is reused; save and restore leave it unrotated for the next call.
				if(mCamera==null)
					mCamera = new Camera();
				Camera camera = mCamera; 
				camera.save();
				camera.rotateX(xDegrees);
				camera.getMatrix(matrix);
				camera.restore();
			}
		}
		
		// The tilt from the camera is applied around the view centre by shifting to the origin
		// first and back afterwards.
		matrix.preTranslate(-xx, -yy);
		matrix.preRotate(zDegrees, xx, yy);
		matrix.postTranslate(xx, yy);

		logv("compass="+matrix);
		mCompassView.setImageMatrix(matrix);
	}
}
