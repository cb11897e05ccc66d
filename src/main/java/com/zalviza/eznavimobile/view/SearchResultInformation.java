/*
 * Shows the detail screen for one search result and offers actions on it. EzGetIntentData reads
 * the result kind and list index from the intent. onCreate then calls exactly one of five loaders,
 * which pull the name, address, coordinates and contact fields from the native search layer or
 * from the passed intersection item. EzUpdateScreen builds the list through updateList, and a tap
 * on an open row goes to onListItemClick. onListItemClick dispatches on the group and child
 * numbers that updateList assigned. The shared fields m_POIName, m_address and m_POIPointX/Y are
 * what the map, route, favorite and share screens receive.
 */
package com.zalviza.eznavimobile.view;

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
import com.zalviza.eznavimobile.data.JIntersectionRoad;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JSearchAddrTreeInfo;
import com.zalviza.eznavimobile.data.JSearchResult;
import com.zalviza.eznavimobile.data.JSearchStreetResultItem;
import com.zalviza.eznavimobile.listadapter.InfoItem;
import com.zalviza.eznavimobile.listadapter.InformationAdapter;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchResultInformation extends ViewActivity {
	ListView listView;
	ArrayList<InfoItem> list;
	InformationAdapter adapter;
	
	int m_searchMethod;
	/**
	 * Position of the chosen result in the native search result list; every native lookup in the
	 * loaders is keyed by it.
	 */
	int m_nListIndex;
	/**
	 * A value above zero in this field or in m_nSectionHouseNumIdx means a house-number search is
	 * possible for the street; that enables the house-number row and its click.
	 */
	int m_houseNumIdx;
	int m_nSectionHouseNumIdx;
	String m_HNRange;
	String m_szParentName;
	String m_szGrandParentName;
	
	/**
	 * Cross index of the street from the native street result; a value of zero or less disables
	 * the intersection row unless intersections are globally enabled.
	 */
	int m_croseIdx;
	
	boolean m_isCross;
	boolean m_isHouseNumber;
	
	
	String m_POIName;
	String m_address;
	int m_POIPointX;
	int m_POIPointY;
	String m_phoneNumber;
	String m_email;
	String m_webSite;
	String m_memo;
	
	/**
	 * 교차로 리스트 관련
	 */
	ArrayList<JIntersectionRoad> m_InterSectionList;
	JIntersectionRoad m_InterSectionItem;
	
	
	/**
	 * Orders intersection roads by name using the default-locale Collator, so sorting follows
	 * language rules rather than raw character codes.
	 */
	private static final Comparator<JIntersectionRoad> myComparator = new Comparator<JIntersectionRoad>() {
		private final Collator collator = Collator.getInstance();
		 @Override
		 public int compare(JIntersectionRoad object1, JIntersectionRoad object2) {
			return collator.compare(object1.szRoadName, object2.szRoadName);
		 }
	};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			  
			  // The branches are checked in order, so search method 5 wins even if the
			  // house-number or cross flags are also set. Method 8 is checked only after both
			  // flags. These flags come from EzGetIntentData and must be set before this runs.
			  if( m_searchMethod == 5 )
			  {
				  updateAddressInfo();
			  }
			  else if( m_isHouseNumber ) 
			  {
				 updateHNInfo();
			  }
			  else if( m_isCross )
			  {
				  updateIntersectionInfo();
			  }
			  else if(m_searchMethod == 8)
			  {
				  updateCityInfo();
			  }
			  else
			  {
				  updatePOIInfo();
			  }
	}
	

	@Override
	protected void onDestroy() {
		// The adapter is recycled before the superclass teardown; it stays null if EzUpdateScreen
		// never ran.
		if ( adapter != null )
			adapter.recycle();
		
		super.onDestroy();
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
			
		// Every click, including the back and go-to-map buttons, is handed to the base activity's
		// handler.
		if ( super.OnClick(id) ) ;
	}
	
	/* (non-Javadoc)
	 * 원하는 모양으로 컨텐스트를 구성하고 설정 변경에 따른 화면을 다시 로드할 경우 override 한다.
	 * @see com.zalviza.eznavimobile.ViewActivity#EzUpdateScreen()
	 */
	@Override
	public void EzUpdateScreen()
	{
		setContentView(R.layout.view_default_top_button1);
		
		EzSetTopBar();
		
	    listView = (ListView) findViewById(R.id.listView1);
		// A new list and adapter are created on each rebuild. The item listener below reads the
		// list field at click time, so it always sees the current list.
		list = new ArrayList<InfoItem>();		
		adapter = new InformationAdapter(this,list);
		listView.setAdapter(adapter);
	    listView.setSelector(android.R.color.transparent);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
			{
				InfoItem item = list.get(position);
				// Only rows created or set as open forward taps; headers and plain information
				// rows are ignored here.
				if(item.getOpen()){
					onListItemClick(position);
				}				
			}
	    	
	    }
	    );
		updateList();
		
	}
	
	@Override
	public void EzSetTopBar() {
		ImageButton backBtn = (ImageButton)findViewById( R.id.button_back );
		backBtn.setOnClickListener(this);
		
		ImageButton gotoMapBtn = (ImageButton)findViewById( R.id.button_gotomap );
		gotoMapBtn.setOnClickListener(this);
		
		Button btn_Option = (Button)findViewById( R.id.button1 );
		// INVISIBLE hides the option button but keeps its space, so the top bar layout does not
		// shift.
		btn_Option.setVisibility(View.INVISIBLE);
	}

	@Override
	public void EzSetBottomBar() {
		// 하단바 없으므로 처리하지 않는다.
	}

	@Override
	public void EzGetIntentData() {
		
		   Intent exIntend = getIntent();
		   // With no extra, the search method defaults to 1 and the index to 0, which leads
		   // onCreate to the POI loader unless a flag is set.
		   m_searchMethod = exIntend.getIntExtra("searchMethod", 1 );
		   m_nListIndex = exIntend.getIntExtra("index",0);
		   
		   
		   /**
		    * 교차로 관련
		    */
		   m_isCross = exIntend.getBooleanExtra("isCross", false);
		   m_isHouseNumber = exIntend.getBooleanExtra("isHouseNumber", false);
		   // getSerializableExtra returns null when the extra is absent; updateIntersectionInfo
		   // then leaves the fields untouched.
		   Serializable intentListData = exIntend.getSerializableExtra("intersectionItem");
		   m_InterSectionItem = (JIntersectionRoad)intentListData;
	
	}
	

	//check item is group , add item 
	public void updateList(){
		// Rows get a group number and a child number that onListItemClick switches on. For method
		// 5 the list starts with house number (0,0) and intersection (0,1). Then come a header and
		// the actions in group 1, children 0 to 5. Then a second header and the information rows
		// in group 2. For method 5, list position 3 is therefore view-map (1,0).
		list.clear();
		
		int idx = 0;
		int index = 0;
		if( m_searchMethod == 5 )
		{
			String btnHNTitle = m_app.EzGetStringRes( R.string.searchresultinfo_func_HN ); //"번지";
			if(m_HNRange.length() > 0)
			{
				btnHNTitle += " " + m_HNRange;
			}
			
			InfoItem item_HN = new InfoItem(idx,index++,R.drawable.search_function_hn_n,btnHNTitle,true);
			// The house-number row stays open only if either the plain or the section house-number
			// index is positive.
			if( m_houseNumIdx <= 0 && m_nSectionHouseNumIdx <= 0) {
				item_HN.setOpen(false);
			}  
			list.add(item_HN);
			InfoItem item_IS = new InfoItem(idx,index++,R.drawable.search_function_intersection_n,m_app.EzGetStringRes( R.string.searchresultinfo_func_InterSection )/*교차로*/,true);
			if( m_croseIdx <= 0){
				item_IS.setOpen(false);
			}
			// 교차로 사용 설정 시 버튼 활성화
			if (EzNaviApplication.getUseIntersection()) {
				item_IS.setOpen(true);
			}

			list.add(item_IS);
		}
		// Child numbering restarts for the action group, and group 1 is fixed, so action child
		// numbers do not depend on whether the method 5 rows exist.
		index = 0;
		InfoItem item_title = new InfoItem(idx++,m_app.EzGetStringRes( R.string.info_func ),false);
		list.add(item_title);
		idx = 1;
		
		/**
		 *
		 	지도에서보기
			목적지설정
			경유지설정
			출발지설정
			즐겨찾기저장
			공유하기
		 */
		list.add(new InfoItem(idx,index++,R.drawable.search_function_viewmap_n,m_app.EzGetStringRes( R.string.info_func_viewMap )/*지도에서보기*/,true));
		list.add(new InfoItem(idx,index++,R.drawable.search_function_set_destination_n,m_app.EzGetStringRes( R.string.menu_set_destination )/*목적지설정*/,true));
		InfoItem item_wp = new InfoItem(idx,index++,R.drawable.search_function_set_waypoint_n,m_app.EzGetStringRes( R.string.menu_set_waypoint )/*경유지설정*/,true);
		if( EzNaviApplication.getUsedPedestrianMode() ) item_wp.setOpen( false ); //보행자 모드일때 경유지설정 비활성화 처리
		// Setting a waypoint needs an existing destination, so the row is closed when the native
		// side reports none. It is also closed in pedestrian mode.
		if ( !NativeCall.IsDestination() ) item_wp.setOpen(false);
		list.add(item_wp);
		InfoItem item_sp = new InfoItem(idx,index++,R.drawable.search_function_set_startposition_n,m_app.EzGetStringRes( R.string.menu_set_starting )/*출발지설정*/,true);
		if( EzNaviApplication.getUsedPedestrianMode() ) item_sp.setOpen( false ); //보행자 모드일때 출발지설정 비활성화 처리
		list.add(item_sp);
		list.add(new InfoItem(idx,index++,R.drawable.search_function_saveas_n,m_app.EzGetStringRes( R.string.info_func_saveAs )/*즐겨찾기저장*/,true));
		list.add(new InfoItem(idx,index++,R.drawable.blackbox_popup_share_n,m_app.EzGetStringRes( R.string.comm_share )/*공유하기*/,true));

		
		idx++;
		InfoItem item_title2 = new InfoItem(0,m_app.EzGetStringRes( R.string.info_information )/*정보*/,false);
		list.add(item_title2);
		
		// Information rows are added only for non-empty fields, so their child numbers shift. With
		// no phone, email would be child 2 after name 0 and address 1. For this reason the click
		// handler identifies these rows by icon, not by child number.
		index = 0;
		if(m_POIName != null && m_POIName.length() > 0){
			InfoItem item_Name = new InfoItem(idx,index++,R.drawable.search_information_icon_name, m_POIName, false);			
			list.add(item_Name);
		}
		if(m_address != null && m_address.length() > 0){
			InfoItem item_Address = new InfoItem(idx,index++,R.drawable.search_information_icon_address, m_address, false);	
			list.add(item_Address);
		}
		if(m_phoneNumber != null && m_phoneNumber.length() > 0){
			// Phone, e-mail and website rows are created open, so only they react to clicks in
			// this group.
			InfoItem item_Tel = new InfoItem(idx,index++,R.drawable.search_information_icon_tel, m_phoneNumber, true);	
			list.add(item_Tel);
		}
		if(m_email != null && m_email.length() > 0){
			InfoItem item_email = new InfoItem(idx,index++,R.drawable.search_information_icon_mail, m_email, true);	
			list.add(item_email);
		}
		if(m_webSite != null && m_webSite.length() > 0){
			InfoItem item_website = new InfoItem(idx,index++,R.drawable.search_information_icon_website, m_webSite, true);	
			list.add(item_website);
		}
		if(m_memo != null && m_memo.length() > 0){
			InfoItem item_etc = new InfoItem(idx,index++,R.drawable.search_information_icon_etc, m_memo,false);	
			list.add(item_etc);
		}
					
		adapter.notifyDataSetChanged();	
		
	}
	public void updatePOIInfo(){

		// The native layer returns a generic object for the index, and it is cast to the POI
		// result type. The address is composed from the area name, street name and house number.
		Object resItem = NativeCall.GetSearchResultInfo(m_nListIndex);
		JSearchResult tmpItem = (JSearchResult)resItem;	
		m_POIName = tmpItem.m_szPOIName;				
		m_address = Functions.ChangeStringForAddrName(tmpItem.m_szAddrName, tmpItem.m_szStreetName, tmpItem.m_szHouseNum);
		m_POIPointX = tmpItem.m_POIPoint.X;
		m_POIPointY = tmpItem.m_POIPoint.Y;
		m_phoneNumber = tmpItem.m_szTelNumber;
		m_email = tmpItem.m_szEmail;
		m_webSite = tmpItem.m_szWebSite;			
		m_memo = tmpItem.m_szDescription;
	}

	public void updateAddressInfo(){
		// For street results the street name becomes the displayed name. The house-number, section
		// and cross indexes are kept for the group 0 rows.
		Object resItem = NativeCall.GetSearchStreetResultInfo(m_nListIndex);
		JSearchStreetResultItem tmpWrapItem = (JSearchStreetResultItem)resItem;
		m_POIName = tmpWrapItem.m_szStreetName;
		
		//for Ukraine
		if(EzNaviApplication.getNationalInfo().equals("UKR"))
			m_address = NativeCall.ChangeStringForAddrName(tmpWrapItem.m_szAddrName,false);
		else
			m_address = NativeCall.ChangeStringForAddrName(tmpWrapItem.m_szAddrName,false);
	
		m_POIPointX = tmpWrapItem.m_POIPoint.X;
		m_POIPointY = tmpWrapItem.m_POIPoint.Y;			
		m_houseNumIdx = tmpWrapItem.m_nHouseNumIdx;
		m_nSectionHouseNumIdx = tmpWrapItem.m_nSectionHouseNumIdx;
		m_croseIdx = tmpWrapItem.m_nCrossIdx;
				
		//multi Section
		m_HNRange = Functions.getSectionHNRange(tmpWrapItem.m_nID);
		m_szParentName = tmpWrapItem.m_szParentName;
		m_szGrandParentName = tmpWrapItem.m_szGrandParentName;				
		
		/*해당도로의번지가있는지확인하기위해사용*/
		if(EzNaviApplication.GetUseMultiStreet()){
			int nStreetID = NativeCall.GetStreetID();
			int nMin = NativeCall.GetSectionHNRangeMinByStreetID( nStreetID );
			int nMax = NativeCall.GetSectionHNRangeMaxByStreetID( nStreetID );
			if(nMin >= 0 && nMax >= 0)
			{
				if(nMin > 0 || nMax > 0)
				{
					m_nSectionHouseNumIdx = 1; //임의로SectionHouseNum 확인용이기때문에숫자는의미없음...
				}
				else
				{
					m_nSectionHouseNumIdx = 0;
				}
			}
			else
			{
				m_nSectionHouseNumIdx = 0;
			}
		}
	}

	public void updateHNInfo(){
		// The native call fills these fixed-size buffers. Unused slots remain '\0', which
		// String.trim removes because it strips leading and trailing characters at or below
		// U+0020.
		char[] szName = new char[128];
		char[] szAddress = new char[128];
		char[] szPointX = new char[16];
		char[] szPointY = new char[16];
		
		NativeCall.SearchHouseNumberResultDeatilInformation(m_nListIndex,szName,szAddress,szPointX,szPointY);
			
		m_POIName  =  String.valueOf(szName).trim();			
		m_address =  String.valueOf(szAddress).trim();
		// Integer.valueOf throws NumberFormatException if the coordinate text is empty or not an
		// integer after trimming.
		m_POIPointX =  Integer.valueOf(String.valueOf(szPointX).trim());		
		m_POIPointY =  Integer.valueOf(String.valueOf(szPointY).trim());			
	}
	
	public void updateIntersectionInfo(){
		if(m_InterSectionItem != null){
			
			m_POIName = m_InterSectionItem.szRoadName;
			String cityName = m_InterSectionItem.szCityName;
			String stateName = m_InterSectionItem.szStateName;
			m_address = new String();
			
			// The address is built as "city, state". The comma appears only when both parts are
			// non-empty, so city "A" and state "B" give "A, B", and only state "B" gives "B".
			if(cityName.length() > 0){
				
				m_address += cityName;
			}
			
			if(stateName.length() > 0){
				
				if(cityName.length() > 0){
					m_address += ", ";
				}
				
				m_address += stateName;
			}
			
			m_POIPointX = m_InterSectionItem.nX;
			m_POIPointY = m_InterSectionItem.nY;
		}
	}				

	public void updateCityInfo(){
		Object resItem = NativeCall.GetSearchCityResultInfo(m_nListIndex);
		JSearchAddrTreeInfo tmpItem = (JSearchAddrTreeInfo)resItem;					
		m_POIName = tmpItem.m_szName;
		// The grandparent area name is appended after a comma only when it is non-empty; otherwise
		// the parent name alone is used.
		if(tmpItem.m_szGrandParentName.length() > 0 ) m_address = tmpItem.m_szParentName + ", " + tmpItem.m_szGrandParentName;
		else m_address = tmpItem.m_szParentName;					
		m_POIPointX = tmpItem.m_POIPoint.X;
		m_POIPointY = tmpItem.m_POIPoint.Y; 
	}				
	
	/**
	 * 교차로 목록 새로 갱신할 수 있는 메소드
	 * @return 교차로 갯수
	 */
	public int requestSearchIntersectionRoad()
	{
		// With multi-street data, roads are fetched by the current street ID and sorted by name.
		// Otherwise they are fetched around the result's coordinates and kept in native order. The
		// list is stored so it can be passed to the next screen.
		if(EzNaviApplication.GetUseMultiStreet()){
			m_InterSectionList = NativeCall.RequestSearchIntersectionRoadByStreetID(NativeCall.GetStreetID());

			Collections.sort(m_InterSectionList, myComparator);
		}
		else{
			m_InterSectionList = NativeCall.RequestSearchIntersectionRoad(m_POIPointX, m_POIPointY);
		}
		return m_InterSectionList.size();
	}
	
	public int requestSearchCross()
	{
		// Starts a native cross search for the stored cross index and returns how many results the
		// native side now holds.
		NativeCall.RequestSearchCross(m_croseIdx);
		return NativeCall.SearchResultCount();
	}
	
	public void onListItemClick(int position) {
		InfoItem item = list.get(position);
		int idx_g = item.getNoGruop();
		int idx_c = item.getNoChild();
		
		switch( idx_g )
		{
			case 0 ://번지,교차로
			{									
				// The house-number check repeats the open condition from updateList, so a closed
				// row cannot open the screen even if it were reached.
				if( idx_c == 0 && (m_houseNumIdx > 0 || m_nSectionHouseNumIdx > 0))
				{
					Intent intent = new Intent(SearchResultInformation.this, SearchHouseNumber.class);

					intent.putExtra("houseNumberIdx", m_houseNumIdx);
					intent.putExtra("sectionHouseNumberIdx", m_nSectionHouseNumIdx);
					intent.putExtra("streetName", m_POIName );
					intent.putExtra("addressName", m_address );
					intent.putExtra("HNRange", m_HNRange );
					intent.putExtra("parentName", m_szParentName );
					intent.putExtra("grandParentName", m_szGrandParentName );

					startActivity(intent);
				}
				else if( idx_c == 1 )
				{
					int count = requestSearchIntersectionRoad();
					// With no intersections found, a message is shown and the screen stays;
					// otherwise the list and its count are passed on.
					if(count <= 0)
					{
						showNoResultMessage();
						return;
					}
					{
						Intent intent = new Intent(SearchResultInformation.this, SearchIntersectionRoad.class);
						intent.putExtra("interSectionList", m_InterSectionList );
						intent.putExtra("totalcount", count );
						
						startActivity(intent);
					} 
				}
				break;
			}
			case 1: // 지도에서보기,출발지설정,목적지설정,경유지설정,즐겨찾기저장,공유하기
			{
				switch( idx_c ) 
				{
					case 0: // 지도에서보기
					{
			    		JMapPointInfo tmpItem = new JMapPointInfo(0,0,m_POIPointX,m_POIPointY,m_POIName);
			    		Functions.GoViewMap(this,tmpItem);
						break;
					}
					case 1: // 목적지설정
					{
			    		Functions.setAsDestination(this,m_POIPointX,m_POIPointY,m_POIName);
						break;
					}
					case 2: // 경유지설정
					{
						Functions.setAsWaypoint(this,m_POIPointX,m_POIPointY,m_POIName);
						break;
					}
					case 3: // 출발지설정
					{
			    		Functions.setAsStartPoint(this,m_POIPointX,m_POIPointY,m_POIName);
						break;
					}
					case 4: // 즐겨찾기 저장
					{
						// The favorite memo takes the first non-empty value of address, email, web
						// site and description, in that order.
						String strMemo = m_address;
						if(strMemo == null || strMemo.length() <= 0 ) strMemo = m_email;
						if(strMemo == null || strMemo.length() <= 0 ) strMemo = m_webSite;
						if(strMemo == null || strMemo.length() <= 0 ) strMemo = m_memo;
					
						Intent intent = new Intent(SearchResultInformation.this, FavoriteInformation.class);
						intent.putExtra("pointX", m_POIPointX);
						intent.putExtra("pointY", m_POIPointY);
						intent.putExtra("name", m_POIName);
						intent.putExtra("tel", m_phoneNumber );
						intent.putExtra("memo", strMemo );
						intent.putExtra("isSaveAs", true );
						startActivity(intent);
						break;
					}
					case 5: // 공유하기
					{
						// If neither mobile data nor Wi-Fi is connected, a toast is shown and the
						// share screen is not opened.
						if(!Functions.CheckNetworkState(SearchResultInformation.this)){   
							EzNaviApplication application=(EzNaviApplication)getApplication();   
							Toast.makeText(SearchResultInformation.this, m_app.EzGetStringRes( R.string.MSG_NOT_INTERNET_CONNECTION ), Toast.LENGTH_SHORT).show(); //인터넷 연결을 할수 없습니다. 네트워크 설졍을 확인해 주세요.
							return;
						}
						
						Intent intent = new Intent(SearchResultInformation.this, ShareLocation.class);
						intent.putExtra("pointX", m_POIPointX);
						intent.putExtra("pointY", m_POIPointY);
						intent.putExtra("name", m_POIName);

						startActivity(intent);
						
						break;
					}
				}
				break;
			}
			case 2: // 정보
			{
				int iconID = item.getImageID();
				
				// Only phone, web site and email rows are open in this group, so these three icon
				// checks cover every tap that reaches here.
				if ( iconID == R.drawable.search_information_icon_tel )  // 전화번호
				{
					if ( m_phoneNumber.length() > 0 )
					{
						EzNaviApplication.CallPhone(this, m_phoneNumber);
					}
				}
				else if ( iconID == R.drawable.search_information_icon_website )  // 웹 페이지
				{
					if ( m_webSite.length() > 0 )
					{
						EzNaviApplication.OpenWebSite(this, "http://" + m_webSite);
					}
				}
				else if ( iconID == R.drawable.search_information_icon_mail )  // 이메일
				{
					if ( m_email.length() > 0 )
					{
						EzNaviApplication.SendEmail( this, m_email );
					}
				}
				
				break;
			}
		}		
	}
	
	public void showNoResultMessage()
	{
		// Shows an OK-only message box saying there are no results, with no title and no callback.
		EzNaviApplication.ShowMessage(this, null, m_app.EzGetStringRes( R.string.comm_no_result ), EzNaviApplication.MB_OK, null); /*결과가 없습니다.*/
	}
	
}
