/*
 * Provides the shared base for the map screens: subclasses supply the concrete view builders and
 * fill in many empty hooks. The shared code keeps widget references, toggles their visibility with
 * optional slide animations, and copies status from NativeCall into the application object. Most
 * native status reads are skipped until m_isMapReady is set. Map commands go through pushEvent,
 * which queues them on mGLView once it has started and otherwise calls NativeCall directly. Zoom
 * and multi-touch scroll messages refresh the speed info and then enable or disable the zoom
 * buttons, and long presses turn the touched screen point into map coordinates for a context menu.
 */
package com.zalviza.eznavimobile.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.MapContextMenu;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.data.JCurMapInfo;
import com.zalviza.eznavimobile.data.JFPoint;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JPoint;
import com.zalviza.eznavimobile.data.JRGServiceInfo;
import com.zalviza.eznavimobile.data.JSpeedInfo;
import com.zalviza.eznavimobile.data.JTotalRemainInfo;

public abstract class MapBase extends Activity {

	/**
	 * Message codes read by MapHandleMessage; EVENT_SIMUL_START has no case there and falls into
	 * the default branch.
	 */
	final int EVENT_MULTI_SCROLL_UP = 3;
	final int EVENT_SIMUL_START = 4;
	final int EVENT_ZOOMIN_START = 5;
	final int EVENT_ZOOMOUT_START = 6;

	EzNaviApplication m_app;

	final String TimeFormat24 = "kk:mm";
	final String TimeFormat12am = "hh:mmaa";

	boolean m_isMapReady;
	View ZoomLayout;
	View GoCurrentLayout;
	View Side_menu;
	View Guide_SafteyInfo;
	Animation slide_2right;
	Animation slide_2left;
	Animation slide_2right_hide;
	Animation slide_2left_show;

	MapScene mMapAction;
	LinearLayout mLayout_ZoomInOut;
	LinearLayout CarSpeedLayout;
	Button btn_gocurrent;
	
	Button btn_2d3d;
	Button btn_northHeadUp;
	Button btn_zoomin;
	Button btn_zoomout;
	
	JMapPointInfo mpinfo;
	
	int is3D = 1;

	/**
	 * Any configuration change, such as rotation, asks the application to reset its current
	 * location; the null check covers a change that arrives while m_app is still unassigned.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (m_app != null)
			m_app.resetCurLoc();
	}

	abstract boolean addView_Default();
	abstract boolean addView_Default2();

	abstract boolean addView_MoveMap();
	abstract View addView_RouteInfo();
	abstract View addView_ViewMap();
	abstract View addView_Itinearary();
	abstract View changeView_GuideSimul(int guideMode);
	abstract View addView_GuideDefault();
	abstract View addView_GuideNone();
	abstract View addView_GuideSimul();
	abstract View addView_GuideGuide();

	// 좌측 화면을 변경하는 함수
	public abstract void _changeActive(int changeType, ComponentName parent, Intent intent);
	public void InitSideMenu() {};
	public void UpdateSideMenu() {};
	public void InitSafety() {};
	public void InitSpeedImgView() {};
	public void UpdateGuide() {};
	public boolean UpdateSpeedImg() { return false; };
	public boolean UpdateSafetyInfo() { return false; };
	public void ShowSafetyInfo(boolean isShow) {};
	public void CheckSpeedLayout(){};

	//BlackBox
	public void ShowBlackboxLayout() {};
	public void HideBlackboxLayout() {};
	public void ChangeBlackboxSize(boolean isOneLine) {};
	public boolean PrepareMediaRecorder(boolean isNormal) { return false; } ;
	public void releaseMediaRecorder() {};
	public void blackboxRecordStop() {};
	//Vars
	Map3DView mGLView = null;
	Map3DRanderer mRander = null;
	
	public GuideInfo CreateGuideInfo(int resid_img, int resid_txt) {
		return new GuideInfo(resid_img, resid_txt);
	}
	public GuideInfo CreateGuideInfo(View v, int resid_img, int resid_txt){
		return new GuideInfo(v, resid_img, resid_txt);
	}
	public GuideInfo CreateGuideInfo(int resid_img, int resid_txt, int resid_txt_unit) {
		return new GuideInfo(resid_img, resid_txt, resid_txt_unit);
	}

	/**
	 * Holds an image view, a text view and an optional unit text view for one guidance item,
	 * looked up either in the activity layout or under a given base view; m_prevImgId starts at -1
	 * however the object is built.
	 */
	public class GuideInfo {
		ImageView mViewImg;
		TextView mViewTxt;
		TextView mViewTxt1;
		View mBaseView;
		int m_prevImgId = -1;
		
		public GuideInfo(){
			mViewImg = null;
			mViewTxt = null;
			mViewTxt1 = null;
			m_prevImgId = -1;
		}
		
		public GuideInfo(int resid_img, int resid_txt) {
			mViewImg = (ImageView)findViewById(resid_img);
			mViewTxt = (TextView)findViewById(resid_txt); 
			mViewTxt1 = null;
			m_prevImgId = -1;
		};

		public GuideInfo(int resid_img, int resid_txt, int resid_txt_unit) {
			mViewImg = (ImageView)findViewById(resid_img);
			mViewTxt = (TextView)findViewById(resid_txt);
			// A unit id of zero or less means the item has no unit text, so mViewTxt1 stays null.
			if (resid_txt_unit > 0 )
				mViewTxt1 = (TextView)findViewById(resid_txt_unit); 
			else
				mViewTxt1 = null;
			m_prevImgId = -1;
		}
		public GuideInfo(View v, int resid_img, int resid_txt) {
			// With a null view nothing is looked up, so both views and mBaseView stay null.
			if(v != null) {
				mBaseView = v;
				mViewImg = (ImageView)v.findViewById(resid_img);
				mViewTxt = (TextView)v.findViewById(resid_txt); 
				mViewTxt1 = null;
				m_prevImgId = -1;
			}
		}
		
		/**
		 * Re-binds the views under v but, unlike the constructor, leaves mBaseView unchanged; a
		 * null v keeps the old bindings.
		 */
		public void Init(View v, int resid_img, int resid_txt) {
			if(v != null) {
				mViewImg = (ImageView)v.findViewById(resid_img);
				mViewTxt = (TextView)v.findViewById(resid_txt); 
				mViewTxt1 = null;
				m_prevImgId = -1;
			}
		}
		public void SetBaseView(View v) {
			mBaseView = v;
		}
	};

	
	//
	//Animation Start
	//
	void InitAnimation() {
		// Each animation is loaded from resources only once; later calls reuse the loaded objects.
		if(slide_2right == null) {
			slide_2right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left2right);
		}
		if(slide_2left == null) {
			slide_2left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right2left);
		}
		if(slide_2left_show == null)
			slide_2left_show = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right2left_show);
		if(slide_2right_hide == null)
			slide_2right_hide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left2right_hide);
	}
	//
	//Animation End
	//

	//
	//GUI Top Start
	//
	void ShowLayout(View v)
	{
		// The visibility helpers skip null views and views already in the target state, so they
		// can run on every refresh without restarting animations.
		if((v != null) && ( v.getVisibility() != View.VISIBLE)){
			v.setVisibility(View.VISIBLE);
		}
	}
	void HideLayout(View v){
		if((v != null) && ( v.getVisibility() != View.INVISIBLE)){
			v.setVisibility(View.INVISIBLE);
		}
	}
	void GoneLayout(View v){
		if((v != null) && ( v.getVisibility() != View.GONE)){
			v.setVisibility(View.GONE);
		}
	}
	void ShowLayout_ani_right(View v)
	{
		// Here the slide-in starts before the view becomes visible, whereas ShowLayout_ani makes
		// it visible first; both skip the animation if InitAnimation has not loaded it yet.
		if((v != null) && ( v.getVisibility() != View.VISIBLE)){
			if(slide_2left_show != null) {
				v.startAnimation(slide_2left_show);
			}
			v.setVisibility(View.VISIBLE);		
		}
	}
	void HideLayout_ani_right(View v)
	{
		// Only a currently visible view is hidden; the slide-out starts as visibility switches to
		// GONE, so the view also stops taking layout space.
		if((v != null) && (v.getVisibility() == View.VISIBLE)) {

			if(slide_2right_hide != null){
				v.startAnimation(slide_2right_hide);
			}

			v.setVisibility(View.GONE);
		}
	}
	void ShowLayout_ani(View v)
	{
		if((v != null) && ( v.getVisibility() != View.VISIBLE)){
			v.setVisibility(View.VISIBLE);
			if(slide_2right != null){
				v.startAnimation(slide_2right);
			}
		}
	}
	void HideLayout_ani(View v)
	{
		if((v != null) && (v.getVisibility() == View.VISIBLE)) {

			if(slide_2left != null) {
				v.startAnimation(slide_2left);
			}

			v.setVisibility(View.GONE);
		}
	}
	
	//
	//GUI Top End
	//
	
	public void DoGoCurrent()
	{
		// 현재 자차 위치로 이동
		if(m_isMapReady){
			// Only the native recenter waits for a ready map; the popup and car-center flags below
			// are set either way.
			pushEvent(NativeCall.JEVENT_GO_CARTOCENTER, 0, 0, null);
		}
		
		
		// 주행모드에서 I'm here ( 자차유도 ) 화살표 클릭시 POI 설정 해제
		m_app.SetShowPopup(false);
		// 주행시 위치이동이 플래그가 설정되어 있어야 주행시 자동으로 자차로 이동한다
		m_app.SetCarCenterMode(true);
		
		// 자차 복귀 시 지도 방향도 기기 방향과 같게 한다.
		if(EzNaviApplication.getUsedPedestrianMode()) {
			m_app.SetRotateSensor(true);
		}
	}

	/**
	 * Copies the current speed and zoom width from the native layer into the application. It
	 * returns false without reading anything until the map is ready, and MapHandleMessage then
	 * skips the zoom button refresh.
	 */
	boolean CheckSpeedInfo()
	{
		if(m_isMapReady == false)
			return false;
		
		JSpeedInfo speedinfo = new JSpeedInfo();
		NativeCall.CheckStatus(NativeCall.CHECK_TYPE_CURRENT_SPEED, speedinfo);

		m_app.SetCurSpeedInfo(speedinfo);

		return true;
	}

	boolean CheckRGInfo()
	{
		if(m_isMapReady == false)
			return false;

		EzNaviApplication.MAP_GUIDE_MODE mapmode = m_app.GetMapGuideMode();

		JRGServiceInfo rgservinfo = (JRGServiceInfo)NativeCall.getcurrentRGinfo();
		// Before guidance starts, the remaining distance and time from the native route info are
		// replaced with the totals held by the application, but only when remaining info exists.
		if(mapmode == EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE){
			// 주행 전
			if(rgservinfo.m_RemainInfo != null){
				rgservinfo.m_RemainInfo.nDist = m_app.getTotalGuideDist();
				rgservinfo.m_RemainInfo.nTime = m_app.getRemainTime();
			}
		}
		
		
		m_app.SetRGInfo(rgservinfo);
		
		JRGServiceInfo rginfo = m_app.GetRGInfo();
		if(rginfo != null){
			if(m_app.total_guideinfo != null){
				JTotalRemainInfo remain = rginfo.m_RemainInfo;
			}
		}

		return true;
	}

	boolean CheckCurRoadName()
	{
		if(m_isMapReady == false)
			return false;

		JCurMapInfo curmapinfo = (JCurMapInfo)NativeCall.getcurrentMapinfo();

		m_app.SetCurMapInfo(curmapinfo);

		return true;
	}

	void UpdateZoomScale() {
		// Runs only while the zoom controls are visible and speed info has been fetched.
		if((ZoomLayout != null) && ( ZoomLayout.getVisibility() == View.VISIBLE)){
			JSpeedInfo info = m_app.GetCurSpeedInfo();
			if((info != null) && (btn_zoomin != null) && ( btn_zoomout != null)) {
				// The minimum check comes first: at or below the minimum width zoom-in is
				// disabled, at or above the maximum zoom-out is disabled, otherwise both are
				// enabled. With min 50 and max 500, a width of 50 disables zoom-in and 600
				// disables zoom-out.
				if(info.getZoomWidth() <= m_app.GetZoomWidth_Min()) {
					btn_zoomin.setEnabled(false);
					btn_zoomout.setEnabled(true);
				}
				else if(info.getZoomWidth() >= m_app.GetZoomWidth_Max()) {
					btn_zoomout.setEnabled(false);
					btn_zoomin.setEnabled(true);
				}
				else {
					btn_zoomout.setEnabled(true);
					btn_zoomin.setEnabled(true);
				}
			}
		}
	}

	public void MapHandleMessage(Message msg) {
		switch(msg.what) {
		case EVENT_MULTI_SCROLL_UP:
			if(CheckSpeedInfo() == true) {
				UpdateZoomScale();
			}
			break;
		case EVENT_ZOOMIN_START:
			// Each zoom message pushes one native zoom step, then re-reads the speed info and
			// refreshes the zoom buttons.
			pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMIN, 1 , 0, null);

			if(CheckSpeedInfo() == true) {
				UpdateZoomScale();
			}
			break;
		case EVENT_ZOOMOUT_START:
			pushEvent(NativeCall.JEVENT_MAPEVENT_ZOOMOUT, 1 , 0, null);
			if(CheckSpeedInfo() == true) {
				UpdateZoomScale();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * The native layer fills retPoint with the map coordinates of the touch point. Only
	 * coordinates within ±18000000 on X and ±9000000 on Y open the context menu, which is kept in
	 * mcm; anything outside returns false with no popup.
	 */
	boolean ShowContextMenu_Action(MotionEvent e){
		boolean bDrawPopup = false;
		
		JPoint retPoint = new JPoint();
		JFPoint pt = new JFPoint(e.getX(), e.getY());
		NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_SELECT_POINT, pt, retPoint);

		if (!(retPoint.X < -18000000 || retPoint.Y < -9000000 || retPoint.X > 18000000 || retPoint.Y > 9000000)) {
			String name = Functions.GetRoadName(retPoint);
			mpinfo = new JMapPointInfo(0, 0, retPoint.X, retPoint.Y, name, pt.X, pt.Y);
			
			mcm = new MapContextMenu(getApplicationContext());
			mcm.ShowPopupMenu(this, getApplicationContext(), mpinfo);
		
			bDrawPopup = true;
		}
		
		return bDrawPopup;
	}
	
	MapContextMenu mcm = null;
	
	// check map coordinate on touch position
	void OnSelectmap(MotionEvent e) {		
		// Resolves the touch point the same way as ShowContextMenu_Action but never reads
		// retPoint, so only the native select event has an effect.
		JPoint retPoint = new JPoint();
		JFPoint pt = new JFPoint(e.getX(), e.getY());
		NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_SELECT_POINT, pt, retPoint);
	};
	
	void UpdateCarCenterBtn() {
		if(btn_gocurrent != null) {
			
			// In car-center mode the zoom and go-current controls follow the popup flag: they are
			// shown with it and hidden without it. Outside car-center mode they are always shown,
			// and the go-current button is selected when the GPS status check returns 1.
			if(m_app.IsCarCenter()) {
				if(m_app.IsShowPopup() == true) {
					m_app.checkNorthup(btn_northHeadUp, false);
					m_app.checkMap3D(btn_2d3d, false);
					
					ShowLayout_ani(ZoomLayout);
					ShowLayout(GoCurrentLayout);
				}
				else
				{
					HideLayout_ani(ZoomLayout);
					GoneLayout(GoCurrentLayout);
				}
			}
			else 
			{
				int ret = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_GPS_STATUS,null);
				
				if(ret == 1)
					btn_gocurrent.setSelected(true);
				else
					btn_gocurrent.setSelected(false);
				
				m_app.checkNorthup(btn_northHeadUp, false);
				m_app.checkMap3D(btn_2d3d, false);
				
				ShowLayout(GoCurrentLayout);
				ShowLayout_ani(ZoomLayout);
			}
		}
	}
	
	public void Restore_2D3D() {
		// Compares the native 2D/3D state with the stored one and pushes a switch only when they
		// differ, updating the button background to match. A null button returns early and also
		// skips the enable step below, which disables the button in pedestrian mode.
		int is3D = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_2D_3D, null);
		int is3D2 = EzNaviApplication.getisMap3D();

		if(is3D != is3D2) {
			pushEvent(NativeCall.JEVENT_MAP_2D_3D, is3D2, 0, null);
			if(btn_2d3d == null)
				return;
			if(is3D2 == 1) {
				btn_2d3d.setBackgroundResource(R.drawable.selector_map_btn_2d);
			}
			else {
				btn_2d3d.setBackgroundResource(R.drawable.selector_map_btn_3d);
			}
		}
		
		if(btn_2d3d == null)
			return;
		
		if(EzNaviApplication.getUsedPedestrianMode()) {
			btn_2d3d.setEnabled(false);
		}
		else {
			btn_2d3d.setEnabled(true); 
		}
	}
	
	void _updateGuideProgress(SeekBar sb_v, float total, float remain) {
		if(sb_v != null) {
			// Progress is the covered share of total as a percentage, truncated: total 1000 and
			// remain 250 give 75. The bar is only updated when that value changes.
			float curr_value = ((total - remain) / total);
			curr_value = curr_value * 100;
			int progress_value = (int)curr_value;
			if(sb_v.getProgress() != progress_value) {
				sb_v.setMax(100);
				sb_v.setProgress(progress_value);
			}
		}
	}
	void _updateGuideProgress(ProgressBar sb_v, float total, float remain) {
		if(sb_v != null) {
			float curr_value = ((total - remain) / total);
			curr_value = curr_value * 100;
			int progress_value = (int)curr_value;

			{
				// A remain larger than total gives a negative value, which is clamped to 0 here:
				// total 100 and remain 120 give -20, then 0.
				if( progress_value < 0 )
					progress_value = 0;
				
				if(sb_v.getProgress() != progress_value) {
					sb_v.setMax(100);
					sb_v.setProgress(progress_value);
				}
			}
		}
	}
	
	public void Enable2d3dBtn(boolean isEnable) {
		if(btn_2d3d != null)
			btn_2d3d.setEnabled(isEnable);
	}
	
	void PauseTimer()
	{
	}
	
	void ResumeTimer()
	{
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(mMapAction != null)
			mMapAction.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Fixing forces 2D through setis3D; releasing lets the application restore its saved 2D/3D
	 * state onto the button.
	 */
	public void fix2d(boolean isfix) {
		if(isfix) {
			m_app.setis3D(0, btn_2d3d, false);
		}
		else {
			m_app.restore2d3d(btn_2d3d);
		}
	}
	
	public void AdjustZoomLayoutPosition(boolean isRouteInfo) {
		// Only in portrait does the left menu weight change, to 74 with route info and 63 without;
		// landscape keeps its layout.
		if(isLand() == false) {
			mLayout_ZoomInOut = (LinearLayout) findViewById(R.id.layout_map_left_menu);
	
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayout_ZoomInOut.getLayoutParams();
			if(isRouteInfo) {
				params.weight = 74;
			} else {
				params.weight = 63;
			}

			mLayout_ZoomInOut.setLayoutParams(params);
		}
	}
	
	public boolean isLand() {
		Display dp = getWindowManager().getDefaultDisplay();
		int width = dp.getWidth();
		int height = dp.getHeight();
		
		// A square display counts as portrait, since only a width strictly greater than the height
		// returns true.
		if(width > height)
			return true;
		
		return false;
	}

	@SuppressLint("NewApi")
	public void pushEvent(final int message, final int wParam, final int lParam, final Object obj) {
		// With a null mGLView the event is dropped. Once the view has started, the native call is
		// handed to mGLView.queueEvent to run later; before that it runs at once on the caller's
		// thread.
		if(mGLView != null) {
			EzNaviApplication.LOGI("pushEvent ="+" isActivated="+mGLView.isActivated()+" isStart="+mGLView.isStart()+" isEnabled="+mGLView.isEnabled());
			
			if(mGLView.isStart())
			{
				mGLView.queueEvent(new Runnable() {
					public void run() {
						NativeCall.pushEvent(message, wParam, lParam, obj);
					}
				});
			}else
			{
				NativeCall.pushEvent(message, wParam, lParam, obj);
			}
		}
	}
	
	@SuppressLint("NewApi")
	public void pushEvent1(final int message, final Object obj1, final Object obj2) {
		
		// Same routing as pushEvent, for the two-object event form.
		if(mGLView != null) {
			EzNaviApplication.LOGI("pushEvent1 ="+" isActivated="+mGLView.isActivated()+" isStart="+mGLView.isStart()+" isEnabled="+mGLView.isEnabled());
			
			if(mGLView.isStart()) {
				mGLView.queueEvent(new Runnable() {
					public void run() {
						NativeCall.pushEvent1(message, obj1, obj2);
					}
				});
			} else {
				NativeCall.pushEvent1(message, obj1, obj2);
			}
		}
	}

	public void initDefaultGuideInfo() { };
}
