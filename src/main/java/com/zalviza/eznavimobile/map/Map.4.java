package com.zalviza.eznavimobile.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.blackbox.Core_Camera;

/**
 * Map screen with a blackbox overlay: a camera preview, normal and event recording that share one
 * MediaRecorder, and orientation handling.
 */
public class Map extends MapBase implements SensorEventListener {

	// ===========================================================
	// Fields
	// ===========================================================
	View mLayout_BlackBox;

	Sensor	mAccSensor;
	Sensor	mOriSensor;
	SensorManager	mSensorManager;

	int	mOrientation;

	ImageView	mCompassView;
	Bitmap		mCompassImg;

	FrameLayout			mBlackBoxPreview;
	Core_Camera			mCoreCamera;
	MediaRecorder		mRecorder;
	LinearLayout		mBlackBoxTopBtnArea;
	LinearLayout		mBlackBoxRCompassV, mBlackBoxHBCompassV, mBlackBoxHBCompassLV, mBlackBoxCompassAngleT;

	ImageButton			btn_open_on, btn_close_on, btn_open_off, btn_close_off;
	ImageButton			btn_rec_start, btn_rec_stop, btn_rec_event;

	ImageButton			btn_close_on_on_camera, btn_close_off_on_camera;
	LinearLayout		mBlackBoxTopBtnOnCamera, mBlackBoxTopBtnWidthOnCamera, mBlackBoxTopBtnHeightOnCamera;
	ImageButton			btn_rec_start_on_camera, btn_rec_stop_on_camera, btn_rec_event_on_camera;

	ImageView			mMapRCompassView;
	ImageView			mMapHBCompassView;
	View				mMapHBCompassLine;
	TextView			mMapCompassAngleText;

	boolean		mUseBlackbox;
	/**
	 * The shown handlers keep mIsRecording and mIsRecording_Event from both being true, because
	 * each one stops the other mode before it starts its own.
	 */
	boolean		mIsRecording;
	boolean		mIsRecording_Event;
	/**
	 * When this is true as a normal recording stops, the normal clip is copied to the event file
	 * and the flag is cleared.
	 */
	boolean		mIsOccuredEvent;
	/**
	 * This is set only at the very end of InitBlackBox. If an exception is thrown partway through,
	 * the flag stays false and a later call binds every listener again.
	 */
	boolean		mIsBlackboxInit;
	OrientationEventListener	mOrientationListener;
	BlackBoxDefine				blackboxDefine;

	View.OnLongClickListener	mButtonLongClick;

	// ===========================================================
	// Methods
	// ===========================================================

	void ChangeView(int goneId, int visibleId) {
		// The local names are reversed: mGoneView holds visibleId and is shown, and mVisibleView
		// holds goneId and is hidden. If both ids are the same, the view ends up GONE because
		// hiding runs last.
		View mGoneView = (View) findViewById(visibleId);
		View mVisibleView = (View) findViewById(goneId);
		if (mGoneView.getVisibility() != View.VISIBLE) {
			mGoneView.setVisibility(View.VISIBLE);
		}
		mVisibleView.setVisibility(View.GONE);
	}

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
	 * This only logs; unlike InitScreenSize it stores nothing in m_app.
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

	void InitLayout_Default() {
		ZoomLayout = (View) findViewById(R.id.layout_zoom);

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
		// The bitmap is decoded even when the compass view is missing. When the view exists, it
		// starts hidden.
		mCompassImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.map_compass);
		if (mCompassView != null) {
			mCompassView.setImageBitmap(mCompassImg);
			GoneLayout(mCompassView);
		}
	}

	void InitLayout_Default2() {
		GoCurrentLayout = (View) findViewById(R.id.layout_go_current);
		// The go-to-current-position layout is shown only while the car is not centred and m_app
		// reports background; otherwise it is hidden.
		if (!m_app.IsCarCenter() && m_app.IsBackground())
			ShowLayout(GoCurrentLayout);
		else
			GoneLayout(GoCurrentLayout);
		btn_gocurrent = (Button) findViewById(R.id.btn_gocurrent);
	}

	void InitBlackBox() {
		// Precondition: mLayout_BlackBox, mBlackBoxTopBtnArea, mBlackBoxPreview, mCoreCamera, the
		// four compass containers and the three on-camera layouts must already be assigned,
		// because none are looked up here.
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
			// Event recording stays disabled until a normal recording has started.
			btn_rec_event.setEnabled(false);

			//on camera
			btn_close_on_on_camera = (ImageButton)mLayout_BlackBox.findViewById(R.id.blackbox_full_btn_close_on);
			btn_close_off_on_camera = (ImageButton)mLayout_BlackBox.findViewById(R.id.blackbox_full_btn_close_off);
			// Initial state is preview expanded and not recording, so only the start buttons are
			// shown.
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
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_ON);
					btn_rec_start.setVisibility(View.GONE);
					btn_rec_stop.setVisibility(View.VISIBLE);
					btn_rec_start_on_camera.setVisibility(View.GONE);
					btn_rec_stop_on_camera.setVisibility(View.VISIBLE);

					// 한번이라도 이벤트 버튼이 눌려있다면 이벤트 영상 녹화를 중지
					if (mIsRecording_Event) {
						mIsRecording_Event = false;

						try {
							// MediaRecorder.stop throws a RuntimeException when no valid data was
							// recorded, for example when stop follows start almost at once; the
							// partial file is then deleted. The writeVideoInformation flag matches
							// PrepareMediaRecorder: true for a normal clip, false for an event
							// clip.
							mRecorder.stop();
							writeVideoInformation(false);
						} catch (RuntimeException stopException) {
							// handle cleanup here
							deleteFile(blackboxDefine.GetCurrentEventFileName());
							stopException.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// The recorder is released on every path, so the next PrepareMediaRecorder
						// always starts from a new recorder.
						releaseMediaRecorder();
					}

					// If a normal recording is already running, a repeated press does not restart
					// it.
					if (!mIsRecording) {
						if (!PrepareMediaRecorder(true)) {
							Log.e("bbdev", "Not prepare media recorder");
						} else {
							try {
								mRecorder.start();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
							// The recording flag and the event buttons are set after the start
							// attempt regardless of its outcome.
							mIsRecording = true;
							btn_rec_event.setEnabled(true);
							btn_rec_event_on_camera.setEnabled(true);
						}
					}
				}
			});

			btn_rec_stop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_OFF);
					btn_rec_start.setVisibility(View.VISIBLE);
					btn_rec_stop.setVisibility(View.GONE);
					btn_rec_start_on_camera.setVisibility(View.VISIBLE);
					btn_rec_stop_on_camera.setVisibility(View.GONE);

					// An event recording takes precedence: stopping ends only the event clip.
					// Normal recording was already stopped when the event began, so nothing
					// resumes.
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

							// If an event was flagged during this normal recording, the finished
							// normal file is also kept as an event file.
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

			btn_rec_event.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only one event recording can run at a time; a second press just shows a
					// message.
					if (mIsRecording_Event) {
						Toast.makeText(
								getApplicationContext(),
								m_app.EzGetStringRes(R.string.MSG_RECORDING_EVENT_VIDEO),
								Toast.LENGTH_SHORT).show();

						return;
					}

					// The normal recording is stopped and saved before the event starts, and
					// mIsRecording stays false afterwards. This leaves the event buttons enabled
					// while only the event clip is recording.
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

			// The on-camera buttons repeat the handlers above and must be kept in step with them.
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

			btn_close_off_on_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The touch flag is set only for the duration of the resize call.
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


			btn_open_off.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBlackBoxTopBtnArea.setVisibility(View.VISIBLE);
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_OFF);

					// The camera and blackbox layout are prepared only while the camera view is
					// not visible, so reopening the preview does not set them up again.
					if (mCoreCamera.getVisibility() != View.VISIBLE) {
						prepareCamera();
						CreateBlackboxLayout();
					}

					ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
					// FILL_PARENT has the same value as MATCH_PARENT.
					params.width = ViewGroup.LayoutParams.FILL_PARENT;
					params.height = ViewGroup.LayoutParams.FILL_PARENT;

					mBlackBoxPreview.setLayoutParams(params);
				}
			});

			btn_close_off.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBlackBoxTopBtnArea.setVisibility(View.INVISIBLE);
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_OFF);

					ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
					// Collapsing shrinks the preview to 1 by 1 pixel instead of hiding it, so the
					// view stays in the layout while recording continues.
					params.width = 1;
					params.height = 1;

					mBlackBoxPreview.setLayoutParams(params);
				}
			});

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

			btn_close_on.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBlackBoxTopBtnArea.setVisibility(View.INVISIBLE);
					// The prefix follows the preview (CLOSE_ when expanded, OPEN_ when collapsed)
					// and the suffix follows recording, so collapsing keeps the _ON or _OFF part.
					UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_ON);

					ViewGroup.LayoutParams params = mBlackBoxPreview.getLayoutParams();
					params.width = 1;
					params.height = 1;

					mBlackBoxPreview.setLayoutParams(params);
				}
			});

			SharedPreferences pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
			// The preference defaults to false when it has never been written.
			mUseBlackbox = pref.getBoolean("UseBlackBox", false);

			if (mUseBlackbox) {
				// With the blackbox enabled, the preview cannot be collapsed while it is not
				// recording.
				btn_close_off.setVisibility(View.INVISIBLE);
			}

			mOrientationListener = new OrientationEventListener(this,
					SensorManager.SENSOR_DELAY_NORMAL) {
				@Override
				public void onOrientationChanged(int orientation) {
					// This is the absolute difference with no wrap-around. For example, 350 to 10
					// counts as 340, and 80 to 95 counts as 15.
					int revision = mOrientation - orientation;

					if (revision < 0)
						revision = orientation - mOrientation;

					// a large turn ending near 90 or 270 degrees is treated as a switch to landscape
					if (revision >= 70) {
						// The windows are 76 to 105 and 256 to 285. A reading of -1 (flat device)
						// fails both windows but is still stored, so the next reading of 90 gives
						// a difference of 91 and triggers.
						if ((orientation > 75 && orientation <= 105)
								|| (orientation > 255 && orientation <= 285)) {
							Configuration config = new Configuration();
							config.orientation = Configuration.ORIENTATION_LANDSCAPE;
							// Only landscape is ever sent from here. All other fields of the
							// Configuration keep their defaults.
							onConfigurationChanged(config);
						}
					}

					// The last reading is stored on every callback, including -1.
					mOrientation = orientation;
				}
			};

			mOrientationListener.enable();

			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			// getDefaultSensor returns null when the device lacks that sensor.
			mAccSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mOriSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ORIENTATION);

			mMapRCompassView = (ImageView) findViewById(R.id.map_r_compass_view);
			mMapHBCompassView = (ImageView) findViewById(R.id.map_hb_compass_view);

			mMapHBCompassLine = findViewById(R.id.map_hb_compass_line);

			mMapCompassAngleText = (TextView) findViewById(R.id.map_compass_text);

			mBlackBoxRCompassV.setVisibility(View.GONE);
			mBlackBoxHBCompassV.setVisibility(View.GONE);
			mBlackBoxHBCompassLV.setVisibility(View.GONE);
			mBlackBoxCompassAngleT.setVisibility(View.GONE);

			// 가로, 세로 weight변경
			LinearLayout.LayoutParams HParams = (LinearLayout.LayoutParams) mBlackBoxTopBtnHeightOnCamera.getLayoutParams();
			LinearLayout.LayoutParams WParams = (LinearLayout.LayoutParams) mBlackBoxTopBtnWidthOnCamera.getLayoutParams();
			// The weights are chosen once, at init. A later rotation does not recompute them here.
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
	 * These are the states passed to UpdateBlackbox_Btn. NONE is not used in this file.
	 */
	enum BLACKBOX_BTN_STATE {
		NONE,
		OPEN_ON,
		OPEN_OFF,
		CLOSE_ON,
		CLOSE_OFF
	};

	/**
	 * Changes in accuracy are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
