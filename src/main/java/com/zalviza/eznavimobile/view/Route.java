/*
 * Shows the route menu: a four-row list of icon-and-label items whose enabled state comes from the
 * native route and waypoint queries. Tapping a row opens route information, the itinerary,
 * waypoint editing or a cancel-route confirmation. EzUpdateScreen builds the layout, list and
 * adapter, then fills the rows through updateList. A row tap reaches ChangeActivity only when that
 * row is enabled. The row order built in updateList is the position numbering ChangeActivity
 * switches on, so the two must change together.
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
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ListviewItemImg1Text1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text1;

import java.util.ArrayList;

public class Route extends ViewActivity 
{
	// List
	/** Array adapter */
	ListviewItemImg1Text1Adapter adapter;
	/**
	 * Backing data for adapter; it is replaced rather than reused on each EzUpdateScreen call, and
	 * rows are indexed 0 to 3 in the order updateList adds them.
	 */
	ArrayList<ListviewItem_img1_text1> list;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		// adapter stays null until EzUpdateScreen has run, so this check keeps recycle from being
		// called on a screen that was never built.
		if( adapter != null )
			adapter.recycle();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		// Clicks are handled by the base class by view id; the back and go-to-map buttons
		// registered in EzSetTopBar get no handling of their own here.
		super.OnClick(id);
	}
	
	@Override
	public void EzUpdateScreen() 
	{
		setContentView(R.layout.view_default_top_button1);

		EzSetTopBar();
		
		ListView listView = (ListView) findViewById(R.id.listView1);
		list = new ArrayList<ListviewItem_img1_text1>();
		adapter = new ListviewItemImg1Text1Adapter(this, R.layout.row_img_text_uni, list);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				ListviewItem_img1_text1 item = list.get(position);
				// Disabled rows ignore taps; with no route, for example, only row 2 can react, and
				// only when waypoints and a destination are both set.
				if( item.getEnable() )
					ChangeActivity(position);
			}
		});
		
		updateList();
	}

	@Override
	public void EzSetTopBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		ImageButton gotoMapBtn = (ImageButton) findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
		
		Button CurrentLocationBtn = (Button) findViewById(R.id.button1);
		// Hidden with INVISIBLE rather than GONE, so it keeps its space in the shared top-bar
		// layout.
		CurrentLocationBtn.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void EzSetBottomBar() 
	{

	}
	
	@Override
	public void EzGetIntentData()
	{

	}
	
	/*
	 * Update List 갱신
	 * 경로가 생성되어 있지 않으면 Route Information, Itinerary, Cancel My Route는 Disable 상태로 리스트를 구현한다.
	 * 웨이포인트 설정시에 Edit Waypoint를 Enable상태로 만든다.
	 */
	public void updateList()
	{
		// All four rows are rebuilt each time so their enabled flags follow the current native
		// route state, for example after a route is cancelled.
		list.clear();
		ListviewItem_img1_text1 item;
		
		item = new ListviewItem_img1_text1(R.drawable.sub_route_route_information_n, m_app.EzGetStringRes(R.string.menu_route_routeinfo));
		if( NativeCall.IsRouteExist() )
			item.setEnable(true);
		else
			item.setEnable(false);
		list.add(item);
		
		item = new ListviewItem_img1_text1(R.drawable.sub_route_itinerary_n, m_app.EzGetStringRes(R.string.comm_itinerary));
		if( NativeCall.IsRouteExist() )
			item.setEnable(true);
		else
			item.setEnable(false);
		list.add(item);
		
		item = new ListviewItem_img1_text1(R.drawable.sub_route_edit_waypoint_n, m_app.EzGetStringRes(R.string.menu_route_editwaypoint));
		// Edit Waypoint needs at least one waypoint and a destination; a count of 0 or no
		// destination leaves it disabled even when a route exists.
		if( NativeCall.WayPointCount() > 0 && NativeCall.IsDestination() )
			item.setEnable(true);
		else
			item.setEnable(false);
		list.add(item);
		
		item = new ListviewItem_img1_text1(R.drawable.sub_route_cancel_route_n, m_app.EzGetStringRes(R.string.menu_route_cancelroute));
		if( NativeCall.IsRouteExist() )
			item.setEnable(true);
		else
			item.setEnable(false);
		list.add(item);
		
		adapter.notifyDataSetChanged();
	}
	
	/*
	 * Route에서 해당 위치에서 맞는 다른 Activity로 이동시켜야 하는 작업을 수행한다.
	 * 여기서는 position 위치에 따른 switch(맞는 리스너 역활) 때문에 별도 정의
	 * position : 선택이 되어진 리스트 항목의 위치 (0 ~ )
	 */
	public void ChangeActivity(int position) {
		// position follows updateList's row order: 0 route information, 1 itinerary, 2 edit
		// waypoints, 3 cancel route; any other value does nothing.
		switch( position ) {
		case 0: // Route Information
			Functions.GoMapRoute(this, null, false);			
			break;
		case 1: // Itinerary
			Intent intent = new Intent(this, Itinerary.class);
			startActivity(intent);
			break;
			
		case 2: // EditWaypoints
			intent = new Intent(this, EditWaypoints.class);
			startActivity(intent);
			break;
		case 3:	// Cancel Route
			EzNaviApplication.ShowMessage(this, null, m_app.EzGetStringRes(R.string.MSG_ROUTE_CANCEL), EzNaviApplication.MB_YESNO, new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button acts; any other choice leaves the route and this
					// screen unchanged.
					if( which == DialogInterface.BUTTON_POSITIVE )
					{
						Functions.cancelRoute();
						// The list is refreshed before finish so the rows match the cancelled
						// route while the screen is still visible.
						updateList();
						finish();
					}
				}
			});
			break;
		}
	}
}
