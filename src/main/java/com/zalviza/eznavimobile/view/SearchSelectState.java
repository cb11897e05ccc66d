/*
 * Shows the states from a search that has already run, reading each one by index from
 * NativeCall.GetSearchStateResultInfo up to the count in the "totalcount" extra, and lets the user
 * pick one. Choosing a state stores its code natively, clears city and street data, saves the
 * address state and opens SearchSelectCity with that code. The list supports text filtering, so a
 * tapped row is matched back to its state by name rather than by position.
 */
package com.zalviza.eznavimobile.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JSearchAddrTreeInfo;
import com.zalviza.eznavimobile.listadapter.ListviewItemText1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text1;

import java.util.ArrayList;

public class SearchSelectState extends ViewActivity{
	ListView m_listView;
	ListviewItemText1Adapter m_adapter	;
	ArrayList<ListviewItem_text1> m_list;
	ArrayList<JSearchAddrTreeInfo> m_stateList;
	/**
	 * Number of states to load, from the "totalcount" extra (0 if absent).
	 */
	private int m_allListCount;
	/**
	 * Code of the last chosen state; it keeps its previous value when a tapped name has no match.
	 */
	private int m_stateCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_list = new ArrayList<ListviewItem_text1>();
		m_adapter = new ListviewItemText1Adapter(this, m_list);
		m_stateList = new ArrayList<JSearchAddrTreeInfo>();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (super.OnClick(id)) {
			return;
		}
	}	

	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_textview1);
		EzSetTopBar();

		m_listView = (ListView)findViewById(R.id.listView1);
		m_listView.setAdapter(m_adapter);
		m_listView.setSelector(android.R.color.transparent);
		m_listView.setTextFilterEnabled(true);
		
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            	ListviewItem_text1 cresultItem = (ListviewItem_text1)parent.getAdapter().getItem(position); 
            	JSearchAddrTreeInfo resultItem = null;
            	// match the (possibly filtered) item back to its state by name
            	for(int i=0; i<m_stateList.size(); i++){
            		if(cresultItem.getText().equals(m_stateList.get(i).m_szName)){
            			resultItem = m_stateList.get(i);
            		}
            	}
            	
            	if( resultItem != null ){
            		m_stateCode	=	resultItem.m_nTreeCode;
            	}
            	// City and street data depend on the state, so both are cleared before the address
            	// state is saved.
            	NativeCall.SetStateCode(m_stateCode);
            	Functions.ClearCityInfo();
    			Functions.ClearStreetInfo();

    			NativeCall.SaveSearchAddrInfo();
                
            	Intent intent = new Intent(SearchSelectState.this, SearchSelectCity.class);
        		intent.putExtra("stateCode", m_stateCode);
        		startActivity(intent);
			}
        });
		// Loads only when the list is empty, so rebuilding the screen keeps the existing rows.
		if(m_list.size()<=0){
			updateList();
		}
	}	

	@Override
	public void EzSetTopBar() {
		ImageButton backBtn = (ImageButton)findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		
		ImageButton gotoMapBtn = (ImageButton)findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);		

		TextView titleText = (TextView) findViewById(R.id.textView1);	
		m_app.EzSetText(titleText, m_app.EzGetStringRes(R.string.addrsearch_select_state), R.dimen.EZ_TEXT_22PT);
		titleText.setClickable(false);
	}		

	@Override
	public void EzSetBottomBar() {
	}	

	@Override
	public void EzGetIntentData() {
		m_allListCount = getIntent().getIntExtra("totalcount", 0);
	}
	
	
	/**
	 * Stores text under its own key in the same preferences file as the city screen; commit writes
	 * before returning.
	 */
	public void setInputText(String str){
		SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", 0);
		SharedPreferences.Editor editor  = EzNaviPreferences.edit();
		editor.putString("SearchInput_state", str);
		editor.commit();
	}

	public String getInputText(){
		SharedPreferences setting = getSharedPreferences("EZNAVI", 0);
		return setting.getString("SearchInput_state", null);
	}
	

	public void updateList(){
		m_list.clear();
		// Reads all m_allListCount states in one pass, adding display rows and state data in the
		// same order.
		for(int i=0; i<m_allListCount; i++){
			JSearchAddrTreeInfo resultItem = (JSearchAddrTreeInfo) NativeCall.GetSearchStateResultInfo(i);
			m_list.add(new ListviewItem_text1(resultItem.m_szName));
			m_stateList.add(resultItem);
		}

		// Gives the adapter the full list before the refresh.
		m_adapter.checkOriginalList(m_list);
		m_adapter.notifyDataSetChanged();
	}

}
