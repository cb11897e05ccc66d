/*
 * Runs the map screen: a GL map view with a FrameLayout overlay whose layouts are inflated lazily
 * and one camera black box pane added above both. _changeActive picks one MapScene as mMapAction,
 * and taps, back presses, timer ticks and lifecycle calls are forwarded to it. m_MainHandler codes
 * drive a 1 s status loop (1), foreground checks (2), the last-route prompt (7), car-center sync
 * (9) and guide-mode refresh (10). A 100 ms Timer pushes main-timer ticks and buffered traffic
 * data to NativeCall, and a second Timer polls traffic downloads every 10 s. Recording state in
 * mIsRecording, mIsRecording_Event and mIsOccuredEvent is shared by the button listeners, the
 * accelerometer callback, the MediaRecorder info listener and the lifecycle methods.
 */
package com.zalviza.eznavimobile.map;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.DeviceInfo;
import com.zalviza.eznavimobile.EzNaviApplication.MAP_GUIDE_MODE;
import com.zalviza.eznavimobile.EzNaviApplication.MAP_MODE;
import com.zalviza.eznavimobile.EzNaviApplication.START_PAGE;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.FileHelper;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.MapContextMenu;
import com.zalviza.eznavimobile.MyFtpClient;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.RouteProgress2;
import com.zalviza.eznavimobile.WebHelper;
import com.zalviza.eznavimobile.blackbox.BlackBoxCamera;
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.blackbox.Core_Camera;
import com.zalviza.eznavimobile.data.JCurMapInfo;
import com.zalviza.eznavimobile.data.JFavoriteInfo;
import com.zalviza.eznavimobile.data.JIPoint;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JRGServiceInfo;
import com.zalviza.eznavimobile.data.JSafetyGuide;
import com.zalviza.eznavimobile.data.JSignpostItem;
import com.zalviza.eznavimobile.data.JTBTDetailGuide;
import com.zalviza.eznavimobile.module.SoundPlayer;
import com.zalviza.eznavimobile.view.FindDestination;
import com.zalviza.eznavimobile.view.MainMenu;
import com.zalviza.eznavimobile.view.SearchCategory;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements SensorEventListener so that onSensorChanged gets accelerometer samples for shock
 * detection and orientation samples for the pedestrian heading and the compass drawn over the
 * camera. The sensors are registered in onResume and unregistered in onPause.
 */
public class Map extends MapBase implements SensorEventListener {

	// ///////////////////////////////////////////////////////////////////////////
	// 변수선언

	// Layout..
	FrameLayout mUIView = null;
	/**
	 * True between onPause and onResume. While it is set, isMapReady returns false, which stops
	 * the status loop, car-center checks, guide-mode checks and queueEvent. OnClickHome and
	 * OnClickOffice also raise it briefly around DoGoCurrent.
	 */
	boolean m_isPause;
	/**
	 * When true, onCreate calls StartCpuTest, which runs the top command every 2 s on a timer
	 * thread.
	 */
	boolean isCPUTest = false;
	long start_time;

	/**
	 * Main 화면 MapAction
	 */
	View mLayout_default = null;

	/**
	 * Main2 화면 MapAction
	 */
	View mLayout_default2 = null;

	/**
	 * 지도 이동 MapAction
	 */
	View mLayout_mapmove = null;

	/**
	 * 길 안내 MapAction..
	 */
	View mLayout_guide_default = null;
	View mLayout_guide_none = null;
	View mLayout_guide_guide = null;
	View mLayout_guide_simul = null;
	FrameLayout mLayout_simul_control = null;
	View mLayout_guide_simul1 = null;
	View mLayout_guide_simul2 = null;

	/**
	 * 경로안내 MapAction
	 */
	View mLayout_route_info = null;

	/**
	 * 지도보기 MapAction
	 */
	View mLayout_viewmap = null;

	/**
	 * Itinerary MapAction
	 */
	View mLayout_Itinearray = null;

	/**
	 * Blackbox MapAction
	 */
	View mLayout_BlackBox = null;

	View mLayout_Status = null;
	
	/**
	 * Supplies the storage check, the folder paths and the current normal and event file names,
	 * which are used to name, copy, describe and delete clips.
	 */
	BlackBoxDefine blackboxDefine = new BlackBoxDefine();
	/**
	 * Threshold read from the application in onCreate. onSensorChanged compares its computed rate
	 * of acceleration change against it to decide whether a shock starts an event clip.
	 */
	int SHAKE_THRESHOLD;
	// Blackbox
	LinearLayout mBlackBoxMainHeight = null;
	LinearLayout mBlackBoxMainWidth = null;
	LinearLayout mBlackBoxTopBtnArea = null;
	LinearLayout mBlackBoxViewArea = null;
	LinearLayout mBlackBoxBottomBtnArea = null;
	LinearLayout mBlackBoxBottomGap = null;
	
	LinearLayout mBlackBoxTopBtnHeightOnCamera = null; 
	LinearLayout mBlackBoxTopBtnWidthOnCamera = null;
	LinearLayout mBlackBoxTopBtnOnCamera = null;
	
	
	FrameLayout mBlackBoxPreview = null;
	LinearLayout mBlackBoxRCompassV = null;
	LinearLayout mBlackBoxHBCompassV = null;
	LinearLayout mBlackBoxHBCompassLV = null;
	LinearLayout mBlackBoxCompassAngleT = null;

	/**
	 * Preview surface of the black box camera. It is created once in addContentView_BlackBox and
	 * handed a new camera instance by prepareCamera each time the camera is reopened.
	 */
	Core_Camera mCoreCamera = null;

	LayoutInflater inflater;

	/**
	 * Mirrors the AlwayRecord preference. onResume uses it, together with mBlackboxThreadFlag, to
	 * restart recording automatically after a pause.
	 */
	boolean mAlwayRecording = false;

	/**
	 * Hides every inflated overlay layout, removes all children of mUIView and drops the
	 * references and the inflater, so the next addView_* call inflates fresh layouts.
	 * onConfigurationChanged relies on this to rebuild the overlay for the new orientation. The
	 * black box pane is not in mUIView, so it survives.
	 */
	void clearlayout() {
		if (mLayout_default != null) {
			GoneLayout(mLayout_default);
		}
		if (mLayout_default2 != null) {
			GoneLayout(mLayout_default2);
		}
		if (mLayout_mapmove != null)
			GoneLayout(mLayout_mapmove);

		if (mLayout_guide_default != null)
			GoneLayout(mLayout_guide_default);

		if (mLayout_guide_none != null)
			GoneLayout(mLayout_guide_none);

		if (mLayout_guide_guide != null)
			GoneLayout(mLayout_guide_guide);

		if (mLayout_guide_simul != null)
			GoneLayout(mLayout_guide_simul);
		if (mLayout_guide_simul1 != null) 
			GoneLayout(mLayout_guide_simul1);
		if( mLayout_guide_simul2 != null )
			GoneLayout(mLayout_guide_simul2);
		if (mLayout_route_info != null)
			GoneLayout(mLayout_route_info);

		if (mLayout_viewmap != null)
			GoneLayout(mLayout_viewmap);

		if (mLayout_Itinearray != null)
			GoneLayout(mLayout_Itinearray);

		if ( Guide_SafteyInfo != null )
			GoneLayout(Guide_SafteyInfo);

		

		// removeAllViewsInLayout detaches the children without requesting a layout pass. The nulls
		// that follow are what make each addView_* method inflate again.
		mUIView.removeAllViewsInLayout();

		inflater = null;
		mLayout_default = null;
		mLayout_default2 = null;
		mLayout_mapmove = null;
		mLayout_guide_default = null;
		mLayout_guide_none = null;
		mLayout_guide_guide = null;
		mLayout_guide_simul = null;
		mLayout_guide_simul1 = null;
		mLayout_guide_simul2 = null;
		mLayout_route_info = null;
		mLayout_viewmap = null;
		mLayout_Itinearray = null;
		Guide_SafteyInfo = null;
	}

	/**
	 * Fetches the LayoutInflater only when it is null. clearlayout nulls it, so every addView_*
	 * method calls this before inflating.
	 */
	void initinflater() {
		if (inflater == null) {
			logv("===>>> initinflater");
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * Inflates the default map layout once, adds it to mUIView and binds the zoom, 2D/3D, north-up
	 * and compass controls through InitLayout_Default. Later calls only reposition the zoom
	 * controls. Returns false when there is no overlay or inflation fails.
	 */
	@Override
	boolean addView_Default() {
		if (mUIView == null)
			return false;

		initinflater();

		// Layout inflate하기..
		if (mLayout_default == null) {
			mLayout_default = inflater.inflate(R.layout.maplayout_default, null);

			if (mLayout_default == null)
				return false;

			// Main MapAction에 View 추가
			mUIView.addView(mLayout_default);

			// View 화면 Control 초기화..
			InitLayout_Default();
		}

		// Runs on every call, not only the first. DoGoCurrent and OnClickMap also pass false here,
		// while addView_RouteInfo passes true.
		AdjustZoomLayoutPosition(false);

		return true;
	}

	/**
	 * Inflates the second default layout (speed digits, go-current button) once. On that first
	 * inflation it also adds the traffic status overlay when traffic is in use and sizes the black
	 * box for a one-line layout. CheckSpeedLayout runs on every call.
	 */
	@Override
	boolean addView_Default2() {
		if (mUIView == null)
			return false;

		initinflater();

		// Layout inflate하기..
		if (mLayout_default2 == null) {
			mLayout_default2 = inflater.inflate(R.layout.maplayout_default2, null);

			CarSpeedLayout = (LinearLayout) mLayout_default2.findViewById(R.id.layout_car_speed);

			if (mLayout_default2 == null)
				return false;

			// Main2 MapAction에 View 추가
			mUIView.addView(mLayout_default2);

			mLayout_default2.findViewById(R.id.default2_bg);

			// View 화면 Control 초기화..
			InitLayout_Default2();

			// The traffic status overlay is added again here because clearlayout removes it along
			// with everything else in mUIView.
			if (EzNaviApplication.isUseTraffic())
				addView_Status();

			// true selects the one-line bottom gap: in portrait ChangeBlackboxSize uses weight 9
			// instead of 18.
			ChangeBlackboxSize(true);
		}

		CheckSpeedLayout();
		return true;
	}

	@Override
	boolean addView_MoveMap() {
		if (mUIView == null)
			return false;

		initinflater();

		// 이동 화면 Layout은 inflate되지 않으므로 처음에는 항상 false..
		if (mLayout_mapmove == null) {
			if (mLayout_mapmove == null)
				return false;

			mUIView.addView(mLayout_mapmove);
		}

		return true;
	}

	/**
	 * Inflates the guidance layout once, then builds the lane image array (InitLane) and the
	 * signpost rows (InitSignpost) from it. Every call, including repeated ones, shrinks the black
	 * box preview through HideBlackboxLayout.
	 */
	@Override
	View addView_GuideDefault() {
		if (mUIView == null)
			return null;

		initinflater();

		// Layout inflate하기..
		if (mLayout_guide_default == null) {
			mLayout_guide_default = inflater.inflate(R.layout.maplayout_guide_default, null);

			if (mLayout_guide_default == null)
				return null;

			// Guide MapAction에 View 추가
			mUIView.addView(mLayout_guide_default);

			// Lane View 화면 Control 초기화..
			InitLane();

			// Signpost View 화면 Control 초기화..
			InitSignpost();
		}

		HideBlackboxLayout();

		return mLayout_guide_default;
	}

	/**
	 * Same inflate-once pattern for the no-guidance layout. Every call shows the black box pane
	 * again.
	 */
	@Override
	View addView_GuideNone() {
		if (mUIView == null)
			return null;
		initinflater();
		// Layout inflate하기..
		if (mLayout_guide_none == null) {
			mLayout_guide_none = inflater.inflate(R.layout.maplayout_guide_none, null);

			if (mLayout_guide_none == null)
				return null;

			// Guide MapAction에 View 추가

			mUIView.addView(mLayout_guide_none);
		}

		ShowBlackboxLayout();

		return mLayout_guide_none;
	}

	/**
	 * Inflate-once for the guidance layout without turn panels. Every call shows the black box and
	 * applies the two-line bottom gap (false gives 18 in portrait).
	 */
	@Override
	View addView_GuideGuide() {
		if (mUIView == null)
			return null;

		initinflater();

		// Layout inflate하기..
		if (mLayout_guide_guide == null) {
			mLayout_guide_guide = inflater.inflate(R.layout.maplayout_guide_guide, null);

			if (mLayout_guide_guide == null)
				return null;

			// Guide MapAction에 View 추가
			mUIView.addView(mLayout_guide_guide);
		}

		ShowBlackboxLayout();
		ChangeBlackboxSize(false);

		return mLayout_guide_guide;
	}

	/**
	 * Simulation layout. Its layout_simul_menu frame is kept in mLayout_simul_control so that
	 * changeView_GuideSimul can swap the simulation controls later.
	 */
	@Override
	View addView_GuideSimul() {
		if (mUIView == null)
			return null;

		initinflater();

		// Layout inflate하기..
		if (mLayout_guide_simul == null) {
			mLayout_guide_simul = inflater.inflate(R.layout.maplayout_guide_simul, null);

			if (mLayout_guide_simul == null) {
				return null;
			}

			// Guide MapAction에 View 추가
			mUIView.addView(mLayout_guide_simul);

			mLayout_simul_control = (FrameLayout) mLayout_guide_simul.findViewById(R.id.layout_simul_menu);
		}

		ShowBlackboxLayout();
		ChangeBlackboxSize(false);

		return mLayout_guide_simul;
	}

	/**
	 * Replaces the content of the simulation control frame with a fresh inflation of rid and
	 * returns that frame. Requires addView_GuideSimul to have run first; before that, or when
	 * inflation fails, it returns null.
	 */
	@Override
	View changeView_GuideSimul(int rid) {
		if (mLayout_guide_simul == null)
			return null;
		initinflater();
		// Layout inflate하기..

		mLayout_simul_control.removeAllViewsInLayout();
		View v = inflater.inflate(rid, null);
		if (v != null) {
			mLayout_simul_control.addView(v);

			return mLayout_simul_control;
		}

		return null;
	}

	/**
	 * Route information dialog overlay. On first inflation it moves the zoom controls to their
	 * route-info position (true); every call hides the black box.
	 */
	@Override
	View addView_RouteInfo() {
		if (mUIView == null)
			return null;

		initinflater();

		// Layout inflate하기..
		if (mLayout_route_info == null) {
			mLayout_route_info = inflater.inflate(R.layout.inmap_dlg_routeinfo, null);

			if (mLayout_route_info == null)
				return null;

			// Guide MapAction에 View 추가
			mUIView.addView(mLayout_route_info);

			AdjustZoomLayoutPosition(true);
		}

		HideBlackboxLayout();
		return mLayout_route_info;
	}

	/**
	 * Map-viewing dialog overlay. Unlike the other dialog overlays it leaves the black box as it
	 * is.
	 */
	@Override
	View addView_ViewMap() {
		if (mUIView == null)
			return null;

		initinflater();

		// Layout inflate하기..
		if (mLayout_viewmap == null) {
			mLayout_viewmap = inflater.inflate(R.layout.inmap_dlg_viewmap, null);

			if (mLayout_viewmap == null)
				return null;

			// Guide MapAction에 View 추가
			mUIView.addView(mLayout_viewmap);
		}

		return mLayout_viewmap;
	}

	/**
	 * Itinerary dialog overlay, inflated once; every call hides the black box.
	 */
	@Override
	View addView_Itinearary() {
		if (mUIView == null)
			return null;

		initinflater();

		// Layout inflate하기..
		if (mLayout_Itinearray == null) {
			mLayout_Itinearray = inflater.inflate(R.layout.inmap_dlg_itinerary, null);

			if (mLayout_Itinearray == null)
				return null;

			// Guide MapAction에 View 추가
			mUIView.addView(mLayout_Itinearray);

		}

		HideBlackboxLayout();

		return mLayout_Itinearray;
	}

	/**
	 * Rebuilds the traffic status overlay whenever traffic is in use. Any previous instance is
	 * dropped and a new one is inflated and added to mUIView. The traffic button starts disabled,
	 * and checkTrafficStatus picks its icon. Returns null when traffic is off or there is no
	 * overlay.
	 */
	View addView_Status() {
		if (EzNaviApplication.isUseTraffic() && mUIView != null) {
			initinflater();

			if (mLayout_Status != null) {
				mLayout_Status.destroyDrawingCache();
				mLayout_Status = null;
			}

			// Layout inflate하기..
			if (mLayout_Status == null) {
				mLayout_Status = inflater.inflate(R.layout.inmap_statuslayout, null);

				if (mLayout_Status == null)
					return null;
			}

			iv_traffic = (ImageView) mLayout_Status.findViewById(R.id.btn_traffic);
			bg_traffic = mLayout_Status.findViewById(R.id.bg_traffic);

			// Stays disabled until checkTrafficStatus sees m_isTrafficreroute. At that point it is
			// enabled together with the fastest-route background.
			iv_traffic.setEnabled(false);

			mUIView.addView(mLayout_Status);

			checkTrafficStatus();

			return mLayout_Status;
		}

		return null;
	}

	/**
	 * Adds the black box pane straight to the window content rather than to mUIView, so
	 * clearlayout never removes it. Caches all its panes and, on first use, creates the shared
	 * BlackBoxCamera, opens the camera and attaches a Core_Camera preview rotated to the current
	 * display rotation. Called once from onCreate; InitBlackBox then wires the buttons and
	 * sensors.
	 */
	View addContentView_BlackBox() {

		initinflater();

		if (mLayout_BlackBox == null) {
			mLayout_BlackBox = inflater.inflate(R.layout.inmap_blackbox_view, null);

			if (mLayout_BlackBox == null)
				return null;

			addContentView(mLayout_BlackBox, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));

			mBlackBoxMainHeight = (LinearLayout) mLayout_BlackBox.findViewById(R.id.blackbox_main_height);
			mBlackBoxMainWidth = (LinearLayout) mLayout_BlackBox.findViewById(R.id.blackbox_main_width);

			mBlackBoxTopBtnArea = (LinearLayout) mLayout_BlackBox.findViewById(R.id.blackbox_top_btn_area);
			mBlackBoxViewArea = (LinearLayout) mLayout_BlackBox.findViewById(R.id.blackbox_view_area);
			mBlackBoxBottomBtnArea = (LinearLayout) mLayout_BlackBox.findViewById(R.id.blackbox_bottom_btn_area);
			mBlackBoxBottomGap = (LinearLayout) mLayout_BlackBox.findViewById(R.id.blackbox_bottom_gap);

			mBlackBoxPreview = (FrameLayout) mLayout_BlackBox.findViewById(R.id.preview);

			mBlackBoxRCompassV = (LinearLayout) mLayout_BlackBox.findViewById(R.id.map_r_compass_v);
			mBlackBoxHBCompassV = (LinearLayout) mLayout_BlackBox.findViewById(R.id.map_hb_compass_v);
			mBlackBoxHBCompassLV = (LinearLayout) mLayout_BlackBox.findViewById(R.id.map_hb_compass_lv);
			mBlackBoxCompassAngleT = (LinearLayout) mLayout_BlackBox.findViewById(R.id.map_compass_t);

			mBlackBoxTopBtnHeightOnCamera = (LinearLayout) mLayout_BlackBox.findViewById(R.id.blackbox_full_main_height);
			mBlackBoxTopBtnWidthOnCamera = (LinearLayout) mLayout_BlackBox.findViewById(R.id.blackbox_full_main_width);
			mBlackBoxTopBtnOnCamera = (LinearLayout) mLayout_BlackBox.findViewById(R.id.blackbox_rec_btn_on_camera);

			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int rotation = display.getRotation();
			
			// Create the camera preview view and add it to the preview area.
			if (m_app.mBlackBoxCamera == null) {
				m_app.mBlackBoxCamera = new BlackBoxCamera();
			}

			if (mCoreCamera == null) {
				m_app.mBlackBoxCamera.prepareCamera();

				mCoreCamera = new Core_Camera(this, m_app.mBlackBoxCamera.getCameraInstance());
				
			    m_app.mBlackBoxCamera.setDisplayRotation(rotation);
			    m_app.mBlackBoxCamera.changeDisplayRotation();
				
				mBlackBoxPreview.addView(mCoreCamera);
				
				// The supported sizes are cached on the application. PrepareMediaRecorder indexes
				// this list with the Resolution preference.
				m_app.mSupportedVideoSizes = m_app.mBlackBoxCamera.getSupportedVideoSizes();
				
				// setZOrderMediaOverlay places the preview surface above the GL map surface, so
				// the camera image shows over the map.
				mCoreCamera.setZOrderMediaOverlay(true);
				
			}

			InitBlackBox();
		}

		return mLayout_BlackBox;
	}

	/**
	 * Scene used when no guidance is active. It is created by __initlayout or _changeActive and,
	 * unlike the other scenes, is never dropped by onRestore.
	 */
	MapSceneGuide_None mMapGuide_none = null;

	/**
	 * Clears the overlay and, if no scene is active yet, activates the one named by the intent's
	 * MapAction and MapParent extras. When that leaves mMapAction null, for example with MapAction
	 * -1, which matches no branch of _changeActive, the no-guidance scene is created and made
	 * active, and the next mode and guide mode are both set to none.
	 */
	void __initlayout(Intent intent) {

		long start = System.currentTimeMillis();

		if (mUIView != null) {

			// 등록된 뷰 모두 해제
			mUIView.removeAllViewsInLayout();

			// Guide Active..
			if (mMapAction == null) {

				int mapaction = -1;
				ComponentName parent = null;
				if (intent != null) {
					mapaction = intent.getIntExtra("MapAction", -1);
					parent = intent.getParcelableExtra("MapParent");
				}

				_changeActive(mapaction, parent, intent);

				if (mMapAction == null) {
					m_app.SetMapNextMode(EzNaviApplication.MAP_MODE.MODE_NONE);

					mMapGuide_none = new MapSceneGuide_None(this, m_app);
					mMapGuide_none.InitLayout();

					mMapAction = mMapGuide_none;

					m_app.SetMapGuideMode(EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE);
				}
			}

			// Logs how many milliseconds layout setup took.
			loge("map = " + (System.currentTimeMillis() - start));
		}

	}

	/**
	 * Applies the screen orientation preference. It runs in onCreate and at every onResume, so a
	 * changed setting takes effect when the user returns.
	 */
	void checkuseroption() {
		int mMode = NaviPreference.GetScreenOrientation();
		setRequestedOrientation(mMode);
	}

	/**
	 * Order matters here. The application reference and text sizes come first. The GL view and
	 * overlay are created before the black box pane is stacked on them. The intent flags then
	 * decide between resuming an existing task, a cold start and a close-all dispatch, and only
	 * after that are layouts initialised and rendering started.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		start_time = System.currentTimeMillis();
		
		super.onCreate(savedInstanceState);

		facebookcheck();

		/** 화면 항상켬 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/** 화면 방향 설정 */
		checkuseroption();

		// m_app must be set before SHAKE_THRESHOLD, the font sizes and the screen size below, all
		// of which read from it.
		m_app = (EzNaviApplication) getApplication();
		EzNaviApplication.SetApplication(m_app);

		SHAKE_THRESHOLD = m_app.GetBlackboxTheshold();

		int flag;

		color_map_speed_red = getResources().getColor(R.color.color_map_speed_red);
		color_map_speed_normal = getResources().getColor(R.color.color_map_speed_normal);
		NextGuide_TextSize = m_app.GetFontSize(R.dimen.EZ_TEXT_48PT);
		NextNextGuide_TextSize = m_app.GetFontSize(R.dimen.EZ_TEXT_30PT);
		Signpost_TextSize = m_app.GetFontSize(R.dimen.EZ_TEXT_24PT);

		// GetScreenSize only computes and logs the diagonal; InitScreenSize stores the width,
		// height and density on the application.
		GetScreenSize();
		InitScreenSize();

		InitAnimation();


		// GL View Create
		__create_mapview();
		// Must follow __create_mapview so that the black box pane is added last and sits above
		// both the GL view and mUIView.
		addContentView_BlackBox();

		Intent callintent = getIntent();
		int mapaction = -1;

		flag = callintent.getFlags();
		if (callintent != null) {
			mapaction = callintent.getIntExtra("MapAction", -1);
		}

		// A CLEAR_TOP launch brings back an existing map. A close-all request with a pending
		// dispatch is handled at once; anything else marks the map paused and recenters on the
		// car. A launch without MapAction (-1) is a cold start: it starts the sound thread, the
		// 100 ms main timer and the 1 s status loop.
		if ((flag & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			if (mapaction == Functions.MAPACTION_CLOSEALL && EzNaviApplication.getDispatchAction() != null) {
				OnCheckDispatch();
			} else {
				m_isPause = true;
				m_app.SetCarCenterMode(true);
			}
		} else if (mapaction == -1) {
			InitSoundPlayer();


			m_app.SetMapGuideMode(EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE);
			StartTimer();
			StartCheckStatus();
		} else {
			if (mapaction == Functions.MAPACTION_CLOSEALL) {
				OnCheckDispatch();
			}
		}

		__initlayout(callintent);

		// GL 시작..
		mGLView.start(mRander);

		if (isCPUTest)
			StartCpuTest();


		// black_box_pref is the preference file shared by every black box setting this class
		// reads: UseBlackBox, AlwayRecord, the sensor sensitivities, MaximumStorage, Resolution
		// and VoiceRecord.
		SharedPreferences pref = getSharedPreferences("black_box_pref", MODE_PRIVATE);
		mAlwayRecording = pref.getBoolean("AlwayRecord", false);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		logv("onPostCreate : " + savedInstanceState);

		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Finishes the activity and then stops the package. Below SDK level 8 it calls restartPackage
	 * directly. Otherwise a background thread scans the running processes and calls restartPackage
	 * once this process's importance is at IMPORTANCE_BACKGROUND or above.
	 */
	private void __exit()
	{
		finish();

		if (Integer.parseInt(Build.VERSION.SDK) < 8)
		{
			ActivityManager actMng = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			
			actMng.restartPackage(getPackageName());
		}
		else
		{
			new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							ActivityManager actMng = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
							String strProcessName = getApplicationInfo().processName;
							List<ActivityManager.RunningAppProcessInfo> list;
							while (true)
							{
								list = actMng.getRunningAppProcesses();
								for (ActivityManager.RunningAppProcessInfo rap : list)
								{
									if (rap.processName.equals(strProcessName))
									{
										if (rap.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
											actMng.restartPackage(getPackageName());
										Thread.yield();
										break;
									}
								}
							}
						}
					}, "Process Killer").start();
		}
	}
	
	
	
	/**
	 * An intent with KILL_ACT set exits the app. Any other intent re-targets the active scene from
	 * its extras, then handles a pending shortcut or, when there is none, a pending dispatch
	 * action.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		logv("onNewIntent : " + intent);


		boolean isKill = intent.getBooleanExtra("KILL_ACT", false);

		if (isKill) {
			__exit();
		} else {
			onChangeActive(intent);
			if(!OnCheckShortCut())
				OnCheckDispatch();
			
			super.onNewIntent(intent);
		}
	}

	/**
	 * Reads MapAction (default -1, which matches no branch and changes nothing) and MapParent from
	 * the intent and passes them to _changeActive.
	 */
	public void onChangeActive(Intent intent) {
		int mapaction = -1;
		ComponentName parent = null;

		if (intent != null) {
			mapaction = intent.getIntExtra("MapAction", -1);
			parent = intent.getParcelableExtra("MapParent");
		}

		_changeActive(mapaction, parent, intent);

	}
	
	/**
	 * Traffic button background and the button itself in the status overlay. They stay null until
	 * addView_Status runs, which is why checkTrafficStatus tests iv_traffic first.
	 */
	View bg_traffic;
	ImageView iv_traffic;
	int color_map_speed_red;
	int color_map_speed_normal;
	
	void facebookcheck()
	{
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = getPackageManager().getPackageInfo("com.zalviza.eznavimobile.bra_rio", PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		if (packageInfo == null)
		{
			Log.e("KeyHash:", "PackageInfo Error");
		}
		else
		{
			for (Signature signature : packageInfo.signatures)
			{
				MessageDigest md = null;
				try
				{
					md = MessageDigest.getInstance("SHA");
				} catch (NoSuchAlgorithmException e)
				{
					e.printStackTrace();
				}
				md.update(signature.toByteArray());
				Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
		}

	}


	/**
	 * Looked up in InitBlackBox. Either may be null on a device without that sensor, so onResume
	 * checks for null before registering.
	 */
	Sensor mAccSensor;
	Sensor mOriSensor;
	/**
	 * Recorder of the clip in progress. PrepareMediaRecorder creates it and releaseMediaRecorder
	 * sets it back to null, so only one clip records at a time.
	 */
	MediaRecorder mRecorder;
	SensorManager mSensorManager;
	OrientationEventListener mOrientationListener;
	/**
	 * UseBlackBox preference, read again in InitBlackBox and at every onResume. When it is false,
	 * the pane is hidden and nothing records.
	 */
	boolean mUseBlackbox;
	/**
	 * Loop condition of the auto-record thread. It is set true when recording should resume after
	 * a pause and cleared once that thread has started a clip.
	 */
	boolean mBlackboxThreadFlag;
	/**
	 * Forwards single and double taps from the GL view to the active scene. With no scene, the tap
	 * is reported as not consumed.
	 */
	GestureDetector.OnDoubleTapListener mDoubleTapListener = new GestureDetector.OnDoubleTapListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return mMapAction != null && mMapAction.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return mMapAction != null && mMapAction.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}
	};
	/**
	 * Forwards long presses on the GL view to the active scene, or reports them unconsumed when
	 * there is none.
	 */
	Map3DView.OnLongPressListener mLongPressListener = new Map3DView.OnLongPressListener() {
		@Override
		public boolean OnLongPress(MotionEvent e) {
			return mMapAction != null && mMapAction.OnLongPress(e);
		}
	};
	/**
	 * Keeps the compass in step with map gestures. onScroll cancels a pending message 3 and
	 * redraws the compass from the engine's heading and tilt. onScrollUp schedules message 3 one
	 * second later, which falls through to MapHandleMessage. In pedestrian mode every scroll turns
	 * sensor rotation off.
	 */
	Map3DView.OnScrollListener mScrollListener = new Map3DView.OnScrollListener() {
		@Override
		public boolean onScroll() {
			m_MainHandler.removeMessages(3);

			int degrees = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_DEGREES, null);
			int vdegrees = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_VDEGREES, null);
			// The heading is negated so that the compass turns opposite to the map. For example, a
			// map heading of 30 draws the compass at -30 degrees.
			onCompassDegrees(degrees * -1, vdegrees);

			if (EzNaviApplication.getUsedPedestrianMode()) m_app.SetRotateSensor(false);
			return false;
		}

		@Override
		public boolean onScrollUp() {
			m_MainHandler.sendEmptyMessageDelayed(3, 1000);

			// While north-up is on, a scroll that leaves a nonzero heading switches north-up off.
			if (m_app.isNorthUp() == 1) {
				if (NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_DEGREES, null) != 0) {
					m_app.setNorthUp(0, btn_northHeadUp, false);
				}
			}

			if (EzNaviApplication.getUsedPedestrianMode()) m_app.SetRotateSensor(false);
			return false;
		}

		@Override
		public boolean onScrollDown() {
			// A downward scroll also reveals the compass view, which InitLayout_Default starts
			// hidden.
			onScroll();

			ShowLayout(mCompassView);

			if (EzNaviApplication.getUsedPedestrianMode()) m_app.SetRotateSensor(false);
			return false;
		}
	};
	
	/**
	 * Last speed drawn by UpdateSpeedImg. A value of -1 forces the next call to redraw, and
	 * InitSpeedImgView and onRestore reset it to that.
	 */
	int prespeed;
	
	/**
	 * Scene instances created lazily by _changeActive or CheckGuideMode. onRestore drops the
	 * guide, simulation and route-info scenes when they are not active, so they are rebuilt on
	 * next use.
	 */
	MapSceneGuide_Guide mMapGuide_guide;
	MapSceneGuide_Simul mMapGuide_simul;
	MapScene_ViewMap mMapAction_ViewMap;
	MapScene_Itinerary mMapAction_Itinerary;
	MapScene_Routeinfo mMapAction_RoutInfo;
	
	/**
	 * Handler of the activity's thread. Codes not listed here, such as 3 from the scroll listener
	 * and 5 and 6 from zoom repeat, fall through to MapHandleMessage. Code 1 re-arms itself
	 * through StartCheckStatus, which makes a 1 s status loop; PauseTimer ends it by removing the
	 * message.
	 */
	Handler m_MainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				OnCheckStatus();
				StartCheckStatus();
				break;
			case 2:
				// istopactivity posts code 2 to itself again after 1 s while an activity of
				// another package is on top.
				istopactivity();
				break;
			case 7:
				checklastroute();
				break;
			// Code 9 redraws the car-center button only when CheckCarToCenter reports that the
			// state changed.
			case 9:
				if (CheckCarToCenter())
					UpdateCarCenterBtn();
				break;
			// Code 10 follows a route avoidance: it syncs the scene with the engine guide mode and
			// then recenters on the car.
			case 10:
				CheckGuideMode();
				DoGoCurrent();
				break;
			default:
				MapHandleMessage(msg);
				break;
			}
		}
	};
	
	/**
	 * Snapshot of the next turn, taken when it came within 200 m with the popup preference on.
	 * UpdateNextGuide refreshes or clears it, and UpdateBigPopup reads it.
	 */
	JTBTDetailGuide currrent_detail_info;
	/**
	 * Safety alert found by the latest UpdateSaftyInfo or UpdateSafetyInfo call, or null when none
	 * is ahead. UpdateBigPopup uses it for the 300 m safety popup.
	 */
	JSafetyGuide current_safetyguide;
	
	/**
	 * Name of the junction image now shown. UpdateJunction compares against it to skip reloading
	 * the same image.
	 */
	String m_preJunctionName;
	
	

	/**
	 * Switches the active map scene for mapaction. Scenes are created and laid out once, then
	 * reused. Map scenes set status (JSETTYPE_ISMAP,1) and dialog scenes set (JSETTYPE_ISMAP,0).
	 */
	@Override
	public void _changeActive(int mapaction, ComponentName componentName, Intent intent){
		// Guide mode decides which scene close-all returns to: none or guide. In simulation mode
		// neither branch matches and mapnew stays null. The current scene is then deactivated and
		// immediately reactivated without being replaced.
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
			
			// The old scene is deactivated only when the target differs, but whichever scene ends
			// up active is activated in every case.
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

			NativeCall.SetStatus(NativeCall.JSETTYPE_ISMAP, 1, null);
		}
		else if(mapaction==Functions.MAPACTION_VIEWMAP){ // 대략적인 경로를 보여 주는 모드
			
			NativeCall.SetStatus(NativeCall.JSETTYPE_ISMAP, 0, null);
			
			m_app.SetMapNextMode(MAP_MODE.MODE_DLG_VIEWMAP);
			
			if(mMapAction_ViewMap==null){
				mMapAction_ViewMap= new MapScene_ViewMap((MapBase) this,m_app);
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

			NativeCall.SetStatus(NativeCall.JSETTYPE_ISMAP, 0, null);

			// SetIntent on the route-info scene reports whether it accepted the intent. When it
			// does not, the current scene stays active and ISMAP is set back to 1.
			boolean bb=false;
			if(mMapAction_RoutInfo!=null){
				bb = mMapAction_RoutInfo.SetIntent(intent);
			}
			
			if(bb){
				if(mMapAction!=null)
					mMapAction.onActive(false, null);
				mMapAction = mMapAction_RoutInfo;
				if(mMapAction!=null)
					mMapAction.onActive(true,componentName);
			}
			else{
				NativeCall.SetStatus(NativeCall.JSETTYPE_ISMAP, 1, null);
			}
		}
		else if(mapaction==Functions.MAPACTION_ITINERARY){
			m_app.SetMapNextMode(MAP_MODE.MODE_DLG_ITINEARY);
			
			NativeCall.SetStatus(NativeCall.JSETTYPE_ISMAP, 0, null);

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

			// When guidance starts from the route info screen, the map is first recentered on the
			// car.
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

			NativeCall.SetStatus(NativeCall.JSETTYPE_ISMAP, 1, null);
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

			NativeCall.SetStatus(NativeCall.JSETTYPE_ISMAP, 1, null);
		}
	}

	/**
	 * A long press on the GL view builds the map context menu for the base class's mpinfo. Any
	 * other view gets the default menu.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(mGLView)){
			mcm = new MapContextMenu(getApplicationContext());
			mcm.CreateMapContextMenu(menu, v, menuInfo,mpinfo);
		} else {
		    super.onCreateContextMenu(menu, v, menuInfo);
		}
	}
	
	/**
	 * The map context menu gets first chance at the selected item.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(mcm!=null && mcm.onContextItemSelected(this, item))
			return true;
		
	    return super.onContextItemSelected(item);
	}
	
	/**
	 * Pauses the native engine and GL view, tells the scene, and schedules a foreground check 100
	 * ms later. With the black box pane present, any clip in progress is stopped and saved; the
	 * camera, sensors and orientation listener are then released and the preview hidden. ISMAP is
	 * set to 0 last.
	 */
	@Override
	protected void onPause() {
		logv("onPause");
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
			// An event clip is stopped and described. Afterwards the start buttons are enabled
			// again and the toggle keeps its open or closed look but switches to its not-recording
			// variant.
			if(mIsRecording_Event){

				mIsRecording_Event = false;
				
				try{
					mRecorder.stop();
					// After a successful stop the position text is written. A RuntimeException
					// from stop leads to deleteFile with the clip's name instead.
					writeVideoInformation(false);
				}catch(RuntimeException e){
					deleteFile(blackboxDefine.GetCurrentEventFileName());
					
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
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
				// A normal clip is stopped. If a shock was flagged during it, the finished clip is
				// duplicated as an EVT_ file. mBlackboxThreadFlag is raised so recording can be
				// restarted after resume.
				mIsRecording = false;

				btn_rec_stop.setEnabled(true);
				btn_rec_stop_on_camera.setEnabled(true);
				btn_rec_event.setEnabled(true);
				btn_rec_event_on_camera.setEnabled(true);
				try{

					mRecorder.stop();

					writeVideoInformation(true);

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
				// The flag is raised again at 1228 for every path, so after any pause the
				// auto-record thread is allowed to run.
				mBlackboxThreadFlag = true;
			}else{
					releaseCamera();
			}
			// Orientation listener and sensor listeners come off while paused; onResume enables
			// and registers them again.
			mOrientationListener.disable();
			if(mSensorManager != null)
				mSensorManager.unregisterListener(this);
			
			if(m_app.mBlackBoxCamera != null)
				m_app.mBlackBoxCamera.onPause();
			
			mCoreCamera.setVisibility(View.INVISIBLE);
			mBlackboxThreadFlag = true;			
		}
		
////////////////////////////////////////////////////////////////
		NativeCall.SetStatus(NativeCall.JSETTYPE_ISMAP,0,null);
	}
	
	/**
	 * Marks that the first onResume has happened when the app starts at the menu. That first
	 * resume does not restart recording.
	 */
	boolean mCheckRun;
	/**
	 * Reapplies orientation, resumes the engine and GL view, and re-reads the black box
	 * preferences. With the black box off or in pedestrian mode, the pane is hidden. Otherwise the
	 * accelerometer is registered, the camera reopened and the pane restored, and recording
	 * restarts in either of two cases: always-record is on and mBlackboxThreadFlag is set, or the
	 * stop button shows that a clip was running before the pause.
	 */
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
				
				// With the menu as start page, the first resume only records mCheckRun. Later
				// resumes follow the same restart rule as the map start page.
				boolean bIsStartMenu = false;
				if(EzNaviApplication.getStartPage() == START_PAGE.START_MENU){
					bIsStartMenu = true;
				}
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
				
				// If no toggle shows the closed-recording, open-recording or open-idle state, the
				// toggle is reset to closed-idle.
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
		// The foreground check (code 2) is skipped while a dispatch action is pending.
		if(EzNaviApplication.getDispatchAction()==null)
			m_MainHandler.sendEmptyMessageDelayed(2, 100);
		

		if(mMapAction!=null)
			mMapAction.OnResum();


		NativeCall.SetStatus(NativeCall.JSETTYPE_ISMAP,1,null);
	
		// Pedestrian mode turns sensor rotation back on; touches and scrolls turn it off.
		if ( EzNaviApplication.getUsedPedestrianMode() == true){
			m_app.SetRotateSensor(true);
		}
	}

	/**
	 * Orientation from the last configuration change. OnClickMenu passes it to MainMenu.
	 */
	int m_CurOrientation; 
	/**
	 * Rebuilds the overlay for a new orientation. clearlayout drops every inflated layout,
	 * onRestore rebuilds the active scene's views, and code 9 syncs the car-center button. The
	 * full-screen button weights and the camera display rotation are then matched to the new
	 * display rotation. The orientation listener in InitBlackBox also calls this with a synthetic
	 * landscape configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		logv("===>>> onConfigurationChanged start");
	    super.onConfigurationChanged(newConfig);
	    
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
		
		if(mUseBlackbox == true){
			m_app.mBlackBoxCamera.setDisplayRotation(rotation);
			m_app.mBlackBoxCamera.changeDisplayRotation();		
		}
		logv("===>>> onConfigurationChanged stop");
	}

	/**
	 * Resets the cached guidance state and rebuilds scene views. The no-guidance scene is always
	 * kept and restored, and deactivated when it is not the active one. The guide, simulation and
	 * route-info scenes are restored and reactivated when active and set to null otherwise. The
	 * view-map and itinerary scenes are left as they are.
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
		
		// Ends by redrawing the compass from the engine's current heading and tilt.
		mScrollListener.onScroll();
	}
	
	/**
	 * Sets the weights of the full-screen camera button bar: 40 and 40 in portrait, width 25 and
	 * height 65 in landscape. These are the values that InitBlackBox and ChangeCameraViewSize also
	 * use.
	 */
	private void resizeBtnLayoutOnCamera() {	
		LinearLayout.LayoutParams HParams = (LinearLayout.LayoutParams) mBlackBoxTopBtnHeightOnCamera.getLayoutParams();
		LinearLayout.LayoutParams WParams = (LinearLayout.LayoutParams) mBlackBoxTopBtnWidthOnCamera.getLayoutParams();
		if(isLand() == false) {
			WParams.weight = 40;
			HParams.weight = 40;
		} else {
			WParams.weight = 25;
			HParams.weight = 65;
		}
	}

	/**
	 * In pedestrian mode any touch stops the map from following the orientation sensor.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(EzNaviApplication.getUsedPedestrianMode() == true){
			m_app.SetRotateSensor(false);
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * The menu key opens the main menu, and the key event still goes on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			OnMenuPressed();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The active scene handles back. Only with no scene does the activity's default back run.
	 */
	@Override
	public void onBackPressed() {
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
	
	/**
	 * Stops and saves whichever clip is recording, then releases the recorder and the camera and
	 * interrupts the auto-record thread. The same sequence appears in onDestroy and
	 * blackboxRecordStop.
	 */
	@Override
	protected void onStop() {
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
	
	/**
	 * Stops the CPU test and traffic timers, then performs the same recording teardown as onStop.
	 */
	@Override
	protected void onDestroy() {
		StopCpuTest();
		StopTrafficTimer();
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
	
	/**
	 * Alternate GL setup. It creates the renderer if needed and ends the process when no GL view
	 * exists. Otherwise it attaches the tap and long-press listeners, starts rendering and
	 * registers the view for the context menu.
	 */
	public void InitGLMap(){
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
	/**
	 * Each click turns the compass image 10 degrees further around its centre, with a fixed skew
	 * of 10 on both axes. degrees is reduced by 360 once it exceeds 360, so 370 becomes 10.
	 */
	public void onClickCompass(View v) {
		mCompassView = (ImageView)findViewById(R.id.img_compass);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.map_compass);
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
	 * Draws the compass turned by zDegrees around the view centre. When xDegrees is nonzero, it is
	 * also tilted about the x axis using android.graphics.Camera to match the map tilt. The Camera
	 * matrix is taken first, and the centred rotation and translations are composed onto it.
	 */
	public void onCompassDegrees(float zDegrees, float xDegrees){
		if(mCompassView==null)
			mCompassView = (ImageView)findViewById(R.id.img_compass);
		if( mCompassImg==null){
			mCompassImg = BitmapFactory.decodeResource(getResources(), R.drawable.map_compass);
			mCompassView.setImageBitmap(mCompassImg);
		}
		
		// Only one wrap is applied, so values up to 720 end in range. For example, 400 becomes 40.
		if (zDegrees > 360)
			zDegrees -= 360;
		
		Matrix matrix = new Matrix();
		// The centre uses integer division of the view size, so a width of 75 gives 37.
		float xx = mCompassView.getWidth()/2;
		float yy = mCompassView.getHeight()/2;
		if(xDegrees!=0){
			{
				if(mCamera==null)
					mCamera = new Camera();
				Camera camera = mCamera; 
				camera.save();
				camera.rotateX(xDegrees);
				camera.getMatrix(matrix);
				camera.restore();
			}
		}
		
		// Net effect: each point is first rotated around the centre, then the tilt is applied
		// about the centre instead of about the top-left corner.
		matrix.preTranslate(-xx, -yy);
		matrix.preRotate(zDegrees, xx, yy);
		matrix.postTranslate(xx, yy);

		logv("compass="+matrix);
		mCompassView.setImageMatrix(matrix);
	}


	boolean useEzMainTimer = false;
	Timer mMainTimer;
	TimerTask mMainTimerTask;
	/**
	 * Set on the first tick after the renderer reports m_isCreated 2, so the startup steps
	 * (last-route check, car-center sync, north-up, traffic timer) run only once.
	 */
	boolean isEngineCreated = false;
	Timer mCpuTestTimer;
	TimerTask mCputTestTimerTask;



	/**
	 * Set by a long press on a zoom button. The release click then sends the stop variant (2) of
	 * the zoom event and cancels the repeat message.
	 */
	boolean mlongzoomin = false;
	boolean mlongzoomout = false;

	/**
	 * Set when a dispatch starts navigation, so checklastroute does not offer the previous route.
	 */
	boolean m_isSkipLastRoute = false;
	/**
	 * Cancel or avoid button of the side menu. The avoidance paths disable it while a new route is
	 * planned.
	 */
	Button btn_cancel_route;

	/**
	 * Preview size, weight and right margin saved before going full screen. ChangeCameraViewSize
	 * restores them when switching back.
	 */
	int mBackupBlackBoxPreviewWidth;
	int mBackupBlackBoxPreviewHeight;
	int mBackupBlackBoxPreviewWeight;
	int mBackupBlackBoxRightMargin;
	boolean mIsFullScreenCamera;



	/**
	 * Created anew by OnClick for every click the scene does not handle. onClickAvoid4 starts it,
	 * and OnClickRouteCancel requires it to be non-null before avoiding.
	 */
	Thread mStopThread_RouteAvoidProgressDlg;

	
	/**
	 * Set when pushed congestion data arrives while the route reports method 3. checkTrafficStatus
	 * then enables the traffic button, and OnTraffic clears the flag when rerouting.
	 */
	boolean m_isTrafficreroute = false;
	/**
	 * Set by a download when new congestion data is ready. The main timer clears it after pushing
	 * that data to the engine.
	 */
	boolean m_isTrafficUpdated = false;
	/**
	 * Same as m_isTrafficUpdated, for traffic event data.
	 */
	boolean m_isTrafficEventUpdated = false;
	/**
	 * 2 while a download runs, 1 when it finished, 0 when idle or failed. Every engine tick of the
	 * main timer resets it to 0, and checkTrafficStatus shows the download icon only for 2.
	 */
	int m_TrafficDownloadStatus;
	
	//for traffic data buffering
	String TrafficEventBuffer;
	/**
	 * Raw HTTP responses from DownloadTrafficData. The main timer passes them to the engine when
	 * the download mode is 2.
	 */
	String TrafficCongestionBuffer;
	/**
	 * 0 allows a new HTTP download, 1 marks one in progress, and 2 means both parts succeeded. The
	 * main timer resets it to 0 after pushing the congestion buffer, which allows the next
	 * download.
	 */
	int downloaddata_flag;
	
	/**
	 * Opens the main menu and passes the orientation recorded by the last configuration change.
	 */
	public void OnClickMenu(View v){
		Intent intent = new Intent(getApplicationContext(), MainMenu.class);
		intent.putExtra("orientation", m_CurOrientation);
		startActivity(intent);
	}

	public void OnClickSearch(View v){
		startActivity(new Intent(getApplicationContext(), FindDestination.class));

	}
	
	/**
	 * searchMethod is 3 normally and 10 when a route exists; SearchCategory receives it as an
	 * extra.
	 */
	public void OnClickSearchPOI(View v){
		int searchMethod = 3;
		if (NativeCall.IsRouteExist())
			searchMethod = 10;		

		Intent intent = new Intent(this, SearchCategory.class);
		intent.putExtra("searchMethod", searchMethod);
		startActivity(intent);
	}

	/**
	 * A plain click pushes one zoom-in event with argument 0. After a long press, mButtonLongClick
	 * has set mlongzoomin and queued message 5. The release click then pushes argument 2 and
	 * removes that message.
	 */
	public void OnClickZoomIn(View v){
		logv("====> zoomin");
		if (mlongzoomin){
			mlongzoomin = false;
			NativeCall.pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMIN, 2, 0, null);
			m_MainHandler.removeMessages(5);
		} else {
			NativeCall.pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMIN, 0, 0, null);
		}
	}

	public void OnClickZoomOut(View v){
		logv("====> zoomout");
		// Same as OnClickZoomIn, with JEVENT_MAPEVENT_ZOOMOUT and handler message 6.
		if (mlongzoomout){
			mlongzoomout = false;
			m_MainHandler.removeMessages(6);
			NativeCall.pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMOUT, 2, 0, null);
		} else {
			NativeCall.pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMOUT, 0, 0, null);
		}
	}

	/**
	 * Toggles north-up between 0 and 1. The choice is saved except while the route info scene is
	 * active. The map is then always switched to 2D.
	 */
	public void OnClickNorthUp(View v){
		boolean isSave;
		if(mMapAction != mMapAction_RoutInfo){
			isSave = true;
		}else{
			isSave = false;
		}
		
		int isNorthUp = m_app.isNorthUp();
		if (isNorthUp == 0 ){			
			m_app.setNorthUp(1, btn_northHeadUp, isSave);		
		}
		else{			
			m_app.setNorthUp(0, btn_northHeadUp, isSave);
		}
		m_app.setis3D(0, btn_2d3d, true);
	}

	/**
	 * Toggles between 2D and 3D according to the engine's current state, not a cached flag.
	 */
	public void OnClick2D(View v){
		int is3D = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_2D_3D,null);
		if (is3D == 0 ){
			m_app.setis3D(1, btn_2d3d,true);		
		}
		else{			
			m_app.setis3D(0, btn_2d3d,true);
		}
	
	}

	public void OnClickHome(View v)
	{
		EzNaviApplication.GoHome(this);
	}

	public void OnClickOffice(View v){
		EzNaviApplication.GoOffice(this);
	}
	
	/**
	 * From route info, the scene's own back handling runs first. If the scene was opened by this
	 * Map activity (MapParent names this class) or with no parent, the map recenters on the car. A
	 * scene opened from another activity goes back to it.
	 */
	public void OnClickBack(View v){
		if (mMapAction != null) {
			if (mMapAction == mMapAction_RoutInfo)
				mMapAction_RoutInfo.onClickBack();
			
			if (mMapAction.mParent != null && mMapAction.mParent.getClassName().equals(getComponentName().getClassName())) {
				DoGoCurrent();
			} else {
				// remained navigation process 
				if (mMapAction.mParent == null)
					DoGoCurrent();					
				else
					super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * When the scene holds a map reference, the zoom controls are restored and the scene's back
	 * handling runs. Otherwise Functions.GoMap opens the map.
	 */
	public void OnClickMap(View v){
		if (mMapAction != null){
			if (mMapAction.mMap != null) {
				AdjustZoomLayoutPosition(false);	
				mMapAction.onBackPressed();
			} else {
				Functions.GoMap(this);
			}
		}
	}

	/**
	 * Starts a route to favorite t, using its POI point and title. The index comes from
	 * FindFavoriteInfo_Home or FindFavoriteInfo_Office, whose negative result UpdateMapButton
	 * treats as no favorite.
	 */
	void GoFavorite(int t){
		JFavoriteInfo fi = (JFavoriteInfo) NativeCall.GetFavoriteInfo(t);
		Functions.GoMapRoute(this, new JMapPointInfo(0, 0, fi.m_POIPoint.X, fi.m_POIPoint.Y, fi.m_szTitle), true);
	}
	
	void OnTestFunc() {
	}
	
	//avoidance1: shot1 
	void onClickAvoid1(){
		// Shows a spinner and runs RouteProgress2. Its update callback disables the avoid button
		// and queues the avoidance on the GL thread, with the route-plan flag set for its
		// duration. Message 10 half a second later re-syncs the guide mode and recenters.
		// queueEvent drops the task when the map is not ready.
		final ProgressDialog pdlg = ProgressDialog.show(Map.this,"","Please wait...", true);
		RouteProgress2 routeProgress = new RouteProgress2(pdlg, new RouteProgress2.RoutePlane() {
			@Override
			public void DoRoutePlane() {
			}

			@Override
			public void UpdateRoutePlane() {
				btn_cancel_route.setEnabled(false);
				queueEvent(new Runnable() {
					public void run() {
						ReentrantLock lock = new ReentrantLock();
						lock.lock();
						try {						
							//start route plan
							EzNaviApplication.SetisRoutePlan(true);
							System.gc();			
							Functions.RouteAvoidance(Map.this, 2);
							m_MainHandler.sendEmptyMessageDelayed(10, 500);
						} catch (Exception e) {
							return;
						} finally{
							//stop route plan
							EzNaviApplication.SetisRoutePlan(false);
							lock.unlock();
						}
					}
				});
				
			}
		});
		routeProgress.start();
		
	}
	
	//avoidance2: shot2 
	void onClickAvoid2(){
		// The dialog and RouteProgress2's handler need the UI thread; the plan runs on
		// RouteProgress2's own thread.
		runOnUiThread(new Runnable() {
			public void run() {
				final ProgressDialog pdlg = ProgressDialog.show(Map.this,"","Please wait...", true);
				// Here the route-plan flag is raised before planning and cleared in
				// UpdateRoutePlane, which also schedules message 10.
				EzNaviApplication.SetisRoutePlan(true);
				RouteProgress2 routeProgress = new RouteProgress2(pdlg, new RouteProgress2.RoutePlane() {
					@Override
					public void DoRoutePlane() {
						ReentrantLock lock = new ReentrantLock();
						lock.lock();
						try {					
							System.gc();			
							Functions.RouteAvoidance(Map.this, 2);
						} catch (Exception e) {
							return;
						} finally{
							lock.unlock();
						}
					}

					@Override
					public void UpdateRoutePlane() {
						//stop route plan
						EzNaviApplication.SetisRoutePlan(false);
						
						m_MainHandler.sendEmptyMessageDelayed(10, 500);
						
					}
				});
				routeProgress.start();
			}
		});
	}
	//avoidance3: shot3
	void onClickAvoid3(){
			// Path used by OnClickRouteCancel: no dialog is shown, and the avoidance runs directly
			// on the GL thread through queueEvent after any pending message 11 is removed.
			m_MainHandler.removeMessages(11);
			btn_cancel_route.setEnabled(false);
			queueEvent(new Runnable() {
				public void run() {
					ReentrantLock lock = new ReentrantLock();
					lock.lock();
					try {						
						//start route plan
						EzNaviApplication.SetisRoutePlan(true);
						System.gc();			
						Functions.RouteAvoidance(Map.this, 2);
						m_MainHandler.sendEmptyMessageDelayed(10, 500);
					} catch (Exception e) {
						return;
					} finally{
						//stop route plan
						EzNaviApplication.SetisRoutePlan(false);
						lock.unlock();
					}
				}
			});
	}
		
	//avoidance4: shot4
	void onClickAvoid4(){
		// Hands a fresh progress dialog to the RouteAvoidanceProgressDialog thread and starts it.
		// The cast relies on OnClick having created that thread type.
		final ProgressDialog avoidProgressDlg = ProgressDialog.show(Map.this,"","Please wait...", true);

		((RouteAvoidanceProgressDialog) mStopThread_RouteAvoidProgressDlg).SetProgressDialog(avoidProgressDlg);
		mStopThread_RouteAvoidProgressDlg.start();
	}

	public void OnClickGoCurrent() { DoGoCurrent(); }

	/**
	 * m_isPause is raised around DoGoCurrent, so any isMapReady check during the recenter returns
	 * false. The route to the home favorite starts afterwards.
	 */
	public void OnClickHome() {
		m_isPause = true;
		DoGoCurrent();
		m_isPause = false;
		int t = NativeCall.FindFavoriteInfo_Home();
		GoFavorite(t);
	}

	/**
	 * The reverse order of OnClickHome: the route to the office favorite starts first, then the
	 * map recenters with the pause flag raised.
	 */
	public void OnClickOffice() {
		int t = NativeCall.FindFavoriteInfo_Office();
		GoFavorite(t);
		m_isPause = true;
		DoGoCurrent();
		m_isPause = false;
	}

	/**
	 * In pedestrian mode this button is the switch back to car mode; UpdateMapButton gives it the
	 * car-mode icon. Otherwise it recenters and opens the route info scene with hasDestinationInfo
	 * false.
	 */
	public void OnClickRouteInfo() {
		if (EzNaviApplication.getUsedPedestrianMode()) {
			EzNaviApplication.setUsedPedestrianMode(false);
			UpdateSideMenu();
		} else {
			DoGoCurrent();
			Intent intent = new Intent();
			intent.putExtra("MapAction", Functions.MAPACTION_ROUTEINFO);
			intent.putExtra("hasDestinationInfo", false);
			_changeActive(Functions.MAPACTION_ROUTEINFO, null, intent);
			m_isPause = true;
			m_isPause = false;
		}
	}

	/**
	 * In pedestrian mode the route is cancelled at once. In car mode the same button is the avoid
	 * button, and it asks for confirmation before calling onClickAvoid3.
	 */
	public void OnClickRouteCancel() {
		if (EzNaviApplication
				.getUsedPedestrianMode()) {
			NativeCall.CancelRoute(true, true, true);
			DoGoCurrent();
		} else {
			EzNaviApplication.ShowMessage(this, R.string.MSG_TITME_WARNING,
					R.string.MSG_Q_ROUTE_AVOIDANCE,
					EzNaviApplication.MB_YESNO,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {

								if (mStopThread_RouteAvoidProgressDlg != null)
									onClickAvoid3();
							}
						}
					});
		}
	}

	/**
	 * Toggles the application's remaining-time display and redraws whichever guide scenes exist.
	 */
	public void OnClickRemainTime() {
		m_app.ToggleDisplayGuideInfoTime();

		if (mMapGuide_simul != null)
			mMapGuide_simul.UpdateRemainGuideInfo();			
		if (mMapGuide_guide != null)
			mMapGuide_guide.UpdateRemainGuideInfo();
	}

	/**
	 * Outside route info, and only when no route plan is running, asks the engine to reroute with
	 * traffic. The reroute hint is cleared, the button disabled and its background reset, and the
	 * route-plan flag is raised around the event push.
	 */
	public void OnTraffic() {
		
		if (mMapAction != mMapAction_RoutInfo){
			if (EzNaviApplication.isRoutePlan()) {
				Toast.makeText(this, "route planning ", Toast.LENGTH_SHORT)
						.show();
			} else {

				Toast.makeText(this, "re-route", Toast.LENGTH_SHORT)
						.show();
				m_app.GetMapGuideMode();

				m_isTrafficreroute = false;

				iv_traffic.setEnabled(false);
				bg_traffic.setBackgroundResource(R.drawable.map_scale_bg);
				EzNaviApplication.SetisRoutePlan(true);
				NativeCall.pushEvent(NativeCall.JEVENT_TRAFFIC, NativeCall.TRAFFIC_REROUTE, 0, m_app);
				//stop route plan
				EzNaviApplication.SetisRoutePlan(false);	
			}
		}
	}
	
	/**
	 * Shared click handler. The active scene gets the first chance; clicks it leaves are
	 * dispatched by view id.
	 */
	public void OnClick(View v) {
		if (mMapAction == null || !mMapAction.onClick(v)) {
			// A new avoidance thread object is made before dispatch, so OnClickRouteCancel and
			// onClickAvoid4 always find one.
			mStopThread_RouteAvoidProgressDlg = new RouteAvoidanceProgressDialog(this);
			
			int id = v.getId();
			if (id == R.id.btn_gocurrent) {
				OnClickGoCurrent();
			} else if (id == R.id.btn_home) {
				OnClickHome();
			} else if (id == R.id.btn_office) {
				OnClickOffice();
			} else if (id == R.id.btn_route_info) {
				OnClickRouteInfo();
			} else if (id == R.id.btn_cancelroute) {
				OnClickRouteCancel();										
			} else if (id == R.id.layout_guide_info_remain_time || id == R.id.txt_remain_time) {
				OnClickRemainTime();
									
			} else if (id == R.id.btn_traffic){
				OnTraffic();
			}
		}	
	}


	/**
	 * After the base recenter, closes the side menu and shows the black box again when it is
	 * enabled and the map is on top. It then refreshes the car-center button and restores the zoom
	 * controls.
	 */
	@Override
	public void DoGoCurrent() {
		super.DoGoCurrent();
		
		StopEzMainTimer();
		
		// Side_menu is null until InitSideMenu runs and again after onRestore, in which case there
		// is nothing to close.
		if (Side_menu != null){
			HideLayout_ani_right(Side_menu);
			
			if(mUseBlackbox && m_app.IsMapTop()) {
				ShowBlackboxLayout();
			}
		}
		
		UpdateCarCenterBtn();
		
		AdjustZoomLayoutPosition(false);
	}

	/**
	 * Toggles the camera preview between inset and full screen. It acts only while Core_Camera's
	 * touch flag is set, which the on-camera buttons set around the call and a tap on the preview
	 * sets itself.
	 */
	public void ChangeCameraViewSize() {
		if (mLayout_BlackBox != null && mCoreCamera.getTouchCameraView()) {
			LinearLayout.LayoutParams viewArea = (LinearLayout.LayoutParams) mBlackBoxViewArea
					.getLayoutParams();
			LinearLayout.LayoutParams mainLayoutWidth = (LinearLayout.LayoutParams) mBlackBoxMainWidth
					.getLayoutParams();
			LinearLayout.LayoutParams mainLayoutHeight = (LinearLayout.LayoutParams) mBlackBoxMainHeight
					.getLayoutParams();

			// Returning from full screen restores the orientation weights (40/40 portrait, 25/65
			// landscape), the saved preview size, weight and margin, the button bars, and hides
			// the on-camera bar.
			if (mIsFullScreenCamera) {
				if (!isLand()) {
					mainLayoutWidth.weight = 40;
					mainLayoutHeight.weight = 40;
				} else {
					mainLayoutWidth.weight = 25;
					mainLayoutHeight.weight = 65;
				}
				mainLayoutWidth.rightMargin = mBackupBlackBoxRightMargin;
				viewArea.width = mBackupBlackBoxPreviewWidth;
				viewArea.height = mBackupBlackBoxPreviewHeight;
				viewArea.weight = mBackupBlackBoxPreviewWeight;
				
				mBlackBoxTopBtnArea.setVisibility(View.VISIBLE);
				mBlackBoxBottomBtnArea.setVisibility(View.VISIBLE);
				mBlackBoxBottomGap.setVisibility(View.VISIBLE);
				mBlackBoxTopBtnOnCamera.setVisibility(View.GONE);
				mCoreCamera.bringToFront();
				mIsFullScreenCamera = false;
			}
			else {
				// Going full screen saves the current values, sets the outer weights and preview
				// weight to 100 with no right margin, hides the surrounding bars and brings the
				// compass and on-camera bar to the front.
				mBackupBlackBoxPreviewWidth = viewArea.width;
				mBackupBlackBoxPreviewHeight = viewArea.height;
				// The weight is stored as an int, so a fractional weight loses its fraction; 60.5
				// would be restored as 60.
				mBackupBlackBoxPreviewWeight = (int) viewArea.weight;
				mBackupBlackBoxRightMargin = mainLayoutWidth.rightMargin;
				mainLayoutWidth.weight = 100;
				mainLayoutWidth.rightMargin = 0;
				mainLayoutHeight.weight = 100;
				viewArea.width = LinearLayout.LayoutParams.MATCH_PARENT;
				viewArea.weight = 100;
				
				mBlackBoxTopBtnArea.setVisibility(View.GONE);
				mBlackBoxBottomBtnArea.setVisibility(View.GONE);
				mBlackBoxBottomGap.setVisibility(View.GONE);
				
				mBlackBoxRCompassV.bringToFront();
				mBlackBoxTopBtnOnCamera.setVisibility(View.VISIBLE);
				mBlackBoxTopBtnOnCamera.bringToFront();
				mIsFullScreenCamera = true;
			}
			mBlackBoxMainHeight.setLayoutParams(mainLayoutHeight);
			mBlackBoxMainWidth.setLayoutParams(mainLayoutWidth);
			mBlackBoxViewArea.setLayoutParams(viewArea);
		}
	}

	/**
	 * Creates and schedules the main tick only once; later calls, while the task exists, schedule
	 * nothing. Each tick reconnects GPS when enabled. While the app is in front, the timer is not
	 * paused and the renderer reports m_isCreated 2, the tick either runs the one-time startup or
	 * pushes engine and traffic events. It runs on the Timer's own thread.
	 */
	void StartTimer() {
		if (mMainTimer == null)
			mMainTimer = new Timer();

		if (mMainTimerTask == null) {
			mMainTimerTask = new TimerTask() {
				public void run() {
					if(EzNaviApplication.getUseGps())
						m_app.GpsConnect(); 
				// IsBackground, isTimerPause and m_isCreated are checked on every tick, so
				// background and pause only make ticks skip work; they do not stop the timer.
				if (!m_app.IsBackground() && !EzNaviApplication.isTimerPause() && mRander != null 
						&& mRander.m_isCreated == 2){
					if (!isEngineCreated){
						isEngineCreated = true;
						// Codes 7 and 9 move the last-route prompt and the car-center sync onto
						// the handler's thread, because they may show a dialog or change views.
						m_MainHandler.sendEmptyMessage(7);
						m_MainHandler.sendEmptyMessage(9);	
						m_app.checkNorthup(btn_northHeadUp, true);
						startTrafficTimer();
						
					}
					else if (!m_app.IsBackground() && mMapAction != mMapAction_RoutInfo && !EzNaviApplication.isRoutePlan()){
							// Engine ticks and traffic pushes are skipped while route info is
							// active or a route is being planned.
							NativeCall.pushEvent(NativeCall.JEVENT_MAIN_TIMER, 1, 0, null);
							
							// Buffered traffic data is pushed on the next tick, and the flag is
							// cleared afterwards so each update is pushed only once. In download
							// mode 2 the buffer string goes with the third argument _BY_BUFFER; otherwise
							// the third argument is _BY_FILE and no buffer is passed.
							if (m_isTrafficUpdated){
								EzNaviApplication.GuideInfo rginfo = m_app.getTotalGuideInfo();
								if(EzNaviApplication.isUseTrafficDownload() == 2){
									EzNaviApplication.LOGI("traffic congetsion buffer"
											+ (rginfo != null ? ", " + rginfo.getmethod() : ""));
									NativeCall.pushEvent(NativeCall.JEVENT_TRAFFIC, NativeCall.TRAFFIC_UPDATE_CONGESTION, 
											NativeCall.TRAFFIC_UPDATE_CONGESTION_BY_BUFFER, TrafficCongestionBuffer);
									downloaddata_flag=0;
								}
								else {
									EzNaviApplication.LOGI("traffic congetsion file");
									NativeCall.pushEvent(NativeCall.JEVENT_TRAFFIC, NativeCall.TRAFFIC_UPDATE_CONGESTION, 
											NativeCall.TRAFFIC_UPDATE_CONGESTION_BY_FILE, null);
								}
								if(rginfo!=null){
									EzNaviApplication.LOGI("traffic ftp rginfo = " + rginfo.getmethod());
								}
								if(rginfo!=null && rginfo.getmethod()==3){
									m_isTrafficreroute = true;
								}
								m_isTrafficUpdated = false;
							}
							if (m_isTrafficEventUpdated){
								if(EzNaviApplication.isUseTrafficDownload() == 2){
									EzNaviApplication.LOGI("traffic event (pushEvent): " + TrafficEventBuffer);
									NativeCall.pushEvent(NativeCall.JEVENT_TRAFFIC, NativeCall.TRAFFIC_UPDATE_EVENT, NativeCall.TRAFFIC_UPDATE_EVENT_BY_BUFFER, TrafficEventBuffer);
								}else {
									EzNaviApplication.LOGI("traffic event (pushEvent): trafficevent.txt");
									NativeCall.pushEvent(NativeCall.JEVENT_TRAFFIC, NativeCall.TRAFFIC_UPDATE_EVENT, NativeCall.TRAFFIC_UPDATE_EVENT_BY_FILE, "trafficevent.txt");
								}
								TrafficEventBuffer = "";
								m_isTrafficEventUpdated = false;
							}
							m_TrafficDownloadStatus = 0;

						}// traffic
					}
				}
			};
			// First run after 100 ms, then every 100 ms.
			mMainTimer.schedule(mMainTimerTask, 100, 100);
			EzNaviApplication.setTimerPause(false);

		} else
			mMainTimerTask.scheduledExecutionTime();
	}
	
	/**
	 * Runs "top -m 2 -n 1" every 2 s on a timer thread and reads its output to the end without
	 * keeping it. The task object is created only once.
	 */
	void StartCpuTest() {
		mCpuTestTimer = new Timer();
		if (mCputTestTimerTask == null) {
			mCputTestTimerTask = new TimerTask() {
				public void run() {
					BufferedReader br1 =null;
					try {
						Runtime runtime = Runtime.getRuntime();
						java.lang.Process proc = runtime.exec("top -m 2 -n 1");

						InputStream is = proc.getInputStream();
						InputStreamReader isr = new InputStreamReader(is);
						br1 = new BufferedReader(isr);

						String readLine = "";
						
						// drain the command output
						while ((readLine = br1.readLine()) != null) {
						}
					} catch (Exception e) {
						e.fillInStackTrace();
						Log.e("Process Manager", "Unable to execute top command");
					}
				}
			};
			mCpuTestTimer.schedule(mCputTestTimerTask, 0, 2000);
		}
	}
	
	/**
	 * Cancels the CPU test task and its timer, if StartCpuTest ever ran.
	 */
	void StopCpuTest() {
		if(mCpuTestTimer != null){
			mCputTestTimerTask.cancel();
			mCpuTestTimer.cancel();
		}
	}


	/**
	 * Cancels the main tick timer and sets the application's pause flag, which both the main tick
	 * and soundThread check.
	 */
	void StopTimer() {
		if (mMainTimer != null){
			mMainTimer.cancel();
			mMainTimer = null;
		}
		EzNaviApplication.setTimerPause(true);
	}

	void checklastroute() {
		// This only runs when last-route checking is not skipped and EzNaviApplication.ischecked
		// is 0. A result of 1 from CheckStatus(CHECK_TYPE_EXIST_LASTROUTE) asks whether to resume the last route.
		if (!m_isSkipLastRoute && EzNaviApplication.ischecked==0) {
			int checklastroutechk = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_EXIST_LASTROUTE, null);
			// Yes re-plans the last route and checks GPS. No cancels it and then, like the
			// no-last-route case below, opens the main menu when that is the start page or checks
			// GPS otherwise.
			if (checklastroutechk == 1) {
				EzNaviApplication.ShowMessage(this, R.string.MSG_TITME_WARNING,
						R.string.MSG_Q_EXISTING_LAST_ROUTE, EzNaviApplication.MB_YESNO,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// send message to umgr ( re-route last route)
									EzNaviApplication.SetisRoutePlan(true);
									NativeCall.pushEvent(NativeCall.JEVENT_LASTROUTE, 0, 0, m_app);
									EzNaviApplication.SetisRoutePlan(false);
									
									if(EzNaviApplication.getUseGps() && EzNaviApplication.ischecked==0) 
										m_app.checkGPSConnect(Map.this);
									
								} else {
									// send message to umgr (cancel last route)
									NativeCall.pushEvent(NativeCall.JEVENT_LASTROUTE, 1, 0, null);
									
									if (EzNaviApplication.getStartPage() == EzNaviApplication.START_PAGE.START_MENU)
										OnClickMenu(null);
									else {
										CheckGPSConnect();
									}
								}
							}
						});
			} else {
				if (EzNaviApplication.getStartPage() == EzNaviApplication.START_PAGE.START_MENU)
					OnClickMenu(null);
				else {
					CheckGPSConnect();
				}
			}
		}
	}

	/**
	 * Runs the application's GPS check only when GPS is used and ischecked is 0.
	 */
	void CheckGPSConnect() {
		if (EzNaviApplication.getUseGps() && EzNaviApplication.ischecked==0)
			m_app.checkGPSConnect(Map.this);
	}
	
	/**
	 * Stops the 1 s status loop by removing code 1, and raises the pause flag, which makes the
	 * main tick and soundThread idle.
	 */
	@Override
	void PauseTimer() {
		EzNaviApplication.LOGE("PauseTimer");
		m_MainHandler.removeMessages(1);
		EzNaviApplication.setTimerPause(true);
	}

	/**
	 * Restarts the status loop and clears the pause flag, undoing PauseTimer.
	 */
	@Override
	void ResumeTimer() {
		EzNaviApplication.LOGE("ResumeTimer");
		StartCheckStatus();
		EzNaviApplication.setTimerPause(false);
	}
	
	/**
	 * Only sets useEzMainTimer; DoGoCurrent clears it through StopEzMainTimer.
	 */
	void StartEzMainTimer(){
		useEzMainTimer = true;
	}
	
	void StopEzMainTimer() {
		useEzMainTimer = false;
	}

	/**
	 * Replaces any pending code 1, so exactly one status check is queued, one second ahead.
	 */
	void StartCheckStatus() {
		m_MainHandler.removeMessages(1);
		m_MainHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	/**
	 * Shows visibleView before hiding goneview, so passing the same view for both leaves it GONE.
	 */
	void ChangeView(View goneview, View visibleView){
		if(visibleView.getVisibility() != View.VISIBLE)
			visibleView.setVisibility(View.VISIBLE);
		goneview.setVisibility(View.GONE);
	}




	// ===========================================================
	// Fields
	// ===========================================================


	int	mOrientation;





	/**
	 * Round compass, horizontal band compass with its centre line, and angle text drawn over the
	 * camera preview by onSensorChanged.
	 */
	ImageView			mMapRCompassView;
	ImageView			mMapHBCompassView;
	View				mMapHBCompassLine;
	TextView			mMapCompassAngleText;

	/**
	 * True while a normal, continuous clip records.
	 */
	boolean		mIsRecording;
	/**
	 * True while an event clip records. PrepareMediaRecorder refuses while either flag is set, so
	 * at most one of the two clips runs.
	 */
	boolean		mIsRecording_Event;
	/**
	 * Set by a shock during a normal clip. When that clip ends, it is duplicated to the event
	 * folder by copyNormal2Event.
	 */
	boolean		mIsOccuredEvent;
	/**
	 * Makes InitBlackBox run its body once per activity instance.
	 */
	boolean		mIsBlackboxInit;

	/**
	 * A long press on zoom in or zoom out starts a repeat by posting message 5 or 6 after 100 ms;
	 * those codes go to MapHandleMessage.
	 */
	View.OnLongClickListener	mButtonLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the press unconsumed, so the release still reaches
			// OnClickZoomIn/Out, which sees the flag and stops the repeat.
			if (v.getId() == R.id.btn_zoomin) {
				mlongzoomin = true;
				m_MainHandler.sendEmptyMessageDelayed(5, 100);
			} else if (v.getId() == R.id.btn_zoomout) {
				mlongzoomout = true;
				m_MainHandler.sendEmptyMessageDelayed(6, 100);
			}
			return false;
		}
	};

	// ===========================================================
	// Methods
	// ===========================================================

	void ChangeView(int goneId, int visibleId) {
		// If both ids are the same, the view ends up GONE because hiding runs last.
		View shownView = findViewById(visibleId);
		View hiddenView = findViewById(goneId);
		if (shownView.getVisibility() != View.VISIBLE) {
			shownView.setVisibility(View.VISIBLE);
		}
		hiddenView.setVisibility(View.GONE);
	}

	/**
	 * Stores the display size and density on the application. onCreate calls this before any
	 * layout so that scaled sizes are available.
	 */
	void InitScreenSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		int width = dp.getWidth();
		int Height = dp.getHeight();

		m_app.SetScreenSize(width, Height);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		m_app.SetDeviceDpi(outMetrics.density);
		logv("DisplayMetrics : " + outMetrics);
	}

	/**
	 * Reads the display size and metrics again after a configuration change, only to log them.
	 */
	void CheckScreenSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		int width = dp.getWidth();
		int Height = dp.getHeight();

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		logv("DisplayMetrics : size " + outMetrics + ", width=" + width + ", height=" + Height);
	}

	/**
	 * Looks up the controls through the activity, so it must run after the default layout has been
	 * added to mUIView. The zoom buttons get the long-press repeat listener. The compass gets its
	 * bitmap and starts hidden until a downward scroll shows it.
	 */
	void InitLayout_Default() {
		ZoomLayout = findViewById(R.id.layout_zoom);

		btn_zoomin = (Button) findViewById(R.id.btn_zoomin);
		btn_zoomout = (Button) findViewById(R.id.btn_zoomout);
		btn_2d3d = (Button) findViewById(R.id.btn_2D);
		btn_northHeadUp = (Button) findViewById(R.id.btn_northup);
		
		if (btn_zoomin != null) {
			btn_zoomin.setOnLongClickListener(mButtonLongClick);
		}
		if (btn_zoomout != null) {
			btn_zoomout.setOnLongClickListener(mButtonLongClick);
		}
		
		mCompassView = (ImageView) findViewById(R.id.img_compass);
		mCompassImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.map_compass);
		if (mCompassView != null) {
			mCompassView.setImageBitmap(mCompassImg);
			GoneLayout(mCompassView);
		}
	}

	void InitLayout_Default2() {
		GoCurrentLayout = findViewById(R.id.layout_go_current);
		// The go-current button shows only when the map is off the car and the app reports
		// background; in every other case it is hidden.
		if (!m_app.IsCarCenter() && m_app.IsBackground())
			ShowLayout(GoCurrentLayout);
		else
			GoneLayout(GoCurrentLayout);
		btn_gocurrent = (Button) findViewById(R.id.btn_gocurrent);
	}

	/**
	 * One-time wiring of the black box pane. It finds the toggle and record buttons in both the
	 * inset bar and the full-screen bar and installs their listeners. It also reads UseBlackBox,
	 * starts the orientation listener, looks up the sensors and compass views, and sets the
	 * full-screen bar weights.
	 */
	void InitBlackBox() {
		if (mIsBlackboxInit == false) {
			// Background 보기
			btn_open_on = (ImageButton)mLayout_BlackBox.findViewById(R.id.btn_open_on);
			btn_open_off = (ImageButton)mLayout_BlackBox.findViewById(R.id.btn_open_off);
			btn_close_on = (ImageButton)mLayout_BlackBox.findViewById(R.id.btn_close_on);
			btn_close_off = (ImageButton)mLayout_BlackBox.findViewById(R.id.btn_close_off);

			// Rec Start
			btn_rec_start =  (ImageButton)mLayout_BlackBox.findViewById(R.id.btn_rec_start);
			btn_rec_stop =  (ImageButton)mLayout_BlackBox.findViewById(R.id.btn_rec_stop);
			btn_rec_event = (ImageButton)mLayout_BlackBox.findViewById(R.id.btn_rec_event);
			// The event button is only enabled while a normal clip runs. The start listeners
			// enable it after recorder.start succeeds.
			btn_rec_event.setEnabled(false);

			//on camera
			btn_close_on_on_camera = (ImageButton)mLayout_BlackBox.findViewById(R.id.blackbox_full_btn_close_on);
			btn_close_off_on_camera = (ImageButton)mLayout_BlackBox.findViewById(R.id.blackbox_full_btn_close_off);
			UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_OFF);
			btn_rec_stop.setVisibility(View.GONE);
			btn_rec_start_on_camera = (ImageButton)mLayout_BlackBox.findViewById(R.id.blackbox_full_btn_rec_start);
			btn_rec_stop_on_camera = (ImageButton)mLayout_BlackBox.findViewById(R.id.blackbox_full_btn_rec_stop);
			btn_rec_event_on_camera = (ImageButton)mLayout_BlackBox.findViewById(R.id.blackbox_full_btn_rec_event);
			btn_rec_event_on_camera.setEnabled(false);
			btn_rec_stop_on_camera.setVisibility(View.GONE);


			// Click 이벤트
			btn_rec_start.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Switches the buttons to recording and ends an event clip if one is running,
					// saving its info or deleting it on a failed stop. It then starts a normal
					// clip unless one already runs.
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_ON);
					btn_rec_start.setVisibility(View.GONE);
					btn_rec_stop.setVisibility(View.VISIBLE);
					btn_rec_start_on_camera.setVisibility(View.GONE);
					btn_rec_stop_on_camera.setVisibility(View.VISIBLE);

					// 한번이라도 이벤트 버튼이 눌려있다면 이벤트 영상 녹화를 중지
					if (mIsRecording_Event) {
						mIsRecording_Event = false;

						try {
							mRecorder.stop();
							writeVideoInformation(false);
						} catch (RuntimeException stopException) {
							// handle cleanup here
							deleteFile(blackboxDefine.GetCurrentEventFileName());
							stopException.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						releaseMediaRecorder();
					}

					// PrepareMediaRecorder refuses while a clip is flagged, so the event flag must
					// be cleared above before a normal clip can be prepared.
					if (!mIsRecording) {
						if (!PrepareMediaRecorder(true)) {
							Log.e("bbdev", "Not prepare media recorder");
						} else {
							try {
								mRecorder.start();
								// The recording flag and the event buttons are set only once the
								// recorder has started.
								mIsRecording = true;
								btn_rec_event.setEnabled(true);
								btn_rec_event_on_camera.setEnabled(true);
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});

			// Switches the buttons to not recording and stops whichever clip runs; the event clip
			// is checked first. The event buttons are disabled afterwards.
			btn_rec_stop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_OFF);
					btn_rec_start.setVisibility(View.VISIBLE);
					btn_rec_stop.setVisibility(View.GONE);
					btn_rec_start_on_camera.setVisibility(View.VISIBLE);
					btn_rec_stop_on_camera.setVisibility(View.GONE);

					if (mIsRecording_Event) {
						mIsRecording_Event = false;

						try {
							mRecorder.stop();
							writeVideoInformation(false);
						} catch (RuntimeException stopException) {
							// handle cleanup here
							deleteFile(blackboxDefine.GetCurrentEventFileName());
							stopException.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						releaseMediaRecorder();

						btn_rec_event.setEnabled(false);
						btn_rec_event_on_camera.setEnabled(false);

					} else if (mIsRecording) {
						mIsRecording = false;
						try {
							mRecorder.stop();
							writeVideoInformation(true);

							if (mIsOccuredEvent) {
								mIsOccuredEvent = false;
								copyNormal2Event(blackboxDefine.GetCurrentNormalFileName());
							}

						} catch (RuntimeException stopException) {
							// handle cleanup here
							deleteFile(blackboxDefine
									.GetCurrentNormalFileName());
							stopException.printStackTrace();

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						releaseMediaRecorder();

						btn_rec_event.setEnabled(false);
						btn_rec_event_on_camera.setEnabled(false);
					}
				}
			});

			// Refuses with a toast while an event clip already records. Otherwise a running normal
			// clip is stopped and saved, and copied to events if a shock occurred, before a 60 s
			// event clip starts. There is one recorder, so the two clips never overlap.
			btn_rec_event.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mIsRecording_Event) {
						Toast.makeText(
								getApplicationContext(),
								m_app.EzGetStringRes(R.string.MSG_RECORDING_EVENT_VIDEO),
								Toast.LENGTH_SHORT).show();

						return;
					}

					if (mIsRecording) {
						mIsRecording = false;
						try {
							mRecorder.stop();
							writeVideoInformation(true);

							if (mIsOccuredEvent) {
								mIsOccuredEvent = false;
								copyNormal2Event(blackboxDefine.GetCurrentNormalFileName());
							}
						} catch (RuntimeException stopException) {
							// handle cleanup here
							deleteFile(blackboxDefine
									.GetCurrentNormalFileName());
							stopException.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						releaseMediaRecorder();
					}

					if (!PrepareMediaRecorder(false)) {
						Log.e("bbdev", "Not prepare media recorder");
					} else {
						mRecorder.start();
						mIsRecording_Event = true;
						Toast.makeText(
								getApplicationContext(),
								m_app.EzGetStringRes(R.string.MSG_START_EVENT_VIDEO),
								Toast.LENGTH_SHORT).show();

					}
				}
			});

			// Same steps as btn_rec_start, for the full-screen button bar.
			btn_rec_start_on_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_ON);
					btn_rec_start.setVisibility(View.GONE);
					btn_rec_stop.setVisibility(View.VISIBLE);
					btn_rec_start_on_camera.setVisibility(View.GONE);
					btn_rec_stop_on_camera.setVisibility(View.VISIBLE);

					// 한번이라도 이벤트 버튼이 눌려있다면 이벤트 영상 녹화를 중지
					if (mIsRecording_Event) {
						mIsRecording_Event = false;

						try {
							mRecorder.stop();
							writeVideoInformation(false);
						} catch (RuntimeException stopException) {
							// handle cleanup here
							deleteFile(blackboxDefine.GetCurrentEventFileName());
							stopException.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						releaseMediaRecorder();
					}

					if (!mIsRecording) {
						if (!PrepareMediaRecorder(true)) {
							Log.e("bbdev", "Not prepare media recorder");
						} else {
							mRecorder.start();
							mIsRecording = true;
							btn_rec_event.setEnabled(true);
							btn_rec_event_on_camera.setEnabled(true);
						}
					}
				}
			});

			// Same steps as btn_rec_stop, for the full-screen button bar.
			btn_rec_stop_on_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_OFF);
					btn_rec_start.setVisibility(View.VISIBLE);
					btn_rec_stop.setVisibility(View.GONE);
					btn_rec_start_on_camera.setVisibility(View.VISIBLE);
					btn_rec_stop_on_camera.setVisibility(View.GONE);

					if (mIsRecording_Event) {
						mIsRecording_Event = false;

						try {
							mRecorder.stop();
							writeVideoInformation(false);
						} catch (RuntimeException stopException) {
							// handle cleanup here
							deleteFile(blackboxDefine.GetCurrentEventFileName());
							stopException.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						releaseMediaRecorder();

						btn_rec_event.setEnabled(false);
						btn_rec_event_on_camera.setEnabled(false);

					} else if (mIsRecording) {
						mIsRecording = false;
						try {
							mRecorder.stop();
							writeVideoInformation(true);

							if (mIsOccuredEvent) {
								mIsOccuredEvent = false;
								copyNormal2Event(blackboxDefine.GetCurrentNormalFileName());
							}

						} catch (RuntimeException stopException) {
							// handle cleanup here
							deleteFile(blackboxDefine
									.GetCurrentNormalFileName());
							stopException.printStackTrace();

						} catch (Exception ex) {
							ex.printStackTrace();
						}
						releaseMediaRecorder();

						btn_rec_event.setEnabled(false);
						btn_rec_event_on_camera.setEnabled(false);
					}
				}
			});

			// Same steps as btn_rec_event, for the full-screen button bar.
			btn_rec_event_on_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mIsRecording_Event) {
						Toast.makeText(
								getApplicationContext(),
								m_app.EzGetStringRes(R.string.MSG_RECORDING_EVENT_VIDEO),
								Toast.LENGTH_SHORT).show();

						return;
					}

					if (mIsRecording) {
						mIsRecording = false;
						try {
							mRecorder.stop();
							writeVideoInformation(true);

							if (mIsOccuredEvent) {
								mIsOccuredEvent = false;
								copyNormal2Event(blackboxDefine.GetCurrentNormalFileName());
							}
						} catch (RuntimeException stopException) {
							// handle cleanup here
							deleteFile(blackboxDefine
									.GetCurrentNormalFileName());
							stopException.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						releaseMediaRecorder();
					}

					if (!PrepareMediaRecorder(false)) {
						Log.e("bbdev", "Not prepare media recorder");
					} else {
						mRecorder.start();
						mIsRecording_Event = true;
						Toast.makeText(
								getApplicationContext(),
								m_app.EzGetStringRes(R.string.MSG_START_EVENT_VIDEO),
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Both on-camera toggle buttons set the touch flag so that ChangeCameraViewSize acts,
			// and clear it again afterwards.
			btn_close_off_on_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCoreCamera.setTouchCameraView(true);
					ChangeCameraViewSize();
					mCoreCamera.setTouchCameraView(false);
				}
			});

			btn_close_on_on_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCoreCamera.setTouchCameraView(true);
					ChangeCameraViewSize();
					mCoreCamera.setTouchCameraView(false);
				}
			});

			// A tap on the camera image sets the touch flag (Core_Camera.onTouchEvent) and switches
			// between the inset and full screen.
			mCoreCamera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ChangeCameraViewSize();
					mCoreCamera.setTouchCameraView(false);
				}
			});


			// Opens the pane while not recording. It shows the top bar, reopens the camera if the
			// preview had been hidden, and restores a full-size preview.
			btn_open_off.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBlackBoxTopBtnArea.setVisibility(View.VISIBLE);
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_OFF);

					if (mCoreCamera.getVisibility() != View.VISIBLE) {
						prepareCamera();
						CreateBlackboxLayout();
					}

					ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
					params.width = ViewGroup.LayoutParams.FILL_PARENT;
					params.height = ViewGroup.LayoutParams.FILL_PARENT;

					mBlackBoxPreview.setLayoutParams(params);
				}
			});

			// Collapses the preview to 1×1 pixels rather than removing it, the same size
			// HideBlackboxLayout uses, and switches the toggle to its open variant.
			btn_close_off.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBlackBoxTopBtnArea.setVisibility(View.INVISIBLE);
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_OFF);

					ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
					params.width = 1;
					params.height = 1;

					mBlackBoxPreview.setLayoutParams(params);
				}
			});

			// Same as btn_open_off, but the toggle returns to its recording variant.
			btn_open_on.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBlackBoxTopBtnArea.setVisibility(View.VISIBLE);
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_ON);

					ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
					params.width = ViewGroup.LayoutParams.FILL_PARENT;
					params.height = ViewGroup.LayoutParams.FILL_PARENT;

					mBlackBoxPreview.setLayoutParams(params);
				}
			});

			// Same as btn_close_off, but the toggle keeps its recording variant.
			btn_close_on.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBlackBoxTopBtnArea.setVisibility(View.INVISIBLE);
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_ON);

					ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
					params.width = 1;
					params.height = 1;

					mBlackBoxPreview.setLayoutParams(params);
				}
			});

			SharedPreferences pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
			mUseBlackbox = pref.getBoolean("UseBlackBox", false);

			// With the black box enabled, the closed-idle toggle starts invisible.
			if (mUseBlackbox) {
				btn_close_off.setVisibility(View.INVISIBLE);
			}

			// Measures how far the device turned since the last reading. For example, going from
			// 10 to 95 degrees is a turn of 85, and 95 lies in the 75..105 band, so a landscape
			// configuration change is simulated. A smaller turn, or an end angle outside both
			// bands, only updates mOrientation.
			mOrientationListener = new OrientationEventListener(this,
					SensorManager.SENSOR_DELAY_NORMAL) {
				@Override
				public void onOrientationChanged(int orientation) {
					// revision is the absolute difference between the previous and new angles.
					int revision = mOrientation - orientation;

					if (revision < 0)
						revision = orientation - mOrientation;

					// a large turn ending near 90 or 270 degrees is treated as a switch to landscape
					if (revision >= 70) {
						if ((orientation > 75 && orientation <= 105)
								|| (orientation > 255 && orientation <= 285)) {
							Configuration config = new Configuration();
							config.orientation = Configuration.ORIENTATION_LANDSCAPE;
							onConfigurationChanged(config);
						}
					}

					mOrientation = orientation;
				}
			};

			mOrientationListener.enable();

			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mAccSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mOriSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ORIENTATION);

			mMapRCompassView = (ImageView) findViewById(R.id.map_r_compass_view);
			mMapHBCompassView = (ImageView) findViewById(R.id.map_hb_compass_view);

			mMapHBCompassLine = findViewById(R.id.map_hb_compass_line);

			mMapCompassAngleText = (TextView) findViewById(R.id.map_compass_text);

			// All compass panes start hidden. onSensorChanged chooses which one to show from the
			// display rotation and tilt.
			mBlackBoxRCompassV.setVisibility(View.GONE);
			mBlackBoxHBCompassV.setVisibility(View.GONE);
			mBlackBoxHBCompassLV.setVisibility(View.GONE);
			mBlackBoxCompassAngleT.setVisibility(View.GONE);

			// 가로, 세로 weight변경
			LinearLayout.LayoutParams HParams = (LinearLayout.LayoutParams) mBlackBoxTopBtnHeightOnCamera.getLayoutParams();
			LinearLayout.LayoutParams WParams = (LinearLayout.LayoutParams) mBlackBoxTopBtnWidthOnCamera.getLayoutParams();
			if (isLand() == false) {
				WParams.weight = 40;
				HParams.weight = 40;
			} else {
				WParams.weight = 25;
				HParams.weight = 65;
			}
			// 최초에 나타나는 화면은 풀커버 화면이 아니므로 숨기기
			mBlackBoxTopBtnOnCamera.setVisibility(View.GONE);

			mIsBlackboxInit = true;

		}
	}

	/**
	 * Names which toggle button is visible. CLOSE_* is used while the preview is shown (its button
	 * collapses it) and OPEN_* while it is collapsed (its button opens it). ON means a clip is
	 * recording and OFF that none is. NONE only holds before the first UpdateBlackbox_Btn call.
	 */
	enum BLACKBOX_BTN_STATE {
		NONE,
		OPEN_ON,
		OPEN_OFF,
		CLOSE_ON,
		CLOSE_OFF
	};

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

    
	
    
    
	
    /**
     * Set by UpdateGuide: false while a junction image or big popup shows, true otherwise. The
     * round compass over the camera shows only when it is true.
     */
    boolean isShowRoundCompass;
    /**
     * Offset reached by the last band-compass slide, used as the start of the next slide.
     */
    private float hbCurrPanAngle;
    /**
     * Angle reached by the last round-compass rotation, used as the start of the next rotation.
     */
    private float rCurrPanAngle;
    
    
    /**
     * Handles three jobs. Accelerometer samples, at most one per 100 ms, are scaled per axis and
     * turned into a rate of change; above SHAKE_THRESHOLD they trigger event recording. In
     * pedestrian mode, orientation samples push the heading to the engine. Every orientation
     * sample animates the compass drawn over the camera preview.
     */
    @Override
    public void onSensorChanged(SensorEvent event) 
    {  
        //가속도 센서
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        	// Samples that arrive within 100 ms of the last used one are ignored, and mLastTime
        	// moves only when a sample is used.
        	long currentTime = System.currentTimeMillis();
            long gabOfTime = (currentTime - mLastTime);
            float speed = 0;
            if(gabOfTime > 100)
            {            	
        		mLastTime = currentTime;
        		SharedPreferences pref = getSharedPreferences("black_box_pref", Activity.MODE_PRIVATE);
        		
        		// 축마다 저장된 감도 값에 0.5f를 더해 보정 배율로 사용
        		float corrX = pref.getFloat("GSensor_Left_Right", 0.5f) + 0.5f;
        		float corrY = pref.getFloat("GSensor_Up_Down", 0.5f) + 0.5f;
        		float corrZ = pref.getFloat("GSensor_Front_Rier", 0.5f) + 0.5f;
        		
        		// A stored sensitivity of 0.5 gives a factor of 1.0, 0 gives 0.5 and 1 gives 1.5.
        		float x = event.values[0] * corrX;
                float y = event.values[1] * corrY;
                float z = event.values[2] * corrZ;
                // Compares the sum of the three scaled axes with the previous sum, per
                // millisecond, times 10000. For example, sums of 9.8 and 19.8 over 200 ms give 10
                // / 200 × 10000 = 500.
                speed = Math.abs(x + y + z - mLastX - mLastY - mLastZ) / gabOfTime * 10000;
                if(speed > SHAKE_THRESHOLD)
                {
                	// While an event clip records, further shocks only move the reference values.
                	if(mIsRecording_Event)
                	{
                		mLastX = x;
                		mLastY = y;
                		mLastZ = z;
                		return;
                	}
               		// With a normal clip running, the shock sets mIsOccuredEvent and locks the
               		// stop and event buttons. The info listener unlocks them when that clip
               		// reaches its limit.
               		if(mIsRecording)
               		{
               			mIsOccuredEvent = true;
               			btn_rec_stop.setEnabled(false);
        	        	btn_rec_stop_on_camera.setEnabled(false);
        	        	btn_rec_event.setEnabled(false);
        	        	btn_rec_event_on_camera.setEnabled(false);
               			Toast.makeText(getApplicationContext(), m_app.EzGetStringRes(R.string.MSG_START_EVENT_VIDEO_BY_SENSOR)  , Toast.LENGTH_SHORT).show();
        			}
               		else
               		{
               			// Without a normal clip, the shock starts a standalone event. mIsOnlyEvent
               			// makes the info listener restore the start buttons when the clip ends,
               			// instead of starting a normal clip.
               			mIsOnlyEvent =  true;
               			btn_rec_start.setEnabled(false);
        	        	btn_rec_start_on_camera.setEnabled(false);

        	        	if(btn_close_off.getVisibility() == View.VISIBLE)
        	        	{
        	        		UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_ON);
        	        	}
        	        	else if(btn_open_off.getVisibility() == View.VISIBLE)
        	        	{
        	        		UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_ON);
        	        	}

               		}
                	if(PrepareMediaRecorder(false) == false)
                		Log.e("sgchoe", "Sensor...");
                	else
                	{
                		mRecorder.start();                	
                		mIsRecording_Event = true;
                		Toast.makeText(getApplicationContext(), m_app.EzGetStringRes(R.string.MSG_START_EVENT_VIDEO_BY_SENSOR)  , Toast.LENGTH_SHORT).show();
                	}
                }
                mLastX = x;
                mLastY = y;
                mLastZ = z;
            }
            
        }     
        
        if(EzNaviApplication.getUsedPedestrianMode() && event.sensor.getType() == Sensor.TYPE_ORIENTATION)
        {
        	// In landscape, the sign of the roll decides whether 90 is added to or subtracted from
        	// the azimuth. For example, an azimuth of 10 with positive roll gives 100.
        	int rotataVal = (int)( event.values[0] );
        	
        	if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE)
        	{
        		if((int)( event.values[2] ) > 0)
        		{
        			rotataVal += 90;
        		}
        		else if((int)( event.values[2] ) < 0)
        		{
        			rotataVal -= 90;
        		}
        	}
    		
    		// The second argument is the north-up setting, forced to 1 while sensor rotation is
    		// off.
    		int AngleValKind = 1;
    		AngleValKind = m_app.isNorthUp();
    		if(m_app.IsRotateSensor() == false)
    		{
    			AngleValKind = 1;
    		}
    		NativeCall.pushEvent(NativeCall.JEVENT_MAP_WALKER, rotataVal,	AngleValKind,null);
    		
        }
        
    	if(event.sensor.getType() == Sensor.TYPE_ORIENTATION)
    	{
    		// Pan, tilt and roll are rounded to whole degrees before use.
    		float panAngle=  Math.round(event.values[0]);
    		float tiltAngle= Math.round(event.values[1]);
    		float rollAngle= Math.round(event.values[2]);
    		
    		DisplayMetrics dm = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(dm);
    		WindowManager wi = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    		Display disp = wi.getDefaultDisplay();
    		int dispDeg = 0;
    		int rotation = disp.getRotation();
    		int dispHeight = dm.heightPixels;
    		int dispWidth = dm.widthPixels;
    		
    		float limitScreenRotateLimitByDeg = 45;
    		float rcShowedSize = 90;
    		float rcRealFLSize = dispWidth;
    		// 세로 화면에서 보이는 나침반 범위(도)
    		float rcShowedSizePG = (rcRealFLSize*rcShowedSize)/dispHeight;
    		
    		// rcShowedSizePG scales 90 degrees by width over height; a 720×1280 screen gives 720 ×
    		// 90 / 1280 = 50.625 degrees.
    		switch(rotation)
    		{
    		// Upright portrait. A tilt within ±45 degrees shows the round compass, rotated to
    		// minus the pan. A steeper tilt shows the band compass instead.
    		case Surface.ROTATION_0:
    		{
    			dispDeg = 0;
        		if(tiltAngle > -limitScreenRotateLimitByDeg && tiltAngle < limitScreenRotateLimitByDeg)
        		{
        			ShowCompassOnCamera(1);
        			
        			RotateAnimation ra = new RotateAnimation(rCurrPanAngle, -panAngle,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f ,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f);
	    			
    				ra.setDuration(210);
    				ra.setFillAfter(true);
    				
    				mMapRCompassView.startAnimation(ra);
        			rCurrPanAngle = -panAngle;
        			
        		}
        		else
	    		{
        			ChangePresicionLineHeightOnCompass(dispHeight);
        			ShowCompassOnCamera(2);
        			// The band is 540 degree units wide, and negative side margins stretch it past
        			// the preview. With a 600 px preview and 50.625 degrees visible, each margin
        			// is -(300 × (540 / 50.625 − 1)) ≈ -2900 px.
        			float dip = 540;
        			
        			float horseCompassShownDip = dip;
        			
        			mBlackBoxPreview.getHeight();
        			int fLWidth = mBlackBoxPreview.getWidth();
        			// Pixels per degree of pan; for example, 600 / 50.625 ≈ 11.85.
        			float horseShowPGbyFLWidth = (fLWidth/rcShowedSizePG);
        			
        			FrameLayout.LayoutParams lLayoutParam = (FrameLayout.LayoutParams)mBlackBoxHBCompassV.getLayoutParams();
        			int topMarginBaseValue = lLayoutParam.topMargin;
        			int bottomMarginBaseValue = lLayoutParam.bottomMargin;
        			int rightMarginBaseValue = -( (int) (fLWidth/2 *		((horseCompassShownDip/rcShowedSizePG) - 1)) );
        			int leftMarginBaseValue = rightMarginBaseValue;
        			lLayoutParam.setMargins(leftMarginBaseValue,topMarginBaseValue,rightMarginBaseValue,bottomMarginBaseValue);
        			mBlackBoxHBCompassV.setLayoutParams(lLayoutParam);
        			
        			
        			// For a pan of 0..180 the band slides to minus pan × pixels per degree. For
        			// 181..360 it slides to (360 − pan) × pixels per degree, so a pan of 350 ends
        			// 10 degrees' worth away.
        			if(panAngle >= 0 && panAngle <= 180)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						-hbCurrPanAngle,
        						-panAngle * horseShowPGbyFLWidth,
        						0 , 0 );
        				
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        	    		mMapHBCompassView.startAnimation(ta);
        	    		hbCurrPanAngle = panAngle * horseShowPGbyFLWidth;
        				
        			}
        			else if(panAngle > 180 && panAngle <= 360)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						hbCurrPanAngle,
        						(360 - panAngle) *horseShowPGbyFLWidth,
        						0 , 0 );
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        	    		mMapHBCompassView.startAnimation(ta);
        	    		hbCurrPanAngle =(360 - panAngle) *horseShowPGbyFLWidth;
        			}
        		}
    			break;
    		}
    		// Landscape turned left. Roll below 45 shows the round compass. Otherwise the band
    		// compass is drawn with 90 degrees across the preview width.
    		case Surface.ROTATION_90:
    		{
    			dispDeg = 90;
      			if(rollAngle < 45)
        		{
        			ShowCompassOnCamera(3);
        			
        			RotateAnimation ra = new RotateAnimation(rCurrPanAngle, 
        					-panAngle,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f ,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f);
	    			
    				ra.setDuration(210);
    				ra.setFillAfter(true);
    				
    				mMapRCompassView.startAnimation(ra);
        			// The stored start angle is offset by the display rotation of 90.
        			rCurrPanAngle = -panAngle- dispDeg;
        			
        		}
        		else
	    		{
        			ChangePresicionLineHeightOnCompass(dispWidth);
        			ShowCompassOnCamera(4);
        			mBlackBoxPreview.getHeight();
        			int fLWidth = mBlackBoxPreview.getWidth();
        			float horseShowPGbyFLWidth = (fLWidth/90f);
        			
        			FrameLayout.LayoutParams lLayoutParam = (FrameLayout.LayoutParams)mBlackBoxHBCompassV.getLayoutParams();
        			int topMarginBaseValue = lLayoutParam.topMargin;
        			int bottomMarginBaseValue = lLayoutParam.bottomMargin;
        			
        			// Margins are five half-widths. For example, a 1000 px preview gives -2500 px
        			// margins and 1000 / 90 ≈ 11.1 px per degree.
        			int rightMarginBaseValue = -((fLWidth/2)*5);
        			int leftMarginBaseValue = rightMarginBaseValue;
        			
        			lLayoutParam.setMargins(leftMarginBaseValue,topMarginBaseValue,rightMarginBaseValue,bottomMarginBaseValue);
        			mBlackBoxHBCompassV.setLayoutParams(lLayoutParam);
        			
        			if(panAngle >= 0 && panAngle <= 180)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						-hbCurrPanAngle,
        						-panAngle * horseShowPGbyFLWidth,
        						0 , 0 );
        				
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        				mMapHBCompassView.startAnimation(ta);
        				hbCurrPanAngle = panAngle * horseShowPGbyFLWidth;
        				
        			}
        			else if(panAngle > 180 && panAngle <= 360)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						hbCurrPanAngle,
        						(360 - panAngle) *horseShowPGbyFLWidth,
        						0 , 0 );
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        				mMapHBCompassView.startAnimation(ta);
        				hbCurrPanAngle = (360 - panAngle) *horseShowPGbyFLWidth;
        			}
        			
        			
	    		}
    			break;
    		}
    		// Upside-down portrait hides every compass over the camera.
    		case Surface.ROTATION_180:
    		{
    			dispDeg = 180;
    			ShowCompassOnCamera(7);
    			break;
    		}
    		// Landscape turned right mirrors ROTATION_90 with the roll test reversed (above -45),
    		// and offsets the stored angle by 270.
    		case Surface.ROTATION_270:
    		{
    			dispDeg = 270;
    			
    			if(rollAngle > -45)
        		{
        			ShowCompassOnCamera(5);
        			
        			RotateAnimation ra = new RotateAnimation(rCurrPanAngle, -panAngle,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f ,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f);
	    			
    				ra.setDuration(210);
    				ra.setFillAfter(true);
    				
    				mMapRCompassView.startAnimation(ra);
        			rCurrPanAngle = -panAngle- dispDeg;
        			
        		}
        		else
	    		{
        			ChangePresicionLineHeightOnCompass(dispWidth);
        			ShowCompassOnCamera(6);
        			
        			mBlackBoxPreview.getHeight();
        			int fLWidth = mBlackBoxPreview.getWidth();
        			float horseShowPGbyFLWidth = (fLWidth/90f);
        			
        			FrameLayout.LayoutParams lLayoutParam = (FrameLayout.LayoutParams)mBlackBoxHBCompassV.getLayoutParams();
        			int topMarginBaseValue = lLayoutParam.topMargin;
        			int bottomMarginBaseValue = lLayoutParam.bottomMargin;
        			
        			int rightMarginBaseValue = -((fLWidth/2)*5);
        			int leftMarginBaseValue = rightMarginBaseValue;
        			
        			lLayoutParam.setMargins(leftMarginBaseValue,topMarginBaseValue,rightMarginBaseValue,bottomMarginBaseValue);
        			mBlackBoxHBCompassV.setLayoutParams(lLayoutParam);
        			
        			if(panAngle >= 0 && panAngle <= 180)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						-hbCurrPanAngle,
        						-panAngle * horseShowPGbyFLWidth,
        						0 , 0 );
        				
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        				mMapHBCompassView.startAnimation(ta);
        				hbCurrPanAngle = panAngle * horseShowPGbyFLWidth;
        				
        			}
        			else if(panAngle > 180 && panAngle <= 360)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						hbCurrPanAngle,
        						(360 - panAngle) *horseShowPGbyFLWidth,
        						0 , 0 );
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        				mMapHBCompassView.startAnimation(ta);
        				hbCurrPanAngle = (360 - panAngle) *horseShowPGbyFLWidth;
        			}
        			
	    		}
    			
    			break;
    		}
    		}
    		// Writes the rounded angles and the display rotation into the angle text. Its
    		// container is hidden by InitBlackBox.
    		mMapCompassAngleText.setText("Pan angle: "+Float.toString(panAngle) +"\n"
    				+"Tilt angle: "+Float.toString(tiltAngle) + "\n"
    				+"Roll angle: "+Float.toString(rollAngle)+"\n"
    				+"Display Rotation: "+dispDeg);
    		mMapCompassAngleText.setTextColor(Color.rgb(255, 255, 255));
    		mMapCompassAngleText.setTypeface(null,Typeface.BOLD);
    	}
    	
    	
    }
    /**
     * Sets the band compass centre line to 100 px per 1280 px of the given dimension. Integer
     * arithmetic applies, so 720 gives 56.
     */
    private void ChangePresicionLineHeightOnCompass(int dispHeight)
    {
    	FrameLayout.LayoutParams mBlackBoxHBCompassLV_LP
		= (FrameLayout.LayoutParams)mBlackBoxHBCompassLV.getLayoutParams();
    	mBlackBoxHBCompassLV_LP.height = 100 *dispHeight/1280;
		mBlackBoxHBCompassLV.setLayoutParams(mBlackBoxHBCompassLV_LP);
    }
	
    /**
     * Codes 1, 3 and 5 (round-compass cases for rotations 0, 90 and 270) show the round compass
     * only when isShowRoundCompass allows it, and hide the band. Codes 2, 4 and 6 show the band
     * and its line. Code 7 (rotation 180) hides all of them.
     */
    private void ShowCompassOnCamera(int i)
    {
    	switch(i)
    	{
    	case 1:
    	{
    		if(isShowRoundCompass)
    		{	
    			mBlackBoxRCompassV.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			mBlackBoxRCompassV.setVisibility(View.GONE);
    		}
    		mBlackBoxHBCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassLV.setVisibility(View.GONE);
    		break;
    	}
    	case 3:
    	{ 
    		if(isShowRoundCompass)
    		{	
    			mBlackBoxRCompassV.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			mBlackBoxRCompassV.setVisibility(View.GONE);
    		}
    		mBlackBoxHBCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassLV.setVisibility(View.GONE);
    		break;
    	}
    	case 5:
    	{
    		if(isShowRoundCompass)
    		{	
    			mBlackBoxRCompassV.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			mBlackBoxRCompassV.setVisibility(View.GONE);
    		}
    		mBlackBoxHBCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassLV.setVisibility(View.GONE);
    		break;
    	}
    	case 2:
    	case 4:
    	case 6:
    	{
    		mBlackBoxRCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassV.setVisibility(View.VISIBLE);
    		mBlackBoxHBCompassLV.setVisibility(View.VISIBLE);
    		break;
    	}
    	case 7:
    	{
    		mBlackBoxRCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassLV.setVisibility(View.GONE);
    		break;
    	}
    	
    	}
    }
    
    /**
     * Time and scaled axis values of the last sample used for shock detection.
     */
    long mLastTime;
    float mLastX, mLastY, mLastZ;	
   /**
    * Writes a one-line text file named after the clip into the video info folder, creating the
    * folder if it does not exist. The line is "0,<date and time>,<x>,<y>" with the engine's
    * current map position. isNormal picks the current normal or event file name. IO errors are
    * printed and otherwise ignored.
    */
   public void writeVideoInformation(boolean isNormal)
   {
	   String fileName = blackboxDefine.GetVideoInfoPath();
	   File makePath = new File(fileName);
	   if(!makePath.exists())
		   makePath.mkdirs();
	   File targetFile = null;
	   if(isNormal)
		   targetFile = new File(fileName+"/" + blackboxDefine.GetCurrentNormalFileName() + ".txt");
	   else
		   targetFile = new File(fileName+"/" + blackboxDefine.GetCurrentEventFileName() + ".txt");
	   
		// The position is read when the clip stops, not when it starts.
		JCurMapInfo currPos = (JCurMapInfo)NativeCall.getcurrentMapinfo();
		String cTimeString = blackboxDefine.GetCurrentDateAndTime();
		String strInfo = String.format("0,%s,%d,%d", cTimeString, currPos.m_pt.X, currPos.m_pt.Y);
		FileOutputStream fo;
		
		try {
			fo = new FileOutputStream(targetFile);
			BufferedWriter bufWr = new BufferedWriter(new OutputStreamWriter(fo, "UTF8"));
			bufWr.write(strInfo);
			bufWr.close();
			fo.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
   }
   
   /**
    * Copies an event clip and its info file into the normal folder, renaming EVT_x_y to VID_x_y.
    * The name is split on "_", and fields 1 and 2 are reused, so it needs at least three fields.
    * The two copies are independent, so a failed info copy does not undo the video copy.
    */
   public void copyEvent2Normal(String eventName)
   {
	   String []splitName = eventName.split("_");
	   String videoSrcPath = blackboxDefine.GetEventVideoPath() + "/" + eventName + ".mp4";
	   String videoInfoSrcPath = blackboxDefine.GetVideoInfoPath() + "/" + eventName + ".txt";
	   String videoDestPath = blackboxDefine.GetNormalVideoPath() + "/" + "VID_" + splitName[1] + "_" + splitName[2] + ".mp4";
	   String videoInfoDestPath = blackboxDefine.GetVideoInfoPath() + "/" + "VID_" + splitName[1] + "_" + splitName[2] + ".txt";
	   
	   File srcFile = new File(videoSrcPath);
	   File srcInfoFile = new File(videoInfoSrcPath);
	   
	   File destFile = new File(videoDestPath);
	   File destInfoFile = new File(videoInfoDestPath);
	
	   	try 
	   	{
	   		FileInputStream inFs = new FileInputStream(srcFile);
	   		FileOutputStream outFs = new FileOutputStream(destFile);
	
	   		// transferTo copies the whole source size in one call from position 0.
	   		FileChannel fcin = inFs.getChannel();
	   		FileChannel fcout = outFs.getChannel();
	   		
	   		long size = fcin.size();
	   		fcin.transferTo(0, size, fcout);
	   		fcout.close();
	   		fcin.close();
	   		outFs.close();
	   		inFs.close();
	   	} 
	   	catch (Exception e) 
	   	{
	   		e.printStackTrace();
	   	}
	   	
	   	try {
	
	   		FileInputStream inFs = new FileInputStream(srcInfoFile);
	   		FileOutputStream outFs = new FileOutputStream(destInfoFile);
	
	   		FileChannel fcin = inFs.getChannel();
	   		FileChannel fcout = outFs.getChannel();
	   		
	   		long size = fcin.size();
	   		fcin.transferTo(0, size, fcout);
	   		
	   		fcout.close();
	   		fcin.close();
	   		outFs.close();
	   		inFs.close();
	   	} 
	   	catch (Exception e) 
	   	{
	   		e.printStackTrace();
	   	}	   
   }
   
   /**
    * Reverse of copyEvent2Normal, renaming VID_x_y to EVT_x_y. It runs when a shock happened
    * during a normal clip, once that clip has stopped.
    */
   public void copyNormal2Event(String normalName)
   {
	   String []splitName = normalName.split("_");
	   String videoSrcPath = blackboxDefine.GetNormalVideoPath() + "/" + normalName + ".mp4";
	   String videoInfoSrcPath = blackboxDefine.GetVideoInfoPath() + "/" + normalName + ".txt";
	   
	   String videoDestPath = blackboxDefine.GetEventVideoPath() + "/" + "EVT_" + splitName[1] + "_" + splitName[2] + ".mp4";
	   String videoInfoDestPath = blackboxDefine.GetVideoInfoPath() + "/" + "EVT_" + splitName[1] + "_" + splitName[2] + ".txt";
	   
	   File srcFile = new File(videoSrcPath);
	   File srcInfoFile = new File(videoInfoSrcPath);
	   
	   File destFile = new File(videoDestPath);
	   File destInfoFile = new File(videoInfoDestPath);
	   // The event folder is made only when an event clip is named, which may not have happened yet.
	   destFile.getParentFile().mkdirs();
	
	   	try 
	   	{
	   		FileInputStream inFs = new FileInputStream(srcFile);
	   		FileOutputStream outFs = new FileOutputStream(destFile);
	
	   		FileChannel fcin = inFs.getChannel();
	   		FileChannel fcout = outFs.getChannel();
	   		
	   		long size = fcin.size();
	   		fcin.transferTo(0, size, fcout);
	   		fcout.close();
	   		fcin.close();
	   		outFs.close();
	   		inFs.close();
	   	} 
	   	catch (Exception e) 
	   	{
	   		e.printStackTrace();
	   	}
	   	
	   	try {
	
	   		FileInputStream inFs = new FileInputStream(srcInfoFile);
	   		FileOutputStream outFs = new FileOutputStream(destInfoFile);
	
	   		FileChannel fcin = inFs.getChannel();
	   		FileChannel fcout = outFs.getChannel();
	   		
	   		long size = fcin.size();
	   		fcin.transferTo(0, size, fcout);
	   		
	   		fcout.close();
	   		fcin.close();
	   		outFs.close();
	   		inFs.close();
	   	} 
	   	catch (Exception e) 
	   	{
	   		e.printStackTrace();
	   	}
	   
   }
   
	/**
	 * Brings the camera back unless the pane is absent, route info is active or pedestrian mode is
	 * on. With an open toggle showing (preview collapsed), only the camera and the bottom bar
	 * return. Otherwise the preview returns too, and the bars return unless the camera is full
	 * screen.
	 */
	void CreateBlackboxLayout()
	{
    	if(Map.this.mLayout_BlackBox != null &&
    			Map.this.mMapAction != Map.this.mMapAction_RoutInfo &&
    			EzNaviApplication.getUsedPedestrianMode() == false)
    	{
    		if(btn_open_off.getVisibility() == View.VISIBLE || btn_open_on.getVisibility() == View.VISIBLE)
    		{
    			mCoreCamera.setVisibility(View.VISIBLE);
    			mBlackBoxBottomBtnArea.setVisibility(View.VISIBLE);
    			
    		}
    		else
    		{
    			mCoreCamera.setVisibility(View.VISIBLE);
    			mBlackBoxPreview.setVisibility(View.VISIBLE);
    			if(!mIsFullScreenCamera)
    			{
    				mBlackBoxTopBtnArea.setVisibility(View.VISIBLE);
        			
        			mBlackBoxBottomBtnArea.setVisibility(View.VISIBLE);
    			}
    			
    		}
    		
    	}
	}
    
	
	
	
	/**
	 * Set when a shock starts an event clip without a normal clip running. The info listener then
	 * ends the event clip and restores the start buttons.
	 */
	boolean mIsOnlyEvent;

	/**
	 * InitSoundPlayer replaces this reference with a new thread on every call, and the old one ends.
	 */
	static soundThread mainSoundThread = null;
	/**
	 * Polls the application's sound buffer and plays it through SoundPlayer once it is marked
	 * full. It waits 1 s while in the background, 200 ms while paused, empty or not full, and 100
	 * ms after each play. An interrupt ends the loop; other exceptions are printed and polling
	 * continues.
	 */
	class soundThread extends Thread {
		private ReentrantLock lock = new ReentrantLock();
		
		@Override
		public void run() {
			while(true) {
				lock.lock();
				try {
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
								
				} catch(InterruptedException e)
				{
					break;
				} catch(Exception e)
				{	
					e.printStackTrace();
				}
				finally
				{	
				    // finally runs on every pass, including the continue paths, so the lock is
				    // released before the next lock call.
				    lock.unlock(); // unlock the buffer data
				}
			}
		}		
	}
	
	
	
	
	
	
		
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
	
	
	/**
	 * Hides the camera, preview and both bars without releasing the camera or the recorder.
	 */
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
	/**
	 * Restores the pane after another layout shrank it. Nothing happens in route info, in
	 * pedestrian mode or with the feature off.
	 */
	@Override
	public void ShowBlackboxLayout()	
	{				
		if(mLayout_BlackBox!=null)
		{
			if(mMapAction != mMapAction_RoutInfo && !EzNaviApplication.getUsedPedestrianMode())  // 경로정보 일때, 도보경로 일때 표시 안함
			{
				if(mUseBlackbox)
				{
					// A closed toggle (preview shown) returns to a full-size preview, shows the
					// bars unless in full screen, and reopens the camera if it had been hidden. An
					// open toggle only shows the bottom bar.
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
	/**
	 * Shrinks the preview to 1×1 pixels and hides the bars unless in full screen. The camera stays
	 * open, so a normal clip keeps recording.
	 */
	@Override
	public void HideBlackboxLayout()	
	{				
		if(mLayout_BlackBox!=null)
		{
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
		
	/**
	 * Sets the pane weights for the current orientation. Outside full screen, the preview weight
	 * is 60 and the outer width and height weights are 40/40 in portrait or 25/65 in landscape.
	 * The bottom gap is 9 for a one-line layout and 18 otherwise in portrait, and always 15 in
	 * landscape.
	 */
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
	
	/**
	 * Builds, configures and prepares a MediaRecorder for a normal clip (5 min) or an event clip
	 * (1 min), leaving it in mRecorder ready for start. Returns false if a clip is already
	 * recording, if storage is full (after showing a message and resetting the buttons), or if
	 * configuration fails. The caller starts the recorder and sets the recording flag.
	 */
	@Override
	public boolean PrepareMediaRecorder(boolean n_bNormal)
	{		
		if(mIsRecording || mIsRecording_Event)	
			return false;
		
		SharedPreferences prefs = this.getSharedPreferences(
		        "black_box_pref", Context.MODE_PRIVATE);	// prefs
		// CheckStorage receives the MaximumStorage preference; a result of -1 is treated as
		// storage full.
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
		mRecorder = new MediaRecorder();
		// The camera is unlocked before setCamera below; android.hardware.Camera requires this
		// before a MediaRecorder can use it.
		m_app.mBlackBoxCamera.unlock();
		final boolean bIsNormal = n_bNormal;
		
		// When a clip reaches its duration or size limit, an event clip is closed. A standalone
		// event then restores the start buttons. Otherwise a running normal clip is closed, copied
		// to events if a shock occurred, and a new normal clip starts at once, which gives
		// continuous 5-minute segments.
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
								writeVideoInformation(true);
							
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
						
						// The event buttons are disabled between segments and enabled again once
						// the next normal clip has started.
						btn_rec_event.setEnabled(false);
						btn_rec_event_on_camera.setEnabled(false);
					
						// 재시작 
						if (!PrepareMediaRecorder(true))
						{
							Log.e("bbdev","Not prepare media recorder");						
						}
						else
						{
							// This call runs inside the listener of the recorder being replaced;
							// mRecorder now refers to the new recorder.
							mRecorder.start();
							mIsRecording = true;
							btn_rec_event.setEnabled(true);
							btn_rec_event_on_camera.setEnabled(true);
						}
					}
				}
			}
		});
		// Only the unknown-error code is logged; other errors are ignored here.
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
			// Resolution is an index into the cached size list; the default 0 picks the first
			// size.
			android.hardware.Camera.Size size = m_app.mSupportedVideoSizes.get(prefs.getInt("Resolution", 0));
			int bitRate = 12000000;
			int frameRate = m_app.mBlackBoxCamera.MAX_RATE;
			// large resolutions record with a lower bit rate and frame rate
			if(size.height*size.width >= 345600)
			{
				// 720×480 is exactly 345600 pixels, so that size and larger ones record at
				// 3,078,000 bps and the camera's MIN_RATE. Smaller sizes use 12,000,000 bps and
				// MAX_RATE.
				bitRate = 3078000;
				frameRate = m_app.mBlackBoxCamera.MIN_RATE;
			}

			// Two device families use the default video source, output format and encoders. Every
			// other device uses the camera source, 3GPP output, AMR-NB audio and H.264 video.
			// Audio is recorded only when VoiceRecord is on (default true), and each source is set
			// before the output format, as MediaRecorder requires.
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
			
			// 5 × 60 × 1000 = 300000 ms for a normal clip and 60000 ms for an event clip; reaching
			// either limit triggers the info listener above.
			if(n_bNormal)
				mRecorder.setMaxDuration(5*60*1000);
			else
				mRecorder.setMaxDuration(60*1000);
			// Both kinds are also capped at 100 × 1024 × 1024 = 104,857,600 bytes, which also
			// triggers the info listener.
			mRecorder.setMaxFileSize(100L *1024*1024);
			
			// Orientation hint 0 in landscape and 90 in portrait, so the clip plays upright.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				mRecorder.setOrientationHint(0);
			else
				mRecorder.setOrientationHint(90);
			
			// GetVideoFileName picks the normal or event name for this clip; ".mp4" is appended.
			String filename = blackboxDefine.GetVideoFileName(bIsNormal) + ".mp4";			
			mRecorder.setOutputFile(filename);
			// The recorder draws its preview onto the Core_Camera surface.
			mRecorder.setPreviewDisplay(mCoreCamera.getHolder().getSurface());			
			
			mRecorder.prepare();
			// Waits one second after prepare. An interrupt during the wait is printed, and the
			// method still returns true.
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

	/**
	 * Initialises the application's sound player and replaces the static playback thread.
	 */
	void InitSoundPlayer()
	{
		m_app.InitSoundPlayer();
				
		// The thread of an earlier map instance ends, so only one plays the buffer.
		if (mainSoundThread != null)
			mainSoundThread.interrupt();
		mainSoundThread = new soundThread();
		mainSoundThread.start();
	}
		
	/**
	 * Stops and saves whichever clip runs, then releases the recorder and camera and interrupts
	 * the auto-record thread. These are the same steps as onStop, callable through the base class.
	 */
	@Override
	public void blackboxRecordStop()
	{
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
		releaseMediaRecorder();
		if(m_app.mBlackBoxCamera!=null)
			m_app.mBlackBoxCamera.releaseCamera();	
		endBlackboxThread();
	}
	
	/**
	 * Resets and releases the recorder, then nulls it so that PrepareMediaRecorder creates a new
	 * one. A second call does nothing because mRecorder is already null.
	 */
	@Override
	public void releaseMediaRecorder()
    {
        if (mRecorder != null) {
        	mRecorder.reset();
        	mRecorder.release();
        	mRecorder = null;
        }
    }
	
	/**
	 * Releases the camera only when it is open.
	 */
	void releaseCamera()
    {		
		if(m_app.mBlackBoxCamera.mCamera != null)
			m_app.mBlackBoxCamera.releaseCamera();  
    }
	
	/**
	 * Reopens the camera only when it is closed, applies the current display rotation, and hands
	 * the new camera to the preview view.
	 */
	void prepareCamera()
	{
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
	
	/**
	 * Shows the zoom controls with the slide-right animation when that animation is loaded.
	 */
	void ShowZoomLayout()
	{
		if(ZoomLayout.getVisibility() != View.VISIBLE)
		{
			ZoomLayout.setVisibility(View.VISIBLE);
			if(slide_2right != null)
				ZoomLayout.startAnimation(slide_2right);
		}
	}
	/**
	 * Starts the slide-left animation, if loaded, and then sets the controls GONE.
	 */
	void HideZoomLayout()
	{
		if(ZoomLayout.getVisibility() == View.VISIBLE)
		{
			if(slide_2left != null)
				ZoomLayout.startAnimation(slide_2left);	
			ZoomLayout.setVisibility(View.GONE);
		}
	}

	
	
	

	
	/**
	 * True only when not paused, the renderer's m_isCreated is 2 and a scene is active; a true
	 * result also records m_isMapReady. It guards the status loop, the car-center and guide-mode
	 * checks, and queueEvent.
	 */
	boolean isMapReady()
	{
		if(m_isPause || mRander.m_isCreated != 2 || mMapAction == null)
			return false;

		m_isMapReady = true;
		return true;
	}

	boolean CheckCarToCenter()
	{
		if(isMapReady() == false)
			return false;
		
		// A nonzero CHECK_TYPE_CARTOCENTER status means the car is centered. The app flag is flipped only on a
		// mismatch, and true is returned only then.
		int carcenter = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_CARTOCENTER, null);
		boolean bCenter = m_app.IsCarCenter();
		// For example, if the app says centred and the engine returns 0, bChange is true, the app
		// flag becomes not centred, and code 9 then redraws the button.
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
		
		int guidemode = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_GUIDEMODE, null);
		// Route info keeps its scene whatever the engine reports, although the guide-mode query
		// above still runs.
		if(mMapAction == mMapAction_RoutInfo)
			return true;

		MapScene nScene = null;
		int nAction = 0;
		// CHECK_TYPE_GUIDEMODE maps 1 to demo, 2 to guidance, and anything else to none. With no active
		// guidance, an existing route still selects the guide scene.
		if(guidemode == NativeCall.GUIDE_MODE_DEMO) // 경로 데모 
		{
			m_app.SetMapGuideMode(EzNaviApplication.MAP_GUIDE_MODE.MODE_SIMULATION);
			nScene = mMapGuide_simul;
			nAction = Functions.MAPACTION_START_DEMO;
		}
		else if(guidemode == NativeCall.GUIDE_MODE_GUIDE) // 안내중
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
		// A target scene that does not exist yet (null) is built through _changeActive with the
		// matching action. An existing one is swapped in directly, with this activity's component
		// as parent.
		if(nScene == null) {
			_changeActive(nAction, null, null);
		} else if(mMapAction != nScene) {
			mMapAction.onActive(false, null);
			mMapAction = nScene;
			mMapAction.onActive(true, getComponentName());
		}
		return true;
	}

	/**
	 * Body of the 1 s status loop. While no route plan runs, it syncs the scene with the engine
	 * guide mode, queues a car-center check, ticks the scene's timer and refreshes the traffic
	 * icon.
	 */
	void OnCheckStatus()
	{
		if(isMapReady() == false)
			return;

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
	



	/**
	 * Uses the first running task to decide whether the app is in the background (the task's base
	 * activity is from another package) and whether Map is on top, which is forced true while not
	 * paused. It reports both to the engine through JEVENT_TOP_CHAPTER. If the start screen is on
	 * top the map recenters; if another package's activity is on top the check repeats after 1 s.
	 * Always returns true.
	 */
	boolean istopactivity() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningTaskInfo> runinfos = am.getRunningTasks(10);

			if (runinfos != null && runinfos.size() > 0) {
				ActivityManager.RunningTaskInfo runinfo = runinfos.get(0);

				if (runinfo.baseActivity.getPackageName().equals(getPackageName())) {
					m_app.SetIsBackground(false);
				} else {
					m_app.SetIsBackground(true);
				}

				if (Map.class.getName().equals(runinfo.topActivity.getClassName()))
					m_app.SetMapIsTop(true);
				else
					m_app.SetMapIsTop(false);

				if (m_isPause == false)
					m_app.SetMapIsTop(true);

				// The first flag is 1 in the foreground and 0 in the background; the second is 1
				// when the map is on top.
				NativeCall.pushEvent(NativeCall.JEVENT_TOP_CHAPTER, m_app.IsBackground() ? 0 : 1,
						m_app.IsMapTop() ? 1 : 0, null);

				String mainview;
				if (EzNaviApplication.getStartPage() == EzNaviApplication.START_PAGE.START_MAP)
					mainview = Map.class.getName();
				else
					mainview = MainMenu.class.getName();

				logv("istopactivity   " + runinfo.topActivity.getClassName()
						+ "==" + mainview);

				if (runinfo.topActivity.getClassName().equals(mainview)) {
					DoGoCurrent();
				} else {
					PackageManager manager = this.getPackageManager();
					PackageInfo info = null;
					String packname = "";
					try {
						info = manager.getPackageInfo(this.getPackageName(), 0);
						packname = info.packageName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					logv("packname : " + packname + "=="
							+ runinfo.topActivity.getPackageName());

					if (!runinfo.topActivity.getPackageName().equals(packname)) {
						m_MainHandler.sendEmptyMessageDelayed(2, 1000);
					}

				}

			}
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	// custom guide ui
	///////////////////////////////////////////////////////////////////////////
	GuideInfo mNextGuide;
	GuideInfo mBigGuide;

	View Guide_NextGuideInfo;
	View Guide_NextNextGuideInfo;
	View Guide_NextGuideBg;
	View Guide_LaneInfo;
	View Guide_BigInfo;
	View Guide_GuidePopup;

	ImageView img_junction;
	ProgressBar pg_guide;
	/**
	 * Digit image views of the speed display, most significant digit first.
	 */
	ImageView mSpeeds[];

	float NextGuide_TextSize;
	float NextNextGuide_TextSize;
	float Signpost_TextSize;

	/**
	 * Finds the three digit views by resource name img_number_01 to img_number_03, resolved with
	 * getIdentifier using the package and type of img_number_01. prespeed -1 forces the next
	 * update to draw.
	 */
	@Override
	public void InitSpeedImgView() {
		if (mLayout_default2 != null) {
			if (mSpeeds == null) {
				mSpeeds = new ImageView[3];
			}

			Resources res = getResources();
			final int num = mSpeeds.length;
			final String packname = res.getResourcePackageName(R.id.img_number_01);
			final String resType = res.getResourceTypeName(R.id.img_number_01);
			final String Nameformat = "img_number_%02d";
			int idx, resid;

			for (idx = 0; idx < num; idx++) {
				resid = res.getIdentifier(String.format(Nameformat, idx + 1),
						resType, packname);
				mSpeeds[idx] = (ImageView) mLayout_default2.findViewById(resid);
			}
			prespeed = -1;
		}
	}

	/**
	 * Redraws only when the speed changed. Over-speed outside simulation draws red digits; this
	 * returns SetNumberImage's result, or true when nothing changed.
	 */
	@Override
	public boolean UpdateSpeedImg() {
		if(m_app.mSpeedNumImgList == null) m_app.InitImageList();

		if (prespeed != m_app.GetCurSpeed()) {
			if (CarSpeedLayout.getVisibility() != View.VISIBLE)
				ShowLayout(CarSpeedLayout);

			prespeed = m_app.GetCurSpeed();
			boolean isover =  (m_app.GetMapGuideMode() != EzNaviApplication.MAP_GUIDE_MODE.MODE_SIMULATION) && m_app.GetIsOverSpeed();

			return isover ? SetNumberImage(mSpeeds, m_app.mSpeedNumImgList_red, prespeed)
					      : SetNumberImage(mSpeeds, m_app.mSpeedNumImgList, prespeed);
		} else {
			return true;
		}
	}

	/**
	 * Shows number with one image per digit from left to right and hides the unused views; iv
	 * needs at least as many entries as there are digits. For example, 85 gives shownum 2: div 10
	 * draws 8, div 1 draws 5, and view 2 is hidden.
	 */
	public boolean SetNumberImage(ImageView[] iv, BitmapList imglist, int number) {
		if (iv == null || imglist == null)
			return false;

		final int max = iv.length;
		int idx = 0;
		// Digit count is floor(log10(n)) + 1, with 0 counted as one digit.
		int shownum = (number == 0) ? 1 : (int) Math.log10(number) + 1;
		int div = (int) Math.pow(10, shownum-1);
		int nextnumber = number;

		for (idx = 0; idx < shownum; idx++)
		{
			// For the last digit the next divisor is 10 to the power -1, which truncates to 0, so
			// it is raised back to 1 here.
			if (div <= 0) div = 1;

			int number_index = nextnumber/div;
			nextnumber = nextnumber % div;
			div = (int) Math.pow(10, shownum-idx-2);
			if(iv[idx] != null)
			{
				iv[idx].setImageBitmap(imglist.getBitmap(number_index));
				iv[idx].setVisibility(View.VISIBLE);
			}
		}

		for (; idx < max; idx++)
		{
			if(iv[idx] != null)
			{
				iv[idx].setVisibility(View.GONE);
			}
		}

		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	// Safety guide ui
	///////////////////////////////////////////////////////////////////////////
	GuideInfo mSaftyGuide;

	/**
	 * Binds the safety alert views once; clearlayout nulls Guide_SafteyInfo, so they are bound
	 * again after rebuilding.
	 */
	@Override
	public void InitSafety() {
		if (Guide_SafteyInfo == null) {
			mSaftyGuide = CreateGuideInfo(R.id.img_map_safty_guide, R.id.txt_safty_guide);
			Guide_SafteyInfo = findViewById(R.id.layout_safteyguideinfo);
		}
	}

	/**
	 * Shows the next safety alert's icon and distance when one is ahead (remaining distance above
	 * 0) and its icon index is 0..45. It records the alert in current_safetyguide and returns
	 * true. The icon is reloaded only when the index changes.
	 */
	@Override
	public boolean UpdateSafetyInfo() {

		boolean result = false;
		current_safetyguide = null;
		if (mSaftyGuide != null) {
			JRGServiceInfo rginfo = m_app.GetRGInfo();

			if ((rginfo != null) && (rginfo.m_SafetyInfo != null)
					&& (rginfo.m_SafetyInfo.nRemainDist > 0)) {
				final int speed_limit = rginfo.m_SafetyInfo.nSpeedLimit;
				final int img_idx = Functions.GetSafetyImageIdx(
						rginfo.m_SafetyInfo.nType, speed_limit);
				if( (img_idx >= 0) && (img_idx < 46) ) {
					final int curr_dist = rginfo.m_SafetyInfo.nRemainDist;
					if ( m_app.mSaftyGuideImgList != null && mSaftyGuide.m_prevImgId != img_idx ) {
						mSaftyGuide.m_prevImgId = img_idx;
						mSaftyGuide.mViewImg.setImageBitmap(m_app.mSaftyGuideImgList.getBitmap(img_idx));
					}

					m_app.EzSetText( mSaftyGuide.mViewTxt, Functions.GetString_DistNUnit(getApplicationContext(), curr_dist, "%.1f"));
					current_safetyguide = rginfo.m_SafetyInfo;
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void ShowSafetyInfo(boolean isShow) {
		if (isShow)
			ShowLayout(Guide_SafteyInfo);
		else
			GoneLayout(Guide_SafteyInfo);
	}

	///////////////////////////////////////////////////////////////////////////
	// side menu
	///////////////////////////////////////////////////////////////////////////
	Button btn_route_info;
	Button btn_home;
	Button btn_office;
	Button btn_simul_play;

	/**
	 * Inflates the side menu once into mUIView, caches its buttons, and shows it only when the
	 * popup flag is on. It uses inflater directly, so one of the addView_* methods must have run
	 * initinflater first.
	 */
	@Override
	public void InitSideMenu() {
		if (Side_menu == null) {
			logv("===>>> InitSideMenu");

			Side_menu = inflater.inflate(
					R.layout.inmap_slidemenulayout, null);
			if (Side_menu != null) {
				mUIView.addView(Side_menu);

				btn_route_info = (Button) Side_menu.findViewById(R.id.btn_route_info);
				btn_home = (Button) Side_menu.findViewById(R.id.btn_home);
				btn_office = (Button) Side_menu.findViewById(R.id.btn_office);
				btn_simul_play = (Button) Side_menu.findViewById(R.id.map_botttom_btn_sim_play);
				btn_cancel_route = (Button) Side_menu.findViewById(R.id.btn_cancelroute);

				if (m_app.IsShowPopup()) {
					UpdateMapButton();
					ShowLayout(Side_menu);
				} else
					GoneLayout(Side_menu);
			}
		}
	}

	/**
	 * Opening the side menu hides the black box, and closing it shows the black box again.
	 */
	@Override
	public void UpdateSideMenu() {
		if (m_app.IsShowPopup()) {
			UpdateMapButton();
			ShowLayout_ani_right(Side_menu);
			HideBlackboxLayout();
		} else {
			HideLayout_ani_right(Side_menu);
			ShowBlackboxLayout();
		}
	}

	/**
	 * Enables home and office only when that favorite exists (index 0 or more). In pedestrian mode
	 * the route-info button becomes the car-mode switch and the cancel button cancels to the
	 * destination. In car mode both need a route, and the cancel button becomes route avoidance.
	 */
	void UpdateMapButton() {
		if (Side_menu != null) {
			CheckCurRoadName();

			if (btn_home != null) {
				int home_idx = NativeCall.FindFavoriteInfo_Home();

				if (home_idx < 0) {
					btn_home.setEnabled(false);
				} else {
					btn_home.setEnabled(true);
				}
			}

			if (btn_office != null) {
				int office_idx = NativeCall.FindFavoriteInfo_Office();
				if (office_idx < 0)
					btn_office.setEnabled(false);
				else
					btn_office.setEnabled(true);
			}

			if (btn_route_info != null) {
				if (EzNaviApplication.getUsedPedestrianMode()) {
					btn_route_info.setBackgroundResource(R.drawable.selector_map_slid_btn_carmode);
					btn_route_info.setEnabled(true);
				} else {
					btn_route_info.setBackgroundResource(R.drawable.selector_map_slid_btn_route_info);
					if (m_app.isExistRout())
						btn_route_info.setEnabled(true);
					else
						btn_route_info.setEnabled(false);
				}
			}

			if (btn_cancel_route != null) {
				if (EzNaviApplication.getUsedPedestrianMode()) {

					btn_cancel_route.setBackgroundResource(R.drawable.selector_map_slid_btn_cancelroute);
					if (NativeCall.IsDestination()) {
						btn_cancel_route.setEnabled(true);
					} else {
						btn_cancel_route.setEnabled(false);
					}
				} else {

					btn_cancel_route.setBackgroundResource(R.drawable.selector_map_slid_btn_avoid);

					if (m_app.isExistRout())
						btn_cancel_route.setEnabled(true);
					else
						btn_cancel_route.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Binds the next, next-next and big guide views and scales the next and next-next text by the
	 * screen rate, in pixels. For example, a size of 48 and a rate of 1.5 give 72 px.
	 */
	@Override
	public void initDefaultGuideInfo(){
		if(mLayout_guide_default != null) {
			final double rate = m_app.GetScreenRate();
			final double d = m_app.GetDeviceDPI() / 1.5;

			mNextGuide = CreateGuideInfo(R.id.img_map_next_guide, R.id.txt_next_guide);
			mNextGuide.mViewTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (NextGuide_TextSize * rate));

			mNextNextGuide = CreateGuideInfo(R.id.img_map_next_next_guide, R.id.txt_next_next_guide);
			mNextNextGuide.mViewTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (NextNextGuide_TextSize * rate));
			mBigGuide = CreateGuideInfo(R.id.img_big_info, R.id.txt_big_info);

			img_junction = (ImageView) findViewById(R.id.img_junction);
			pg_guide = (ProgressBar) findViewById(R.id.progress_guide);

			Guide_NextGuideInfo = mLayout_guide_default
					.findViewById(R.id.layout_nextguideinfo);
			Guide_NextNextGuideInfo = mLayout_guide_default
					.findViewById(R.id.layout_nextnextguideinfo);
			Guide_NextGuideBg = mLayout_guide_default
					.findViewById(R.id.layout_nextguide_bg);

			Guide_LaneInfo = mLayout_guide_default
					.findViewById(R.id.layout_lane_info);
			Guide_BigInfo = mLayout_guide_default
					.findViewById(R.id.layout_big_info);
			Guide_GuidePopup = mLayout_guide_default
					.findViewById(R.id.layout_junction);

		 }
	}

	/**
	 * Signpost row count, reset to the number of row ids by InitSignpost.
	 */
	int SIGN_POST_NUM = 8;
	GuideInfo[] mSignPostGuide = new GuideInfo[SIGN_POST_NUM];
	LinearLayout	Guide_SignPostInfo;
	/**
	 * Runs only when signposts are enabled (setting 1). It sets the signpost background's minimum
	 * height to weight_next_guide_height percent of the screen height; 1280 px and 20 give 256 px.
	 * It then builds one GuideInfo per row view found, with text scaled by the screen rate.
	 */
	public void InitSignpost(){
		EzNaviApplication.LOGD("=============== InitSignpost");
		if(EzNaviApplication.isUseSignpost() != 1)
			return;
		if (mSignPostGuide != null) {
			Guide_SignPostInfo = (LinearLayout)mLayout_guide_default.findViewById(R.id.layout_signpost);
			if (Guide_SignPostInfo != null) {
				final LinearLayout bg = (LinearLayout) Guide_SignPostInfo.findViewById(R.id.signpost_bg);
				Display dp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				@SuppressWarnings("deprecation")
				int dp_width = dp.getWidth();
				int dp_height = dp.getHeight();
				Resources res = getResources();
				int height = res.getInteger(R.integer.weight_next_guide_height);
				float minHeight = dp_height*height/100;
				bg.setMinimumHeight((int) minHeight);
				final int[] signpost_line = {
						R.id.signpost_line_1,
						R.id.signpost_line_2,
						R.id.signpost_line_3,
						R.id.signpost_line_4,
						R.id.signpost_line_5,
						R.id.signpost_line_6,
						R.id.signpost_line_7,
						R.id.signpost_line_8
				};
				// The array is rebuilt here; a row whose view is not found stays null.
				SIGN_POST_NUM = signpost_line.length;
				mSignPostGuide = new GuideInfo[SIGN_POST_NUM];
				View vline;
				final double rate = m_app.GetScreenRate();
				for (int idx = 0; idx < SIGN_POST_NUM; idx++) {
					vline = Guide_SignPostInfo.findViewById(signpost_line[idx]);
					if (vline != null) {
						mSignPostGuide[idx] = new GuideInfo(
								vline, R.id.img_signpost,
								R.id.txt_signpost);
						if (mSignPostGuide[idx] != null) {
							mSignPostGuide[idx].mViewTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Signpost_TextSize * rate));
						}
					}
				}
			}
		}
	}


	/**
	 * Drives the guidance panels while the side menu is closed and the car is centred; each panel
	 * shows when its Update* method returns true. A visible signpost temporarily hides the black
	 * box. A junction image or big popup shows the popup frame and suppresses the round compass.
	 * In any other state every panel is hidden.
	 */
	@Override
	public void UpdateGuide() {
		if ( !m_app.IsShowPopup() && m_app.IsCarCenter() ) {
			ShowLayout(mLayout_guide_default);

			if (UpdateNextGuide()) {
				ShowLayout(Guide_NextGuideBg);
				ShowLayout(Guide_NextGuideInfo);

				if (UpdateNextNextGuide())
					ShowLayout(Guide_NextNextGuideInfo);
				else
					GoneLayout(Guide_NextNextGuideInfo);

			} else {
				GoneLayout(Guide_NextGuideBg);
				GoneLayout(Guide_NextGuideInfo);
				GoneLayout(Guide_NextNextGuideInfo);
			}

			if (UpdateLane())
				ShowLayout(Guide_LaneInfo);
			else
				GoneLayout(Guide_LaneInfo);

			// UpdateSaftyInfo also refreshes current_safetyguide, which UpdateBigPopup reads a few
			// steps later.
			if (UpdateSaftyInfo())
				ShowLayout(Guide_SafteyInfo);
			else
				GoneLayout(Guide_SafteyInfo);

			if (UpdateSignpost()) {
				HideBlackbox_temp();
				ShowLayout(Guide_SignPostInfo);
			} else {
				ShowBlacbox_temp();
				GoneLayout(Guide_SignPostInfo);
			}
			
			// The junction runs before the big popup because UpdateBigPopup shows nothing while
			// the junction image is visible.
			if (UpdateJunction())
				ShowLayout(img_junction);
			else
				HideLayout(img_junction);
			
				if (UpdateBigPopup())
					ShowLayout(Guide_BigInfo);
				else
					HideLayout(Guide_BigInfo);

			if (img_junction != null && Guide_BigInfo != null
					&& (img_junction.getVisibility() == View.VISIBLE
					|| Guide_BigInfo.getVisibility() == View.VISIBLE)) {
				ShowLayout(Guide_GuidePopup);
				isShowRoundCompass = false;
			} else {
				GoneLayout(Guide_GuidePopup);
				isShowRoundCompass = true;
			}
		}

		else {
			GoneLayout(Guide_NextGuideBg);
			GoneLayout(Guide_NextGuideInfo);
			GoneLayout(Guide_NextNextGuideInfo);
			GoneLayout(Guide_LaneInfo);
			GoneLayout(Guide_SafteyInfo);
			GoneLayout(Guide_SignPostInfo);
			GoneLayout(Guide_GuidePopup);
		}
	}

	/**
	 * Requires the next-guidance popup preference, a route, active guidance and no visible
	 * junction image. Within 200 m of the next turn it shows that distance and the turn image;
	 * otherwise, within 300 m of a safety alert, it shows the alert's icon and distance. With no
	 * matching case it returns false.
	 */
	public boolean UpdateBigPopup() {
		boolean nextguidepopup = NaviPreference.GetPopupNextGuidance();
		boolean result = false;
		if (nextguidepopup == true) {
			if ((img_junction != null
					&& img_junction.getVisibility() != View.VISIBLE)
					&& m_app.isExistRout()
					&& (m_app.GetMapGuideMode() != EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE)
					&& mBigGuide != null && mBigGuide.mViewImg != null
					&& mBigGuide.mViewImg != null) {
				if (currrent_detail_info != null) {

					int img_idx;

					if (currrent_detail_info.nRemainDist <= 200)
					{
						m_app.EzSetText(
								 mBigGuide.mViewTxt,
								Functions.GetString_DistNUnit(getApplicationContext(), currrent_detail_info.nRemainDist, "%.1f"),
								R.dimen.EZ_TEXT_48PT);

						if (m_app.mNextBigImgId == null)
							result = true;
						else{
							img_idx = Functions.GetGuideImageIdx( currrent_detail_info.nRGCode, currrent_detail_info.nExtNum);
							if (mBigGuide.m_prevImgId == img_idx)
								result = true;
							else {
								// A negative turn-image index keeps the previous image and still
								// returns true.
								if (img_idx >= 0) {
									mBigGuide.m_prevImgId = img_idx;
									mBigGuide.mViewImg.setImageResource(m_app.mNextBigImgId[img_idx]);
								}
								result = true;
							}
						}
					} else if (current_safetyguide != null && current_safetyguide.nRemainDist <= 300) {
						if ((img_idx = Functions.GetSafetyImageIdx(current_safetyguide.nType, current_safetyguide.nSpeedLimit)) < 46) {
							if (m_app.mSaftyBigGuideImgList == null)
								m_app.InitImageList();

							if (m_app.mSaftyBigGuideImgList != null){
								// Safety icons are stored as 100 + index in m_prevImgId, so they
								// never match a turn-image index; safety index 7 is stored as 107.
								if(mBigGuide.m_prevImgId - 100 != img_idx) {
									mBigGuide.m_prevImgId = 100 + img_idx;
									mBigGuide.mViewImg.setImageBitmap(m_app.mSaftyGuideImgList.getBitmap(img_idx));
								}
							}
						}
						m_app.EzSetText(
								 mBigGuide.mViewTxt,
								Functions.GetString_DistNUnit(getApplicationContext(), current_safetyguide.nRemainDist, "%.1f"),
								R.dimen.EZ_TEXT_48PT);
						result = true;
					}
				}
			}
		}
		return result;
	}


	/**
	 * Draws the first turn-by-turn step and returns true for turn codes 1..49. It also maintains
	 * currrent_detail_info: a snapshot is taken when the popup preference is on and the turn is
	 * within 200 m, refreshed while the same turn (same position) is still first, and cleared
	 * otherwise.
	 */
	public boolean UpdateNextGuide(){
		boolean result = false;
		if (mNextGuide != null && m_app.isExistRout()
				&& m_app.GetMapGuideMode() != EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE) {

			JRGServiceInfo rginfo = m_app.GetRGInfo();
			JTBTDetailGuide tbt_detail_info;
			if (rginfo != null) {
				if(rginfo.m_TBTInfo != null && rginfo.m_TBTInfo.nTBTGuideCount >= 1 && rginfo.m_TBTInfo.stDetails != null)
				{
					tbt_detail_info = rginfo.m_TBTInfo.GetTBTGuideDetail(0);
					if (tbt_detail_info != null) {
						// A distance of 0 or less is written back as 1 before use.
						if (tbt_detail_info.nRemainDist <= 0) {
							tbt_detail_info.nRemainDist = 1;
						}

						boolean nextguidepopup = NaviPreference
								.GetPopupNextGuidance();
						if (nextguidepopup == true
								&& currrent_detail_info == null
								&& tbt_detail_info.nRemainDist <= 200) {
							currrent_detail_info = JTBTDetailGuide
									.obtain(tbt_detail_info);
						} else if (currrent_detail_info != null
								&& (currrent_detail_info.nPosX == tbt_detail_info.nPosX && currrent_detail_info.nPosY == tbt_detail_info.nPosY)) {
							currrent_detail_info.nRemainDist = tbt_detail_info.nRemainDist;
							currrent_detail_info.nExtNum = tbt_detail_info.nExtNum;
						} else {
							currrent_detail_info = null;
						}

						final int curr_code = tbt_detail_info.nRGCode;
						final int curr_exit = tbt_detail_info.nExtNum;
						final int curr_dist = tbt_detail_info.nRemainDist;
						// Codes outside 1..49 draw nothing and return false, so the panel is
						// hidden.
						if (curr_code > 0 && curr_code < 50) {
							int img_idx;
							if (m_app.mNextImgList == null)
								m_app.InitImageList();

							if (m_app.mNextImgList != null) {
								if ((img_idx = Functions.GetGuideImageIdx(curr_code, curr_exit)) >= 0) {
									if (mNextGuide.m_prevImgId != img_idx) {
										final Bitmap bmp = m_app.mNextImgList.getBitmap(img_idx);
										if(bmp == null) {
											EzNaviApplication.LOGE("Next Guide Img Idx=" + img_idx + ", ImgList size="+m_app.mNextImgList.size());
										} else { 
											mNextGuide.m_prevImgId = img_idx;
											mNextGuide.mViewImg .setImageBitmap(m_app.mNextImgList.getBitmap(img_idx));
										}
									}
								} else {
									EzNaviApplication.LOGE("[Error] Next Guide (curr_code, curr_exit)="	+ curr_code + ", " + curr_exit);
									mNextGuide.mViewImg.setImageBitmap(null);
								}
							}

							Functions.SetString_DistNUnit(this, curr_dist,
									"%.1f", mNextGuide.mViewTxt,
									mNextGuide.mViewTxt1);
							result = true;
						}
					}
				}
			}
		}
		return result;
	}
	/////////////////////////////////////////////////////////////////////////////////


	
	//----------------- Next Next
	MapBase.GuideInfo mNextNextGuide;


	/**
	 * Lane view count, reset to the number of lane ids by InitLane.
	 */
	int 				LANE_COL_NUM = 10;
	ImageView[] 		mLaneinfo = null;


	double screen_default = 0;


	/**
	 * Created by onCreateDialog for DIALOG_PROGRESS.
	 */
	ProgressDialog mProgressDialog;

	/**
	 * Draws the second step (index 1), which requires at least two steps. Here an absent image
	 * list is skipped rather than loaded, so only the distance is drawn until the list exists.
	 */
	public boolean UpdateNextNextGuide() {
		boolean ret = false;
		if (mNextNextGuide != null) {
			if (m_app.isExistRout()) {
				JRGServiceInfo rginfo = m_app.GetRGInfo();
				if (rginfo != null && rginfo.m_TBTInfo != null && rginfo.m_TBTInfo.nTBTGuideCount>=2) {
					if (rginfo.m_TBTInfo.stDetails != null) {
						JTBTDetailGuide tbt_detail_info = rginfo.m_TBTInfo.GetTBTGuideDetail(1);
						if (tbt_detail_info != null) {
							int curr_code = tbt_detail_info.nRGCode;
							int curr_exit = tbt_detail_info.nExtNum;
							int curr_dist = tbt_detail_info.nRemainDist;

							if (curr_code > 0 && curr_code < 50) {

								if (m_app.mNextNextImgList != null) {

									int img_idx = Functions.GetGuideImageIdx(curr_code, curr_exit);
									if (img_idx >= 0) {
										if (mNextNextGuide.m_prevImgId != img_idx) {
											Bitmap bmp = m_app.mNextNextImgList.getBitmap(img_idx);
											if(bmp == null) {
												EzNaviApplication.LOGE("NextNext Guide Img Idx=" + img_idx + ", ImgList size=" + m_app.mNextNextImgList.size());
											} else {
												mNextNextGuide.m_prevImgId = img_idx;
												mNextNextGuide.mViewImg.setImageBitmap(m_app.mNextNextImgList.getBitmap(img_idx));
											}
										}
									} else {
										EzNaviApplication.LOGE("[Error] NextNext Guide (curr_code, curr_exit)=" + curr_code + ", " + curr_exit);
										mNextNextGuide.mViewImg.setImageBitmap(null);
									}
								}

								Functions.SetString_DistNUnit(this, curr_dist, "%.1f", mNextNextGuide.mViewTxt, mNextNextGuide.mViewTxt1);
								ret = true;
							}
						}
					}
				}

			}
		}

		return ret;
	}

	/**
	 * Variant used by UpdateGuide: it requires active guidance and rejects icon indexes of 46 and
	 * above, but otherwise works like UpdateSafetyInfo.
	 */
	public boolean UpdateSaftyInfo() {

		boolean ret = false;

		current_safetyguide = null;

		if (mSaftyGuide != null) {
			if (m_app.GetMapGuideMode() != EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE) {
				JRGServiceInfo rginfo = m_app.GetRGInfo();
				if (rginfo != null && rginfo.m_SafetyInfo != null && rginfo.m_SafetyInfo.nRemainDist > 0) {
					int speed_limit = rginfo.m_SafetyInfo.nSpeedLimit;
					int img_idx = Functions.GetSafetyImageIdx(rginfo.m_SafetyInfo.nType, speed_limit) ;

					if (img_idx >= 46) {
						// 경고 넣을까??? or change image
						return ret;
					}
					int curr_dist = rginfo.m_SafetyInfo.nRemainDist;
					if (m_app.mSaftyGuideImgList != null) {
						if (mSaftyGuide.m_prevImgId != img_idx) {
							mSaftyGuide.m_prevImgId = img_idx;
							mSaftyGuide.mViewImg.setImageBitmap(m_app.mSaftyGuideImgList.getBitmap(img_idx));
						}
					}

					m_app.EzSetText(mSaftyGuide.mViewTxt , Functions.GetString_DistNUnit(getApplicationContext(), curr_dist, "%.1f"));

					current_safetyguide = rginfo.m_SafetyInfo;

					ret = true;
				}
			}
		}

		return ret;
	}
    /**
     * Fills up to SIGN_POST_NUM rows from the engine's signpost list and hides the remaining rows.
     * The text shows "NULL" when empty, and the icon shows only when its id fits the image list.
     * Returns true whenever nMaxRowCnt is positive.
     */
    public boolean UpdateSignpost() {
    	if (EzNaviApplication.isUseSignpost() == 1)
    	{
	        if (mSignPostGuide!=null) {
	            JRGServiceInfo rginfo = m_app.GetRGInfo();
	            if (rginfo!=null && rginfo.m_SignpostInfo!=null && rginfo.m_SignpostInfo.nMaxRowCnt>0) {
	            	logi("UpdateSignpost : cnt = " + rginfo.m_SignpostInfo.nMaxRowCnt);
	            	int cnt = rginfo.m_SignpostInfo.SignpostList.size();
	            	// Items beyond the available rows are dropped and logged.
	            	if (cnt > SIGN_POST_NUM){
	            		cnt = SIGN_POST_NUM;
	        			EzNaviApplication.LOGE("UpdateSignpost : " + cnt);
	            	}
	                for (int ii=0; ii<cnt; ii++) {
	                    JSignpostItem item = rginfo.m_SignpostInfo.SignpostList.get(ii);
	                    if (item.szInfo!=null && item.szInfo.length()>0) {
	                    	mSignPostGuide[ii].mViewTxt.setText(item.szInfo);
	                    } else {
	                        mSignPostGuide[ii].mViewTxt.setText("NULL");
	                    }

	                    if(item.iconID >= 0 && m_app.mSignpostImgList.size() > item.iconID) {
	                        mSignPostGuide[ii].mViewImg.setVisibility(View.VISIBLE);
	                    	mSignPostGuide[ii].mViewImg.setImageBitmap(m_app.mSignpostImgList.getBitmap(item.iconID));
	                    } else {
	                    	mSignPostGuide[ii].mViewImg.setVisibility(View.GONE);
	                    }
	                    if (mSignPostGuide[ii].mBaseView!=null) {
	                        mSignPostGuide[ii].mBaseView.setVisibility(View.VISIBLE);
	                    }
	                }
	                for (int ii=cnt; ii<SIGN_POST_NUM; ii++) {
	                    if (mSignPostGuide[ii].mBaseView!=null) {
	                        mSignPostGuide[ii].mBaseView.setVisibility(View.GONE);
	                    }
	                }

	                return true;
	            }
	        }
    	}

        return false;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean UpdateJunction() {
        boolean ret = false;

        if(img_junction != null)
        {
        	if (m_app.isExistRout() && (m_app.GetMapGuideMode() != EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE)) {
	            JRGServiceInfo rginfo = m_app.GetRGInfo();
	            if (rginfo != null && rginfo.m_JuncInfo != null && rginfo.m_JuncInfo.bIsJuncView>0) {
	            	// 경로 이름이 지금 이름과 같다면 , (왜냐하면 , 이건 시간이 걸리는 거니까.)
	            	// 이 경로는 이전걸 그대로 쓴다.
	            	if(m_preJunctionName != null && m_preJunctionName.equals(rginfo.m_JuncInfo.szBackImgName))
	            	{
	            		ret = true;
	            	}
	            	else
	            	{
	            		JIPoint pt = new JIPoint(rginfo.m_JuncInfo.nPosX, rginfo.m_JuncInfo.nPosY);
	            		byte [] data = NativeCall.LoadFile(NativeCall.LOADFILE_JUNCTION, rginfo.m_JuncInfo.szBackImgName, pt);
	            		if (data != null) {
	            			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
	            			
	            			if(bmp!=null){
	            				img_junction.setImageBitmap(bmp);

	            				// 현재 이름을 설정한다.
	            				m_preJunctionName = rginfo.m_JuncInfo.szBackImgName;
	            				ret = true;
	            			}
	            		}
	        		}
	        	}
        	}
        }
        return ret;
    }

	/////////////////////////////////////////////////////////////////
    public void InitLane()
    {
    	// Collects the 10 lane image views and sets each width to 35 × screen rate, so a rate of
    	// 1.5 gives 52. All views share the first found view's LayoutParams object.
    	if (mLayout_guide_default!=null) {
			// 현재 차선의 개수 설정
    		int[] lane_info = new int[] {R.id.img_lain_01, R.id.img_lain_02, R.id.img_lain_03, R.id.img_lain_04, R.id.img_lain_05,
 	                R.id.img_lain_06, R.id.img_lain_07, R.id.img_lain_08, R.id.img_lain_09, R.id.img_lain_10};

            LANE_COL_NUM = lane_info.length;
            mLaneinfo = new ImageView[LANE_COL_NUM];

            double rate = m_app.GetScreenRate();
            ViewGroup.LayoutParams param = null;

            for (int ii=0; ii<LANE_COL_NUM; ii++) {
            	mLaneinfo[ii] = (ImageView)mLayout_guide_default.findViewById(lane_info[ii]);
            	if(mLaneinfo[ii] != null)
            	{
            		if(param == null)
            		{
            			param = mLaneinfo[ii].getLayoutParams();
            			logv("laneinfo 1 width="+param.width+" height="+param.height);
            			param.width  = (int)(35 * rate);
            			logv("laneinfo 2 width="+param.width+" height="+param.height);
            		}
            		mLaneinfo[ii].setLayoutParams(param);
            	}
            }
    	}
    }

    /**
     * Draws nCnt lanes. Each image comes from the enabled or disabled list as GetLaneImageIdx
     * reports. For nCnt 3, lanes 0 and 1 get the lane background, lane 2 gets none, and lanes 3..9
     * are set GONE. Returns true only when the last lane's view exists.
     */
    public boolean UpdateLane() {
    	if (m_app.mLaneImgList1==null || m_app.mLaneImgList2==null) {
    		return false;
    	}

    	if (m_app.isExistRout()) {
	        JRGServiceInfo rginfo = m_app.GetRGInfo();
	        if (rginfo!=null && rginfo.m_LaneInfo!=null && rginfo.m_LaneInfo.nCnt>0) {
	        	boolean isEnable;
	        	int ii;

            	int num = rginfo.m_LaneInfo.nCnt-1;
	        	for (ii=0; ii<num; ii++) {
	        		Functions.imgidx img_idx = new Functions.imgidx();
	        		isEnable = Functions.GetLaneImageIdx(rginfo.m_LaneInfo.bCode[ii], rginfo.m_LaneInfo.nEnableCode, img_idx);
	        		if(mLaneinfo[ii] != null) {
		        		mLaneinfo[ii].setVisibility(View.VISIBLE);
		        		SetLane(mLaneinfo[ii], img_idx.idx, isEnable);
		        		mLaneinfo[ii].setBackgroundResource(R.drawable.shape_map_lane_info_bk);
	        		}
	        	}

        		Functions.imgidx img_idx = new Functions.imgidx();
        		isEnable = Functions.GetLaneImageIdx(rginfo.m_LaneInfo.bCode[ii], rginfo.m_LaneInfo.nEnableCode, img_idx);
        		if(mLaneinfo[ii] != null) {
	        		mLaneinfo[ii].setVisibility(View.VISIBLE);
	        		mLaneinfo[ii].setBackgroundResource(0);
	    	        SetLane(mLaneinfo[ii], img_idx.idx, isEnable);

	    	        ++ii;

		        	for (; ii<LANE_COL_NUM; ii++) {
		        		mLaneinfo[ii].setVisibility(View.GONE);
		        	}
		        	return true;
        		}
	        }
    	}

    	return false;
    }

    /**
     * The enabled list is used for lanes the route uses and the disabled list for the others.
     */
    void SetLane(ImageView v, int idx, boolean isEnable) {
    	if (isEnable) {
    		v.setImageBitmap(m_app.mLaneImgList1.getBitmap(idx));
    	} else {
    		v.setImageBitmap(m_app.mLaneImgList2.getBitmap(idx));
    	}
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case Functions.DIALOG_PROGRESS:
			// Dialog id DIALOG_PROGRESS creates a progress dialog starting at 0; every other id goes to the
			// superclass.
			mProgressDialog = new ProgressDialog(getApplicationContext());
			mProgressDialog.setProgress(0);
			dialog = mProgressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Returns the screen diagonal in pixels; 720×1280 gives about 1468.6. The density-scaled value
	 * and the scale are only logged.
	 */
	public double GetScreenSize()
	{
		Display dp = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int		width = dp.getWidth();
		int 	height = dp.getHeight();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		double screensize = Math.sqrt(width*width + height*height);
		double screeni = screensize/metrics.density;
		double scale = screeni/screen_default;

		loge("screen size =" + screensize + ", screeni=" + screeni + " scale=" + scale);
		loge("screen size width=" + width + ", height=" + height);

		return screensize;
	}
	
	/**
	 * Whenever Android restores this activity from saved state, the app's launch activity is
	 * started with CLEAR_TOP and SINGLE_TOP and this instance finishes, instead of restoring the
	 * saved state.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		loge("===>>> onRestoreInstanceState");
		
		PackageManager manager = getPackageManager();
    	
        String packname = "";
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			packname = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        Intent launchIntent = manager.getLaunchIntentForPackage(packname);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(launchIntent);
    	this.finish();
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		loge("===>>> onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Consumes a pending shortcut id, reset to -1 before handling. Id 1 stops a running simulation
	 * and goes home, and any positive id then checks GPS. Returns false when no shortcut was
	 * pending, which lets onNewIntent try a dispatch next.
	 */
	public boolean OnCheckShortCut() {
		boolean handled = true;
		if(EzNaviApplication.GetShortcutID() > 0 )
		{
			int shortcutid = EzNaviApplication.GetShortcutID();
			EzNaviApplication.SetShortcutID(-1);
			switch(shortcutid)
			{
			case 1:
				if(m_app.GetMapGuideMode() == EzNaviApplication.MAP_GUIDE_MODE.MODE_SIMULATION)
				{
					// 시뮬레이션 모드인 경우 멈춘다.
					ResumeTimer();
					NativeCall.pushEvent(NativeCall.JEVENT_STOP_SIMUL, 1,0, null);
					m_app.SetSimulPause(0);
					CheckGuideMode();
				}
				EzNaviApplication.GoHome(this);
				break;
			}

			CheckGPSConnect();
		}
		else
			handled = false;

		return handled;
	}

	/**
	 * Consumes a pending dispatch that has an action, a longitude and a latitude. The coordinates
	 * are scaled to engine integers and checked against the map boundary. Inside the map a running
	 * simulation is stopped; "go" shows the point and "route" routes to it, and both skip the
	 * last-route prompt. Always returns false.
	 */
	public boolean OnCheckDispatch()
	{
		String action = EzNaviApplication.getDispatchAction();
		String Lon = EzNaviApplication.getDispatchLon();
		String Lat = EzNaviApplication.getDispatchLat();
		String title = EzNaviApplication.getDispatcTitle();
		int result = 0;

		if (action!= null && Lon != null && Lat != null)
		{
			double fLon  = EzNaviApplication.getDispatchLonValue();
			double fLat  = EzNaviApplication.getDispatchLatValue();
			// Scaling by 100000 and truncating turns 12.34567 into 1234567.
			fLon *= 100000;
			fLat *= 100000;
			int nLon = (int)fLon;
			int nLat = (int)fLat;

			EzNaviApplication.removeDispatchAction();
			result = NativeCall.CheckStatus1(NativeCall.CHECK_TYPE_COORDBOUNDARY,nLon,nLat);
			if(result != 0)
			{
				if(m_app.GetMapGuideMode() == EzNaviApplication.MAP_GUIDE_MODE.MODE_SIMULATION)
				{
					// 시뮬레이션 모드인 경우 멈춘다.
					ResumeTimer();
					NativeCall.pushEvent(NativeCall.JEVENT_STOP_SIMUL, 1,0, null);
					m_app.SetSimulPause(0);
					CheckGuideMode();
				}

				// Without a title, the coordinates scaled back to degrees become the title.
				if(title == null)
					title = "" +(nLon/100000.00) +", "+(nLat/100000.00);

				if(action.equals("go"))
				{
					m_isSkipLastRoute = true;
					Functions.GoViewMap(this, new JMapPointInfo(0, 0, nLon, nLat, title));
				}
				else if(action.equals("route"))
				{
					m_isSkipLastRoute = true;
					Functions.GoMapRoute(this, new JMapPointInfo(0,0,nLon,nLat, title), true);
				}
			}

		}
		return false;
	}

	// Blackbox ////////////////////////////////////

	Thread mBlackboxThread;
	/**
	 * Starts a thread that waits for the camera preview, starts a normal clip, and tells
	 * blackboxHandler to switch the buttons to recording.
	 */
	void startBlackboxThread()
	{
		SharedPreferences pref = getSharedPreferences("black_box_pref", 0);
		pref.getBoolean("AlwayRecord", false);

		mBlackboxThread = new Thread(new Runnable(){
			@Override
			public void run() {
				// Polls every 100 ms until the camera preview exists. After recording starts it
				// posts to blackboxHandler and clears the flag, which ends the loop. An interrupt
				// ends it too; other exceptions are printed and the loop keeps going.
				if(!Thread.interrupted())
				{
					while(mBlackboxThreadFlag)
					{
						try
						{
							// PrepareMediaRecorder needs the preview surface, so nothing is
							// prepared until the camera reports its preview as created.
							if(m_app.mBlackBoxCamera.mIsCreatePreview)
							{
								if(PrepareMediaRecorder(true))
								{
									mRecorder.start();
									mIsRecording = true;

									Message msg = blackboxHandler.obtainMessage();
									blackboxHandler.sendMessage(msg);

									mBlackboxThreadFlag = false;
								}
							}
							else
							{
								Thread.sleep(100);
							}
						}
						catch(InterruptedException e)
						{
							// endBlackboxThread ends the wait; onResume starts a new thread.
							break;
						}
						catch(Exception e)
						{
							e.printStackTrace();

						}
					}

					if(!mBlackboxThreadFlag) {
						endBlackboxThread();
					}
				}
			}

		});
		mBlackboxThread.start();
	}

	/**
	 * Interrupts the auto-record thread only when it is alive; its sleep then ends with
	 * InterruptedException and the loop exits.
	 */
	void endBlackboxThread()
	{
		if(mBlackboxThread != null && mBlackboxThread.isAlive())
			mBlackboxThread.interrupt();
	}

	/**
	 * Deletes a clip by file name from the normal or event folder; the result of delete is not
	 * checked.
	 */
	public void deleteVideo(boolean isNormal, String fileName)
	{
		String VideoPath;
		if(isNormal)
			VideoPath = blackboxDefine.GetNormalVideoPath() + "/" + fileName;
		else
			VideoPath = blackboxDefine.GetEventVideoPath() + "/" + fileName;

		File videoFile = new File(VideoPath);
		videoFile.delete();
	}

	/**
	 * Warns that storage is full; PrepareMediaRecorder shows it when CheckStorage returns -1.
	 */
	public void showBlackboxCheckStorageMessage()
	{
		EzNaviApplication.ShowMessage(this, R.string.comm_warnning, R.string.MSG_STORAGE_SPACE_IS_FULL, EzNaviApplication.MB_OK,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 1)
					dialog.dismiss();
			}
		});
	}

	/**
	 * Runs r on the GL thread only when the map is ready; otherwise the task is dropped without
	 * running.
	 */
	public void queueEvent(Runnable r)
	{
		if(mGLView != null && isMapReady())
			mGLView.queueEvent(r);
	}

	@Override
	protected void onRestart() {
		EzNaviApplication.LOGE("onRestart");
		super.onRestart();
	}

	/**
	 * Besides the base update, hides the black box once the map is no longer centred on the car.
	 */
	@Override
	void UpdateCarCenterBtn() {
		super.UpdateCarCenterBtn();
		if(!m_app.IsCarCenter())
			HideBlackboxLayout();
	}

	// Receives a message once black box recording has started: the buttons change as when record is pressed.
	final Handler blackboxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_ON);
			btn_rec_start.setVisibility(View.GONE);
			btn_rec_stop.setVisibility(View.VISIBLE);
			btn_rec_start_on_camera.setVisibility(View.GONE);
			btn_rec_stop_on_camera.setVisibility(View.VISIBLE);
			btn_rec_event.setEnabled(true);
			btn_rec_event_on_camera.setEnabled(true);
		}
	};

	/**
	 * Toggle state last set by UpdateBlackbox_Btn; HideBlackbox_temp reads it.
	 */
	BLACKBOX_BTN_STATE m_current_blackbox_btn_state = BLACKBOX_BTN_STATE.NONE;
	/**
	 * Preview state last applied by UpdateBlackbox_view; NONE before the first call.
	 */
	BLACKBOX_VIEW_STATE m_blackbox_current_state = BLACKBOX_VIEW_STATE.NONE;


	enum BLACKBOX_VIEW_STATE {
		NONE,
		VISIBLE,
		INVISIBLE;
	}

	ImageButton btn_close_on_on_camera;
	ImageButton btn_close_off_on_camera;


	/**
	 * Shows exactly one of the four inset toggle buttons and records the state. CLOSE states also
	 * switch the full-screen bar's toggle, while OPEN states leave it unchanged.
	 */
	void UpdateBlackbox_Btn(BLACKBOX_BTN_STATE state)
	{
		EzNaviApplication.LOGD("UpdateBlackbox_Btn state=" + state);

		if(state == BLACKBOX_BTN_STATE.OPEN_ON) 	//열려있으며 블랙박스 녹화중인 상태
		{
			btn_open_on.setVisibility(View.VISIBLE);
			btn_open_off.setVisibility(View.GONE);
			btn_close_on.setVisibility(View.GONE);
			btn_close_off.setVisibility(View.GONE);
		}
		else if(state == BLACKBOX_BTN_STATE.OPEN_OFF)//열려있으며 블랙박스 녹화가 중단된 상태
		{
			btn_open_off.setVisibility(View.VISIBLE);
			btn_open_on.setVisibility(View.GONE);
			btn_close_on.setVisibility(View.GONE);
			btn_close_off.setVisibility(View.GONE);

		}
		else if(state == BLACKBOX_BTN_STATE.CLOSE_ON)//닫혀있으며 블랙박스 녹화중인 상태
		{
			btn_close_on.setVisibility(View.VISIBLE);
			btn_open_off.setVisibility(View.GONE);
			btn_open_on.setVisibility(View.GONE);
			btn_close_off.setVisibility(View.GONE);

			btn_close_on_on_camera.setVisibility(View.VISIBLE);
			btn_close_off_on_camera.setVisibility(View.GONE);
		}
		else if(state == BLACKBOX_BTN_STATE.CLOSE_OFF)//닫혀있으며 블랙박스 녹화가 중단된 상태
		{
			btn_close_off.setVisibility(View.VISIBLE);
			btn_open_off.setVisibility(View.GONE);
			btn_open_on.setVisibility(View.GONE);
			btn_close_on.setVisibility(View.GONE);

			btn_close_off_on_camera.setVisibility(View.VISIBLE);
			btn_close_on_on_camera.setVisibility(View.GONE);
		}

		m_current_blackbox_btn_state = state;
	}

	/**
	 * Shows the preview at full size or collapses it to 1×1 pixels, and only acts when the
	 * requested state differs from the stored one. Any state other than VISIBLE collapses it.
	 */
	void UpdateBlackbox_view(BLACKBOX_VIEW_STATE state)
	{
		if(m_blackbox_current_state != state)
		{
			if(state == BLACKBOX_VIEW_STATE.VISIBLE)
			{
				mBlackBoxTopBtnArea.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				mBlackBoxPreview.setLayoutParams(params);
			}
			else
			{
				mBlackBoxTopBtnArea.setVisibility(View.INVISIBLE);

				ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
				params.width = 1;
				params.height = 1;
				mBlackBoxPreview.setLayoutParams(params);
			}

			m_blackbox_current_state = state;
		}
	}


    /**
     * Toggle state saved by HideBlackbox_temp; NONE means nothing is waiting to be restored.
     */
    BLACKBOX_BTN_STATE m_current_blackbox_btn_state_restore = BLACKBOX_BTN_STATE.NONE;

    // Temporarily hides an opened blackbox view, remembering its state for ShowBlacbox_temp
    void HideBlackbox_temp(){
    	// Only CLOSE states (preview shown) are saved. For example, CLOSE_ON is stored, the
    	// preview collapses and the toggle becomes OPEN_ON. ShowBlacbox_temp reverses this once
    	// and clears the saved state.
    	if(mUseBlackbox){
    		if(m_current_blackbox_btn_state == BLACKBOX_BTN_STATE.CLOSE_OFF || m_current_blackbox_btn_state == BLACKBOX_BTN_STATE.CLOSE_ON){
    			m_current_blackbox_btn_state_restore = m_current_blackbox_btn_state;
    			UpdateBlackbox_view(BLACKBOX_VIEW_STATE.INVISIBLE);
    			if(m_current_blackbox_btn_state == BLACKBOX_BTN_STATE.CLOSE_OFF){
    				UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_OFF);
    			}else if(m_current_blackbox_btn_state == BLACKBOX_BTN_STATE.CLOSE_ON){
    				UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_ON);
    			}
    		}else{
    			if(m_current_blackbox_btn_state_restore == BLACKBOX_BTN_STATE.NONE){
    				m_current_blackbox_btn_state_restore = BLACKBOX_BTN_STATE.NONE;
    			}
    		}
    	}
    }

    /**
     * Restores the preview and toggle saved by HideBlackbox_temp; with nothing saved it does
     * nothing.
     */
    void ShowBlacbox_temp(){
    	if(mUseBlackbox && m_current_blackbox_btn_state_restore != BLACKBOX_BTN_STATE.NONE){
    		UpdateBlackbox_view(BLACKBOX_VIEW_STATE.VISIBLE);
    		UpdateBlackbox_Btn(m_current_blackbox_btn_state_restore);
    		m_current_blackbox_btn_state_restore = BLACKBOX_BTN_STATE.NONE;
    	}
    }
    
    
    /**
     * Forces a download at the next traffic poll when set; OnFTPFileDownload clears it.
     */
    boolean misFirstTime;			
   	/**
   	 * Time of the last download start. It starts at 0, so the first poll downloads at once.
   	 */
   	long mlastdownloadTick;
   	Timer mTrafficTimer;
   	TimerTask mTrafficTimerTask;
   	
    /**
     * Schedules the traffic poll after 100 ms and then every 10 s, but only when traffic is in
     * use. The task object is created once.
     */
    void startTrafficTimer()
	{
		if(!EzNaviApplication.isUseTraffic()){
    		Log.d("download","isUseTraffic = false");		
			return;
		}
		if(mTrafficTimer == null)
			mTrafficTimer = new java.util.Timer();

		if(mTrafficTimerTask == null){
	        mTrafficTimerTask = new TimerTask() {
				@Override
				public void run() {
					OnTimerFTPFileDownload();
				}
	        };
		}
        mTrafficTimer.schedule(mTrafficTimerTask, 100, 10*1000);
	}
    
    void StopTrafficTimer()
    {
    	if(mTrafficTimer != null){
    		mTrafficTimer.cancel();
    		mTrafficTimer = null;
    	}
    }
    
    /**
     * Runs on the traffic timer thread. It downloads when live traffic is on and either
     * misFirstTime is set or 60 s have passed since the last start. With the last start at 0 s,
     * polls at 10 to 50 s skip and the poll at 60 s downloads.
     */
    public void OnTimerFTPFileDownload()
	{
        if(NativeCall.GetSetting(NativeCall.OPTION_TYPE_USE_LIVETRAFFIC) == 0)
        {
        	Log.d("download","OPTION_TYPE_USE_LIVETRAFFIC==0");
        	return;
        }
        
        if( misFirstTime || (((System.currentTimeMillis() - mlastdownloadTick)/1000) >= 60)){
        	OnFTPFileDownload();
        }
	}

    /**
     * Records the download time first, so the 60 s spacing counts from the start. Mode 2 downloads
     * over HTTP on the calling thread; any other mode runs FTPTask in the background.
     */
    void OnFTPFileDownload(){
    	
    	Log.d("download","OnFTPFileDownload");

		misFirstTime = false;
		mlastdownloadTick = System.currentTimeMillis();
    	
    	if(EzNaviApplication.isUseTrafficDownload() == 2){
        	DownloadTrafficData();
    	}else{
    		FTPTask ftp = new FTPTask();
    		ftp.execute();
    	}
    }
    
    /**
     * Suffix of the next prepared traffic file copied in mode 3; it cycles through 0..6.
     */
    int copyidx;  
	/**
	 * Background download for mode 1 (FTP) and mode 3 (local copy). m_TrafficDownloadStatus is 2
	 * while it runs and 1 afterwards.
	 */
	private class FTPTask extends AsyncTask<Void, Void, Void> {
		
    	@Override
		protected Void doInBackground(Void... arg0) {	
    		m_TrafficDownloadStatus = 2;
    		
    		Log.d("download","start : "+m_TrafficDownloadStatus);
            
    		EzNaviApplication.LOGE("traffic FTPTask 1");

    		if(EzNaviApplication.isUseTrafficDownload() == 1){
        		DownloadTrafficInfo();
    		}else if(EzNaviApplication.isUseTrafficDownload() == 3){
        		CopyTrafficInfo();
    		}
    		m_TrafficDownloadStatus = 1;
    		Log.d("download","stop : "+m_TrafficDownloadStatus);
    		
			return null;
		}
    	
    	/**
    	 * Downloads the traffic file over FTP into USERDATA and flags an update only when the file
    	 * exists and is not empty.
    	 */
    	void DownloadTrafficInfo(){
			MyFtpClient ftp = new MyFtpClient();
			ftp.connnectingwithFTP (EzNaviApplication.TrafficURL(), EzNaviApplication.TrafficUSERID(), EzNaviApplication.TrafficPASSWORD());
			String localfilename = EzNaviApplication.GetEzgoDataPath() + "/USERDATA/"+ m_app.getDefaultDefine().FILENAME();
			if(ftp.downloadSingleFile(null, m_app.getDefaultDefine().FILENAME(), localfilename)){
				Log.d("download","success : "+localfilename);
				File file = new File(localfilename);
				if(file.exists() && file.length()>0)
					m_isTrafficUpdated = true;
			}else{
				Log.d("download","fail");
			}
			ftp.disconnect();
    	}
    	
    	/**
    	 * Copies the numbered traffic file and trafficevent.txt from the data folder into
    	 * USERDATA, flags each update whose copy succeeded, then advances copyidx.
    	 */
    	void CopyTrafficInfo(){
    		String src = EzNaviApplication.GetEzgoDataPath()+"/"+copyidx+ m_app.getDefaultDefine().FILENAME();
    		String dest = EzNaviApplication.GetEzgoDataPath() + "/USERDATA/"+ m_app.getDefaultDefine().FILENAME();
    		EzNaviApplication.LOGI(src);
    		if(FileHelper.copy(src, dest)){
				m_isTrafficUpdated = true;
    		}
			String evnt_src = EzNaviApplication.GetEzgoDataPath()+"/trafficevent.txt";
			String evnt_dest = EzNaviApplication.GetEzgoDataPath() + "/USERDATA/trafficevent.txt";
			if(FileHelper.copy(evnt_src, evnt_dest)){
				m_isTrafficEventUpdated = true;
			}
    		if(copyidx > 5) copyidx = 0;
    		else copyidx++;
    	}    	
    }
    
    /**
     * Mode 2 download: fetches congestion and then events over HTTP with iso "uae-1", blocking the
     * calling thread and polling each request every 100 ms. A response starting with "error"
     * counts as empty. When both parts arrive, the buffers are stored and flagged,
     * downloaddata_flag becomes 2 and the status 1; an empty part resets both to 0.
     */
    void DownloadTrafficData(){
		m_TrafficDownloadStatus = 2;

		EzNaviApplication.LOGD("DownloadTrafficData "+downloaddata_flag);
		// Runs only when the flag is 0. The value 2 keeps new downloads off until the main timer
		// has pushed the congestion buffer and reset the flag.
		if(downloaddata_flag ==0){
	    	WebHelper conget;
	    	conget = new WebHelper("http://"+EzNaviApplication.TrafficURL()+"/_getcongetion.php",this);
			downloaddata_flag = 1;
			conget.SetUseProgress(false);
			conget.AddValue("iso", "uae-1");
			conget.execute();
	
			while(!conget.isDone()){
				if(conget.isError()){
						// SAX and parser-configuration errors only stop the wait, and the raw data
						// is used anyway. Any other error resets the status and flag and abandons
						// the download.
						if(conget.getError() == WebHelper.ERROR.SAX || conget.getError() == WebHelper.ERROR.ParserConfiguration){
							break;
						}else{
							m_TrafficDownloadStatus = 0;
							downloaddata_flag = 0;
							EzNaviApplication.LOGE("traffic download data - congestion");
							return;
						}
				}else{
					try {Thread.sleep(100);
					} catch (InterruptedException e) { e.printStackTrace();
					}
				}
			}
			
			TrafficCongestionBuffer = conget.GetRawData();
			// An error response leaves the congestion update unflagged; the event request still
			// runs.
			if(TrafficCongestionBuffer.startsWith("error")){
				TrafficCongestionBuffer = "";
			}else{
				m_isTrafficUpdated = true;
			}
			EzNaviApplication.LOGI("traffic congestion : "+ TrafficCongestionBuffer);
			
			WebHelper evnt = new WebHelper("http://"+EzNaviApplication.TrafficURL()+"/_gettrafficevent.php",this);
			evnt.SetUseProgress(false);
			evnt.AddValue("iso", "uae-1");
			evnt.execute();
			
			while(!evnt.isDone()){
				if(evnt.isError()){
						if(evnt.getError() == WebHelper.ERROR.SAX || evnt.getError() == WebHelper.ERROR.ParserConfiguration){
							break;
						}else{
							m_TrafficDownloadStatus = 0;
							downloaddata_flag = 0;
							EzNaviApplication.LOGE("traffic download data - event");
							return;
						}
				}else{
					try {Thread.sleep(100);
					} catch (InterruptedException e) { e.printStackTrace();
					}
				}
			}
			
			TrafficEventBuffer = evnt.GetRawData();
			if(TrafficEventBuffer.startsWith("error")){
				TrafficEventBuffer = "";
				m_TrafficDownloadStatus = 0;
				downloaddata_flag = 0;
				return;
			}
			m_isTrafficEventUpdated = true;
			EzNaviApplication.LOGI("traffic event : "+ TrafficEventBuffer);
			downloaddata_flag = 2;
			m_TrafficDownloadStatus = 1;

			// If either buffer is empty, the status and flag return to 0, so the next poll may
			// download again.
			if(TrafficEventBuffer.isEmpty() || TrafficCongestionBuffer.isEmpty()){
	    		m_TrafficDownloadStatus = 0;
	    		downloaddata_flag = 0;
			}
			
			Log.d("download","stop : "+m_TrafficDownloadStatus);
		}
    }
 
    
    /**
     * Shows the download icon while the status is 2, and otherwise the normal or disabled icon
     * according to the live-traffic setting. When a traffic reroute is suggested and the button is
     * still disabled, it is enabled with the fastest-route background.
     */
    void checkTrafficStatus(){
        if ( iv_traffic != null ) {
    		if (m_TrafficDownloadStatus == 2 ) {
			// 파일 다운로드 중
    	        iv_traffic.setImageResource(R.drawable.map_traffic_download);
    		} else {
    	        if ( NativeCall.GetSetting(NativeCall.OPTION_TYPE_USE_LIVETRAFFIC) == 1 ) {
    	            iv_traffic.setImageResource(R.drawable.map_traffic_n);
    	        } else {
    		        iv_traffic.setImageResource(R.drawable.map_traffic_d);
    	        }
    		}

    		if ( m_isTrafficreroute ) {
				if ( iv_traffic != null && iv_traffic.isEnabled() == false ) {
					if ( bg_traffic != null )
						bg_traffic.setBackgroundResource(R.drawable.map_route_info_fastest);
					iv_traffic.setEnabled(true);
				}
    		}
        }
    }
	
    
    
	/**
	 * Verbose messages are discarded; loge and logi write under the tag "map".
	 */
	void logv(String str)
	{
	}

	void loge(String str)
	{
		Log.e("map", str);
	}

	void logi(String str)
	{
		Log.i("map", str);
	}

	/**
	 * The GL view becomes the content first, then the overlay is added above it, then the
	 * renderer that onCreate passes to start() is created.
	 */
	void __create_mapview()
	{
		mGLView = new Map3DView(getApplicationContext());
		setContentView(mGLView);
		mUIView = new FrameLayout(getApplicationContext());
		addContentView(mUIView, new WindowManager.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		// The renderer is created here but started by onCreate through mGLView.start.
		if (mRander == null)
			mRander = m_app.CreateMapRanderer(getApplicationContext());
		if (mGLView == null) {
			Toast.makeText(getApplicationContext(), "error glview", Toast.LENGTH_LONG).show();
			moveTaskToBack(true);
			finish();
			System.exit(0);
		} else {
			// Unlike InitGLMap, this also installs the scroll listener that keeps the compass in
			// step with the map.
			mGLView.SetDoubleTapListener(mDoubleTapListener);
			mGLView.setOnLongPressListener(mLongPressListener);
			mGLView.setOnScrollListener(mScrollListener);
		}
	}
}
