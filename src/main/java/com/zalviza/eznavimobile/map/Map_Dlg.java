/*
 * An activity that lays a full-size FrameLayout over a GL map view and picks one of three scene
 * objects (view map, route info, itinerary) from the launching intent's "MapAction" extra. It
 * passes lifecycle, back, click and timer events to the active scene held in mMapAction. onCreate
 * builds the GL view, chooses the scene, starts rendering and then arms a timer that calls the
 * scene's onTimer every 500 ms by re-posting itself. Overlay layouts are inflated on first use and
 * cached in fields; a configuration change drops the cache and has the active scene rebuild. Map
 * gestures drive the compass image's rotation and tilt from native status queries.
 */
package com.zalviza.eznavimobile.map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.data.JCurMapInfo;
import com.zalviza.eznavimobile.data.JFPoint;
import com.zalviza.eznavimobile.data.JPoint;
import com.zalviza.eznavimobile.data.JRGServiceInfo;

public class Map_Dlg extends MapBase {
	long start_time;
	
	final boolean isUITest = false;
	
	/**
	 * Overlay container that __create_mapview layers over mGLView; the four layout-building
	 * addView_* methods return false or null while it is null.
	 */
	FrameLayout mUIView = null;
	boolean m_isMulti = false;
	
	/**
	 * Cached overlays: each is inflated and added to mUIView once, until clearlayout sets them
	 * back to null.
	 */
	View mLayout_default = null;
	View mLayout_route_info = null;
	View mLayout_viewmap = null;
	View mLayout_Itinearray = null; 
	
	/**
	 * Message code for the repeating scene tick; every other code, such as 3, 5 and 6 posted in
	 * this class, goes to MapHandleMessage.
	 */
	final int EVENT_TIMER = 1000;
	LayoutInflater inflater = null;
	
	/**
	 * While the map is scrolled, pending message 3 is cancelled and the compass follows the native
	 * map angle; on release, message 3 is posted again one second later.
	 */
	Map3DView.OnScrollListener mScrollListener = new Map3DView.OnScrollListener() {
		@Override
		public boolean onScroll() {
			m_MainHandler.removeMessages(3);
			
			// The native heading is negated so the compass image turns against the map, and
			// vdegrees becomes the compass tilt.
			int degrees = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_DEGREES, null);
			int vdegrees = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_VDEGREES, null);
			logv("onScroll degrees="+degrees +" vdegrees = "+vdegrees);
			onCompassDegrees(degrees * -1, vdegrees);
			
			// In pedestrian mode any manual gesture calls SetRotateSensor(false).
			if (EzNaviApplication.getUsedPedestrianMode()) m_app.SetRotateSensor(false);
			return false;
		}

		@Override
		public boolean onScrollUp() {
			m_MainHandler.sendEmptyMessageDelayed(3, 1000);
			
			// When north-up is on but the map has been turned off 0 degrees, north-up is switched
			// off so the button matches the map.
			if (m_app.isNorthUp() == 1) {
				int degrees = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_DEGREES, null);
				if (degrees != 0) {
					m_app.setNorthUp(0, btn_northHeadUp, false);
				}
			}
			
			if (EzNaviApplication.getUsedPedestrianMode()) m_app.SetRotateSensor(false);
			return false;
		}

		@Override
		public boolean onScrollDown() {
			// Reuses onScroll so message 3 is cancelled and the compass updated, then makes the
			// compass visible.
			onScroll();
			
			ShowLayout(mCompassView);
			
			if (EzNaviApplication.getUsedPedestrianMode()) m_app.SetRotateSensor(false);
			return false;
		}
		
	};
	
	
	/**
	 * EVENT_TIMER ticks the scene and re-arms itself, so ticks continue until StopTimer removes
	 * the pending message.
	 */
	Handler m_MainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
	        case EVENT_TIMER:
	        		mMapAction.onTimer();	        		
	        		StartTimer();
	             break;
			default:
				MapHandleMessage(msg);
	             break;
			}
		}
	};
	
	/**
	 * Verbose logging writes nothing; only loge and logi reach the log.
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
	
	void checkuseroption() {
		// Runs from both onCreate and onResume, so a changed orientation preference applies when
		// the activity comes back.
		int screenRotation = NaviPreference.GetScreenOrientation();
		EzNaviApplication.LOGD("screenRotation : "+screenRotation);
		setRequestedOrientation(screenRotation);
	}
	
	void __create_mapview()
	{
		// The GL view is the content root and mUIView is added above it at full size, so overlays
		// draw over the map.
		mGLView = new Map3DView(getApplicationContext());
		setContentView(mGLView);		
		mUIView = new FrameLayout(getApplicationContext());
		addContentView(mUIView, new WindowManager.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		// The renderer is created only once and reused if this runs again.
		if (mRander == null)
			mRander = m_app.CreateMapRanderer(getApplicationContext());
		if (mGLView == null) {
			Toast.makeText(getApplicationContext(), "error glview", Toast.LENGTH_LONG).show();
			moveTaskToBack(true);
			finish();
			System.exit(0);
		} else {
			mGLView.setOnScrollListener(mScrollListener);;
		}
	}
	
	/**
	 * Drops cached layouts, and the compass found in them, so the next addView_* call inflates them
	 * fresh.
	 */
	void clearlayout()
	{
		inflater = null;
		mLayout_default = null;
		mLayout_route_info = null;
		mLayout_viewmap = null;
		mLayout_Itinearray = null;
		mCompassView = null;
		mCompassImg = null;
	}

	/**
	 * Fetches the inflater on first use; clearlayout nulls it, so each addView_* calls this first.
	 */
	void initinflater()
	{
		if (inflater == null)
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Returns true when the default overlay exists or was just inflated, false when mUIView is
	 * missing or inflation yields null. InitLayout_default runs only on first inflation, after the
	 * layout is attached, since its lookups go through the activity.
	 */
	@Override
	boolean addView_Default() {
		boolean ret = false;
		if (mUIView != null)
		{
			initinflater();
			if (mLayout_default == null) {
				mLayout_default = inflater.inflate(R.layout.maplayout_default, null);
				if (mLayout_default == null)
					return ret;
				mUIView.addView(mLayout_default);
				
				InitLayout_default();
			}
			ret = true;
		}
		return ret;
	}

	@Override
	View addView_RouteInfo() {
		View ret = null;
		if (mUIView != null)
		{
			initinflater();
			if (mLayout_route_info == null) {
				mLayout_route_info = inflater.inflate(R.layout.inmap_dlg_routeinfo, null);
				if (mLayout_route_info == null)
					return ret;
				
				mUIView.addView(mLayout_route_info);
			}

			// Runs on every call, cached overlay or not, so the zoom controls are placed for route
			// info each time.
			AdjustZoomLayoutPosition(true);
			ret = mLayout_route_info;
		}
		return ret;
	}

	@Override
	View addView_ViewMap() {
		View ret = null;
		if (mUIView != null)
		{
			initinflater();
			if (mLayout_viewmap == null) {
				mLayout_viewmap = inflater.inflate(R.layout.inmap_dlg_viewmap, null);
				if (mLayout_viewmap == null)
					return ret;
				
				mUIView.addView(mLayout_viewmap);
			}
			ret = mLayout_viewmap;
		}
		return ret;
	}

	@Override
	View addView_Itinearary() {
		View ret = null;
		if (mUIView != null)
		{
			initinflater();
			if (mLayout_Itinearray == null) {
				mLayout_Itinearray = inflater.inflate(R.layout.inmap_dlg_itinerary, null);
				if (mLayout_Itinearray == null)
					return ret;
				
				mUIView.addView(mLayout_Itinearray);
			}
			ret = mLayout_Itinearray;
		}
		return ret;
	}
	
	/**
	 * Empties the overlay and, with no scene yet, picks one from the MapAction and MapParent
	 * extras; a null intent passes -1 and a null parent. If no scene results, the activity
	 * finishes.
	 */
	void __initlayout(Intent intent)
	{
		if (mUIView != null) {
			mUIView.removeAllViewsInLayout();
			
			if (mMapAction == null) {
				int mapaction = -1;
				ComponentName parent = null;
				if (intent != null) {
					mapaction = intent.getIntExtra("MapAction", -1);
					parent = intent.getParcelableExtra("MapParent");
				}
				_changeActive(mapaction, parent, intent);
				if (mMapAction == null) {
					finish();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		checkuseroption();
		m_app = (EzNaviApplication)this.getApplication();
		InitAnimation();
		
		Intent callintent = getIntent();
		// finish only marks the activity, so the calls below still run and __initlayout receives
		// the null intent.
		if (callintent == null) {
			finish();
		}
		__create_mapview();
		__initlayout(callintent);
		
		mGLView.start(mRander);
		m_isMapReady = true;
		
		// An activity that finished above, with no scene, gets no timer.
		if (!isFinishing())
			StartTimer();
	}

	/**
	 * Posts one tick 500 ms ahead; since each tick posts the next, a second call while running
	 * would start a second, interleaved chain.
	 */
	public void StartTimer()
	{
		m_MainHandler.sendEmptyMessageDelayed(EVENT_TIMER, 500);	
	}
	
	public void StopTimer()
	{
		m_MainHandler.removeMessages(EVENT_TIMER);		
	}

	/**
	 * Switches scenes from a new intent using the same extras as __initlayout, without emptying
	 * the overlay first.
	 */
	public void onChangeActive(Intent intent)
	{
		int mapaction = -1;
		ComponentName parent = null;
		if (intent != null) {
			mapaction = intent.getIntExtra("MapAction", -1);
			parent = intent.getParcelableExtra("MapParent");
		}
		
		_changeActive(mapaction, parent, intent);
	}
	
	/**
	 * Each scene is created and given its layout once, then reused. The old scene is deactivated
	 * before the new one is activated with the parent component; an action matching none of the
	 * three branches leaves the current scene as it is.
	 */
	@Override
	public void _changeActive(int mapaction, ComponentName parent, Intent intent)
	{
		if (mapaction == Functions.MAPACTION_VIEWMAP)
		{
			if (mMapAction_ViewMap == null) {
				mMapAction_ViewMap = new MapScene_ViewMap(this, m_app);
				mMapAction_ViewMap.InitLayout();						
			}
			// This runs even when mMapAction is already this scene, which is then switched off and
			// on again; SetIntent is called after the switch and its result is not checked.
			if (mMapAction != null) {
				mMapAction.onActive(false, null);
			}
			mMapAction = mMapAction_ViewMap;	
			if (mMapAction != null) {
				mMapAction.SetIntent(intent);
				mMapAction.onActive(true, parent);				
			}
		}
		else if (mapaction == Functions.MAPACTION_ROUTEINFO)
		{
			if (mMapAction_RoutInfo == null) {
				mMapAction_RoutInfo = new MapScene_Routeinfo(this, m_app);
				mMapAction_RoutInfo.InitLayout();
			}
			// Route info is switched in only when its SetIntent accepts the intent; otherwise the
			// current scene stays active and is not deactivated.
			if (mMapAction_RoutInfo.SetIntent(intent))
			{
				if (mMapAction != null) {
					mMapAction.onActive(false, null);
				}
				mMapAction = mMapAction_RoutInfo;
				if (mMapAction != null) {
					mMapAction.onActive(true, parent);
				}
			}
		}
		else if (mapaction == Functions.MAPACTION_ITINERARY)
		{
			if (mMapAction_Itinerary == null) {
				mMapAction_Itinerary = new MapScene_Itinerary(this, m_app);
				mMapAction_Itinerary.InitLayout();						
			}
			if (mMapAction != null) {
				mMapAction.onActive(false, null);
			}
			mMapAction = mMapAction_Itinerary;
			if (mMapAction != null) {
				mMapAction.SetIntent(intent);
				mMapAction.onActive(true, parent);
			}
		}
	}

	@Override
	protected void onPause() {
		logv("onPause");
		// The engine and GL view pause only when isStart reports true; the scene pauses after the
		// activity's own onPause.
		if (mGLView!=null && mGLView.isStart()) {
			logv("onPause,glview");
			NativeCall.onPause();
			mGLView.onPause();			
		}
		super.onPause();
		
		if (mMapAction != null) {
			mMapAction.OnPause();
		}
	}

	@Override
	protected void onResume() {
		checkuseroption();
		logv("onResume");
		// Mirrors onPause: engine and GL view resume only after the GL view has started, and the
		// scene resumes last.
		if (mGLView!=null && mGLView.isStart()) {
			logv("onResume,glview");
			NativeCall.onResume();
			mGLView.onResume();			
		}
		super.onResume();
		
		if (mMapAction != null) {
			mMapAction.OnResum();
		}
	}

	/**
	 * The activity is kept rather than recreated; cached layouts and compass references were built
	 * for the old configuration, so they are dropped before the scene rebuilds.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		logv("onConfigurationChanged start");
		super.onConfigurationChanged(newConfig);
		
		clearlayout();
		onRestore();
		
		logv("onConfigurationChanged stop");
	}
	

	/**
	 * Empties the overlay, lets the active scene rebuild and re-activate with a null parent, then
	 * refreshes the go-current and zoom panels.
	 */
	void onRestore()
	{
		if (mUIView != null)
			mUIView.removeAllViewsInLayout();

		if (mMapAction != null) {
			mMapAction.onRestore();
			mMapAction.onActive(true, null);
		}
		
		UpdateCarCenterBtn();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Scene back handling and restoring the 2D/3D and north-up states happen only with an
		// active scene; the base back handling always follows.
		if (mMapAction != null) {
			mMapAction.onClickBack();
			m_app.restore2d3d(btn_2d3d);
			m_app.restoreNorthup(btn_northHeadUp);
		}

		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick ends the self-posting chain, so onTimer does not run after
		// destruction.
		StopTimer();
		super.onDestroy();
	}
	/**
	 * Start path for an existing mGLView: ensures a renderer, attaches the scroll listener, starts
	 * rendering and registers the view for context menus; a null mGLView shows an error toast and
	 * exits the process.
	 */
	public void InitGLMap()
	{
		if (mRander == null)
			mRander = m_app.CreateMapRanderer(getApplicationContext());
		if (mGLView == null) {
			Toast.makeText(getApplicationContext(), "error glview", Toast.LENGTH_LONG).show();
			moveTaskToBack(true);
			finish();
			System.exit(0);
		} else {
			mGLView.setOnScrollListener(mScrollListener);
			mGLView.start(mRander);
			if (mGLView != null) {
			    registerForContextMenu(mGLView);
			}
		}
	}
	
	public void OnClickZoomIn(View v)
	{
		logv("====> zoomin");
		// With mlongzoomin set, this click is the release of a long press. It sends the stop form
		// of JEVENT_MAPEVENT_ZOOMIN and cancels the repeat message 5 instead of zooming one step.
		if (mlongzoomin) {
			mlongzoomin = false;
			pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMIN, 2, 0, null);
			m_MainHandler.removeMessages(5);
		}
		else
		{
			// A plain click zooms one step (argument 0); the zoom scale display refreshes only
			// when CheckSpeedInfo returns true.
			pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMIN, 0, 0, null);
			if (CheckSpeedInfo())
				UpdateZoomScale();
		}
	}
	
	public void OnClickZoomOut(View v)
	{
		logv("====> zoomout");
		// Same release handling as zoom in, using JEVENT_MAPEVENT_ZOOMOUT and message 6.
		if (mlongzoomout) {
			mlongzoomout = false;
			m_MainHandler.removeMessages(6);
			pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMOUT, 2, 0, null);
		}
		else{
			pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMOUT, 0, 0, null);
			if (CheckSpeedInfo())
				UpdateZoomScale();
		}
	}

	/**
	 * Toggles from native state: when CHECK_TYPE_MAP_2D_3D reads 0 it sends 1 and sets the 2D
	 * background; any other value sends 0 and sets the 3D background.
	 */
	public void OnClick2D(View v)
	{
		int is3D = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_2D_3D, null);
		if (is3D==0) {
			pushEvent(NativeCall.JEVENT_MAP_2D_3D, 1, 0, null);
			if (btn_2d3d != null) btn_2d3d.setBackgroundResource(R.drawable.selector_map_btn_2d);
		}
		else{
			pushEvent(NativeCall.JEVENT_MAP_2D_3D, 0, 0, null);
			if (btn_2d3d != null) btn_2d3d.setBackgroundResource(R.drawable.selector_map_btn_3d);
		}
	}

	public void OnClickNorthUp(View v)
	{
		// Any non-zero north-up value counts as on and is switched to 0.
		int isNorthUp = m_app.isNorthUp();
		if (isNorthUp==0) {
			m_app.setNorthUp(1, btn_northHeadUp, false);
		}
		else{
			m_app.setNorthUp(0, btn_northHeadUp, false);
		}

	}
	
	/**
	 * Unlike onBackPressed, this skips restoring 2D/3D and north-up and goes straight to the base
	 * class back handling.
	 */
	public void OnClickBack(View v)
	{
		if (mMapAction != null) {
			mMapAction.onClickBack();
		}
		super.onBackPressed();
	}
	
	/**
	 * The active scene runs its back handling before control passes to Functions.GoMap.
	 */
	public void OnClickMap(View v)
	{
		if (mMapAction != null) {
			mMapAction.onClickBack();
		}
		Functions.GoMap(this);
	}

	public void OnClick(View v)
	{
		if (mMapAction != null) {
			mMapAction.onClick(v);
		}
	}

	
	/**
	 * The recentre event reaches the engine only when the map is ready, but car-centre mode and
	 * its button update in every case.
	 */
	@Override
	public void DoGoCurrent() {
		if (isMapReady())
			pushEvent(NativeCall.JEVENT_GO_CARTOCENTER, 0, 0, null);

		m_app.SetCarCenterMode(true);
		UpdateCarCenterBtn();
	}

	/**
	 * Shows one view and hides the other with GONE; both arguments must be non-null.
	 */
	void ChangeView(View goneview, View visibleView)
	{
		if (visibleView.getVisibility()!=View.VISIBLE) {
			visibleView.setVisibility(View.VISIBLE);
		}
		goneview.setVisibility(View.GONE);
	}

	/**
	 * findViewById returns null for an id absent from the current content, so both ids must be
	 * present.
	 */
	void ChangeView(int goneid, int visibleid)
	{
		View visibleView = findViewById(visibleid);
		View goneView = findViewById(goneid);
		
		if (visibleView.getVisibility()!=View.VISIBLE) {
			visibleView.setVisibility(View.VISIBLE);
		}
		goneView.setVisibility(View.GONE);
	}
		
	/**
	 * Loads the slide animations once; the animated show and hide helpers skip animating while
	 * these are null.
	 */
	@Override
	void InitAnimation()
	{
		if (slide_2right == null) {
			slide_2right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left2right);
		}
		if (slide_2left == null) {
			slide_2left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right2left);
		}
	}

	/**
	 * Looks up controls through the activity, so the default overlay must already be attached.
	 * Long presses on the zoom buttons go to mButtonLongClick for repeat zooming.
	 */
	void InitLayout_default()
	{
		ZoomLayout = findViewById(R.id.layout_zoom);
		btn_zoomin = (Button) findViewById(R.id.btn_zoomin);
		btn_zoomout = (Button) findViewById(R.id.btn_zoomout);
		btn_2d3d = (Button) findViewById(R.id.btn_2D);
		btn_northHeadUp = (Button) findViewById(R.id.btn_northup);
		
		if (btn_zoomin != null) btn_zoomin.setOnLongClickListener(mButtonLongClick);
		if (btn_zoomout != null) btn_zoomout.setOnLongClickListener(mButtonLongClick);
	}

	/**
	 * The go-current panel shows only when the map is off car centre and IsBackground is true;
	 * UpdateCarCenterBtn does nothing until btn_gocurrent is found here.
	 */
	void InitLayout_default2()
	{
		GoCurrentLayout = findViewById(R.id.layout_go_current);
		if ( !m_app.IsCarCenter() && m_app.IsBackground()) {
			ShowLayout(GoCurrentLayout);
		}
		else {
			GoneLayout(GoCurrentLayout);
		}
		btn_gocurrent = (Button) findViewById(R.id.btn_gocurrent);
	}

	@Override
	void ShowLayout(View v)
	{
		// Null views are ignored and visibility is set only when it differs.
		if (v!=null) {
			if (v.getVisibility()!=View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * INVISIBLE keeps the view's space in layout, while GoneLayout releases it.
	 */
	@Override
	void HideLayout(View v)
	{
		if (v!=null) {
			if (v.getVisibility()!=View.INVISIBLE) {
				v.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	void GoneLayout(View v)
	{
		if (v!=null) {
			if (v.getVisibility()!=View.GONE) {
				v.setVisibility(View.GONE);
			}
		}
	}

	void ShowZoomLayout()
	{	
		// Unlike ShowLayout_ani, this needs ZoomLayout to be non-null.
		if (ZoomLayout.getVisibility()!=View.VISIBLE) {
			ZoomLayout.setVisibility(View.VISIBLE);
			if (slide_2right != null) {
				ZoomLayout.startAnimation(slide_2right);
			}
		}
	}
	
	void HideZoomLayout()
	{
		// The slide-out starts and the panel is set to GONE at once.
		if (ZoomLayout.getVisibility()==View.VISIBLE) {
			if (slide_2left != null) {
				ZoomLayout.startAnimation(slide_2left);
			}
			ZoomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	void ShowLayout_ani(View v)
	{
		if (v!=null) {
			if (v.getVisibility()!=View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
				if (slide_2right != null) {
					v.startAnimation(slide_2right);
				}
			}
		}
	}

	@Override
	void HideLayout_ani(View v)
	{
		if (v!=null) {
			if (v.getVisibility() == View.VISIBLE)
			{
				if (slide_2left != null) {
					v.startAnimation(slide_2left);
				}
				v.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Does nothing until btn_gocurrent is found. At car centre, the zoom and go-current panels
	 * follow IsShowPopup; off car centre both are shown and the button's selected state tracks GPS
	 * status.
	 */
	@Override
	void UpdateCarCenterBtn()
	{
		if (btn_gocurrent!=null) {
			if (m_app.IsCarCenter()) {
				if (m_app.IsShowPopup()) {
					ShowLayout_ani(ZoomLayout);
					ShowLayout(GoCurrentLayout);
				}
				else{
					HideLayout_ani(ZoomLayout);
					GoneLayout(GoCurrentLayout);
				}
			}
			else{
				// The go-current button is selected only when native status CHECK_TYPE_GPS_STATUS reads 1.
				int ret = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_GPS_STATUS, null);
				if (ret==1) {
					btn_gocurrent.setSelected(true);
				}
				else{
					btn_gocurrent.setSelected(false);
				}
				ShowLayout(GoCurrentLayout);
				ShowLayout_ani(ZoomLayout);
			}
		}
	}
	
	/**
	 * Ready means the renderer's m_isCreated equals 2 and a scene is active; mRander must be
	 * non-null here.
	 */
	boolean isMapReady()
	{
		if (mRander.m_isCreated == 2 && mMapAction != null) 
			return true;
		return false;
	}

	/**
	 * Polls the engine's guidance info and stores it in the application; when the map is not ready
	 * it returns false and leaves the stored info unchanged.
	 */
	@Override
	boolean CheckRGInfo()
	{
		if (!isMapReady())
			return false;
		
		EzNaviApplication.MAP_GUIDE_MODE mapmode = m_app.GetMapGuideMode();
		
		JRGServiceInfo rgservinfo = (JRGServiceInfo) NativeCall.getcurrentRGinfo();

		// With no guide mode, the engine's remaining distance and time are replaced by the
		// application's total guide distance and remaining time before storing.
		if (mapmode == EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE)
		{
			if (rgservinfo.m_RemainInfo != null) {
				rgservinfo.m_RemainInfo.nDist = m_app.getTotalGuideDist();
				rgservinfo.m_RemainInfo.nTime = m_app.getRemainTime();			
			}
		}
		
		m_app.SetRGInfo(rgservinfo);
		
		JRGServiceInfo rginfo = m_app.GetRGInfo();
		// Reads total and remaining distance only for a verbose log; no state changes here.
		if (rginfo != null && m_app.total_guideinfo != null)
		{
			if (rginfo.m_RemainInfo != null) {
				int total_dist = m_app.getTotalGuideInfo().getdist();
				int remain_dist = rginfo.m_RemainInfo.nDist;
				logv("CheckGuideMode  total:"+total_dist+", "+remain_dist);
			}
		}		
		return true;
	}

	/**
	 * Stores the engine's current map info in the application; returns false when the map is not
	 * ready.
	 */
	@Override
	boolean CheckCurRoadName()
	{
		if (!isMapReady())
			return false;
		
		JCurMapInfo nCurMapInfo = null;
		nCurMapInfo = (JCurMapInfo) NativeCall.getcurrentMapinfo();		

		m_app.SetCurMapInfo(nCurMapInfo);
		
		return true;
	}
	
	@Override
	void OnSelectmap(MotionEvent e)
	{				
		// The engine fills retPoint with the map point under the touch's screen coordinates, and
		// the road name there is shown as a short toast.
		JPoint retPoint = new JPoint();
		JFPoint pt = new JFPoint(e.getX(), e.getY());		

		NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_SELECT_POINT, pt, retPoint);

		logv("===> pt :"+pt.X+", "+pt.Y+"   ret : "+retPoint.X+", "+retPoint.Y);
		String roadname = Functions.GetRoadName(retPoint);
		Toast.makeText(getApplicationContext(), roadname, Toast.LENGTH_SHORT).show();
	}

	@Override
	boolean addView_Default2() {
		return false;
	}

	@Override
	boolean addView_MoveMap() {
		return false;
	}
	
	@Override
	View addView_GuideDefault() {
		return null;
	}

	@Override
	View addView_GuideNone() {
		return null;
	}

	@Override
	View addView_GuideGuide() {
		return null;
	}

	@Override
	View addView_GuideSimul() {
		return null;
	}

	@Override
	View changeView_GuideSimul(int rid) {
		return null;
	}
	
	/**
	 * Marks a long press and posts repeat message 5 (zoom in) or 6 (zoom out) after 100 ms.
	 * Returning false lets the ordinary click still fire on release, which the OnClickZoom
	 * handlers treat as the stop.
	 */
	View.OnLongClickListener mButtonLongClick = new View.OnLongClickListener() {		
		@Override
		public boolean onLongClick(View v) {
			int id = v.getId();
			logv("==> mButtonLongClick id"+v.getId());
			if (id == R.id.btn_zoomin) {
				mlongzoomin = true;
				m_MainHandler.sendEmptyMessageDelayed(5, 100);
			}
			else if (id == R.id.btn_zoomout) {
				mlongzoomout = true;
				m_MainHandler.sendEmptyMessageDelayed(6, 100);
			}
			return false;
		}
	};
	
	/**
	 * Set by a long press and cleared by the click that follows on release.
	 */
	boolean mlongzoomin = false;
	boolean mlongzoomout = false;

	MapScene_Routeinfo mMapAction_RoutInfo = null;
	MapScene_ViewMap mMapAction_ViewMap = null;
	MapScene_Itinerary mMapAction_Itinerary = null;

	float degrees =10;
	ImageView mCompassView = null;
	Bitmap mCompassImg = null;
	/**
	 * Created on the first tilted frame and reused; save and restore keep it untilted between
	 * calls.
	 */
	private Camera mCamera;
	public void onCompassDegrees(float zDegrees, float xDegrees) {
		
		// The compass view and bitmap are found once and reused; clearlayout nulls both so they
		// are found again in rebuilt layouts, where the compass id must be present.
		if(mCompassView ==null){
			mCompassView = (ImageView) findViewById(R.id.img_compass);
		}
		if(mCompassImg ==null){
			mCompassImg = BitmapFactory.decodeResource(getResources(), R.drawable.map_compass);
			mCompassView.setImageBitmap(mCompassImg);
		}
		
		
		// Only one wrap: 370 becomes 10, while a negative value such as -90 from onScroll is kept
		// and rotates the same as 270.
		if (zDegrees>360)
			zDegrees = zDegrees -360;
	
		final Matrix matrix = new Matrix();
		// Integer halves of the view size; before the view is laid out both are 0.
		final float xx = (float)(mCompassView.getWidth()/2);
		final float yy = (float)(mCompassView.getHeight()/2);
		
		// With no tilt the matrix stays identity before the rotation.
		if (xDegrees!=0) {
			if (mCamera==null) {
				mCamera=new Camera();
			}
	
			Camera camera = mCamera;
			camera.save();
			camera.rotateX(xDegrees);
			camera.getMatrix(matrix);
			camera.restore();
		}
		// Applied to the image, these steps rotate by zDegrees about the centre, move the centre
		// to the origin, tilt, and move it back, so both turns happen about the view centre.
		matrix.preTranslate(-xx, -yy);
		matrix.preRotate(zDegrees, xx, yy);
		matrix.postTranslate(xx, yy);
		
		logv("compass="+matrix);
		mCompassView.setImageMatrix(matrix);
	}	
}
