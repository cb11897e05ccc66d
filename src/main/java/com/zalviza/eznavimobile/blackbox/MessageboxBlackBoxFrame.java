/*
 * A dialog for choosing a frame rate with a seek bar, with up to two optional buttons, a message
 * and a title row. The constructor loads the layout and hides both buttons, the message and the
 * title row. Each SetButton, SetMessage, setMsgTitle or setMsgIcon call makes its part visible.
 * The seek bar keeps m_frame in step, and the caller reads it with getFrame. Button 1 reports
 * BUTTON_POSITIVE and button 2 BUTTON_NEGATIVE to its listener before the dialog closes.
 */
package com.zalviza.eznavimobile.blackbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;

public class MessageboxBlackBoxFrame extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Pairs a view with the listener to call for it. GetButton and GetSeekBar compare the view's
	 * exact runtime class name, so a subclass of Button or SeekBar yields null instead of the
	 * view.
	 */
	class MessageBoxInterface{
		View v = null;
		DialogInterface.OnClickListener mListener = null;
		SeekBar.OnSeekBarChangeListener mSeekListener = null;
		
		public MessageBoxInterface(View v){
			this.v = v;
		}
		public Button GetButton(){
			return v.getClass().toString().equals(Button.class.toString())? (Button)v:null;
		}
		public SeekBar GetSeekBar(){
			return v.getClass().toString().equals(SeekBar.class.toString())? (SeekBar)v:null;
		}
	}
	
	MessageBoxInterface m_btn1 = null;//for button1
	MessageBoxInterface m_btn2 = null;//for button2
	TextView m_txt_msg; //message string
	TextView m_txt_frame; //frame rate string
	SeekBar m_seeker;
	EzNaviApplication m_app;
	int m_frame;
	View m_title;
	TextView m_txt_title;
	ImageView m_img_icon;
	
	public MessageboxBlackBoxFrame(Context context, int currentFrame) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_blackbox_frame);
		// The context must be an Activity whose application is an EzNaviApplication, or these
		// casts throw.
		m_app = (EzNaviApplication)((Activity)context).getApplication();
		
		// m_frame must be set before initlayout, which places the seek bar at m_frame - 5.
		m_frame = currentFrame;
		initlayout();
	}
	
	/**
	 * Every button starts hidden and sends its clicks to this dialog's onClick; setButton shows it
	 * again with its label.
	 */
	private void initButton(Button btn){
		if(btn != null){
			btn.setOnClickListener(this);
			btn.setVisibility(View.GONE);
		}
	}

	private void setButton(Button btn, int resid){
		if(btn != null){
			m_app.EzSetTextRes(btn, resid);
			btn.setVisibility(View.VISIBLE);
		}
	}
	
	private void setButton(Button btn, String txt){
		if(btn != null){
			m_app.EzSetText(btn, txt);
			btn.setVisibility(View.VISIBLE);
		}
	}
	
	private void initlayout(){
		
		// button initialization
		m_btn1 = new MessageBoxInterface((Button) findViewById(R.id.msg_id_1));
		m_btn2 = new MessageBoxInterface((Button) findViewById(R.id.msg_id_2));

		// button setting(invisible)
		initButton(m_btn1.GetButton());
		initButton(m_btn2.GetButton());
		
		// message display text
		m_txt_msg = (TextView) findViewById(R.id.txt_msg);
		if(m_txt_msg != null)
			m_txt_msg.setVisibility(View.GONE);
		
		m_txt_frame = (TextView) findViewById(R.id.txt_frame);
		m_seeker = (SeekBar) findViewById(R.id.seek_frame);
		// progress 0..25 maps to 5..30 fps
		m_seeker.setMax(25);
		m_seeker.incrementProgressBy(1);
		// Example: 15 fps gives progress 10. The listener is attached after this call, so the
		// initial progress neither rewrites m_frame nor fills the fps text; SetFrame is what sets
		// that text.
		m_seeker.setProgress(m_frame - 5);
		m_seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The inverse of the mapping above: progress 10 gives m_frame 15, shown as "15
				// fps".
				m_frame = progress + 5;
				m_app.EzSetText(m_txt_frame, String.format("%d fps", m_frame));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
		});
		
		m_title = findViewById(R.id.layout_title);
		m_txt_title = (TextView)findViewById(R.id.txt_title);
		m_img_icon = (ImageView)findViewById(R.id.img_title);
		if(m_title != null)
			m_title.setVisibility(View.GONE);
	}
	
	/**
	 * The listener is stored even if GetButton returned null; onClick calls it only when the view
	 * with id msg_id_1 is clicked.
	 */
	public void SetButton1(int id, DialogInterface.OnClickListener onClick){
		if(m_btn1 != null){
			setButton(m_btn1.GetButton(), id);
			m_btn1.mListener = onClick;
		}
	}

	public void SetButton2(int id, DialogInterface.OnClickListener onClick){
		if(m_btn2 != null){
			setButton(m_btn2.GetButton(), id);
			m_btn2.mListener = onClick;
		}
	}
	
	public void SetMessage(int id){	
		if(m_txt_msg != null){
			m_app.EzSetTextRes(m_txt_msg, id);
			m_txt_msg.setVisibility(View.VISIBLE);
		}
	}
	
	public void SetMessage(String txt){	
		if(m_txt_msg != null){
			m_app.EzSetText(m_txt_msg, txt);
			m_txt_msg.setVisibility(View.VISIBLE);
		}
	}
	
	public void SetFrame(String txt){
		if(m_txt_frame != null){
			m_app.EzSetText(m_txt_frame, txt);
			m_txt_frame.setVisibility(View.VISIBLE);
		}
	}
	
	public int getFrame(){ return m_frame; }
	
	public void setMsgTitle(String txt){
		if(m_title != null){
			m_title.setVisibility(View.VISIBLE);
			if(m_txt_title != null)
					m_txt_title.setText(txt);
		}
	}

	public void setMsgIcon(int id){
		if(m_title != null){
			m_title.setVisibility(View.VISIBLE);
			if(m_img_icon != null)
					m_img_icon.setBackgroundResource(id);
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


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The listener runs before dismiss, so it can still read getFrame; the dialog closes even
		// when no listener was set.
		if (id == R.id.msg_id_1){
			if(m_btn1.mListener != null)
				m_btn1.mListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			dismiss();
		}
		if (id == R.id.msg_id_2){
			if(m_btn2.mListener != null)
				m_btn2.mListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			dismiss();
		}
		
	}
}
