/*
 * Shows details and actions for one house-number search result. onCreate calls updateHNInfo, which
 * asks the engine for result 0 and combines it with the street, parent and grandparent names from
 * the intent into a display name, an address and map coordinates; EzGetIntentData therefore has to
 * have filled those fields before onCreate reaches updateHNInfo. EzUpdateScreen then builds the
 * list, and updateList fills it with a function group holding map, destination, waypoint, start
 * and save actions, followed by an information group. Taps on open rows go to onListItemClick,
 * which dispatches by group and then by child or icon.
 */
package com.zalviza.eznavimobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JSearchHNResultItem;
import com.zalviza.eznavimobile.listadapter.InfoItem;
import com.zalviza.eznavimobile.listadapter.InformationAdapter;

import java.util.ArrayList;

public class SearchHNResultInformation extends ViewActivity{
	InformationAdapter adapter;
	ArrayList<InfoItem> list;
	ListView listView;
	String m_POIName;
	/**
	 * Coordinates stay 0 when the engine result has no point; either one being 0 disables every
	 * function row in updateList.
	 */
	int m_POIPointX;
	int m_POIPointY;
	String m_address;
	String m_phoneNumber;
	String m_email;
	String m_webSite;
	String m_memo;
	String m_addressName;
	String m_streetName;
	String m_szGrandParentName;
	String m_szParentName;
	int m_houseNumIdx;
	int m_nSectionHouseNumIdx;
	String m_szInput;
	int m_nListIndex;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		updateHNInfo();
	}

	@Override
	protected void onDestroy() {
		// The adapter is created in EzUpdateScreen, so it may still be null here.
		if(adapter != null) adapter.recycle();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int nID = v.getId();
		if(super.OnClick(nID))return;
	}
	
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_button1);
		EzSetTopBar();
		listView = (ListView)findViewById(R.id.listView1);
		list = new ArrayList<InfoItem>();
		adapter = new InformationAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				InfoItem item = list.get(position);
				// Title rows and disabled actions are built closed, so this check keeps them from
				// reaching onListItemClick.
				if(item.getOpen() == false) return;
				onListItemClick(position);
			}
		});
		updateList();
	}
	
	@Override
	public void EzSetTopBar() {
		ImageButton backBtn = (ImageButton)findViewById(R.id.button_back);
        backBtn.setOnClickListener(this);
        ImageButton gotoMapBtn = (ImageButton)findViewById(R.id.button_gotomap);
        gotoMapBtn.setOnClickListener(this);
        Button titleBtn = (Button)findViewById(R.id.button1);
        titleBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void EzSetBottomBar() {
		
	}

	@Override
	public void EzGetIntentData() {
		Intent exIntend = getIntent();
		m_houseNumIdx = exIntend.getIntExtra("houseNumberIdx", 0);
		m_nSectionHouseNumIdx = exIntend.getIntExtra("sectionHouseNumberIdx", 0);		
		m_szInput = exIntend.getStringExtra("inputString");

		m_streetName = exIntend.getStringExtra("streetName");	
		m_addressName = exIntend.getStringExtra("addressName");
		
		m_szParentName = exIntend.getStringExtra("parentName");
		m_szGrandParentName = exIntend.getStringExtra("grandParentName");		
	}
	
	public void updateList() {
		list.clear();
        
		// The list is rebuilt from scratch on each call; section title rows are always closed.
		InfoItem item_title = new InfoItem(0, m_app.EzGetStringRes(R.string.info_func), false);
		list.add(item_title);
		
		InfoItem item_viewMap = new InfoItem(0, 0, R.drawable.search_function_viewmap_n, m_app.EzGetStringRes(R.string.info_func_viewMap), true);
		// Function rows use group 0 with fixed child numbers 0 to 4, which onListItemClick
		// switches on; keep the two in step when adding an action.
		if(m_POIPointX == 0 || m_POIPointY == 0)	item_viewMap.setOpen(false);	
		list.add(item_viewMap);
		
		InfoItem item_dest = new InfoItem(0, 1, R.drawable.search_function_set_destination_n, m_app.EzGetStringRes(R.string.menu_set_destination), true);
		if(m_POIPointX == 0 || m_POIPointY == 0)	item_dest.setOpen(false);
		list.add(item_dest);
		
		InfoItem item_wp = new InfoItem(0, 2, R.drawable.search_function_set_waypoint_n, m_app.EzGetStringRes(R.string.menu_set_waypoint), true);
		if(m_POIPointX == 0 || m_POIPointY == 0)	item_wp.setOpen(false);
		// Waypoints are also unavailable in pedestrian mode or when no destination is set; the
		// start row below only checks pedestrian mode.
		if(EzNaviApplication.getUsedPedestrianMode()) item_wp.setOpen(false);
		if(!NativeCall.IsDestination())	item_wp.setOpen(false);
		list.add(item_wp);
		
		InfoItem item_sp = new InfoItem(0, 3, R.drawable.search_function_set_startposition_n, m_app.EzGetStringRes(R.string.menu_set_starting), true);
		if(m_POIPointX == 0 || m_POIPointY == 0)	item_sp.setOpen(false);
		if(EzNaviApplication.getUsedPedestrianMode()) item_sp.setOpen(false);
		list.add(item_sp);
		
		InfoItem item_saveAs = new InfoItem(0, 4, R.drawable.search_function_saveas_n, m_app.EzGetStringRes(R.string.info_func_saveAs), true);
		if(m_POIPointX == 0 || m_POIPointY == 0)	item_saveAs.setOpen(false);
		list.add(item_saveAs);
		
		InfoItem item_title2 = new InfoItem(0, m_app.EzGetStringRes(R.string.info_information), false);
		list.add(item_title2);
				
		// Information rows take consecutive child numbers only for fields that are present, so the
		// numbers shift and onListItemClick tells them apart by icon, not child. Only the phone
		// and web rows are created open.
		int noGroup=1, noChild=0;
		if(m_POIName != null && m_POIName.length()>0){
			list.add(new InfoItem(noGroup, noChild++, R.drawable.search_information_icon_name, m_POIName, false));
		}
		if(m_address != null && m_address.length()>0){
			list.add(new InfoItem(noGroup, noChild++, R.drawable.search_information_icon_address, m_address, false));
		}
		if(m_phoneNumber != null &&  m_phoneNumber.length()>0){
			list.add(new InfoItem(noGroup, noChild++, R.drawable.search_information_icon_tel, m_phoneNumber, true));
		}
		if(m_email != null && m_email.length()>0){
			list.add(new InfoItem(noGroup, noChild++, R.drawable.search_information_icon_mail, m_email, false));
		}	 
		if(m_webSite != null && m_webSite.length()>0){
			list.add(new InfoItem(noGroup, noChild++, R.drawable.search_information_icon_website, m_webSite, true));
		}
		if(m_webSite != null && m_memo.length()>0){
			list.add(new InfoItem(noGroup, noChild++, R.drawable.search_information_icon_etc, m_memo, false));
		}
		
		adapter.notifyDataSetChanged();
	}
	
	public void updateHNInfo() {	
	    // Result 0 is requested for the typed input; a null result leaves the name, address and
	    // coordinates unset, so all function rows end up disabled.
	    Object designatedObject = NativeCall.GetSearchHNResultInfo(0, m_szInput);
	    if ( designatedObject == null ) return;

	    JSearchHNResultItem resultItem = (JSearchHNResultItem) designatedObject;
		if(resultItem != null) {
			// For UKR the street comes first, e.g. street "Main" and number "12" give "Main 12";
			// elsewhere the same input gives "12, Main". The typed input replaces the number when
			// the engine gives none.
			if(EzNaviApplication.getNationalInfo().equals("UKR")) {
				if(resultItem.m_szHNName != null) {
					m_POIName = m_streetName + " " + resultItem.m_szHNName;
				}else {
					m_POIName = m_streetName + " " + m_szInput;
				}					
			} else {
				if(resultItem.m_szHNName != null) {
					m_POIName = resultItem.m_szHNName + ", " + m_streetName;
				} else {
					m_POIName = m_szInput + ", " + m_streetName;
				}	
			}
			m_address = new String();
			// Address is "parent, grandparent" when both are non-empty, just the parent when only
			// it is, and stays empty when the parent name is empty.
			if(m_szParentName.length() > 0) {
				if(m_szGrandParentName.length() > 0) {
					m_address = m_szParentName + ", " + m_szGrandParentName;
				} else {
					m_address = m_szParentName;
				}
			}
			if(resultItem.m_POIPoint != null) {
				m_POIPointX = resultItem.m_POIPoint.X;
				m_POIPointY = resultItem.m_POIPoint.Y;
			}
		}
	}
	
	public void onListItemClick(int nPosition) {

		InfoItem item = list.get(nPosition);
		// Each action case repeats the open check, so calling this directly for a closed row still
		// does nothing.
		switch(item.getNoGruop()){
		case 0: // function click
			switch(item.getNoChild()){
			case 0: // go viewMap
				if(item.getOpen() == false) return;
				Functions.GoViewMap(this, new JMapPointInfo(0, 0, m_POIPointX, m_POIPointY, m_POIName));
				break;
			case 1: // set as Destination
				if(item.getOpen() == false) return;
				Functions.setAsDestination(this, m_POIPointX, m_POIPointY, m_POIName);
				break;
			case 2: // set as Waypoint
				if(item.getOpen() == false) return;			
				Functions.setAsWaypoint(this, m_POIPointX, m_POIPointY, m_POIName);
				break;
			case 3: // set as Starting position
				if(item.getOpen() == false) return;			
				Functions.setAsStartPoint(this, m_POIPointX, m_POIPointY, m_POIName);
				break;		
			case 4: // save as favorite
				if(item.getOpen() == false) return;
				// The memo for the favorite takes the first non-empty value of address, email, web
				// site and memo; e.g. with no address but an email, the email is saved.
				String strMemo;
				 strMemo = m_address;	
				 if(strMemo == null || strMemo.length() <= 0) {	strMemo = m_email;	}
				 if(strMemo == null || strMemo.length() <= 0) {	strMemo = m_webSite;	}
				 if(strMemo == null || strMemo.length() <= 0) {	strMemo = m_memo;	}
				Intent intent = new Intent(SearchHNResultInformation.this, FavoriteInformation.class);
				intent.putExtra("pointX", m_POIPointX);
				intent.putExtra("pointY", m_POIPointY);
				intent.putExtra("name", m_POIName);
				intent.putExtra("tel", m_phoneNumber);
				intent.putExtra("memo", strMemo);
				intent.putExtra("isSaveAs", true);
				startActivity(intent);
				break;
			}
			break;
		case 1:	// phone or web click
			// Rows here are matched by icon, and the phone number or web site must also be
			// non-empty before it is called or opened.
			int nIndex = item.getImageID();
			if(nIndex == R.drawable.search_information_icon_tel) {
				if(item.getOpen() && m_phoneNumber.length() > 0) {
					EzNaviApplication.CallPhone(this, m_phoneNumber);
				}
			} else if(nIndex == R.drawable.search_information_icon_website) {
				if(item.getOpen() && m_webSite.length() > 0) {
					EzNaviApplication.OpenWebSite(this, m_webSite);
				}
			}
			break;
		}
	}	
}
