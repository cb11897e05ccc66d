/*
 * Shows a search's results as a list that grows 20 rows at a time, reading each row by index from
 * NativeCall, which already holds the result set. EzGetIntentData supplies the search method, text
 * and total count; EzInit builds the adapter over the shared list; EzUpdateScreen wires the
 * ListView and loads the first page. Further pages are added by a Runnable posted to the handler
 * when the footer scrolls into view. mLockListView stays true while a page is pending, so
 * scrolling cannot queue a second load. Tapping the sort button re-sorts the native data and
 * rebuilds the list from row 0.
 */
package com.zalviza.eznavimobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JSearchResult;
import com.zalviza.eznavimobile.data.JSearchStreetResultItem;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text3;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SearchResult extends ViewActivity implements AbsListView.OnScrollListener {
	View m_footerView;

	/**
	 * True while a page load is pending. onScroll starts no load while it is set, and onClick
	 * ignores taps while it is set and the total count is above zero.
	 */
	private boolean mLockListView;
	int m_searchMethod;
	String m_inputString;
	int m_cateCode;
	/**
	 * Row last opened in the detail screen, restored in onResume.
	 */
	int m_selectedListIdx;
	BitmapList m_search_result_category_poi;
	
	Button listBtn;

	ListView listView;
	SearchResultAdapter adapter;
	ArrayList<ListviewItem_img1_text3> list;
	Handler handler = new Handler();
	Runnable run;
	
	int SORT_TYPE_NAME = 0;
	int SORT_TYPE_DISTANCE = 1;
	/**
	 * Serves both as the index into m_SortItems and as the value passed to
	 * NativeCall.SortResultData.
	 */
	int m_nSortBy = 0;
	
	String[] m_SortItems = new String[2];
	/**
	 * m_allListCount is the total from the intent and bounds paging. m_curListCount is the number
	 * of rows already added, which is also the native index of the next row to read.
	 */
	int	m_allListCount = 0;
	int m_curListCount = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		EzInit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		
		// Brings back the row that was opened, so the user returns to the same place in the list.
		if( m_selectedListIdx > 0 ) {
			listView.setSelection(m_selectedListIdx);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dropping pending runnables stops a page load from touching the list after the activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		if(m_search_result_category_poi != null) {
			m_search_result_category_poi.Destroy();
		}
		if (adapter != null) {
			adapter.recycle();
		}
		super.onDestroy();
	}
	
	/**
	 * Needs m_inputString and m_searchMethod already read from the intent; otherwise the adapter
	 * gets a null search text (no highlighting) and method 0.
	 */
	public void EzInit() {
		m_search_result_category_poi = BitmapList.Creator(getResources(),
				R.drawable.search_result_category_poi,
				31);
		
		m_SortItems[0] = m_app.EzGetStringRes(R.string.searchresult_sort_by_name);
		m_SortItems[1] = m_app.EzGetStringRes(R.string.searchresult_sort_by_dist);
		
		list = new ArrayList<ListviewItem_img1_text3>();
		adapter = new SearchResultAdapter(this, list, m_inputString);
		adapter.setSearchMethod(m_searchMethod);
	}
	
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_button1);

		listView = (ListView) findViewById(R.id.listView1);
		// Locked before the adapter and scroll listener are attached, so onScroll cannot start a
		// load ahead of the first page that updateList posts below.
		mLockListView = true;
        // The footer is inflated once and kept, so later calls reuse the same view.
        if (null == m_footerView) {
        	m_footerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
        		R.layout.row_footer, null);
        }
        listView.setSelector(android.R.color.transparent);
        listView.addFooterView(m_footerView);
        
		listView.setOnScrollListener(this);
		
		listView.setAdapter(adapter);
		listView.setClickable(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Nothing opens while no rows have been built, nor for the footer row. The row
				// position is passed to the detail screen as the result index.
				if(m_curListCount > 0 && position < m_curListCount) {
					m_selectedListIdx = position;
					
					Intent intent = new Intent(SearchResult.this, SearchResultInformation.class);
					intent.putExtra("searchMethod", m_searchMethod);
					intent.putExtra("index", m_selectedListIdx);
					startActivity(intent);
				}
			}
		});
		EzSetTopBar();
		
		updateList();
	}
	
	@Override
	public void EzSetTopBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		
		ImageButton gotoMapBtn = (ImageButton) findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
		
		listBtn = (Button) findViewById(R.id.button1);
		listBtn.setOnClickListener(this);
		
		// The button label names the order the user can switch to, not the current one: when
		// sorted by name it shows the distance label.
		String str = m_SortItems[m_nSortBy];
		String strSort;
		if (m_nSortBy == SORT_TYPE_NAME) {
			strSort = m_SortItems[ SORT_TYPE_DISTANCE ];
		}
		else {
			strSort = m_SortItems[ SORT_TYPE_NAME ];
		}
		m_app.EzSetText(listBtn, strSort, R.dimen.EZ_TEXT_22PT);
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row, footer included, is on screen. Example: with 25 rows plus the
		// footer and 8 visible, count is 18, so a first visible index of 18 or more triggers.
		int count = totalItemCount - visibleItemCount;

		if(firstVisibleItem >= count && totalItemCount != 0 &&
				mLockListView == false) {
			
			if( m_curListCount >= m_allListCount ) {
				// Everything is loaded, so the footer no longer stands for more rows.
				m_footerView.setVisibility(View.GONE);
			}
			else {
				// With rows already present, updateList only refreshes and unlocks, but it
				// replaces run with a fresh page builder, which the next lines post.
				updateList();
				// Held until the posted runnable has added its page.
				mLockListView = true;
				handler.postDelayed(run, 1000);
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	public void requestSearch() {
		// If the charset is unsupported, the exception is printed and charArray stays null, which
		// is then passed to the byte-based requests.
		String charset = Functions.getCharsetName();
		byte[] charArray = null;
		try {
			if(charset != null) {
				charArray = m_inputString.getBytes(charset);
			} else {
				charArray = m_inputString.getBytes();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Methods 3 and 10 switch to distance order only when the native request reports success,
		// matching the default set in EzGetIntentData. Method 4 sends the string itself rather
		// than its bytes.
		switch(m_searchMethod) {
		case 1:
			NativeCall.RequestSearch(charArray, m_cateCode); // POI검색
			break;

		case 10:
		{
			boolean ret = NativeCall.RequestSearchRouteOn(m_cateCode);
			if(ret == true) {
				m_nSortBy = SORT_TYPE_DISTANCE;
				NativeCall.SortResultData(m_nSortBy);
			}
		}
		break;
			
		case 3:
		{
			boolean ret = NativeCall.RequestSearchNear(m_cateCode);
			if(ret == true) {
				m_nSortBy = SORT_TYPE_DISTANCE;
				NativeCall.SortResultData(m_nSortBy);
			}
		}
		break;
			
		case 4: // 전화번호 검색
			NativeCall.RequestSearchTel(m_inputString);
			break;
			
		case 5: // 도로명검색
			// 도로명검색에서는 cateCode 값은 0
			NativeCall.RequestSearchStreet(0, charArray);
			break;
			
		default :
			break;
		}
	}
	
	/**
	 * With an empty list the page builder is posted after a second. Otherwise the current rows are
	 * just redrawn, and the new runnable is left for the caller to post, as onScroll does.
	 */
	public void updateList() {
		mLockListView = true;
		run = new Runnable() {
			public void run() {
				// Remembered so that the list scrolls to the first row of the new page.
				int selectionPosition = m_curListCount;
				for(int i=0; i<20; i++) { // 스크롤 한번당 20개씩 추가한다.
					String mainText = null;
					String middleText = null;
					String tailText = null;
					int drawableIdx = -1;
					
					// Example: with a total of 45, pages add rows 0 to 19, then 20 to 39, then 40
					// to 44, after which this check hides the footer and ends the loop.
					if (m_curListCount >= m_allListCount) {
						m_footerView.setVisibility(View.GONE);
						mLockListView = false;
						break;
					}
					
					if(m_searchMethod == 5) {
						JSearchStreetResultItem info = (JSearchStreetResultItem)NativeCall.GetSearchStreetResultInfo(m_curListCount);
						mainText = info.m_szStreetName;
						String fullAddr;
						if( EzNaviApplication.getNationalInfo().equals("UKR") ) {
							fullAddr = NativeCall.ChangeStringForAddrName(info.m_szAddrName, false);
						}
						else {
							fullAddr = NativeCall.ChangeStringForAddrName(info.m_szAddrName, false);
						}
						
						middleText = fullAddr;
						
						tailText = getSubTitle1(info.m_nDistance);
						drawableIdx = 21;

					}
					else if(m_searchMethod == 4) {
						JSearchResult info = (JSearchResult)NativeCall.GetSearchResultInfo(m_curListCount);
						mainText = info.m_szPOIName + "( " + info.m_szTelNumber + " )";
						middleText = Functions.ChangeStringForAddrName(info.m_szAddrName, info.m_szStreetName, info.m_szHouseNum);
						tailText = getSubTitle1(info.m_nDistance);
						
						drawableIdx = NativeCall.SearchResultList1LevelImgIdx(info.m_nCateCode);
					}
					else {
						JSearchResult info = (JSearchResult)NativeCall.GetSearchResultInfo(m_curListCount);
						mainText = info.m_szPOIName;
						middleText = Functions.ChangeStringForAddrName(info.m_szAddrName, info.m_szStreetName, info.m_szHouseNum);
						tailText = getSubTitle1(info.m_nDistance);
						drawableIdx = NativeCall.SearchResultList1LevelImgIdx(info.m_nCateCode);
					}
					
					ListviewItem_img1_text3 newview = new ListviewItem_img1_text3(m_search_result_category_poi.getBitmap(drawableIdx), mainText, middleText, tailText);
					list.add(newview);
					
					m_curListCount++;
				}
				listView.setSelection(selectionPosition);
				adapter.notifyDataSetChanged();
				
				mLockListView = false;
			}
		};
		
		if(list.size() <= 0){
			handler.postDelayed(run, 1000);
		} else {
			adapter.notifyDataSetChanged();
			mLockListView = false;
		}
	}
	
	/**
	 * Formats a distance in metres. Below 1000 it shows metres (850 gives 850 with the metre
	 * label). From 1000 to 9999 it shows kilometres with one decimal, truncated (2345 gives 2.3).
	 * From 10000 up it shows whole kilometres (12345 gives 12).
	 */
	private String getSubTitle1(int dist) {
		String str = new String();
		if(dist >= 1000) {
			if(dist >= 10000) {
				str = String.valueOf(dist / 1000) + m_app.EzGetStringRes(R.string.comm_kilometer);
    		} else {
    			str = String.valueOf(dist / 1000) + "." + String.valueOf((dist % 1000) / 100) + m_app.EzGetStringRes(R.string.comm_kilometer);
    		}
		} else {
			str = String.valueOf(dist) + m_app.EzGetStringRes(R.string.comm_meter);
		}
		
		return str;
	}
	
	public void removeFooterView() {
		listView.removeFooterView(m_footerView);

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// While a page is pending, every tap is ignored, back and map buttons included, unless the
		// total is zero.
		if(mLockListView == true && m_allListCount > 0) {
			return;
		} else {
			int id = v.getId();
			
			// The base class handles the shared top-bar buttons; only the sort button is handled
			// here.
			if(super.OnClick(id)) {
				return;
			}
			
			switch (id) {
			case R.id.button1: {
				if(m_nSortBy == SORT_TYPE_NAME) {
					m_nSortBy = SORT_TYPE_DISTANCE;
				} else {
					m_nSortBy = SORT_TYPE_NAME;
				}
				
				// The native result set is re-sorted, so the rows must be read again from index 0.
				NativeCall.SortResultData(m_nSortBy);
				
				String str = m_SortItems[m_nSortBy];
				String strSort;
				if (m_nSortBy == SORT_TYPE_NAME) {
					strSort = m_SortItems[ SORT_TYPE_DISTANCE ];
				}
				else {
					strSort = m_SortItems[ SORT_TYPE_NAME ];
				}
				m_app.EzSetText(listBtn, strSort);
				
				// Resetting the count and clearing the list makes updateList see an empty list and
				// post a fresh first page. The footer is shown again because it may have been
				// hidden at the end of the previous order.
				m_curListCount = 0;
				list.clear();
				adapter.notifyDataSetChanged();
				
				m_footerView.setVisibility(View.VISIBLE);
				
				updateList();				
				break;
			}

			default:
				break;
			}
		}
	}

	@Override
	public void EzSetBottomBar() {
// 사용안함
	}

	@Override
	public void EzGetIntentData() {
		Intent exIntend = getIntent();
		
		// Defaults are method 1, category -1 and a total of 0. With a total of 0 no rows are ever
		// built, and the first page only hides the footer.
		m_searchMethod = exIntend.getIntExtra("searchMethod", 1);
		m_inputString = exIntend.getStringExtra("inputString");
		m_allListCount = exIntend.getIntExtra("totalcount", 0);
		
		// Methods 3 and 10 open in distance order, as requestSearch leaves them.
		if (m_searchMethod == 3 ||
				m_searchMethod == 10 ) {
			m_nSortBy = SORT_TYPE_DISTANCE;
		}
		
		// An empty string keeps getBytes in requestSearch from being called on null.
		if (m_inputString == null) {
			m_inputString = "";
		}
		
		m_cateCode = exIntend.getIntExtra("cateCode", -1);
	}
}
