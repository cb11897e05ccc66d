/*
 * Single-line text editor that returns the entered string to its caller as the "edit" extra.
 * Intent extras choose its behavior: "isName" forbids saving empty text, "isTel" switches to phone
 * input, and "data" gives the initial text. The current text is written to the "EZNAVI"
 * preferences under "EditText" on stop and on configuration change. EzUpdateScreen reads it back
 * from there, falling back to m_strData, so the typed text can survive the screen being rebuilt.
 */
package com.zalviza.eznavimobile.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;

public class FavoriteEditText extends ViewActivity implements TextView.OnEditorActionListener {
	
	EditText editText;
	ImageButton clearBtn;
	
	String m_strData;
	boolean m_isName;
	boolean m_isTel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Overwrites any stored text with m_strData after the base onCreate, so text left over
		// from an earlier edit is not shown.
		setInputText(m_strData);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		String strInput = null;
		// Stores null when the view has not been built yet.
		if( editText != null ) strInput = editText.getText().toString();
		setInputText(strInput);
	}
	
	@Override
	public void onClick(View v) {
		
		int btnId = v.getId();
		
		if (btnId == R.id.button_back) {
			OnClickBack();
		} else if (btnId == R.id.button_gotomap) {
			OnClickGoMap();
		} else if ( btnId == R.id.key_clear ) {
		
			editText.setText("");
		} else if (btnId == R.id.button1) { //Save Button
		
			onSave();
		}
	}
	
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_input);
		EzSetTopBar();
		
		editText = (EditText) findViewById(R.id.editText);
		editText.setOnEditorActionListener(this);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		// Phone input only when isTel; otherwise the layout's own input type stays.
		if( m_isTel )
			editText.setInputType(InputType.TYPE_CLASS_PHONE); 
		
		// Prefers the saved text over the "data" extra, so edits survive a rebuild.
		String strInput = getInputText();
		if( strInput != null ) { 
		
			m_app.EzSetText(editText, strInput);
			// Puts the cursor after the restored text.
			editText.setSelection(editText.length());
		}
		clearBtn = (ImageButton) findViewById(R.id.key_clear);
		clearBtn.setOnClickListener(this);
		
		editText.requestFocus();
	}
	
	@Override
	public void EzSetTopBar() {
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		
		ImageButton gotoMapBtn = (ImageButton) findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
		
		Button SaveBtn = (Button) findViewById(R.id.button1);
		m_app.EzSetTextRes(SaveBtn, R.string.comm_save);
		SaveBtn.setOnClickListener(this);
	}
	@Override
	public void EzSetBottomBar() {
		
	}
	
	@Override
	public void EzGetIntentData() {
		
		Intent exIntend = getIntent();
		
		m_isName = exIntend.getBooleanExtra("isName", false);
		m_isTel = exIntend.getBooleanExtra("isTel", false);
		
		m_strData = exIntend.getStringExtra("data");
		// A missing "data" extra becomes an empty string, so getInputText's fallback is not null.
		if( m_strData == null )
			m_strData = new String();
	}
	
	public void setInputText(String str) {
	
		SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", 0);
		SharedPreferences.Editor editor = EzNaviPreferences.edit();
		editor.putString("EditText", str);
		editor.commit();
	}
	
	public String getInputText() {
		SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", 0);
		// Returns m_strData only when no "EditText" key exists.
		return EzNaviPreferences.getString("EditText", m_strData);
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	
    	String strInput = null;
    	if( editText != null ) strInput = editText.getText().toString();
    	// Saves before delegating, while the current editText still holds the user's text.
    	setInputText(strInput);
    	
        super.onConfigurationChanged(newConfig);
    }
	
	public void onSave() {
		
		String strEdit = editText.getText().toString();
		// Only name fields reject empty text; they show a "no data" message and keep the screen
		// open.
		if( m_isName && strEdit.length() <= 0) {
		
			EzNaviApplication.ShowMessage(this, null, m_app.EzGetStringRes(R.string.comm_no_data), EzNaviApplication.MB_OK, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		} else {
			Intent intent = new Intent();
			intent.putExtra("edit", strEdit);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Every editor action, including Done, saves and is reported as handled.
		onSave();
		return true;
	}
}
