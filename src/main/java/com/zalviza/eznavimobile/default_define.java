/*
 * Builds one set of per-country navigation defaults. The constructor takes a NATIONAL value and
 * hands it to one Init method, which overwrites a fixed subset of the public fields; any field
 * that method skips keeps its declared initializer. Callers then read the public fields directly,
 * and read the traffic connection settings through the accessors at the end. The map colour
 * version is a static shared by all instances, so the most recent call to InitTUR, InitVNPT or
 * InitARE decides it for every instance. Calling a further Init method on an existing instance
 * overwrites only the fields that method sets, which leaves a mix of two nations.
 */
package com.zalviza.eznavimobile;

public class default_define
{
	/**
	 * This is static, so it is shared by every instance. InitTUR and InitVNPT set it to 1.1 and
	 * InitARE sets it to 1.2, whatever it was before.
	 */
	static float cur_mapcolor_ver = 1.0f;
	
	/**
	 * Every Init method replaces this with a new, shorter array, so this eight-entry list survives
	 * only on the no-argument constructor. The codes mix three-letter and two-letter forms exactly
	 * as written.
	 */
	String[] strlocaleNameList = {"eng", "pol", "rus", "tur", "ukr", "ep", "fa", "ar"};
	
  	/**
  	 * Both voice guidance arrays stay null after the no-argument constructor. Every Init method
  	 * assigns each of them a fresh four-element array that starts at 0 and rises, such as {0, 500,
  	 * 1000, 2000}, so no two instances share an array.
  	 */
  	public int voice_guidance_highway[];
  	public int voice_guidance_normal[];
	
  	public String FolderName = "eznavi_mobile_data";
  	public String NationalInfo = " ";
  	public String ReleaseName = " ";
  	public String MapFont = "hyb1gjm.ttf";
  	public EzNaviApplication.START_PAGE start_page = EzNaviApplication.START_PAGE.START_MAP;
  	public boolean use_intersection = true;
  	/**
  	 * Only InitUKR, InitRUS and InitTUR pick 1; every other Init method sets 2, and no method here
  	 * selects 0.
  	 */
  	public int hn_keyboard = 2; //0 : Dialog , 1 : Pop_Dynamic , 2 : Pop_Static  
  	/**
  	 * InitIND, InitINDTT, InitAUS, InitKOR, InitVNM and InitVNPT never set this, so they keep the
  	 * plain "ENG". The other Init methods store a dotted language identifier instead.
  	 */
  	public String Default_Lang = "ENG"; 
  	public String Default_iso = "en";
  	/**
  	 * Stored as an int ordinal, so reordering SET_VOICE_ID shifts the value every Init method
  	 * writes. InitIND, InitINDTT, InitAUS and InitKOR don't set it and keep VOICE_ENG, ordinal 1.
  	 */
  	public int Default_Voice = SET_VOICE_ID.VOICE_ENG.ordinal();
	/**
	 * No method in this class changes this field. Only InitIND switches the separate
	 * stringid_select_street field to the locality prompt, so the two fields differ only for IND.
	 */
	public int g_stringid_select_street = R.string.addrsearch_select_street;

  	/**
  	 * For example, 120 means UTC+2:00, -180 means UTC-3:00 and IRN's 270 means UTC+4:30.
  	 */
  	public int timezone = 0; // UTC offset in minutes
  	/**
  	 * InitIND, InitINDTT, InitAUS and InitMYS set 1; every other Init method sets 0.
  	 */
  	public int leftdirection = 0; // 0 : right hand driving, 1 : left hand driving
  	public int use_attention_beef = 1;
  	public int timelock = 0;
	public int telnumber_type = 0;
  	public int default3DTerrian = 1;
  	public boolean IsFerryData = false;  //국가별 Ferry Maneuver 존재 여부
	public boolean UseNewLaneImage = true;//old prohibit lane image style check
	/**
	 * Only InitUKR, InitIND and InitMYS raise this to 1600; every other nation keeps 800.
	 */
	public int BalckboxTrheshold = 800; //블레컬바 깜박임 쓰레스홀드 default:800m,  lv4_business_type 사용국가 default:1600m
	
	public boolean use_multi_street = false;  //street name 을 first 이름만 쓰지 않고 쓰는 국가 
  	public int mTrialDayNum = 14;  // trial version 사용 날짜
  	public long mExpireDate = 0;  // trial version 만료일 milisecond

  	/**
  	 * No method in this class assigns these three paths or the trial fields above, so they keep
  	 * their initial values until assigned elsewhere.
  	 */
  	public String DataFolderName = null;
  	public String mDataFolderPath = null;
  	public  String mDataPath = null;

  	public int use_signpost = 0;  //interchange maneuver에 싸인포스트로 표기할지 유무 
	public int stringid_select_street = R.string.addrsearch_select_street;
	public boolean use_multiSpace = false; // street name 중 연속된 space 바로 잇는 단어가 분리되서 나오는지 유무.

	public int stringid_product_name = R.string.versioninfo_data_product;

	public boolean use_inappbilling = true; //국가별 인앱 하고 안하고 
	public boolean useTraffic = false;
	/**
	 * The -1 default remains for every nation except two. BRA sets 1, which also covers DEF and
	 * BRA_SP because they run InitBRA. ARE sets 3 and is the only nation that also turns
	 * useTraffic on.
	 */
	public int useTrafficFTP = -1;  //1 : old FTP, 2: old FTP over SSL,  3: new EzGoTraffic
 	/**
 	 * These connection strings start empty and are filled only by InitBRA and InitARE. They are
 	 * private and read through the accessors of the same name, which Java allows because method
 	 * and field names live apart. Only InitARE sets TrafficISO.
 	 */
 	private String URL ="";
 	private String USERID = "";
 	private String PASSWORD = "";
 	private String FILENAME = "";
 	private String TrafficISO  = "";
  	
  	/**
  	 * Ordinals run from 0 to 15 in the listed order, as the trailing comments record. Inserting or
  	 * reordering constants changes those numbers. BRA and BRA_SP map to the same Init method.
  	 */
  	public enum NATIONAL
  	{
  		DEF,  		//0 
  		BRA, 		//1
  		AUS, 		//2  
  		TUR, 		//3
  		UKR,		//4
  		RUS,		//5
  		IND, 		//6
  		MYS,		//7
		INDTT,		//8
		KOR,		//9
		BRA_SP,		//10
		IRN,		//11
		ARE,		//12
		PER,		//13
		VNM,		//14 VietNam
		VNPT		//15 VietNam
  	};

    /**
     * VOICE_MAX is last at ordinal 11, which equals the number of voices listed before it.
     */
    public enum SET_VOICE_ID
    {
	    VOICE_MYS,   //0
	    VOICE_ENG,
	    VOICE_CHN,
	    VOICE_KOR,
	    VOICE_JPN,
	    VOICE_TAM,
	    VOICE_POR,
	    VOICE_SPA,
	    VOICE_TUR,
	    VOICE_UKR,
	    VOICE_RUS,
        VOICE_MAX    //11
    };
  	
  	/**
  	 * Runs no Init method, so every field keeps its declared initializer: the voice arrays stay
  	 * null, the locale list keeps eight entries and the traffic mode stays -1.
  	 */
  	public default_define()  //base nation
  	{
  		
  	}
    /**
     * Each case runs exactly one Init method, except DEF, which runs InitDEF and then InitBRA.
     * InitBRA assigns every field that InitDEF does, so a DEF instance ends up with BRA values:
     * FolderName "eznavi_mobile_data_bra", Default_iso "pt" and BRA's traffic settings. A null
     * nation throws NullPointerException at the switch.
     */
    public default_define( NATIONAL nation)  //base nation
    {
    	switch(nation)
    	{
    	case DEF:  
	  		this.InitDEF();		
	  		// falls through: InitBRA overrides the DEF settings
    	case BRA: 
  			this.InitBRA();		
      		break;
    	case AUS:
    		this.InitAUS();
    		break;
    	case TUR:
    		this.InitTUR();
    		break;
    	case UKR:
	  		this.InitUKR();		
    		break;
    	case RUS:                             
	  		this.InitRUS();		
    		break;
    	case IND:                             
	  		this.InitIND();		
    		break;
    	case MYS:                             
	  		this.InitMYS();		
    		break;  		
    	case INDTT:                             
	  		this.InitINDTT();		
    		break;
		case KOR:
			this.InitKOR();
			break;
		// BRA_SP receives exactly the same field values as BRA, including the traffic settings.
		case BRA_SP:
			this.InitBRA();
			break;
		case IRN:
			this.InitIRN();
			break;
		case ARE:
			this.InitARE();
			break;
		case PER:
			this.InitPER();
			break;
		case VNM:
			this.InitVNM();
			break;
		case VNPT:
			this.InitVNPT();
			break;
		default : 
  			this.InitDEF();		
      		break;
    	}    	    	
    }
    
    /**
     * InitUKR and InitRUS have no access modifier, so only code in this package can call them
     * directly. UKR turns on use_signpost and use_multi_street and raises the blink threshold to
     * 1600.
     */
    void InitUKR()
    {
 	    EzNaviApplication.LOGD("================= SPLASH InitUKR ===================");
 	      
  		this.FolderName = "eznavi_mobile_data_ukr";
  		this.NationalInfo = "UKR";
  		this.ReleaseName = "";
  		this.start_page = EzNaviApplication.START_PAGE.START_MENU;
  		this.use_intersection = true;
  		this.timezone = 120;
  		this.leftdirection = 0;
  		this.use_attention_beef = 1;
  		this.timelock = 0;
  		
      	// UKR uses the {0,500,1000,2000} highway list and the {0,300,500,1000} normal list. DEF,
      	// BRA, PER, VNM and VNPT use 300 and 100 as the second entries instead.
      	int tempvoice_highway[] = {0,500, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,300, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.Default_Lang = "com.ezNavi.language.ukr";
        this.Default_iso = "uk";
        this.Default_Voice = SET_VOICE_ID.VOICE_UKR.ordinal();
        this.default3DTerrian = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = true;
		this.use_signpost = 1;
		this.hn_keyboard = 1;
		this.MapFont = "nina.ttf";
        this.BalckboxTrheshold = 1600;
		this.use_multi_street = true;
 		String [] strlocaleList = { "uk", "en", "ru" };
		this.strlocaleNameList = strlocaleList;
    }

    /**
     * InitRUS never assigns use_signpost, use_multi_street or the blink threshold. On a fresh
     * instance they therefore stay at 0, false and 800, unlike UKR.
     */
    void InitRUS()
    {
 	    EzNaviApplication.LOGD("================= SPLASH InitRUS ===================");

  		this.FolderName = "eznavi_mobile_data_rus";
  		this.NationalInfo = "RUS";
  		this.ReleaseName = " DEMO ";
  		this.start_page = EzNaviApplication.START_PAGE.START_MENU;
  		this.use_intersection = true;
  		this.timezone = 240;
  		this.leftdirection = 0;
  		this.use_attention_beef = 1;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,500, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,300, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.Default_Lang = "com.ezNavi.language.rus";
        this.Default_iso = "rus";
        this.Default_Voice = SET_VOICE_ID.VOICE_RUS.ordinal();
        this.default3DTerrian = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = true;
		this.hn_keyboard = 1;
		this.MapFont = "nina.ttf";

 		String [] strlocaleList = {"eng", "ru"};
		this.strlocaleNameList = strlocaleList;

    }

    /**
     * The only way to keep InitDEF's values is to call this public method on its own, outside the
     * constructor's DEF path, which lets InitBRA overwrite them. Called alone it gives FolderName
     * "eznavi_mobile_data".
     */
    public void InitDEF()
    {
 	    EzNaviApplication.LOGD("================= SPLASH InitDEF ===================");
  		
  		this.FolderName = "eznavi_mobile_data";
  		this.NationalInfo = "BRA";
  		this.ReleaseName = " ";
  		this.start_page = EzNaviApplication.START_PAGE.START_MAP;
  		this.use_intersection = true;
  		this.timezone = -180;
  		this.leftdirection = 0;
  		this.use_attention_beef = 0;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,300, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,100, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.Default_Lang = "com.ezNavi.language.por";
        this.Default_iso = "bt";
        this.Default_Voice = SET_VOICE_ID.VOICE_POR.ordinal();
        this.default3DTerrian = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = false;
		this.hn_keyboard = 2;
 		String [] strlocaleList = {"eng", "pt"};
		this.strlocaleNameList = strlocaleList;
    }
    
    /**
     * Sets useTrafficFTP to 1 and fills the URL, user, password and file strings, but leaves
     * useTraffic false and TrafficISO empty.
     */
    public void InitBRA()
    {
 	    EzNaviApplication.LOGD("================= SPLASH InitBRA ===================");
  		
  		this.FolderName = "eznavi_mobile_data_bra";
  		this.NationalInfo = "BRA";
  		this.ReleaseName = " ";
  		this.start_page = EzNaviApplication.START_PAGE.START_MAP;
  		this.use_intersection = true;
  		this.timezone = -180;
  		this.leftdirection = 0;
  		this.use_attention_beef = 0;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,300, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,100, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.Default_Lang = "com.ezNavi.language.por";
        this.Default_iso = "pt";
        this.Default_Voice = SET_VOICE_ID.VOICE_POR.ordinal();
        this.default3DTerrian = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = false;
		this.use_multi_street = true;
		this.hn_keyboard = 2;
        this.MapFont = "FRAMDCN.TTF";
 		String [] strlocaleList = {"eng", "pt"};
		this.strlocaleNameList = strlocaleList;
		this.useTrafficFTP = 1;
    	this.URL = "203.0.113.10";
    	this.USERID = "traffic_user";
    	this.PASSWORD = "PASSWORD_PLACEHOLDER";
    	this.FILENAME = "LastMinuteTraffic.dump";
    }

    /**
     * IND and INDTT share timezone 300 (UTC+5:00) and left-hand driving. Only IND uses the
     * locality prompt, the 1600 threshold, the " DEMO " release name and the old lane images.
     */
    public void InitIND()
    {
 	    EzNaviApplication.LOGD("================= SPLASH InitIND ===================");

  		this.FolderName = "eznavi_mobile_data_ind";
  		this.NationalInfo = "IND";
  		this.ReleaseName = " DEMO ";
  		this.start_page = EzNaviApplication.START_PAGE.START_MENU;
  		this.use_intersection = true;
  		this.Default_iso = "eng";
  		this.timezone = 300;
  		this.leftdirection = 1;
  		this.use_attention_beef = 1;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,500, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,300, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.default3DTerrian = 1;
		this.use_signpost = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = false;
		this.hn_keyboard = 2;
		this.stringid_select_street = R.string.addrsearch_select_locality;
        this.MapFont = "FRAMDCN.TTF";
     	String [] strlocaleList = {"eng"};
		this.strlocaleNameList = strlocaleList;
        this.BalckboxTrheshold = 1600;
    }
    
    /**
     * FolderName points INDTT at its own data folder, but NationalInfo stays "IND", so anything
     * keyed on NationalInfo sees it as IND.
     */
    public void InitINDTT()
    {
 	    EzNaviApplication.LOGD("================= SPLASH InitIND ===================");

  		this.FolderName = "eznavi_mobile_data_indTT";
  		this.NationalInfo = "IND";
  		this.ReleaseName = " ";
  		this.start_page = EzNaviApplication.START_PAGE.START_MENU;
  		this.use_intersection = true;
  		this.Default_iso = "eng";
  		this.timezone = 300;
  		this.leftdirection = 1;
  		this.use_attention_beef = 1;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,500, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,300, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.default3DTerrian = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = true;
		this.use_signpost = 1;
		this.hn_keyboard = 2;
        this.MapFont = "FRAMDCN.TTF";
     	String [] strlocaleList = {"eng"};
		this.strlocaleNameList = strlocaleList;
    }

 
    /**
     * TUR is the only nation that sets telnumber_type to 1. It is also one of the four nations,
     * with AUS, IRN and ARE, that set IsFerryData to true.
     */
    public void InitTUR()
    {
 	    EzNaviApplication.LOGD("================= SPLASH InitTUR ===================");
  		
  		this.FolderName = "eznavi_mobile_data_tur";
  		this.NationalInfo = "TUR";
  		this.ReleaseName = "";
  		this.start_page = EzNaviApplication.START_PAGE.START_MENU;
  		this.use_intersection = true;
  		this.timezone = 120;
  		this.leftdirection = 0;
  		this.use_attention_beef = 1;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,500, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,300, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

		this.telnumber_type = 1;
        this.Default_Lang = "com.ezNavi.language.tur";
        this.Default_iso = "tr";
        this.Default_Voice = SET_VOICE_ID.VOICE_TUR.ordinal();
        this.default3DTerrian = 1;
        this.IsFerryData = true;
        this.UseNewLaneImage = true;
		this.use_signpost = 1;
		this.use_multi_street = true;
		this.hn_keyboard = 1;
        this.MapFont = "nina.ttf";
 		String [] strlocaleList = {"eng", "tr"};
		this.strlocaleNameList = strlocaleList;
		// This assigns the shared static, so every TUR construction leaves it at 1.1.
		this.cur_mapcolor_ver = 1.1F;
    }
  
    
    /**
     * InitAUS never sets Default_Lang, Default_Voice or MapFont, so they keep "ENG", VOICE_ENG and
     * "hyb1gjm.ttf". Default_iso is set to "eng".
     */
    public void InitAUS()
    {
 	    EzNaviApplication.LOGD("================= SPLASH InitAUS ===================");
  		
  		this.FolderName = "eznavi_mobile_data_aus";
  		this.NationalInfo = "AUS";
  		this.ReleaseName = " DEMO ";
  		this.start_page = EzNaviApplication.START_PAGE.START_MENU;
  		this.use_intersection = true;
  		this.Default_iso = "eng";
  		this.timezone = 600;
  		this.leftdirection = 1;
  		this.use_attention_beef = 1;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,500, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,300, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.default3DTerrian = 1;
        this.IsFerryData = true;
        this.UseNewLaneImage = true;
		this.use_signpost = 1;
		this.hn_keyboard = 2;

     	String [] strlocaleList = {"eng"};
		this.strlocaleNameList = strlocaleList;
       
    }
    
    /**
     * MYS is the only nation whose voice is VOICE_MYS, ordinal 0. Its locale list holds just "en".
     */
    public void InitMYS()
    {
 	    EzNaviApplication.LOGD("================= SPLASH InitMYS ===================");

  		this.FolderName = "eznavi_mobile_data_mys";
  		this.NationalInfo = "MYS";
  		this.ReleaseName = " DEMO ";
  		this.start_page = EzNaviApplication.START_PAGE.START_MENU;
  		this.use_intersection = true;
  		this.timezone = 480;
  		this.leftdirection = 1;
  		this.use_attention_beef = 1;
  		// Only MYS, KOR and VNM set timelock to 1.
  		this.timelock = 1;
  		
      	int tempvoice_highway[] = {0,500, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,300, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.Default_Lang = "com.ezNavi.language.mys";
        this.Default_Voice = SET_VOICE_ID.VOICE_MYS.ordinal();
        this.Default_iso = "en";
        this.default3DTerrian = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = true;
		this.use_signpost = 1;
		this.hn_keyboard = 2;
        this.MapFont = "nina.ttf";
        this.BalckboxTrheshold = 1600;
        this.use_multi_street = false;
     	String [] strlocaleList = {"en"};
		this.strlocaleNameList = strlocaleList;
       
    }
    
    /**
     * InitKOR sets neither Default_Lang, Default_iso, Default_Voice nor MapFont. A KOR instance
     * therefore keeps "ENG", "en", VOICE_ENG and the declared font, even though "kor" is in its
     * locale list.
     */
    public void InitKOR()
    {
 	    EzNaviApplication.LOGD("================= SPLASH InitKOR ===================");

  		this.FolderName = "eznavi_mobile_data_kor";
  		this.NationalInfo = "KOR";
  		this.ReleaseName = " DEMO ";
  		this.start_page = EzNaviApplication.START_PAGE.START_MENU;
  		this.use_intersection = true;
  		this.timezone = 540;
  		this.leftdirection = 0;
  		this.use_attention_beef = 1;
  		this.timelock = 1;
  		
      	int tempvoice_highway[] = {0,500, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,300, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.default3DTerrian = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = false;
		this.hn_keyboard = 2;

     	String [] strlocaleList = {"eng", "kor"};
		this.strlocaleNameList = strlocaleList;
       
    }

	/**
	 * InitIRN never assigns FolderName. On a fresh instance it keeps "eznavi_mobile_data", the
	 * same folder InitDEF names, while NationalInfo reads "IRN". If another Init method ran first
	 * on the same instance, that nation's folder stays.
	 */
	public void InitIRN()
	{
		EzNaviApplication.LOGD("================= SPLASH InitIRN ===================");
  		
  		this.NationalInfo = "IRN";
  		this.ReleaseName = " ";
  		this.start_page = EzNaviApplication.START_PAGE.START_MAP;
  		this.use_intersection = true;
  		this.timezone = 270; //4.30
  		this.leftdirection = 0;
  		this.use_attention_beef = 1;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,500, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,300, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.Default_Lang = "com.ezNavi.language.far" ;
        this.Default_iso = "fa";
        this.Default_Voice = SET_VOICE_ID.VOICE_ENG.ordinal();
        this.default3DTerrian = 1;
        this.IsFerryData = true;
        this.UseNewLaneImage = true;
		this.hn_keyboard = 2;
		this.MapFont = "FreeFarsi.ttf";

 		String [] strlocaleList = {"en", "fa"};
		this.strlocaleNameList = strlocaleList;
	}
	
	/**
	 * ARE is the only nation that enables useTraffic, uses traffic mode 3 and sets TrafficISO. It
	 * shares FreeFarsi.ttf with IRN.
	 */
	public void InitARE()
	{
		EzNaviApplication.LOGD("================= SPLASH InitARE ===================");
		EzNaviApplication.LOGD("================= SPLASH InitARE ===================");
  		
  		this.FolderName = "eznavi_mobile_data_are";
  		this.NationalInfo = "ARE";
  		this.ReleaseName = " ";
  		this.start_page = EzNaviApplication.START_PAGE.START_MAP;
  		this.use_intersection = true;
		this.use_signpost = 1;
			
  		this.timezone = 240;
  		this.leftdirection = 0;
  		this.use_attention_beef = 1;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,500, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;  		
      	int tempvoice_normal[] = {0,300, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

		this.Default_Lang = "com.ezNavi.language.ara" ;
		this.Default_iso = "ar";

        this.Default_Voice = SET_VOICE_ID.VOICE_ENG.ordinal();
        this.default3DTerrian = 1;
        this.IsFerryData = true;
        this.UseNewLaneImage = true;
		this.use_multi_street = true;
		this.hn_keyboard = 2;
		this.MapFont = "FreeFarsi.ttf";
		// Like TUR and VNPT, this assigns rather than adds, so ARE always leaves 1.2 regardless
		// of earlier constructions.
		this.cur_mapcolor_ver = 1.2F;

 		String [] strlocaleList = {"en", "ar" };
		this.strlocaleNameList = strlocaleList;

  		this.useTraffic = true;
		this.useTrafficFTP = 3;
  		this.URL = "traffic.example/e2mtraffic";
  		this.TrafficISO = "uae-1";
  		this.USERID ="traffic_dev";
  		this.PASSWORD ="PASSWORD_PLACEHOLDER";
  		this.FILENAME = "LastMinuteTraffic.dump";
	}
	
	public void InitPER() 
	{
		EzNaviApplication.LOGD("================= SPLASH InitPER ===================");

  		this.FolderName = "eznavi_mobile_data_per";
  		this.NationalInfo = "PER";
  		this.ReleaseName = "DEMO";
  		this.start_page = EzNaviApplication.START_PAGE.START_MAP;
  		this.use_intersection = true;
  		// -300 means UTC-5:00.
  		this.timezone = -300;
  		this.leftdirection = 0;
  		this.use_attention_beef = 0;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,300, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,100, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.Default_Lang = "com.ezNavi.language.eng";
        this.Default_iso = "es";
        this.Default_Voice = SET_VOICE_ID.VOICE_SPA.ordinal();
        this.default3DTerrian = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = false;
		this.hn_keyboard = 2;
        this.MapFont = "FRAMDCN.TTF";
 		String [] strlocaleList = {"eng", "es" };
		this.strlocaleNameList = strlocaleList;		
		
	}
	
	/**
	 * VNM and VNPT differ only in FolderName, NationalInfo, timelock, MapFont and the
	 * cur_mapcolor_ver setting.
	 */
	public void InitVNM()
	{
 	    EzNaviApplication.LOGD("================= SPLASH InitVNM ===================");

  		this.FolderName = "eznavi_mobile_data_vnm";
  		this.NationalInfo = "VNM";
  		this.ReleaseName = "DEMO";
  		this.start_page = EzNaviApplication.START_PAGE.START_MAP;
  		this.use_intersection = true;
  		// 420 means UTC+7:00, the same value VNPT uses.
  		this.timezone = 420;
  		this.leftdirection = 0;
  		this.use_attention_beef = 0;
  		this.timelock = 1;
  		
      	int tempvoice_highway[] = {0,300, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,100, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.Default_iso = "vi";
        this.Default_Voice = SET_VOICE_ID.VOICE_ENG.ordinal();
        this.default3DTerrian = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = false;
		this.hn_keyboard = 2;

        this.MapFont = "nina.ttf";
 		String [] strlocaleList = { "eng", "vi"};
		this.strlocaleNameList = strlocaleList;		
	
	}
	
	public void InitVNPT()
	{
 	    EzNaviApplication.LOGD("================= SPLASH InitVNPT ===================");

  		this.FolderName = "eznavi_mobile_data_vnpt";
  		this.NationalInfo = "VNPT";
  		this.ReleaseName = "DEMO";
  		this.start_page = EzNaviApplication.START_PAGE.START_MAP;
  		this.use_intersection = true;
  		this.timezone = 420;
  		this.leftdirection = 0;
  		this.use_attention_beef = 0;
  		this.timelock = 0;
  		
      	int tempvoice_highway[] = {0,300, 1000, 2000};
        this.voice_guidance_highway = tempvoice_highway;
  		
      	int tempvoice_normal[] = {0,100, 500, 1000};
        this.voice_guidance_normal = tempvoice_normal;

        this.Default_iso = "vi";
        this.Default_Voice = SET_VOICE_ID.VOICE_ENG.ordinal();
        this.default3DTerrian = 1;
        this.IsFerryData = false;
        this.UseNewLaneImage = false;
		this.hn_keyboard = 2;

        this.MapFont = "tahoma.ttf";
 		String [] strlocaleList = { "eng", "vi" };
		this.strlocaleNameList = strlocaleList;		
		// As in InitTUR, this assigns the shared static rather than adding to it.
		this.cur_mapcolor_ver = 1.1F;
	
	}
	
	/**
	 * For nations other than DEF, BRA, BRA_SP and ARE, this accessor and the user, password and
	 * file accessors all return "".
	 */
	public String URL()
	{
		return this.URL;
	}
	
	public String USERID()
	{
		return this.USERID;		
	}
	
	public String PASSWORD()
	{
		return this.PASSWORD;		
	}
	
	public String FILENAME()
	{
		return this.FILENAME;		
	}
	
	/**
	 * Returns the public useTrafficFTP field, so any direct write to that field shows up here; it
	 * returns -1 for nations that set no traffic mode.
	 */
	public int useTrafficFTP()
	{
		return this.useTrafficFTP;		
	}

}
