package com.zalviza.eznavimobile.map;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.data.JRGServiceInfo;
import com.zalviza.eznavimobile.data.JSafetyGuide;
import com.zalviza.eznavimobile.data.JTBTDetailGuide;
import com.zalviza.eznavimobile.view.MainMenu;
import java.util.List;

public class Map extends MapBase implements SensorEventListener {

	boolean m_isPause;
	boolean isShowRoundCompass;
	JTBTDetailGuide currrent_detail_info;
	JSafetyGuide current_safetyguide;
	LayoutInflater inflater;
	Handler m_MainHandler;

	boolean istopactivity() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			// The first task returned is the one in front.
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

				// A Map that is not paused counts as on top, whatever the task list reports.
				if (m_isPause == false)
					m_app.SetMapIsTop(true);

				// The second argument is 1 when the app is in front and 0 when it is in the
				// background.
				NativeCall.pushEvent(17, m_app.IsBackground() ? 0 : 1,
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

					// Message 2 is posted one second later only when the top activity belongs to
					// another package. The method always returns true.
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
	View mLayout_guide_default;
	GuideInfo mNextGuide;
	GuideInfo mNextNextGuide;
	GuideInfo mBigGuide;
	View mLayout_default2;
	FrameLayout mUIView;

	View Guide_NextGuideInfo;
	View Guide_NextNextGuideInfo;
	View Guide_NextGuideBg;
	View Guide_LaneInfo;
	View Guide_BigInfo;
	View Guide_GuidePopup;

	ImageView img_junction;
	ProgressBar pg_guide;
	ImageView mSpeeds[];

	float NextGuide_TextSize;
	float NextNextGuide_TextSize;
	float Signpost_TextSize;
	int prespeed;

	@Override
	public void InitSpeedImgView() {
		if (mLayout_default2 != null) {
			if (mSpeeds == null) {
				mSpeeds = new ImageView[3];
			}

			Resources res = getResources();
			final int num = mSpeeds.length;
			// The digit views are looked up by name, using the package and type of img_number_01.
			// Index 0 maps to "img_number_01" and index 2 to "img_number_03".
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

	@Override
	public boolean UpdateSpeedImg() {
		if(m_app.mSpeedNumImgList == null) m_app.InitImageList();

		// Redraws only when the speed changes. The initial -1 forces the first draw.
		if (prespeed != m_app.GetCurSpeed()) {
			if (CarSpeedLayout.getVisibility() != View.VISIBLE)
				ShowLayout(CarSpeedLayout);

			prespeed = m_app.GetCurSpeed();
			// The red digits are never used in simulation mode.
			boolean isover =  (m_app.GetMapGuideMode() != EzNaviApplication.MAP_GUIDE_MODE.MODE_SIMULATION) && m_app.GetIsOverSpeed();

			return isover ? SetNumberImage(mSpeeds, m_app.mSpeedNumImgList_red, prespeed)
					      : SetNumberImage(mSpeeds, m_app.mSpeedNumImgList, prespeed);
		} else {
			return true;
		}
	}

	public boolean SetNumberImage(ImageView[] iv, BitmapList imglist, int number) {
		if (iv == null || imglist == null)
			return false;

		final int max = iv.length;
		int idx = 0;
		// Digit count of the speed, with 0 counted as one digit. Example: 125 gives shownum 3 and
		// div 100, so the views show 1, 2, 5 from index 0.
		int shownum = (number == 0) ? 1 : (int) Math.log10(number) + 1;
		int div = (int) Math.pow(10, shownum-1);
		int nextnumber = number;

		for (idx = 0; idx < shownum; idx++)
		{
			if (div <= 0) div = 1;

			int number_index = nextnumber/div;
			nextnumber = nextnumber % div;
			// Next divisor is one power of ten smaller: 100, 10, 1. After the last digit it
			// truncates to 0, which is never used because the loop ends.
			div = (int) Math.pow(10, shownum-idx-2);
			if(iv[idx] != null)
			{
				iv[idx].setImageBitmap(imglist.getBitmap(number_index));
				iv[idx].setVisibility(View.VISIBLE);
			}
		}

		// Views past the digit count are hidden, so 42 on three views shows two digits and hides
		// the third.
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

	@Override
	public void InitSafety() {
		// Creates the safety views only once.
		if (Guide_SafteyInfo == null) {
			mSaftyGuide = CreateGuideInfo(R.id.img_map_safty_guide, R.id.txt_safty_guide);
			Guide_SafteyInfo = (View) findViewById(R.id.layout_safteyguideinfo);
		}
	}

	@Override
	public boolean UpdateSafetyInfo() {

		boolean result = false;
		// Cleared on every call and set again only for a valid safety point, so UpdateBigPopup
		// never sees a stale one.
		current_safetyguide = null;
		if (mSaftyGuide != null) {
			JRGServiceInfo rginfo = m_app.GetRGInfo();

			if ((rginfo != null) && (rginfo.m_SafetyInfo != null)
					&& (rginfo.m_SafetyInfo.nRemainDist > 0)) {
				final int speed_limit = rginfo.m_SafetyInfo.nSpeedLimit;
				final int img_idx = Functions.GetSafetyImageIdx(
						rginfo.m_SafetyInfo.nType, speed_limit);
				// Only image indexes 0 to 45 are drawn. Any other type hides the safety info.
				if( (img_idx >= 0) && (img_idx < 46) ) {
					final int curr_dist = rginfo.m_SafetyInfo.nRemainDist;
					// The bitmap is reset only when the image index changes, which avoids a reload
					// on every update.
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
	Button btn_cancel_route;

	@Override
	public void InitSideMenu() {
		if (Side_menu == null) {
			logv("===>>> InitSideMenu");

			// Inflated once and added to mUIView. Its first visibility follows the popup state,
			// and the buttons are refreshed before it is shown.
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

	@Override
	public void UpdateSideMenu() {
		// The side menu and the blackbox layout are never shown together.
		if (m_app.IsShowPopup()) {
			UpdateMapButton();
			ShowLayout_ani_right(Side_menu);
			HideBlackboxLayout();
		} else {
			HideLayout_ani_right(Side_menu);
			ShowBlackboxLayout();
		}
	}

	void UpdateMapButton() {
		if (Side_menu != null) {
			CheckCurRoadName();

			if (btn_home != null) {
				int home_idx = NativeCall.FindFavoriteInfo_Home();

				// Disabled when no home favorite is found, which is a negative index. The office
				// button below follows the same rule.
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
				// In pedestrian mode this button switches to car mode and is always enabled. In
				// car mode it needs an existing route.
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
					// In pedestrian mode cancel depends on a destination. In car mode it depends
					// on an existing route.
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

	@Override
	public void initDefaultGuideInfo(){
		if(mLayout_guide_default != null) {
			final double rate = m_app.GetScreenRate();
			final double d = m_app.GetDeviceDPI() / 1.5;

			mNextGuide = CreateGuideInfo(R.id.img_map_next_guide, R.id.txt_next_guide);
			// Sizes are in pixels, scaled by the screen rate.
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

	int SIGN_POST_NUM = 8;
	GuideInfo[] mSignPostGuide;
	LinearLayout	Guide_SignPostInfo;
	public void InitSignpost(){
		EzNaviApplication.LOGD("=============== InitSignpost");
		// Signposts are built only when the signpost setting equals 1, and only when
		// mSignPostGuide already exists. In that case the array is rebuilt.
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
				// Integer percentage of the screen height. Example: 1280 px at 20 gives 256.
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
				// The array size follows the id table, so adding a line id is enough to grow it.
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


	@Override
	public void UpdateGuide() {
		// The guide panels show only when no popup is open and the map is centered on the car.
		// Otherwise they are hidden.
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

			if (UpdateSaftyInfo())
				ShowLayout(Guide_SafteyInfo);
			else
				GoneLayout(Guide_SafteyInfo);

			// The signpost and the temporary blackbox view take turns being visible.
			if (UpdateSignpost()) {
				HideBlackbox_temp();
				ShowLayout(Guide_SignPostInfo);
			} else {
				ShowBlacbox_temp();
				GoneLayout(Guide_SignPostInfo);
			}
			
			if (UpdateJunction())
				ShowLayout(img_junction);
			else
				HideLayout(img_junction);
			
				// Runs after UpdateJunction because it only shows when the junction image is not
				// visible. It also reads currrent_detail_info, which UpdateNextGuide set earlier
				// in this pass.
				if (UpdateBigPopup())
					ShowLayout(Guide_BigInfo);
				else
					HideLayout(Guide_BigInfo);

			// The popup container is shown when either the junction image or the big popup is
			// visible. The round compass is allowed only when neither is.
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

					// A turn within 200 takes priority over a safety point within 300. The safety
					// branch is reached only when the turn is farther than 200.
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
								// The safety image id is stored as 100 + index so it cannot match
								// a guidance image index held in the same m_prevImgId field.
								// Example: safety index 5 is stored as 105.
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
						// Clamps the distance in the shared route record itself to at least 1.
						// Later distance checks and the distance text never see 0 or a negative
						// value.
						if (tbt_detail_info.nRemainDist <= 0) {
							tbt_detail_info.nRemainDist = 1;
						}

						boolean nextguidepopup = NaviPreference
								.GetPopupNextGuidance();
						// The maneuver is captured once, when the popup preference is on and it
						// comes within 200. It stays held while the maneuver position is
						// unchanged, and is dropped when the position changes, so the next call
						// can capture the new one.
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
						// Only codes 1 to 49 produce a next-guide image and text. Any other code
						// returns false and hides the next-guide views.
						if (curr_code > 0 && curr_code < 50) {
							int img_idx;
							if (m_app.mNextImgList == null)
								m_app.InitImageList();

							if (m_app.mNextImgList != null) {
								if ((img_idx = Functions.GetGuideImageIdx(curr_code, curr_exit)) >= 0) {
									if (mNextGuide.m_prevImgId != img_idx) {
										final Bitmap bmp = m_app.mNextImgList.getBitmap(img_idx);
										// The id is not stored when the bitmap is missing, so the
										// next call tries to load it again.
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
}
