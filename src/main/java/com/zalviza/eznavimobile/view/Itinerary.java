/*
 * Shows the steps of the currently searched route as a list, one row per step, each with a turn
 * arrow, road name, step distance, elapsed time and distance so far. onCreate loads the arrow
 * image strip. EzUpdateScreen then builds the layout, the list and its adapter, and calls
 * updateList, which asks NativeCall for each step and fills the rows. Tapping a row passes its
 * position and the route item and count to Functions.GoMapItinerary. updateList relies on the list
 * and adapter that EzUpdateScreen creates, so it must not run before it.
 */
package com.zalviza.eznavimobile.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JItineraryDetail;
import com.zalviza.eznavimobile.listadapter.ListviewItemImg1Text4Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text4;

import java.util.ArrayList;

public class Itinerary extends ViewActivity {

	Button sortListBtn;
	ListviewItemImg1Text4Adapter adapter;
	ArrayList<ListviewItem_img1_text4>  list;
	int m_nSearchedItem = 1;
	int m_nCount = 0;
	
	/**
	 * Arrow icons cut from one drawable into map_guide_img_count (63) bitmaps; updateList picks
	 * one by the index NativeCall returns, and onDestroy releases them.
	 */
	BitmapList m_map_guide_img_list;
	int map_guide_img_count = 63;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_map_guide_img_list = BitmapList.Creator(getResources(), R.drawable.itinerary_arrow_imglist, map_guide_img_count);
	}

	@Override
	protected void onDestroy() {
		if(m_map_guide_img_list != null)
			m_map_guide_img_list.Destroy();
		
		if(adapter!=null) {
			adapter.recycle();
		}
	
		super.onDestroy();
	}	
	
	public void onClick(View v){
		int id = v.getId();
		
		if(super.OnClick(id)) {
			
		}							
	}
	
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_textview1);
		
		EzSetTopBar();
		
		ListView listView = (ListView)findViewById(R.id.listView1);

		list = new ArrayList<ListviewItem_img1_text4>();
		
		adapter = new ListviewItemImg1Text4Adapter(this, R.layout.row_img_text2_text2, list);
		listView.setAdapter(adapter);

		listView.setSelector(android.R.color.transparent);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// position counts only the rows that updateList added, while m_nCount is the
				// native step count including skipped steps.
				Functions.GoMapItinerary(Itinerary.this, position, m_nSearchedItem, m_nCount);				
			}
		});	
		
		updateList();
	}	

	public void EzSetTopBar() {	
		ImageButton btnBack = (ImageButton)findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);
		
		ImageButton btnMap = (ImageButton)findViewById(R.id.button_gotomap);
		btnMap.setOnClickListener(this);
		
		TextView titleText = (TextView)findViewById(R.id.textView1);
		m_app.EzSetText(titleText, "", R.dimen.EZ_TEXT_22PT);
		titleText.setClickable(false);
	}
	
	public void EzSetBottomBar() {
	}

	public void EzGetIntentData() {
	}
	
	public void updateList()
	{
		list.clear();
		
		int prev_AccDist = 0; //이전 구간까지의 누적거리 
		m_nCount = NativeCall.RoutePlanItineraryCount(m_nSearchedItem);
		
		for(int i=0;i<m_nCount;i++)
		{				
			JItineraryDetail ittItem = (JItineraryDetail)NativeCall.GetItineraryItem(m_nSearchedItem, i);
			
			//화살표 아이콘 인덱스
			int iconIdx = NativeCall.RoutePlanItineraryItemImageIdx(m_nSearchedItem, i);
			
			// Steps with a negative icon index or no road name get no row, and they do not update
			// prev_AccDist, so the next shown row's distance also covers the skipped steps.
			if(iconIdx >= 0 && ittItem.szRoadName!=null){
				/*구간거리 산출*/				
				int interval_dist = 0;
				// The first step always shows 0; later rows show the gap to the last shown row,
				// e.g. previous 1200 and current 3500 give 2300.
				if(i>0){
					interval_dist = ittItem.nAccDist - prev_AccDist;
				}
				String szDist = CalculateDistance(interval_dist);			
				String szAccDist = CalculateDistance(ittItem.nAccDist);
				
				String szAccTime = CalculateTime(ittItem.nAccTime);
				
				ListviewItem_img1_text4 item = new ListviewItem_img1_text4(m_map_guide_img_list.getBitmap(iconIdx),	ittItem.szRoadName, szDist, szAccTime, szAccDist);																
				list.add(item);	
				
				/*누적거리 저장*/				
				prev_AccDist = ittItem.nAccDist;				
			}			
		}
		adapter.notifyDataSetChanged();
	}	
	
	/**
	 * Formats meters with truncation, not rounding: 12345 gives "12" plus the kilometer string,
	 * 2345 gives "2.3" plus it, and 999 gives "999" plus the meter string.
	 */
	public String CalculateDistance(int _dist) {						
		String str = new String();
		if(_dist >= 1000){			
			if(_dist >= 10000){
				str = (_dist/1000)+m_app.EzGetStringRes(R.string.comm_kilometer);
			}
			else{	
				str = (_dist/1000)+"."+((_dist%1000)/100)+m_app.EzGetStringRes(R.string.comm_kilometer);				
			}
		}
		else{
			str = _dist+m_app.EzGetStringRes(R.string.comm_meter);
		}
		
		return str;
	}
	
	
	/**
	 * Splits seconds and keeps only the two largest units: 90061 gives "1d1h", 3725 gives "1h2m",
	 * 125 gives "2m5s", and 42 gives "42s".
	 */
	public String CalculateTime(int _time) {	
		String str = new String();		
		int day = _time/86400;
		int hour = (_time%86400)/3600;
		int min = (_time%3600)/60;
		int sec = _time%60;				
		
		if(day > 0){			
			str = day+"d"+hour+"h";
		}
		else if(hour > 0){			
			str = hour+"h"+min+"m";
		}
		else if(min > 0){			
			str = min+"m"+sec+"s";
		}
		else {
			str = sec+"s";			
		}
		
		return str;
	}	
}
