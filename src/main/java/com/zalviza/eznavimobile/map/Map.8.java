package com.zalviza.eznavimobile.map;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.data.JIPoint;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JRGServiceInfo;
import com.zalviza.eznavimobile.data.JSafetyGuide;
import com.zalviza.eznavimobile.data.JSignpostItem;
import com.zalviza.eznavimobile.data.JTBTDetailGuide;
import java.io.File;

public class Map extends MapBase implements SensorEventListener {

	boolean m_isSkipLastRoute;
	String m_preJunctionName;
	
	//----------------- Next Next
	MapBase.GuideInfo mNextNextGuide;
	MapBase.GuideInfo mSaftyGuide;

	MediaRecorder mRecorder;
	boolean mIsRecording;

	BlackBoxDefine blackboxDefine;
	int 				SIGN_POST_NUM = 8;
	GuideInfo []		mSignPostGuide = null;
	int 				LANE_COL_NUM = 10;
	ImageView[] 		mLaneinfo = null;

	View mLayout_guide_default;
	ImageView img_junction;

	double screen_default = 0;

	JSafetyGuide current_safetyguide = null;

	ProgressDialog mProgressDialog;

	public boolean UpdateNextNextGuide() {
		boolean ret = false;
		if (mNextNextGuide != null) {
			if (m_app.isExistRout()) {
				JRGServiceInfo rginfo = m_app.GetRGInfo();
				if (rginfo != null && rginfo.m_TBTInfo != null && rginfo.m_TBTInfo.nTBTGuideCount>=2) {
					if (rginfo.m_TBTInfo.stDetails != null) {
						// Index 1 is the second turn-by-turn guide, which is why at least two
						// guides are required above.
						JTBTDetailGuide tbt_detail_info = rginfo.m_TBTInfo.GetTBTGuideDetail(1);
						if (tbt_detail_info != null) {
							int curr_code = tbt_detail_info.nRGCode;
							int curr_exit = tbt_detail_info.nExtNum;
							int curr_dist = tbt_detail_info.nRemainDist;

							if (curr_code > 0 && curr_code < 50) {

								if (m_app.mNextNextImgList != null) {

									int img_idx = Functions.GetGuideImageIdx(curr_code, curr_exit);
									if (img_idx >= 0) {
										// Only swap the bitmap when the index changes. m_prevImgId
										// is updated only after a non-null bitmap, so a missing
										// image is retried next time.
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

	public boolean UpdateSaftyInfo() {

		boolean ret = false;

		// Cleared first, so any early return leaves no stale safety info behind.
		current_safetyguide = null;

		if (mSaftyGuide != null) {
			if (m_app.GetMapGuideMode() != EzNaviApplication.MAP_GUIDE_MODE.MODE_NONE) {
				JRGServiceInfo rginfo = m_app.GetRGInfo();
				if (rginfo != null && rginfo.m_SafetyInfo != null && rginfo.m_SafetyInfo.nRemainDist > 0) {
					int speed_limit = rginfo.m_SafetyInfo.nSpeedLimit;
					int img_idx = Functions.GetSafetyImageIdx(rginfo.m_SafetyInfo.nType, speed_limit) ;

					// Indices 46 and above return false without touching the view or
					// current_safetyguide.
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
    public boolean UpdateSignpost() {
    	if (EzNaviApplication.isUseSignpost() == 1)
    	{
	        if (mSignPostGuide!=null) {
	            JRGServiceInfo rginfo = m_app.GetRGInfo();
	            if (rginfo!=null && rginfo.m_SignpostInfo!=null && rginfo.m_SignpostInfo.nMaxRowCnt>0) {
	            	logi("UpdateSignpost : cnt = " + rginfo.m_SignpostInfo.nMaxRowCnt);
	            	int cnt = rginfo.m_SignpostInfo.SignpostList.size();
	            	// At most SIGN_POST_NUM rows are drawn, however long the list is; the slots
	            	// after cnt are hidden below.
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

	                    // An icon is shown only when iconID is a valid index into the signpost
	                    // image list; otherwise the icon view is removed from layout.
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
	            		byte [] data = NativeCall.LoadFile(1, rginfo.m_JuncInfo.szBackImgName, pt);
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
    	if (mLayout_guide_default!=null) {
			// 현재 차선의 개수 설정
    		int[] lane_info = new int[] {R.id.img_lain_01, R.id.img_lain_02, R.id.img_lain_03, R.id.img_lain_04, R.id.img_lain_05,
 	                R.id.img_lain_06, R.id.img_lain_07, R.id.img_lain_08, R.id.img_lain_09, R.id.img_lain_10};

            // The column count follows the id array (10), replacing the field's initial value.
            LANE_COL_NUM = lane_info.length;
            mLaneinfo = new ImageView[LANE_COL_NUM];

            double rate = m_app.GetScreenRate();
            ViewGroup.LayoutParams param = null;

            for (int ii=0; ii<LANE_COL_NUM; ii++) {
            	mLaneinfo[ii] = (ImageView)mLayout_guide_default.findViewById(lane_info[ii]);
            	if(mLaneinfo[ii] != null)
            	{
            		// The first lane view found supplies one LayoutParams object, which every lane
            		// then shares. Width is 35 scaled by the screen rate, e.g. rate 1.5 gives 52.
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

    public boolean UpdateLane() {
    	if (m_app.mLaneImgList1==null || m_app.mLaneImgList2==null) {
    		return false;
    	}

    	if (m_app.isExistRout()) {
	        JRGServiceInfo rginfo = m_app.GetRGInfo();
	        if (rginfo!=null && rginfo.m_LaneInfo!=null && rginfo.m_LaneInfo.nCnt>0) {
	        	boolean isEnable;
	        	int ii;

            	// Lanes 0 to nCnt-2 get the lane background, the last lane gets none, and the rest
            	// are hidden. With nCnt = 3, views 0 and 1 get the background, view 2 shows
            	// without one, and views 3 to 9 are GONE.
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

	    	        // Step past the last shown lane so the loop below hides only the unused
	    	        // columns.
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
		case 1001:
			// Dialog id 1001 creates a progress dialog starting at 0; every other id goes to the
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

	public double GetScreenSize()
	{
		Display dp = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int		width = dp.getWidth();
		int 	height = dp.getHeight();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Pixel diagonal, e.g. 1080x1920 gives about 2202.9. screeni and scale are only logged;
		// the pixel value is returned.
		double screensize = Math.sqrt(width*width + height*height);
		double screeni = screensize/metrics.density;
		double scale = screeni/screen_default;

		loge("screen size =" + screensize + ", screeni=" + screeni + " scale=" + scale);
		loge("screen size width=" + width + ", height=" + height);

		return screensize;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		loge("===>>> onRestoreInstanceState");
		
		// Instead of restoring state, relaunch the app's launch activity with CLEAR_TOP |
		// SINGLE_TOP and finish this instance.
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

	public boolean OnCheckShortCut() {
		boolean handled = true;
		if(EzNaviApplication.GetShortcutID() > 0 )
		{
			// Reset to -1 right after reading, so each shortcut is handled only once.
			int shortcutid = EzNaviApplication.GetShortcutID();
			EzNaviApplication.SetShortcutID(-1);
			switch(shortcutid)
			{
			case 1:
				// A running simulation is paused before leaving the map.
				if(m_app.GetMapGuideMode() == EzNaviApplication.MAP_GUIDE_MODE.MODE_SIMULATION)
				{
					// 시뮬레이션 모드인 경우 멈춘다.
					ResumeTimer();
					NativeCall.pushEvent(16, 1,0, null);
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
			// Degrees become integer units of 1e-5 by truncation, e.g. 127.027583 becomes
			// 12702758. The title fallback divides by 100000 to get the degrees back.
			fLon *= 100000;
			fLat *= 100000;
			int nLon = (int)fLon;
			int nLat = (int)fLat;

			// The action is consumed before the native check, so it is dropped even when
			// CheckStatus1 returns 0.
			EzNaviApplication.removeDispatchAction();
			result = NativeCall.CheckStatus1(18,nLon,nLat);
			if(result != 0)
			{
				if(m_app.GetMapGuideMode() == EzNaviApplication.MAP_GUIDE_MODE.MODE_SIMULATION)
				{
					// 시뮬레이션 모드인 경우 멈춘다.
					ResumeTimer();
					NativeCall.pushEvent(16, 1,0, null);
					m_app.SetSimulPause(0);
					CheckGuideMode();
				}

				if(title == null)
					title = "" +(nLon/100000.00) +", "+(nLat/100000.00);

				if(action.equals("go"))
				{
					// Set before navigating, for both "go" and "route".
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
		// Always returns false, whether or not a dispatch was handled.
		return false;
	}

	// Blackbox ////////////////////////////////////

	Thread mBlackboxThread;
	boolean mBlackboxThreadFlag;
	void startBlackboxThread()
	{
		SharedPreferences pref = getSharedPreferences("black_box_pref", 0);
		pref.getBoolean("AlwayRecord", false);

		mBlackboxThread = new Thread(new Runnable(){
			@Override
			public void run() {
				// Polls every 100 ms until the camera preview exists. After recording starts it
				// posts to blackboxHandler and clears the flag, which ends the loop. Exceptions
				// are printed and the loop keeps going.
				if(!Thread.interrupted())
				{
					while(mBlackboxThreadFlag)
					{
						try
						{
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

	void endBlackboxThread()
	{
		// Interrupts only a live thread; a null or finished thread is left as is.
		if(mBlackboxThread != null && mBlackboxThread.isAlive())
			mBlackboxThread.interrupt();
	}

	public void deleteVideo(boolean isNormal, String fileName)
	{
		String VideoPath;
		// isNormal selects the normal video directory, otherwise the event video directory.
		if(isNormal)
			VideoPath = blackboxDefine.GetNormalVideoPath() + "/" + fileName;
		else
			VideoPath = blackboxDefine.GetEventVideoPath() + "/" + fileName;

		File videoFile = new File(VideoPath);
		videoFile.delete();
	}

	public void showBlackboxCheckStorageMessage()
	{
		EzNaviApplication.ShowMessage(this, R.string.comm_warnning, R.string.MSG_STORAGE_SPACE_IS_FULL, 1,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed only when the button passed is 1.
				if(which == 1)
					dialog.dismiss();
			}
		});
	}

	public void queueEvent(Runnable r)
	{
		// Events are dropped, not queued, while the GL view is absent or the map is not ready.
		if(mGLView != null && isMapReady())
			mGLView.queueEvent(r);
	}

	@Override
	protected void onRestart() {
		EzNaviApplication.LOGE("onRestart");
		super.onRestart();
	}

	@Override
	void UpdateCarCenterBtn() {
		super.UpdateCarCenterBtn();
		// The black box layout is hidden whenever the map leaves car-centred mode.
		if(!m_app.IsCarCenter())
			HideBlackboxLayout();
	}

	// Receives a message once black box recording has started.
	final Handler blackboxHandler = new Handler();

	BLACKBOX_BTN_STATE m_current_blackbox_btn_state = BLACKBOX_BTN_STATE.NONE;
	BLACKBOX_VIEW_STATE m_blackbox_current_state = BLACKBOX_VIEW_STATE.NONE;

	enum BLACKBOX_BTN_STATE {
		NONE,
		OPEN_ON,
		OPEN_OFF,
		CLOSE_ON,
		CLOSE_OFF;
	}

	enum BLACKBOX_VIEW_STATE {
		NONE,
		VISIBLE,
		INVISIBLE;
	}

	ImageButton btn_open_on;
	ImageButton btn_open_off;
	ImageButton btn_close_off;
	ImageButton btn_close_on;
	ImageButton btn_close_on_on_camera;
	ImageButton btn_close_off_on_camera;

	LinearLayout mBlackBoxTopBtnArea;
	FrameLayout mBlackBoxPreview;

	void UpdateBlackbox_Btn(BLACKBOX_BTN_STATE state)
	{
		EzNaviApplication.LOGD("UpdateBlackbox_Btn state=" + state);

		// Each state shows exactly one of the four main buttons. The two on-camera buttons change
		// only in the CLOSE states. NONE changes no visibility but is still recorded.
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

	void UpdateBlackbox_view(BLACKBOX_VIEW_STATE state)
	{
		// Acts only on a change of state, so repeated calls cost nothing.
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
				// The preview is shrunk to 1x1 pixel rather than hidden, so it stays in the
				// layout. The button area uses INVISIBLE, which keeps its space.
				params.width = 1;
				params.height = 1;
				mBlackBoxPreview.setLayoutParams(params);
			}

			m_blackbox_current_state = state;
		}
	}
}
