package com.zalviza.eznavimobile.map;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.RouteProgress2;
import com.zalviza.eznavimobile.blackbox.Core_Camera;
import com.zalviza.eznavimobile.data.JFavoriteInfo;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.view.FindDestination;
import com.zalviza.eznavimobile.view.MainMenu;
import com.zalviza.eznavimobile.view.SearchCategory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class Map extends MapBase implements SensorEventListener {

	boolean useEzMainTimer = false;
	Timer mMainTimer;
	TimerTask mMainTimerTask;
	boolean isEngineCreated = false;
	Timer mCpuTestTimer;
	TimerTask mCputTestTimerTask;

	Handler m_MainHandler;

	View bg_traffic;
	ImageView iv_traffic;

	boolean mlongzoomin = false;
	boolean mlongzoomout = false;

	boolean m_isPause = false;
	boolean m_isSkipLastRoute = false;
	Button btn_cancel_route;

	View mLayout_BlackBox;
	LinearLayout mBlackBoxTopBtnArea;
	LinearLayout mBlackBoxTopBtnOnCamera;
	LinearLayout mBlackBoxMainWidth;
	int mBackupBlackBoxPreviewWidth;
	int mBackupBlackBoxPreviewHeight;
	int mBackupBlackBoxPreviewWeight;
	int mBackupBlackBoxRightMargin;
	LinearLayout mBlackBoxBottomBtnArea;
	LinearLayout mBlackBoxBottomGap;
	LinearLayout mBlackBoxRCompassV;
	LinearLayout mBlackBoxMainHeight;
	LinearLayout mBlackBoxViewArea;
	boolean mUseBlackbox;
	boolean mIsFullScreenCamera;
	Core_Camera mCoreCamera;

	int m_CurOrientation;


	Thread mStopThread_RouteAvoidProgressDlg;

	MapSceneGuide_Guide mMapGuide_guide;
	MapSceneGuide_Simul mMapGuide_simul;
	MapScene_Routeinfo mMapAction_RoutInfo;
	
	boolean m_isTrafficreroute = false;
	boolean m_isTrafficUpdated = false;
	boolean m_isTrafficEventUpdated = false;
	int m_TrafficDownloadStatus;
	
	//for traffic data buffering
	String TrafficEventBuffer;
	String TrafficCongestionBuffer;
	int downloaddata_flag;
	
	public void OnClickMenu(View v){
		Intent intent = new Intent(getApplicationContext(), MainMenu.class);
		intent.putExtra("orientation", m_CurOrientation);
		startActivity(intent);
	}

	public void OnClickSearch(View v){
		startActivity(new Intent(getApplicationContext(), FindDestination.class));

	}
	
	public void OnClickSearchPOI(View v){
		int searchMethod = 3;
		if (NativeCall.IsRouteExist())
			searchMethod = 10;		

		Intent intent = new Intent(this, SearchCategory.class);
		intent.putExtra("searchMethod", searchMethod);
		startActivity(intent);
	}

	public void OnClickZoomIn(View v){
		logv("====> zoomin");
		// When mlongzoomin is set, this click clears it, sends 2 instead of 0 as the second
		// argument, and drops any pending handler message 5.
		if (mlongzoomin){
			mlongzoomin = false;
			NativeCall.pushEvent(10, 2, 0, null);
			m_MainHandler.removeMessages(5);
		} else {
			NativeCall.pushEvent(10, 0, 0, null);
		}
	}

	public void OnClickZoomOut(View v){
		logv("====> zoomout");
		// Same as OnClickZoomIn, with event 11 and handler message 6.
		if (mlongzoomout){
			mlongzoomout = false;
			m_MainHandler.removeMessages(6);
			NativeCall.pushEvent(11, 2, 0, null);
		} else {
			NativeCall.pushEvent(11, 0, 0, null);
		}
	}

	public void OnClickNorthUp(View v){
		boolean isSave;
		// The north-up change is saved only when the current scene is not route info. Toggling
		// north-up also always switches the view to 2D.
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

	public void OnClick2D(View v){
		int is3D = NativeCall.CheckStatus(8,null);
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
	
	public void OnClickBack(View v){
		if (mMapAction != null) {
			// Route info gets its own back handling first. Then the view returns to the current
			// position if the parent is this activity or there is no parent; any other parent
			// takes the normal back path.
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
	
	public void OnClickMap(View v){
		if (mMapAction != null){
			// This cast assumes mMapAction is a MapScene.
			if (((MapScene)mMapAction).mMap != null) {
				AdjustZoomLayoutPosition(false);	
				mMapAction.onBackPressed();
			} else {
				Functions.GoMap(this);
			}
		}
	}

	void GoFavorite(int t){
		JFavoriteInfo fi = (JFavoriteInfo) NativeCall.GetFavoriteInfo(t);
		Functions.GoMapRoute(this, new JMapPointInfo(0, 0, fi.m_POIPoint.X, fi.m_POIPoint.Y, fi.m_szTitle), true);
	}
	
	void OnTestFunc() {
	}
	
	//avoidance1: shot1 
	void onClickAvoid1(){
		final ProgressDialog pdlg = ProgressDialog.show(getApplicationContext(),"","Please wait...", true);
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
							// Message 10 is handled 500 ms later on the handler's thread.
							m_MainHandler.sendEmptyMessageDelayed(10, 500);
							//stop route plan
							EzNaviApplication.SetisRoutePlan(false);
						} catch (Exception e) {
							return;
						} finally{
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
		queueEvent(new Runnable() {
			public void run() {
				final ProgressDialog pdlg = ProgressDialog.show(getApplicationContext(),"","Please wait...", true);
				// Here the flag is set before planning starts and cleared only in
				// UpdateRoutePlane, so it stays set for the whole RouteProgress2 run.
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
			// Pending message 11 is dropped before the avoidance is queued, so it cannot fire
			// while planning.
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
						//stop route plan
						EzNaviApplication.SetisRoutePlan(false);
					} catch (Exception e) {
						return;
					} finally{
						lock.unlock();
					}
				}
			});
	}
		
	//avoidance4: shot4
	void onClickAvoid4(){
		final ProgressDialog avoidProgressDlg = ProgressDialog.show(getApplicationContext(),"","Please wait...", true);

		((RouteAvoidanceProgressDialog) mStopThread_RouteAvoidProgressDlg).SetProgressDialog(avoidProgressDlg);
		mStopThread_RouteAvoidProgressDlg.start();
	}

	public void OnClickGoCurrent() { DoGoCurrent(); }

	public void OnClickHome() {
		// m_isPause is true only while DoGoCurrent runs.
		m_isPause = true;
		DoGoCurrent();
		m_isPause = false;
		int t = NativeCall.FindFavoriteInfo_Home();
		GoFavorite(t);
	}

	public void OnClickOffice() {
		int t = NativeCall.FindFavoriteInfo_Office();
		GoFavorite(t);
		m_isPause = true;
		DoGoCurrent();
		m_isPause = false;
	}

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

	public void OnClickRouteCancel() {
		if (EzNaviApplication
				.getUsedPedestrianMode()) {
			NativeCall.CancelRoute(true, true, true);
			DoGoCurrent();
		} else {
			EzNaviApplication.ShowMessage(this, R.string.MSG_TITME_WARNING,
					R.string.MSG_Q_ROUTE_AVOIDANCE,
					2,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {

								// mStopThread_RouteAvoidProgressDlg is set in OnClick, so it is
								// non-null whenever this dialog was opened from there.
								if (mStopThread_RouteAvoidProgressDlg != null)
									onClickAvoid3();
							}
						}
					});
		}
	}

	public void OnClickRemainTime() {
		m_app.ToggleDisplayGuideInfoTime();

		if (mMapGuide_simul != null)
			mMapGuide_simul.UpdateRemainGuideInfo();			
		if (mMapGuide_guide != null)
			mMapGuide_guide.UpdateRemainGuideInfo();
	}

	public void OnTraffic() {
		
		// Re-routing is offered only outside route info. While a plan is already running, it only
		// shows a toast.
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
				NativeCall.pushEvent(27, 3, 0, m_app);
				//stop route plan
				EzNaviApplication.SetisRoutePlan(false);	
			}
		}
	}
	
	public void OnClick(View v) {
		// The current map scene gets the click first; the ids below are handled only when it
		// returns false or there is no scene.
		if (mMapAction == null || !mMapAction.onClick(v)) {
			// A Thread can be started only once. A fresh RouteAvoidanceProgressDialog is made on
			// every click that mMapAction does not handle, so onClickAvoid4 always gets an
			// unstarted thread.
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


	@Override
	public void DoGoCurrent() {
		super.DoGoCurrent();
		
		// Going to the current position ends EzMainTimer mode. The blackbox layout is shown again
		// only when it is enabled and the map is on top.
		StopEzMainTimer();
		
		if (Side_menu != null){
			HideLayout_ani_right(Side_menu);
			
			if(mUseBlackbox && m_app.IsMapTop()) {
				ShowBlackboxLayout();
			}
		}
		
		UpdateCarCenterBtn();
		
		AdjustZoomLayoutPosition(false);
	}

	public void ChangeCameraViewSize() {
		// Toggles the camera between inset and full screen. It only acts when the blackbox layout
		// exists and getTouchCameraView returns true.
		if (mLayout_BlackBox != null && mCoreCamera.getTouchCameraView()) {
			LinearLayout.LayoutParams viewArea = (LinearLayout.LayoutParams) mBlackBoxViewArea
					.getLayoutParams();
			LinearLayout.LayoutParams mainLayoutWidth = (LinearLayout.LayoutParams) mBlackBoxMainWidth
					.getLayoutParams();
			LinearLayout.LayoutParams mainLayoutHeight = (LinearLayout.LayoutParams) mBlackBoxMainHeight
					.getLayoutParams();

			if (mIsFullScreenCamera) {
				if (!isLand()) {
					// The inset weights are fixed by orientation: 40/40 in portrait, 25 wide and
					// 65 high in landscape.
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
				// The inset sizes are saved before switching to full screen, so the next toggle
				// can restore them. The weight is cast to int, which drops any fractional part.
				mBackupBlackBoxPreviewWidth = viewArea.width;
				mBackupBlackBoxPreviewHeight = viewArea.height;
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
			// The parameter objects were changed in place. Setting them back applies the new
			// layout.
			mBlackBoxMainHeight.setLayoutParams(mainLayoutHeight);
			mBlackBoxMainWidth.setLayoutParams(mainLayoutWidth);
			mBlackBoxViewArea.setLayoutParams(viewArea);
		}
	}

	void StartTimer() {
		if (mMainTimer == null)
			mMainTimer = new Timer();

		// A TimerTask can be scheduled only once, so an existing task is not scheduled again.
		if (mMainTimerTask == null) {
			mMainTimerTask = new TimerTask() {
				public void run() {
					if(EzNaviApplication.getUseGps())
						m_app.GpsConnect(); 
				if (!m_app.IsBackground() && !EzNaviApplication.isTimerPause() && mRander != null 
						&& mRander.m_isCreated == 2){
					// Runs once per instance. The first qualifying tick does the engine setup and
					// starts the traffic timer. Nothing here resets isEngineCreated, so later
					// ticks take the else branch.
					if (!isEngineCreated){
						isEngineCreated = true;
						m_MainHandler.sendEmptyMessage(7);
						m_MainHandler.sendEmptyMessage(9);	
						m_app.checkNorthup(btn_northHeadUp, true);
						startTrafficTimer();
						
					}
					else if (!m_app.IsBackground() && mMapAction != mMapAction_RoutInfo && !EzNaviApplication.isRoutePlan()){
							NativeCall.pushEvent(15, 1, 0, null);
							
							// Buffered traffic data is pushed on the next tick, and the flag is
							// cleared afterwards so each update is pushed only once. In download
							// mode 2 the buffer string goes with the third argument 1; otherwise
							// the third argument is 0 and no buffer is passed.
							if (m_isTrafficUpdated){
								EzNaviApplication.GuideInfo rginfo = m_app.getTotalGuideInfo();
								if(EzNaviApplication.isUseTrafficDownload() == 2){
									EzNaviApplication.LOGI("traffic congetsion buffer"
											+ (rginfo != null ? ", " + rginfo.getmethod() : ""));
									NativeCall.pushEvent(27, 1, 
											1, TrafficCongestionBuffer);
									downloaddata_flag=0;
								}
								else {
									EzNaviApplication.LOGI("traffic congetsion file");
									NativeCall.pushEvent(27, 1, 
											0, null);
								}
								if(rginfo!=null){
									EzNaviApplication.LOGI("traffic ftp rginfo = " + rginfo.getmethod());
								}
								// m_isTrafficreroute is set here and cleared by OnTraffic.
								if(rginfo!=null && rginfo.getmethod()==3){
									m_isTrafficreroute = true;
								}
								m_isTrafficUpdated = false;
							}
							if (m_isTrafficEventUpdated){
								if(EzNaviApplication.isUseTrafficDownload() == 2){
									EzNaviApplication.LOGI("traffic event (pushEvent): " + TrafficEventBuffer);
									NativeCall.pushEvent(27, 2, 1, TrafficEventBuffer);
								}else {
									EzNaviApplication.LOGI("traffic event (pushEvent): trafficevent.txt");
									NativeCall.pushEvent(27, 2, 0, "trafficevent.txt");
								}
								// The event buffer is emptied after it is pushed, so the next
								// update starts from an empty string.
								TrafficEventBuffer = "";
								m_isTrafficEventUpdated = false;
							}
							m_TrafficDownloadStatus = 0;

						}// traffic
					}
				}
			};
			// The task runs on the Timer thread every 100 ms, starting 100 ms from now. It does
			// nothing while the app is in the background, the timer is paused, or mRander is null
			// or its m_isCreated is not 2.
			mMainTimer.schedule(mMainTimerTask, 100, 100);
			EzNaviApplication.setTimerPause(false);

		} else
			mMainTimerTask.scheduledExecutionTime();
	}
	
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
			// The command runs every 2000 ms, starting at once.
			mCpuTestTimer.schedule(mCputTestTimerTask, 0, 2000);
		}
	}
	
	void StopCpuTest() {
		if(mCpuTestTimer != null){
			mCputTestTimerTask.cancel();
			mCpuTestTimer.cancel();
		}
	}


	void StopTimer() {
		if (mMainTimer != null){
			// Timer.cancel drops all tasks scheduled on it. The field is nulled so StartTimer
			// creates a new Timer.
			mMainTimer.cancel();
			mMainTimer = null;
		}
		EzNaviApplication.setTimerPause(true);
	}

	void checklastroute() {
		// This only runs when last-route checking is not skipped and EzNaviApplication.ischecked
		// is 0. A result of 1 from CheckStatus(11) asks whether to resume the last route.
		if (!m_isSkipLastRoute && EzNaviApplication.ischecked==0) {
			int checklastroutechk = NativeCall.CheckStatus(11, null);
			if (checklastroutechk == 1) {
				EzNaviApplication.ShowMessage(this, R.string.MSG_TITME_WARNING,
						R.string.MSG_Q_EXISTING_LAST_ROUTE, 2,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// send message to umgr ( re-route last route)
									EzNaviApplication.SetisRoutePlan(true);
									NativeCall.pushEvent(23, 0, 0, m_app);
									EzNaviApplication.SetisRoutePlan(false);
									
									if(EzNaviApplication.getUseGps() && EzNaviApplication.ischecked==0) 
										m_app.checkGPSConnect(Map.this);
									
								} else {
									// send message to umgr (cancel last route)
									NativeCall.pushEvent(23, 1, 0, null);
									
									// When the last route is declined, or when there is none, the
									// start page setting picks between the main menu and the GPS
									// check.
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

	void CheckGPSConnect() {
		if (EzNaviApplication.getUseGps() && EzNaviApplication.ischecked==0)
			m_app.checkGPSConnect(Map.this);
	}
	
	@Override
	void PauseTimer() {
		EzNaviApplication.LOGE("PauseTimer");
		// Pausing drops pending message 1. The timer task keeps running but skips its work while
		// isTimerPause is true.
		m_MainHandler.removeMessages(1);
		EzNaviApplication.setTimerPause(true);
	}

	@Override
	void ResumeTimer() {
		EzNaviApplication.LOGE("ResumeTimer");
		StartCheckStatus();
		EzNaviApplication.setTimerPause(false);
	}
	
	void StartEzMainTimer(){
		useEzMainTimer = true;
	}
	
	void StopEzMainTimer() {
		useEzMainTimer = false;
	}

	void StartCheckStatus() {
		// The pending message is removed first, so at most one message 1 from here waits at a
		// time. It fires after 1000 ms.
		m_MainHandler.removeMessages(1);
		m_MainHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	void ChangeView(View goneview, View visibleView){
		// Visibility is changed only when needed, so the shown view is not reset when it is
		// already visible.
		if(visibleView.getVisibility() != View.VISIBLE)
			visibleView.setVisibility(View.VISIBLE);
		goneview.setVisibility(View.GONE);
	}


}
