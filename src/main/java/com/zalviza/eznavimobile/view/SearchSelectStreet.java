/*
 * Lets the user type a street name, runs a street search in the background for the city code from
 * the intent, and shows the results in a list that fills in pages of up to 20 rows.
 * RequestSearchTask empties the list and gets a result count from Functions.requestSearch. On a
 * positive count it stores the count and calls updateList, which builds the Runnable that reads
 * rows by index from NativeCall and appends them. onScroll posts that Runnable again when the last
 * row is visible and the lock flag is clear. The typed text is kept in shared preferences so it
 * survives stop and rebuild, and returning from a result's detail screen repeats the search.
 */
package com.zalviza.eznavimobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JSearchStreetResultItem;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text3;

import java.util.ArrayList;

public class SearchSelectStreet extends ViewActivity implements TextView.OnEditorActionListener, AbsListView.OnScrollListener {
	// ================= object ======================
	BitmapList			 m_search_result_category_poi;
	// ================= UI ==========================
	EditText			   m_editText;
	ListView				  m_listView;
	/**
	 * Footer row shown while a page is pending; inflated once and reused when the screen is
	 * rebuilt.
	 */
	View				   m_footerView;
	/**
	 * Backing rows for m_adapter. Rows are appended in native result order, so a row's position is
	 * its result index.
	 */
	ArrayList<ListviewItem_img1_text3> m_list;
	SearchResultAdapter	 m_adapter;
	
	// ================= variable ====================
	int					   m_allListCount = 0;
	/**
	 * m_allListCount is the total from the last search. m_curListCount counts rows appended so far
	 * and is also the next native index to read.
	 */
	int					   m_curListCount = 0;
	private int			   m_cityCode;
	/**
	 * While true, onScroll posts no further page load; set while a load is pending and cleared by
	 * the loader.
	 */
	private boolean		   m_LockListView;
	/**
	 * Set by a new search, a configuration change or a return from the detail screen. It stops a
	 * running page loop early and lets EzUpdateScreen restart loading.
	 */
	private boolean		   m_needReset = false;
	Handler				   handler = new Handler();  
	/**
	 * Page loader built by updateList; posted by updateList, onScroll and EzUpdateScreen.
	 */
	Runnable			   run;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Resets the saved search text, so a freshly created screen starts with an empty field.
		setInputText(null);
		m_search_result_category_poi = BitmapList.Creator(getResources(), R.drawable.search_result_category_poi, 31);
		
		// set list adapter
		m_list = new ArrayList<ListviewItem_img1_text3>();
		m_adapter = new SearchResultAdapter(this, m_list,"");
		// Uses the same method value 9 that the search requests pass to Functions.requestSearch.
		m_adapter.setSearchMethod(9);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Saves the current text for EzUpdateScreen to restore; stores null if the views were
		// never built.
		String strInput = null;
		if(m_editText != null)
		{
			strInput = m_editText.getText().toString();
		}
		setInputText(strInput);
	}
	
	protected void onDestroy()
	{
		// Pending page loads are dropped first, so a posted loader cannot touch the list or
		// bitmaps after they are released.
		handler.removeCallbacksAndMessages(null);
		if(m_search_result_category_poi != null)
		{
			m_search_result_category_poi.Destroy();
		}
		if(m_adapter != null)
		{
			m_adapter.recycle();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) 
	{
		int SelView = v.getId();
		// When the base handler consumes the id, nothing else runs.
		if( super.OnClick(SelView)==true )
		   return;
		
		switch(SelView)
		{
		case R.id.key_clear:
			m_editText.setText("");
			break;
		}
	}

	@Override
	public void EzUpdateScreen() {
		// Rebuilds the layout and rewires every view; m_list and m_adapter are kept, so rows
		// already loaded remain after a rebuild.
		setContentView(R.layout.view_default_edit_top_button1);
		EzSetTopBar();
		
		// Blocks scroll-triggered loads while the views are being set up.
		m_LockListView = true;
		if(m_footerView == null)
		{
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_footerView = inflater.inflate(R.layout.row_footer, null);
		}
		
		m_listView = (ListView)findViewById(R.id.listView1);
		m_listView.setTextFilterEnabled(true);
		m_listView.setSelector(android.R.color.transparent);
		// The footer is added before setAdapter, which older ListView versions require.
		m_listView.addFooterView(m_footerView);
		m_listView.setOnScrollListener(SearchSelectStreet.this);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View v, int position,long id) 
			{
				// The row position is used directly as the native result index. This holds because
				// rows are appended in result order starting from index 0. The footer row has none.
				if(position >= m_list.size()) return;
				JSearchStreetResultItem ssrI = (JSearchStreetResultItem) NativeCall.GetSearchStreetResultInfo(position);
				
				Functions.ClearStreetInfo();
				
				NativeCall.SetStreetID(ssrI.m_nID);
				Intent intent = new Intent(SearchSelectStreet.this, SearchResultInformation.class);
				intent.putExtra("searchMethod", 5);
				intent.putExtra("index", position);
				// Request code REQUEST_CODE is matched in onActivityResult, which repeats the search on
				// return.
				startActivityForResult(intent, EzNaviApplication.REQUEST_CODE);
			}
		});
		
		// reset the state of footerView
		m_footerView.setVisibility(View.GONE);
		// The text watcher, IME action and saved text are attached again because the EditText is
		// new after each setContentView.
		m_editText = (EditText)findViewById(R.id.editText);
		m_editText.setOnEditorActionListener(this);
		m_editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		m_editText.addTextChangedListener(Functions.EditTextWatcher);
		String strInput = getInputText();
		if(strInput != null)
		{
			m_editText.setText(strInput);
			m_editText.setSelection(strInput.length());
		}
		ImageButton clearBtn = (ImageButton)findViewById(R.id.key_clear);
		clearBtn.setOnClickListener(this);
		// With results already shown, the keyboard stays hidden so it does not cover the list.
		if(m_list.size() > 0)
		{
			InputMethodManager imm;
			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_editText.getWindowToken(), 0);
		}
		// After a reset with results pending, loading restarts one second later with the footer
		// visible. The flag is cleared first so the posted loop does not stop at its m_needReset
		// check.
		if(m_needReset && m_allListCount > 0)
		{
			m_needReset = false;
			m_footerView.setVisibility(View.VISIBLE);
			handler.postDelayed(run, 1 * 1000);
		}
		m_editText.requestFocus();
	}
	
	public void EzSetTopBar() // Set TopBar view.
	{
		ImageButton backBtn;
		backBtn = (ImageButton)findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		ImageButton gotoMapBtn = (ImageButton)findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
		TextView titleText = (TextView)findViewById(R.id.textView1);
		m_app.EzSetText(titleText, m_app.EzGetStringRes(R.string.addrsearch_select_street), R.dimen.EZ_TEXT_22PT);
		titleText.setClickable(false);
	}
	
	public void EzSetBottomBar() // Set BottomBar view.
	{
	} 

	public void EzGetIntentData() 
	{
		Intent intent = getIntent();
		m_cityCode = intent.getIntExtra("cityCode", 0);
	}
	
	public void setInputText(String str)
	{
		// Mode 0 is private mode; commit writes synchronously, so the text is stored before the
		// lifecycle call returns.
		SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", 0);
		SharedPreferences.Editor editor = EzNaviPreferences.edit();
		editor.putString("SearchInput_street", str);
		editor.commit();
	}

	public String getInputText()
	{
		SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", 0);
		return EzNaviPreferences.getString("SearchInput_street", null);
	}
	
	/**
	 * Example with 45 results: the first run adds indexes 0 to 19, the next 20 to 39, and the
	 * third 40 to 44, then reaches the total and hides the footer. The loader is posted here only
	 * when the list is empty. Otherwise this method just refreshes and unlocks, and the caller
	 * posts the loader.
	 */
	public void updateList()
	{
		m_LockListView = true;
		run = new Runnable() { 
			public void run() 
			{ 
				// The start of this page, so after the refresh the list jumps to the first new
				// row.
				int scrollPos = m_curListCount;
				for(int i = 0; i < 20; i++)
				{
					if(m_curListCount >= m_allListCount)
					{
						m_footerView.setVisibility(View.GONE);
						m_LockListView = false;
						break;
					}
					// A new search or reset stops the fill mid-page.
					if(m_needReset) break;
					JSearchStreetResultItem ssrI = (JSearchStreetResultItem) NativeCall.GetSearchStreetResultInfo(m_curListCount);
					
					// Row title is the street name followed by the house-number range text for
					// that street ID.
					String result = ssrI.m_szStreetName + Functions.getSectionHNRange(ssrI.m_nID);
					String desc = new String();
					desc = NativeCall.ChangeStringForAddrName(ssrI.m_szAddrName, false);
					
					String strDistance = new String();
					strDistance = getStrDistance(ssrI.m_nDistance);
					
					int category = 21;
					Bitmap img = m_search_result_category_poi.getBitmap(category);
					ListviewItem_img1_text3 item = new ListviewItem_img1_text3(img, result, desc, strDistance);
					m_list.add(item);
					m_curListCount++;
				}
				
		    	m_listView.setSelection(scrollPos);
				m_adapter.notifyDataSetChanged();
		
				// Unlocks even when the loop stopped early, so later scrolls can trigger loads.
				m_LockListView = false;  
			}
		};  
		if(m_list.size() <= 0)
		{	 
			handler.postDelayed(run, 1 * 1000);  
		}
		else
		{
			m_adapter.notifyDataSetChanged();
			m_LockListView = false;
		}
	}
	/**
	 * Formats meters. Below 1000 it gives whole meters; from 1000 to 9999 it gives kilometers with
	 * one truncated decimal; from 10000 up it gives whole kilometers. Examples: 2345 gives 2 and
	 * (345/100)=3, so "2.3" plus the kilometer text; 15678 gives "15" plus the kilometer text; a
	 * negative value falls into the meter branch.
	 */
	private String getStrDistance(int dist)
	{
		String strDist = new String();
		if(dist >= 1000)
		{ // km
			if(dist >= 10000)
			{
				strDist = Integer.toString(dist / 1000) + m_app.EzGetStringRes(R.string.comm_kilometer);
			}
			else
			{
				strDist = Integer.toString(dist / 1000) + "." + Integer.toString((dist % 1000) / 100) + m_app.EzGetStringRes(R.string.comm_kilometer);
			}
		}
		else
		{ // m
			strDist = Integer.toString(dist) + m_app.EzGetStringRes(R.string.comm_meter);
		}
		return strDist;
	}
	
	public void onConfigurationChanged(Configuration newConfig) 
	{   
		// Saves the text and marks a reset, so the next EzUpdateScreen restores the input and
		// reposts the loader.
		String strInput = null;
		if(m_editText != null)
		{
			strInput = m_editText.getText().toString();
		}
		setInputText(strInput);
		m_needReset = true;
		super.onConfigurationChanged(newConfig);  
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		boolean handled = false;
		// Only key events are handled. An editor action delivered without an event returns false
		// and starts no search.
		if (event != null) 
		{
			// Searching on ACTION_UP alone means one key press gives one search, yet the down
			// event is still reported as handled.
			if(event.getAction() == KeyEvent.ACTION_UP)
			{
				String str = m_editText.getText().toString();
				if(str.length() > 0)
				{
					// The text is normalized by replaceSpecialChar and upper-cased before
					// searching; empty text does nothing.
					String strEdit = Functions.replaceSpecialChar(str);
					strEdit = strEdit.toUpperCase();
					RequestSearchTask t = new RequestSearchTask();
					t.execute(strEdit);
				}
			}
			handled = true;
		}
		return handled;
	}
	
	public void showNoResultMessage()
	{
		EzNaviApplication.ShowMessage(this, null, m_app.EzGetStringRes(R.string.comm_no_result), EzNaviApplication.MB_OK, null);
	}
	public class RequestSearchTask extends AsyncTask<String, Void, Void> 
	{
		private int m_count;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Runs on the UI thread before the search. It resets paging and empties the list, and
			// m_needReset halts any page loop already posted.
			m_curListCount = 0;
			m_needReset = true;
			m_list.clear();
			m_adapter.notifyDataSetChanged();
			m_LockListView = true;
			m_footerView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(String... params) 
		{
			if(params[0] != null)
			{
				// Read in onPostExecute; zero or less counts as no result.
				m_count = Functions.requestSearch(9, params[0], m_cityCode);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if(m_count <= 0)
			{
				m_footerView.setVisibility(View.GONE);
				showNoResultMessage();
			}
			else
			{
				InputMethodManager imm;
				imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(m_editText.getWindowToken(), 0);
				m_allListCount = m_count;
				// Cleared so the new loader is not stopped by its reset check.
				m_needReset = false;
				updateList();
			}
		}
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		// Triggers when the last row, including the footer, is visible. Example: 21 rows with 8
		// visible gives count 13, so a first visible row of 13 or more fires.
		int	   count = totalItemCount - visibleItemCount;
		if(firstVisibleItem >= count && totalItemCount != 0) 
		{
			if(m_LockListView == false)
			{
				// The current loader is posted here. updateList below then builds a new Runnable
				// for later posts and, because the list is non-empty, only refreshes and unlocks
				// before the lock is set again.
				handler.postDelayed(run, 1 * 1000); 
				
				// stop list update
				if(m_curListCount >= m_allListCount)
				{
					m_footerView.setVisibility(View.GONE);
				}
				else
				{
					updateList(); 
					// Stay locked until the posted runnable has loaded the page.
					m_LockListView = true;
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		super.onActivityResult(requestCode, resultCode, data); 
		switch(requestCode) 
		{ 
		// Returning from the detail screen reruns the saved text on the calling thread and stores
		// the new count. m_needReset stays set so that EzUpdateScreen reposts the loader.
		case EzNaviApplication.REQUEST_CODE: 
			if(m_allListCount > 0)
			{
				m_needReset = true;
				String sss = getInputText();
				if(sss != null)
				{
					String strEdit = Functions.replaceSpecialChar(sss);
					strEdit = strEdit.toUpperCase();
					m_allListCount = Functions.requestSearch(9, strEdit, m_cityCode);
				}
			}
			break; 
		} 
	}
	
}
