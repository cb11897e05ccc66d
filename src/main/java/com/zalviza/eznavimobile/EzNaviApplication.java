/*
 * Keeps the navigation app's process-wide state in one Application subclass. That state covers
 * screen and font scaling, map and guidance modes, language packs and locales, route totals, GPS
 * hookup, and trial and purchase data. Most fields are static, so static helpers and other classes
 * read them without an instance, while SetApplication and GetApplication hand out the instance
 * itself. Settings go to the native engine through NativeCall.SetStatus, pushEvent and the
 * Set*Path calls, and Check* calls read engine state back to sync buttons and cached flags.
 * setDefaultDefine must run before the readers of mdefine, most of which dereference it without a
 * null check. MainFileVersion, set by SetExpansionFilesInfo, decides which expansion file name
 * InitDataPath and setDefaultDefine build.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalviza.billing.Purchase;
import com.zalviza.eznavimobile.blackbox.BlackBoxCamera;
import com.zalviza.eznavimobile.data.JCurMapInfo;
import com.zalviza.eznavimobile.data.JFavoriteInfo;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JRGServiceInfo;
import com.zalviza.eznavimobile.data.JSpeedInfo;
import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.map.Map3DRanderer;
import com.zalviza.eznavimobile.map.Map3DView;
import com.zalviza.eznavimobile.map.MapBase;
import com.zalviza.eznavimobile.module.GPSManager;
import com.zalviza.eznavimobile.module.SoundPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Global information of application
 * save information
 * @see Map3DView
 *
 */
public class EzNaviApplication extends Application {
	public static final int REQUEST_CODE = 1234;
	public static final int RESULT_STATE = 1000;
	public static final int RESULT_CITY = 1001;

	public static final int TRIP_NORMAL = 0;
	public static final int TRIP_LAP = 1;
	public static final int TRIP_ROUTE =2;
	public static final int TRIP_TODAY =3;

    public static final int HN_Point= 0; //: search form Point to Point
    public static final int HN_Section = 1; //: search form section to section
//	dufine value ==============
	public static final int INIT_SEARCH_TYPE_NAME		= 1;
	public static final int INIT_SEARCH_TYPE_CATE		= 2;
	public static final int INIT_SEARCH_TYPE_NEAR		= 3;
	public static final int INIT_SEARCH_TYPE_TELE		= 4;
	public static final int INIT_SEARCH_TYPE_ADDR 		= 5;
	public static final int INIT_SEARCH_TYPE_NEARADDR	= 6;
	public static final int INIT_SEARCH_TYPE_STATE		= 7;
	public static final int INIT_SEARCH_TYPE_CITY		= 8;
	public static final int INIT_SEARCH_TYPE_STREET		= 9;
	public static final int INIT_SEARCH_TYPE_POI_ROUTEON= 10;
	
	public static final int INIT_SORT_TYPE_NAME 		= 0;
	public static final int INIT_SORT_TYPE_DIST 		= 1;
	
	public static final int CITY_CATECODE 	= 99980001;
	public static final int STREET_CATECODE = 99990001;
	public static final int ALL_CATECODE 	= 99999999;

	static final char SCREEN_ROTATION_AUTO = 0;
	static final char SCREEN_ROTATION_LANDSCAPE = 1;
	static final char SCREEN_ROTATION_PORTRAIT = 2;
	
	
	/**
	 * MB_OK, MB_YESNO and MB_YESNOCANCEL choose the button layout in ShowMessage and ShowMessage1;
	 * any other value falls to each method's default layout.
	 */
	public static final int MB_OK		 = 1;
	public static final int MB_YESNO	 = 2;
	public static final int MB_YESNOCANCEL = 4;
	
	/**
	 * Values compared against the which argument in dialog listeners. MB_IDOK (-1) and MB_IDNO
	 * (-2) equal AlertDialog's BUTTON_POSITIVE and BUTTON_NEGATIVE, so ShowMessage1's yes and no
	 * buttons report them, and MB_IDYES is the same value as MB_IDOK.
	 */
	public static final int MB_IDCANCEL					= 0;
	public static final int MB_IDOK				        = -1;
	public static final int MB_IDYES					= MB_IDOK;
	public static final int MB_IDNO						= -2;	

	/**
	 * Always returns false; the flag bits 0x01 and 0x02 declared with these methods are distinct
	 * bits of one int.
	 */
	public  static boolean isNoCheckFileSize(){ return false;}
	public static final int NOCHECKFILESIZE	= 0x01;
	
	public static boolean SKIPLICENSING()
	{			
		return false;
	}
	public static final int SKIPLICENSING	= 0x02;

	public static final int TRIAL_DAY_NUM = 14;
	
	/**
	 * Starts at -1 and keeps whatever SetShortcutID last stored; nothing here checks the id.
	 */
	private static int g_shortcut_id = -1;
	public static void SetShortcutID(int _shortcut_id)
	{
		g_shortcut_id = _shortcut_id;
	}
	
	public static int GetShortcutID()
	{
		return g_shortcut_id;
	}
	
	/**
	 * A compile-time 0 that the logging helpers do not read; they decide through IsDebug and its
	 * file check instead.
	 */
	public final static int isDebugMode = 0;
	
	/**
	 * Assigned only in setDefaultDefine; most static readers below dereference it directly, and
	 * only GetUseMultiStreet, GetProductNameID and GetBlackboxTheshold fall back while it is null.
	 */
	private static default_define mdefine;		//local default definition
	
	public static enum START_PAGE
	{
		START_MENU,
		START_MAP
	}
	
	public static enum SEARCH_TYPE_INFO {
		SEARCH_TYPE_CATE,
		SEARCH_TYPE_NEAR,
		SEARCH_TYPE_ROUTEON,
	}

	public static enum MAP_GUIDE_INFO_DIST
	{
		REMAIN_DIST,
		ARRIVE_DIST,
		TOTAL_DIST,
	};
	
	public static enum MAP_GUIDE_INFO_TIME
	{
		REMAIN_TIME,
		TOTAL_TIME,
	};
	
	public static enum MAP_SIMUL_MODE
	{
		SIMUL_PROGRESS,		//시뮬레이션중
		SIMUL_GUIDE,		//시뮬레이션 안내
	};
		
	/**
	 * Shares most names with MAP_MODE but adds INCOMPLET, so the ordinals of the two enums differ
	 * from MODE_SIMULATION onward and one cannot be converted to the other by ordinal.
	 */
	public static enum MAP_GUIDE_MODE
	{
		MODE_NONE,				//없음
		MODE_GUIDE,				//안내
		MODE_SIMULATION,		//시뮬레이션 안내
		INCOMPLET,				//안내(경로 재 탐색)
		MODE_DLG_ROUTEINFO,		//경로/안내
		MODE_DLG_VIEWMAP,		//전체지도
		MODE_DLG_ITINEARY,		//경로안내모드
	}
	
	/**
	 * Ordinals run from 0 for MODE_NONE to 5 for MODE_DLG_ITINEARY; SetMapNextMode(int) indexes
	 * this enum by them.
	 */
	public static enum MAP_MODE
	{
		MODE_NONE,				//없음
		MODE_GUIDE,				//안내
		MODE_SIMULATION,		//시뮬레이션 안내
		MODE_DLG_ROUTEINFO,		//경로/안내
		MODE_DLG_VIEWMAP,		//전체지도
		MODE_DLG_ITINEARY,		//경로안내모드
	}
	
	/**
	 * Saved 2D/3D value, 0 or 1. setis3D and checkMap3D write it only when asked to save,
	 * setisMap3D writes it directly, and entering pedestrian mode forces it to 0; restore2d3d
	 * pushes it back to the engine.
	 */
	private static int gMapis3D = 1;
	private static String gszNationalName = "";
	private static String gszRelease = "";
	
	/**
	 * Last value given to setTimelock; TrialMillsecond reads mdefine.timelock instead of this
	 * copy.
	 */
	private static int gisTimelock = 0;
	private static boolean gUseGps = true;
	private static START_PAGE gStartpage = START_PAGE.START_MENU;
	private static String gLangName = "ENG";
	private static int gHnKeyboard = 2;
	private static int g_stringid_select_street = R.string.addrsearch_select_street;
	private static int gTrafficFlowLeft = 0;
	private static boolean gIsFerryData = false;
	private static boolean gUsedPedestrianMode = false;
	/**
	 * Stored as given by SetTrialDayNum; GetTrialRemainDay treats it as milliseconds.
	 */
	private static long m_trial_remain = 0;
	
	/**
	 * Parsed launch URI from setDispatchAction; while null every dispatch getter returns null or
	 * -1.
	 */
	private static DispatchAction m_dispatchAction = null;
	
	private static boolean gUseIntersection = false;
	
	/**
	 * Zoom limits are static although their setters and getters are instance methods, so every
	 * instance sees the same values; level limits start at 0 and 14, width limits at 0.
	 */
	private static int m_ZoomLevel_Max = 14;
	private static int m_ZoomLevel_Min = 0;

	private static int m_ZoomWidth_Max = 0;
	private static int m_ZoomWidth_Min = 0;
		
	static String m_Purchase; 
	static byte[] SALT;
	String BASE64_PUBLIC_KEY;
	/**
	 * Built from the stored billing note by InitAuthInfo; while null the auth getters return null,
	 * -99999 or a fixed message.
	 */
	private static authNoteInfo m_authInfo;
	
	/**
	 * Null until SetApplication is called; UseNewLane checks it before reading mdefine.
	 */
	static EzNaviApplication m_this = null;
	
	/**
	 * Parallel lists: entry i of the font-weight list belongs to entry i of the pack list, and
	 * setCurLangPack(int) reads both at one index, so adds must stay paired.
	 */
	private ArrayList<String> languagePackList;
	private ArrayList<Float> languageFontWeightList;
	Functions.RPResultInfo m_currentRPResult = null;
	/**
	 * Multiplies every size from GetFontSize; as a float field it is 0 until setCurLangPack runs,
	 * which makes all computed font sizes 0 before then.
	 */
	private float currentFontWeight;
	private String currentLanguage = "";
	/**
	 * Linear screen-size ratio from SetScreenSize; stays 1 until that runs.
	 */
	private double m_screen_rate = 1;
	private double m_dp_rate = 1.0;
	/**
	 * Raw value given to SetDeviceDpi, 0 until then; GetFontSize(float) multiplies by it and
	 * isTablet divides by it.
	 */
	private float m_device_Dpi = 0;
	private int m_screen_width = 0;
	private int m_screen_height = 0;
	private boolean m_isShowPopup = false;

	private boolean m_isCarCenter = true;
	private boolean m_isRotateSensor = false;
	/**
	 * Current guide mode, pending next mode and simulation sub-mode are plain fields with no
	 * cross-checks, so any combination can be stored.
	 */
	MAP_GUIDE_MODE m_MapGuideMode = MAP_GUIDE_MODE.MODE_GUIDE;
	MAP_MODE m_MapNextMode = MAP_MODE.MODE_NONE;
	MAP_SIMUL_MODE m_MapSimulMode = EzNaviApplication.MAP_SIMUL_MODE.SIMUL_PROGRESS;
	/**
	 * CreateMapRanderer checks this flag and the renderer reference together; either being unset
	 * leads to a new renderer.
	 */
	boolean m_isRandererCreated = false;
	Map3DRanderer mMapRanderer = null;
	Map3DView mMapView = null;
	
	private JRGServiceInfo m_RGInfo = null;
	private JCurMapInfo m_MapInfo = null;
	private JSpeedInfo m_CurSpeedInfo  = null;
	
	public static final int EZCFG_FAVORITE_INFO_MAX_ITEM			= 1000;	// 최대 즐겨찾기 개수
	public static final int EZCFG_FAVORITE_INFO_TYPE_COMMON			= 0;	// 즐겨찾기 타입 공용
	public static final int EZCFG_FAVORITE_INFO_TYPE_HOME			= 1;	// 즐겨찾기 타입 집
	public static final int EZCFG_FAVORITE_INFO_TYPE_OFFICE			= 2;	// 즐겨찾기 타입 회사
	
	private boolean m_isMapTop = true;
	private boolean m_isBackground = false;
	
	static final int EZ_SOUND_TYPE_PARALLEL = 0;
	final static int EZ_SOUND_TYPE_INTERCEPT = 1;
	final static int EZ_SOUND_TYPE_ATTACH = 2;

	public static byte[] EzSoundBuffer = null;

	
	public static final char OPT_NO = 0;
	public static final char OPT_YES = 1;

	/**
	 * Output format used by InitSoundPlayer: 44100 Hz, mono, 16-bit PCM.
	 */
	static final int RECORDER_SAMPLERATE = 44100;
	static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

	static SoundPlayer EzSoundPlayer;
	/**
	 * Filled by InitSoundPlayer from AudioTrack.getMinBufferSize; the streaming track itself gets
	 * four times this size.
	 */
	public static int minTrackBufferSize = 0;
	public static AudioTrack EzAudioTrack;

	/**
	 * When true, InitGPS opens gpslog.txt for replay; OpenGPSLogFile sets it back to false when
	 * the file cannot be opened.
	 */
	public static boolean useNMEALog = false;
	private static BufferedReader GPSLogBufferReader = null;
	
	/**
	 * SetMapDegree raises the redraw flag only when the angle changes; nothing in this class
	 * clears it.
	 */
	static float mMapDegree = 0;
	static boolean mIsCompassRedraw = false;
	
	/**
	 * Created lazily by setTotalGuideInfo or setCurrentMethod; the total getters return 0 while it
	 * is null.
	 */
	public GuideInfo total_guideinfo;
	
	public static boolean soundBufferFull = false;

	public List<Camera.Size> mSupportedVideoSizes;
	public BlackBoxCamera mBlackBoxCamera = null;

	@Override
	public void onCreate()
	{
		EzNaviApplication.LOGE("APP onCreate");
		// Width and height are the default display's pixel size at launch; onConfigurationChanged
		// does not recompute them, so a later rotation leaves the stored size as it was.
		Display dp = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


		int width = dp.getWidth();
		int height = dp.getHeight();
		EzNaviApplication.LOGD("APP onCreate size : "+width+", "+height);
		
		// Runs before super.onCreate, so the engine receives the display rate before any other
		// setup in this method.
		SetScreenSize(width, height);
		
		super.onCreate();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onLowMemory() {
		EzNaviApplication.LOGE("APP onLowMemory");
		super.onLowMemory();
	}
	
	@Override
	public void onTerminate() {
		EzNaviApplication.LOGE("APP onTerminate");
		super.onTerminate();
	}
	
	@Override
	public void registerActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		// LOGE is not gated by IsDebug, so each of these registration calls is always logged at
		// error level before delegating.
		EzNaviApplication.LOGE("APP registerActivityLifecycleCallbacks");
		super.registerActivityLifecycleCallbacks(callback);
	}
	
	@Override
	public void registerComponentCallbacks(ComponentCallbacks callback) {
		EzNaviApplication.LOGE("APP registerComponentCallbacks");
		super.registerComponentCallbacks(callback);
	}
	@Override
	public void unregisterActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		EzNaviApplication.LOGE("APP unregisterActivityLifecycleCallbacks");
		super.unregisterActivityLifecycleCallbacks(callback);
	}
	@Override
	public void unregisterComponentCallbacks(ComponentCallbacks callback) {
		EzNaviApplication.LOGE("APP unregisterComponentCallbacks");
		super.unregisterComponentCallbacks(callback);
	}
	
	/**
	 * Each strip is decoded only while its field is null, so repeated calls keep bitmaps already
	 * loaded; the big next-arrow images are resolved to resource ids only, not decoded.
	 */
	public void InitImageList()
	{
		Resources res = getResources();

		// Requests a collection before the large strips are decoded.
		System.gc();
	
		if( mLaneImgList1 == null )
			mLaneImgList1 = BitmapList.Creator(res, R.drawable.map_lane_information01, LANE_IMAGE_NUM1);
		if( mLaneImgList2 == null )
			mLaneImgList2 = BitmapList.Creator(res, R.drawable.map_lane_information02, LANE_IMAGE_NUM2);
		if( mSaftyGuideImgList == null )
			mSaftyGuideImgList = BitmapList.Creator(res, R.drawable.map_safety_imglist, SAFTY_GUIDE_NUM);
		if( mNextNextImgList == null )
			mNextNextImgList = BitmapList.Creator(res, R.drawable.map_arrow_imglist_small, NEXT_GUIDE_NUM);
		if( mNextImgList == null )
			mNextImgList = BitmapList.Creator(res, R.drawable.map_arrow_imglist_medium, NEXT_GUIDE_NUM);
		if( mSpeedNumImgList == null )
			mSpeedNumImgList = BitmapList.Creator(res, R.drawable.speed_number_list, SPEED_NUMBER_NUM);
		if( mSpeedNumImgList_red == null )
			mSpeedNumImgList_red = BitmapList.Creator(res, R.drawable.speed_number_list_red, SPEED_NUMBER_NUM);
		
		String packname = res.getResourcePackageName(R.drawable.map_arrow_imglist_big_01);
		String resType = res.getResourceTypeName(R.drawable.map_arrow_imglist_big_01);
		String Nameformat = "map_arrow_imglist_big_%02d";
		for (int idx = 0; idx<NEXT_GUIDE_NUM; idx++){
			// Names get a two-digit, one-based suffix: idx 0 gives map_arrow_imglist_big_01 and
			// idx 62 gives _63. Locale.ENGLISH keeps the digits ASCII whatever the device locale.
			// getIdentifier yields 0 for a name with no resource, leaving 0 in that slot.
			mNextBigImgId[idx] = res.getIdentifier(String.format(Locale.ENGLISH, Nameformat, idx+1), resType, packname);
		}
		// Reads mdefine, so setDefaultDefine must have run first; the signpost strip loads only
		// when use_signpost is exactly 1.
		if(mdefine.use_signpost ==1 ) 
		{
			if( mSignpostImgList == null )
				mSignpostImgList = BitmapList.Creator(res, R.drawable.map_signpost_icon, SIGNPOST_NUM);
		}
	}

	/**
	 * Last locale applied by setCurLang or set by setCurLangLoc; resetCurLoc reapplies it, and it
	 * stays null until one of them runs.
	 */
	static Locale gloc = null;

	public static void SetApplication(EzNaviApplication _app)
	{
		m_this = _app;
	}
	
	public static EzNaviApplication GetApplication()
	{
		return m_this;
	}
	
	/**
	 * Stores the pixel size and derives m_screen_rate as sqrt(width × height) / sqrt(384000), a
	 * linear ratio against that reference area; the rate goes to the engine as a truncated integer
	 * percentage.
	 */
	public void SetScreenSize(int _screen_width, int _screen_height)
	{
		m_screen_width = _screen_width;
		m_screen_height = _screen_height;
		
		// Example: 1280 by 720 gives sqrt(921600) = 960, then 960 / 619.68 ≈ 1.549, and the engine
		// receives (int)154.9 = 154; a screen with exactly 384000 pixels gives rate 1 and 100.
		double base = Math.sqrt(384000.0);
		double cur = Math.sqrt(m_screen_width*m_screen_height);
		m_screen_rate = cur / base; 
		
		NativeCall.SetStatus(NativeCall.JSETTYPE_DISPLAY_RATE,(int)(m_screen_rate*100), null);
		LOGI("=========================> EzNaviApplication->ScreenSize "+m_screen_width+", "+m_screen_height+
				" screen rate = "+m_screen_rate
				+", base size="+base+", screen size = "+cur);
	}
	
	public double GetScreenRate() {
		return m_screen_rate;
	}
	
	/**
	 * The engine gets m_dp_rate as a truncated percentage: 3.0 gives 2.0 and 200, 1.5 gives 1.0
	 * and 100, and 2.0 gives 1.333 and 133.
	 */
	public void SetDeviceDpi(float _device_Dpi) {
		m_dp_rate = _device_Dpi / 1.5;
		m_device_Dpi = _device_Dpi;
		NativeCall.SetStatus(NativeCall.JSETTYPE_DISPLAY_DPI_RATE, (int) (m_dp_rate*100), null);
		
	}
	
	public void SetCarCenterMode(boolean iscarcenter)
	{
		m_isCarCenter = iscarcenter;
	}
	
	public boolean IsCarCenter()
	{
		return m_isCarCenter;
	}

	public void InitSoundPlayer()
	{
		minTrackBufferSize = AudioTrack.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
		EzAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, minTrackBufferSize*4, AudioTrack.MODE_STREAM);

		soundBufferFull = false;
		
		EzSoundPlayer = new SoundPlayer();
		
		NativeCall.InitAudioPlayer(EzSoundPlayer);
	}
	
	/**
	 * Pushes the north-up value to the engine and, when isSaveBackup is true, records it as the
	 * value restoreNorthup returns to. 1 selects the north-up button image, any other value the
	 * head-up image; the button must be non-null.
	 */
	public void setNorthUp(int setNorthup, Button btn_northHeadUp, boolean isSaveBackup){
		NativeCall.pushEvent(NativeCall.JEVENT_MAP_NORTH_HEAD, setNorthup, 0, null);
		if(isSaveBackup)
			m_isNorthup = setNorthup;
		if(setNorthup == 1)
			btn_northHeadUp.setBackgroundResource(R.drawable.selector_map_btn_northup);
		else
			btn_northHeadUp.setBackgroundResource(R.drawable.selector_map_btn_headup);
	}
	/**
	 * Reads the engine's live state rather than the saved backup.
	 */
	public int isNorthUp(){
		return NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_NORTH_HEAD_UP, null);
	}
	
	/**
	 * Backup north-up value; changed only by setNorthUp or checkNorthup when they are asked to
	 * save.
	 */
	private static int m_isNorthup = 0;
	/**
	 * Syncs the button image with the engine's current orientation; with a null button nothing
	 * happens, not even the backup update.
	 */
	public void checkNorthup(Button btn_northHeadUp, boolean isSaveBackup){
		if(btn_northHeadUp != null){
			int mapisNorthup = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_NORTH_HEAD_UP, null);
			if(isSaveBackup)
				m_isNorthup = mapisNorthup;
			Drawable cur = btn_northHeadUp.getBackground();
			if(mapisNorthup == 1){
				Drawable north = getResources().getDrawable(R.drawable.selector_map_btn_northup);
				if(cur.equals(north) == false)
					btn_northHeadUp.setBackgroundDrawable(north);
			}else{
				Drawable headup = getResources().getDrawable(R.drawable.selector_map_btn_headup);
				if(cur.equals(headup) == false)
					btn_northHeadUp.setBackgroundDrawable(headup);
			}
		}
	}
	
	/**
	 * Reapplies the backup only when the engine differs, passing false so the backup itself is not
	 * rewritten.
	 */
	public void restoreNorthup(Button btn_northHeadUp){
		int mapisNorthup = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_NORTH_HEAD_UP, null);
		if(mapisNorthup != m_isNorthup){
			setNorthUp(m_isNorthup, btn_northHeadUp, false);
		}
	}

	
	/**
	 * Same pattern as setNorthUp for the 2D/3D toggle: 1 shows the _2d selector, other values the
	 * _3d selector, and the saved value lives in the static gMapis3D.
	 */
	public void setis3D(int set3d, Button btn_3D, boolean isSaveBackup){
		NativeCall.pushEvent(NativeCall.JEVENT_MAP_2D_3D, set3d, 0, null);
		if(isSaveBackup)
			gMapis3D = set3d;
		if(set3d == 1)
			btn_3D.setBackgroundResource(R.drawable.selector_map_btn_2d);
		else
			btn_3D.setBackgroundResource(R.drawable.selector_map_btn_3d);
	}
	
	/**
	 * Returns the saved value, not the engine's state; checkMap3D compares the two.
	 */
	public int is3D()
	{
		return gMapis3D;
		
	}
	
	/**
	 * Enables the button only outside pedestrian mode, then updates the image only when the engine
	 * differs from gMapis3D. With isSaveBackup false the saved value stays different, so each
	 * later call repeats the image update until restore2d3d or a saving call aligns them.
	 */
	public void checkMap3D(Button btn_3D, boolean isSaveBackup){
		int mapis3D = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_2D_3D, null);
		
		if(getUsedPedestrianMode()){
			btn_3D.setEnabled(false);
		}else{
			btn_3D.setEnabled(true);
		}
		
		if(mapis3D != gMapis3D){
			if(isSaveBackup)
				gMapis3D = mapis3D;
			if(mapis3D == 1)
				btn_3D.setBackgroundResource(R.drawable.selector_map_btn_2d);
			else
				btn_3D.setBackgroundResource(R.drawable.selector_map_btn_3d);
		}
	}
	
	/**
	 * Pushes the saved value back without saving it again.
	 */
	public void restore2d3d(Button btn_3D){
		int mapis3D = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_MAP_2D_3D, null);
		if(mapis3D != gMapis3D)
			setis3D(gMapis3D, btn_3D, false);
	}
	
	
	public void SetShowPopup(boolean isshow)
	{
		m_isShowPopup = isshow;
	}
	
	public boolean IsShowPopup()
	{
		return m_isShowPopup;
	}
	
	public void SetRotateSensor(boolean is)
	{
		m_isRotateSensor = is;
	}
	public boolean IsRotateSensor()
	{
		return m_isRotateSensor;
	}
	
	public void SetMapGuideMode(MAP_GUIDE_MODE map_mode)
	{
		m_MapGuideMode = map_mode;
	}
	
	public MAP_GUIDE_MODE GetMapGuideMode()
	{
		return m_MapGuideMode;
	} 
	
	public void SetMapNextMode(MAP_MODE map_mode)
	{
		m_MapNextMode = map_mode;
	}
	
	/**
	 * Ignores indexes at or past the enum length, so 6 or more leaves the mode unchanged, while 3
	 * selects MODE_DLG_ROUTEINFO. The guard has no lower bound, so callers must pass a
	 * non-negative ordinal.
	 */
	public void SetMapNextMode(int map_mode)
	{
		if( MAP_MODE.values().length > map_mode)
			m_MapNextMode = MAP_MODE.values()[map_mode];
	}
	
	/**
	 * The argument is not read; the stored next mode is returned whatever is passed.
	 */
	public MAP_MODE GetMapNextMode(MAP_MODE map_mode)
	{
		return m_MapNextMode;
	} 
	
	public void SetMapSimulMode(MAP_SIMUL_MODE map_simul_mode)
	{
		m_MapSimulMode = map_simul_mode;
	}
	
	public MAP_SIMUL_MODE GetMapSimulMode()
	{
		return m_MapSimulMode;
	}
	
	public void SetRGInfo(JRGServiceInfo rginfo)
	{
		m_RGInfo = rginfo;
	}
	
	public JRGServiceInfo GetRGInfo()
	{
		return m_RGInfo;
	} 
	
	public void SetCurMapInfo(JCurMapInfo mapinfo)
	{
		m_MapInfo = mapinfo;
	}
	
	public JCurMapInfo GetCurMapInfo()
	{
		return m_MapInfo;
	}
	
	/**
	 * Empty string until SetCurMapInfo has supplied map info.
	 */
	public String GetCurrentRoadName()
	{
		return m_MapInfo == null ? "":m_MapInfo.mCurRoadName;
	}

	public void SetCurSpeedInfo(JSpeedInfo value) 
	{
		m_CurSpeedInfo = value;
	}
	
	public JSpeedInfo GetCurSpeedInfo() {
		return m_CurSpeedInfo;
	}
	
	public int GetCurSpeed()
	{
		return m_CurSpeedInfo == null ? 0:m_CurSpeedInfo.getSpeed();
	}
	
	/**
	 * Any non-zero over-speed flag counts as over speed; missing speed info counts as not over.
	 */
	public boolean GetIsOverSpeed()
	{
		return m_CurSpeedInfo == null ? false: m_CurSpeedInfo.getIsOverSpeed() == 0 ? false:true;
	}
	
	public int GetScreenWidth() {
		return m_screen_width;
	}
	public int GetScreenHeight() {
		return m_screen_height;
	}
	public float GetDeviceDPI() {
		return m_device_Dpi;
	}
	
	/**
	 * False until map info exists, otherwise the route flag carried by that info.
	 */
	public boolean isExistRout()
	{
		return m_MapInfo == null ? false:m_MapInfo.mIsExistRoute;
	}
	
	public void SetMapIsTop(boolean istop)
	{
		m_isMapTop = istop;
	}
	
	public boolean IsMapTop()
	{
		return m_isMapTop;
	}
	

	public void SetIsBackground(boolean isBackground)
	{
		m_isBackground = isBackground;
	}
	
	public boolean IsBackground()
	{
		return m_isBackground;
	}
	
	public static String DataPath = null;

	
	public void SetMapView(Map3DView v)
	{
		mMapView = v;
	}
	
	public Map3DView GetMapView()
	{
		return mMapView;
	}
	
	/**
	 * Pause status kept as the int the caller passes, with no range check.
	 */
	private int m_simul_pause = 0;
	
	public void SetSimulPause(int _status)
	{
		m_simul_pause = _status;
	}
	
	public int GetSimulPause()
	{
		return m_simul_pause;
	}
	
	private MAP_GUIDE_INFO_DIST m_guideinfo_dist = MAP_GUIDE_INFO_DIST.REMAIN_DIST;
	private MAP_GUIDE_INFO_TIME m_guideinfo_time = MAP_GUIDE_INFO_TIME.REMAIN_TIME;
	
	/**
	 * Toggles only between remaining and arrival distance. TOTAL_DIST is never stored;
	 * GetDisplayGuideInfoDist returns it in place of this choice while the guide mode is
	 * MODE_NONE.
	 */
	public void ToggleDisplayGuideInfoDist()
	{
		if( m_guideinfo_dist == MAP_GUIDE_INFO_DIST.REMAIN_DIST )
		{
			m_guideinfo_dist = MAP_GUIDE_INFO_DIST.ARRIVE_DIST;
		} else {
			m_guideinfo_dist = MAP_GUIDE_INFO_DIST.REMAIN_DIST;
		}
	}

	/**
	 * Toggles the stored choice; while the guide mode is MODE_NONE, GetDisplayGuideInfoTime
	 * reports REMAIN_TIME whatever is stored here.
	 */
	public void ToggleDisplayGuideInfoTime()
	{
		if( m_guideinfo_time == MAP_GUIDE_INFO_TIME.REMAIN_TIME )
		{
			m_guideinfo_time = MAP_GUIDE_INFO_TIME.TOTAL_TIME;
		} else {
			m_guideinfo_time = MAP_GUIDE_INFO_TIME.REMAIN_TIME;
		}
	}
	
	public MAP_GUIDE_INFO_DIST GetDisplayGuideInfoDist()
	{
		return GetMapGuideMode() == MAP_GUIDE_MODE.MODE_NONE ? MAP_GUIDE_INFO_DIST.TOTAL_DIST : m_guideinfo_dist;
	}

	public MAP_GUIDE_INFO_TIME GetDisplayGuideInfoTime()
	{	
		return GetMapGuideMode() == MAP_GUIDE_MODE.MODE_NONE ? MAP_GUIDE_INFO_TIME.REMAIN_TIME : m_guideinfo_time;
	}
	
	/**
	 * The context matters only on the first call: later calls return the renderer built with that
	 * first context, even when given another one.
	 */
	public Map3DRanderer CreateMapRanderer(Context context)
	{
		// reuse the renderer once it has been created
		if( m_isRandererCreated == false || mMapRanderer == null )
		{
			m_isRandererCreated = true;
			mMapRanderer = new Map3DRanderer(context);
		}
		return mMapRanderer;
	}
	
	/**
	 * LOGD, LOGI and LOGV print only when IsDebug is true, while LOGE always prints; all four use
	 * the same tag.
	 */
	public static void LOGD(String log)
	{
		if (IsDebug() == false) return;
		
		Log.d("EzNaviMobile", log);
	}
	
	public static void LOGE(String log)
	{
		Log.e("EzNaviMobile", log);
	}
	
	public static void LOGI(String log)
	{
		if( IsDebug() == false ) return;
		Log.i("EzNaviMobile", log);
	}
	
	public static void LOGV(String log)
	{
		if( IsDebug() == false ) return;
		Log.v("EzNaviMobile", log);
	}
	
	/**
	 * Resolves the map data location from the expansion file name built with MainFileVersion, or
	 * from mdefine.mDataPath when that file is absent; mdefine is read only in that fallback. On
	 * success the path without the .obb extension becomes DataPath and goes to the engine. On
	 * failure DataPath keeps its previous value and false is returned.
	 */
	public static boolean InitDataPath(Context context)
	{
		NaviPreference.newPref(context);

		String obbPath = Helpers.getExpansionAPKFileName(context, true, MainFileVersion);
		String filename = Helpers.generateSaveFileName(context, obbPath);
		if( ! IsFileExist(filename) && mdefine.mDataPath != null )
		{
			filename = mdefine.mDataPath;
		}
		
		// replace removes every ".obb" in the string, so a name ending in .obb yields the same
		// path without the extension, and a path without one is left unchanged.
		String data_path = filename.replace(".obb", "");
		LOGI("=========================> FindDataPath foldername : "+data_path+", data_path : "+filename+", isExist="+NativeCallee.IsFileExist(filename));
		// IsFileExist also accepts the name with .obb appended, so either form of the file counts.
		if( IsFileExist(filename) )
		{
			DataPath = data_path;
			NativeCall.SetDataPath(data_path);
			return true;
		}
		
		return false;
	}
	
	/**
	 * The country name comes from the engine at index 0; only the name RUSSIA sets a currency,
	 * RUB, and other countries leave the stored currency unchanged.
	 */
	public static void InitCountry(Context context)
	{
		NaviPreference.newPref(context);
		
		String country = NativeCall.GetCountryName(0);
		NaviPreference.SetCountry(country);
		
		if( country.equals("RUSSIA") )
			NaviPreference.SetCurrency("RUB");
	}
	/**
	 * Looks in three places in order: the folder directly under external storage, the same name
	 * under external_sd, then a recursive search. The first two steps only test existence through
	 * IsFileExist, so a file or .obb of that name also matches. The result is null when the
	 * recursive search finds nothing.
	 */
	public static String FindDataPath(String foldername)
	{
		String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String data_path = sdpath + "/" + foldername;

		if( ! IsFileExist(data_path) )
		{
			data_path = sdpath + "/external_sd/" + foldername;
			if( ! IsFileExist(data_path) )
			{
				data_path = FindSubDir(sdpath, foldername);
			}
		}
		
		return data_path;
	}
	
	/**
	 * Depth-first search that returns the first directory with exactly that name, in whatever
	 * order listFiles yields. An unreadable directory gives null from listFiles and ends that
	 * branch, and without a match the whole tree is walked.
	 */
	public static String FindSubDir(String parentname, String foldername) {
		File sdDir = new File(parentname);
		
	    File subDirs[] = sdDir.listFiles();

	    if (subDirs == null) return null;
	    
		for (File _item : subDirs) {
			if (_item.isDirectory()) {
				if (_item.getName().equals(foldername)) {
					return _item.getAbsolutePath();
				} else {
					String subdirname = FindSubDir(_item.getAbsolutePath(), foldername);
					if( subdirname != null ) return subdirname;
				}
			}
		}
		return null;
	}
	
	public static void ExitProgram(final Activity _activity)
	{
		ShowMessage(_activity, R.string.MSG_TITME_WARNING, R.string.MSG_Q_EXIT_NAVIGATION, MB_YESNO, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Only the yes value acts; every other button just closes the dialog.
				if( which == MB_IDYES )
				{
					NativeCall.SaveAllSettings();
					_activity.finish();
					// When the Map activity itself is exiting, it is cast to MapBase to stop
					// black-box recording, then the process ends through System.exit. From any
					// other activity, Map is brought back with CLEAR_TOP, SINGLE_TOP and the
					// KILL_ACT extra, which clears the activities above it and hands the exit to
					// Map.
					if( _activity.getComponentName().getClassName().equals(Map.class.getName()) )
					{
						MapBase mapBase = (MapBase) _activity;
						mapBase.blackboxRecordStop();
						System.exit(0);
					} else {
						Intent intent = new Intent(_activity.getApplicationContext(), Map.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("KILL_ACT", true);
						_activity.startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call; a null
	 * number does nothing.
	 */
	public static void CallPhone(Activity context, String phoneNumber)
	{
		if( phoneNumber != null )
		{
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
			context.startActivity(intent);
		}
	}
	
	/**
	 * A null address does nothing; otherwise startActivity throws ActivityNotFoundException when
	 * no app handles ACTION_VIEW for the URI.
	 */
	public static void OpenWebSite(Activity context, String website)
	{
		if( website != null )
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
			context.startActivity(intent);
		}
	}
	
	public static void SendEmail(Activity context, String email)
	{
		if( email != null )
		{
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+email));
			context.startActivity(intent);
		}
	}
	
	/**
	 * A negative index means no home favourite is stored, so only an OK warning with an empty
	 * listener is shown. Otherwise pedestrian mode sets the destination directly and opens the
	 * map, while driving mode opens it through GoMapRoute with the favourite's point and title.
	 */
	public static void GoHome(final Activity activity)
	{
		int idx = NativeCall.FindFavoriteInfo_Home();
		if( idx < 0 )
		{
			ShowMessage(activity, R.string.comm_warnning, R.string.MSG_SET_HOME_ADDRESS, EzNaviApplication.MB_OK, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
		} else {
			
			JFavoriteInfo resultItem = (JFavoriteInfo) NativeCall.GetFavoriteInfo(idx);

			int pointX = resultItem.m_POIPoint.X;
			int pointY = resultItem.m_POIPoint.Y;
			String title = resultItem.m_szTitle;
			if(EzNaviApplication.getUsedPedestrianMode()){
				NativeCall.SetDestination(pointX, pointY, title,false);
				Functions.GoMap(activity);
			}else{
				Functions.GoMapRoute(activity, new JMapPointInfo(0, 0, pointX, pointY, title), true);
			}
		}
	}
	
	/**
	 * Same flow as GoHome, using the office favourite and its own warning text.
	 */
	public static void GoOffice(final Activity activity)
	{
		int idx = NativeCall.FindFavoriteInfo_Office();
		if( idx < 0 )
		{
			ShowMessage(activity, R.string.comm_warnning, R.string.MSG_SET_OFFICE_ADDRESS, EzNaviApplication.MB_OK, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
		} else {
			
			JFavoriteInfo resultItem = (JFavoriteInfo) NativeCall.GetFavoriteInfo(idx);

			int pointX = resultItem.m_POIPoint.X;
			int pointY = resultItem.m_POIPoint.Y;
			String title = resultItem.m_szTitle;
			if(EzNaviApplication.getUsedPedestrianMode()){
				NativeCall.SetDestination(pointX, pointY, title,false);
				Functions.GoMap(activity);
			}else{
				Functions.GoMapRoute(activity, new JMapPointInfo(0, 0, pointX, pointY, title), true);
			}
		}
	}
	
	/**
	 * All buttons share the one listener, which tells them apart by its which argument. Any type
	 * other than the three MB_ values gets OK on button 1 and Cancel on button 3; a null activity
	 * shows nothing.
	 */
	public static void ShowMessage(Activity activity, String title, String msg, int type, DialogInterface.OnClickListener listener)
	{
		if( activity == null ) return;
		Messagebox msgbox = new Messagebox((Context)activity);
		msgbox.setTitle(title);
		msgbox.SetMessage(msg);
		
		switch( type )
		{
		case MB_OK:
			msgbox.SetButton1(R.string.comm_ok, listener);
			break;
		case MB_YESNO:
			msgbox.SetButton1(R.string.comm_yes, listener);
			msgbox.SetButton2(R.string.comm_no, listener);
			break;
		case MB_YESNOCANCEL:
			msgbox.SetButton1(R.string.comm_yes, listener);
			msgbox.SetButton2(R.string.comm_no, listener);
			msgbox.SetButton3(R.string.comm_cancel, listener);
			break;
		default:
			msgbox.SetButton1(R.string.comm_ok, listener);
			msgbox.SetButton3(R.string.comm_cancel, listener);
			break;
		}
		
		msgbox.show();
	}
	
	/**
	 * Resolves both resource ids to text before building the box and logs them through LOGD.
	 * Unlike the two Activity overloads, the default layout here puts Cancel on button 2.
	 */
	public static void ShowMessage(Context c, int title, int msg, int type, DialogInterface.OnClickListener listener)
	{
		if( c == null ) return;

		String strmsg = c.getString(msg);
		String strtitle = c.getString(title);
		LOGD(strtitle + ", " + strmsg);

		Messagebox msgbox = new Messagebox(c);
		msgbox.SetMessage(strmsg);
		msgbox.setTitle(strtitle);
		
		switch( type )
		{
		case MB_OK:
			msgbox.SetButton1(R.string.comm_ok, listener);
			break;
		case MB_YESNO:
			msgbox.SetButton1(R.string.comm_yes, listener);
			msgbox.SetButton2(R.string.comm_no, listener);
			break;
		case MB_YESNOCANCEL:
			msgbox.SetButton1(R.string.comm_yes, listener);
			msgbox.SetButton2(R.string.comm_no, listener);
			msgbox.SetButton3(R.string.comm_cancel, listener);
			break;
		default:
			msgbox.SetButton1(R.string.comm_ok, listener);
			msgbox.SetButton2(R.string.comm_cancel, listener);
			break;
		}

		msgbox.show();
	}
	
	public static void ShowMessage(Activity activity, int title, String msg, int type, DialogInterface.OnClickListener listener)
	{
		if( activity == null ) return;
		Messagebox msgbox = new Messagebox((Context)activity);
		msgbox.setTitle(title);
		msgbox.SetMessage(msg);
		
		switch( type )
		{
		case MB_OK:
			msgbox.SetButton1(R.string.comm_ok, listener);
			break;
		case MB_YESNO:
			msgbox.SetButton1(R.string.comm_yes, listener);
			msgbox.SetButton2(R.string.comm_no, listener);
			break;
		case MB_YESNOCANCEL:
			msgbox.SetButton1(R.string.comm_yes, listener);
			msgbox.SetButton2(R.string.comm_no, listener);
			msgbox.SetButton3(R.string.comm_cancel, listener);
			break;
		default:
			msgbox.SetButton1(R.string.comm_ok, listener);
			msgbox.SetButton3(R.string.comm_cancel, listener);
			break;
		}
		
		msgbox.show();
	}
	
	
	/**
	 * Uses the platform AlertDialog instead of Messagebox. MB_OK maps to the neutral button, whose
	 * which value is BUTTON_NEUTRAL (-3) rather than MB_IDOK. MB_YESNOCANCEL has no case here, so
	 * it gets the default OK and Cancel pair.
	 */
	public static void ShowMessage1(Context context, String title, String msg, int type, DialogInterface.OnClickListener listener)
	{
		if( context == null ) return;

		AlertDialog.Builder 	builder = new AlertDialog.Builder(context);
				
		builder.setTitle(title);
		builder.setMessage(msg);
		
		switch( type )
		{
		case MB_OK:
			builder.setNeutralButton(R.string.comm_ok, listener);
			break;
		case MB_YESNO:
			builder.setPositiveButton(R.string.comm_yes, listener);
			builder.setNegativeButton(R.string.comm_no, listener);
			break;
		default:
			builder.setPositiveButton(R.string.comm_ok, listener);
			builder.setNegativeButton(R.string.comm_cancel, listener);
			break;
		}
		builder.show();
	}

	
	/**
	 * Same layouts as the String overload with title and message taken from resource ids; the
	 * context must be non-null here.
	 */
	public static void ShowMessage1(Context context, int title, int msg, int type, DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder 	builder = new AlertDialog.Builder(context);
				
		builder.setTitle(title);
		builder.setMessage(msg);
		
		switch( type )
		{
		case MB_OK:
			builder.setNeutralButton(R.string.comm_ok, listener);
			break;
		case MB_YESNO:
			builder.setPositiveButton(R.string.comm_yes, listener);
			builder.setNegativeButton(R.string.comm_no, listener);
			break;
		default:
			builder.setPositiveButton(R.string.comm_ok, listener);
			builder.setNegativeButton(R.string.comm_cancel, listener);
			break;
		}
		builder.show();
	}
	
	/**
	 * Replaces both lists with empty ones. Packs and weights are added through separate methods,
	 * so callers must add one of each per pack to keep indexes aligned.
	 */
	public void LangPackList_init()
	{
		languagePackList = new ArrayList<String>();
		languageFontWeightList = new ArrayList<Float>();
	}
	
	public void LangPackList_add(String PackName)
	{
		languagePackList.add(PackName);
	}
	
	public int LangPackList_size()
	{
		return languagePackList.size();
	}
	
	public String LangPackList_get(int index)
	{
		return languagePackList.get(index);
	}

	public void LangFontWeightList_add(Float fontSize)
	{
		languageFontWeightList.add(fontSize);
	}
	
	public int LangFontWeightList_size()
	{
		return languageFontWeightList.size();
	}
	
	public float LangFontWeightList_get(int index)
	{
		return languageFontWeightList.get(index).floatValue();
	}
	
	
	/**
	 * Exact string match against the pack list; a name not found falls back to index 0, which
	 * InitLangList fills with the app's own pack. A null name throws on compareTo.
	 */
	public void setCurLangPack(String userPackName)
	{
		for(int i=0;i<languagePackList.size();i++)
		{
			if(userPackName.compareTo(languagePackList.get(i))==0)
			{
				setCurLangPack(i);
				return;
			}
		}
		setCurLangPack(0);
	}
	
	/**
	 * The index must be valid in both lists. The chosen pack name is saved in the app's shared
	 * preferences, and commit writes it synchronously, so InitLangList reads it back on the next
	 * launch.
	 */
	public void setCurLangPack(int index)
	{
		currentLanguage = languagePackList.get(index);
		currentFontWeight = languageFontWeightList.get(index).floatValue();

		SharedPreferences 			EzNaviPreferences;
		SharedPreferences.Editor 	editor;
		
		EzNaviPreferences = getSharedPreferences("EZNAVI", 0);
		editor = EzNaviPreferences.edit();
		
		editor.putString("EZNAVI_USER_LANGPACK", languagePackList.get(index));
		editor.commit();
	}
	
	/**
	 * Reports "default" while no pack has been chosen.
	 */
	public String getCurLangPack()
	{
		return currentLanguage.compareTo("")==0?"default":currentLanguage;
	}

	public String getCurLangPackName_defined1()
	{
		return getResources().getString(R.string.define_name);
	}		

	public String getCurLangPackName_defined()
	{
		return getCurLangPackName_defined1();
	}
	
	/**
	 * Upper-cases the definition's ISO code; mdefine must be set.
	 */
	public static String GetDefaultLang()
	{
		return mdefine.Default_iso.toUpperCase();
	}
	
	/// 언어 리스트
	ArrayList<Locale> mLocaleList = null;
	
	// 언어 리스트의 사이즈를 리턴함
	public int GetLangListSize()
	{
		// Builds the list on first use; the second null check covers a build that left it unset.
		if( mLocaleList == null ) 
		{	
			InitLangList1();
			if( mLocaleList == null ) return 0; 
		}
		
		return mLocaleList.size();
	}
	
	// 언어 정보 리턴
	public Locale GetLangLocale(int index)
	{
		// Does not build the list, so GetLangListSize or setCurLang(int) must have run first.
		return mLocaleList.get(index);
	}
	
	// 현재 선택된 언어를 리턴
	public Locale GetCurrLangLocale(Context c)
	{
		// Reads the locale from the given context's configuration, which can differ from gloc.
		return c.getResources().getConfiguration().locale;
	}
	
	public String EzGetStringRes(int resId)
	{
		return  getResources().getString(resId);
	}

	@SuppressWarnings("unused")
	private String EzGetString(String targetString)
	{

		// Lookup order: when the current pack is the app's own, the one named by STID, only the
		// app's resources are searched. Otherwise the pack's package context is searched first and
		// the app's resources second. A missing pack package falls back to the app's resources.
		// The finally block retries the app lookup whenever no id was found, and with no match the
		// placeholder text set here is returned.
		Context con = null;
		Resources res;
		res = getResources();
		int string_id = 0;
		String getString = "[No Defined] : targetString";

		if (getCurLangPack().equals(getResources().getString(R.string.STID)) ==true)
		{
			string_id = getResources().getIdentifier(targetString, "string", getPackageName());
			if (string_id != 0)
			{
				getString = (String) res.getText(string_id);
			}
		}
		else
		{
			try
			{
				con = createPackageContext(getCurLangPack(), 0);
				string_id = con.getResources().getIdentifier(targetString, "string", getCurLangPack()); 
				if(string_id != 0)
				{
					getString = (String) con.getResources().getText(string_id);
				}	
		
				if (string_id == 0)
				{
					string_id = res.getIdentifier(targetString, "string", getPackageName());
					if (string_id != 0)
					{
						getString = (String)res.getText(string_id);
					}
				}					

			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
				if (getResources().getIdentifier(targetString, "string", getPackageName()) !=0)
				{
					getString = (String) getResources().getText(getResources().getIdentifier(targetString, "string", getPackageName()));	
				}
			}
			finally
			{
				if (string_id == 0)
				{
					string_id = res.getIdentifier(targetString, "string", getPackageName());
					if (string_id != 0)
					{
						getString = (String) res.getText(string_id);
					}
				}	
			}
		}
		return getString;
	}

	/**
	 * Raises the horizontal text scale in steps of 0.1, starting at 0.1. It stops when the summed
	 * glyph widths reach maxWidth or the scale passes 1.0, and returns that scale. Widths come
	 * from a new Paint at its default text size, not from any view's size. An empty string always
	 * sums to 0, so its loop runs until the scale passes 1.0.
	 */
	public float EzGetStringFitWidth(String str, int maxWidth)
	{
		float size = 0.f;
		float calcWidth = 0.f;
		float[] widths = null;
		Paint paint = new Paint();

		size = 0;
		calcWidth = 0;
		widths = new float[str.length()];
		do
		{
			size  += 0.1;
			paint.setTextScaleX(size);
			paint.getTextWidths(str, widths);
			calcWidth = 0;
			for( int i=0; i<str.length(); i++ )
			{
				calcWidth += widths[i];
			}
		} while (calcWidth < maxWidth && size <=1.0f);
		
		return size;
	}
	

	
	public void EzSetTextRes(TextView view, int resId)
	{
		EzSetText(view, EzGetStringRes(resId));
	}
	
	/**
	 * Int overloads of EzSetTextRes treat the third argument as a dimension resource id, and float
	 * overloads treat it as a raw size scaled by the DPI value. A literal such as 24 therefore
	 * picks the resource-id overload.
	 */
	public void EzSetTextRes(TextView view, int resId,int restypeface)
	{
		EzSetText(view, EzGetStringRes(resId), restypeface);
	}

	public void EzSetTextRes(TextView view, int resId,float restypeface)
	{
		EzSetText(view, EzGetStringRes(resId), restypeface);
	}
	
	public void EzSetTextRes(Button btn, int resId)
	{
		EzSetText(btn, EzGetStringRes(resId));
	}
	
	public void EzSetTextRes(Button btn, int resId, int fontSizeId)
	{
		EzSetText(btn, EzGetStringRes(resId), fontSizeId);
	}
	
	public void EzSetTextRes(Button btn, int resId, float fontSize)
	{
		EzSetText(btn, EzGetStringRes(resId), fontSize);
	}	
	
	/**
	 * Unit passed to setTextSize; 0 is TypedValue.COMPLEX_UNIT_PX, so every size computed in these
	 * helpers is in pixels.
	 */
	int typevalue = 0;
	public int GetFontTypeValue(){
		return typevalue;
	}

	/**
	 * getDimension already converts to device pixels, and the pack's font weight then scales the
	 * result; e.g. a 24 px dimension with weight 1.2 gives 28.8.
	 */
	public float GetFontSize(int dimen_id)
	{
		float fontSize = getResources().getDimension(dimen_id);
		
		return (fontSize * currentFontWeight);
	}
	
	/**
	 * Scales a raw size by font weight and the stored DPI value; e.g. 10 with weight 1.0 and DPI
	 * 2.0 gives 20, and before SetDeviceDpi runs the result is 0.
	 */
	public float GetFontSize(float fontSize)
	{
		return fontSize * currentFontWeight * m_device_Dpi;
	}
	/**
	 * Adds the screen rate on top: the 20 from the example above becomes about 31 on a 1280 by 720
	 * screen.
	 */
	public float GetFontSizeScreen(float fontsize)
	{
		return (float) (GetFontSize(fontsize)*m_screen_rate);
	}
	
	///언어팩의 폰트 크기 리소스 가져오기
	public void EzSetText(TextView view, String targetString)
	{
		// Default size comes from the EZ_TEXT_24PT dimension; among these setters only the
		// TextView overload with a resource id skips a null view.
		view.setTextSize(typevalue, GetFontSize(R.dimen.EZ_TEXT_24PT));
		
		view.setText(targetString);
	}

	public void EzSetText(TextView view, String targetString, int fontSizeId)
	{
		if (view != null)
		{
			view.setTextSize(typevalue, this.GetFontSize( fontSizeId));
			view.setText(targetString);
		}
	}

	public void EzSetText(TextView view, String targetString, float fontSize)
	{
		view.setTextSize(typevalue, GetFontSize(fontSize));
		view.setText(targetString);
	}
	
	/**
	 * Sets the text without touching the size, so the button keeps the size it already has.
	 */
	public void EzSetText_withoutsize(Button btn, String targetString)
	{
		btn.setText(targetString);
	}
	public void EzSetText(Button btn, String targetString)
	{
		btn.setTextSize(typevalue, GetFontSize(R.dimen.EZ_TEXT_24PT));
		
		btn.setText(targetString);
	}
	
	public void EzSetText(Button btn, String targetString, int fontSizeId)
	{
		btn.setTextSize(typevalue, GetFontSize(fontSizeId));
		
		btn.setText(targetString);
	}
	
	public void EzSetText(Button btn, String targetString, float fontSize)
	{
		btn.setTextSize(typevalue, GetFontSize(fontSize));
		
		btn.setText(targetString);
	}
	
	public void EzSetTypeface1(final TextView view)
	{
	}

	public void EzSetTypeface(TextView view)
	{
	
		view.setTextSize(typevalue, GetFontSize(R.dimen.EZ_TEXT_24PT));
	}

	public void EzSetTypeface(TextView view, int fontSizeId)
	{
		view.setTextSize(typevalue, GetFontSize(fontSizeId));
	}

	public void EzSetTypeface(TextView view, float fontSize)
	{
		view.setTextSize(typevalue, GetFontSize(fontSize));
	}

	/**
	 * Creates the holder on first use. Later calls overwrite distance and time but keep the stored
	 * method, which is 0 for a holder built by this overload.
	 */
	public void setTotalGuideInfo(int total_dist, int total_time)
	{
		if( total_guideinfo == null )
		{
			total_guideinfo = new GuideInfo(total_dist, total_time);
		} else {
			total_guideinfo.setdist(total_dist);
			total_guideinfo.settime(total_time);
		}
	}

	public void setTotalGuideInfo(int total_dist, int total_time, int method)
	{
		if( total_guideinfo == null )
		{
			total_guideinfo = new GuideInfo(total_dist, total_time, method);
		} else {
			total_guideinfo.setdist(total_dist);
			total_guideinfo.settime(total_time);
			total_guideinfo.setmethod(method);
		}
	}

	/**
	 * Creates a holder with zero distance and time when none exists, so the method can be set
	 * before any totals.
	 */
	public void setCurrentMethod(int method)
	{
		if( total_guideinfo == null )
		{
			total_guideinfo = new GuideInfo(0, 0);
		}
		total_guideinfo.setmethod(method);
	}

	public GuideInfo getTotalGuideInfo()
	{
		return total_guideinfo;
	}

	public int getTotalGuideDist()
	{
		return total_guideinfo == null ? 0 : total_guideinfo.dist;
	}

	/**
	 * Returns the time last given to setTotalGuideInfo, or 0 when there is none.
	 */
	public int getRemainTime()
	{
		return total_guideinfo == null ? 0 : total_guideinfo.time;
	}

	/**
	 * Expansion file version; SetExpansionFilesInfo copies it from the first entry, and
	 * InitDataPath and setDefaultDefine build the expansion file name from it.
	 */
	static int MainFileVersion = 0;
	/**
	 * Stores the definition and copies its fields into the static globals, then prepares files
	 * under the data folder: credit assets, the map font and the day and night color files. Last,
	 * it tells the engine the font, expansion, user data and map paths. Each file is copied only
	 * when its target is missing or the stored font name or color version differs.
	 */
	public static void setDefaultDefine(default_define define, Context c)
	{
		mdefine = define;
		setNationalInfo(define.NationalInfo);
		setReleaseName(define.ReleaseName);
		
		setStartPage(define.start_page);
		
		setUseIntersection(define.use_intersection);
		setDefaultLangName(define.Default_Lang);
		setHNSearchKeyboardInpuType(define.hn_keyboard);
		setStringID_SelectStreet(define.stringid_select_street);
		setTrafficFlowLeft(define.leftdirection);
		setIsFerryData(define.IsFerryData);
		
		CopyAsset(c);

		String APKEName = Helpers.getExpansionAPKFileName(c, true, MainFileVersion);
		String filename = Helpers.generateSaveFileName(c, APKEName);//OBB파일 Data path
		String mOBBPath = filename.replace(".obb", "");
		// Every path below hangs off GetEzgoDataPath, which reads mdefine, so mdefine has to be
		// assigned above first.
		String sdcard = GetEzgoDataPath();
		String DestPath = sdcard + "/PROGRAMDATA/MAP/FONT/font.ttf";		
		LOGD("datapath : "+sdcard);
		
		//1. 만들어져 있지 않거나, 2. Font 설정이 달를경우는 다시 생성
		if( !IsFileExist(DestPath) || !NaviPreference.GetMapFontName().equals(mdefine.MapFont) )
		{	
			MyAssetMng.CopyAssetToFile(c, "font/"+mdefine.MapFont, DestPath);
			NaviPreference.SetMapFontName(mdefine.MapFont);
		}
		
		// The engine receives the font path even when no copy was needed.
		NativeCall.SetMapFontPath(DestPath);		
		
		String ExpDatPath = sdcard;
		NativeCall.SetExpDataPath(ExpDatPath);  
		String UserDataPath = sdcard+"/USERDATA";
		NativeCall.SetUserDataPath(UserDataPath);
		

		String DestMapPath = sdcard+ "/PROGRAMDATA/MAP/";
		
		// Traffic builds add 0.01 to the stored version, e.g. 1.2 becomes 1.21, so switching the
		// traffic option changes the value compared below and forces the color files to be copied
		// again.
		float mapcolorver = default_define.cur_mapcolor_ver;
		if (isUseTraffic()){
			mapcolorver = default_define.cur_mapcolor_ver+0.01f;
		}
		
		if( NaviPreference.GetMapColorVer() != mapcolorver || !IsFileExist(DestMapPath+"/default_day.col") ) {
			LOGD("GetMapColorVer : copyAssetToFile");
			NaviPreference.SetMapColorVer(mapcolorver);
			// Version bands pick the asset set: 1.2 or more uses the *2.col files, 1.1 or more the
			// default_ files, anything lower the basic_ files. With traffic on, the traffic_ file
			// of the band is used, and the lowest band reuses the same traffic_ files as the
			// middle one.
			if(default_define.cur_mapcolor_ver >= 1.2f) {
				MyAssetMng.CopyAssetToFile(c, (isUseTraffic()?"traffic_day2.col":"default_day2.col"), DestMapPath+ "/default_day.col");
				MyAssetMng.CopyAssetToFile(c, (isUseTraffic()?"traffic_night2.col":"default_night2.col"), DestMapPath+ "/default_night.col");
			}else if(default_define.cur_mapcolor_ver >= 1.1f) {
				MyAssetMng.CopyAssetToFile(c, (isUseTraffic()?"traffic_day.col":"default_day.col"), DestMapPath+ "/default_day.col");
				MyAssetMng.CopyAssetToFile(c, (isUseTraffic()?"traffic_night.col":"default_night.col"), DestMapPath+ "/default_night.col");
			}else{
				MyAssetMng.CopyAssetToFile(c, (isUseTraffic()?"traffic_day.col":"basic_day.col"), DestMapPath+ "/default_day.col");
				MyAssetMng.CopyAssetToFile(c, (isUseTraffic()?"traffic_night.col":"basic_night.col"), DestMapPath+ "/default_night.col");
			}
		}
		
		NativeCall.SetMapPath(DestMapPath);
	}
	
	/**
	 * These traffic getters read mdefine without a null check.
	 */
	public static boolean isUseTraffic(){
		return mdefine.useTraffic;
	}
	
	public static int isUseTrafficDownload(){
		return mdefine.useTrafficFTP;
	}
	
	public static String TrafficURL(){
		return mdefine.URL();
	}
	public static String TrafficPASSWORD(){
		return mdefine.PASSWORD();
	}
	public static String TrafficFILENAME(){
		return mdefine.FILENAME();
	}
	public static String TrafficUSERID(){
		return mdefine.USERID();
	}
	
	/**
	 * The base is the external storage path unless the definition supplies mDataFolderPath. The
	 * last folder is DataFolderName when set, otherwise NationalInfo, under a fixed subfolder.
	 */
	public static String GetEzgoDataPath()
	{
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		
		LOGI("mDataFolderPath : "+mdefine.mDataFolderPath); 
		if( mdefine.mDataFolderPath != null ) sdcard = mdefine.mDataFolderPath;
		
		String DestPath = sdcard + "/Ezgo/"+mdefine.NationalInfo;
		if( mdefine.DataFolderName != null ) DestPath = sdcard + "/Ezgo/"+mdefine.DataFolderName;
		
		LOGI("GetEzgoDataPath : "+DestPath); 
		return DestPath;
	}
	
	/**
	 * Copies each credits file only when absent, so an existing copy is never replaced by a newer
	 * asset.
	 */
	public static void CopyAsset(Context c)
	{
		String sdcard = GetEzgoDataPath();
		String DestPath = sdcard + "/PROGRAMDATA/";
		
		String[] AssetList = {
				"Credits.ver",
				"Credits_RUS.ver",
				"Credits_UKR.ver",
		};
		
		for( String asset : AssetList )
		{
			String DestPath2 = DestPath + asset;
			
			if( !IsFileExist(DestPath2) )
				MyAssetMng.CopyAssetToFile(c, asset, DestPath2);
		}
		
	}

	/**
	 * Sends the engine its defaults: a timer interval of 100, then values from mdefine, the time
	 * lock, the language name from define_name and two voice guidance values. Slot 0 takes the
	 * highway value and slot 1 the normal one; a null value is skipped and leaves the engine's
	 * current setting.
	 */
	public void setDefaultEngine()
	{
		NativeCall.SetStatus(NativeCall.JSETTYPE_TIMEINTERVAL, 100, null);
		NativeCall.SetStatus(NativeCall.JSETTYPE_TIMEZONE, mdefine.timezone, null);
		NativeCall.SetStatus(NativeCall.JSETTYPE_ISLEFTDIRECTION, mdefine.leftdirection, null);
		NativeCall.SetStatus(NativeCall.JSETTYPE_USE_ATTENTION_BEEP, mdefine.use_attention_beef, null);
		NativeCall.SetStatus(NativeCall.JSETTYPE_TELNUMBER_TYPE, mdefine.telnumber_type, null);
		NativeCall.SetStatus(NativeCall.JSETTYPE_DEFAULT_3DTEERIAN, mdefine.default3DTerrian, null);
		NativeCall.SetStatus(NativeCall.JSETTYPE_DEFAULT_VOICE, mdefine.Default_Voice, null);
		setTimelock(mdefine.timelock);
		
		String name = getCurLangPackName_defined1();
		NativeCall.SetStatus(NativeCall.JSETTYPE_LANGUAGE_NAME, 0, name);
		
		if( mdefine.voice_guidance_highway != null )
			NativeCall.SetStatus(NativeCall.JSETTYPE_VOICEGUIDANCE_VALUE, 0, mdefine.voice_guidance_highway);
		if( mdefine.voice_guidance_normal != null )
			NativeCall.SetStatus(NativeCall.JSETTYPE_VOICEGUIDANCE_VALUE, 1, mdefine.voice_guidance_normal);
	}

	public default_define getDefaultDefine()
	{
		return mdefine;
	}

	/**
	 * Keeps the value locally and forwards it to the engine as a status setting.
	 */
	public static void setTimelock(int istimelock){
		gisTimelock = istimelock;
		NativeCall.SetStatus(6, istimelock, null);
	}

	public static void setUseGps(boolean useGps){
		gUseGps = useGps;
	}

	public static boolean getUseGps(){
		return gUseGps;
	}
	
	public static void setStartPage(START_PAGE sp){
		gStartpage = sp;
	}
	
	public static START_PAGE getStartPage(){
		return gStartpage;
	}
	
	/**
	 * Returns the raw definition flag; InitImageList compares it with 1.
	 */
	public static int isUseSignpost(){
		return mdefine.use_signpost;
	}
	
	public static void setUseIntersection(boolean isuse){
		gUseIntersection = isuse;
	}

	public static boolean getUseIntersection(){
		return gUseIntersection;
	}


	public static void setDefaultLangName(String lang_name)
	{
		gLangName = lang_name;
	}
	
	public static void setHNSearchKeyboardInpuType(int inputType)
	{
		gHnKeyboard = inputType;
	}
	 
	public static int getHNSearchKeyboardInpuType()
	{
		return gHnKeyboard;
	}
	
	public static void setStringID_SelectStreet(int stringid_selet_street)
	{
		g_stringid_select_street = stringid_selet_street;
	}
	
	public static int getStringID_SelectStreet()
	{
		return g_stringid_select_street;
	}
	
	/**
	 * 0: 우측통행<br>
	 * 1: 좌측통행<br>
	 * @param isleft
	 */
	public static void setTrafficFlowLeft(int isleft)
	{
		gTrafficFlowLeft = isleft;
	}
	
	public static int getTrafficFlowLeft()
	{
		return gTrafficFlowLeft;
	}
	
	public static void setIsFerryData(boolean IsFerryData){
		gIsFerryData = IsFerryData;
	}
	
	public static boolean getIsFerryData(){
		return gIsFerryData;
	}
	
	public static  void setUsedPedestrianMode(boolean bused){
		
		//보행자 모드
		if(gUsedPedestrianMode != bused && bused == true){
			// Only the change from off to on forces 2D, both in the engine and in the saved value.
			NativeCall.pushEvent(NativeCall.JEVENT_MAP_2D_3D, 0, 0, null);
			gMapis3D = 0;
		}
		gUsedPedestrianMode = bused;
		// Every call, even with an unchanged value, cancels the current route and deletes the
		// destination, then sends the mode to the engine as 1 or 0.
		Functions.cancelRoute();
		NativeCall.DelDestination();
		NativeCall.SetStatus(NativeCall.JSETTYPE_PEDESTRIANMODE, gUsedPedestrianMode?1:0, null);
		
	}
	
	public static boolean getUsedPedestrianMode(){
		return gUsedPedestrianMode;
	}

	public static void setNationalInfo(String str){
		gszNationalName = str;
	}
	public static String getNationalInfo(){
		return gszNationalName;
	}
	
	public static void setReleaseName(String str){
		gszRelease = str;
	}
	public static String getReleaseName(){
		return gszRelease;
	}
		
	public static int getisTimeLock()
	{
		return gisTimelock;
	}	
	
	public static void setisMap3D(int is3D)
	{
		gMapis3D = is3D;
	}
	
	/**
	 * 0 or 1
	 */
	public static int getisMap3D()
	{
		return gMapis3D;
	}
	
	/**
	 * Stored by SetVersionCode; starts at 1.
	 */
	static int versioncode = 1;
	
	public static void SetVersionCode(int value)
	{
		versioncode = value;
	}

	
	/**
	 * Must run before anything uses the static EzVibrator, which stays null otherwise.
	 */
	public void InitVibrator()
	{
		EzVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}
	
	/**
	 * Created once by InitGPS and shared statically; GpsConnect and checkGPSConnect do nothing
	 * while EzLM is null.
	 */
	static LocationManager EzLM = null;
	static GPSManager.EzLocationListener EzLL = null;
    public static Vibrator EzVibrator = null;

	public void setCurLang(int index)
	{
		// Builds the locale list on demand; the index must be valid for it.
		if( mLocaleList == null || mLocaleList.size() <= 0 ) InitLangList1();
		Locale loc = mLocaleList.get(index);
		setCurLang(loc);
	}
	
	public void setCurLang(String iso, boolean isSavePrefer)
	{
		Locale loc = new Locale(iso);

		// With saving, the preference is written through setCurLang(Locale); without it the locale
		// is applied and kept in gloc only.
		if(isSavePrefer){
			setCurLang(loc);
		}else{
			gloc = loc;
			EzNaviApplication.LOGI("APP setCurLang, "+loc.getISO3Language());
			
			Functions.setLocale(loc, getBaseContext());
		}
	}
	
	/**
	 * 언어 변경
	 */
	public void setCurLang(Locale loc)
	{
		EzNaviApplication.LOGI("APP setCurLang, "+loc.getISO3Language());
		
		// The locale is applied before the check below, so even one with an empty ISO3 language
		// changes the context.
		Functions.setLocale(loc, getBaseContext());

		String iso = loc.getISO3Language();
		String isocontry = loc.getISO3Country();
		String dpname = loc.getDisplayName(loc);
		String dplang = loc.getDisplayLanguage(loc);
		String msg = "iso = " + iso + ", iso country=" + isocontry + ", dpname=" + dpname+", dplang="+dplang+","+ loc.getLanguage();
		EzNaviApplication.LOGI(msg);
		
		// getISO3Language returns an empty string for a locale without a language, so such a
		// locale is applied but neither kept in gloc nor saved.
		if( iso.length() > 0 )
		{
			gloc = loc;
			NaviPreference.SetLanguage(loc.getLanguage());
		}
	}
	
	public static void setCurLangLoc(Locale lo)
	{
		gloc = lo;
	}
	
	/**
	 * Reapplies the remembered locale to the base context and saves its language; does nothing
	 * while gloc is null.
	 */
	public void resetCurLoc()
	{
		
		if( gloc != null  )
		{
			Functions.setLocale(gloc, getBaseContext());
			NaviPreference.SetLanguage(gloc.getLanguage());
			
			String iso = gloc.getISO3Language();
			String isocontry = gloc.getISO3Country();
			String dpname = gloc.getDisplayName(gloc);
			String dplang = gloc.getDisplayLanguage(gloc);
			String msg = "iso = " + iso + ", iso country=" + isocontry + ", dpname=" + dpname+", dplang="+dplang+","+ gloc.getLanguage();
			EzNaviApplication.LOGI(msg);
			
		}
	}
	
	public static void SetIsDebug(int bDebug)
	{
		isDebug = bDebug;
	}

	/**
	 * -1 means not checked yet. IsDebug then checks once for debug.txt at the storage root and
	 * caches 1 or 0, and SetIsDebug can override the cached value.
	 */
	static int isDebug = -1;
	public static boolean IsDebug()
	{
		boolean isNavinfo = true;

		if( isDebug == -1 )
		{
			String path = Environment.getExternalStorageDirectory().getPath() + "/debug.txt";
			File _file = new File(path);
			if( _file.exists() )
			{
				isDebug = 1;
			} else {
				isDebug = 0;
			}
		}
		
		// isNavinfo is always true, so the result is simply whether isDebug is 1.
		return isDebug == 1 ? true : !isNavinfo;
	}

	/**
	 * Returns false before SetApplication; after it, mdefine must be set.
	 */
	public static boolean UseNewLane()
	{
		if( m_this == null ) return false;
		return mdefine.UseNewLaneImage;
	}
	
	public static void SetIsSaveGPSLog(boolean isSave)
	{
		m_isSaveGPSLog = isSave;
	}
	
	public static boolean IsSaveGPSLog()
	{
		return m_isSaveGPSLog;
	}
	
	public static boolean m_isSaveGPSLog = false;
	
	/**
	 * Opens gpslog.txt at the external storage root and keeps a reader for ReadGPSLogRow; when the
	 * file cannot be opened it clears useNMEALog and returns false.
	 */
	public boolean OpenGPSLogFile()
	{
		FileInputStream GPSLogFile = null;
		try {
			GPSLogFile = new FileInputStream(Environment.getExternalStorageDirectory().getPath()+"/gpslog.txt");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		if(GPSLogFile == null)
		{
			useNMEALog = false;
			return false;
		}
		else
		{
			GPSLogBufferReader = new BufferedReader(new InputStreamReader(GPSLogFile));
			return true;
		}
	}
	
	/**
	 * Returns null at end of file, on a read error, or when no log is open.
	 */
	public static String ReadGPSLogRow()
	{
		String s = null;
		if(GPSLogBufferReader != null)
		{
			try {
				s = GPSLogBufferReader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return s;
	}
	
	public void InitGPS()
	{
		// Called only to cache the debug flag before GPS starts.
		IsDebug();
		
		if ( useNMEALog )
		{
			OpenGPSLogFile();
		}
		
		// Manager and listener are created once and reused on later calls.
		if( EzLM == null ) EzLM = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		if( EzLL == null ) EzLL = new GPSManager.EzLocationListener();
		
		// GPS Provider를 연결
		EzLM.getProvider(LocationManager.GPS_PROVIDER);
		// Requests updates at most every 1000 ms with no minimum distance, then adds the NMEA
		// listener; each call registers the same objects again. The platform throws
		// SecurityException without location permission.
		EzLM.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, EzLL);
		EzLM.addNmeaListener(GPSManager.nml);
	}
	
	/**
	 * Reports to the engine whether the GPS provider is enabled; nothing happens before InitGPS.
	 */
	public void GpsConnect()
	{
		if( EzLM != null  )
		{
			NativeCall.GPSConnect(EzLM.isProviderEnabled(LocationManager.GPS_PROVIDER));
		}
	}
	
	/**
	 * 0 before any check, 1 while the enable-GPS prompt is open, 2 once the user has answered or
	 * GPS was already on.
	 */
	public static int ischecked = 0;	
	public void checkGPSConnect(final Activity activity){
		if( EzLM != null )
		{
			ischecked =1;
			final Context context = activity;
			// Only a disabled provider triggers the prompt; yes opens the location settings
			// screen, and NO_HISTORY keeps that screen out of the back stack.
			if ( !EzLM.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
				ShowMessage( activity, R.string.MSG_TITME_WARNING, R.string.MSG_REQUEST_CONNECT_GPS, MB_YESNO, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ischecked =2;
						if( which == MB_IDYES  )
						{
							((Activity) context).startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY) );
						}
					}
				} );
			} else {
				ischecked =2;
			}
		}
	}
	
	/**
	 * Marks the compass for redraw only when the angle actually changes.
	 */
	public static void SetMapDegree(float degrees)
	{
		if (mMapDegree != degrees) {
			mIsCompassRedraw = true;
		    mMapDegree = degrees;
		}
	}

	/**
	 * Returns true only when the engine's car-centre state differs from the cached one, after
	 * updating the cache; any non-zero status counts as centred.
	 */
	public boolean CheckCarToCenter()
	{
		int status = NativeCall.CheckStatus(NativeCall.CHECK_TYPE_CARTOCENTER, null);
		boolean old = IsCarCenter();
		boolean cur = status != 0;
		
		if( old != cur )
		{
			SetCarCenterMode(cur);
			return true;
		}
		return false;
	}
	
	public static boolean GetUseMultiSpace(){
		return mdefine.use_multiSpace;
	}
	
	/**
	 * This getter and the two below fall back to fixed defaults while mdefine is null, e.g. a
	 * black-box threshold of 800.
	 */
	public static boolean GetUseMultiStreet()
	{
		return mdefine == null ? false : mdefine.use_multi_street; 
	}
	
	public int GetProductNameID()
	{
		return mdefine == null ? R.string.versioninfo_data_product : mdefine.stringid_product_name;
	}

	public int GetBlackboxTheshold()
	{
		return mdefine == null ? 800 : mdefine.BalckboxTrheshold;
	}
	
	/**
	 * Collects build details into one CRLF-separated string. The build date is the timestamp of
	 * the classes.dex entry inside the installed APK, formatted with kk, an hour from 1 to 24.
	 * Every exception and error is swallowed, so the result holds whatever lines were added before
	 * a failure, possibly none.
	 */
	public String BuildInfo()
	{
		String Output = "";
		
		try {
		    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    ApplicationInfo ai;
		    ai = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
		    ZipFile zf = new ZipFile(ai.sourceDir);
		    ZipEntry ze = zf.getEntry("classes.dex");
		    long time = ze.getTime();
		    zf.close();
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
		    String appBuildDate = String.format("%s", sdf.format(new java.util.Date(time)));
	
			Output = "BuildDate = " + appBuildDate;
			
			Output += "\r\nPackageName = "+packageInfo.packageName;

			Output += "\r\nversionName = "+packageInfo.versionName;
			
			Output += "\r\nLable = "+getResources().getString(packageInfo.applicationInfo.labelRes);
			
			// Time zone text comes from the engine as bytes and is decoded with the platform
			// default charset; the numeric value follows in brackets.
			byte[] data = NativeCall.CheckStatus2(NativeCall.CHECK_TYPE_USE_TIME_ZONE);
			int value = NativeCall.CheckStatus1(NativeCall.CHECK_TYPE_USE_TIME_ZONE,0,0);
			String sdata = new String(data);
			Output += "\r\nTIMEZONE="+sdata+"("+value+")";
			Output += "\r\nDeviceid="+Functions.DEVICEID(this);
			
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		LOGI("BuildInfo : "+Output);
		return Output;
	}
	
	/**
	 * Lists board, brand, device, display, manufacturer, model, product and release from Build,
	 * one per CRLF-separated line.
	 */
	public static String DeviceInfo() {
		String Output = "";
		
        Output += " BOARD = "+Build.BOARD;
        Output += "\r\n  BRAND = "+Build.BRAND;
        Output += "\r\n  DEVICE = "+Build.DEVICE;
        Output += "\r\n DISPLAY = "+Build.DISPLAY;
        Output += "\r\n  MANUFACTURER = "+Build.MANUFACTURER;
        Output += "\r\n  MODEL = "+Build.MODEL;
        Output += "\r\n  PRODUCT = "+Build.PRODUCT;
        Output += "\r\n  VERSION.RELEASE = "+Build.VERSION.RELEASE;
        
		return Output;
	}

	/**
	 * True when the path or the path with .obb appended exists; e.g. for data/map, a file
	 * data/map.obb also counts.
	 */
	public static boolean IsFileExist(String path)
	{
		File _file = new File(path);
		if( _file.exists() == false )
		{
			String obbPath = path + ".obb";
			File _file1 = new File(obbPath);
			if( _file1.exists() == false )
				return false;
		}
		return true;
	}
	
	/**
	 * Each call replaces any pending action; removeDispatchAction clears it.
	 */
	public static void setDispatchAction(Uri uri) {
		m_dispatchAction = new DispatchAction(uri);
	}
	
	public static void removeDispatchAction(){
		m_dispatchAction = null;
	}
	
	public static String getDispatchAction(){
		return m_dispatchAction == null ? null:m_dispatchAction.mAction;
	}

	public static String getDispatchLon(){
		return m_dispatchAction == null ? null:m_dispatchAction.mLongitude;
	}
	
	public static double getDispatchLonValue(){
		return m_dispatchAction == null ? -1:m_dispatchAction.mnLon;
	}

	public static String getDispatchLat(){
		return m_dispatchAction == null ? null:m_dispatchAction.mLatitude;
	}

	public static double getDispatchLatValue(){
		return m_dispatchAction == null ? -1:m_dispatchAction.mnLat;
	}
	
	public static String getDispatcTitle(){
		return m_dispatchAction == null ? null:m_dispatchAction.mTitle;
	}
	
	XAPKFileInfo[] XAPKs = null; 
	
	/**
	 * Frame counts passed to BitmapList.Creator for each strip; NEXT_GUIDE_NUM also sizes
	 * mNextBigImgId and bounds its fill loop.
	 */
	final int LANE_IMAGE_NUM1 = 76;
	final int LANE_IMAGE_NUM2 = 38;
	final int NEXT_GUIDE_NUM	= 63;
	public final int SAFTY_GUIDE_NUM	= 46;
	final int SPEED_NUMBER_NUM= 10;
	final int SIGNPOST_NUM	= 16;

	public BitmapList mLaneImgList1;
	public BitmapList mLaneImgList2;
	public BitmapList mNextNextImgList;
	public BitmapList mNextImgList;
	public BitmapList mNextBigImgList;
	public BitmapList mSpeedNumImgList;
	public BitmapList mSpeedNumImgList_red;
	public BitmapList mSaftyGuideImgList;
	public BitmapList mSaftyBigGuideImgList;
	public BitmapList mSignpostImgList;
	/**
	 * Resource ids filled by InitImageList; a slot stays 0 when its name has no resource.
	 */
	public int mNextBigImgId[] = new int[NEXT_GUIDE_NUM];
	
	/**
	 * Plain holder for route distance, time and method; the outer class reads dist and time
	 * directly, which Java allows for a nested class's private fields.
	 */
	public static class GuideInfo {
		private int dist;
		private int time;
		private int method;
		public GuideInfo(int _dist, int _time){
			dist = _dist;
			time = _time;
		}
		public GuideInfo(int _dist, int _time, int _method){
			dist = _dist;
			time = _time;
			method = _method;
		}
		
		public int getdist(){
			return dist;
		}
		
		public int gettime(){
			return time;
		}
		public int getmethod(){
			return method;
		}
		
		public void setdist(int value){
			dist = value;
		}
		
		public void settime(int value){
			time = value;
		}
		public void setmethod(int value){
			method = value;
		}
	}
	
	/**
	 * Divides the shorter screen side by the stored DPI value and calls the device a tablet above
	 * 2; e.g. 720 pixels at 320 gives 2.25, a tablet, while 480 at 320 gives 1.5.
	 */
	public boolean isTablet(){
	    int portrate_width = Math.min(GetScreenWidth(), GetScreenHeight());
	    
	    float dots_per_virtual_inch = GetDeviceDPI();
	    
	    float dp = portrate_width / dots_per_virtual_inch;
	    
	    return dp>2.f;
	}
	

    /**
     * Builds the language pack list. Entry 0 is the app's own pack, named by STID, with its
     * font_weight string parsed as a float. Each installed package whose first declared permission
     * matches the language-pack name follows, with its own weight or 1.0. The saved pack is then
     * selected, defaulting to gLangName, and the locale list is built.
     */
    public void InitLangList()
    {
		List<PackageInfo> appinfo = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
		
		LangPackList_init();
		
		LangPackList_add(getString(R.string.STID));

		// Float.valueOf throws NumberFormatException when font_weight is not a number, and getText
		// throws when the id lookup returns 0.
		LangFontWeightList_add(Float.valueOf((String)getResources().getText(getResources().getIdentifier("font_weight", "string", getPackageName()))));
		
		for (int i=0; i < appinfo.size(); i++)
		{
			if (appinfo.get(i).permissions != null)
			{
				// Only the first declared permission is compared, exactly and case-sensitively.
				if ("ezNavi.language.V1".compareTo(appinfo.get(i).permissions[0].name)==0)
				{
					LangPackList_add(appinfo.get(i).packageName);
					
					Context con = null;
					try {
						con = createPackageContext(appinfo.get(i).packageName, 0);
						if (con.getResources().getIdentifier("font_weight", "string", appinfo.get(i).packageName) != 0)
						{
							LangFontWeightList_add(Float.valueOf((String)con.getResources().getText(con.getResources().getIdentifier("font_weight", "string", appinfo.get(i).packageName))));	
						}
						else
						{
							// Packs without their own font_weight string get weight 1.0, which
							// keeps the two lists the same length.
							LangFontWeightList_add(1.f);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						if (getResources().getIdentifier("font_weight", "string", getPackageName()) != 0)
						{
							LangFontWeightList_add(Float.valueOf((String)getResources().getText(getResources().getIdentifier("font_weight", "string", getPackageName()))));	
						}
						else
						{
							LangFontWeightList_add(1.f);
						}
					}
				}
			}
		}
		
		SharedPreferences EzNaviPreferences;
		
		EzNaviPreferences = getSharedPreferences("EZNAVI", 0);

		// A saved pack that is no longer listed is replaced with ENG; setCurLangPack then falls
		// back to index 0 if ENG is not listed either.
		String userLangPack = EzNaviPreferences.getString("EZNAVI_USER_LANGPACK", gLangName);
		LOGD("userLangPack=" + userLangPack); 
		
		boolean saveUserLangPackState = false;
		for (int i = 0; i < LangPackList_size(); i++)
		{
			if (userLangPack.compareTo(LangPackList_get(i)) == 0)
			{
				saveUserLangPackState = true;
				break;
			}
		}
		if (saveUserLangPackState == false)
		{
			userLangPack = "ENG";
		}
		LOGD(" Cur langPack=" + userLangPack); 
		setCurLangPack(userLangPack);
		InitLangList1();
    }

    /**
     * Rebuilds the locale list from mdefine's locale names. When the stored language differs from
     * the upper-cased default ISO code, it is applied without being saved again.
     */
    public void InitLangList1()
    {
    	mLocaleList = new ArrayList<Locale>();
    	
    	for( String loname : mdefine.strlocaleNameList )
    	{
    		mLocaleList.add(new Locale(loname));
    	}
    	
		String userLang = NaviPreference.GetLanuage();
		String default_upr = mdefine.Default_iso.toUpperCase();
		if( !default_upr.equals(userLang) )
		{
			setCurLang(userLang, false);
		}
    }
	
	/**
	 * Writes static fields, so limits set through any instance apply everywhere.
	 */
	public void setZoomMinMax_Level(int zoomlevel_min, int zoomlevel_max)
	{
		m_ZoomLevel_Min = zoomlevel_min;
		m_ZoomLevel_Max = zoomlevel_max;
	}	
	public void setZoomMinMax_Width(int zoomwidth_min, int zoomwidth_max)
	{
		m_ZoomWidth_Min = zoomwidth_min;
		m_ZoomWidth_Max = zoomwidth_max;
	}
	
	public int GetZoomLevel_Max()
	{
		return m_ZoomLevel_Max;
	}
	
	public int GetZoomLevel_Min()
	{
		return m_ZoomLevel_Min;
	}
	
	public int GetZoomWidth_Max()
	{
		return m_ZoomWidth_Max;
	}
	
	public int GetZoomWidth_Min()
	{
		return m_ZoomWidth_Min;
	}
	
	static boolean g_isrouteplan = false;

	public static void SetisRoutePlan(boolean isrouteplane)
	{
		g_isrouteplan = isrouteplane;
	}

	public static boolean isRoutePlan()
	{
		return g_isrouteplan;
	}
	
	public static void setTimerPause(boolean isPasue)
	{
		g_isTimerPasue = isPasue;
	}
	
	public static boolean isTimerPause()
	{
		return g_isTimerPasue;
	}
	
	/**
	 * The timer starts paused.
	 */
	static boolean g_isTimerPasue = true;
	
	/**
	 * Turns the remaining milliseconds into whole days, rounding any positive remainder shorter
	 * than a day up to 1. Examples: 500 ms gives 0 because it is under a second, 30000 ms gives 1,
	 * 3600000 ms gives 1, 90000000 ms (25 hours) gives 1, and 172800000 ms gives 2.
	 */
	public long GetTrialRemainDay()
	{
		if( EzNaviApplication.m_trial_remain <= 0 )
		{
			return 0;
		}
		
		long sec = EzNaviApplication.m_trial_remain / 1000;
		if( sec <= 0 ) return 0;
		
		long min = sec / 60;
		if( EzNaviApplication.m_trial_remain > 0 && min <= 0 ) {
			return 1;
		} else if( min <= 0 ) {
			return 0;
		}
		
		long hour = min / 60;
		if( EzNaviApplication.m_trial_remain > 0 && hour <= 0 ) {
			return 1;
		} else if( hour <= 0 ) {
			return 0;
		}
		
		long day = hour / 24;
		if( EzNaviApplication.m_trial_remain > 0 && day <= 0 ) day = 1;
		
		return day;
	}
	
	/**
	 * With time lock mode 2 the trial lasts the definition's day count, e.g. 30 days gives
	 * 86400000 × 30 = 2592000000 ms in long arithmetic. Any other mode gives 14 days, 1209600000
	 * ms, which still fits in an int.
	 */
	public static long TrialMillsecond() {
		if (mdefine.timelock == 2) {
			long _1day = 24*3600*1000;
		    return _1day * mdefine.mTrialDayNum;
		}
	    return 1000*3600*24*14;
    }
	
	/**
	 * Stored as given; GetTrialRemainDay reads it as milliseconds.
	 */
	public void SetTrialDayNum(long trialdaynum)
	{
		m_trial_remain = trialdaynum;
	}
	
	/**
	 * The array must be non-null; an empty one keeps the current MainFileVersion.
	 */
	public void SetExpansionFilesInfo(XAPKFileInfo[] apks) {
		XAPKs = apks;
		if (XAPKs.length > 0) {
			MainFileVersion = XAPKs[0].mFileVersion;
		}
	}
	public XAPKFileInfo[] GetExpansionFilesInfo() {
		return XAPKs;
	}

	public void SetPurchase(String purchase)
	{
		m_Purchase = purchase;
	}
	
	public void SetSALT(byte[] _SALT)
	{
		SALT = _SALT;
	}
	
	public void SetPublicKey(String PK)
	{
		BASE64_PUBLIC_KEY = PK;
	}
	
	public String GetPurchase()
	{
		return m_Purchase;
	}
	
	public byte[] GetSALT()
	{
		return SALT;
	}
	
	public String GetPublicKey()
	{
		return BASE64_PUBLIC_KEY;
	}
	
	/**
	 * A null or empty note leaves any earlier auth info in place.
	 */
	public void InitAuthInfo(){
		String note = NaviPreference.GetBillingNote();
		if(note == null || note.isEmpty() == true) return;
		
		m_authInfo = new authNoteInfo(note);
	}
	
	/**
	 * Builds a tab-aligned, CRLF-separated summary; without auth info it returns a fixed message.
	 */
	public String AuthInfo(){
		
		if(m_authInfo == null) return "AuthInfo null";
		
		String result = "Auth Type \t= " + m_authInfo.mAuthType+"\r\n";
		result += "Product ID \t= " + m_authInfo.mProdID+"\r\n";
		result += "Auth Code \t= " + m_authInfo.mAuthCode+"\r\n";
		result += "Update Date \t= " + m_authInfo.mUpdateDate+"\r\n";
		result += "period day \t=" +NaviPreference.GetPeriodDay()+"\r\n";
		result += "expire date \t= " + CheckFirstLaunch.Date2String(GetAuthExpireDate())+"\r\n";
		result += "remain day \t= " + GetAuthRemainDay()+"\r\n";
		
		return result;
	}
	
	public Date GetAuthExpireDate(){
		
		if(m_authInfo == null) return null;
		
		// The 24L literal makes the product long; e.g. 30 days is 2592000000 ms, past the int
		// range.
		long periodmilly = 24L*3600*1000*NaviPreference.GetPeriodDay();
		return new Date(m_authInfo.m_AuthMilly + periodmilly);
	}
	
	/**
	 * Divides the remaining milliseconds by 86400000, truncating toward zero, so 36 hours left
	 * gives 1 and 12 hours past expiry gives 0; -99999 signals that no auth info exists.
	 */
	public int GetAuthRemainDay(){
		Date expiredate = GetAuthExpireDate();
		if(expiredate == null) return -99999;
		Date curdate = new Date(System.currentTimeMillis());
		long remain = expiredate.getTime() - curdate.getTime();
		LOGD("remain day = " + remain);
		remain = remain/ (1000*3600*24);
		return (int) remain;
	}
	
	public String getAuthType(){
		if(m_authInfo == null) return null;
		return m_authInfo.mAuthType;
	}
	
	/**
	 * MD5 of the whole buffer, rendered by appending Integer.toHexString of each unsigned byte,
	 * e.g. 0x0a becomes a and 0xff becomes ff.
	 */
	String createChecksum(byte[] buffer) throws NoSuchAlgorithmException
	{
		   MessageDigest complete = MessageDigest.getInstance("MD5");
		  int len = buffer.length;
		  complete.update(buffer, 0, len);
		  byte[] b = complete.digest();
		  int rlen = b.length;

		   String result = "";

		   for (int i=0; i < rlen; i++) {
		    result += Integer.toHexString(b[i] & 0xff);
		   }
		   
		   return result;
	}
	
	/**
	 * Writes the purchase JSON, signature and item type as CRLF-terminated lines, plus their MD5
	 * text, to auth.bin under the data path, replacing any earlier file. Failures are only logged,
	 * and the method returns true in every case.
	 */
	boolean savePurchaseInfo(Purchase purchase)
	{
		String OrgJson = purchase.getOriginalJson();
		String Sign = purchase.getSignature();
		String Type = purchase.getItemType();
		
		String data = OrgJson+"\r\n"+Sign+"\r\n"+Type+"\r\n";
		try {
			// getBytes uses the platform default charset, both for the checksum and for the data
			// written.
			String result = createChecksum(data.getBytes());
			
			LOGD("savePurchaseInfo : "+NaviPreference.GetDataPath()+"auth.bin");
			FileOutputStream fos = new FileOutputStream( NaviPreference.GetDataPath()
					+"auth.bin");
			
			////파일규격.
			////datalength + data + result + resultlength 순서로 디스크를 기록한다.
			fos.write(data.length());
			fos.write(data.getBytes());
			fos.write(result.getBytes());
			fos.write(result.length());
			
			fos.close();
			
		} catch (NoSuchAlgorithmException e) {
			LOGD("savePurchaseInfo : NoSuchAlgorithmException");
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			LOGD("savePurchaseInfo : FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			LOGD("savePurchaseInfo : IOException");
			e.printStackTrace();
		}
		
		return true;
	}
	
	Purchase readPurchaseInfo()
	{
		try {
			RandomAccessFile file = new RandomAccessFile((NaviPreference.GetDataPath()
					+"auth.bin"), "r");
			
			// RandomAccessFile.readInt consumes four bytes as a big-endian int.
			int datalength = file.readInt();
			byte buffer[] = new byte[datalength + 32];	//32바이트 차지
			file.read(buffer, 0, datalength);
			try {
				createChecksum( buffer );
				long fileSize = file.length();
				// The checksum length is read from 32 bytes before the end of the file, and the
				// checksum text is read from just before that position.
				file.seek(fileSize - 32);
				int checksumsize = file.readInt();
				byte checksum_buffer[] = new byte[checksumsize+32];	//32바이트 차지
				
				file.seek(fileSize - checksumsize - 32);
				file.read(checksum_buffer, 0, checksumsize);
				
				new String( checksum_buffer );
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	

}
