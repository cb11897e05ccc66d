/*
 * Drives address search as a three-step drill-down from state to city to street, each step opening
 * its own selection screen. onCreate creates the list and adapter and starts
 * LoadingAddrSearchEngine. That task restarts the native search engine off the UI thread behind a
 * non-cancelable progress dialog, then sets m_isOpenSearchEngine and rebuilds the screen. Only
 * once that flag is set does EzUpdateScreen read the current state and city through
 * updateAddressInfo. updateList turns the resolved names into rows, enabling each level only when
 * the one above it is known. onStop saves the address search state and onDestroy shuts the engine
 * down.
 */
package com.zalviza.eznavimobile.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.zalviza.eznavimobile.data.JSearchAddrTreeInfo;
import com.zalviza.eznavimobile.listadapter.ListviewItemText1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text1;

import java.util.ArrayList;

public class SearchAddress extends ViewActivity {

	/**
	 * Codes are read from the native engine; a value of 0 or less means no state or city is
	 * selected.
	 */
	private int		m_stateCode;
	private int		m_cityCode;
	private String	m_stateName;
	private String	m_cityName;
	
	ArrayList<ListviewItem_text1> m_list;
	ListviewItemText1Adapter m_adapter;
	ListView m_listView;

	/**
	 * Set only in onPostExecute; until then EzUpdateScreen skips updateAddressInfo and the rows
	 * show the names already held, initially the "all" labels.
	 */
	public boolean m_isOpenSearchEngine;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		m_list = new ArrayList<ListviewItem_text1>();
		// Created in onCreate rather than in EzUpdateScreen so every rebuild of the layout reuses
		// the same list and adapter.
		m_adapter = new ListviewItemText1Adapter(this, m_list);

		// 비동기 Task처리.
		m_isOpenSearchEngine = false;
		new LoadingAddrSearchEngine(this).execute();
	}
	
	class LoadingAddrSearchEngine extends AsyncTask<Void, Void, String> {
		private ProgressDialog dialog;

		public LoadingAddrSearchEngine(Context context) {
			dialog = new ProgressDialog(context);
		}

		@Override
		protected String doInBackground(Void... params) {
			// 엔진 파괴 후 새로 생성
			NativeCall.SearchDestroy();

			// 엔진 생성 전 잠시 대기
			try {	Thread.sleep(500);	} catch (InterruptedException e) {	e.printStackTrace();	}
			NativeCall.OpenSearchEngine(5);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog.setMessage("Loading. Please wait...");
			// The dialog cannot be cancelled while the engine loads, so the user cannot reach the
			// list before the engine is open.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			dialog.setCancelable(true);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// 엔진 Open 후 플래그 처리 후 화면 갱신
			m_isOpenSearchEngine = true;
			// Runs after the flag is set, so this rebuild loads the address codes and names.
			EzUpdateScreen();
		}
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		
		// 주소 검색에 사용된 값 저장
		NativeCall.SaveSearchAddrInfo();
	}
	
	@Override
	protected void onDestroy()
	{
		if( m_adapter != null )
			m_adapter.recycle();
		
		// 해당 액티비티도 검색 엔진과 연관되어 있음
		NativeCall.SearchDestroy();
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();		
		
		if( super.OnClick(id) )
		{
		}
	}
	
	@Override
	public void EzUpdateScreen()
	{
		setContentView(R.layout.view_default_top_textview1);

		EzSetTopBar();
		
		// List에 리스너 처리
		m_listView = (ListView)findViewById(R.id.listView1);
		m_listView.setAdapter(m_adapter);
		m_listView.setSelector(android.R.color.transparent);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) 
			{
				// Disabled rows ignore taps, such as the city row before a state is known.
				if( m_list.get(position).getEnable() )
				{
					ChangeActivity(position);		
				}
			}
	        
	    });
		if( m_isOpenSearchEngine )
			updateAddressInfo();
		updateList();
	}

	@Override
	public void EzSetTopBar() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		ImageButton gotoMapBtn = (ImageButton) findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
		
		TextView titleText = (TextView)findViewById(R.id.textView1);
		m_app.EzSetText(titleText, m_app.EzGetStringRes(R.string.menu_finddest_addrsearch), R.dimen.EZ_TEXT_22PT);
		titleText.setClickable(false);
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
	 * 현재 State/City 코드를 기준으로 하여 SearchAddress에서 관리되는 Address정보를 업데이트 한다.
	 * 코드가 0이면 해당 정보는 없는 것으로 처리한다.
	 */
	public void updateAddressInfo()
	{
		m_stateCode = NativeCall.GetStateCode();							// State Code 얻어오기
		m_cityCode = NativeCall.GetCityCode();								// City Code 얻어오기
		
		// State코드가 정상이면 State정보와 City정보를 셋팅한다.
		// State코드가 0이면 정보들을 NULL값으로 초기화시킨다.
		if (m_stateCode > 0)
		{
			// SetStateInfo  : 현재 State코드를 가지고 m_stateName을 채운다.
			SetStateInfo();
			// City code가 있을 때만 로드한다.
			if (m_cityCode > 0)
			{
				SetCityInfo();
			}
			else
			{
				m_cityName = null;
				Functions.ClearCityInfo();
			}
		}
		else
		{
			// State Code가 기본값 0 일 경우에는 City정보도 모두 삭제해준다.
			m_stateName = null;
			m_cityName = null;
			Functions.ClearStateInfo();
			Functions.ClearCityInfo();
		}
	}

	/*
	 * State에 대한 정보를 얻어와서 m_stateName에 저장한다.
	 */
	public void SetStateInfo()
	{
		JSearchAddrTreeInfo stAddrTree = (JSearchAddrTreeInfo)NativeCall.FindStateInfo(m_stateCode);
		if( stAddrTree != null )
			m_stateName = stAddrTree.m_szName;
	}
	
	/*
	 * City에 대한 정보를 얻어와서 m_cityName에 저장한다.
	 */
	public void SetCityInfo()
	{
		JSearchAddrTreeInfo stAddrTree = (JSearchAddrTreeInfo)NativeCall.FindCityInfo(m_cityCode);
		if( stAddrTree != null )
			m_cityName = stAddrTree.m_szName;
	}
	
	/*
	 * Update List 갱신
	 */
	public void updateList()
	{
		m_list.clear();
		String strAll = null;
		strAll = m_stateName;
		// A null or empty name falls back to the "all states" label, so row 0 always has text and
		// is always enabled.
		if( strAll == null || strAll.length() <= 0 )
			strAll = m_app.EzGetStringRes(R.string.addrsearch_all_state);
		m_list.add(new ListviewItem_text1(strAll));
		
		strAll = m_cityName;
		if( strAll == null || strAll.length() <= 0 )
			strAll = m_app.EzGetStringRes(R.string.addrsearch_all_city);
		ListviewItem_text1 itemCity = new ListviewItem_text1(strAll);
		// The city row depends on the state name, not the state code, and stays disabled while
		// that name is null or empty.
		if( m_stateName == null || m_stateName.length() <= 0 ) 	// Not Enable
			itemCity.setEnable(false);
		m_list.add(itemCity);
		
		itemCity = new ListviewItem_text1(m_app.EzGetStringRes(EzNaviApplication.getStringID_SelectStreet()));
		// The street row is enabled only when a city name is set.
		if( m_cityName == null || m_cityName.length() <= 0 ) 	// Not Enable
			itemCity.setEnable(false);
		m_list.add(itemCity);
		
		m_adapter.notifyDataSetChanged();
	}

	/*
	 * 현재 list의 선택항목 경로를 재설정한다.
	 */
	public void ChangeActivity(int position)
	{
		switch( position )
		{
		case 0:	// All State
			{
				Intent intent = null;
				
				// Runs search method 7 with an empty query; a count of 0 or less shows the
				// no-result message instead of opening the state screen, and otherwise the count
				// is passed on as totalcount.
				int count = Functions.requestSearch(7, "", 0);
				if( count <= 0 )
				{						
					showNoResultMessage();
					return;
				}
				
				intent = new Intent(this, SearchSelectState.class);
				intent.putExtra("totalcount", count);
				startActivity(intent);
			}
			break;
		case 1:	// All City
			{
				Intent intent = null;
				
				intent = new Intent(this, SearchSelectCity.class);
				// The city screen gets the current state's name and code, while the street screen
				// below gets only the city code.
				intent.putExtra("stateName", m_stateName);
				intent.putExtra("stateCode", m_stateCode);
				startActivity(intent);
			}
			break;
		case 2:	// 주소 검색 (All street)
			{
				Intent intent = null;
				
				intent = new Intent(this, SearchSelectStreet.class);
				intent.putExtra("cityCode", m_cityCode);
				startActivity(intent);
			}
			break;
		}
	}

	public void showNoResultMessage()
	{
		EzNaviApplication.ShowMessage(SearchAddress.this, null, m_app.EzGetStringRes(R.string.comm_no_result), EzNaviApplication.MB_OK, null);
	}
}
