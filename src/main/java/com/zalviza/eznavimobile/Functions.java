/*
 * Static helpers shared by the navigation screens: they format distances, times and dates for
 * display, map guidance, lane and safety codes to image indexes, and set route points through
 * NativeCall. Route setup runs through setAsDestination, setAsWaypoint and setAsStartPoint. Each
 * one first asks NativeCall whether the point is too close to an existing route point. It then
 * sets the point, asks the user to confirm through ShowExistingRouteMessage when needed, and hands
 * over to GoMapRoute, which reaches Map or Map_Dlg through intents built from the INTENT_KEY_* and
 * MAPACTION_* constants. The shared state is the IsSeletedStartPoint flag, which setAsStartPoint
 * sets and cancelRoute clears, plus the counter inside the single static EditTextWatcher. Text
 * from the native engine is decoded with getCharsetName, which picks a charset from the country
 * that NativeCall reports.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalviza.eznavimobile.data.JFPoint;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JPoint;
import com.zalviza.eznavimobile.data.JRGServiceInfo;
import com.zalviza.eznavimobile.data.JSearchStreetResultItem;
import com.zalviza.eznavimobile.data.JTotalRemainInfo;
import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.map.MapBase;
import com.zalviza.eznavimobile.map.Map_Dlg;
import com.zalviza.eznavimobile.view.FavoriteInformation;
import com.zalviza.eznavimobile.view.ShareLocation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

public class Functions {

	/**
	 * The fields start as null and 0; callers fill them in after a route plan.
	 */
	public static RPResultInfo CreateRPResultInfo() {
		return new RPResultInfo();
	}
	
	
	/**
	 * Treats dist as metres and picks one of three bands. Below 1000 it prints whole metres (750
	 * gives "750" plus the metre string). From 1000 to 100000 it divides by 1000 with szFmt, or
	 * "%.1f" when szFmt is null (1500 gives "1.5" plus the kilometre string). Above 100000 it uses
	 * integer kilometres, so 123456 gives "123". The unit text comes from string resources, joined
	 * with one space.
	 */
	public static String GetString_DistNUnit(Context context, int dist, String szFmt){
		String szDist;
		String szUnit;	
		String szFormat;	
		
		if(szFmt != null)
			szFormat = szFmt;
		else
			szFormat = "%.1f";
		
		// Exactly 100000 falls into the formatted band and prints "100.0" with the default format,
		// not "100".
		if(dist < 1000) //1KM
		{
			szUnit = context.getString(R.string.comm_meter);
			szDist = "" + dist;
		}
		else if(dist > 100000)
		{	
			szUnit = context.getString(R.string.comm_kilometer);
			szDist = "" + dist / 1000;
		}
		else
		{
			szUnit = context.getString(R.string.comm_kilometer);
			// String.format uses the default locale, so the decimal separator follows the device
			// language. szFmt must take exactly one double argument.
			szDist = String.format(szFormat, (double)dist/1000);
		}
		
		szDist += " " + szUnit;
		return szDist;
	}

	/**
	 * Uses the same three bands as the other overload but returns only the number, with no unit
	 * text appended.
	 */
	public static String GetString_DistNUnit(Context context, int dist, String szFmt, String szUnit){
		String szDist;
		String szFormat;	
		
		if(szFmt != null)
			szFormat = szFmt;
		else
			szFormat = "%.1f";
		
		if(dist < 1000) //1KM
		{
			context.getString(R.string.comm_meter);
			szDist = "" + dist;
		}
		else if(dist > 100000)
		{	
			context.getString(R.string.comm_kilometer);
			szDist = "" + dist / 1000;
		}
		else
		{
			context.getString(R.string.comm_kilometer);
			szDist = String.format(szFormat, (double)dist/1000);
		}
		return szDist;
	}
	
	/**
	 * Writes the formatted distance into textview, which must be a TextView. The unit goes either
	 * into unitview or, when unitview is null, onto the end of the same text. A null textview
	 * returns before any work. The activity's Application must be an EzNaviApplication, because
	 * unit text is set through its EzSetText.
	 */
	public static void SetString_DistNUnit(Activity activity, int dist, String szFmt, View textview, View unitview){
		String szDist;
		String szUnit;	
		String szFormat;	
		
		if(textview == null)
			return;
		
		if(szFmt != null)
			szFormat = szFmt;
		else
			szFormat = "%.1f";
		
		if(dist < 1000) //1KM
		{
			szUnit = activity.getString(R.string.comm_meter);
			szDist = "" + dist;
		}
		else if(dist > 100000)
		{	
			szUnit = activity.getString(R.string.comm_kilometer);
			szDist = "" + dist / 1000;
		}
		else
		{
			szUnit = activity.getString(R.string.comm_kilometer);
			szDist = String.format(szFormat, (double)dist/1000);
		}

		// Only when there is no separate unit view does the number carry its own unit; otherwise
		// the two views split it, for example "1.5" and the kilometre string.
		if(unitview == null)
			szDist +=  " " + szUnit;
		
		EzNaviApplication m_app = (EzNaviApplication) activity.getApplication(); 
		((TextView)textview).setText(szDist);
		
		if(unitview != null){
			// The views are matched by exact class name, so a subclass of Button or TextView
			// matches neither branch and gets no unit text.
			if(unitview.getClass().getName().equals(Button.class.getName())){
				Button btn2 = (Button)unitview;
				m_app.EzSetText(btn2, szUnit);
			}else if(unitview.getClass().getName().equals(TextView.class.getName())){
				TextView txt2 = (TextView)unitview;
				m_app.EzSetText(txt2, szUnit);
			}
		}
	}
	
	 
	/**
	 * Treats time as seconds and prints whole hours and minutes, dropping leftover seconds. For
	 * example, 3725 s gives tot_min 62, shown as "01:02". Hours are not capped at 24, so 360000 s
	 * shows as "100:00".
	 */
	public static String GetString_TimeRemain(int time){
		 int tot_min = time / 60;
		 int tot_h = tot_min / 60;
		 int days = tot_h / 24; 

		 return String.format("%02d:%02d", tot_min / 60, tot_min % 60);
	}

	/**
	 * Formats an epoch-milliseconds value with an android.text.format.DateFormat pattern. Zero or
	 * negative times give the fixed placeholder string instead of the 1970 epoch.
	 */
	public static String GetString_TimeWidthFormat(long timemill, String szFormat){
		Date dt = new Date(timemill);

		if(dt.getTime() <= 0)
			return "0000,00,00,00,00,00";
		
		return (String) DateFormat.format(szFormat , dt);
	}

	/**
	 * Route-guidance codes as plain int constants. GetGuideImageIdx switches on their numeric
	 * values, so renumbering any of them changes which guidance image is chosen.
	 */
	static public class RG_CODE {
		public static final int RG_CODE_NONE 				= 0;	/**<; None (internal) */        
		public static final int RG_CODE_STRAIGHT 			= 1;	/**<; Straight  */
		public static final int RG_CODE_KEEP_LEFT 			= 2;	/**<; Keep Left */
		public static final int RG_CODE_KEEP_RIGHT 			= 3;	/**<; Keep Right */
		public static final int RG_CODE_TURN_LEFT 			= 4;	/**<; Turn Left (90 ~ 135) */
		public static final int RG_CODE_TURN_RIGHT 			= 5;	/**<; Turn Right (90 ~ 135) */
		public static final int RG_CODE_SHARP_TURN_LEFT 		= 6;	/**<; Sharp Turn Left (135 ~ 180) */
		public static final int RG_CODE_SHARP_TURN_RIGHT 		= 7;	/**<; Sharp Turn Right (135 ~ 180) */
		public static final int RG_CODE_UTURN_LEFT 			= 8;	/**<; U-Turn Left */
        public static final int RG_CODE_UTURN_RIGHT 		= 9;	/**<; U-Turn Right */

        //Junction view
        public static final int RG_CODE_JV_GS 				= 10;	/**<; Go Straight */
        public static final int RG_CODE_JV_GS_N_KL 			= 11;	/**<; Go straight and Keep left */
        public static final int RG_CODE_JV_GS_N_KR 			= 12;	/**<; Go straight and Keep right */
        public static final int RG_CODE_JV_KL_N_KL 			= 13;	/**<; Keep left and Keep left */
        public static final int RG_CODE_JV_KL_N_KR 			= 14;	/**<; Keep left and Keep right */
        public static final int RG_CODE_JV_KR_N_KL 			= 15;	/**<; Keep right and Keep left */
        public static final int RG_CODE_JV_KR_N_KR 			= 16;	/**<; Keep right and Keep right */

        public static final int RG_CODE_HIGHWAY_IN 			= 17;	/**<; Tollgate In  */
        public static final int RG_CODE_HIGHWAY_IN_LEFT 		= 18;	/**<; Tollgate In with Left exit */
        public static final int RG_CODE_HIGHWAY_IN_RIGHT 		= 19;	/**<; Tollgate In with Right exit */
        public static final int RG_CODE_HIGHWAY_OUT 		= 20;	/**<; Tollgate Out  */
        public static final int RG_CODE_HIGHWAY_OUT_LEFT 	= 21;	/**<; Tollgate Out with Left exit */
        public static final int RG_CODE_HIGHWAY_OUT_RIGHT 	= 22;	/**<; Tollgate Out with Right exit */

        public static final int RG_CODE_ROUNDABOUT_IN 		= 23;	/**<; Roudabout In Only */
        public static final int RG_CODE_ROUNDABOUT_IN_EXT1 		= 24;	/**<; Roudabout In 1st exit */
        public static final int RG_CODE_ROUNDABOUT_IN_EXT2 		= 25;	/**<; Roudabout In 2nd exit */
        public static final int RG_CODE_ROUNDABOUT_IN_EXT3 		= 26;	/**<; Roudabout In 3rd exit */
        public static final int RG_CODE_ROUNDABOUT_IN_EXT4 		= 27;	/**<; Roudabout In 4th exit */
        public static final int RG_CODE_ROUNDABOUT_IN_EXT5 		= 28;	/**<; Roudabout In 5th exit */
        public static final int RG_CODE_ROUNDABOUT_IN_EXT6 		= 29;	/**<; Roudabout In 6th exit */
        public static final int RG_CODE_ROUNDABOUT_IN_EXT7 		= 30;	/**<; Roudabout In 7th exit */
        public static final int RG_CODE_ROUNDABOUT_IN_EXT8 		= 31;	/**<; Roudabout In 8th exit */
        public static final int RG_CODE_ROUNDABOUT_OUT_LEFT = 32;	/**<; Roudabout In/Out Left turn */
        public static final int RG_CODE_ROUNDABOUT_OUT_RIGHT = 33;	/**<; Roudabout In/Out Right turn */

        public static final int RG_CODE_FERRY_IN 			= 34;	/**<; Ferry In  */
        public static final int RG_CODE_FERRY_OUT 			= 35;	/**<; Ferry Out  */
        public static final int RG_CODE_TUNNEL_IN 			= 36;	/**<; Tunnel In  */
        public static final int RG_CODE_UNDERPASS 			= 37;	/**<; Underpass  */
        public static final int RG_CODE_OVERPASS 			= 38;	/**<; Overpass  */

        public static final int RG_CODE_DESTINATION 		= 39;	/**<; Destination  */
        public static final int RG_CODE_VIAPOINT_01 		= 40;	/**<; VIA Point #1  */
        public static final int RG_CODE_VIAPOINT_02 		= 41;	/**<; VIA Point #2  */
        public static final int RG_CODE_VIAPOINT_03 		= 42;	/**<; VIA Point #3  */
        public static final int RG_CODE_VIAPOINT_04 		= 43;	/**<; VIA Point #4  */
        public static final int RG_CODE_VIAPOINT_05 		= 44;	/**<; VIA Point #5  */
        public static final int RG_CODE_VIAPOINT_06 		= 45;	/**<; VIA Point #6  */
        public static final int RG_CODE_VIAPOINT_07 		= 46;	/**<; VIA Point #7  */
        public static final int RG_CODE_VIAPOINT_08 		= 47;	/**<; VIA Point #8  */
        public static final int RG_CODE_VIAPOINT_09 		= 48;	/**<; VIA Point #9  */
        public static final int RG_CODE_VIAPOINT_10 		= 49;	/**<; VIA Point #10  */

		/**
		 * Codes 1 to 49 lie inside the range that GetGuideImageIdx switches over. The codes above
		 * this bound are handled separately there: start point and road name get fixed images, and
		 * any other code gets -1.
		 */
		public static final int RG_CODE_MAX             	= 50;

		public static final int RG_CODE_STARTPOINT			= 51;	/**<; Start Point  */
		public static final int RG_CODE_ROAD_NAME 			= 52;	/**<; Road Name */
        public static final int RG_CODE_GO_AHEAD 			= 53;	/**<; Go Ahead  */

	}
	
	/**
	 * 86,400,000 ms. The L suffix on the last factor makes the final product a long.
	 */
	public static final long ONEDAYMILLIS = 1000 * 60 * 60 * 24L;
	
	/**
	 * Plain holder for route-plan results, filled by callers; the distance, time and cost are kept
	 * as preformatted strings.
	 */
	static public class RPResultInfo{
		public String m_szDist;
		public String m_szTime;
		public String m_szCost;
		public int method;
	}	
	
	public final static int SHORTCUT_HOME = 1;

	/**
	 * Mutable int used as an out-parameter: the lane and guide image lookups write their result
	 * index into idx, and -1 means no image.
	 */
	public static class imgidx{
		public int idx = 0;
	}
	
	public static final int DIALOG_PROGRESS = 1001;
	
	//for all menu
	public final static String INTENT_KEY_PARENT_ACTIVITY = "MapParent";
	public final static String INTENT_KEY_MAPACTION = "MapAction";
	public final static String INTENT_KEY_VIEWMAP_INFO = "MapInfo";
	public final static String INTENT_KEY_GOTO_INFO = "GoToInfo";
	public static final String INTENT_KEY_ROUTE_PLAN = "star_route_plan";
	
	public static int MAPACTION_CLOSEALL = 0;
	public static int MAPACTION_ROUTEINFO = 1;
	public static int MAPACTION_VIEWMAP = 2;
	public static int MAPACTION_ITINERARY = 3;
	public static int MAPACTION_START_GUIDE = 4;
	public static int MAPACTION_START_DEMO = 5;
	
	/**
	 * Set by setAsStartPoint outside pedestrian mode and cleared by cancelRoute; read through
	 * IsSeletedStartPoint().
	 */
	static boolean IsSeletedStartPoint = false;
	
	// drops the second of two trailing spaces when multiple spaces are not allowed
	public static TextWatcher EditTextWatcher = new TextWatcher() {
		// Length of the whole text after the last change. This one static watcher may be attached
		// to several fields, so the count always belongs to the most recently edited one.
		private int nCount = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			nCount = s.toString().length();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the last two characters of the whole text are checked, not the characters at
			// the caret, so a double space typed in the middle of the text is left alone. With
			// multi-space allowed, nothing is removed.
			if(!EzNaviApplication.GetUseMultiSpace() && nCount >= 2){
				int nEn = nCount - 1;
				int nSt = nEn - 1;
				char szBefore = s.charAt(nSt);
				char szAfter = s.charAt(nEn);
				// Deleting from the Editable inside afterTextChanged fires the watcher again with
				// the shorter text, so a pasted run of trailing spaces shrinks one step at a time
				// until a single space is left.
				if(szBefore == ' ' && szAfter == ' ')
					s.delete(nSt, nEn);
			}
		}
	};
	
	// returns the lane bit value and stores the first highlight image offset
	public static int GetLaneHighlightImgInfo(int lane_code, imgidx image_index){
		int origin_lane_value = 0;
		int image_start_offset = -1;
		
		// Lane codes missing from this table, such as 0, 32 and anything above 38, fall to
		// default: they return lane value 0 and leave the offset at -1, which
		// GetLaneHighlightImageIndex treats as no highlight.
		switch(lane_code){
			case 1:  origin_lane_value = 1;   image_start_offset = 0;  break;
			case 2:  origin_lane_value = 2;   image_start_offset = 1;  break;
			case 3:  origin_lane_value = 3;   image_start_offset = 2;  break;
			case 4:  origin_lane_value = 4;   image_start_offset = 4;  break;
			case 5:  origin_lane_value = 5;   image_start_offset = 5;  break;
			case 6:  origin_lane_value = 6;   image_start_offset = 7;  break;
			case 7:  origin_lane_value = 7;   image_start_offset = 9;  break;
			case 8:  origin_lane_value = 8;   image_start_offset = 12; break;
			case 9:  origin_lane_value = 9;   image_start_offset = 13; break;
			case 10: origin_lane_value = 12;  image_start_offset = 15; break;
			case 11: origin_lane_value = 13;  image_start_offset = 17; break;
			case 12: origin_lane_value = 16;  image_start_offset = 20; break;
			case 13: origin_lane_value = 17;  image_start_offset = 21; break;
			case 14: origin_lane_value = 32;  image_start_offset = 23; break;
			case 15: origin_lane_value = 33;  image_start_offset = 24; break;
			case 16: origin_lane_value = 64;  image_start_offset = 26; break;
			case 17: origin_lane_value = 65;  image_start_offset = 27; break;
			case 18: origin_lane_value = 66;  image_start_offset = 29; break;
			case 19: origin_lane_value = 67;  image_start_offset = 31; break;
			case 20: origin_lane_value = 68;  image_start_offset = 34; break;
			case 21: origin_lane_value = 69;  image_start_offset = 36; break;
			case 22: origin_lane_value = 80;  image_start_offset = 39; break;
			case 23: origin_lane_value = 81;  image_start_offset = 41; break;
			case 24: origin_lane_value = 96;  image_start_offset = 44; break;
			case 25: origin_lane_value = 97;  image_start_offset = 46; break;
			case 26: origin_lane_value = 128; image_start_offset = 49; break;
			case 27: origin_lane_value = 129; image_start_offset = 50; break;
			case 28: origin_lane_value = 130; image_start_offset = 52; break;
			case 29: origin_lane_value = 132; image_start_offset = 54; break;
			case 30: origin_lane_value = 133; image_start_offset = 56; break;
			case 31: origin_lane_value = 144; image_start_offset = 59; break;
			case 33: origin_lane_value = 193; image_start_offset = 63; break;
			case 34: origin_lane_value = 256; image_start_offset = 66; break;
			case 35: origin_lane_value = 257; image_start_offset = 67; break;
			case 36: origin_lane_value = 258; image_start_offset = 69; break;
			case 37: origin_lane_value = 260; image_start_offset = 71; break;
			case 38: origin_lane_value = 261; image_start_offset = 73; break;
			default:
				break;
		}
		
		image_index.idx = image_start_offset;
		return origin_lane_value;
	}
	
	/**
	 * Older lookup in which each lane code lists the guide codes it can highlight, matched as
	 * plain numbers. A lane code with no entry reaches default and still returns true, but with
	 * index -1; the caller GetLaneImageIdx_OLD turns that into disabled.
	 */
	public static boolean GetLaneHighlightImageIndex_OLD(int lane_code, int guide_code, imgidx image_index){
		int image_start_offset = -1;
		boolean isEnable = true;
		
		switch(lane_code){
			case 1:
				if(guide_code == 1)
					image_start_offset = 0;
				else
					isEnable = false;
				break;
			case 2:
				if(guide_code == 4 || guide_code == 6)
					image_start_offset = 27;
				else if(guide_code == 1)
					image_start_offset = 28;
				else
					isEnable = false;
				break;
			case 3:
				if(guide_code == 9)
					image_start_offset = 67;
				else if(guide_code == 1)
					image_start_offset = 68;
				else
					isEnable = false;
				break;
			case 4:
				if(guide_code == 4)
					image_start_offset = 26;
				else
					isEnable = false;
				break;
			case 5:
				if(guide_code == 5 || guide_code == 7)
					image_start_offset = 5;
				else if(guide_code == 1)
					image_start_offset = 6;
				else
					isEnable = false;
				break;
			case 6:
				if(guide_code == 5)
					image_start_offset = 4;
				else
					isEnable = false;
				break;
			case 7:
				if(guide_code == 9)
					image_start_offset = 66;
				else
					isEnable = false;
				break;
			case 8:
				if(guide_code == 9)
					image_start_offset = 73;
				else if(guide_code == 5 || guide_code == 7)
					image_start_offset = 74;
				else if(guide_code == 1)
					image_start_offset = 75;
				else
					isEnable = false;
				break;
			case 9:
				if(guide_code == 5 || guide_code == 7)
					image_start_offset = 35;
				else if(guide_code == 4 || guide_code == 6)
					image_start_offset = 34;
				else
					isEnable = false;
				break;
			case 13:
				if(guide_code == 9)
					image_start_offset = 71;
				else if(guide_code == 5 || guide_code == 7)
					image_start_offset = 72;
				else
					isEnable = false;
				break;
			case 14:
				if(guide_code == 3 || guide_code == 15 || guide_code == 16)
					image_start_offset = 1;
				else
					isEnable = false;
				break;
			case 15:
				if(guide_code == 2 || guide_code == 13 || guide_code == 14)
					image_start_offset = 49;
				else
					isEnable = false;
				break;
			case 16:
				if(guide_code == 3 || guide_code == 15 || guide_code == 16)
					image_start_offset = 2;
				else if(guide_code == 1)
					image_start_offset = 3;
				else
					isEnable = false;
				break;
			case 17:
				if(guide_code == 2 || guide_code == 13 || guide_code == 14)
					image_start_offset = 50;
				else if(guide_code == 1)
					image_start_offset = 51;
				else
					isEnable = false;
				break;
			default:
				break;
		}
		
		image_index.idx = image_start_offset;
		return isEnable;
	}
	
	/**
	 * Image indexes for the older non-highlighted lane images. Lane codes not listed leave
	 * image_index.idx unchanged.
	 */
	public static void GetLaneDisableImageIndex(int lane_code, imgidx image_index){
		switch(lane_code){
			case 1:  image_index.idx = 0;  break;
			case 2:  image_index.idx = 16; break;
			case 3:  image_index.idx = 34; break;
			case 4:  image_index.idx = 15; break;
			case 5:  image_index.idx = 4;  break;
			case 6:  image_index.idx = 3;  break;
			case 7:  image_index.idx = 33; break;
			case 8:  image_index.idx = 37; break;
			case 9:  image_index.idx = 19; break;
			case 13: image_index.idx = 34; break;
			case 14: image_index.idx = 1;  break;
			case 15: image_index.idx = 25; break;
			case 16: image_index.idx = 2;  break;
			case 17: image_index.idx = 26; break;
			default:
				break;
		}
	}
	
	public static void GetLaneHighlightImageIndex(int lane_code, int enable_code, imgidx image_index){
		image_index.idx = -1;
		
		imgidx start_img_offset = new imgidx();
		int guide_mask = enable_code;
		// The table gives a bit set for the lane and the index of its first highlight image; the
		// highlight images of a lane are laid out consecutively, one per set bit, from the highest
		// bit down.
		int lane_value = GetLaneHighlightImgInfo(lane_code, start_img_offset);
		
		if(guide_mask > 0 && lane_value > 0 && start_img_offset.idx > -1){
			// walk the lane bits from the highest one and count the arrows before the guided one
			int bit_mask = 256;
			int count = 0;
			// Example: lane_code 11 gives lane_value 13 (bits 8, 4 and 1) and offset 17. Bit 8 is
			// the first set bit found, so guide 8 gives 17; otherwise count becomes 1 and guide 4
			// gives 18, or count becomes 2 and guide 1 gives 19. Nine shifts cover bits 256 down
			// to 1.
			for(int i = 0; i < 9; i++){
				if((lane_value & bit_mask) == bit_mask){
					// Because bit_mask has one bit, this is true only when guide_mask equals that
					// bit. A guide mask with several bits never matches, so idx stays -1.
					if((guide_mask & bit_mask) == guide_mask){
						image_index.idx = start_img_offset.idx + count;
						return;
					}
					count++;
				}
				bit_mask >>= 1;
			}
		}
	}
	
	/**
	 * Returns true with a highlight image index when guide_code picks an arrow of the lane.
	 * Otherwise it returns false with the plain lane image. A guide_code of 0 skips the highlight
	 * lookup entirely.
	 */
	public static boolean GetLaneImageIdx(int lane_code, int guide_code, imgidx image_index){
		boolean isEnable = true;
		
		if(guide_code == 0)
			isEnable = false;
		
		EzNaviApplication.LOGD("GetLaneImageIdx lane_code=" + lane_code + ", guide_code=" + guide_code);
		
		if(isEnable){
			GetLaneHighlightImageIndex(lane_code, guide_code, image_index);
			if(image_index.idx < 0)
				isEnable = false;
		}
		
		// The plain lane images are indexed by lane_code minus one; for example, lane 5 shows
		// image 4. Lane codes outside 1 to 38 leave idx as the highlight lookup set it, -1 after a
		// failed lookup.
		if(!isEnable && lane_code > 0 && lane_code < 39)
			image_index.idx = lane_code - 1;
		
		return isEnable;
	}
	
	/**
	 * Same flow as GetLaneImageIdx, but built on the older tables: the disabled image comes from
	 * GetLaneDisableImageIndex instead of lane_code minus one.
	 */
	public static boolean GetLaneImageIdx_OLD(int lane_code, int guide_code, imgidx image_index){
		boolean isEnable = true;
		
		if(guide_code == 0)
			isEnable = false;
		
		EzNaviApplication.LOGD("GetLaneImageIdx_OLD lane_code=" + lane_code + ", guide_code=" + guide_code);
		
		if(isEnable){
			GetLaneHighlightImageIndex_OLD(lane_code, guide_code, image_index);
			if(image_index.idx < 0)
				isEnable = false;
		}
		
		if(!isEnable && lane_code > 0 && lane_code < 39)
			GetLaneDisableImageIndex(lane_code, image_index);
		
		return isEnable;
	}
	
	/**
	 * Maps a guidance code, plus an exit number for some codes, to a guidance image index, or -1
	 * when there is none. Start point and road name are tested before the range check because
	 * their codes lie above RG_CODE_MAX.
	 */
	public static int GetGuideImageIdx(int rg_code, int ext_num){
		int img_idx;
		
		if(rg_code == RG_CODE.RG_CODE_STARTPOINT){
			img_idx = 60;
		}else if(rg_code == RG_CODE.RG_CODE_ROAD_NAME){
			img_idx = 39;
		}else if(rg_code > RG_CODE.RG_CODE_NONE && rg_code < RG_CODE.RG_CODE_MAX){
			img_idx = -1;
			switch(rg_code){
				case 1:
					img_idx = 0;
					break;
				case 2:
					// ext_num picks a variant for keep and turn codes. Keep left (2) gives 3 for
					// ext_num 1, 5 for ext_num 2 and 1 for anything else.
					img_idx = ext_num == 1 ? 3 : (ext_num == 2 ? 5 : 1);
					break;
				case 3:
					img_idx = ext_num == 1 ? 4 : (ext_num == 2 ? 6 : 2);
					break;
				case 4:
					img_idx = ext_num == 1 ? 9 : (ext_num == 2 ? 11 : 7);
					break;
				case 5:
					img_idx = ext_num == 1 ? 10 : (ext_num == 2 ? 12 : 8);
					break;
				case 6:
					img_idx = 13;
					break;
				case 7:
					img_idx = 14;
					break;
				case 8:
					img_idx = 15;
					break;
				case 9:
					img_idx = 16;
					break;
				case 10:
				case 11:
				case 12:
					img_idx = 0;
					break;
				case 13:
				case 14:
					img_idx = 1;
					break;
				case 15:
				case 16:
					img_idx = 2;
					break;
				case 17:
				case 20:
					img_idx = 53;
					break;
				case 18:
					img_idx = 55;
					break;
				case 19:
					img_idx = 54;
					break;
				case 21:
					img_idx = 57;
					break;
				case 22:
					img_idx = 56;
					break;
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
				case 31:
					// Roundabout images depend on the application's traffic-flow setting; 1
					// selects the left-side set. For example, code 26 with ext_num 3 gives 33 on
					// the left side and 25 on the right side.
					if(EzNaviApplication.getTrafficFlowLeft() == 1)
						img_idx = GetGuideImageIdx_Roundabout_Left(rg_code, ext_num);
					else
						img_idx = GetGuideImageIdx_Roundabout_Right(rg_code, ext_num);
					break;
				case 32:
					img_idx = 1;
					break;
				case 33:
					img_idx = 2;
					break;
				case 34:
				case 35:
					img_idx = 59;
					break;
				case 36:
					img_idx = 52;
					break;
				case 37:
					img_idx = 46;
					break;
				case 38:
					img_idx = 49;
					break;
				case 39:
					img_idx = 61;
					break;
				case 40:
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
				case 48:
				case 49:
					img_idx = 62;
					break;
				default:
					break;
			}
		}else{
			img_idx = -1;
		}
		
		return img_idx;
	}
	
	/**
	 * Left-flow roundabout images: entry only (23) is image 0, and exits 1 to 8 map to 31 to 38.
	 * An exit number outside 1 to 8 falls back to image 0. Codes other than 23 to 31 give -1.
	 */
	public static int GetGuideImageIdx_Roundabout_Left(int rg_code, int ext_num){
		int img_idx = -1;
		
		switch(rg_code){
			case 23:
				img_idx = 0;
				break;
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
				if(ext_num > 0 && ext_num <= 8)
					img_idx = ext_num + 30;
				else
					img_idx = 0;
				break;
			default:
				break;
		}
		return img_idx;
	}
	
	/**
	 * Right-flow counterpart of the left-side lookup, with exits 1 to 8 mapping to 23 to 30.
	 */
	public static int GetGuideImageIdx_Roundabout_Right(int rg_code, int ext_num){
		int img_idx = -1;
		
		switch(rg_code){
			case 23:
				img_idx = 0;
				break;
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
				if(ext_num > 0 && ext_num <= 8)
					img_idx = ext_num + 22;
				else
					img_idx = 0;
				break;
			default:
				break;
		}
		return img_idx;
	}
	
	/**
	 * Exit-less variant that takes the exit from the code itself. It agrees with the two-argument
	 * form when ext_num equals rg_code minus 23; for example, code 24 gives 31.
	 */
	public static int GetGuideImageIdx_Roundabout_Left(int rg_code){
		int img_idx = -1;
		
		switch(rg_code){
			case 23: img_idx = 0;  break;
			case 24: img_idx = 31; break;
			case 25: img_idx = 32; break;
			case 26: img_idx = 33; break;
			case 27: img_idx = 34; break;
			case 28: img_idx = 35; break;
			case 29: img_idx = 36; break;
			case 30: img_idx = 37; break;
			case 31: img_idx = 38; break;
			default:
				break;
		}
		return img_idx;
	}
	
	/**
	 * Right-side exit-less variant; code 24 gives 23, matching the two-argument form with ext_num
	 * 1.
	 */
	public static int GetGuideImageIdx_Roundabout_Right(int rg_code){
		int img_idx = -1;
		
		switch(rg_code){
			case 23: img_idx = 0;  break;
			case 24: img_idx = 23; break;
			case 25: img_idx = 24; break;
			case 26: img_idx = 25; break;
			case 27: img_idx = 26; break;
			case 28: img_idx = 27; break;
			case 29: img_idx = 28; break;
			case 30: img_idx = 29; break;
			case 31: img_idx = 30; break;
			default:
				break;
		}
		return img_idx;
	}
	
	/**
	 * Maps a safety code to an image index, or -1 for unknown codes. The first three codes use one
	 * image per 10 km/h step from 30 to 120, each in its own block of the image list. Speeds
	 * outside that range use image 45.
	 */
	public static int GetSafetyImageIdx(int safety_code, int speed_limit){
		int img_idx = -1;
		
		switch(safety_code){
			case 1001:
				if(speed_limit >= 30 && speed_limit <= 120)
					img_idx = (speed_limit - 30) / 10;
				else
					img_idx = 45;
				break;
			case 1002:
				if(speed_limit >= 30 && speed_limit <= 120)
					img_idx = (speed_limit - 30) / 10 + 21;
				else
					img_idx = 45;
				break;
			case 1003:
				if(speed_limit >= 30 && speed_limit <= 120)
					img_idx = (speed_limit - 30) / 10 + 11;
				else
					img_idx = 45;
				break;
			case 1004: img_idx = 10; break;
			case 1005: img_idx = 44; break;
			case 1006: img_idx = 43; break;
			case 1007: img_idx = 32; break;
			case 1008: img_idx = 33; break;
			case 1009: img_idx = 34; break;
			case 1010: img_idx = 39; break;
			case 1011: img_idx = 41; break;
			case 1012: img_idx = 36; break;
			case 1013: img_idx = 40; break;
			case 1014: img_idx = 35; break;
			case 1015: img_idx = 38; break;
			case 1016: img_idx = 37; break;
			case 1017: img_idx = 31; break;
			default:
				break;
		}
		return img_idx;
	}
	
	
	/**
	 * Builds a display name for a point. It tries the native road name first, then the
	 * administrative area name, then the coordinates as text. While a route is being planned it
	 * skips the native lookups and returns an empty string.
	 */
	public static String GetRoadName(JFPoint pt)
	{
		String name = "";
		if(EzNaviApplication.isRoutePlan()){
			EzNaviApplication.LOGE(">>> Skip GetRoadName");
		}else{
		
			EzNaviApplication.LOGE(">>> GetRoadName");
			
			byte[] roadname = NativeCall.GetRoadName1((int) pt.X, (int) pt.Y);	
			String szRoad = null;				
			String charsetname = getCharsetName();					
			try 
			{
				// Native names arrive as bytes in the map's charset; an unsupported charset leaves
				// szRoad null, so the admin-name fallback runs.
				if(roadname != null)
					szRoad = new String(roadname, charsetname);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(roadname != null && szRoad != null && szRoad.length() > 0)
			{
				name = String.valueOf(szRoad).trim();
			} 
			else{
				byte[] adminname = NativeCall.GetAdminName((int) pt.X, (int) pt.Y);
				String szAdmin = null;
				
				try {
					if(adminname != null)
						szAdmin = new String(adminname, getCharsetName());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				if(szAdmin != null && szAdmin.length() > 0){
					name =  String.valueOf(szAdmin).trim();
				}
				else{
					// Coordinates are stored as integers scaled by 100000, so X 12712345 prints as
					// "127.12345". The English locale keeps the decimal point a dot whatever the
					// device language.
					double dx = pt.X/100000.0;
					double dy = pt.Y/100000.0;
					Locale lo = new Locale("en");
					name = String.format(lo, "%.5f %.5f", dx, dy);
	
					EzNaviApplication.LOGD("name pos = " + name);
				}
			}
		}
		return name;
	}

	public static void showMessage(Activity activity, String strMsg){
		EzNaviApplication.ShowMessage(activity, null, strMsg, EzNaviApplication.MB_OK, null);
	}
	

	/**
	 * Sets a destination and returns true when the caller should open the keypad, which happens
	 * only when the destination is set directly with no dialog. name must not be null, and an
	 * empty name becomes "x[y]" from the coordinates.
	 */
	public static boolean setAsDestination(final Activity activity, final int ptx, final int pty, String name){
		boolean needKeypad = false;
		
		// A result of 0 or more means the point is too close to an existing route point, and the
		// value says which one; nothing is set in that case.
		int ret = NativeCall.CheckNearbyRoutePos(2, ptx ,pty);
		if(ret >= 0){
			ShowClosedPosMessage(activity, ret);
		}else{ 	
			if(name.length() <= 0)
				name = String.valueOf(ptx) + "[" + String.valueOf(pty) + "]";
			
			final String msg_name = name;
			
			// In pedestrian mode with a destination already present, the user is asked first, and
			// GoMapRoute sets the new destination only after Yes.
			if(EzNaviApplication.getUsedPedestrianMode() && NativeCall.IsDestination()){
				ShowExistingRouteMessage(activity, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							Functions.GoMapRoute(activity, new JMapPointInfo(0,0,ptx,pty, msg_name), true);									
						}
					}
				});				
			}else{
				int res = NativeCall.SetDestination(ptx ,pty ,name , false);	
				// A result of 0 from the unforced call is treated as a route already existing, so
				// the user must confirm before routing continues. Any other result goes straight
				// on to routing.
				if(res == 0){
					 
					ShowExistingRouteMessage(activity, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								Functions.GoMapRoute(activity, new JMapPointInfo(0,0,ptx,pty, msg_name), true);
							}
						}
					});
				}else{
					
					Functions.GoMapRoute(activity, new JMapPointInfo(0,0,ptx,pty, msg_name), true);
					needKeypad = true;
				}
			}
		}
		return needKeypad;
	}

	/**
	 * Adds a waypoint; the return value tells the caller to open the keypad. A result of 0 from
	 * the unforced call needs confirmation outside pedestrian mode, and the confirmed call repeats
	 * it with the force flag. Routing starts only if a destination is already set.
	 */
	public static boolean setAsWaypoint(final Activity activity, final int ptx, final int pty, String name){
		boolean needKeypad = false;
		
		int ret = NativeCall.CheckNearbyRoutePos(1, ptx ,pty);
		if(ret >= 0){
			ShowClosedPosMessage(activity, ret);
		}else{ 	
			if(name.length() <= 0)
				name = String.valueOf(ptx) + ", " + String.valueOf(pty);
			
			final String msg_name = name;
			
			ret = NativeCall.SetWayPointData(ptx ,pty ,name , false);
			if(ret == 0){
				if(EzNaviApplication.getUsedPedestrianMode()){
					needKeypad = true;
				}else{
					ShowExistingRouteMessage(activity, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								NativeCall.SetWayPointData(ptx ,pty ,msg_name , true);
								
								if(NativeCall.IsDestination()){	
									 
									Functions.GoMapRoute(activity, null, true);
								}
	
							}
						}
						
					});
				}
			}else if(ret >= 10){
				// Results of 10 or more mean the waypoint limit is reached; ShowMaxWaypointMessage
				// shows the same limit.
				ShowMaxWaypointMessage(activity, null);
			}else{
				needKeypad = true;
			}
		}
		
		return needKeypad;
	}

	/**
	 * Sets the start point outside pedestrian mode only; in pedestrian mode it does nothing and
	 * returns false. As with waypoints, a result of 0 asks for confirmation and then repeats the
	 * call with the force flag.
	 */
	public static boolean setAsStartPoint(final Activity activity, final int ptx, final int pty, String name){
		boolean needKeypad = false;
		
		if(!EzNaviApplication.getUsedPedestrianMode()){
			// The flag is raised before the nearby check, so it stays set even when the point is
			// then rejected as too close.
			IsSeletedStartPoint = true;
			int ret = NativeCall.CheckNearbyRoutePos(0, ptx ,pty);
			if(ret >= 0){
				ShowClosedPosMessage(activity, ret);
			}else{ 
				if(name.length() <= 0)
					name = String.valueOf(ptx) + ", " + String.valueOf(pty);
				
				final String msg_name = name;
				ret = NativeCall.SetStartPoint(ptx ,pty ,name , 0.0, 0.0, false);
				if(ret == 0){
					
					ShowExistingRouteMessage(activity, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								NativeCall.SetStartPoint(ptx ,pty ,msg_name , 0.0, 0.0, true);
								
								if(NativeCall.IsDestination()){
									 
									Functions.GoMapRoute(activity, null, true);
								}
							}
						}
					});
				}else{
					needKeypad = true;
				}
			}
		}
		
		return needKeypad;
	}

	/**
	 * Cancels the native route, deletes all route points and clears the start-point flag, so
	 * IsSeletedStartPoint() reads false afterwards.
	 */
	public static void cancelRoute(){
		NativeCall.CancelRoute(true, false, true);
		NativeCall.DelAllRoutePos();
		IsSeletedStartPoint = false;
	}

	public static boolean IsSeletedStartPoint(){
		return IsSeletedStartPoint;
	}	
	/**
	 * Opens FavoriteInformation with the point and its details passed as extras under fixed keys,
	 * with isSaveAs set to true.
	 */
	public static void saveAs(final Activity activity, int ptx, int pty, String name, String tel, String memo)
	{		
		Intent intent = new Intent(activity, FavoriteInformation.class);
		intent.putExtra("pointX", ptx);
		intent.putExtra("pointY", pty);
		intent.putExtra("name", name);
		intent.putExtra("tel", tel);
		intent.putExtra("memo", memo);
		intent.putExtra("isSaveAs", true);
		activity.startActivity(intent);
	}
	
	public static void shareLocation(final Activity activity, int ptx, int pty, String name)
	{		
		// Sharing needs a connected mobile or Wi-Fi network; otherwise a short toast is shown and
		// no screen opens.
		if(CheckNetworkState(activity)) 
		{
			Intent intent = new Intent(activity, ShareLocation.class);
			intent.putExtra("pointX", ptx);
			intent.putExtra("pointY", pty);
			intent.putExtra("name", name);
			EzNaviApplication.LOGD("share name=" + name);
			activity.startActivity(intent);
		}
		else
		{
			Toast.makeText(activity, ((EzNaviApplication) activity.getApplication()).EzGetStringRes(R.string.MSG_NOT_INTERNET_CONNECTION), Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Mode is the value from CheckNearbyRoutePos: 0 means the start point and 2 the destination.
	 * Every other value is shown as a via point numbered mode minus 99, so 100 is shown as via
	 * point 1.
	 */
	public static void ShowClosedPosMessage(Activity activity, int mode){
		switch(mode){
			case 0:
				EzNaviApplication.ShowMessage(activity, R.string.MSG_TITME_WARNING, R.string.MSG_CLOSE_START, EzNaviApplication.MB_OK, null);
				break;
			case 2:
				EzNaviApplication.ShowMessage(activity, R.string.MSG_TITME_WARNING, R.string.MSG_CLOSE_DESTINATION, EzNaviApplication.MB_OK, null);
				break;
			default:
				EzNaviApplication app = (EzNaviApplication)activity.getApplication();
				String title = app.EzGetStringRes(R.string.MSG_TITME_WARNING);
				String msg = String.format(app.EzGetStringRes(R.string.MSG_CLOSE_VIA), (mode - 99));
				EzNaviApplication.ShowMessage(activity, title, msg, EzNaviApplication.MB_OK, null);
				
				break;
		}
	}

	public static void ShowExistingRouteMessage(final Activity activity, DialogInterface.OnClickListener listener){		
		EzNaviApplication.ShowMessage(activity, R.string.MSG_TITME_WARNING, R.string.MSG_Q_EXISTING_ROUTE, EzNaviApplication.MB_YESNO, listener);
	}
	

	public static void ShowMaxWaypointMessage(Activity activity, DialogInterface.OnClickListener ok)
	{
		// The fixed English text and the number 10 match the limit that setAsWaypoint checks with
		// ret >= 10.
		String strMsg = String.format("You can select up to %d waypoints.", 10);
		EzNaviApplication.ShowMessage(activity, R.string.MSG_TITME_WARNING, strMsg, EzNaviApplication.MB_OK, ok);
	}
	
	/**
	 * Returns to the main map screen. When this activity was opened with a parent component extra
	 * it finishes itself first, so it does not remain in the back stack. The map is told to centre
	 * on the car before the intent is sent.
	 */
	public static void GoMap(Activity context)
	{
		ComponentName compname = (ComponentName) context.getIntent().getParcelableExtra(Functions.INTENT_KEY_PARENT_ACTIVITY);
		if (compname != null) {
			context.finish();
		}
		
		NativeCall.pushEvent(NativeCall.JEVENT_GO_CARTOCENTER, 0, 0, null);
		
		Intent i = new Intent(context, Map.class);
		// SINGLE_TOP with CLEAR_TOP reuses a running Map and closes every activity above it, and
		// MAPACTION_CLOSEALL is delivered to it.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra(Functions.INTENT_KEY_MAPACTION, Functions.MAPACTION_CLOSEALL);
		context.startActivity(i);
	}
	
	/**
	 * Hands a route request to the map. In pedestrian mode it sets the destination directly and
	 * returns to the map. Otherwise it builds a route-info intent, which the running Map takes in
	 * place through onChangeActive and any other screen sends to a new Map_Dlg.
	 */
	public static void GoMapRoute(Activity context, JMapPointInfo info, boolean startrouteplan)
	{
		System.gc();
		
		ComponentName compname = context.getComponentName();
		
		if(EzNaviApplication.getUsedPedestrianMode()){
			// info must be non-null in pedestrian mode. Only the non-pedestrian branch checks it
			// for null, which is how setAsWaypoint and setAsStartPoint pass null.
			NativeCall.SetDestination((int)info.m_pt.X ,(int)info.m_pt.Y ,info.m_name, false);	
			if (!compname.getClassName().equals(Map.class.getName())) {
				GoMap(context);
			}
		}
	else{
		Intent i = null;
		if (compname.getClassName().equals(Map.class.getName())) {
			i = new Intent(context, Map.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			i = new Intent(context, Map_Dlg.class);
		}

		i.putExtra(Functions.INTENT_KEY_MAPACTION, Functions.MAPACTION_ROUTEINFO);
		// The caller's component travels with the intent so the map screen can finish back to it;
		// GoMap reads the same key.
		i.putExtra(Functions.INTENT_KEY_PARENT_ACTIVITY, compname);
		if (info != null) {
			i.putExtra(Functions.INTENT_KEY_GOTO_INFO, info);
			i.putExtra("hasDestinationInfo", true);
		}
		else
		{
			i.putExtra("hasDestinationInfo", false);
		}
		i.putExtra(Functions.INTENT_KEY_ROUTE_PLAN, startrouteplan);
		// When the caller is the Map activity itself, the intent is delivered in place instead of
		// starting a second copy; the cast relies on the class-name match above.
		if (compname.getClassName().equals(Map.class.getName())) {

			Map _map = (Map) context;
			_map.onChangeActive(i);
		}
		else {
			context.startActivity(i);
		}
		}	
	}
	
	/**
	 * The selected point is sent to the native map before Map_Dlg opens in view mode, with the
	 * point info and the caller's component as extras.
	 */
	public static void GoViewMap(Activity context, JMapPointInfo info)
	{
		NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_SELECT_POINT, info.m_pt, null);
		
		Intent i = new Intent(context, Map_Dlg.class);
		
		i.putExtra(INTENT_KEY_MAPACTION, Functions.MAPACTION_VIEWMAP);
		i.putExtra(INTENT_KEY_PARENT_ACTIVITY, context.getComponentName());
		i.putExtra(INTENT_KEY_VIEWMAP_INFO, info);
 
		context.startActivity(i);
	}

	/**
	 * Opens Map_Dlg in itinerary mode; position, sort and count are passed as the extras index,
	 * sort and count.
	 */
	public static void GoMapItinerary(Activity context, int position, int nSearchedItem, int nCount) {
		 
		Intent intent = new Intent(context, Map_Dlg.class);
		
		intent.putExtra(INTENT_KEY_MAPACTION, Functions.MAPACTION_ITINERARY);
		intent.putExtra("index", position);
		intent.putExtra("sort", nSearchedItem);
		intent.putExtra("count", nCount);
		context.startActivity(intent);
	}	
	
	
	/**
	 * Guide modes other than 1 and 2 switch no screen but still send JEVENT_START_GUIDE. The paused timer is
	 * resumed in every case once mv is non-null.
	 */
	public static void  StartGuide(MapBase mv, int guide_mode,int method, boolean iscartocenter)
	{
		
		
		// Order matters here. The optional car-centre event and the screen switch come before
		// JEVENT_START_GUIDE, and the guided route's totals are read only after that event. A null
		// mv skips everything, including the timer resume.
		if (mv != null) {
			if (iscartocenter) {
				NativeCall.pushEvent(NativeCall.JEVENT_GO_CARTOCENTER, 0, 0, null);
			}
			
			Intent i = new Intent(mv, Map.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(guide_mode == NativeCall.GUIDE_MODE_GUIDE)
				i.putExtra(Functions.INTENT_KEY_MAPACTION, Functions.MAPACTION_START_GUIDE);
			else if(guide_mode == NativeCall.GUIDE_MODE_DEMO)
				i.putExtra(Functions.INTENT_KEY_MAPACTION, Functions.MAPACTION_START_DEMO);
			if(guide_mode == NativeCall.GUIDE_MODE_DEMO || guide_mode == NativeCall.GUIDE_MODE_GUIDE){
				// When mv is already the main Map, the guide intent is delivered through
				// onChangeActive instead of starting the activity again.
				if (!isMainMap(mv)) {
					mv.startActivity(i);
				}
				else {

					Map _map = (Map) mv;
					_map.onChangeActive(i);
				}
			}
			
			EzNaviApplication m_app = (EzNaviApplication)mv.getApplication(); 
			 
			NativeCall.pushEvent(NativeCall.JEVENT_START_GUIDE, method, guide_mode, m_app);
			// The totals of the route now guided: guidance reads them while it runs.
			if(guide_mode == NativeCall.GUIDE_MODE_DEMO || guide_mode == NativeCall.GUIDE_MODE_GUIDE){
				JTotalRemainInfo total = ((JRGServiceInfo) NativeCall.getcurrentRGinfo()).m_RemainInfo;
				m_app.setTotalGuideInfo(total.nDist, total.nTime);
			}

			if(EzNaviApplication.isTimerPause()){
				EzNaviApplication.setTimerPause(false);
			}
		}
	}
			

	/**
	 * Asks the native engine for an avoidance route using its configured avoidance distance type.
	 * It returns true regardless of how the request turns out.
	 */
	public static boolean RouteAvoidance (Activity context, int guide_mode) {
		
		int type = NativeCall.GetRouteAvoidanceDist();

		NativeCall.RequestAvoidance(type, guide_mode);
		
		return true;
	}
	/**
	 * Compares exact class names, so a subclass of Map does not count as the main map.
	 */
	static boolean isMainMap(Activity map) {
		return map.getClass().getName().equals(Map.class.getName());
	}
	
	
	/**
	 * Converts the point to a JFPoint and reuses the road-name lookup above.
	 */
	public static String GetRoadName(final JPoint pt)
	{
		JFPoint _pt = new JFPoint(pt.X,pt.Y);
		return GetRoadName(_pt);
	}
	
	/**
	 * Maps a native route-plan error code to one of the warning strings and shows it in a
	 * Messagebox. Codes without a specific message, including unknown ones, get the generic
	 * cannot-calculate text.
	 */
	public static void showRoutePlanFailError(final Activity activity, int nError){
		
		EzNaviApplication m_app = (EzNaviApplication)activity.getApplication();
		String strMsg = m_app.EzGetStringRes(R.string.MSG_CANNOT_CACLULATE_ROUTE);
		
		switch(nError)
		{
		case 1:	// No route start and destination
			strMsg = m_app.EzGetStringRes(R.string.MSG_CANNOT_CACLULATE_ROUTE);
			break;
			
		case 2:	// Destination search link fail
			strMsg = m_app.EzGetStringRes(R.string.MSG_INVALID_DESTINATION);
			break;

		case 3:	// Start search link fail
			strMsg = m_app.EzGetStringRes(R.string.MSG_INVALID_START_POINT);
			break;

		case 4:	// Calulation fail
			strMsg = m_app.EzGetStringRes(R.string.MSG_CANNOT_CACLULATE_ROUTE);
			break;

		case 5:	// No route exist
			strMsg = m_app.EzGetStringRes(R.string.MSG_CANNOT_CACLULATE_ROUTE);
			break;

		case 6:	// Over route length
			strMsg = m_app.EzGetStringRes(R.string.MSG_CANNOT_CACLULATE_ROUTE);
			break;

		case 7:	// Start point out of data
			strMsg = m_app.EzGetStringRes(R.string.MSG_INVALID_START_POINT);
			break;
			
		case 8:	// Way point out of data
			strMsg = m_app.EzGetStringRes(R.string.MSG_INVALID_WAYPOINT);
			break;
			
		case 9:	// Destination point out of data
			strMsg = m_app.EzGetStringRes(R.string.MSG_INVALID_DESTINATION);
			break;

		case 10:	// Isorate start point
			strMsg = m_app.EzGetStringRes(R.string.MSG_ISORATE_START_POINT);
			break;
			
		case 11:	// Isorate way point
			strMsg = m_app.EzGetStringRes(R.string.MSG_ISORATE_WAYPOINT);
			break;

		case 12:	// Isorate destination point
			strMsg = m_app.EzGetStringRes(R.string.MSG_ISORATE_DESTINATION);
			break;

		case 13:	// Search time out
			strMsg = m_app.EzGetStringRes(R.string.MSG_CANNOT_CACLULATE_ROUTE);
			break;

		case 14:	// Over memory size fo route calculation
			strMsg = m_app.EzGetStringRes(R.string.MSG_CANNOT_CACLULATE_ROUTE);
			break;
			
		default:
			strMsg = m_app.EzGetStringRes(R.string.MSG_CANNOT_CACLULATE_ROUTE);
			break;
		}
		
		
		Messagebox msg = new Messagebox(activity);
		// Pressing OK also calls onBackPressed, so dismissing the error leaves the screen that
		// requested the route.
		msg.SetButton1(R.string.comm_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.onBackPressed();
				}
		});
		msg.SetMessage(strMsg);
		msg.show();
	}
	
	public static String getCharsetName() {
		return getCharsetName(false);
	}
	
	/**
	 * Chooses the charset used to decode native text from the country name reported by NativeCall.
	 * The match is exact and case-sensitive, and any other name falls back to cp1250. The country
	 * name must not be null, because equals is called on it.
	 */
	public static String getCharsetName(boolean isunicode) {	
		String country = NativeCall.GetCountryName(0);
		String charsetName;

		if(country.equals("RUSSIA") || country.equals("UKRAINE"))
		{
			charsetName = "cp1251";		} 
		else if(country.equals("BRAZIL") || country.equals("PERU") || country.equals("GERMANY"))
			charsetName = "cp1252";
		else if(country.equals("TURKEY"))
			charsetName = "cp1254";
		else if(country.equals("IRAN"))
		{
			charsetName = "cp1256";
		}
		else if(country.equals("UAE"))
		{
			charsetName = "cp1256";
		}
		else if(country.equals("VEITNAM"))
		{
			charsetName = "UTF-32LE";
		}
		else
		{
			charsetName = "cp1250";
		}				 

		return charsetName;
	}
	
	/**
	 * Replaces a few single-byte characters when the map language, upper-cased, is TURKEY or
	 * TURKISH; other languages return the input unchanged. Each entry of the first table is
	 * replaced by the entry at the same position in the second table.
	 */
	public static String replaceSpecialChar(String strInput){		
		byte[] oldChrBuff = null;
		byte[] newChrBuff = null;
		
		String mapLanguage = NativeCall.GetMapLanguage(0);
		mapLanguage = mapLanguage.toUpperCase();
		
		if(mapLanguage.equals("TURKEY") || mapLanguage.equals("TURKISH")){
			oldChrBuff = new byte[] {(byte)0x69, (byte)0xFD};
			newChrBuff = new byte[] {(byte)0xDD, (byte)0x49};
		}
		
		if(oldChrBuff != null && newChrBuff != null){
			int buffCnt = oldChrBuff.length;
			for(int i=0; i<buffCnt; i++){
				final byte[] oldChr = new byte[] {oldChrBuff[i]};
				final byte[] newChr = new byte[] {newChrBuff[i]};

				String newstr=null;
				String oldstr=null;
				
				try {
					// Each byte is decoded through the current map charset, so the characters
					// actually replaced depend on getCharsetName. The pairs are applied in order,
					// each one to the result of the previous replacement.
					newstr = new String(newChr, getCharsetName());
					oldstr = new String(oldChr, getCharsetName());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				strInput = strInput.replace(oldstr, newstr);
			}
		}
		
		return strInput;
	}

	public static void InitValudes(){
		NativeCall.SetStatus(NativeCall.JSETTYPE_TIMEINTERVAL, 100, null);
	}
	
	/**
	 * Encodes the query in the map charset, starts the native search chosen by m_searchMethod, and
	 * returns the native result count afterwards. Methods 3 and 10 sort their results with sort
	 * mode 1 when the request succeeds. Method 4 passes the raw string rather than encoded bytes.
	 * A method not listed starts no search, yet still returns whatever count the engine already
	 * holds.
	 */
	public static int requestSearch(int m_searchMethod, String m_inputString, int m_cateCode){
		boolean ret = false;
		String charSet = Functions.getCharsetName(false);
		
		byte[] inputByteArray = null;
		try {
			if(charSet != null)
				inputByteArray = m_inputString.getBytes(charSet);
			else
				inputByteArray = m_inputString.getBytes();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		 
		switch(m_searchMethod){
			case 1:
				NativeCall.RequestSearch(inputByteArray, m_cateCode);
				
				
				break;
	
			case 3:
				ret = NativeCall.RequestSearchNear(m_cateCode);
				
				if(ret){
					NativeCall.SortResultData(1);
				}
			
				break;

			case 4:
				NativeCall.RequestSearchTel(m_inputString);
				break;

			case 5:
				NativeCall.RequestSearchStreet(0, inputByteArray);
				
				break;
				
			case 7:
				NativeCall.RequestSearchState();
				
				break;
	
			case 8:
				NativeCall.RequestSearchCity(m_cateCode, inputByteArray);
				
				break;
	
			case 9:
				// Method 9 passes m_cateCode as the first argument of the street search, where
				// method 5 passes 0.
				NativeCall.RequestSearchStreet(m_cateCode, inputByteArray);
				
				break;
	
			case 10:
				ret = NativeCall.RequestSearchRouteOn(m_cateCode);
				
				if(ret){
					NativeCall.SortResultData(1);
				}	
				break;
				
		}
		 
		return NativeCall.SearchResultCount();
	}
	
	/**
	 * Resets the selected state code to 0 in the native engine; the city and street helpers below
	 * do the same for their codes.
	 */
	public static void ClearStateInfo(){
		NativeCall.SetStateCode(0);
	}
	public static void ClearCityInfo(){
		NativeCall.SetCityCode(0);
	}
	
	public static void ClearStreetInfo(){
		NativeCall.SetStreetID(0);
	}

	/**
	 * Asks the launcher, through the legacy INSTALL_SHORTCUT broadcast, to add a home-screen icon.
	 * The icon opens the shortcut_start class with isShortCut and shortcut_id as extras. NEW_TASK
	 * is set because a shortcut launches from outside any task, and duplicate false asks the
	 * launcher not to add a second icon with the same name.
	 */
	public static void AddShortCut(String title, Activity context, int id) {
		Intent shortcutIntent = new Intent();
		
		String PackageName = GetPackageName(context);
		shortcutIntent.setClassName(PackageName, "com.zalviza.eznavimobile.shortcut_start");

		shortcutIntent.putExtra("isShortCut",true);
		shortcutIntent.putExtra("shortcut_id",id);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		
		
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon_home);
		 Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		intent.putExtra("duplicate", false);
		context.sendBroadcast(intent);	
	}
	
	

	/**
	 * Reads the package name through PackageManager and returns an empty string when the lookup
	 * fails or throws.
	 */
	public static String GetPackageName(Context context) {  
		PackageManager pm = context.getPackageManager();  
		PackageInfo packageInfo = null;    

		try {  
			packageInfo = pm.getPackageInfo(context.getPackageName(),0);  
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();  
		} catch (Throwable e) {}  

		if (packageInfo == null) {
			return "";
		} else {  
			return packageInfo.packageName;  
		}  
	} 

	/**
	 * Runs a command and logs each line of its standard output. Runtime.exec(String) splits the
	 * command on whitespace and runs no shell, so pipes, quotes and redirection are not
	 * interpreted. I/O errors are printed and swallowed.
	 */
	public static void CMD(String strcmd)
	{
		String cmd = strcmd;
		EzNaviApplication.LOGV("cmd=" + cmd);
		Runtime runtime = Runtime.getRuntime();
		try {
		    final Process process = runtime.exec(cmd);
		    final InputStream is = process.getInputStream();
		    final InputStreamReader isr = new InputStreamReader(is);
		    final BufferedReader br = new BufferedReader(isr);
		    String line = null;
		    try {
		        while ((line=br.readLine()) != null) {
		            EzNaviApplication.LOGV("res=" + line);
		        }
		    } finally {
		        // The reader, the other streams and the process are closed in finally, so they are
		        // released even when reading throws.
		        br.close();
		        process.getErrorStream().close();
		        process.getOutputStream().close();
		        process.destroy();
		    }
		} catch ( IOException e ) {
		    e.printStackTrace();
		}		
	}
	
	public static boolean IsDestination(){
		 
		// The CHECK_TYPE_EXIST_ROUTE_POINT query with argument 1 returns 1 when a destination
		// exists.
		return NativeCall.CheckStatus1(NativeCall.CHECK_TYPE_EXIST_ROUTE_POINT, 1, 0) == 1;
	}
	
	/**
	 * Switches the app language. It sets the JVM default locale, updates the resource
	 * configuration, records the locale in the application, and saves the language code to
	 * preferences so the choice persists.
	 */
	public static void setDefaultLocale(String loChar, Context context)
	{
		Locale lo = new Locale(loChar);
		Locale.setDefault(lo);
		Configuration conf = new Configuration();
		conf.locale = lo;
		context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
		
		EzNaviApplication.setCurLangLoc(lo);
	
		NaviPreference.SetDedefaultLang(loChar);
	}


	/**
	 * Returns the language name in that language itself; for example, Locale("de") gives
	 * "Deutsch".
	 */
	public static String getLocaleName(Locale loc)
	{
		return loc.getDisplayLanguage(loc);
	}

	/**
	 * Same switch as setDefaultLocale, but it neither records the locale in the application nor
	 * saves it to preferences.
	 */
	public static void setLocale(Locale loc, Context context)
	{
		Configuration conf = new Configuration();
		conf.locale = loc;
		Locale.setDefault(loc);
		context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
	}

	/**
	 * Returns Settings.Secure.ANDROID_ID, read through the application context.
	 */
	public static String DEVICEID(Context context){
		Context con = context.getApplicationContext();
		return android.provider.Settings.Secure.getString(con.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}
	
	/**
     * Check Internet connection state
     */
    public static boolean CheckNetworkState(Context context) {
    	// Only mobile and Wi-Fi are checked; a device connected only through another network type
    	// counts as offline.
    	boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile_ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi_ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        boolean ismobile_con = false;
        if(mobile_ni != null)
        	ismobile_con = mobile_ni.isConnected();
        boolean iswifi_con = false;
        if(wifi_ni != null)
        	iswifi_con = wifi_ni.isConnected();

        if (ismobile_con || iswifi_con) {
            result = true;
        }

        return result;
    }
	
	/**
	 * Field positions in the '|'-separated purchase info string: OK is 0, SKU 1, STATE 2, TIME 3
	 * and ID 4, taken from the ordinals.
	 */
	enum PURCHASE_INFO_IDX {
		PURCHASE_INFO_OK,
		PURCHASE_INFO_SKU,
		PURCHASE_INFO_STATE,
		PURCHASE_INFO_TIME,
		PURCHASE_INFO_ID
	}

	/**
	 * Returns the fifth '|'-separated field, or null when the input is null or has fewer than five
	 * fields. For example, "a|b|c|d|e" gives "e".
	 */
	public static String BillingNoteInfo_PurchaseID(String purchaseInfo)
	{
		String purchaseId = null;
		if(purchaseInfo == null){
			return purchaseId;
		}
		// split takes a regex, so the pipe must be escaped. Trailing empty fields are dropped, so
		// "a|b|c|d|" yields only four fields and returns null.
		String [] infos = purchaseInfo.split("\\|");
		for(String info : infos){
			EzNaviApplication.LOGD("BillingNoteInfo : " + info);
		}
		
		if((purchaseInfo.length() > Functions.PURCHASE_INFO_IDX.PURCHASE_INFO_ID.ordinal()) && 
				(infos.length > Functions.PURCHASE_INFO_IDX.PURCHASE_INFO_ID.ordinal()))
			purchaseId = infos[Functions.PURCHASE_INFO_IDX.PURCHASE_INFO_ID.ordinal()]; 
		
		return purchaseId;
	}
	
	/**
	 * Returns the fourth field, so "a|b|c|d|e" gives "d". There is no null check; purchaseInfo is
	 * used directly.
	 */
	public static String BillingNoteInfo_PurchaseTIME(String purchaseInfo)
	{
		EzNaviApplication.LOGD(purchaseInfo);
		String [] infos = purchaseInfo.split("\\|");
		
		if((purchaseInfo.length() > Functions.PURCHASE_INFO_IDX.PURCHASE_INFO_TIME.ordinal()) && 
				(infos.length > Functions.PURCHASE_INFO_IDX.PURCHASE_INFO_TIME.ordinal()))
			return infos[Functions.PURCHASE_INFO_IDX.PURCHASE_INFO_TIME.ordinal()]; 
		else
			return null;
	}

	/**
	 * Reads the credits text from PROGRAMDATA under the app data path. It prefers a file named
	 * after the STID string resource and falls back to Credits.ver. An empty string is returned if
	 * the file cannot be opened.
	 */
	public static String getConditionData(Context context)
	{
		String Creditspath = EzNaviApplication.GetEzgoDataPath() + "/PROGRAMDATA/";
		String Creditspath2 = Creditspath + "Credits_" +  context.getString(R.string.STID) + ".ver";
		
		String filename = Creditspath2;
		
		EzNaviApplication.LOGD("getConditionData filename1="  + filename);
		
		// When the STID-specific file is missing, the generic file is read instead.
		if( EzNaviApplication.IsFileExist(Creditspath2) == false){
			filename = Creditspath + "Credits.ver";
		}
		
		EzNaviApplication.LOGD("getConditionData filename2="  + filename);
		 
		String output = "";
		try
		{
			File file = new File(filename);
			FileReader fr = new FileReader(file);
			char [] buf = null;
			int total = 0;
			
			int readcnt;
			for(;;)
			{
				// The file is read in 1024-character chunks through FileReader, which uses the
				// platform default charset. Each chunk uses a fresh zero-filled buffer.
				buf = new char[1024];
				readcnt = fr .read(buf, 0, 1024);
				if(readcnt <= 0) {
					break;
				}
				
				EzNaviApplication.LOGD("getConditionData "  + buf.length );
				EzNaviApplication.LOGI("getConditionData read cnt=" + readcnt);
				
				// trim removes the NUL padding after a short final chunk, but it also strips
				// whitespace at both edges of every chunk. A line break that falls on a
				// 1024-character boundary is therefore lost.
				output += new String(buf).trim();
				
				total += readcnt;
			}
			EzNaviApplication.LOGE("getConditionData total=" + total + " file.length()" + file.length());
			
			EzNaviApplication.LOGI("getConditionData : length=" + file.length() + " read cnt = " + total + " output lenth=" + output.length());
			
			if(fr != null)
				fr.close();
		}
		catch(FileNotFoundException e)
		{
			EzNaviApplication.LOGE("getConditionData "  + e.toString() );
			e.printStackTrace();
		}
		catch(IOException e)
		{
			EzNaviApplication.LOGE("getConditionData "  + e.toString() );
			e.printStackTrace();
		}
		catch(Throwable e)
		{
			// On a read error, the text gathered so far is returned.
			return output;
		}
		 
		return output;
	}
	
	/**
	 * Formats daynum into formatstring, whose argument {0} is replaced by a day phrase chosen by
	 * ChoiceFormat. The limits 1, 2 and 5 select "1 day" for values below 2 (0 included), the
	 * plural string for 2 to 4, and the second plural string from 5 up.
	 */
	public static String DayFormat(Application app, String formatstring, long daynum)
	{
		MessageFormat form = new MessageFormat(formatstring);
		double[] daylimits = {1,2,5};
		String[] daypart = {"1 " + app.getString(R.string.comm_day),
							"{0,number} " + app.getString(R.string.comm_days), 
							"{0, number} " + app.getString(R.string.comm_days2)
							};
		
		// The chosen phrase still contains {0,number}, which MessageFormat formats again, so
		// daynum 3 gives "3" followed by the plural string.
		ChoiceFormat dayform = new ChoiceFormat(daylimits, daypart);
		form.setFormatByArgumentIndex(0, dayform);
		Object[] testArgs = {new Long(daynum)};
		
		
		return form.format(testArgs);
	} 
	
	/**
	 * Joins an address from the native-formatted address name, street and house number; none of
	 * them may be null. With an empty street, only the address name is returned and the house
	 * number is dropped.
	 */
	public static String ChangeStringForAddrName(String szAddrName, String szStreetName, String szHouseNum)
	{
		String addrName;
		String retAddrName;
		
		addrName = new String();
		retAddrName = new String();
		
		String szNationaName = EzNaviApplication.getNationalInfo();
		
		if(szNationaName.equals("UKR")){		// change style for Ukraine
			addrName = NativeCall.ChangeStringForAddrName(szAddrName, false);
		}else{
			addrName = NativeCall.ChangeStringForAddrName(szAddrName, false);
		}
		
		// Order depends on the national setting: UKR gives "Street 5, address", and other
		// countries give "5 Street, address".
		if(szNationaName.equals("UKR")){		// change style for Ukraine
			if(szStreetName.length() > 0){
				if(szHouseNum.length() > 0)
					retAddrName = szStreetName + " " + szHouseNum  + ", " + addrName;
				else
					retAddrName = szStreetName + ", " + addrName;
			}
			else
				retAddrName = addrName;
		}else{
			if(szStreetName.length() > 0){
				if(szHouseNum.length() > 0)
					retAddrName = szHouseNum + " " + szStreetName  + ", " + addrName;
				else
					retAddrName = szStreetName + ", " + addrName;
			}
			else
				retAddrName = addrName;
		}
		return retAddrName;
	}
	
	/**
	 * Builds a house-number range text for a street result, or an empty string when the native
	 * lookup returns null. In multi-street mode the range comes from the street ID. Otherwise it
	 * comes from the section index, with the house-number list appended after it.
	 */
	public static String getSectionHNRange(int nID) {
		String szHNSection = new String();
		JSearchStreetResultItem stStreetResult;
		
		stStreetResult = (JSearchStreetResultItem) NativeCall.GetStreetInfo(nID);
		if(stStreetResult != null) {
			if(EzNaviApplication.GetUseMultiStreet()) {
				int nMin;
				int nMax;
				
				EzNaviApplication.LOGI("getHNSection: " + stStreetResult.m_nID + ", GetUseMultiStreet");
				
				nMin = NativeCall.GetSectionHNRangeMinByStreetID(stStreetResult.m_nID);
				nMax = NativeCall.GetSectionHNRangeMaxByStreetID(stStreetResult.m_nID);
				// A negative bound hides the range, and so do two bounds of 0. Otherwise, for
				// example with 1 and 99, the text is "(1 ~ 99)".
				if(nMin >= 0 && nMax >= 0) {
					if(nMin <= 0 && nMax <= 0)
						szHNSection = "";
					else 
						szHNSection = "(" + nMin + " ~ " + nMax + ")";
				}
				else
					szHNSection = "";
				
				EzNaviApplication.LOGI("getHNSection: " + szHNSection);
			}
			else {
				int nMin;
				int nMax;
				int nHouseNumIdx;
				int nSectionHouseNumIdx;
				nHouseNumIdx = stStreetResult.m_nHouseNumIdx;
				nSectionHouseNumIdx = stStreetResult.m_nSectionHouseNumIdx;
				// This branch has no zero check, so a section range of 0 and 0 prints as "(0 ~
				// 0)".
				if(nSectionHouseNumIdx > 0) {
					EzNaviApplication.LOGI("getHNSection: " + nID + ", nSectionHouseNumIdx=" + nSectionHouseNumIdx);
					
					nMin = NativeCall.GetSectionHNRangeMin(nSectionHouseNumIdx);
					nMax = NativeCall.GetSectionHNRangeMax(nSectionHouseNumIdx);
					if(nMin >= 0 && nMax >= 0)
						szHNSection = "(" + nMin + " ~ " + nMax + ")";
					else
						szHNSection = "";
				}
				
				// The house-number list arrives as bytes in the map charset and is appended in its
				// own parentheses after any section range.
				if(nHouseNumIdx > 0) {
					EzNaviApplication.LOGI("getHNSection: " + nID + ", nSectionHouseNumIdx=" + nSectionHouseNumIdx + ", nHouseNumIdx=" + nHouseNumIdx);
					
					String tmp = null;
					try {
						byte[] data = NativeCall.GetHNList(nHouseNumIdx, nSectionHouseNumIdx);
						if(data != null)
							tmp = new String(data, Functions.getCharsetName());
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} 

					if(tmp != null && tmp.length() > 0)
						szHNSection += "(" + tmp + ")";
				}
			}
		}
		
		return szHNSection;
	}
}
