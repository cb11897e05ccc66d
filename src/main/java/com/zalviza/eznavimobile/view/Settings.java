/*
 * Top-level settings menu: it lists the setting categories with icons, opens the matching screen
 * for a tapped row, and resets everything to defaults after a yes/no prompt. The row order built
 * in updateList must match the case numbers in ChangeActivity. The traffic row, at position 6,
 * exists only when traffic is enabled. Each time the screen is destroyed it notifies the native
 * side through ChangeSettings, then releases the adapter.
 */
package com.zalviza.eznavimobile.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.blackbox.SettingsBlackBox;
import com.zalviza.eznavimobile.listadapter.ListviewItemImg1Text1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text1;
import com.zalviza.eznavimobile.traffic.SettingsLiveTraffic;

import java.io.File;
import java.util.ArrayList;

public class Settings extends ViewActivity 
{
	// ================= UI ==========================
	ArrayList<ListviewItem_img1_text1> list;
	ListviewItemImg1Text1Adapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	protected void onDestroy()
	{
		// Runs before the adapter is released and before the base teardown.
		NativeCall.ChangeSettings();
		if(adapter != null)
		{
			adapter.recycle();
		}
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) 
	{
		int SelView = v.getId();
		if( super.OnClick(SelView)==true )
		   return;	

		switch(SelView)
		{			
		case R.id.button1:
			{
				// The reset runs only on the positive button of the prompt; any other button
				// leaves settings unchanged.
				EzNaviApplication.ShowMessage(this, null, m_app.EzGetStringRes(R.string.MSG_INIT_SETTINGS), EzNaviApplication.MB_YESNO, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == DialogInterface.BUTTON_POSITIVE)
						{
							// Order of the reset: native user options, then the native first-level
							// POI categories set and saved, then app preferences, then the home
							// and office images in the user path, then the language.
							NativeCall.SetDefaultUserOption();
							NativeCall.SetDefaultPoiCate1();
							NativeCall.SavePoiCate1();
							NaviPreference.SetDefaultSettings();
							
							String strHomeImagePath = NativeCall.GetUserPath() + "/home.png";
							String strOfficeImagePath = NativeCall.GetUserPath() + "/office.png";
							
							File HomeImagefile = new File(strHomeImagePath);
							// A File object is never null after construction; delete simply
							// returns false when the image does not exist.
							if(HomeImagefile != null)
							{
								HomeImagefile.delete();
							}
							File OfficeImagefile = new File(strOfficeImagePath);
							if(OfficeImagefile != null)
							{
								OfficeImagefile.delete();
							}
							m_app.setCurLang(EzNaviApplication.GetDefaultLang(), true);
							// Calls onResume directly so this activity's resume handling runs
							// again with the new settings.
							onResume();
						}
					}
				});
				break;
			}
		}
	}

	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_button1);
		
		EzSetTopBar();
		
		ListView listView = (ListView) findViewById(R.id.listView1);
		// A new list and adapter are made on each rebuild, and updateList fills the list.
		list = new ArrayList<ListviewItem_img1_text1>();
		
		adapter = new ListviewItemImg1Text1Adapter(this, R.layout.row_img_text_uni, list);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> arg0, View v, int position,long id) 
			{
				ChangeActivity(position);
			}
		});

		updateList();
	}
	public void EzSetTopBar() // Set TopBar view.
	{
		ImageButton backBtn;
		backBtn = (ImageButton)findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		ImageButton gotoMapBtn = (ImageButton)findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
		Button defaultBtn = (Button)findViewById(R.id.button1);
		m_app.EzSetTextRes(defaultBtn, R.string.comm_default_settings);
		defaultBtn.setOnClickListener(this);
	}
	
	public void EzSetBottomBar() // Set BottomBar view.
	{
	} 

	public void EzGetIntentData() 
	{
	}
	
	/**
	 * Positions: language 0, guidance 1, map display 2, route 3, user interface 4, black box 5,
	 * traffic 6. Adding, removing or reordering rows requires the same change in ChangeActivity.
	 */
	public void updateList()
	{
		int resId = 0;
		list.clear();
		
		resId = R.drawable.sub_setting_language_n;
		list.add(new ListviewItem_img1_text1(resId,
									m_app.EzGetStringRes(R.string.menu_settings_language)));
		
		resId = R.drawable.sub_setting_guidance_n;
		list.add(new ListviewItem_img1_text1(resId,
									m_app.EzGetStringRes(R.string.menu_settings_guidance)));
		
		resId = R.drawable.sub_setting_map_display_n;
		list.add(new ListviewItem_img1_text1(resId,
									m_app.EzGetStringRes(R.string.menu_settings_map_display)));
		
		resId = R.drawable.sub_setting_route_n;
		list.add(new ListviewItem_img1_text1(resId,
									m_app.EzGetStringRes(R.string.menu_settings_route)));
		
		resId = R.drawable.sub_setting_user_interface_n;
		list.add(new ListviewItem_img1_text1(resId,
									m_app.EzGetStringRes(R.string.menu_settings_user_interface)));
		
		resId = R.drawable.sub_setting_blackbox_n;
		list.add(new ListviewItem_img1_text1(resId,
									m_app.EzGetStringRes(R.string.menu_settings_black_box)));
		
		// Traffic is the last row, so leaving it out shifts no other position.
		if (EzNaviApplication.isUseTraffic())
		{
			resId = R.drawable.sub_setting_traffic;
			list.add(new ListviewItem_img1_text1(resId,
										m_app.EzGetStringRes(R.string.menu_settings_traffic)));
		}
		
		adapter.notifyDataSetChanged();
	}
	
	public void ChangeActivity(int position)
	{
		Intent intent = null;
		// Position 6 is reachable only when the traffic row was added; any position outside 0 to 6
		// opens nothing.
		switch(position)
		{
		case 0:
			intent = new Intent(this, SettingsLanguage.class);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(this, SettingsGuidance.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this, SettingsMapDisplay.class);
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(this, SettingsRoute.class);
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this, SettingsUserInterface.class);
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(this, SettingsBlackBox.class);
			startActivity(intent);
			break;
		case 6:
			intent = new Intent(this, SettingsLiveTraffic.class);
			startActivity(intent);
			break;
		}	
	}
	
}
