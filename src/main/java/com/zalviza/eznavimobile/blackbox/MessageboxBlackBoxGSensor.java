/*
 * Shows a dialog where the user picks a g-sensor sensitivity for three axes, either one of three
 * preset levels or manual values on three seek bars, and returns the choice to the caller. The
 * constructor stores the starting type and axis values, loads the layout and wires every view in
 * initlayout. Radio clicks and seek bar moves all write the shared fields m_sensorX/Y/Z, their
 * progress fields and m_sensorType, which the caller reads through the getters. The two buttons
 * stay hidden until SetButton1 or SetButton2 labels them, and a click runs the stored listener and
 * then dismisses the dialog.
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
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.R;

public class MessageboxBlackBoxGSensor extends Dialog implements View.OnClickListener {

	EzNaviApplication m_app;
	BlackBoxDefine blackboxDefine = new BlackBoxDefine();
	
	/**
	 * Wraps a dialog view with its listeners; GetButton and GetSeekBar compare the exact runtime
	 * class name, so they return the view only when its class is exactly Button or SeekBar, and
	 * null for a subclass or any other view.
	 */
	class MessageBoxInterface {
		View v = null;
		DialogInterface.OnClickListener mListener = null;
		SeekBar.OnSeekBarChangeListener mSeekListener = null;
		
		public MessageBoxInterface(View v) {
			this.v = v;
		}
		
		public Button GetButton() {
			return v.getClass().toString().equals(Button.class.toString()) ? (Button) v : null;
		}
		
		public SeekBar GetSeekBar() {
			return v.getClass().toString().equals(SeekBar.class.toString()) ? (SeekBar) v : null;
		}
	}
	
	MessageBoxInterface m_btn1 = null;
	MessageBoxInterface m_btn2 = null;

	TextView m_txt_frame;
	View m_title;
	TextView m_txt_title;
	ImageView m_img_icon;
	
	SeekBar m_seeker_x;
	SeekBar m_seeker_y;
	SeekBar m_seeker_z;
	float m_sensorX;
	float m_sensorY;
	float m_sensorZ;
	int m_progressX;
	int m_progressY;
	int m_progressZ;
	int m_sensorType;
	
	RadioButton m_radio_low;
	RadioButton m_radio_middle;
	RadioButton m_radio_high;
	RadioButton m_radio_manual;
	
	/**
	 * The context must be an Activity, since its application is reached through a cast; type and
	 * the three axis values are stored before initlayout runs because the radio and seek bar setup
	 * reads them.
	 */
	public MessageboxBlackBoxGSensor(Context context, int type, float currX, float currY, float currZ) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.message_blackbox_sensor);
		
		m_app = (EzNaviApplication)((Activity) context).getApplication();

		m_sensorType = type;
		m_sensorX = currX;
		m_sensorY = currY;
		m_sensorZ = currZ;
		
		initlayout();
	}
	
	/**
	 * Registers this dialog as the click handler and hides the button, so a button appears only
	 * after SetButton1 or SetButton2 labels it; a null button is skipped.
	 */
	private void initButton(Button btn) {
		if(btn != null) {
			btn.setOnClickListener(this);
			btn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Labels the button from a string resource through the application and makes it visible; a
	 * null button is skipped.
	 */
	private void setButton(Button btn, int resid) {
		if(btn != null) {
			m_app.EzSetTextRes(btn, resid);
			btn.setVisibility(View.VISIBLE);
		}
	}

	private void setButton(Button btn, String str) {
		if(btn != null) {
			m_app.EzSetText(btn, str);
			btn.setVisibility(View.VISIBLE);
		}
	}
	
	private void initlayout(){
		// Even after the cast, GetButton returns null unless the view's class is exactly Button,
		// and then initButton and setButton do nothing for it.
		m_btn1 = new MessageBoxInterface((Button) findViewById(R.id.msg_id_1));
		m_btn2 = new MessageBoxInterface((Button) findViewById(R.id.msg_id_2));
		initButton(m_btn1.GetButton());
		initButton(m_btn2.GetButton());
		
		TextView tvlow = (TextView)findViewById(R.id.textView1);
		m_app.EzSetTextRes(tvlow, R.string.settings_blackbox_g_sensor_low);
		
		TextView tvmid = (TextView)findViewById(R.id.textView4);
		m_app.EzSetTextRes(tvmid, R.string.settings_blackbox_g_sensor_middle);
		
		TextView tvheight = (TextView)findViewById(R.id.textView5);
		m_app.EzSetTextRes(tvheight, R.string.settings_blackbox_g_sensor_high);

		TextView tvmanual = (TextView)findViewById(R.id.textView6);
		m_app.EzSetTextRes(tvmanual, R.string.settings_blackbox_g_sensor_manual);
		
		TextView tvUD = (TextView)findViewById(R.id.txt1);
		m_app.EzSetTextRes(tvUD, R.string.settings_blackbox_g_sensor_updown);
		
		TextView tvLR = (TextView)findViewById(R.id.txt2);
		m_app.EzSetTextRes(tvLR, R.string.settings_blackbox_g_sensor_leftright);
		
		TextView tvFR = (TextView)findViewById(R.id.txt3);
		m_app.EzSetTextRes(tvFR, R.string.settings_blackbox_g_sensor_frontrear);
		
		
		//
		// SeekBar, progress runs from 0 to 10, a tenth of the sensor value each step.
		//
		m_progressX = (int)( m_sensorX * 10 );
		// The starting progress is truncated: an X value of 0.35 gives (int)3.5 = 3. The listener
		// is attached after setProgress, so this first setting does not overwrite m_sensorX, which
		// keeps 0.35 until the user or a preset moves the bar.
		m_seeker_x = (SeekBar)findViewById(R.id.seek_left_right);
		m_seeker_x.setMax(10);
		m_seeker_x.incrementProgressBy(1);
		m_seeker_x.setProgress(m_progressX);
		m_seeker_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps progress back to tenths, so progress 7 gives 0.7; the zero branch yields
				// the same 0 the division would.
				if ( progress == 0 ) {
					m_sensorX = 0; 
				} else {
					m_sensorX = (float)((float)progress / 10.0 );
				} 
				m_progressX = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

		});
		
		// Y and Z follow the same scheme as X; by their view ids X drives the left/right bar, Y
		// the up/down bar and Z the front/rear bar.
		m_progressY = (int)( m_sensorY * 10 );
		m_seeker_y = (SeekBar)findViewById(R.id.seek_up_down);
		m_seeker_y.setMax(10);
		m_seeker_y.incrementProgressBy(1);
		m_seeker_y.setProgress(m_progressY);
		m_seeker_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if ( progress == 0 ) {
					m_sensorY = 0; 
				} else {
					m_sensorY = (float)((float)progress / 10.0 );
				}
				m_progressY = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

		});
		
		m_progressZ = (int)( m_sensorZ * 10 );
		m_seeker_z = (SeekBar)findViewById(R.id.seek_front_rear);
		m_seeker_z.setMax(10);
		m_seeker_z.incrementProgressBy(1);
		m_seeker_z.setProgress(m_progressZ);
		m_seeker_z.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if ( progress == 0 ) {
					m_sensorZ = 0; 
				} else {
					m_sensorZ = (float)((float)progress / 10.0 );
				}
				m_progressZ =progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

		});			
		
		// Sensitivity types: 0 low, 1 middle, 2 high, 3 manual.
		if ( m_sensorType != 3) {
			// Only manual mode lets the user drag the bars; in the preset modes the bars just show
			// the preset values.
			m_seeker_x.setEnabled(false);
			m_seeker_y.setEnabled(false);
			m_seeker_z.setEnabled(false);
		}
		
		//
		// Radio buttton.
		//
		m_radio_low = (RadioButton)findViewById(R.id.radio_low);	
		// The radios are kept exclusive by hand: each click handler unchecks the other three and
		// checks its own. The handlers refer to radio fields found further down in initlayout,
		// which is fine because clicks can only arrive after it returns.
		if ( m_sensorType == 0) {
			m_radio_low.setChecked(true);
		}
		m_radio_low.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (m_radio_middle.isChecked()){
					m_radio_middle.setChecked(false);
				}
				if (m_radio_high.isChecked()){
					m_radio_high.setChecked(false);
				}
				if (m_radio_manual.isChecked()){
					m_radio_manual.setChecked(false);
				}
				m_radio_low.setChecked(true);
				
				// Low preset: 0.2 on each axis, set before the progress so the bars follow the
				// values.
				m_sensorX = 0.2F;				
				m_sensorY = 0.2F;				
				m_sensorZ = 0.2F;

				// 0.2F * 10 gives progress 2. setProgress can fire the bar listeners above, which
				// recompute m_sensorX as 2 / 10.0, the same 0.2, so the preset value stands.
				m_progressX = (int)( m_sensorX * 10 );
				m_progressY = (int)( m_sensorY * 10 );
				m_progressZ = (int)( m_sensorZ * 10 );
				
				m_seeker_x.setProgress(m_progressX);
				m_seeker_y.setProgress(m_progressY);
				m_seeker_z.setProgress(m_progressZ);

				m_sensorType = 0;
				
				m_seeker_x.setEnabled(false);
				m_seeker_y.setEnabled(false);
				m_seeker_z.setEnabled(false);
			}
		});
		
		m_radio_middle = (RadioButton)findViewById(R.id.radio_middle);		
		if ( m_sensorType == 1) {
			m_radio_middle.setChecked(true);
		}
		m_radio_middle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (m_radio_low.isChecked()){
					m_radio_low.setChecked(false);
				}
				if (m_radio_high.isChecked()){
					m_radio_high.setChecked(false);
				}
				if (m_radio_manual.isChecked()){
					m_radio_manual.setChecked(false);
				}
				m_radio_middle.setChecked(true);

				// Middle preset: 0.5 on each axis, progress 5.
				m_sensorX = 0.5F;				
				m_sensorY = 0.5F;				
				m_sensorZ = 0.5F;				

				m_progressX = (int)( m_sensorX * 10 );
				m_progressY = (int)( m_sensorY * 10 );
				m_progressZ = (int)( m_sensorZ * 10 );
				
				m_seeker_x.setProgress(m_progressX);
				m_seeker_y.setProgress(m_progressY);
				m_seeker_z.setProgress(m_progressZ);
				
				m_sensorType = 1;
				m_seeker_x.setEnabled(false);
				m_seeker_y.setEnabled(false);
				m_seeker_z.setEnabled(false);
			}
		});
		
		m_radio_high = (RadioButton)findViewById(R.id.radio_high);
		if ( m_sensorType == 2) {
			m_radio_high.setChecked(true);
		}
		m_radio_high.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (m_radio_low.isChecked()){
					m_radio_low.setChecked(false);
				}
				if (m_radio_middle.isChecked()){
					m_radio_middle.setChecked(false);
				}
				if (m_radio_manual.isChecked()){
					m_radio_manual.setChecked(false);
				}
				m_radio_high.setChecked(true);
				
				// High preset: 0.8 on each axis, progress 8.
				m_sensorX = 0.8F;				
				m_sensorY = 0.8F;				
				m_sensorZ = 0.8F;				

				m_progressX = (int)( m_sensorX * 10 );
				m_progressY = (int)( m_sensorY * 10 );
				m_progressZ = (int)( m_sensorZ * 10 );
				
				m_seeker_x.setProgress(m_progressX);
				m_seeker_y.setProgress(m_progressY);
				m_seeker_z.setProgress(m_progressZ);
				
				m_sensorType = 2;				
				m_seeker_x.setEnabled(false);
				m_seeker_y.setEnabled(false);
				m_seeker_z.setEnabled(false);
			}
		});
		
		m_radio_manual = (RadioButton)findViewById(R.id.radio_manual);
		if ( m_sensorType == 3) {
			m_radio_manual.setChecked(true);
		}
		m_radio_manual.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (m_radio_low.isChecked()){
					m_radio_low.setChecked(false);
				}
				if (m_radio_middle.isChecked()){
					m_radio_middle.setChecked(false);
				}
				if (m_radio_high.isChecked()){
					m_radio_high.setChecked(false);
				}
				m_radio_manual.setChecked(true);
				
				// Manual keeps whatever values and progress the bars hold now, e.g. 0.5 on each
				// axis right after the middle preset, and only enables the bars for dragging.
				m_sensorType = 3;
				m_seeker_x.setEnabled(true);
				m_seeker_y.setEnabled(true);
				m_seeker_z.setEnabled(true);
			}
		});
		
		m_title = findViewById(R.id.layout_title);
		m_txt_title = (TextView)findViewById(R.id.txt_title);
		m_img_icon = (ImageView)findViewById(R.id.img_title);
		
		// The title area starts hidden; setMsgTitle or setMsgIcon shows it again.
		if (m_title != null) {
			m_title.setVisibility(View.GONE);
		}
		
	}
	

	/**
	 * Must be called after construction so that m_btn1 exists; the stored listener is run by
	 * onClick with BUTTON_POSITIVE.
	 */
	public void SetButton1(int resid, DialogInterface.OnClickListener listener) {
		if (m_btn1 != null) {
			setButton(m_btn1.GetButton(), resid);
			m_btn1.mListener = listener;
		}
	}

	/**
	 * Same as SetButton1 for the second button; its listener gets BUTTON_NEGATIVE.
	 */
	public void SetButton2(int resid, DialogInterface.OnClickListener listener) {
		if (m_btn2 != null) {
			setButton(m_btn2.GetButton(), resid);
			m_btn2.mListener = listener;
		}
	}

	/**
	 * Shows the text only while m_txt_frame refers to a view; otherwise the call has no effect.
	 */
	public void SetFrame(String str) {
		if(m_txt_frame != null) {
			m_app.EzSetText(m_txt_frame, str);
			m_txt_frame.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the last value written by the constructor, a preset click or the X bar, where bar
	 * values are whole tenths from 0 to 1.
	 */
	public float getSensorX() {
		return m_sensorX;
	}
	
	public float getSensorY() {
		return m_sensorY;
	}
	
	public float getSensorZ() {
		return m_sensorZ;
	}
	
	/**
	 * 0 to 3 as passed to the constructor or set by the last radio click.
	 */
	public int getSensorType() {
		return m_sensorType;
	}
	
	public void setMsgTitle(String title) {
		if(m_title != null) {
			m_title.setVisibility(View.VISIBLE);
			if(m_txt_title != null) {
				m_txt_title.setText(title);
			}
		}
	}
	
	/**
	 * The icon resource is applied as the view's background, not its image source.
	 */
	public void setMsgIcon(int resid) {
		if(m_title != null) {
			m_title.setVisibility(View.VISIBLE);
			if(m_img_icon != null) {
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The listener runs before dismiss, so it can read the getters while the dialog is still
		// shown; the dialog closes even when no listener was set. Clicks from views with other ids
		// are ignored.
		if (id == R.id.msg_id_1) {
			if(m_btn1.mListener != null) {
				m_btn1.mListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
			this.dismiss();
		} else if (id == R.id.msg_id_2) {
			if(m_btn2.mListener != null) {
				m_btn2.mListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			this.dismiss();
		}
	}
}
