/*
 * Lets the user type or speak a destination query, runs it through Functions.requestSearch with
 * the chosen search method, and opens SearchResult with the query and hit count when anything is
 * found. The method comes from the "searchMethod" intent extra (default 1) and selects the title,
 * keyboard type and whether the voice button shows. The typed text is kept in the "SearchInput"
 * shared preference. It is cleared in onCreate, saved in onStop and onConfigurationChanged, and
 * written back into the field by EzUpdateScreen, so it survives a rebuilt layout. onDestroy tears
 * down the native search engine.
 */
package com.zalviza.eznavimobile.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;

import java.util.List;

public class Search extends ViewActivity implements TextView.OnEditorActionListener
{
	/**
	 * Request code that ties the speech-recognition launch in onVoiceButton to the check in
	 * onActivityResult.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1001001;
	
	/**
	 * 1, 4 and 5 are the values the title switch handles; 4 also switches the field to a phone
	 * keypad, and any value other than 1 hides voice search.
	 */
	int m_searchMethod = 1;
	/**
	 * Filled in onCreate; index 0 is the title for method 1, index 2 for method 4 and index 1 for
	 * method 5.
	 */
	String[] SearchListItems = new String[3];
	
	EditText editText;
	TextView searchTitleText;
	ImageButton clearBtn;
	ImageButton voiceBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each new search screen starts with an empty stored input, so text from an earlier visit
		// is not restored.
		setInputText(null);
		
		SearchListItems[0] = m_app.EzGetStringRes(R.string.menu_finddest_namesearch);
		SearchListItems[1] = m_app.EzGetStringRes(R.string.menu_finddest_streetsearch);
		SearchListItems[2] = m_app.EzGetStringRes(R.string.menu_finddest_telesearch);
		
		// 엔진 오픈동안 프로그레스바 처리를 위해서
		ProgressDialog dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
		// The dialog and the search method are handed to SearchEngineProgressDialog, and that
		// thread is left to end the loading dialog.
		Thread ProgressDialogStopThread = new SearchEngineProgressDialog(dialog);
		((SearchEngineProgressDialog)ProgressDialogStopThread).setInitSearchType(m_searchMethod);
		ProgressDialogStopThread.start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// 입력한 내용은 저장한다.
		String strInput = null;
		if( editText != null )
			strInput = editText.getText().toString();
		
		// Saving here lets getInputText restore the text when EzUpdateScreen next rebuilds the
		// screen.
		setInputText(strInput);
	}
	
	@Override
	protected void onDestroy() {
		NativeCall.SearchDestroy();
		
		super.onDestroy();
	}


	@Override
	public void onClick(View v) 
	{
		int btnId = v.getId();
		// Only ids the base class did not handle are checked here.
		if( super.OnClick(btnId) == false )
		{
			if( btnId == R.id.key_clear )
				editText.setText("");
			else if( btnId == R.id.btn_voice )
			{
				onVoiceButton();
			}
		}
	}

	@Override
	public void EzUpdateScreen() 
	{
		setContentView(R.layout.view_search);

		EzSetTopBar();
		
		editText = (EditText)findViewById(R.id.editText);
	 	editText.setOnEditorActionListener(this);
	 	editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	    editText.addTextChangedListener(Functions.EditTextWatcher);
	    
	    if (m_searchMethod == 4) {
	    	editText.setInputType(InputType.TYPE_CLASS_PHONE);
		} else{
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		
		// 입력내용 붙이기
		String strInput = getInputText();
		if( strInput != null )
		{
			editText.setText(strInput);
			// The cursor goes after the last character so new typing appends to the restored text.
			editText.setSelection(strInput.length());	// 기존 입력 내용이 있을 경우 에디트 뷰의 맨 뒤에 커서를 놓아야 함.
		}
		
		clearBtn = (ImageButton)findViewById(R.id.key_clear);
		clearBtn.setOnClickListener(this);
		
		voiceBtn = (ImageButton)findViewById(R.id.btn_voice);
		PackageManager pm = getPackageManager();
		// 음성 인식을 처리할 액티비티가 없는 경우 해당 버튼은 비활성화 시켜준다.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		// An empty list means no installed activity answers ACTION_RECOGNIZE_SPEECH, so the button
		// is disabled instead of getting a listener.
		if( activities.size() != 0 )
			voiceBtn.setOnClickListener(this);
		else
			voiceBtn.setEnabled(false);
		
		// 최초 포커스 설정
		editText.requestFocus();
		
		// 이름 검색에서만 음성인식 사용.
		if( m_searchMethod != 1 )
		{
			voiceBtn.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void EzSetTopBar()
	{
		ImageButton backBtn = (ImageButton) findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		ImageButton gotoMapBtn = (ImageButton) findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
		
		searchTitleText = (TextView)findViewById(R.id.textView1);
		if( searchTitleText != null )
		{
			String strTitle = new String();
			// strTitle stays empty for any method other than 1, 4 or 5.
			switch( m_searchMethod )
			{
			case 1:
				strTitle = SearchListItems[0];
				break;
			case 4:
				strTitle = SearchListItems[2];
				break;
			case 5:
				strTitle = SearchListItems[1];
				break;
			}
			
			m_app.EzSetText(searchTitleText, strTitle, R.dimen.EZ_TEXT_22PT);
			searchTitleText.setClickable(false);
		}
	}

	@Override
	public void EzSetBottomBar() 
	{

	}

	@Override
	public void EzGetIntentData()
	{
		m_searchMethod = getIntent().getIntExtra("searchMethod", 1);
	}
	/**
	 * 검색창에 들어온 입략내용 저장
	 * @param text : 입력값
	 */
	public void setInputText( String text )
	{
		SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", MODE_PRIVATE);
		SharedPreferences.Editor editor = EzNaviPreferences.edit();
		editor.putString("SearchInput", text);
		editor.commit();
	}

	/**
	 * 검색창에 입력한 내용 저장한 값 반환
	 * @return      입력값
	 */
	public String getInputText()
	{
		SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", MODE_PRIVATE);
		return EzNaviPreferences.getString("SearchInput", null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		String strInput = null;
		if( editText != null )
			strInput = editText.getText().toString();
		// The text is saved before the change is passed to the base class, so any rebuild
		// triggered there restores what the user typed.
		setInputText(strInput);

		// 상위로 넘기기
		super.onConfigurationChanged(newConfig);
	}
	
	public void editTextWatcher() {
	}

	public void showNoResultMessage()
	{
		// Both the field and the stored copy are cleared so the failed query is not restored
		// later.
		editText.setText("");
		setInputText(null);
		EzNaviApplication.ShowMessage(Search.this, null, m_app.EzGetStringRes(R.string.comm_no_result), EzNaviApplication.MB_OK, null);
	}

	public void showMinLengthError()
	{
		EzNaviApplication.ShowMessage(Search.this, null, m_app.EzGetStringRes(R.string.MSG_MIN_INPUT_ERROR), EzNaviApplication.MB_OK, null);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId,	KeyEvent event)
	{
		boolean handled = false;
		
		// A null event returns false, leaving the action to default handling; every non-null event
		// is reported as handled, but only key-up runs the search.
		if( event != null )
		{
			if( event.getAction() == KeyEvent.ACTION_UP )
			{						
				final String inputStr = editText.getText().toString();
				// A query shorter than three characters, for example "AB", shows the error and
				// returns false without searching.
				if( inputStr.length() < 3 )
				{
					showMinLengthError();
					return handled;
				}
				
				if( inputStr.length() > 0 )
				{
					// 디버그 모드 변경
					if( m_searchMethod == 1 )
					{
						// Debug commands are recognised only in name search (method 1) and are
						// consumed without running a search.
						if( CheckDebug(inputStr) )
							return true;
					}
					
					// Both the engine and SearchResult get the query after
					// Functions.replaceSpecialChar and upper-casing, not the raw typed text.
					String strEdit = Functions.replaceSpecialChar(inputStr).toUpperCase();
					int count = Functions.requestSearch(m_searchMethod, strEdit, -1);
					
					if( count <= 0 )
					{						
						showNoResultMessage();
						return true;
					}
					
					Intent intent = new Intent(this, SearchResult.class);
					intent.putExtra("searchMethod", m_searchMethod);
					intent.putExtra("inputString", strEdit);
					intent.putExtra("totalcount", count);
					startActivity(intent);
				}			
			}
			
			handled = true;
		}
		
		return handled;
	}
	
	/** 음성버튼의 클릭이벤트 **/
	public void onVoiceButton() 
	{
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, m_app.EzGetStringRes(R.string.MSG_VOICE_SEARCH));
        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }
	
	/** 음성 이벤트에 대한 응답 **/
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        if( requestCode == VOICE_RECOGNITION_REQUEST_CODE
        	 && resultCode == RESULT_OK ) 
        {
            // Only the first recognition candidate is kept, and it goes to the stored input rather
            // than the field; it appears once EzUpdateScreen reads getInputText.
            setInputText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0).toString());
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	/** 디버그 처리 **/
	boolean CheckDebug( String input )
	{
		// Returns true only when the upper-cased input matches one of the three commands, so case
		// does not matter: "##debug=true##" also switches debug on.
		boolean handled = true;
		String uprstr = input.toUpperCase();
		if( uprstr.equals("XXX SAVE GPS LOG XXX") )
		{
			// The GPS log flag is toggled, so entering the command twice restores the previous
			// setting.
			EzNaviApplication.SetIsSaveGPSLog( !EzNaviApplication.IsSaveGPSLog() );
				
			Toast.makeText(this, "GPS LOG SAVE START!! (" + EzNaviApplication.IsSaveGPSLog() + ")", Toast.LENGTH_SHORT).show();
		}
		else if( uprstr.equals("##DEBUG=TRUE##") )
		{
			EzNaviApplication.SetIsDebug(1);
			Toast.makeText(this, "Is DEBUG!! (" + EzNaviApplication.IsDebug() + ")", Toast.LENGTH_SHORT).show();
		}
		else if( uprstr.equals("##DEBUG=FALSE##") )
		{
			EzNaviApplication.SetIsDebug(0);
			Toast.makeText(this, "Is DEBUG!! (" + EzNaviApplication.IsDebug() + ")", Toast.LENGTH_SHORT).show();
		}
		else
			handled = false;
		
		return handled;
	}
}
