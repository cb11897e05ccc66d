/*
 * Shows the destination-search menu, a fixed list of six icon-and-label rows that each open a
 * different search screen. EzUpdateScreen sets the layout, wires the top bar, builds the adapter
 * over the list field and calls updateList. updateList refills that list and disables the
 * favorites and history rows when the native layer reports zero or fewer stored entries. A tap on
 * an enabled row goes to ChangeActivity, which maps the row position to a screen, so the order of
 * the adds in updateList must match its switch cases. onDestroy recycles the adapter's rows if an
 * adapter was created.
 */
package com.zalviza.eznavimobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ListviewItemImg1Text1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text1;

import java.util.ArrayList;

public class FindDestination extends ViewActivity {
	ArrayList<ListviewItem_img1_text1> list;
	ListviewItemImg1Text1Adapter adapter;
	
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
	public void EzGetIntentData() {
	}
	
	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		// When the base class reports that it handled this id, nothing more runs here.
		if (super.OnClick(btnId))
			return;

		if (btnId == R.id.button_gotomap) {
			OnClickGoMap();
			
		}
	}
	
	@Override
	public void EzSetTopBar() {
		//top button
		ImageButton imageBtn = (ImageButton)findViewById(R.id.button_back);
		imageBtn.setOnClickListener(this);
		
		imageBtn = (ImageButton)findViewById(R.id.button_gotomap);
		imageBtn.setOnClickListener(this);
		
		Button btn = (Button) findViewById(R.id.button1);
		// This screen has no use for button1; INVISIBLE keeps its space, so the rest of the top
		// bar stays where the layout puts it.
		btn.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	public void EzSetBottomBar() {
		
	}
	
	@Override
	public void EzUpdateScreen() {
		//top title
		setContentView(R.layout.view_default_top_button1);
		EzSetTopBar();
		
		//Listview
		ListView listView = (ListView)findViewById(R.id.listView1);
		list = new ArrayList<ListviewItem_img1_text1>();
		adapter = new ListviewItemImg1Text1Adapter(this, R.layout.row_img_text_uni, list);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				ListviewItem_img1_text1 item = list.get(position);
				// Disabled rows ignore taps, for example the history row when GetHistoryListCount
				// returned 0.
				if(item.getEnable() == true)
					ChangeActivity(position);
				
			}
			
		});

		updateList();
		
	}
	
	public void updateList() {
		// Clearing first lets updateList run again without duplicating rows.
		list.clear();
		
		list.add(new ListviewItem_img1_text1(R.drawable.sub_search_basic_n, m_app.EzGetStringRes(R.string.menu_finddest_namesearch)));
		list.add(new ListviewItem_img1_text1(R.drawable.sub_search_address_n, m_app.EzGetStringRes(R.string.menu_finddest_addrsearch)));
		list.add(new ListviewItem_img1_text1(R.drawable.sub_search_telephone_n, m_app.EzGetStringRes(R.string.menu_finddest_telesearch)));
		list.add(new ListviewItem_img1_text1(R.drawable.sub_search_near_by_n, m_app.EzGetStringRes(R.string.menu_finddest_poi)));
		ListviewItem_img1_text1 item_favorite;
		item_favorite = new ListviewItem_img1_text1(R.drawable.sub_search_favorites_n, m_app.EzGetStringRes(R.string.menu_finddest_favorite));
		int nCount = NativeCall.GetFavoriteListCount();
		// A count of zero or less leaves the favorites row visible but disabled.
		if(nCount <= 0) {
			item_favorite.setEnable(false);
		}
        else {
        	item_favorite.setEnable(true);
        }
        list.add(item_favorite);
		
		ListviewItem_img1_text1 item_history = new ListviewItem_img1_text1(R.drawable.sub_search_history_n, m_app.EzGetStringRes(R.string.menu_finddest_history));
		if(NativeCall.GetHistoryListCount() <= 0) {
			item_history.setEnable(false);
		}
        else {
        	item_history.setEnable(true);
        }
        list.add(item_history);
		
		// Notified once, after all six rows are in the list.
		adapter.notifyDataSetChanged();
		
	}
	
	public void ChangeActivity(int position) {
		// Position is the row index from updateList: 0 and 2 open Search with searchMethod 1 and
		// 4, and 1 opens SearchAddress with 5. Any position outside 0 to 5 does nothing.
		switch(position) {
		case 0:
		{
			Intent intent = new Intent(this, Search.class);
			intent.putExtra("searchMethod", 1);
			startActivity(intent);
			
		}
			break;
		case 1:
		{
			Intent intent = new Intent(this, SearchAddress.class);
			intent.putExtra("searchMethod", 5);
			startActivity(intent);
			
		}
			break;
		case 2:
		{
			Intent intent = new Intent(this, Search.class);
			intent.putExtra("searchMethod", 4);
			startActivity(intent);
			
		}
			break;
		case 3:
			startActivity(new Intent(this, SearchCategory.class));
			break;
		case 4:
			startActivity(new Intent(this, Favorite.class));
			break;
		case 5:
			startActivity(new Intent(this, History.class));
			break;
		
		}
		
	}
	
}
