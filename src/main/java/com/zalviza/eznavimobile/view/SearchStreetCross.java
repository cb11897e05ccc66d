/*
 * Shows the streets that cross a chosen street as a two-line list loaded in pages of up to 20
 * rows. The crossing index and the total count come from the intent. Rows are read by index from
 * NativeCall.GetSearchStreetResultInfo, and each page is posted on m_handler with a one-second
 * delay. EzUpdateScreen loads the first page, and onScroll loads more once the last row is visible
 * and mLockListView is clear. Tapping a loaded row opens the detail screen for that index, marked
 * as a crossing.
 */
package com.zalviza.eznavimobile.view;

import android.content.Context;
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

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JSearchStreetResultItem;
import com.zalviza.eznavimobile.listadapter.ListviewItemText2Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text2;

import java.util.ArrayList;

public class SearchStreetCross extends ViewActivity implements AbsListView.OnScrollListener {
	// ================= UI ==========================
	ListView			 listView;
	/**
	 * Footer row shown while pages remain; inflated once and reused across rebuilds.
	 */
	View					m_footerView;
	ArrayList<ListviewItem_text2> list;
	ListviewItemText2Adapter adapter;
	
	// ================= variable ====================
	int					 m_croseIdx;
	
	/**
	 * m_allListCount is the total given by the caller, and m_curListCount is the number of rows
	 * loaded and also the next index to read.
	 */
	int					 m_allListCount = 0;
	int					 m_curListCount = 0;
	/**
	 * True from the start of a page request until its loader has run; blocks onScroll from queuing
	 * more loads.
	 */
	private boolean	  mLockListView;   
	private Handler	  m_handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		EzInit();
	}
	
	public void EzInit()
	{
		list = new ArrayList<ListviewItem_text2>();
		adapter = new ListviewItemText2Adapter(this, list);
	}	
	
	protected void onDestroy()
	{
		// Removes queued loaders so none runs after the adapter is recycled.
		m_handler.removeCallbacksAndMessages(null);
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
	}

	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_button1);
		EzSetTopBar();
		
		listView = (ListView) findViewById(R.id.listView1);
		// Locked until the first page posted by updateList at the end of this method has loaded.
		mLockListView = true;
		if(m_footerView == null)
		{
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_footerView = inflater.inflate(R.layout.row_footer, null);
		}
		listView.setSelector(android.R.color.transparent);
		listView.addFooterView(m_footerView);
		listView.setOnScrollListener(SearchStreetCross.this);
		
		listView.setAdapter(adapter);
		
		listView.setClickable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> arg0, View v, int position,long id) 
			{
				// The footer row and rows not yet loaded have no result, so taps on them are
				// ignored.
				if(m_curListCount > 0 && position < m_curListCount)
				{
					Intent intent = new Intent(SearchStreetCross.this, SearchResultInformation.class);
					intent.putExtra("index", position);
					intent.putExtra("isCross", true);
					startActivity(intent);
				}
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
		defaultBtn.setVisibility(View.INVISIBLE); 
	}
	
	public void EzSetBottomBar() // Set BottomBar view.
	{
	}

	public void EzGetIntentData() 
	{
		Intent exIntend = getIntent();
		// Both values default to 0 when the extra is missing; with a total of 0, the first page
		// adds nothing and hides the footer.
		m_croseIdx = exIntend.getIntExtra("crossIdx", 0);
		m_allListCount = exIntend.getIntExtra("totalcount", 0);
	}
	
	public void requestSearch()
	{
		NativeCall.RequestSearchCross(m_croseIdx);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		int	   count = totalItemCount - visibleItemCount;
		if(firstVisibleItem >= count && totalItemCount != 0) 
		{
			if(mLockListView == false)
			{
				// stop list update
				if(m_curListCount > m_allListCount)
				{
					m_footerView.setVisibility(View.GONE);
				}
				else
				{
					updateList(); 
				}
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
	}
	
	public void updateList()
	{
		mLockListView = true;
		// Each call posts on the screen's Handler and loads up to 20 rows
		// after one second. The lock is cleared after the adapter refresh, even when no row was added.
		Runnable run = new Runnable() { 
			public void run() 
			{ 
				for(int i = 0; i < 20; i++)
				{
					if(m_curListCount >= m_allListCount)
					{
						m_footerView.setVisibility(View.GONE);

						break;
					}
					JSearchStreetResultItem ssrI = (JSearchStreetResultItem)NativeCall.GetSearchStreetResultInfo(m_curListCount);
					
					String title = ssrI.m_szStreetName;
					String desc = new String();
					if (EzNaviApplication.getNationalInfo().equals("UKR"))
					{
						desc = NativeCall.ChangeStringForAddrName(ssrI.m_szAddrName, false);
					}
					else
					{
						desc = NativeCall.ChangeStringForAddrName(ssrI.m_szAddrName, false);
					}
					
					ListviewItem_text2 item = new ListviewItem_text2(title, desc);
					list.add(item);
					m_curListCount++;
				}
				adapter.notifyDataSetChanged();
				mLockListView = false;  
			}
		};  
		m_handler.postDelayed(run, 1 * 1000);  
	}
}
