/*
 * Shows one history entry's detail screen: a list of actions (view on map, set as destination,
 * waypoint or start, save as favorite, share) followed by the entry's title, with a delete button
 * in the top bar. EzGetIntentData reads the index, coordinates and texts from the intent and
 * replaces missing strings with empty ones. EzUpdateScreen then builds the InformationAdapter and
 * calls updateList. Each action row carries a group and a child number, and onListItemClick
 * dispatches on that pair rather than on the row position, so header rows never shift the mapping.
 * Delete removes the entry at the intent's index natively, saves, and returns RESULT_OK to the
 * caller.
 */
package com.zalviza.eznavimobile.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.listadapter.InfoItem;
import com.zalviza.eznavimobile.listadapter.InformationAdapter;

import java.util.ArrayList;

public class HistoryInformation extends ViewActivity {
	/**
	 * Stays -1 when the intent has no "index" extra.
	 */
	int m_index = -1;
	int m_pointX;
	int m_pointY;
	int m_idSymbol;
	int m_idGroup;

	String m_Title;
	String m_Tel;
	String m_Group;
	String m_Memo;
	
	// for my list
	ArrayList<InfoItem> list;
	ListView listView;
	InformationAdapter adapter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		if (adapter != null)
			adapter.recycle();
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (super.OnClick(id))
			return;
		
		if(id == R.id.button1) {
			// Deletes the entry at the index taken from the intent, not a row of this list.
			showDeleteMessage(m_index);
		}
		        
	}
	
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_button1);
		EzSetTopBar();
		
		// listview
		listView = (ListView)findViewById(R.id.listView1);
		list = new ArrayList<InfoItem>();
		adapter = new InformationAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				InfoItem item = list.get(position);
				// Headers, the title row and disabled actions have getOpen() false, so taps on
				// them are ignored.
				if(item.getOpen()) {
					onListItemClick(position);
					
				}
				
			}
			
		});
		
		updateList();

	}
	
	@Override
	public void EzSetTopBar() {
		//top button
		ImageButton btnBack = (ImageButton)findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);
		
		ImageButton btnMap = (ImageButton)findViewById(R.id.button_gotomap);
		btnMap.setOnClickListener(this);
		
		Button btnDelete = (Button) findViewById(R.id.button1);
		// This overload also passes a dimension resource for the button text.
		m_app.EzSetTextRes(btnDelete, R.string.comm_delete, R.dimen.EZ_TEXT_24PT);
		btnDelete.setOnClickListener(this);
		
	}
	
	@Override
	public void EzSetBottomBar() {
		
	}
	
	@Override
	public void EzGetIntentData() {
		Intent exIntend = getIntent();
		m_index = exIntend.getIntExtra("index", -1);
		m_pointX = exIntend.getIntExtra("pointX", 0);
		m_pointY = exIntend.getIntExtra("pointY", 0);
		
		m_Title = exIntend.getStringExtra("name");
		// An empty string stands in for a missing title so later length checks and intent extras
		// never see null.
		if(m_Title == null)
			m_Title = new String();
		
		// History sends no "group", "tel", "symbol" or "memo" extras, so when opened from there
		// these keep 0 or an empty string.
		m_idGroup = exIntend.getIntExtra("group", 0);
		
		m_Tel = exIntend.getStringExtra("tel");
		if(m_Tel == null)
			m_Tel = new String();
		
		m_idSymbol = exIntend.getIntExtra("symbol", 0);
		
		m_Memo = exIntend.getStringExtra("memo");
		if(m_Memo == null)
			m_Memo = new String();
		
	}
	
	public void updateList() {
		list.clear();
		
		InfoItem item;
		
		// A header row with open set to false, so it is never dispatched.
		item = new InfoItem(0, m_app.EzGetStringRes(R.string.info_func), false);
		list.add(item);
		
		int noGruop = 0;
		int noChild = 0;
		
		// noChild++ numbers the actions in the order they are added: view map 0, destination 1,
		// waypoint 2, start 3, save as 4, share 5, which are the cases onListItemClick switches
		// on.
		list.add(new InfoItem(noGruop, noChild++, R.drawable.search_function_viewmap_n, m_app.EzGetStringRes(R.string.info_func_viewMap), true));
		list.add(new InfoItem(noGruop, noChild++, R.drawable.search_function_set_destination_n, m_app.EzGetStringRes(R.string.menu_set_destination), true));
		
		InfoItem item_wp = new InfoItem(noGruop, noChild++, R.drawable.search_function_set_waypoint_n, m_app.EzGetStringRes(R.string.menu_set_waypoint), true);
		// The waypoint action is disabled in pedestrian mode, and also when NativeCall reports
		// that no destination is set.
		if(EzNaviApplication.getUsedPedestrianMode()) {
			item_wp.setOpen(false);
		}
		else if( !NativeCall.IsDestination() )
			item_wp.setOpen(false);
		
		list.add(item_wp);
		
		InfoItem item_sp = new InfoItem(noGruop, noChild++, R.drawable.search_function_set_startposition_n, m_app.EzGetStringRes(R.string.menu_set_starting), true);
		// The start-point action is disabled only in pedestrian mode.
		if(EzNaviApplication.getUsedPedestrianMode()) {
			item_sp.setOpen(false);
		}
		
		list.add(item_sp);
		
		list.add(new InfoItem(noGruop, noChild++, R.drawable.search_function_saveas_n, m_app.EzGetStringRes(R.string.info_func_saveAs), true));
		
		list.add(new InfoItem(noGruop, noChild++, R.drawable.blackbox_popup_share_n, m_app.EzGetStringRes(R.string.comm_share), true));
		
		item = new InfoItem(0, m_app.EzGetStringRes(R.string.info_information), false);
		list.add(item);
		
		// Group 1 holds the title row; it is added with open false, so onListItemClick never
		// receives it.
		++noGruop;
		noChild = 0;
		
		// The title row is added only when the intent supplied a non-empty name.
		if(m_Title != null && m_Title.length() > 0) {
			list.add(new InfoItem(noGruop, noChild++, R.drawable.search_information_icon_name, m_Title, false));
		    	
		}
		
		adapter.notifyDataSetChanged();
		
	}
    
	public void onListItemClick(int nPosition) {
		InfoItem item = list.get(nPosition);
		// Only group 0, the action rows, is handled; any other group falls through.
		int noGroup = item.getNoGruop();
		switch(noGroup) {
		case 0:
		{
			int noChild = item.getNoChild();
			
			switch(noChild) {
			case 0:
				Functions.GoViewMap(HistoryInformation.this, new JMapPointInfo(0,0, m_pointX, m_pointY, m_Title));
				break;
			case 1:
				Functions.setAsDestination(HistoryInformation.this, m_pointX, m_pointY, m_Title);
				break;
			case 2:
				Functions.setAsWaypoint(HistoryInformation.this, m_pointX, m_pointY, m_Title);
				break;
			case 3:
				Functions.setAsStartPoint(HistoryInformation.this, m_pointX, m_pointY, m_Title);
				break;
			case 4: 
			{
				Intent intent = new Intent(HistoryInformation.this, FavoriteInformation.class);
				intent.putExtra("pointX", m_pointX);
				intent.putExtra("pointY", m_pointY);
				intent.putExtra("name", m_Title);
				intent.putExtra("tel", m_Tel);
				intent.putExtra("memo", m_Memo);
				
				// save as
				intent.putExtra("isSaveAs", true);
				
				startActivity(intent);
			}
				break;
				
			case 5: 
			{
				// Sharing needs a connection, mobile or Wi-Fi; if neither is connected, a toast is
				// shown and nothing opens.
				if (!Functions.CheckNetworkState(this))
				{
					Toast.makeText(this, m_app.EzGetStringRes(R.string.MSG_NOT_INTERNET_CONNECTION), Toast.LENGTH_SHORT).show();
					// The method returns before ShareLocation is started.
					return;
					
				}
				
				Intent intent = new Intent(HistoryInformation.this, ShareLocation.class);
				intent.putExtra("pointX", m_pointX);
				intent.putExtra("pointY", m_pointY);
				intent.putExtra("name", m_Title);
				 
				startActivity(intent);
				 
			}
				break;
				
			}
		
		}
			break;
		}
	}
	
	/**
	 * selectedItem is final so that the dialog listener can capture it.
	 */
	public void showDeleteMessage(final int selectedItem) {
	    EzNaviApplication.ShowMessage(HistoryInformation.this, R.string.comm_warnning, R.string.MSG_Q_DEL_SELECTED_SEARCH, EzNaviApplication.MB_YESNO, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which==DialogInterface.BUTTON_POSITIVE) {
					// The entry is removed first and the history saved right after, so the
					// deletion is written out.
					NativeCall.RemoveHistory(selectedItem);
		        	NativeCall.SaveHistoryInfo();
		        	dialog.dismiss();
		        	// RESULT_OK tells History, which started this screen with request code REQUEST_CODE,
		        	// to reload its list.
		        	setResult(RESULT_OK);
		        	// Closing returns to History, where the RESULT_OK set just above makes
		        	// onActivityResult reload its list.
		        	finish();
		        	
				} 
				
			}
			
		});

	}
	
}
