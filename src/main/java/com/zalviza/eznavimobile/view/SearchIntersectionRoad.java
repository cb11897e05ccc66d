/*
 * Shows the intersecting roads received in the intent (a serializable list plus a total count),
 * adding them to the list view in pages of up to 20 rows. Each page is built in a Runnable that
 * the Handler runs one second after it is posted. While a page is pending, mLockListView stops
 * onScroll from queuing another, and the footer is hidden once every item has been added. Tapping
 * a loaded row opens SearchResultInformation with that JIntersectionRoad and isCross set to true.
 * onDestroy drops any pending page.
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

import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JIntersectionRoad;
import com.zalviza.eznavimobile.listadapter.ListviewItemText2Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text2;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchIntersectionRoad extends ViewActivity implements AbsListView.OnScrollListener{

	View m_footerView;
	ListView listView;
	ListviewItemText2Adapter adapter;
    ArrayList<ListviewItem_text2> list;
    int 	m_croseIdx;
    /**
     * True from the moment a page is queued until it has been added, so scrolling cannot queue
     * overlapping pages.
     */
    private boolean mLockListView;

    int 	m_allListCount			= 0;
    /**
     * Number of rows added so far, which is also the index of the next item to add.
     */
    int 	m_curListCount			= 0;
	ArrayList<JIntersectionRoad> m_InterSectionList;
	Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    EzInit();
	    
	}
	
	public void EzInit()
	{
		list = new ArrayList<ListviewItem_text2>();
		adapter = new ListviewItemText2Adapter(this, list);
       
	}
	
	@Override
	protected void onDestroy()
	{
		// Removes a page still waiting in the one-second delay, so it is not built after the
		// screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		if(adapter != null){
			adapter.recycle();
		}
		super.onDestroy();
	}		
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(super.OnClick(id) == true)
			return;
		
		switch (id) 
		{
			default:
				break;
		}
	}
	
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_button1);
		EzSetTopBar();
		
		listView = (ListView) findViewById(R.id.listView1);
		
		// Locks scrolling before the first page is queued below; the Runnable releases the lock.
		mLockListView = true;
		// Inflated only once, so the same footer view is reused if the screen is rebuilt.
		if (m_footerView == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			m_footerView = inflater.inflate(R.layout.row_footer, null);
		}
		listView.setSelector(android.R.color.transparent);
		listView.addFooterView(m_footerView);
		listView.setOnScrollListener(this);
		listView.setAdapter(adapter);
		listView.setClickable(true);
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// Ignores the footer row, whose position equals m_curListCount, and rows that are
				// not loaded yet.
				if(m_curListCount > 0 && position < m_curListCount){
					JIntersectionRoad item = m_InterSectionList.get(position);
					
					Intent intent = new Intent(SearchIntersectionRoad.this, SearchResultInformation.class);
					intent.putExtra("intersectionItem", item);
					intent.putExtra("isCross", true);
					
					startActivity(intent);
				}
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
	public void EzSetBottomBar(){
	}
	
	@Override
	public void EzGetIntentData() {
		Intent exIntend = getIntent();
		Serializable s = exIntend.getSerializableExtra("interSectionList");
		 // Unchecked cast; a missing extra leaves the list null.
		 m_InterSectionList = (ArrayList<JIntersectionRoad>) s;
		 m_allListCount = exIntend.getIntExtra("totalcount", 0);
	}
	
	public void requestSearch(){
		NativeCall.RequestSearchCross(m_croseIdx);
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		//가운데 아래에 와서 스크롤이 멈추었을때 새로운 데이터를 보충한다.
		int count = totalItemCount - visibleItemCount;
		
		// Fires near the bottom of the list. For example, with 21 items (20 rows plus the footer)
		// and 8 visible, count is 13, so a first visible position of 13 or more triggers.
		if(firstVisibleItem >= count && totalItemCount != 0){
			if(mLockListView == false){
				// The loop stops at equality, so the current count never passes the total. Once
				// all rows are loaded, updateList runs again and only hides the footer.
				if(m_curListCount > m_allListCount){
					m_footerView.setVisibility(View.GONE);
				}else{
					updateList();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	public void updateList() {
		mLockListView = true;
		Runnable run = new Runnable() {
		    public void run() {
		    	// Each page adds at most 20 rows. With 20 of 45 loaded, one page adds indices
		    	// 20–39; the next adds 40–44 and then hides the footer at 45.
		    	int count = m_curListCount + 20;
		    	for(int i=m_curListCount; i<count; i++){
		    		if(m_curListCount >= m_allListCount){
		    			m_footerView.setVisibility(View.GONE);
		    			break;
		    		}
			    	JIntersectionRoad result = m_InterSectionList.get(m_curListCount);
			    	
			    	String szTitle = result.szRoadName;	    	
			    	String szTemp	= new String();	    	
			    	boolean isSkip = false;
			    	
			    	// Builds a subtitle such as "(Locality / City / State)". A city equal to the
			    	// locality is left out, giving "(Locality / State)", and all three empty gives
			    	// an empty subtitle.
			    	if(result.szLocalityName.length() > 0)
			    		szTemp = "(" + result.szLocalityName;
			    	if(result.szCityName.length() > 0) {    		
			    		isSkip = false;
			    		if(result.szLocalityName.length() > 0) {
			    			if(result.szCityName.equals(result.szLocalityName) == true)
			    				isSkip = true;
			    		}
			    		if(!isSkip) {
					    	if(szTemp.length() > 0)
					    		szTemp = szTemp + " / " + result.szCityName;
					    	else
					    		szTemp = "(" + result.szCityName;
			    		}
			    	}
			    	if(result.szStateName.length() > 0) {
			    		if(szTemp.length() > 0)
				    		szTemp = szTemp + " / " + result.szStateName;
				    	else
				    		szTemp = "(" + result.szStateName;
			    	}
			    	if(szTemp.length() > 0)
			    		szTemp = szTemp + ")";	    	
			    	
			    	String strTitle = new String();
			    	String strSubTitle = new String();
			    	strTitle = szTitle;
			    	strSubTitle = szTemp;
			    	ListviewItem_text2 item = new ListviewItem_text2(strTitle, strSubTitle);
			    	list.add(item);
			    	m_curListCount++;
		    	}
				// Refreshes the adapter once per page and then releases the scroll lock.
				adapter.notifyDataSetChanged();
				mLockListView = false;
		    }
	    };
		handler.postDelayed(run, 1000);
	}
}
