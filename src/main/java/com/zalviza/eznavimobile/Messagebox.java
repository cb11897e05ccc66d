/*
 * Builds a reusable dialog from one layout holding a title bar, a message line, a single-choice
 * list and three buttons. All of these start hidden, and each is shown only by the setter that
 * fills it. Each button and the list is wrapped in a small holder that keeps its view and the
 * caller's DialogInterface listener. A button click reports BUTTON_POSITIVE, BUTTON_NEGATIVE or
 * BUTTON_NEUTRAL to that holder's listener and then dismisses the dialog. A list tap reports the
 * row position and dismisses only when no button is visible. Text goes through the application
 * object when one is known, otherwise straight onto the view.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Acts as its own click and item-click listener, so every button and the list route back into
 * onClick and onItemClick below.
 */
public class Messagebox extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener  {
	
	public Messagebox(Activity a)
	{
		super(a);
		// The no-title feature has to be requested before setContentView adds content, and
		// initlayout needs that content in place for findViewById to find anything.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messagemain);	
		// The application is kept so that text, and typefaces on list rows, are applied through
		// it.
		m_app = (EzNaviApplication) a.getApplication();		
		initlayout();
	}
	public Messagebox(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messagemain);
		// With no application object the setters fall back to plain setText, and list rows keep
		// their default typeface.
		m_app = null;		
		initlayout();
	}

	/**
	 * The application itself is the dialog's context here, and the standard title bar is kept only
	 * when showtitle is true.
	 */
	public Messagebox(EzNaviApplication app, boolean showtitle) {
		super(app);
		if (!showtitle)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messagemain);
		m_app = app;
		initlayout();
	}
	
	/**
	 * Pairs one view from the layout with the listener a caller registered for it; onClick and
	 * onItemClick read mListener from these holders.
	 */
	class MessageBoxInterface
	{
		View view=null;
    	DialogInterface.OnClickListener mListener=null;    	
    	
    	public MessageBoxInterface(View obj)
    	{    		
    		view = obj;
    	}
    	
    	// Returns the view only if its class is exactly Button
    	public Button GetButton()
    	{
    		// Comparing class names rejects subclasses, so a view of any Button subclass yields
    		// null and is then skipped by initButton and setButton.
    		String msg = view.getClass().toString();
    		return msg.equals(Button.class.toString()) ? (Button)this.view:null;
    	}
		public ListView GetListView() {
			String msg = view.getClass().toString();			
			
			// Same exact-class test for ListView; for a view whose class is not exactly ListView,
			// every list setter does nothing.
			return msg.equals(ListView.class.toString()) ? (ListView)this.view:null;
    	}
    }   
	
	MessageBoxInterface	m_btn1=null;
	MessageBoxInterface	m_btn2=null;
	MessageBoxInterface	m_btn3=null;
	MessageBoxInterface	mListView=null;
	ImageView m_img_icon;
	TextView 	m_txt_msg;
	View 	m_title;
	TextView	m_txt_title;
	EzNaviApplication m_app;
	
	/**
	 * Hides the button until a SetButtonN call shows it, and routes its clicks to onClick.
	 */
	private void initButton(Button btn)
	{
		if (btn!=null)
		{
			btn.setOnClickListener(this);			
			btn.setVisibility(View.GONE);			
		}
	}
	
	private void initListView(ListView v,int selpos)
	{
		if (v!=null)
		{
			v.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			v.setOnItemClickListener(this);
			v.setVisibility(View.VISIBLE);
			v.setSelected(true);
			
			// Marks selpos as the checked row; this only takes effect because single-choice mode
			// was set first, since a ListView in no-choice mode records no checked items.
			v.setItemChecked(selpos,true);
		}
	}

	
	/**
	 * Shows a button with text from a string resource, going through the application when present
	 * so its text handling applies.
	 */
	private void setButton(Button btn, int resid)
	{
		if (btn!=null)
		{
			if(m_app!=null)
				m_app.EzSetTextRes(btn, resid);
			else
				btn.setText(this.getContext().getText(resid));
			
			btn.setVisibility(View.VISIBLE);
		}
	}
	private void setButton(Button btn, String text)
	{
		if (btn!=null)
		{
			if(m_app!=null)
				m_app.EzSetText(btn, text);
			else
				btn.setText(text);
			
			btn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Every part starts GONE, so a dialog shows only what the caller set; the buttons get this
	 * dialog as their click listener here.
	 */
	private void initlayout()
	{
		m_btn1 = new MessageBoxInterface((Button) findViewById(R.id.msg_id_1));
		m_btn2 = new MessageBoxInterface((Button) findViewById(R.id.msg_id_2));
		m_btn3 = new MessageBoxInterface((Button) findViewById(R.id.msg_id_3));
		initButton(m_btn1.GetButton());
		initButton(m_btn2.GetButton());
		initButton(m_btn3.GetButton());
		
		mListView = new MessageBoxInterface((ListView) findViewById(R.id.list_singleselect));
		ListView lv = mListView.GetListView();
		if(lv!=null)
			lv.setVisibility(View.GONE);
		
		m_txt_msg = (TextView) findViewById(R.id.txt_msg);
		if (m_txt_msg!=null)
		{
			m_txt_msg.setVisibility(View.GONE);
		}	
		
		// The title bar, its text and its icon are looked up separately; setMsgTitle and
		// setMsgIcon reveal the bar.
		m_title = findViewById(R.id.layout_title);
		m_txt_title = (TextView) findViewById(R.id.txt_title);
		m_img_icon = (ImageView) findViewById(R.id.img_title);
		
		if(m_title!=null)
			m_title.setVisibility(View.GONE);
	}
	
	/**
	 * Sets the first button's text and its listener, which onClick later calls with
	 * BUTTON_POSITIVE; with a null listener a click still closes the dialog.
	 */
	public void SetButton1(int btnid,DialogInterface.OnClickListener l)
	{
		if (m_btn1!=null)
		{
			setButton(m_btn1.GetButton(),btnid);
			m_btn1.mListener = l;
		}		
	}
	public void SetButton1(String btnText,DialogInterface.OnClickListener l)
	{
		if (m_btn1!=null)
		{
			setButton(m_btn1.GetButton(),btnText);
			m_btn1.mListener = l;
		}		
	}
	/**
	 * Second button; its listener receives BUTTON_NEGATIVE.
	 */
	public void SetButton2(int btnid,DialogInterface.OnClickListener l)
	{
		if (m_btn2!=null)
		{
			setButton(m_btn2.GetButton(),btnid);
			m_btn2.mListener = l;
		}		
	}
	public void SetButton2(String btnText,DialogInterface.OnClickListener l)
	{
		if (m_btn2!=null)
		{
			setButton(m_btn2.GetButton(),btnText);
			m_btn2.mListener = l;
		}		
	}
	
	/**
	 * Third button; its listener receives BUTTON_NEUTRAL.
	 */
	public void SetButton3(int btnid,DialogInterface.OnClickListener l)
	{
		if (m_btn3!=null)
		{
			setButton(m_btn3.GetButton(),btnid);
			m_btn3.mListener = l;
		}		
	}
	public void SetButton3(String btnText,DialogInterface.OnClickListener l)
	{
		if (m_btn3!=null)
		{
			setButton(m_btn3.GetButton(),btnText);
			m_btn3.mListener = l;
		}		
	}
	
	
	public void SetMessage(int msgid)
	{
		if(m_txt_msg!=null)
		{
			// Logs the message view's text size and scale before and after the text is set.
			EzNaviApplication.LOGD("font size1 ="+m_txt_msg.getTextSize()+", scalex="+m_txt_msg.getTextScaleX());
			if(m_app!=null)
				m_app.EzSetTextRes(m_txt_msg, msgid);
			else
				m_txt_msg.setText(this.getContext().getResources().getString(msgid));
			
			m_txt_msg.setVisibility(View.VISIBLE);
			
			EzNaviApplication.LOGD("font size1-1 ="+m_txt_msg.getTextSize()+", scalex="+m_txt_msg.getTextScaleX());
		}		
	}
	public void SetMessage(String msgStrID)
	{
		if(m_txt_msg!=null)
		{
			if(m_app!=null)
				m_app.EzSetText(m_txt_msg, msgStrID);
			else
				m_txt_msg.setText(msgStrID);
			
			m_txt_msg.setVisibility(View.VISIBLE);
			
		}		
	}

	
	/**
	 * Fills the list from a string-array resource using the platform single-choice row; rows built
	 * here do not get the application's typeface.
	 */
	public void setSingleChoiceItems(int msgid,int checkedItem,DialogInterface.OnClickListener l)
	{
		if (mListView!=null)
		{
			ListView lv = mListView.GetListView();
			
			if (lv!=null)
			{							
				String[] a =getContext().getResources().getStringArray(msgid);
								
                ArrayAdapter<String> adapter =    
		                  new ArrayAdapter<String>(this.getContext(),   android.R.layout.simple_list_item_single_choice, a);
			
				lv.setAdapter(adapter);
				initListView(lv,checkedItem);
				mListView.mListener = l;				
			}
		}	
	}
	
	/**
	 * items must really be a String[] at runtime, or the cast throws ClassCastException; rows are
	 * styled through singlechoiceadapter.
	 */
	public void setSingleChoiceItems(CharSequence[] items,int checkedItem,DialogInterface.OnClickListener l)
	{
		if (mListView!=null)
		{
			ListView lv = mListView.GetListView();
			
			if (lv!=null)
			{							
				
                ArrayAdapter<String> adapter =    
		                  new singlechoiceadapter(this.getContext(),   android.R.layout.simple_list_item_single_choice, (String[]) items);
			
				lv.setAdapter(adapter);
				initListView(lv,checkedItem);
				mListView.mListener = l;				
			}
		}	
	}
		
	/**
	 * Uses the caller's adapter as is, so its row layout decides whether a check mark shows.
	 */
	public void setSingleChoiceItems(ListAdapter items,int checkedItem,DialogInterface.OnClickListener l)
	{
		if (mListView!=null)
		{
			ListView lv = mListView.GetListView();
			
			if (lv!=null)
			{							
			
				lv.setAdapter(items);
				initListView(lv,checkedItem);
				mListView.mListener = l;				
			}
		}	
	}

	/**
	 * Applies the application's typeface and the 24pt dimension to each row produced by the base
	 * adapter.
	 */
	class singlechoiceadapter extends ArrayAdapter<String>
	{
		public singlechoiceadapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);			
		}

		public singlechoiceadapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View r = super.getView(position, convertView, parent);
			
			if (m_app!=null)
				m_app.EzSetTypeface(((TextView) r), R.dimen.EZ_TEXT_24PT);

	        return r;
		}
	}
	
	
	/**
	 * Unlike setSingleChoiceItems, leaves the choice mode and checked row untouched, so the list
	 * acts as plain tappable rows.
	 */
	public void setListItems(ListAdapter items,DialogInterface.OnClickListener l)
	{
		if (mListView!=null)
		{
			ListView lv = mListView.GetListView();
			if (lv!=null)
			{				
				lv.setAdapter(items);
				lv.setOnItemClickListener(this);				
				lv.setVisibility(View.VISIBLE);
				mListView.mListener = l;				
			}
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
	/**
	 * The icon is set as the image view's background, not as its image source.
	 */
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
	
	/**
	 * Both setTitle overrides only pass through to Dialog; the layout's own title text is set by
	 * setMsgTitle.
	 */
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
				
		// Buttons are told apart by id; a click from a view with any other id does nothing.
		int id = v.getId();		
		
		if (id==R.id.msg_id_1)
		{
			if (m_btn1.mListener!=null)
			{
				// The listener runs before dismiss, so it can still read the dialog's state.
				m_btn1.mListener.onClick(this,DialogInterface.BUTTON_POSITIVE);
			}
			
			dismiss();
		}
		else if (id==R.id.msg_id_2)
		{
			if (m_btn2.mListener!=null)
			{
				m_btn2.mListener.onClick(this,DialogInterface.BUTTON_NEGATIVE);
			}
			
			dismiss();
		}	
		else if (id==R.id.msg_id_3)
		{
			if (m_btn3.mListener!=null)
			{
				m_btn3.mListener.onClick(this,DialogInterface.BUTTON_NEUTRAL);
			}
			
			dismiss();
		}		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, 
			int position, long id) {

		if (mListView!=null)
		{
			ListView lv = mListView.GetListView();
			
			if (lv!=null)
			{
				// Ignores item clicks coming from any other adapter view.
				if(parent.equals(lv)) {
				
					if (mListView.mListener!=null)
						mListView.mListener.onClick(this,position);
					
					// Close right away only when no button is shown
					Button btn =m_btn1.GetButton();
					if (btn!=null)
					{
						int vis = btn.getVisibility();
						if (vis== View.VISIBLE)						
							return;						
					}
					
					btn =m_btn2.GetButton();
					if (btn!=null)
					{
						int vis = btn.getVisibility();
						if (vis== View.VISIBLE)						
							return;	
					}			
						
					btn =m_btn3.GetButton();
					if (btn!=null)
					{
						int vis = btn.getVisibility();
						if (vis== View.VISIBLE)						
							return;	
					}
					
					// Reached only when every button is null or not VISIBLE, for instance a list
					// shown with no SetButton calls.
					dismiss();
				}
			}
		}		
	}
}
