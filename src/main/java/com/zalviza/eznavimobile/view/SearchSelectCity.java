/*
 * Lets the user type a city name, runs a native city search within the state passed in, and shows
 * the hits in a list that grows 20 rows at a time as the user scrolls to the end. A search runs in
 * RequestSearchTask, whose completion sets the total count and starts updateList. updateList's
 * runnable pulls rows by index from NativeCall.GetSearchCityResultInfo, and onScroll schedules the
 * later pages. m_LockListView stops onScroll from starting a page while one is pending, and
 * m_needReset makes a running page stop when a new search begins. The typed text is kept in shared
 * preferences across stops and configuration changes, and choosing a city opens either a result
 * screen or street selection.
 */
package com.zalviza.eznavimobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JSearchAddrTreeInfo;
import com.zalviza.eznavimobile.listadapter.ListviewItemText2Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text2;

import java.util.ArrayList;

public class SearchSelectCity extends ViewActivity implements TextView.OnEditorActionListener, AbsListView.OnScrollListener  {
	ListView m_listView;
	ListviewItemText2Adapter m_adapter	;
	ArrayList<ListviewItem_text2> m_list;
	ArrayList<JSearchAddrTreeInfo> m_cityList;
	EditText m_editText;
	/**
	 * State code read from the "stateCode" extra (0 if absent) and passed to every search.
	 */
	private int m_stateCode;
	private int m_cityCode;
	/**
	 * Total hits of the current search, and how many of them are already in m_list and m_cityList;
	 * paging stops when the two meet.
	 */
	int m_allListCount = 0;
	int m_curListCount = 0;
	View m_footerView;
	/**
	 * True while a page load is pending or running, so onScroll does not queue another.
	 */
	private boolean m_LockListView ;
	Handler handler = new Handler();
	/**
	 * Page loader built by updateList; onScroll reposts the last one built.
	 */
	Runnable run;
	/**
	 * Set while a new search clears the lists, so a page loop that is still running breaks instead
	 * of appending rows from the old result.
	 */
	private boolean m_needReset =false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears text saved by an earlier visit so the field starts empty; onStop saves it again.
		setInputText(null);
		m_list = new ArrayList<ListviewItem_text2>();
		m_adapter = new ListviewItemText2Adapter(this, m_list);
		m_cityList = new ArrayList<JSearchAddrTreeInfo>();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		String strInput = null;
		if (m_editText != null) {
			strInput = m_editText.getText().toString();
		}
		setInputText(strInput);
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending page loads so none runs after the views are gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (super.OnClick(id)) {
			return;
		}
		if( id ==  R.id.key_clear){
			m_editText.setText("");
		}
	}	

	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_edit_top_button1);
		EzSetTopBar();
		m_LockListView = true;
		// The footer is inflated once and reused, and serves as the loading row shown while a
		// search runs.
		if( m_footerView==null ) {
			LayoutInflater inflater =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_footerView = inflater.inflate(R.layout.row_footer, null);
		}

		m_listView = (ListView)findViewById(R.id.listView1);
		m_listView.setTextFilterEnabled(true);
		m_listView.setSelector(android.R.color.transparent);
		m_listView.addFooterView(m_footerView);
		m_listView.setOnScrollListener(this);
		m_listView.setAdapter(m_adapter);

		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
            	// The footer row sits at index m_cityList.size(), so taps on it or past it are
            	// ignored.
            	if( position >= m_cityList.size() ) {
            		return;
            	}
            	final JSearchAddrTreeInfo resultItem = m_cityList.get(position);
            	m_cityCode	=	resultItem.m_nTreeCode;
            	final int usecandidate = NativeCall.CheckStatus1(NativeCall.CHECK_TYPE_USE_CANDIDATE, 0, 0);
            	int nCount = NativeCall.GetCandidateCharCountByCity(m_cityCode);

            	// With candidate mode on (CheckStatus1 returns 1) and no candidate characters for
            	// the city, the city itself is the result, and the detail screen opens with search
            	// method 8 and the row index. Otherwise the city becomes the current one and
            	// street selection follows.
            	if(usecandidate==1 && nCount<=0)
                {

            		Intent intent = new Intent(SearchSelectCity.this, SearchResultInformation.class);
            		intent.putExtra("searchMethod", 8);
            		intent.putExtra("index", position);
            		startActivity(intent);

                }
                else
                {
                	NativeCall.SetCityCode(m_cityCode);
    				// Street data belongs to the previous city, so it is cleared before the
    				// address state is saved.
    				Functions.ClearStreetInfo();

    				NativeCall.SaveSearchAddrInfo();
                    
                	Intent intent = new Intent(SearchSelectCity.this, SearchSelectStreet.class);
            		intent.putExtra("cityCode", resultItem.m_nTreeCode);
            		startActivity(intent);                	
                }
			}
        });

		m_footerView.setVisibility(View.GONE);
		m_editText =(EditText)findViewById(R.id.editText);
		m_editText.setOnEditorActionListener(this);
		m_editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		m_editText.addTextChangedListener(Functions.EditTextWatcher);
		// Restores text saved by onStop or onConfigurationChanged, with the cursor at its end.
		String strInput = getInputText();
		if(strInput!=null){
			m_editText.setText(strInput);
			m_editText.setSelection(strInput.length());
		}
		
		ImageButton clearBtn = (ImageButton)findViewById(R.id.key_clear);
		clearBtn.setOnClickListener(this);		
		
		m_editText.requestFocus();		
	}	

	@Override
	public void EzSetTopBar() {
		ImageButton backBtn = (ImageButton)findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		
		ImageButton gotoMapBtn = (ImageButton)findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);	
		
		TextView titleText = (TextView) findViewById(R.id.textView1);	
		m_app.EzSetText(titleText, m_app.EzGetStringRes(R.string.addrsearch_select_city), R.dimen.EZ_TEXT_22PT);
		titleText.setClickable(false);	
	}		

	@Override
	public void EzSetBottomBar() {
	}	
	
	@Override
	public void EzGetIntentData() {
		m_stateCode =  getIntent().getIntExtra("stateCode", 0);
	}
	

	public void setInputText(String str){
		// Mode 0 keeps the file private; commit writes before returning, and a null value clears
		// the stored text, which is how onCreate uses it.
		SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", 0);
		SharedPreferences.Editor editor  = EzNaviPreferences.edit();
		editor.putString("SearchInput_city", str);
		editor.commit();
	}

	public String getInputText(){
		SharedPreferences setting = getSharedPreferences("EZNAVI", 0);
		return setting.getString("SearchInput_city", null);
	}
	
	public void updateList(){
		
		m_LockListView=true;	
		run = new Runnable() {
			public void run() {
				int i=0;
				// Position of the first new row, restored after the append so the view shows where
				// the new page starts.
				int selectionPosition=m_curListCount;
				// load the next page of up to 20 results
				for( i=0; i<20 ; i++){
					// All hits are loaded, so the loading footer is hidden and the list is
					// unlocked.
					if( m_curListCount>=m_allListCount){
						m_footerView.setVisibility(View.GONE);
						m_LockListView=false;
						break;
					}
					
					if( m_needReset )
					{
						break;
					}
					
					JSearchAddrTreeInfo resultItem = (JSearchAddrTreeInfo) NativeCall.GetSearchCityResultInfo(m_curListCount);
					String subTitle = new String();
					// No parent name gives no subtitle. A parent equal to the name shows only the
					// grandparent, e.g. "(G)". Otherwise the subtitle is "(P / G)", or "(P)" when
					// there is no grandparent.
					if( resultItem.m_szParentName.length() > 0 ){

							if( resultItem.m_szParentName.equals(resultItem.m_szName)){
								if( resultItem.m_szGrandParentName.length() > 0){
									subTitle = "(" + resultItem.m_szGrandParentName + ")";
								}
							}else{
								if( resultItem.m_szGrandParentName.length() > 0){
									subTitle = "(" + resultItem.m_szParentName + " / " + resultItem.m_szGrandParentName+ ")";
								}else{
									subTitle = "(" + resultItem.m_szParentName + ")";
								}
							}

					}
					m_list.add(new ListviewItem_text2(resultItem.m_szName, subTitle));
					m_cityList.add(resultItem);
					m_curListCount++;
				}
				m_listView.setSelection(selectionPosition);
				m_adapter.notifyDataSetChanged();
				m_LockListView=false;
			}
		};
		// Only the first page is posted here, after one second. Later pages are posted by
		// onScroll, so when rows are already present this only refreshes and unlocks.
		if(m_list.size()<=0){
			handler.postDelayed(run,1000);
		}else{
			m_adapter.notifyDataSetChanged();
			m_LockListView=false;
		}	
			
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Saves the field text as onStop does, before the base class handles the change.
		String strInput = null;
		if (m_editText != null) {
			strInput = m_editText.getText().toString(); 
		}
		setInputText(strInput);
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A search runs only on the release of a non-null key event with non-empty text, which is
		// uppercased after special characters are replaced. Any non-null event is consumed, and a
		// null event returns false.
		if(event != null){
			if (event.getAction()==KeyEvent.ACTION_UP){
				String str = m_editText.getText().toString(); 
				EzNaviApplication.LOGD("Search : "+str);
				if(str.length()>0){
					String strEdit = Functions.replaceSpecialChar(str).toUpperCase();

					RequestSearchTask task = new RequestSearchTask();
					task.execute(strEdit);
				}
			}
			return true;
		}
		return false;
	}
	
	public class RequestSearchTask extends AsyncTask<String, Void, Void> {
		/**
		 * Hit count returned by the native search; stays 0 when the input is null.
		 */
		private int m_count;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Resets paging and empties both lists together so row positions keep matching
			// m_cityList, then shows the footer as a loading row.
			m_curListCount = 0;
			m_needReset = true;
			m_cityList.clear(); 
			m_list.clear();
			m_adapter.notifyDataSetChanged();
			m_LockListView = true;
			m_footerView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(String... params) {
			if (params[0] != null) {
				// Search type 8, limited to m_stateCode, run off the UI thread.
				m_count = Functions.requestSearch(8, params[0], m_stateCode);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// With no hits the footer is hidden and the user is told. Otherwise the keyboard is
			// hidden, the total is set, the reset flag is lifted and the first page loads after
			// one second.
			if (m_count <= 0) {
				m_footerView.setVisibility(View.GONE);
				showNoResultMessage();
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(m_editText.getWindowToken(), 0);
				m_allListCount = m_count;
				m_needReset = false;
				updateList();
			}
		} 
	}
	
	public void showNoResultMessage() {
		EzNaviApplication.ShowMessage(SearchSelectCity.this, null, m_app.EzGetStringRes(R.string.comm_no_result),  EzNaviApplication.MB_OK, null	);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The last row is in view once the first visible index reaches total minus visible. For
		// example, 21 rows (20 plus the footer) with 8 shown trigger at index 13.
		int count = totalItemCount - visibleItemCount;
		if( firstVisibleItem >= count && totalItemCount != 0 ) {

			if( m_LockListView==false ){
				// The page is posted before updateList, which here only refreshes and unlocks.
				// Setting the lock afterwards keeps it held until the posted page runs and clears
				// it.
				handler.postDelayed(run,1000);
				if( m_curListCount>=m_allListCount){
					m_footerView.setVisibility(View.GONE);
				}else{
					updateList();
				}
				m_LockListView = true;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
