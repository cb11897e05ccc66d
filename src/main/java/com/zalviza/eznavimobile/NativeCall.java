/*
 * Declares the Java side of a JNI bridge to the CoreEzNavi native library, with integer constants
 * naming check types, events, options and modes. Its static native methods cover search, route
 * planning and waypoints, guidance, settings, favorites, history and file access. The library is
 * loaded once in the static initializer, so it is in place before any native method runs. Natives
 * return primitives, Strings, byte arrays, ArrayLists or untyped Objects. Several also take char
 * arrays, which native code can write into because arrays are passed by reference. SetMapPath is
 * the only method implemented in Java, and it forwards to SetStringValue.
 */
package com.zalviza.eznavimobile;

import com.zalviza.eznavimobile.data.JIntersectionRoad;

import java.util.ArrayList;

public class NativeCall 
{
	/**
	 * On Android this name maps to the file libCoreEzNavi.so, which has to be packaged for the
	 * device's ABI.
	 */
	private final static String LIB_NAME = "CoreEzNavi";
	
	/**
	 * Runs once, when the class is first initialized. Reading only the static final int constants
	 * below does not trigger it, because compile-time constants are inlined into callers. If the
	 * library cannot be loaded, loadLibrary throws UnsatisfiedLinkError from here, and every later
	 * use of the class fails with NoClassDefFoundError.
	 */
	static
	{
		System.loadLibrary(LIB_NAME);
	}
	 /**
	  * Unless the library registers its methods itself, JNI finds each native by package, class
	  * and method name. Renaming any of these breaks the binding, and the failure shows up as
	  * UnsatisfiedLinkError on the first call rather than at load time.
	  */
	 public native static boolean RequestSearchCateTree(int Cate);
	 public native static void SearchDestroy();
	 public native static boolean RequestSearchCity(int Type, byte[] SearchCity);
	 public native static boolean RequestSearchState();
	 public native static boolean RequestSearchStreet(int type, byte[] SearchStreetName);
	 /**
	  * The String and byte[] house-number searches otherwise take the same arguments. A byte array
	  * reaches native code as exactly the bytes the caller encoded, while a String is converted by
	  * JNI.
	  */
	 public native static boolean RequestSearchHouseNumber(String SearchHouseNumber, int StreetID, int CityCode);
	 public native static boolean RequestSearchHouseNumberByStreetID(String SearchHouseNumber, int StreetID);
	 public native static boolean RequestSearchHouseNumber2(byte[] SearchHouseNumber, int StreetID, int CityCode);
	 public native static boolean RequestSearchHouseNumberByStreetID2(byte[] SearchHouseNumber, int StreetID);
	 /**
	  * Apart from the boolean result, this call can hand back to its caller only what native code
	  * writes into the char arrays. The caller allocates those arrays and chooses their lengths.
	  */
	 public native static boolean SearchHouseNumberResultDeatilInformation(int Index, char[] HouseNumber1, char[] HouseNumber2, char[] Latitude_Longitude, char[] PostalCode);
	 /**
	  * Because generics are erased, the element type is not checked when native code fills the
	  * list. A wrong element fails with ClassCastException only when the caller reads it as
	  * JIntersectionRoad.
	  */
	 public native static ArrayList<JIntersectionRoad> RequestSearchIntersectionRoad(int x, int y);
	 public native static ArrayList<JIntersectionRoad> RequestSearchIntersectionRoadByStreetID(int StreetID);
	 public native static boolean SearchStreetResultDeatilInformation(int Index, char[] Name, char[] Latitude_Longitude, char[] Type1, char[] Type2,char[] StreetID,char[] Score);
	 public native static int SetDestination(int x, int y, String Name, boolean bRoutePlan);
	 public native static int RoutePlan(boolean bLastRoutePlan, int nRouteMethod);
	 public native static int WayPointCount();
	 public native static void DelWayPointAll();
	 /**
	  * Methods returning Object leave the concrete type to native code. Callers must cast the
	  * result, and a mismatch appears as ClassCastException at the cast, not here.
	  */
	 public native static Object GetRouteStartPoint();
	 public native static Object GetRouteEndPoint();
	 public native static Object GetRouteWayPoint(int Index);
	 public native static int RoutePlanItineraryCount(int Type);
	 public native static int RoutePlanItineraryItemImageIdx(int Type , int Index);
	 public native static Object GetItineraryItem(int Type, int Index);
	 public native static boolean RequestAvoidance(int AvoidanceType, int Alternative);
	 public native static void DeleteWayPointData(int Index);
	 public native static int SetWayPointData(int Index, int x, String Name, boolean Cache);
	 public native static void SetStreetID(int StreetID);
	 public native static void SetStateCode(int StateCode);
	 public native static void SetCityCode(int CityCode);
	 public native static int GetStateCode();
	 public native static int GetCityCode();
	 public native static int GetStreetID();
	 public native static Object GetStreetInfo(int Index);
	 public native static int GetSectionHNRangeMin(int SectionID);
	 public native static int GetSectionHNRangeMax(int SectionID);
	 public native static int GetSectionHNRangeMinByStreetID(int StreetID);
	 public native static int GetSectionHNRangeMaxByStreetID(int StreetID);
	 public native static int GetCandidateCharCountByCity(int CityCode);
	 
	 /**
	  * Type and Option are plain ints and data is an untyped Object, so nothing in Java ties a
	  * given type value to the kind of data expected with it.
	  */
	 public native static void SetStatus(int Type, int Option, Object data);
	 
	 public native static boolean IsDestination();
	 /**
	  * Takes the position and other readings as doubles, and the timestamp split into separate int
	  * fields from year through second.
	  */
	 public native static void SetGpsInfo(double KTzDtlLat,double KTzDtlLon,double KTzDtlAlti,double KTzDtlSped,double KTzDtlMeaningVeloc,double KTzDtlAcccuLat,int tYear,int tMonth,int tDay,int tHour,int tMinute,int tSecond);
	 public native static void GetTripInfo(int Option, char[] Distance, char[] Timing, char[] FuelConsumption, char[] Total_Distance, char[] Total_Timing, char[] Max_Speed, char[] Avg_Speed);
	 public native static Object getcurrentRGinfo();
	 public native static void onPause();
	 public native static void onResume();
	 public native static Object FindStateInfo(int index);
	 public native static Object FindCityInfo(int citycode);
	 public native static Object LoadSearchAddrInfo();
	 public native static boolean SaveSearchAddrInfo();
	 
	 public native static Object getcurrentMapinfo();
	 /**
	  * Unlike the rest, InitCore and getString are instance methods. They need a NativeCall
	  * object, and the native side receives that object rather than the class.
	  */
	 public native void InitCore(int ScreenWidth,int ScreenHeight);
	 public native String getString();
	 public native static void InitAudioPlayer(Object player);
	 /**
	  * The three CheckStatus calls share a statusType selector but pass extra data differently: an
	  * Object, two ints, or nothing with a byte array returned.
	  */
	 public native static int CheckStatus(int statusType, Object status);
	 public native static int CheckStatus1(int statusType, int status1, int status2);
	 public native static byte[] CheckStatus2(int statusType);
	 public native static boolean CheckLock(int type, int x, int y);
	 public native static boolean RequestRoutePlan(int nRoutePlan, char[] Path0, char[] Path1, char[] Path2);
	 public native static void CancelRoute(boolean Option1, boolean Option2, boolean Option3);
	 public native static void StartGuide(int Mode, int Option);
	 public native static void SavePoiCate1();
	 /**
	  * Setting values travel as Java char, a 16-bit unsigned type, so negative numbers and values
	  * above 65535 cannot be represented. The Get and Apply pairs below use the same type.
	  */
	 public native static void SetPoiCate1Data(int Index, char Value);
	 public native static char GetPoiCate1Data(int Index);
	 public native static char GetDefaultPoiCate1Data(int Index);
	 public native static int GetPoiCate1Count();
	 public native static void SetDefaultPoiCate1();
	 public native static void ChangeSettings();
	 public native static void SetDataPath(String DataPath);
	 public native static void SetExpDataPath(String ExpPath);
	 public native static boolean RequestSearch(byte[] SearchName, int SearchType);
	 public native static int pushEvent(int mode, int ArgAX, int ArgAY, Object ArgObject);
	 public native static int pushEvent1(int mode, Object ArgObject, Object ArgObject2);
	 public native static int GetMaxZoomLevel();		 
	 public native static void SaveFavorite();
	 public native static void GetConditionInfoData(char[] InfoData);
	 public native static byte[] GetConditionInfoData2();
	 public native static void SetDefaultUserOption();
	 public native static char GetGuidanceVoice();
	 public native static void ApplyGuidanceVoice(char Value);
	 public native static char GetGuidanceAutoZoom();
	 public native static void ApplyGuidanceAutoZoom(char Value);
	 public native static char GetGuidanceSpeedLimitAlert();
	 public native static void ApplyGuidanceSpeedLimitAlert(char Value);
	 public native static char GetGuidanceSpeedCameraAlert();
	 public native static void ApplyGuidanceSpeedCameraAlert(char Value);
	 public native static char GetGuidanceTollboothAlert();
	 public native static void ApplyGuidanceTollboothAlert(char Value);
	 public native static char GetUIControlScreenRotation();
	 public native static void ApplyUIControlScreenRotation(char Value);
	 public native static void GPSConnect(boolean Connect);
	 public native static void SetNMEA(String NMEASTR);
	 public native static void RemoveAllHistory();
	 public native static Object GetHistoryInfo(int Index);
	 public native static int GetHistoryListCount();
	 public native static void RemoveHistory(int Index);
	 public native static void SaveHistoryInfo();
	 public native static int GetImgIdx(int Type, int Option, int Index);
	 public native static boolean IsRouteExist();
	 public native static void SetSearchPOIInfo(int SearchType, int ID);
	 public native static int GetLanguageCount();
	 public native static String GetMapLanguage(int Index);
	 public native static String GetCountryName(int Index);
	 public native static char GetMapDisplayDayNightMode();
	 public native static void ApplyMapDisplayDayNightMode(char Value);
	 public native static char GetMapDisplayDisplayPOIName(); 
	 public native static void ApplyMapDisplayDisplayPOIName(char Value);
	 public native static char GetMapDisplay3DTerrain();
	 public native static void ApplyMapDisplay3DTerrain(char Value);
	 public native static char GetMapDisplay3DBuiding();
	 public native static void ApplyMapDisplay3DBuiding(char Value);
	 public native static char GetRouteDefaultRoutingMethod();
	 public native static void ApplyRouteDefaultRoutingMethod(char Value);
	 public native static char GetRouteAvoidanceDist();
	 public native static void ApplyRouteAvoidanceDist(char Value);
	 /**
	  * The route-include getters take a boolean option, while the matching Apply methods take a
	  * char. Reading and applying the same setting therefore do not use the same parameter type.
	  */
	 public native static char GetRouteIncludeFerry(boolean Option);
	 public native static void ApplyRouteIncludeFerry(char Option);
	 public native static char GetRouteIncludeTolledRoad(boolean Option);	 
	 public native static void ApplyRouteIncludeTolledRoad(char Option);
	 public native static char GetRouteIncludeUnpaved(boolean Option);
	 public native static void ApplyRouteIncludeUnpaved(char Option);
	 public native static void SortResultData(int Type);
	 public native static char GetUIControlKeyboardType();
	 public native static void ApplyUIControlKeyboardType(char Value);
	 public native static int FindFavoriteInfo(String phone);
	 public native static int FindFavoriteInfo_Home();
	 public native static int FindFavoriteInfo_Office();
	 public native static void DelFavorite(int itemid);
	 public native static Object GetFavoriteInfo(int itemid);
	 public native static int GetFavoriteListCount();
	 public native static void ModifyFavorite(int itemid, int cityCode, int poiCate, int poiAddrID, String name, String address, int data3, String phone, int category);
	 public native static void AddFavorite(int infoType, int x, int y, String title, String tel, int symbol, String memo, int group);
	 public native static void DelAllFavorite(int itemid);
	 /**
	  * Like GetRoadName1, GetMapVersionInfo and GetAdminName, this returns raw bytes, so the
	  * caller chooses the character encoding when turning them into text.
	  */
	 public native static byte[] GetFavoriteGroupName_byId(int groupid);
	 public native static char GetSetting(int type);
	 public native static void ApplySetting(int type, char value);
	 public native static void GetLanguageName(int languageCode, char[] buffer);
	 public native static int GetLanguageInterface(char[] buffer);
	 public native static void ApplyLanguageInterface(String language);
	 public native static int GetLanguageVoice(int languageCode, char[] buffer);
	 public native static void ApplyLanguageVoice(int languageCode);
	 public native static int GetUIVoiceCount();
	 public native static int SearchResultCount();
	 public native static int SearchResultList1LevelImgIdx(int Index);
	 public native static void SaveAllSettings();
	 public native static Object GetSearchResultInfo(int Index);
	 public native static Object GetSearchStateResultInfo(int Index);
	 public native static Object GetSearchCityResultInfo(int Index);
	 public native static Object GetSearchStreetResultInfo(int Index);
	 public native static Object GetSearchHNResultInfo(int Index, String HouseNumber);
	 public native static Object SearchCateTreeInfoResult(int Type);
	 
	 public native static boolean RequestSearchNear(int categoryCode);
	 public native static boolean RequestSearchCross(int categoryCode);
	 public native static boolean RequestSearchRouteOn(int categoryCode);
	 public native static boolean RequestSearchTel(String phonenumber);
	 /**
	  * GetRoadName writes into a caller-supplied char array, while GetRoadName1 takes the same
	  * coordinates and returns a new byte array instead.
	  */
	 public native static void GetRoadName(int ArgX, int ArgY, char[] RoadName);
	 public native static byte[] GetRoadName1(int ArgX, int ArgY);
	 public native static String ChangeStringForAddrName(String name, boolean Option);
	 public native static String ChangeStringForCateName(String name);
	 public native static void GetVersionInfoData(char[] InforData);
	 public native static void GetAboutInfoData(char[] InforData);
	 public native static void GetConditionInfoDataPath(char[] InforData);
	 public native static byte[] GetMapVersionInfo();
	 public native static String GetExpireDate();
	 public native static String GetUserPath();
	 /**
	  * SetStartPoint takes int coordinates plus doubles named for latitude and longitude.
	  * CheckNearbyRoutePos and GetDistance take those same names as ints, so the two forms are not
	  * interchangeable.
	  */
	 public native static int SetStartPoint(int ArgX, int ArgY, String Name, double KTzDtlLat, double KTzDtlLon, boolean bReplan);
	 public native static void DelDestination();
	 public native static void DelAllRoutePos();
	 public native static int CheckNearbyRoutePos(int KTzDtlLon, int KTzDtlLat, int Angle);
	 public native static byte[] GetAdminName(int Type, int Option);
	 /**
	  * The parm Object is passed through untyped, and LOADFILE_JUNCTION is the only file-type
	  * constant declared in this class.
	  */
	 public native static byte[] LoadFile(int Type, String FileName, Object parm);
	 
	 public native static void SetMapFontPath(String ArgFontPath);
	 public native static void SetUserDataPath(String ArgUserDataPath);
	 public native static double GetDistance(int KTzDtlLon, int KTzDtlLat);
	 public native static void OpenSearchEngine(int type);
	 public native static byte[] GetHNList(int ArgID, int HouseNumber);
	 public native static void TripOnInit();
	 
	 
	 /**
	  * These are compile-time int constants, so their values are copied into callers when they
	  * compile, and changing one means recompiling those callers. Nothing in Java checks that a
	  * value is passed to the call it belongs with. This group runs from 1 to 18 with no gaps.
	  */
	 public static final int CHECK_TYPE_CARTOCENTER = 1;
	public static final int CHECK_TYPE_RPPLANNING = 2;
	public static final int CHECK_TYPE_GUIDEMODE = 3;
	public static final int CHECK_TYPE_CURRENT_SPEED = 4;
	public static final int CHECK_TYPE_GUID_PAUSE = 5;
	public static final int CHECK_TYPE_MAP_DEGREES = 6;
	public static final int CHECK_TYPE_MAP_VDEGREES = 7;
	public static final int CHECK_TYPE_MAP_2D_3D = 8;	//2D/3D모드 체크
	public static final int CHECK_TYPE_IS_EXIST_ROUTE = 9;
	public static final int CHECK_TYPE_GPS_STATUS = 10;
	public static final int CHECK_TYPE_EXIST_LASTROUTE = 11; //마지막 경로가 존재하는가
	public static final int CHECK_TYPE_DEFAULT_METHOD = 12;//경로계산 기본안내값
	public static final int CHECK_TYPE_ZOOMWIDTH_MINMAX = 13;
	public static final int CHECK_TYPE_MAP_NORTH_HEAD_UP = 14;
	public static final int CHECK_TYPE_EXIST_ROUTE_POINT = 15;
	public static final int CHECK_TYPE_USE_TIME_ZONE = 16;
	public static final int CHECK_TYPE_USE_CANDIDATE = 17;
	public static final int CHECK_TYPE_COORDBOUNDARY = 18;
	//ZOOM
	public static final int CHECK_TYPE_ZOOM_MIN = 0;
	/**
	 * ZOOM_MIN and ZOOM_MAX reuse 0 and 1, and 1 is also CHECK_TYPE_CARTOCENTER, so what a value
	 * means depends on which argument it fills.
	 */
	public static final int CHECK_TYPE_ZOOM_MAX = 1;
	
	/**
	 * Event codes run from 1 to 27 with no gaps. pushEvent and pushEvent1 take a plain int mode,
	 * so no type links these values to that parameter.
	 */
	public static final int JEVENT_UPDATE_SCREEN = 1;
	public static final int JEVENT_CREAT_MAP = 2;
	public static final int JEVENT_CHANGE_SCREEN_SIZE = 3;
	public static final int JEVENT_MAPEVENT_MOVE = 4;
	public static final int JEVENT_MAPEVENT_DOWN = 5;
	public static final int JEVENT_MAPEVENT_UP = 6;
	public static final int JEVENT_MAPEVENT_MULTIMOVE = 7;
	public static final int JEVENT_MAPEVENT_MULTIDOWN = 8;
	public static final int JEVENT_MAPEVENT_MULTIUP = 9;
	public static final int JEVENT_MAPEVENT_ZOOMIN = 10;
	public static final int JEVENT_MAPEVENT_ZOOMOUT = 11;
	public static final int JEVENT_INIT_MAP = 12;
	public static final int JEVENT_GO_CARTOCENTER = 13;
	public static final int JEVENT_START_GUIDE = 14;
	public static final int JEVENT_MAIN_TIMER = 15;
	public static final int JEVENT_STOP_SIMUL = 16;
	public static final int JEVENT_TOP_CHAPTER = 17;
	public static final int JEVENT_MAPEVENT_SELECT_POINT = 18;
	public static final int JEVENT_SIMULATION = 19;
	public static final int JEVENT_MAPEVENT_VIEWMAP_POINT = 20;
	public static final int JEVENT_MAP_2D_3D = 21;
	public static final int JEVENT_DRAW_ROUTE = 22;
	public static final int JEVENT_LASTROUTE = 23;
	public static final int JEVENT_MAPRECT = 24;
	public static final int JEVENT_MAP_NORTH_HEAD = 25;
	public static final int JEVENT_MAP_WALKER = 26;
	public static final int JEVENT_TRAFFIC = 27;

	//교통흐름표시옵션
	public static final int OPTION_TYPE_USE_LIVETRAFFIC = 1001;
	/**
	 * These options share the value 1001 with STRINGVALUE_TYPE_MAPPATH below, so the same number
	 * means different things in different groups.
	 */
	public static final int OPTION_TYPE_ROUTEPLAN_LIVETRAFFIC = 1002;
	public static final int OPTION_TYPE_DISPLAY_LIVETRAFFIC = 1003;
	
	//MAP 문자열 설정값
	public static final int STRINGVALUE_TYPE_MAPPATH = 1001;
	
	public static final int JSIMUL_EVENT_PREVIOUS = 1;
	public static final int JSIMUL_EVENT_NEXT = 2;
	public static final int JSIMUL_EVENT_SPEEDDOWN = 3;
	public static final int JSIMUL_EVENT_SPEEDUP = 4;
	public static final int JSIMUL_EVENT_PLAYNPAUSE = 5;
	
	public static final int JSETTYPE_ISMAP = 1;
	public static final int JSETTYPE_TIMEZONE = 2; //타임존
	public static final int JSETTYPE_TIMEINTERVAL = 3; //타입인터발
	public static final int JSETTYPE_ISLEFTDIRECTION = 4; //좌측통행
	public static final int JSETTYPE_USE_ATTENTION_BEEP = 5;
	public static final int JSETTYPE_TIMELOCK = 6; //잠금
	public static final int JSETTYPE_LANGUAGE_NAME = 7;
	public static final int JSETTYPE_VOICEGUIDANCE_VALUE = 8;
	public static final int JSETTYPE_TELNUMBER_TYPE = 9;
	public static final int JSETTYPE_DISPLAY_RATE = 10;
	public static final int JSETTYPE_DISPLAY_DPI_RATE = 11;
	public static final int JSETTYPE_DEFAULT_3DTEERIAN = 12; // 3d지형
	public static final int JSETTYPE_PEDESTRIANMODE = 13;// 보행자모드
	public static final int JSETTYPE_USE_ABBREVIATION = 14;
	public static final int JSETTYPE_DEFAULT_VOICE = 15;
	
	public static final int TRAFFIC_UPDATE_CONGESTION = 1;//교통정보 업데이트 정체-돌발
	public static final int TRAFFIC_UPDATE_EVENT = 2; // 돌발
	public static final int TRAFFIC_REROUTE = 3;
	
	/**
	 * The congestion and event source pairs both use 0 and 1, so a value alone cannot tell which
	 * pair it came from.
	 */
	public static final int TRAFFIC_UPDATE_CONGESTION_BY_FILE = 0;//파일
	public static final int TRAFFIC_UPDATE_CONGESTION_BY_BUFFER = 1;//메모리
	public static final int TRAFFIC_UPDATE_EVENT_BY_FILE = 0;//돌발-파일 
	public static final int TRAFFIC_UPDATE_EVENT_BY_BUFFER = 1;	//돌발-메모리 	
	
	public static final int IMGIDX_TYPE_NEXT_GUIDE = 1;
	
	/**
	 * This group starts at 0, unlike most groups here, which start at 1.
	 */
	public static final int GUIDE_MODE_NON = 0;
	public static final int GUIDE_MODE_DEMO = 1;
	public static final int GUIDE_MODE_GUIDE = 2;
	
	public static final int LOADFILE_JUNCTION = 1;
	
	/**
	 * Passes the argument unchanged as the string value for type STRINGVALUE_TYPE_MAPPATH (1001).
	 * Because calling it initializes the class, the library is loaded before the native call.
	 */
	public static void SetMapPath(String MapColorName)
	{
		SetStringValue(STRINGVALUE_TYPE_MAPPATH, MapColorName);
	}
	
	/**
	 * Within this class, only SetMapPath calls this keyed setter, always with type 1001.
	 */
	public static native void SetStringValue(int CheckType , String value);
}
