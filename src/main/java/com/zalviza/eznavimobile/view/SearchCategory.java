/*
 * Shows the top-level POI category menu and forwards the chosen category to SearchCategory2.
 * onCreate loads the category icon strip and starts a SearchEngineProgressDialog thread that
 * reopens the search engine behind a progress dialog, while onDestroy shuts the engine down and
 * releases the icons and the adapter. EzGetIntentData stores the search method and configures the
 * engine's POI search for it. EzSetTopBar picks the title from that same value, and EzUpdateScreen
 * builds the list, so the intent must be read before the screen is built for the title and the
 * forwarded method to be correct.
 */
package com.zalviza.eznavimobile.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ListviewItemImg1Text1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text1;

import java.util.ArrayList;

public class SearchCategory extends ViewActivity {
	BitmapList m_category_symbol_img_list;		///< 카테고리 아이콘 리스트.
	ArrayList<ListviewItem_img1_text1> list;
	ListviewItemImg1Text1Adapter adapter;
	ListView listView;

	/**
	 * Search method from the intent: 10 selects along-route search, and 3 (also the default when
	 * the extra is missing) selects nearby search; any other value skips the engine setup and gets
	 * the POI search title.
	 */
	private int m_searchMethod;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 카테고리 아이콘들의 이미지를 읽어들인다. 
		m_category_symbol_img_list = BitmapList.Creator(getResources(), R.drawable.search_result_category_poi, 31);
		
		// Progress 대화상자를 띄우고, 엔진 초기화 스레드 시작.
		ProgressDialog dialog = ProgressDialog.show(SearchCategory.this, "", "Loading. Please wait...", true);
		// The engine is reopened on a worker thread so the UI thread stays free while the dialog
		// shows; type 3 is passed through to OpenSearchEngine.
		Thread ProgressDialogStopThread = new SearchEngineProgressDialog(dialog);
		((SearchEngineProgressDialog)ProgressDialogStopThread).setInitSearchType(3);
		ProgressDialogStopThread.start();
	}

	@Override
	protected void onDestroy() {
		// 검색 엔진 종료
		NativeCall.SearchDestroy();
		
		/// 카테고리 아이콘 이미지 해제.
		if(m_category_symbol_img_list != null) 		m_category_symbol_img_list.Destroy ();
		
		// The adapter only exists once EzUpdateScreen has run, hence the null check.
		if(adapter != null)			adapter.recycle();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int nID = v.getId ();
		
		if (super.OnClick (nID))
			return;
	}
	
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_textview1);
		
		EzSetTopBar();

		// 카테고리 리스트 작업.
		String[] listMenu = {
				m_app.EzGetStringRes(R.string.EZ_CATE_01),
				m_app.EzGetStringRes(R.string.EZ_CATE_02),
				m_app.EzGetStringRes(R.string.EZ_CATE_03),
				m_app.EzGetStringRes(R.string.EZ_CATE_04),
				m_app.EzGetStringRes(R.string.EZ_CATE_05),
				m_app.EzGetStringRes(R.string.EZ_CATE_06),
				m_app.EzGetStringRes(R.string.EZ_CATE_07),
				m_app.EzGetStringRes(R.string.EZ_CATE_08),
				m_app.EzGetStringRes(R.string.EZ_CATE_09),
				m_app.EzGetStringRes(R.string.EZ_CATE_10),
				m_app.EzGetStringRes(R.string.EZ_CATE_11),
				m_app.EzGetStringRes(R.string.EZ_CATE_12),
				m_app.EzGetStringRes(R.string.EZ_CATE_13),
				m_app.EzGetStringRes(R.string.EZ_CATE_14),
				m_app.EzGetStringRes(R.string.EZ_CATE_15),
				m_app.EzGetStringRes(R.string.EZ_CATE_16),
				m_app.EzGetStringRes(R.string.EZ_CATE_17)
		};
		
		listView = (ListView)findViewById(R.id.listView1);
		list = new ArrayList<ListviewItem_img1_text1>();
		// Icons are taken from index i+1, so the first label uses icon 1 and icon 0 of the list is
		// never shown here; the loop needs the icon list from onCreate to exist.
		for(int i=0; i<listMenu.length; i++) {
			ListviewItem_img1_text1 item_tmp 
			= new ListviewItem_img1_text1(m_category_symbol_img_list.getBitmap(i+1), listMenu[i]);
			list.add(item_tmp);
		}
		adapter = new ListviewItemImg1Text1Adapter(this, R.layout.row_img_text_uni, list);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions are zero-based but the category index passed on is one-based: tapping
				// the first row sends index 1, matching the icon offset above.
				String cateName = list.get(position).getText_0();
				Intent intent = new Intent(SearchCategory.this, SearchCategory2.class);
				intent.putExtra("index", (position+1));
				intent.putExtra("cateName", cateName);
				intent.putExtra("searchMethod", m_searchMethod);
				startActivity(intent);
			}
		});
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
		Intent intent = getIntent();
		m_searchMethod = intent.getIntExtra("searchMethod", 3);
		
		// Values other than 10 and 3 leave the engine's previous POI search settings in place.
		if(m_searchMethod == 10) {
			// along-route search, range 100
			NativeCall.SetSearchPOIInfo(EzNaviApplication.SEARCH_TYPE_INFO.SEARCH_TYPE_ROUTEON.ordinal(), 100);
		} else if(m_searchMethod == 3) {
			// nearby search, range 2000
			NativeCall.SetSearchPOIInfo(EzNaviApplication.SEARCH_TYPE_INFO.SEARCH_TYPE_NEAR.ordinal(), 2000);
		}
	}	
}
