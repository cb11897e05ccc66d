/*
 * Takes a house-number query from a search field, runs it through native search calls and opens a
 * result screen when there are matches. The typed text is stored in shared preferences under
 * "InputHouseNumber" in onStop and onConfigurationChanged, and put back into the field when
 * EzUpdateScreen builds the layout. When a key is released in the field, the text has special
 * characters replaced, is upper-cased and is encoded to bytes. The multi-street setting picks
 * which native request runs, and the native result count chooses between a no-result dialog and
 * SearchHNResultInformation. If that screen returns a count of zero or less, the dialog is shown
 * as well.
 */
package com.zalviza.eznavimobile.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;

import java.io.UnsupportedEncodingException;

public class SearchHouseNumber extends ViewActivity implements TextView.OnEditorActionListener{

	EditText 		editText;
	ImageButton 	clearBtn, voiceBtn;
	
	/**
	 * Read from the "HNRange" extra and shown as the screen title.
	 */
	String 		m_HNRange;
	String 		m_addressName;		//House number가 속해 있는 도로명 + 지명(DaumRoad)
	String		m_streetName;		//house number가 속해 있는 도로명(Road)
	String		m_szParentName;
	String		m_szGrandParentName;
	
	/**
	 * Both indices come from the intent (default 0). The single-street native request uses them,
	 * and they are passed on to the result screen.
	 */
	int 		m_houseNumIdx;
	int 		m_nSectionHouseNumIdx;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState); 
		// Clears any stored query after the base setup has run.
		setInputText(null);
	}
	
	@Override
	protected void onStop() {

		super.onStop();
		
		// Stays null when the layout was never built; storing null then removes the saved entry.
		String strInput = null;
		if(editText != null){
			strInput = editText.getText().toString();
		}
		setInputText(strInput);
	}
	
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_search);
		
		EzSetTopBar();
		
		editText = (EditText)findViewById(R.id.editText);
		editText.setOnEditorActionListener(this);
		editText.setInputType(EzNaviApplication.getHNSearchKeyboardInpuType());
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editText.addTextChangedListener(Functions.EditTextWatcher);
		
		voiceBtn = (ImageButton)findViewById(R.id.btn_voice);
		voiceBtn.setVisibility(View.GONE);
		
		// Restores text saved by onStop or onConfigurationChanged, with the cursor placed after
		// the last character.
		String strInput = getInputText();
		if(strInput != null){
			editText.setText(strInput);
			editText.setSelection(strInput.length());
		}
		
		clearBtn = (ImageButton)findViewById(R.id.key_clear);
		clearBtn.setOnClickListener(this);
	}
	
	@Override
	public void EzSetTopBar() {
		ImageButton backBtn = (ImageButton)findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		ImageButton gotoMapBtn = (ImageButton)findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
	
		TextView searchTitleText = (TextView)findViewById(R.id.textView1);
		String strTitle = new String();
		
		// m_HNRange must be non-null here, so EzGetIntentData has to have run before this. An
		// empty range leaves the title as an empty string.
		if(m_HNRange.length() > 0)
			strTitle = m_HNRange;
		m_app.EzSetText(searchTitleText, strTitle, R.dimen.EZ_TEXT_22PT);

		searchTitleText.setClickable(false);
	}
		
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Ids the base OnClick consumes, such as the back and map buttons when it returns true,
		// stop here.
		if(super.OnClick(id) == true)
			return;
		
		switch (id) {
		case R.id.key_clear:
			editText.setText("");
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void EzSetBottomBar(){
		
	}

	@Override
	public void EzGetIntentData() {
		Intent exIntend = getIntent();
		m_houseNumIdx 	= exIntend.getIntExtra("houseNumberIdx", 0);

		m_nSectionHouseNumIdx = exIntend.getIntExtra("sectionHouseNumberIdx", 0);
		   
		m_streetName = exIntend.getStringExtra("streetName");
		m_addressName = exIntend.getStringExtra("addressName");
		m_HNRange = exIntend.getStringExtra("HNRange");
		
		m_szParentName = exIntend.getStringExtra("parentName");
		m_szGrandParentName = exIntend.getStringExtra("grandParentName");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Saves the current text before delegating, in the same way as onStop.
		String strInput = null;
		if(editText != null){
			strInput = editText.getText().toString();
		}
		setInputText(strInput);	
		
		super.onConfigurationChanged(newConfig);
	}

	public void setInputText(String str){
		SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = EzNaviPreferences.edit();
		// Android treats putString with a null value as removing the key, so getInputText then
		// returns its null default.
		editor.putString("InputHouseNumber", str);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	
	public String getInputText(){
		SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", Context.MODE_PRIVATE);
		return EzNaviPreferences.getString("InputHouseNumber", null);
	}
	
	public void showNoResultMessage(){
		editText.setText("");
		setInputText(null);
		EzNaviApplication.ShowMessage(SearchHouseNumber.this, null, m_app.EzGetStringRes(R.string.comm_no_result), EzNaviApplication.MB_OK, null );    		
	}
	
	public int requestHNSearch(String strInput){
		
		// If the charset is rejected, the array stays null and is passed to the native call as
		// null.
		byte[] inputByteArray = null;
		// A null charset name falls back to the platform default encoding.
		String charSet = Functions.getCharsetName();

		try {
			if(charSet != null){
				inputByteArray = strInput.getBytes(charSet);
			}else{
				inputByteArray = strInput.getBytes();
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		

		// With multi-street enabled, the search is keyed by the native current street ID, and the
		// stored indices are not used.
		if(EzNaviApplication.GetUseMultiStreet())
			NativeCall.RequestSearchHouseNumberByStreetID2(inputByteArray, NativeCall.GetStreetID());
		else
			NativeCall.RequestSearchHouseNumber2(inputByteArray,m_houseNumIdx, m_nSectionHouseNumIdx);
		
		// The count is read from native state right after the request, so it reflects this query.
		return NativeCall.SearchResultCount();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch( requestCode ) {
		// REQUEST_CODE matches the request started in onEditorAction. Only an OK result whose "count" is 0
		// or less shows the message. Other results are ignored.
		case EzNaviApplication.REQUEST_CODE: {
			if(resultCode == RESULT_OK && data != null){
				int count = data.getIntExtra("count", 0);
				if(count <= 0){
					showNoResultMessage();
				}
			}
			break;
		}
		
		default:
			break;
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns false only when no KeyEvent comes with the action. Otherwise the event is
		// consumed, so ACTION_DOWN is swallowed and only ACTION_UP searches: one search per key
		// press.
		boolean bHandle = true;
		
		if(event == null){
			bHandle = false;
		}else{
			if(event.getAction() == KeyEvent.ACTION_UP){

				String str = editText.getText().toString();
				
				if(str.length() > 0){

					String strEdit = Functions.replaceSpecialChar(str).toUpperCase();
	
					int count = requestHNSearch(strEdit);
					
					if(count <= 0){
						showNoResultMessage();
					}else{
						Intent intent = new Intent(SearchHouseNumber.this, SearchHNResultInformation.class);
						intent.putExtra("houseNumberIdx", m_houseNumIdx);
						intent.putExtra("sectionHouseNumberIdx", m_nSectionHouseNumIdx);
						// Passes the normalized, upper-cased text rather than the raw field
						// contents.
						intent.putExtra("inputString", strEdit); 
						intent.putExtra("streetName", m_streetName);
						intent.putExtra("addressName", m_addressName);
						intent.putExtra("parentName", m_szParentName);
						intent.putExtra("grandParentName", m_szGrandParentName);
						
						startActivityForResult(intent, EzNaviApplication.REQUEST_CODE);
					}		
				}
			}
		}
		
		return bHandle;
	}
	
}
