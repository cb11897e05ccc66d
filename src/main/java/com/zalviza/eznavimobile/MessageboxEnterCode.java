/*
 * Shows an activation-code entry dialog with an optional title bar, a text field and two buttons
 * that stay hidden until SetButton1 or SetButton2 gives them text. When either button is tapped,
 * the field is first normalised unless it is empty or already matches CODE_PATTERN: only letters
 * and digits are kept, and they are regrouped into blocks of four joined by dashes. The first
 * button reports BUTTON_POSITIVE and closes only when the result is 19 characters long. The second
 * reports BUTTON_NEGATIVE and always closes, and getInput returns the field upper-cased.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.regex.Pattern;

public class MessageboxEnterCode extends Dialog implements View.OnClickListener {
	
	/**
	 * context must be an Activity, because the cast is needed to reach the application, and
	 * setButton uses m_app with no null check.
	 */
	public MessageboxEnterCode( Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_input_activation);
		m_app = (EzNaviApplication) ((Activity)context).getApplication();
		initlayout();
	}
	
	class MessageBoxInterface
	{
		View view=null;
    	DialogInterface.OnClickListener mListener=null;    	
    	SeekBar.OnSeekBarChangeListener	mSeekListener=null;
    	
    	public MessageBoxInterface(View obj)
    	{    		
    		view = obj;
    	}
    	
    	// Returns the view only if its class is exactly Button
    	public Button GetButton()
    	{
    		String msg = view.getClass().toString();
    		return msg.equals(Button.class.toString()) ? (Button)this.view:null;
    	}
    	
    	public SeekBar GetSeekBar()
    	{    		
    		return view.getClass().toString().equals(SeekBar.class.toString()) ? (SeekBar)this.view:null;
    	}    
    }   
	
	/**
	 * Constant false, so the !use_pattern branches below always run.
	 */
	final boolean use_pattern = false;
	/**
	 * A full code is four groups of four characters plus three dashes: 16 + 3 = 19.
	 */
	final int MAX_LENGTH = 19;
	final Pattern CODE_PATTERN = Pattern.compile("([0-9][a-z]{0,4})|([0-9][a-z]{4}-)+|([0-9][a-z]{4}-[0-9][a-z]{0,4})+");
	EditText m_Input;
	MessageBoxInterface	m_btn1=null;
	MessageBoxInterface	m_btn2=null;
	
	ImageView m_img_icon;
	View 	m_title;
	TextView	m_txt_title;
	EzNaviApplication m_app;
	int m_frame;
	int inputtype=0;
	
	private void initButton(Button btn)
	{
		if (btn!=null)
		{
			btn.setOnClickListener(this);			
			btn.setVisibility(View.GONE);			
		}
	}
	
	private void setButton(Button btn, int resid)
	{
		if (btn!=null)
		{
			m_app.EzSetTextRes(btn, resid);			
			btn.setVisibility(View.VISIBLE);
		}
	}
	private void setButton(Button btn, String text)
	{
		if (btn!=null)
		{
			m_app.EzSetText(btn, text);			
			btn.setVisibility(View.VISIBLE);
		}
	}
	
	private void initlayout()
	{		
		m_btn1 = new MessageBoxInterface((Button) findViewById(R.id.msg_id_1));
		m_btn2 = new MessageBoxInterface((Button) findViewById(R.id.msg_id_2));
		initButton(m_btn1.GetButton());
		initButton(m_btn2.GetButton());
		
		m_title = findViewById(R.id.layout_title);
		m_txt_title = (TextView) findViewById(R.id.txt_title);
		m_img_icon = (ImageView) findViewById(R.id.img_title);
		
		if(m_title!=null)
			m_title.setVisibility(View.GONE);
		
		m_Input = (EditText)findViewById(R.id.txtActivationCode);
	}
	
	/**
	 * Drops every character that is not an ASCII letter or digit, e.g. "ab-1 2" becomes "ab12".
	 */
	private String keepNumbersNABCOnly(CharSequence s) {
	    return s.toString().replaceAll("[^a-zA-Z0-9]", "");
	}
	
	public void SetButton1(int btnid,DialogInterface.OnClickListener l)
	{
		if (m_btn1!=null)
		{			
			Button btn = m_btn1.GetButton();
			setButton(btn, btnid);
			m_btn1.mListener = l;
		}		
	}
	public void SetButton2(int btnid,DialogInterface.OnClickListener l)
	{
		if (m_btn2!=null)
		{			
			Button btn = m_btn2.GetButton();
			setButton(btn, btnid);
			m_btn2.mListener = l;
		}
	}
	
	public void setMsgTitle(String title)
	{
		if (m_title!=null)
		{
			m_title.setVisibility(View.VISIBLE);
			
			if (m_txt_title!=null)
			{
				m_txt_title.setText(title);
			}
		}
	}
	public void setMsgIcon(int resid)
	{
		if (m_title!=null)
		{
			m_title.setVisibility(View.VISIBLE);
			
			if (m_img_icon!=null)
			{
				m_img_icon.setBackgroundResource(resid);
			}
		}
		
	}
	
	@Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }
		
    // Splits the input into groups of four separated by '-'
    public String OnformatNumberAsCode(CharSequence s)
    {
		String tmp ="";
		
		int groupDigits = 0;
		int groupnum = 4;		
		int i;
		for (i = 0; i < s.length(); i++) {			
		    tmp += s.charAt(i);

			// A dash follows each full group while the text is shorter than 18. For 16 characters,
			// dashes come after the 4th, 8th and 12th, giving 19 characters. After the fourth
			// group groupDigits is not reset, so it passes 4 and never matches again, and any
			// further characters follow without dashes.
			if (++groupDigits == groupnum) {
		    	if (tmp.length()<(MAX_LENGTH-1))
		    	{
		    		tmp += "-";
			    	groupDigits = 0;
		    	}			    
		    }
		}
		
		return tmp;
    }

    public void OnafterTextChanged(Editable s)
    {
    	if(!use_pattern)
    	{
			// Reformats only non-empty text that fails CODE_PATTERN; setText replaces the whole
			// field content.
			if (s.length()>0 && !CODE_PATTERN.matcher(s).matches()) {
		    	String input = s.toString();
		    	input.toUpperCase();
		    	String validinput = keepNumbersNABCOnly(input);
		    	String Code = OnformatNumberAsCode(validinput);
		    	
		    	m_Input.setText(Code);
		    }
    	}
    }
    
	@Override
	public void onClick(View v) {
				
		int id = v.getId();
		
		// Normalises the field before either button is handled, so the length check below sees the
		// formatted code.
		OnafterTextChanged(m_Input.getEditableText());
		
		if (id==R.id.msg_id_1)
		{
			if(!use_pattern)
			{
				// Anything but a full 19-character code keeps the dialog open and moves the cursor
				// to the end of the text.
				if (m_Input.getText().length() != 19)
				{
					m_Input.setSelection(m_Input.getText().length());
					return;
				}
			}
			
			if (m_btn1.mListener!=null)
			{
				m_btn1.mListener.onClick(this,DialogInterface.BUTTON_POSITIVE);
			}
			
			dismiss();
		}
		
		if (id==R.id.msg_id_2)
		{
			if (m_btn2.mListener!=null)
			{
				m_btn2.mListener.onClick(this,DialogInterface.BUTTON_NEGATIVE);
			}
			
			dismiss();
		}
	}
	
	public String getInput()
	{
		// Returns null when the layout has no input field.
		if(m_Input==null)
			return null;
		
		return m_Input.getText().toString().toUpperCase();
	}
}
