/*
 * Abstract activity that fixes message ids and four SendHandleMessage forms every subclass must
 * implement, so code holding a BaseActivity can pass it results without knowing the concrete
 * activity.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.os.Message;

public abstract class BaseActivity extends Activity 
{
	public static final int MSG_DISPLAY_RESULT_ID = 1;
	public static final int MSG_DISPLAY_RESULT_STRING = 2;
	public static final int MSG_DISPLAY_RETRY = 3;

	public static final int MSG_DISPLAY_RESULT_ALLOW = 101;
	public static final int MSG_DISPLAY_RESULT_ERRORCODE = 102;
	
	public abstract void SendHandleMessage(Message message);
	public abstract void SendHandleMessage(int what,int arg1,int arg2);
	public abstract void SendHandleMessage(int what,Object obj);
	public abstract void SendHandleEmptyMessage(int what);
}
