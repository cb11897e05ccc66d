/*
 * Main menu screen that binds its buttons and labels, fills in live subtitles, and sends each tap
 * to the matching screen or action. EzUpdateScreen inflates the layout and looks up every view
 * first, then starts the clock receiver and calls the text and image setters, which need those
 * views to be set. Subtitles come from NativeCall: home and office favorites, current map
 * position, the active route and trip totals. onClick reruns the same favorite lookups, and the
 * route and view-map buttons hand off to Functions.GoMapRoute or the map event queue. The
 * minute-tick receiver keeps the date title up to date until onDestroy unregisters it.
 */
package com.zalviza.eznavimobile.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JCurMapInfo;
import com.zalviza.eznavimobile.data.JFavoriteInfo;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JPointInfo;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainMenu extends ViewActivity {	
	/**
	 * Created at most once by TimeTic and unregistered in onDestroy; null means it was never
	 * registered.
	 */
	BroadcastReceiver mReceiver;	
	
	TextView text_title;
	
	Button btn_home;
	Button btn_office;
	Button btn_find_destination;
	Button btn_view_map;
	Button btn_route;
	Button btn_manage;
	Button btn_settings;

	TextView text_title_home;
	TextView text_sub_home;
	
	TextView text_title_office;
	TextView text_sub_office;	
	
	TextView text_title_find_destination;
	TextView text_sub_find_destination;
	
	TextView text_title_view_map;
	TextView text_sub_view_map;
	
	TextView text_title_route;
	TextView text_sub_route;

	TextView text_title_manage;
	TextView text_sub_manage;

	int m_title_text_size;
	int m_sub_text_size;
	
	ImageButton btn_information;
	Button btn_exit;
	ImageView image_menu_route, image_home,image_office;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The GPS check runs only while the application-wide ischecked flag is 0.
		if(EzNaviApplication.ischecked == 0){
			m_app.checkGPSConnect(this);
		}
	}

	@Override
	protected void onDestroy() {
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
		
		super.onDestroy();
	}	

	@Override
	public void onClick(View v) {	
		// All taps are ignored while onClickableTime() returns false.
		if(onClickableTime()) {
			int id = v.getId();							
			
			if(id==R.id.btn_menu_info){
				Intent intent = new Intent(MainMenu.this, VersionInformation.class); 					
				startActivity(intent);				
	        }
			else if(id==R.id.btn_menu_home) {				
				int idx = NativeCall.FindFavoriteInfo_Home();	
				// A negative index means no home favorite is saved, so only a message is shown;
				// otherwise a route is started to the favorite's point and title.
				if(idx < 0){
					EzNaviApplication.ShowMessage(this, null, m_app.EzGetStringRes(R.string.menu_home_not_register), EzNaviApplication.MB_OK, null);			
				}
				else{
					JFavoriteInfo resultItem = (JFavoriteInfo)NativeCall.GetFavoriteInfo(idx);
					Functions.GoMapRoute(MainMenu.this, new JMapPointInfo(0, 0, resultItem.m_POIPoint.X, resultItem.m_POIPoint.Y, resultItem.m_szTitle), true);
				}
			}
			else if(id==R.id.btn_menu_office) {		
				int idx = NativeCall.FindFavoriteInfo_Office();	
				if(idx < 0){
					EzNaviApplication.ShowMessage(MainMenu.this, null, m_app.EzGetStringRes(R.string.menu_office_not_register), EzNaviApplication.MB_OK, null);			
				}
				else{
					JFavoriteInfo resultItem = (JFavoriteInfo)NativeCall.GetFavoriteInfo(idx);
					Functions.GoMapRoute(MainMenu.this, new JMapPointInfo(0, 0, resultItem.m_POIPoint.X, resultItem.m_POIPoint.Y, resultItem.m_szTitle), true);
				}
			}			
			else if(id==R.id.btn_menu_find_dest) {	
				Intent intent = new Intent(MainMenu.this, FindDestination.class);					
				startActivity(intent);				
			}
			else if(id==R.id.btn_menu_view_map) {		
				// Asks the native side to center the map on the car, then leaves this menu by
				// going back.
				NativeCall.pushEvent(NativeCall.JEVENT_GO_CARTOCENTER, 0, 0, null);					
				MainMenu.this.OnClickBack();
			}
			else if(id== R.id.btn_menu_settings) {		
				Intent intent = new Intent(MainMenu.this, Settings.class); 				
				startActivity(intent);				
			}
			else if(id== R.id.btn_menu_route) {		
				Intent intent = new Intent(MainMenu.this, Route.class); 				
				startActivity(intent);				
	        }
			else if(id== R.id.btn_menu_manage) {
				Intent intent = new Intent(MainMenu.this, TripInformation.class); 
				startActivity(intent);				
			}
			else if(id==R.id.menu_exit){
				EzNaviApplication.ExitProgram(MainMenu.this);
			}			
		}
	}
	
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_mainmenu);
		btn_information = (ImageButton)findViewById(R.id.btn_menu_info);
		btn_information.setOnClickListener(this);

		text_title = (TextView)findViewById(R.id.text_menu_title);
		btn_home = (Button)findViewById(R.id.btn_menu_home);
		btn_home.setOnClickListener(this);
		text_title_home = (TextView)findViewById(R.id.text_menu_home_title);
		text_sub_home = (TextView)findViewById(R.id.text_menu_home_sub);		
		image_home = (ImageView)findViewById(R.id.Image_Home);		
		
		btn_office = (Button)findViewById(R.id.btn_menu_office);
		btn_office.setOnClickListener(this);
		text_title_office = (TextView)findViewById(R.id.text_menu_office_title);
		text_sub_office = (TextView)findViewById(R.id.text_menu_office_sub);
		image_office = (ImageView)findViewById(R.id.Image_Office);
		
		btn_find_destination = (Button)findViewById(R.id.btn_menu_find_dest);
		btn_find_destination.setOnClickListener(this);
		text_title_find_destination = (TextView)findViewById(R.id.text_menu_find_dest_title);
		text_sub_find_destination = (TextView)findViewById(R.id.text_menu_find_dest_sub);
		
		btn_view_map = (Button)findViewById(R.id.btn_menu_view_map);
		btn_view_map.setOnClickListener(this);
		text_title_view_map = (TextView)findViewById(R.id.text_menu_view_map_title);
		text_sub_view_map = (TextView)findViewById(R.id.text_menu_view_map_sub);
		
		btn_settings = (Button)findViewById(R.id.btn_menu_settings);
		btn_settings.setOnClickListener(this);
		
		btn_route = (Button)findViewById(R.id.btn_menu_route);
		btn_route.setOnClickListener(this);
		text_title_route = (TextView)findViewById(R.id.text_menu_route_title);
		text_sub_route = (TextView)findViewById(R.id.text_menu_route_sub);
		image_menu_route = (ImageView) findViewById(R.id.Image_menu_route);
		
		btn_manage = (Button)findViewById(R.id.btn_menu_manage);
		btn_manage.setOnClickListener(this);
		text_title_manage = (TextView)findViewById(R.id.text_menu_manage_title);
		text_sub_manage = (TextView)findViewById(R.id.text_menu_manage_sub);
		
		btn_exit = (Button)findViewById(R.id.menu_exit);
		btn_exit.setOnClickListener(this);		
		
		// These hold dimension resource ids, not pixel sizes; EzSetText and EzSetTextRes receive
		// them as the size argument.
		m_title_text_size = R.dimen.EZ_TEXT_28PT;
		m_sub_text_size = R.dimen.EZ_TEXT_16PT;	
		
		// TimeTic guards on mReceiver, so calling EzUpdateScreen again does not register a second
		// receiver.
		TimeTic();
			
		setMainMenuTitle();
		onSetText_Title();		
		onSetText_Sub();
		onSetHomeOfficeImage();
	}	

	public void EzSetTopBar() {
	}
	
	public void EzSetBottomBar() {
	}

	public void EzGetIntentData() {
	}	

	public void onSetText_Title(){
		m_app.EzSetTextRes(text_title_home, R.string.menu_home, m_title_text_size);
		m_app.EzSetTextRes(text_title_office, R.string.menu_office, m_title_text_size);
		m_app.EzSetTextRes(text_title_find_destination, R.string.menu_find_dest, m_title_text_size);
		m_app.EzSetTextRes(text_title_view_map, R.string.menu_view_map, m_title_text_size);
		m_app.EzSetTextRes(text_title_route, R.string.menu_route, m_title_text_size);
		m_app.EzSetTextRes(text_title_manage, R.string.menu_trip, m_title_text_size);		
	}
	
	/**
	 * The subtitle for each home or office favorite is its memo, or the decoded administrative
	 * area name of its point if the memo is empty. A missing favorite only disables its title; the
	 * button stays clickable and onClick reports the missing entry.
	 */
	public void onSetText_Sub(){	
		String str_temp = new String();
		
		/*Home*/
		int idx = NativeCall.FindFavoriteInfo_Home();		
		// The clickable button and enabled title set in the else branch are not reset here when
		// the favorite is missing.
		if(idx < 0){
			text_title_home.setEnabled(false);
		}else{			
			btn_home.setClickable(true);
			text_title_home.setEnabled(true);
			
			JFavoriteInfo resultItem = (JFavoriteInfo)NativeCall.GetFavoriteInfo(idx);
			str_temp = resultItem.m_szMemo;
			if(str_temp.length() <= 0){
				byte[] strArr = NativeCall.GetAdminName(resultItem.m_POIPoint.X, resultItem.m_POIPoint.Y);	
				try {
					str_temp = new String(strArr, Functions.getCharsetName());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}	
		}		
		m_app.EzSetText(text_sub_home, str_temp, m_sub_text_size);		
		// Reset so the office subtitle is empty rather than the home text when no office favorite
		// exists.
		str_temp = new String();
		
		/*Office*/
		idx = NativeCall.FindFavoriteInfo_Office();		
		if(idx < 0){
			text_title_office.setEnabled(false);
		}else{
			btn_office.setClickable(true);
			text_title_office.setEnabled(true);
			
			JFavoriteInfo resultItem = (JFavoriteInfo)NativeCall.GetFavoriteInfo(idx);
			str_temp = resultItem.m_szMemo;
			if(str_temp.length() <= 0){
				byte[] strArr = NativeCall.GetAdminName(resultItem.m_POIPoint.X, resultItem.m_POIPoint.Y);	
				try {
					str_temp = new String(strArr, Functions.getCharsetName());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}			
		}	
		m_app.EzSetText(text_sub_office, str_temp, m_sub_text_size);			

		// Without a route, the route button is made unclickable, its title disabled and its icon
		// dimmed to alpha 100 of 255.
		if(!NativeCall.IsRouteExist())
		{			
			btn_route.setClickable(false);
			text_title_route.setEnabled(false);
			image_menu_route.setAlpha(100);
		}
		else
		{
			btn_route.setClickable(true);
			text_title_route.setEnabled(true);
			image_menu_route.setAlpha(255);
		}

		/*Findlocation*/	
		{
			final String space = " / ";
			// Builds three lines, each holding two search-mode labels separated by " / ".
			String str = m_app.EzGetStringRes(R.string.menu_finddest_namesearch)+space+m_app.EzGetStringRes(R.string.menu_finddest_addrsearch)+"\n"+
					m_app.EzGetStringRes(R.string.menu_finddest_telesearch)+space+m_app.EzGetStringRes(R.string.menu_finddest_poi)+"\n"+
					m_app.EzGetStringRes(R.string.menu_finddest_favorite)+space+m_app.EzGetStringRes(R.string.menu_finddest_history);
			m_app.EzSetText(text_sub_find_destination, str, m_sub_text_size);
		}
				
		/*ViewMap*/	
		String str1 = new String();		
		JCurMapInfo curInfo = m_app.GetCurMapInfo();
		// With no current map info the subtitle is empty; otherwise it shows the area name over
		// the road name, or only the road name when the area name decodes to an empty string.
		if(curInfo != null){
			String strAdmin = new String();				
			byte[] _name = NativeCall.GetAdminName(curInfo.m_pt.X, curInfo.m_pt.Y);
			try {
				strAdmin = new String(_name, Functions.getCharsetName());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			if(strAdmin.length()>0)
				str1 = strAdmin+"\n"+curInfo.mCurRoadName;
			else
				str1 = curInfo.mCurRoadName;
		}
		
		m_app.EzSetText(text_sub_view_map, str1, m_sub_text_size);
		
		/*Route*/	
		String str2 = new String();
		if(NativeCall.IsRouteExist()){	
			JPointInfo routeEndPoint = (JPointInfo)NativeCall.GetRouteEndPoint();
			String strDist = new String();
			int dist = m_app.getTotalGuideDist();
			
			// Same rounding as Itinerary.CalculateDistance: a total of 2345 shows "2.3" plus the
			// kilometer string, 15000 shows "15" plus it.
			if(dist >= 1000){		
				
				if(dist >= 10000) {
					strDist = (dist/1000)+m_app.EzGetStringRes(R.string.comm_kilometer);
				}
				else {					
					strDist = (dist/1000)+"."+((dist%1000)/100)+m_app.EzGetStringRes(R.string.comm_kilometer);					
				}
			}
			else {
				strDist = dist+m_app.EzGetStringRes(R.string.comm_meter);
			}			
			str2 = routeEndPoint.szName+"\n"+strDist;
		}		
		m_app.EzSetText(text_sub_route, str2, m_sub_text_size);
		
		/*Manage*/	
		char[] driving_tot_dist = new char[32];			
		NativeCall.GetTripInfo(0, null, null, null, driving_tot_dist, null, null, null);
		str2 = String.valueOf(driving_tot_dist).trim() + " " + m_app.EzGetStringRes(R.string.comm_kilometer);
		m_app.EzSetText(text_sub_manage, str2, m_sub_text_size);
	}
	
	public void setMainMenuTitle(){		
		// "kk" is the 1–24 hour field, so midnight shows as 24:xx, not 00:xx.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy, kk:mm");
		String strDate = formatter.format(new Date());
		m_app.EzSetText(text_title, strDate, R.dimen.EZ_TEXT_32PT);
	}
	
	public void onSetHomeOfficeImage(){				
		String strHomeImagePath=NativeCall.GetUserPath()+"/home.png";
		String strOfficeImagePath=NativeCall.GetUserPath()+"/office.png";
		
		// decodeFile returns null when the file is missing or cannot be decoded, and then the
		// layout's default image stays.
		Bitmap HomeImage = BitmapFactory.decodeFile(strHomeImagePath);
		if(HomeImage != null){
			image_home.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image_home.setImageBitmap(HomeImage);
		}
		
		Bitmap OfficeImage = BitmapFactory.decodeFile(strOfficeImagePath);
		if(OfficeImage != null){
			image_office.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image_office.setImageBitmap(OfficeImage);
		}		
	}	
	
	/**
	 * ACTION_TIME_TICK is broadcast each minute and can only be received by a receiver registered
	 * in code, so this refreshes the date title once a minute while the activity lives.
	 */
	private void TimeTic(){
		if(mReceiver == null) {
			mReceiver = new BroadcastReceiver(){		
				@Override
				public void onReceive(Context context, Intent intent) {			
					if(intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
						setMainMenuTitle();						
					}
				}		
			};		
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_TIME_TICK);
			registerReceiver(mReceiver, intentFilter);
		}
	}
	
}
