/*
 * Runs the route-information screen on the map: it shows the fastest, least-turn, shortest and,
 * when traffic is in use, traffic route options, and asks for a route plan when the user picks
 * one. SetIntent clears old results, reads the intent and either plans a route or shows the route
 * now being guided. onClick and startrouteplan choose the current option, and RequestRoutePlan
 * either draws its stored result or starts a background plan. Each option keeps a method number
 * and a separate index, and the index is what draw and guide events receive. close() and the go
 * and simulation buttons hand control back to guidance, and onActive saves and restores the
 * heading mode and 2D lock around the screen.
 */
package com.zalviza.eznavimobile.map;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JPointInfo;

public class MapScene_Routeinfo extends MapScene {
	// 경로옵션 및 타입필드
	final int simul_btn_id = R.id.dlg_bottom_btn_1;
	final int go_btn_id = R.id.dlg_bottom_btn_2;
	/**
	 * Last map rectangle sent to the native side; SetMapArea compares a new measurement against it
	 * and pushes JEVENT_MAPRECT only when a coordinate changed.
	 */
	Rect m_map_area = new Rect();
	/**
	 * One route option: its button and four text views, a method number (m_nMethod) matched
	 * against values from the native default-method check and the guide info, a separate index
	 * (m_nMethodidx) sent with draw and guide events, and the plan result. A null result means the
	 * option has not been planned yet, which RequestRoutePlan uses to choose between drawing and
	 * planning.
	 */
	class RPInfo {
		public int m_nMethod;
		public int m_nMethodidx;
		Functions.RPResultInfo result = null;
		Drawable mBackGround;
		TextView txt_title;
		TextView txt_0;
		TextView txt_1;
		TextView txt_2;
		Button btn;
		/**
		 * With a null view every control stays null; reset and setActive then do nothing because
		 * they test btn.
		 */
		RPInfo(View v, int btn_id, int title_id, int tid_0, int tid_1, int tid_2) {
			if ( v!=null ) {
				btn = (Button)v.findViewById(btn_id);
				txt_title = (TextView) v.findViewById(title_id);
				txt_0 = (TextView) v.findViewById(tid_0);
				txt_1 = (TextView) v.findViewById(tid_1);
				txt_2 = (TextView) v.findViewById(tid_2);
				InitText();
			}
		}
		public void InitCtrl(View v, int btn_id, int title_id, int tid_0, int tid_1, int tid_2) {
			btn = (Button)v.findViewById(btn_id);
			txt_title = (TextView) v.findViewById(title_id);
			txt_0 = (TextView) v.findViewById(tid_0);
			txt_1 = (TextView) v.findViewById(tid_1);
			txt_2 = (TextView) v.findViewById(tid_2);
			InitText();
		}
		/**
		 * Placeholder texts at 20pt shown until a plan result exists; result texts are set at 24pt
		 * by updateTexts.
		 */
		public void InitText() {
			m_app.EzSetText(txt_0, "0km", R.dimen.EZ_TEXT_20PT);
			m_app.EzSetText(txt_1, "0 : 0", R.dimen.EZ_TEXT_20PT);
			m_app.EzSetText(txt_2, "0 RM", R.dimen.EZ_TEXT_20PT);
		}
		/**
		 * Without a result the placeholders or earlier texts are left as they are.
		 */
		public void updateTexts() {
			if ( result!=null ) {
				m_app.EzSetText(txt_0, result.m_szDist, R.dimen.EZ_TEXT_24PT);
				m_app.EzSetText(txt_1, result.m_szTime, R.dimen.EZ_TEXT_24PT);
				m_app.EzSetText(txt_2, result.m_szCost, R.dimen.EZ_TEXT_24PT);
			}
		}
		/**
		 * Dims the option; updateTexts runs afterwards so a dimmed option still shows its own
		 * result values.
		 */
		public void reset() {
			if ( btn!=null ) {
				btn.setBackgroundColor(Color.TRANSPARENT);
				txt_title.setTextColor(Color.GRAY);
				txt_0.setTextColor(Color.GRAY);
				txt_1.setTextColor(Color.GRAY);
				txt_2.setTextColor(Color.GRAY);
				updateTexts();
			}
		}
		/**
		 * Only colours change here; updateButtons dims all options first and then calls this on
		 * mCur, so exactly the current option ends highlighted.
		 */
		public void setActive() {
			if ( btn!=null ) {
				btn.setBackgroundDrawable(mBackGround);
				txt_title.setTextColor(Color.WHITE);
				txt_0.setTextColor(Color.WHITE);
				txt_1.setTextColor(Color.WHITE);
				txt_2.setTextColor(Color.WHITE);
			}
		}
	}
	RPInfo mFastest		= null;
	RPInfo mLeastTurn	= null;
	RPInfo mShortest	= null;
	RPInfo mTraffic		= null;
	/**
	 * Currently selected option, shared by onClick, RequestRoutePlan, UpdateLayout and the go and
	 * simulation buttons.
	 */
	RPInfo mCur			= null;
	
	/**
	 * Method number and index that were in effect when the screen opened, set through
	 * setPreMethodid in SetIntent; close() passes the index back to StartGuide. Both stay -1 until
	 * set.
	 */
	int mPreMethodId	= -1;
	int mPreMethodIdx	= -1;
	
	int is3D = 1;
	/**
	 * Heading mode read on activation; on deactivation it is passed back in JEVENT_GO_CARTOCENTER
	 * so the map returns to the mode the user had.
	 */
	int isNorthUP = 0;
	View view_maparea = null;
	
	JMapPointInfo info;
	boolean hasDestinationInfo;
	
	public MapScene_Routeinfo(MapBase map, EzNaviApplication app) {
		super(map, app);
	}
	Resources res = null;

	@Override
	public boolean OnLongPress(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	/**
	 * Exact class-name match, so a subclass of Map counts as not the main map, and in that case
	 * the hosting activity is finished before guidance starts.
	 */
	boolean isMainMap() {
		return mMap.getClass().getName().equals(Map.class.getName());
	}
	@Override
	public boolean onClick(View v) {
		boolean res = false;
		int id = v.getId();
		if ( id==R.id.button_fastest) {
			mCur = mFastest;
			RequestRoutePlan(null);
			res = true;
		}
		else if ( id==R.id.button_leastturn) {
			// The traffic option is bound to the same button and views as least-turn, so this
			// button selects traffic whenever traffic is in use.
			if ( EzNaviApplication.isUseTraffic() && mTraffic!=null )
				mCur = mTraffic;
			else
				mCur = mLeastTurn;
			RequestRoutePlan(null);
			res = true;
		}
		else if ( id==R.id.button_shortest) {
			mCur = mShortest;
			RequestRoutePlan(null);
			res = true;
		}
		else if ( id==go_btn_id ) {
			if (mCur == null) {
				mCur = mFastest;
			}
			if ( !isMainMap() ) mMap.finish();
			Functions.StartGuide(mMap, NativeCall.GUIDE_MODE_GUIDE, mCur.m_nMethodidx, true);
			res = true;
		}
		else if ( id==simul_btn_id ) {
			if ( !isMainMap() ) mMap.finish();
			Functions.StartGuide(mMap, NativeCall.GUIDE_MODE_DEMO, mCur.m_nMethodidx, true);
			res = true;
		}
		updateButtons();
		
		return res;
	}

	@Override
	public void onClickBack() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		close();
	}

	/**
	 * Both branches start guidance again with GUIDE_MODE_NON and the method index saved by setPreMethodid.
	 * This brings back the route that was active before the screen opened.
	 */
	public void close()
	{
		// Outside the main map the host activity is finished first; the main map instead switches
		// its active action to MAPACTION_START_GUIDE. The car speed layout is shown again in both
		// cases because onActive hid it.
		if ( !isMainMap() ) {
			mMap.finish();
			Functions.StartGuide(mMap, NativeCall.GUIDE_MODE_NON, mPreMethodIdx, false);
		} else {
			mMap._changeActive(Functions.MAPACTION_START_GUIDE, null, null);
			Functions.StartGuide(mMap, NativeCall.GUIDE_MODE_NON, mPreMethodIdx, false);
		}

		mMap.ShowLayout(mMap.CarSpeedLayout);
	}
	@Override
	public void onActive(boolean isActive, ComponentName parent) {
		// On activation the map is centred on the car with a heading argument of 0 and locked to
		// 2D. Deactivation pushes the saved isNorthUP and releases the lock with fix2d(false).
		super.onActive(isActive, parent);
		if ( isActive ) {
			// 헤드업 상태 확인
			isNorthUP = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_NORTH_HEAD_UP, null);
			if ( mMap!=null )
				mMap.pushEvent(NativeCall.JEVENT_GO_CARTOCENTER, 1, 0, null);
			else
				NativeCall.pushEvent(NativeCall.JEVENT_GO_CARTOCENTER, 1, 0, null);
			
			InitButton();
			if ( mMap!=null ) {
				SetMapArea();
				mMap.ShowLayout(mMap.ZoomLayout);
				mMap.HideLayout(mMap.GoCurrentLayout);
				mMap.HideLayout(mMap.Side_menu);
				is3D = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_2D_3D, null);
				mMap.fix2d(true);
				m_app.checkNorthup(mMap.btn_northHeadUp, false);
				InitDestInfo(mMyView);
				mMap.AdjustZoomLayoutPosition(true);
				mMap.HideLayout(mMap.CarSpeedLayout);
			}
			mMap.HideBlackboxLayout();
		} else {
			// 헤드업 상태 복원
			if ( mMap==null )
				NativeCall.pushEvent(NativeCall.JEVENT_GO_CARTOCENTER, 1, isNorthUP, null);
			else {
				mMap.pushEvent(NativeCall.JEVENT_GO_CARTOCENTER, 1, isNorthUP, null);
				mMap.fix2d(false);
			}
		}
	}
	
	/**
	 * The measurement is posted to the view's queue so getGlobalVisibleRect runs after layout and
	 * returns real bounds. If the new rectangle matches m_map_area, nothing is sent.
	 */
	void SetMapArea() {
		view_maparea = mMyView.findViewById(R.id.layout_maparea);
		view_maparea.post(new Runnable() {
            @Override
            public void run() {
            	View viewmap = mMyView.findViewById(R.id.layout_maparea);
        		Rect rc1 = new Rect();
        		viewmap.getGlobalVisibleRect(rc1);
        		// m_map_area starts as an empty Rect and is only ever replaced by a measured one,
        		// so a first non-empty measurement always differs and is pushed.
        		if ( m_map_area==null || 
						 (rc1.left!=m_map_area.left	|| 
						  rc1.right!=m_map_area.right	|| 
						  rc1.top!=m_map_area.top||rc1.bottom!=m_map_area.bottom ) ) {
						m_map_area = rc1;
						EzNaviApplication.LOGD("SetMapArea size : rc1="+rc1.toString()+",mMyView="+mMyView.getWidth()+", "+ mMyView.getHeight());
						NativeCall.pushEvent1(NativeCall.JEVENT_MAPRECT, m_map_area, null);
				}
            }
        });
	}
	void MapBackup()
	{
		
	}
	
	
	@Override
	public void OnResum() {
		
	}
	@Override
	public void OnPause() {
		
	}

	@Override
	public void onRestore() {
		// Rebuilds the layout and rebinds each option to the new views. initTexts writes
		// placeholders, then resetButtons calls updateTexts, which puts back the values of every
		// option that already has a result.
		InitLayout();
		InitButton();
		InitDestInfo(mMyView);
		
		initTexts();
		resetButtons();
		
		// mCur is set by func when it was null, as long as the map resources were available.
		mCur.setActive();
		if ( mMap!=null ) {
			mMap.ShowLayout(mMyView);
		}
		
		// 레이아웃 배치 후에 지도영역을 지정한다.
		mMyView.post(new Runnable() {
            @Override
            public void run() {
            	SetMapArea();
            }
        });
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		if (mMap != null) {

			if ( mMap.CheckSpeedInfo() ) {
			
				mMap.UpdateZoomScale();
			}
		}

		updateButtons();
	}

	@Override
	public boolean onTimer() {
		boolean res=true;
		if ( mMap!=null ) {
			if ( mMap.CheckSpeedInfo() ) {
				mMap.UpdateZoomScale();
			}
		} else {
			res = super.onTimer();
		}
		return res;
	}
	
	// 버튼에 텍스트를 지정한다.
	@Override
	public void SetBtnText(int btn_id, int str_id, int size_id) {
		// The button is looked up in the map activity rather than in mMyView.
		Button btn = (Button)mMap.findViewById(btn_id);
		if ( btn!=null ) {
			m_app.EzSetTextRes(btn, str_id, size_id);
		}
	}


	/**
	 * Titles use 22pt in portrait (height greater than width) and 26pt otherwise. Calling this
	 * after InitLayout overrides the fixed 26pt that func sets. Traffic is set after least-turn
	 * and shares its title view, so the traffic title wins whenever traffic is in use.
	 */
	void InitButton() {
//				옵션 : 시뮬레이션, 길안내 시작 버튼
        SetBtnText(go_btn_id, R.string.comm_go, R.dimen.EZ_TEXT_24PT);
        SetBtnText(simul_btn_id, R.string.comm_simulation, R.dimen.EZ_TEXT_24PT);
        // To fit sub title
		int dim = R.dimen.EZ_TEXT_26PT;
		if ( m_app.GetScreenHeight()>m_app.GetScreenWidth() )
			dim = R.dimen.EZ_TEXT_22PT;
        // 경로옵션 및 텍스트 지정
        if ( mFastest!=null )
            m_app.EzSetText(mFastest.txt_title, m_app.EzGetStringRes(R.string.settings_route_fastest), dim);
        if ( mShortest!=null )
            m_app.EzSetText(mShortest.txt_title, m_app.EzGetStringRes(R.string.settings_route_shortest), dim);
        if ( mLeastTurn!=null )
            m_app.EzSetText(mLeastTurn.txt_title, m_app.EzGetStringRes(R.string.settings_route_least_turn), dim);
		
		if ( mTraffic!=null )
			m_app.EzSetText(mTraffic.txt_title, m_app.EzGetStringRes(R.string.menu_settings_traffic), dim);

	}
 
	void InitDestInfo(View v)
	{
		TextView txt_dest_name = (TextView) mMap.findViewById(R.id.txt_routeinfo_dest_name);
		ImageView image_dest_flag = (ImageView) mMap.findViewById(R.id.imglist_routeinfo_flag);
		if ( image_dest_flag!=null && txt_dest_name!=null ) {
			// The flag strip is cut into 12 frames, and frame 11, the last one, is shown for the
			// destination.
			BitmapList flag_list = BitmapList.Creator(m_app.getResources(), R.drawable.map_flag_list, 12);
			Bitmap bmp = flag_list.getBitmap(11);
			image_dest_flag.setImageBitmap(bmp);
			JPointInfo dest_info = (JPointInfo) NativeCall.GetRouteEndPoint();
			m_app.EzSetText(txt_dest_name, dest_info.szName, R.dimen.EZ_TEXT_30PT);
			
			ImageView image_option_toll = (ImageView) mMap.findViewById(R.id.image_route_option_toll);
			ImageView image_option_unpaved = (ImageView) mMap.findViewById(R.id.image_route_option_unpaved);
			ImageView image_option_ferry = (ImageView) mMap.findViewById(R.id.image_route_option_ferry);
			if ( image_option_toll!=null && image_option_unpaved!=null ) {
				// Each option icon uses its _n drawable when the native flag is non-zero and its
				// _d drawable when it is zero.
				if ( NativeCall.GetRouteIncludeTolledRoad(true)!=0 )
					image_option_toll.setImageResource(R.drawable.include_toll_road_n);
				else
					image_option_toll.setImageResource(R.drawable.include_toll_road_d);
				if ( NativeCall.GetRouteIncludeUnpaved(true)!=0 )
					image_option_unpaved.setImageResource(R.drawable.include_unpaved_road_n);
				else
					image_option_unpaved.setImageResource(R.drawable.include_unpaved_road_d);
				// Without ferry data the ferry icon is removed from the layout rather than shown
				// as excluded.
				if(EzNaviApplication.getIsFerryData()){
					if ( NativeCall.GetRouteIncludeFerry(true)!=0 )
						image_option_ferry.setImageResource(R.drawable.include_ferry_n);
					else
						image_option_ferry.setImageResource(R.drawable.include_ferry_d);
				}else
					image_option_ferry.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Adds the default map view and then the route-info view, which becomes mMyView; func binds
	 * the options to it.
	 */
	void InitLayout() {
		if ( mMap!=null ) {
			mMap.addView_Default();
			mMyView = mMap.addView_RouteInfo();
		}
		
		  if( mMyView!=null ) {
	    		func(mMyView);
	            mMyView.setVisibility(View.VISIBLE);
	    }
	}
	/**
	 * Creates each option on first use and only rebinds its views later, so plan results survive
	 * onRestore. The method/index pairs are fastest 0/0, least-turn 2/2, shortest 1/3 and traffic
	 * 3/1; for example, the shortest option is matched by method 1 but draws and guides with index
	 * 3.
	 */
	void func(View v) {
		Resources res = mMap.getResources();
		if ( res!=null ) {
			this.res = res;
			if ( mFastest==null )
				mFastest = new RPInfo(v, R.id.button_fastest, R.id.text_routeinfo_fast_btn_title, R.id.text_routeinfo_fast_btn_0, R.id.text_routeinfo_fast_btn_1, R.id.text_routeinfo_fast_btn_2);
			else
				mFastest.InitCtrl(v, R.id.button_fastest, R.id.text_routeinfo_fast_btn_title, R.id.text_routeinfo_fast_btn_0, R.id.text_routeinfo_fast_btn_1, R.id.text_routeinfo_fast_btn_2);
			
			mFastest.m_nMethod		= 0;
			mFastest.m_nMethodidx	= 0;
			mFastest.mBackGround = res.getDrawable(R.drawable.map_route_info_fastest);
			
			m_app.EzSetText(mFastest.txt_title, m_app.EzGetStringRes(R.string.settings_route_fastest), R.dimen.EZ_TEXT_26PT);
			if ( mLeastTurn==null )
				mLeastTurn = new RPInfo(v, R.id.button_leastturn, R.id.text_routeinfo_leastturn_btn_title, R.id.text_routeinfo_leastturn_btn_0, R.id.text_routeinfo_leastturn_btn_1, R.id.text_routeinfo_leastturn_btn_2);
			else
				mLeastTurn.InitCtrl(v, R.id.button_leastturn, R.id.text_routeinfo_leastturn_btn_title, R.id.text_routeinfo_leastturn_btn_0, R.id.text_routeinfo_leastturn_btn_1, R.id.text_routeinfo_leastturn_btn_2);
			m_app.EzSetText(mLeastTurn.txt_title, m_app.EzGetStringRes(R.string.settings_route_least_turn), R.dimen.EZ_TEXT_26PT);
			mLeastTurn.m_nMethod = 2;
			mLeastTurn.m_nMethodidx = 2;
			mLeastTurn.mBackGround = res.getDrawable(R.drawable.map_route_info_least_turn);
			
			if ( mShortest==null ) 
				mShortest = new RPInfo(v, R.id.button_shortest, R.id.text_routeinfo_shortest_btn_title, R.id.text_routeinfo_shortest_btn_0, R.id.text_routeinfo_shortest_btn_1, R.id.text_routeinfo_shortest_btn_2);
			else
				mShortest.InitCtrl(v, R.id.button_shortest, R.id.text_routeinfo_shortest_btn_title, R.id.text_routeinfo_shortest_btn_0, R.id.text_routeinfo_shortest_btn_1, R.id.text_routeinfo_shortest_btn_2);
			m_app.EzSetText(mShortest.txt_title, m_app.EzGetStringRes(R.string.settings_route_shortest), R.dimen.EZ_TEXT_26PT);
			mShortest.m_nMethod		= 1;
			mShortest.m_nMethodidx	= 3;
			mShortest.mBackGround	= res.getDrawable(R.drawable.map_route_info_shortest);
			
			// 교통정보경로탐색
			if ( EzNaviApplication.isUseTraffic() ) {
				if ( mTraffic==null )
					mTraffic = new RPInfo(v, R.id.button_leastturn, R.id.text_routeinfo_leastturn_btn_title, R.id.text_routeinfo_leastturn_btn_0, R.id.text_routeinfo_leastturn_btn_1, R.id.text_routeinfo_leastturn_btn_2);
				else
					mTraffic.InitCtrl(v, R.id.button_leastturn, R.id.text_routeinfo_leastturn_btn_title, R.id.text_routeinfo_leastturn_btn_0, R.id.text_routeinfo_leastturn_btn_1, R.id.text_routeinfo_leastturn_btn_2);
				mTraffic.m_nMethod = 3;
				mTraffic.m_nMethodidx = 1;
				mTraffic.mBackGround = res.getDrawable(R.drawable.map_route_info_least_turn);
			}
			if (mCur == null) {
				mCur = mFastest;
			}
		}
	}
	void UpdateLayout() {
		// Refreshes the buttons only once the current option has a result.
		if ( mCur.result!=null ) {
			updateButtons();
		}
	}

	public void updateTexts() {
		mCur.updateTexts();
	}
	
	public void updateButtons() {
		resetButtons();
		if ( mCur!=null) mCur.setActive();
		updateTexts();
	}
	
	/**
	 * A null argument means mCur. With a stored result, a JEVENT_DRAW_ROUTE event carrying the
	 * option's index is pushed and false is returned. Without one, a modal progress dialog is
	 * shown, a RoutePlanProgressDialog thread receives the option and this scene, and true is
	 * returned to say planning was started.
	 */
	public boolean RequestRoutePlan(RPInfo rginfo) {
		boolean res = false;
		if ( rginfo==null ) rginfo = mCur;
		if ( rginfo.result!=null ) {
			if ( mMap==null )
				NativeCall.pushEvent(NativeCall.JEVENT_DRAW_ROUTE, rginfo.m_nMethodidx, 0, null);
			else
				mMap.pushEvent(NativeCall.JEVENT_DRAW_ROUTE, rginfo.m_nMethodidx, 0, null);
		}
		else {
			ProgressDialog indeterminate = ProgressDialog.show(mMap, "", "Please wait...", true);
			Thread mProgressDialogStop = new RoutePlanProgressDialog(indeterminate, mMap);
			((RoutePlanProgressDialog)mProgressDialogStop).setRPInfo(rginfo);
			((RoutePlanProgressDialog)mProgressDialogStop).setMapScene(this);
			mProgressDialogStop.start();
			res = true;
		}
		return res;
	}
	
	public void resetButtons() {
		// Only mFastest is checked because func creates fastest, least-turn and shortest together.
		if ( mFastest!=null ) {
			mFastest.reset();
			mLeastTurn.reset();
			mShortest.reset();
			if ( mTraffic!=null )
				mTraffic.reset();
		}
	}
	
	void initTexts() {
		if ( mFastest!=null ) {
			mFastest.InitText();
			mLeastTurn.InitText();
			mShortest.InitText();
			if ( mTraffic!=null )
				mTraffic.InitText();
		}
	}
	public boolean startrouteplan(int method) {
		// When no option matches, mCur keeps its previous value and falls back to fastest only if
		// it was null. For example, method 3 with traffic off leaves the earlier selection in
		// place.
		if ( method==mFastest.m_nMethod )
			mCur = mFastest;
		else if ( method==mLeastTurn.m_nMethod )
			mCur = mLeastTurn;
		else if ( method==mShortest.m_nMethod )
			mCur = mShortest;
		else if ( mTraffic!=null && method==mTraffic.m_nMethod )
			mCur = mTraffic;
		if (mCur == null) {
			mCur = mFastest;
		}
		
		return RequestRoutePlan(null);
	}
	
	@Override
	public boolean SetIntent(Intent intent) {
		mPreMethodId = -1;
		mFastest.result 	= null;
		mLeastTurn.result 	= null;
		mShortest.result 	= null;
		if ( mTraffic!=null )
			mTraffic.result = null;
		initTexts();
		resetButtons();
		info = intent.getParcelableExtra("GoToInfo");
		boolean route_plan = intent.getBooleanExtra("star_route_plan", false);
		hasDestinationInfo = intent.getBooleanExtra("hasDestinationInfo", false);
		
		if ( hasDestinationInfo ) {
			// The point's coordinates are cast to int before being passed to the native call.
			NativeCall.SetDestination((int)info.m_pt.X, (int)info.m_pt.Y, info.m_name, true);
			int method = NativeCall.CheckStatus1(NativeCall.CHECK_TYPE_DEFAULT_METHOD, 0, 0);
			EzNaviApplication.LOGI("hasDestinationInfo routeinfo method="+method+", methodidx="+mPreMethodIdx);
			setPreMethodid(method);
			
			// The results were cleared above, so RequestRoutePlan takes the planning branch here
			// and returns true.
			return startrouteplan(method);
		} else if ( route_plan ) {
			// 다시 경로계산한다.
			int method;
			// 최초에 적용된 옵션으로 경로계산
			EzNaviApplication.GuideInfo rginfo = m_app.getTotalGuideInfo();
			if ( rginfo==null ) {
				method = NativeCall.CheckStatus1(NativeCall.CHECK_TYPE_DEFAULT_METHOD, 0, 0);
			} else
				method = rginfo.getmethod();
			setPreMethodid(method);
			EzNaviApplication.LOGI("route_plan routeinfo method="+method+", methodidx="+mPreMethodIdx);
			return startrouteplan(method);
		} else {
			// 현재 안내중인 경로정보로 화면을 표시한다.
			EzNaviApplication.GuideInfo rginfo = m_app.getTotalGuideInfo();
			if ( rginfo==null )
				return false;
			
			int method = rginfo.getmethod();
			setPreMethodid(method);
			EzNaviApplication.LOGI("pre~ method="+method);
			if ( rginfo!=null ) {
				if ( method==mFastest.m_nMethod ) {
					mCur = mFastest;
				} else if ( method==mLeastTurn.m_nMethod ) {
					mCur = mLeastTurn;
				} else if ( method==mShortest.m_nMethod ) {
					mCur = mShortest;
				} else if ( mTraffic!=null && method==mTraffic.m_nMethod )
					mCur = mTraffic;
			}
			if ( mCur==null )
				mCur = mFastest;
			if ( mCur.result==null ) {
				// Route Plan 이 된건데 비용을 구하는데만 실패했어도 일단은 화면에서 표시가능하도록 하자.
				mCur.result = new Functions.RPResultInfo();
				// The cost is fixed to "0", while distance and time are formatted from the guide
				// info's distance and remaining time.
				mCur.result.m_szCost = "0";
				mCur.result.m_szDist = Functions.GetString_DistNUnit(mMap, rginfo.getdist(), "%.1f");
				mCur.result.m_szTime = Functions.GetString_TimeRemain(rginfo.gettime());
			}
			EzNaviApplication.LOGI("routeinfo mPre method="+mPreMethodId+", methodidx="+mPreMethodIdx);
			// This draw event carries 1 as its second argument, whereas RequestRoutePlan passes 0.
			if ( mMap==null )
				NativeCall.pushEvent(NativeCall.JEVENT_DRAW_ROUTE, mCur.m_nMethodidx, 1, null);
			else
				mMap.pushEvent(NativeCall.JEVENT_DRAW_ROUTE, mCur.m_nMethodidx, 1, null);
			updateButtons();
			
			return true;
		}
	}
	/**
	 * The index comes from getRpInfo_id, so an unknown method gets fastest's index 0. For example,
	 * method 2 gives index 2, and method 3 with traffic off gives 0.
	 */
	void setPreMethodid(int methodid) {
		mPreMethodId = methodid;
		mPreMethodIdx = getRpInfo_id(methodid).m_nMethodidx;
	}
	RPInfo getRpInfo_id(int methodid) {
		// Matching order is fastest, least-turn, shortest, then traffic only when it exists; any
		// other value returns mFastest.
		if ( methodid==mFastest.m_nMethod )
			return mFastest;
		else if ( methodid==mLeastTurn.m_nMethod )
			return mLeastTurn;
		else if ( methodid==mShortest.m_nMethod )
			return mShortest;
		else if ( mTraffic!=null && methodid==mTraffic.m_nMethod )
			return mTraffic;
		else
			return mFastest;
	}
	RPInfo getRpInfo_idx(int methodidx) {
		// Reverse lookup by index, with the same order and the same fallback to mFastest.
		if ( methodidx==mFastest.m_nMethodidx )
			return mFastest;
		else if ( methodidx==mLeastTurn.m_nMethodidx )
			return mLeastTurn;
		else if ( methodidx==mShortest.m_nMethodidx )
			return mShortest;
		else if ( mTraffic!=null && methodidx==mTraffic.m_nMethodidx )
			return mTraffic;
		else
			return mFastest;
	}
}
