package com.zalviza.eznavimobile.map;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.blackbox.BlackBoxCamera;
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.blackbox.Core_Camera;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Map extends MapBase implements SensorEventListener {

	// ///////////////////////////////////////////////////////////////////////////
	// 변수선언

	// Layout..
	FrameLayout mUIView = null;
	boolean m_isPause;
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
	
	BlackBoxDefine blackboxDefine;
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

	Core_Camera mCoreCamera = null;

	LayoutInflater inflater;

	boolean mAlwayRecording = false;

	/**
	 * Hides every cached scene layout, then empties mUIView and drops the references, so the next
	 * addView_ call inflates a fresh layout. mUIView must be non-null here. The blackbox view is
	 * not in mUIView and survives this.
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

		

		mUIView.removeAllViewsInLayout();

		// Nulling the inflater makes initinflater fetch it again on the next addView_ call.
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
	 * Creates the inflater lazily; every addView_ method calls this before inflating.
	 */
	void initinflater() {
		if (inflater == null) {
			logv("===>>> initinflater");
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * Returns false when there is no host frame or inflation fails. InitLayout_Default runs only
	 * on first inflation, but the zoom position is adjusted on every call.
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

		AdjustZoomLayoutPosition(false);

		return true;
	}

	/**
	 * On first inflation, this also adds the traffic status overlay when traffic is in use and
	 * switches the blackbox to its large size. CheckSpeedLayout runs on every call.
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

			if (mLayout_default == null)
				return false;

			// Main2 MapAction에 View 추가
			mUIView.addView(mLayout_default2);

			mLayout_default2.findViewById(R.id.default2_bg);

			// View 화면 Control 초기화..
			InitLayout_Default2();

			if (EzNaviApplication.isUseTraffic())
				addView_Status();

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
	 * Lane and signpost controls are set up once per inflation. The blackbox is hidden on every
	 * call.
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
	 * Unlike the other guide scenes, this one shows the blackbox without resizing it.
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
	 * Shows the blackbox at the small size on every call.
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
	 * Replaces everything inside the simul control frame with the layout rid. It returns the frame
	 * rather than the inflated view, and null when the simul guide layout was never added.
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
	 * The zoom position is adjusted only when this layout is first inflated; the blackbox is
	 * hidden on every call.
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
	 * Always discards any earlier status view and inflates a new one before adding it to mUIView.
	 * Returns null when traffic is off or mUIView is missing.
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

			// The traffic button starts disabled; checkTrafficStatus runs only after the view is
			// attached.
			iv_traffic.setEnabled(false);

			mUIView.addView(mLayout_Status);

			checkTrafficStatus();

			return mLayout_Status;
		}

		return null;
	}

	/**
	 * Inflated once and attached with addContentView, so it sits in the activity window above the
	 * content rather than inside mUIView, and clearlayout never removes it. The BlackBoxCamera
	 * lives on the application object and is reused by later instances of this activity; the
	 * Core_Camera preview is created only once per instance.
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
				// prepareCamera must run before getCameraInstance, because the preview view is
				// built around the instance it returns.
				m_app.mBlackBoxCamera.prepareCamera();

				mCoreCamera = new Core_Camera(this, m_app.mBlackBoxCamera.getCameraInstance());
				
			    // The rotation is stored first so that changeDisplayRotation applies the current
			    // display rotation.
			    m_app.mBlackBoxCamera.setDisplayRotation(rotation);
			    m_app.mBlackBoxCamera.changeDisplayRotation();
				
				mBlackBoxPreview.addView(mCoreCamera);
				
				m_app.mSupportedVideoSizes = m_app.mBlackBoxCamera.getSupportedVideoSizes();
				
				// Core_Camera is a SurfaceView, so this raises the preview surface above the
				// window's other non-overlay surfaces.
				mCoreCamera.setZOrderMediaOverlay(true);
				
			}

			InitBlackBox();
		}

		return mLayout_BlackBox;
	}

	MapSceneGuide_None mMapGuide_none = null;

	/**
	 * Only picks a scene when none is active yet. If _changeActive still leaves mMapAction null,
	 * MapSceneGuide_None becomes the active scene and both map and guide modes are set to NONE.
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

			loge("map = " + (System.currentTimeMillis() - start));
		}

	}

	/**
	 * Applies the stored screen orientation preference.
	 */
	void checkuseroption() {
		int mMode = NaviPreference.GetScreenOrientation();
		setRequestedOrientation(mMode);
	}

	/**
	 * super.onCreate runs before the window flags and orientation are set. m_app must be assigned
	 * before GetBlackboxTheshold and everything after it.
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

		m_app = (EzNaviApplication) getApplication();
		EzNaviApplication.SetApplication(m_app);

		SHAKE_THRESHOLD = m_app.GetBlackboxTheshold();

		int flag;

		color_map_speed_red = getResources().getColor(R.color.color_map_speed_red);
		color_map_speed_normal = getResources().getColor(R.color.color_map_speed_normal);

		GetScreenSize();
		InitScreenSize();

		InitAnimation();


		// GL View Create
		__create_mapview();

		Intent callintent = getIntent();
		int mapaction = -1;

		flag = callintent.getFlags();
		if (callintent != null) {
			mapaction = callintent.getIntExtra("MapAction", -1);
		}

		// Re-entry with CLEAR_TOP: a CLOSEALL with a pending dispatch action is handled here;
		// otherwise the map starts paused and centred on the car.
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

		// The scene layout is built after the GL map view exists and before the GL renderer
		// starts.
		__initlayout(callintent);

		// GL 시작..
		mGLView.start(mRander);

		if (isCPUTest)
			StartCpuTest();


		// The always-record setting defaults to false when the preference has never been written.
		SharedPreferences pref = getSharedPreferences("black_box_pref", MODE_PRIVATE);
		mAlwayRecording = pref.getBoolean("AlwayRecord", false);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		logv("onPostCreate : " + savedInstanceState);

		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Calls finish first. Below API 8 the package is restarted at once. From API 8 on, a thread
	 * polls the running processes until this process's importance is background or less important,
	 * and only then calls restartPackage.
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
	 * A true KILL_ACT extra exits without changing the scene and without calling super. Otherwise
	 * the scene switches first, and dispatch runs only when no shortcut was handled.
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

	public void onChangeActive(Intent intent) {
		int mapaction = -1;
		ComponentName parent = null;

		if (intent != null) {
			mapaction = intent.getIntExtra("MapAction", -1);
			parent = intent.getParcelableExtra("MapParent");
		}

		_changeActive(mapaction, parent, intent);

	}
	
	View bg_traffic;
	ImageView iv_traffic;
	int color_map_speed_red;
	int color_map_speed_normal;
	
	/**
	 * Reads the signatures of the named package. When that package is not installed, only an error
	 * is logged.
	 */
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

}
