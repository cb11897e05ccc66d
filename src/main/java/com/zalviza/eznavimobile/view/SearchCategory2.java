/*
 * Lists the subcategories of the category chosen in SearchCategory, runs a search for the picked
 * one, and opens SearchResult when it finds anything. onCreate creates the row list, the parallel
 * JCoteItem list and the adapter once. EzUpdateScreen binds them to the view and calls updateList,
 * which asks the native engine for the subcategory tree and refills the rows in place. Row 0 is
 * always an "All" entry, and the click handler maps rows back to category codes through itemList.
 */
package com.zalviza.eznavimobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JCoteItem;
import com.zalviza.eznavimobile.listadapter.ListviewItemText1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text1;

import java.util.ArrayList;

public class SearchCategory2 extends ViewActivity {
	ListviewItemText1Adapter adapter;
	ArrayList<ListviewItem_text1> list;
	ArrayList<JCoteItem> itemList;
	ListView listView;
	String m_cateName;
	int m_index;
	/**
	 * Number of subcategories the engine reported in the last updateList; zero or less means the
	 * list holds only "All" and the category's own name.
	 */
	int m_count;
	private int m_searchMethod;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		list = new ArrayList<ListviewItem_text1>();
		itemList = new ArrayList<JCoteItem>();
		adapter = new ListviewItemText1Adapter(SearchCategory2.this, list);
	}

	@Override
	public void onClick(View v) {
		int nID = v.getId();
		if (super.OnClick(nID))
			return;
	}
	
	@Override
	protected void onDestroy() {
		if(adapter != null)			adapter.recycle();
		super.onDestroy();
	}

	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_textview1);

		EzSetTopBar();
		
		listView = (ListView)findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {	
				int cateCode = 0;
				// Row 0 and the fallback row search the parent category itself; other rows are
				// offset by one for the "All" row, so with four subcategories tapping row 2
				// searches itemList.get(1).
				if(position == 0 || m_count <= 0) {
					cateCode = m_index;
				} else {
					cateCode = itemList.get(position-1).getCateCode();
				}
				
				int count = Functions.requestSearch(m_searchMethod, "", cateCode);
				// A zero or negative count shows a no-result message instead of opening an empty
				// result screen.
				if(count <= 0) {
					EzNaviApplication.ShowMessage(SearchCategory2.this, null, m_app.EzGetStringRes(R.string.comm_no_result_found), EzNaviApplication.MB_OK, null);
				} else {
					Intent intent = new Intent(SearchCategory2.this, SearchResult.class);
					intent.putExtra("searchMethod", m_searchMethod);
					intent.putExtra("cateCode", cateCode);
					intent.putExtra("totalcount", count);
					startActivity(intent);
				}
			}
		});
		
		updateList();
	}

	@Override
	public void EzSetTopBar() {
		// Top Bar 설정 작업
		ImageButton backBtn = (ImageButton)findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		ImageButton gotoMapBtn = (ImageButton)findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);

		// 타이틀 설정
        TextView tv = (TextView)findViewById(R.id.textView1);
		if(tv != null) {
			String strTitle = new String();
			if(m_searchMethod == 10) {
				strTitle = m_app.EzGetStringRes(R.string.menu_finddest_alongroutesearch);
			} else {
				strTitle = m_app.EzGetStringRes(R.string.menu_finddest_poisearch);
			}
			m_app.EzSetText (tv,  strTitle, R.dimen.EZ_TEXT_22PT);
			
			tv.setClickable(false);
		}
	}

	@Override
	public void EzSetBottomBar() {
		// 하단 메뉴 바 설정 작업
	}

	@Override
	public void EzGetIntentData() {
		Intent exIntend = getIntent();
		// Index is -1 when the extra is missing; a null category name becomes an empty string so
		// the fallback row always has text.
		m_index= exIntend.getIntExtra("index", -1);
		m_cateName = exIntend.getStringExtra("cateName");
		if(m_cateName == null) {
			m_cateName = new String();
		}
		m_searchMethod = exIntend.getIntExtra("searchMethod", 3);
	}
	
	public void updateList() {
		list.clear();
		
		// The tree request must come first, because the count and per-item results read below come
		// from the engine's answer to it.
		NativeCall.RequestSearchCateTree(m_index);
		
		ListviewItem_text1 item_all = new ListviewItem_text1("All");
		list.add(item_all);
		
		m_count = NativeCall.SearchResultCount();
		if(m_count > 0) {
			for(int i=0; i<m_count; i++) {
				JCoteItem cateItem = (JCoteItem)NativeCall.SearchCateTreeInfoResult(i);
				if(cateItem != null) {
					ListviewItem_text1 item = new ListviewItem_text1(cateItem.getName());
					list.add(item);
					
					itemList.add(cateItem);
				}
			}
		} else {
			ListviewItem_text1 item_cate = new ListviewItem_text1(m_cateName);
			list.add(item_cate);
		}
		
		// 화면 갱신
		adapter.notifyDataSetChanged();
	}
}
