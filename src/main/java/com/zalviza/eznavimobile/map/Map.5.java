package com.zalviza.eznavimobile.map;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaRecorder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.blackbox.BlackBoxDefine;
import com.zalviza.eznavimobile.blackbox.Core_Camera;
import com.zalviza.eznavimobile.data.JCurMapInfo;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;

/**
 * Map screen that also drives blackbox recording from accelerometer shocks and draws compass
 * overlays on the camera preview from the orientation sensor.
 */
public class Map extends MapBase implements SensorEventListener
{
    
	
	ImageButton btn_open_off, btn_open_on,btn_close_off,btn_rec_start_on_camera,btn_rec_stop_on_camera,
	btn_rec_event_on_camera, btn_rec_start,btn_rec_stop, btn_rec_event;    
    
	BlackBoxDefine blackboxDefine;
    
    enum BLACKBOX_BTN_STATE
    {
    	NONE,
    	OPEN_ON,
    	OPEN_OFF,
    	CLOSE_ON,
    	CLOSE_OFF
    }
	View mLayout_BlackBox;
	
    boolean isShowRoundCompass;
    ImageView mMapRCompassView;
    ImageView mMapHBCompassView;
    TextView mMapCompassAngleText;
    LinearLayout mBlackBoxRCompassV;
	LinearLayout mBlackBoxHBCompassV;
	LinearLayout mBlackBoxHBCompassLV;
    /**
     * Bar compass offset in pixels, stored as a positive magnitude.
     */
    private float hbCurrPanAngle;
    /**
     * Start angle in degrees for the next round compass animation.
     */
    private float rCurrPanAngle;
    
    
    @Override
    public void onSensorChanged(SensorEvent event) 
    {  
        //가속도 센서
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        	long currentTime = System.currentTimeMillis();
            long gabOfTime = (currentTime - mLastTime);
            float speed = 0;
            // Readings are sampled at most about every 100 ms. This also keeps the divisor in the
            // speed formula above zero. mLastTime starts at 0, so the first reading always passes.
            if(gabOfTime > 100)
            {            	
        		mLastTime = currentTime;
        		SharedPreferences pref = getSharedPreferences("black_box_pref", Activity.MODE_PRIVATE);
        		
        		// 축마다 저장된 감도 값에 0.5f를 더해 보정 배율로 사용
        		float corrX = pref.getFloat("GSensor_Left_Right", 0.5f) + 0.5f;
        		float corrY = pref.getFloat("GSensor_Up_Down", 0.5f) + 0.5f;
        		float corrZ = pref.getFloat("GSensor_Front_Rier", 0.5f) + 0.5f;
        		
        		float x = event.values[0] * corrX;
                float y = event.values[1] * corrY;
                float z = event.values[2] * corrZ;
                // Speed is the change in the summed scaled axes divided by the elapsed
                // milliseconds, times 10000. For example, a sum change of 3 over 150 ms gives 3 /
                // 150 * 10000 = 200, which is then compared with SHAKE_THRESHOLD.
                speed = Math.abs(x + y + z - mLastX - mLastY - mLastZ) / gabOfTime * 10000;
                if(speed > SHAKE_THRESHOLD)
                {
                	// While an event clip is already recording, a new shock only updates the
                	// baseline and starts nothing.
                	if(mIsRecording_Event)
                	{
                		mLastX = x;
                		mLastY = y;
                		mLastZ = z;
                		return;
                	}
               		// With a normal recording running, the event is flagged inside it and the stop
               		// and event buttons are locked. Otherwise an event-only recording starts and
               		// the start buttons are locked.
               		if(mIsRecording)
               		{
               			mIsOccuredEvent = true;
               			btn_rec_stop.setEnabled(false);
        	        	btn_rec_stop_on_camera.setEnabled(false);
        	        	btn_rec_event.setEnabled(false);
        	        	btn_rec_event_on_camera.setEnabled(false);
               			Toast.makeText(getApplicationContext(), m_app.EzGetStringRes(R.string.MSG_START_EVENT_VIDEO_BY_SENSOR)  , Toast.LENGTH_SHORT).show();
        			}
               		else
               		{
               			mIsOnlyEvent =  true;
               			btn_rec_start.setEnabled(false);
        	        	btn_rec_start_on_camera.setEnabled(false);

        	        	// Whichever of the close or open button sets is showing decides which
        	        	// button state is applied.
        	        	if(btn_close_off.getVisibility() == View.VISIBLE)
        	        	{
        	        		UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.CLOSE_ON);
        	        	}
        	        	else if(btn_open_off.getVisibility() == View.VISIBLE)
        	        	{
        	        		UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_ON);
        	        	}

               		}
                	// The flags and buttons above are already set before preparation is attempted.
                	// On failure the only action is the log line.
                	if(PrepareMediaRecorder(false) == false)
                		Log.e("sgchoe", "Sensor...");
                	else
                	{
                		mRecorder.start();                	
                		mIsRecording_Event = true;
                		Toast.makeText(getApplicationContext(), m_app.EzGetStringRes(R.string.MSG_START_EVENT_VIDEO_BY_SENSOR)  , Toast.LENGTH_SHORT).show();
                	}
                }
                // The baseline moves on every sampled reading, so speed compares consecutive
                // samples rather than a resting value.
                mLastX = x;
                mLastY = y;
                mLastZ = z;
            }
            
        }     
        
        if(EzNaviApplication.getUsedPedestrianMode() && event.sensor.getType() == Sensor.TYPE_ORIENTATION)
        {
        	// In landscape, a positive roll adds 90 to the azimuth and a negative roll subtracts
        	// 90. A roll that truncates to 0 leaves it unchanged.
        	int rotataVal = (int)( event.values[0] );
        	
        	if(getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE)
        	{
        		if((int)( event.values[2] ) > 0)
        		{
        			rotataVal += 90;
        		}
        		else if((int)( event.values[2] ) < 0)
        		{
        			rotataVal -= 90;
        		}
        	}
    		
    		int AngleValKind = 1;
    		AngleValKind = m_app.isNorthUp();
    		// When rotation by sensor is off, the kind is forced to 1 whatever isNorthUp returned.
    		if(m_app.IsRotateSensor() == false)
    		{
    			AngleValKind = 1;
    		}
    		NativeCall.pushEvent(26, rotataVal,	AngleValKind,null);
    		
        }
        
    	if(event.sensor.getType() == Sensor.TYPE_ORIENTATION)
    	{
    		// Angles are rounded to whole degrees before any layout math.
    		float panAngle=  Math.round(event.values[0]);
    		float tiltAngle= Math.round(event.values[1]);
    		float rollAngle= Math.round(event.values[2]);
    		
    		DisplayMetrics dm = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(dm);
    		WindowManager wi = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    		Display disp = wi.getDefaultDisplay();
    		int dispDeg = 0;
    		int rotation = disp.getRotation();
    		int dispHeight = dm.heightPixels;
    		int dispWidth = dm.widthPixels;
    		
    		float limitScreenRotateLimitByDeg = 45;
    		float rcShowedSize = 90;
    		float rcRealFLSize = dispWidth;
    		// 세로 화면에서 보이는 나침반 범위(도)
    		float rcShowedSizePG = (rcRealFLSize*rcShowedSize)/dispHeight;
    		
    		switch(rotation)
    		{
    		case Surface.ROTATION_0:
    		{
    			dispDeg = 0;
        		// Pitch within ±45 degrees shows the round compass. Otherwise the horizontal bar
        		// compass is shown over the camera preview.
        		if(tiltAngle > -limitScreenRotateLimitByDeg && tiltAngle < limitScreenRotateLimitByDeg)
        		{
        			ShowCompassOnCamera(1);
        			
        			// setFillAfter keeps the final rotation. rCurrPanAngle records where the next
        			// animation starts.
        			RotateAnimation ra = new RotateAnimation(rCurrPanAngle, -panAngle,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f ,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f);
	    			
    				ra.setDuration(210);
    				ra.setFillAfter(true);
    				
    				mMapRCompassView.startAnimation(ra);
        			rCurrPanAngle = -panAngle;
        			
        		}
        		else
	    		{
        			ChangePresicionLineHeightOnCompass(dispHeight);
        			ShowCompassOnCamera(2);
        			float dip = 540;
        			
        			float horseCompassShownDip = dip;
        			
        			mBlackBoxPreview.getHeight();
        			int fLWidth = mBlackBoxPreview.getWidth();
        			// Pixels per compass degree on the preview. With a width of 720 and 50.625
        			// degrees, this is about 14.2. A preview not yet laid out has a width of 0, so
        			// the strip does not move.
        			float horseShowPGbyFLWidth = (fLWidth/rcShowedSizePG);
        			
        			FrameLayout.LayoutParams lLayoutParam = (FrameLayout.LayoutParams)mBlackBoxHBCompassV.getLayoutParams();
        			int topMarginBaseValue = lLayoutParam.topMargin;
        			int bottomMarginBaseValue = lLayoutParam.bottomMargin;
        			// The negative side margins widen the strip so that its full width covers 540
        			// degrees at horseShowPGbyFLWidth pixels per degree. For example, with a width
        			// of 720 and 50.625 degrees, the margin is -(360 * (540/50.625 - 1)) ≈ -3480,
        			// giving a total of 720 + 2*3480 = 7680 px. fLWidth/2 is integer division.
        			int rightMarginBaseValue = -( (int) (fLWidth/2 *		((horseCompassShownDip/rcShowedSizePG) - 1)) );
        			int leftMarginBaseValue = rightMarginBaseValue;
        			lLayoutParam.setMargins(leftMarginBaseValue,topMarginBaseValue,rightMarginBaseValue,bottomMarginBaseValue);
        			mBlackBoxHBCompassV.setLayoutParams(lLayoutParam);
        			
        			
        			// hbCurrPanAngle stores a positive pixel offset, and the branch decides its
        			// sign. Pan 0..180 shifts the strip left by pan degrees. Pan 180..360 shifts
        			// it right by 360 - pan. A pan outside 0..360 leaves the strip where it is.
        			if(panAngle >= 0 && panAngle <= 180)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						-hbCurrPanAngle,
        						-panAngle * horseShowPGbyFLWidth,
        						0 , 0 );
        				
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        	    		mMapHBCompassView.startAnimation(ta);
        	    		hbCurrPanAngle = panAngle * horseShowPGbyFLWidth;
        				
        			}
        			else if(panAngle > 180 && panAngle <= 360)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						hbCurrPanAngle,
        						(360 - panAngle) *horseShowPGbyFLWidth,
        						0 , 0 );
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        	    		mMapHBCompassView.startAnimation(ta);
        	    		hbCurrPanAngle =((float)( (360 - panAngle) *horseShowPGbyFLWidth));
        			}
        		}
    			break;
    		}
    		case Surface.ROTATION_90:
    		{
    			dispDeg = 90;
      			// Roll below 45 selects the round compass. At 45 or above, the bar compass is
      			// used.
      			if(rollAngle < 45)
        		{
        			ShowCompassOnCamera(3);
        			
        			RotateAnimation ra = new RotateAnimation(rCurrPanAngle, 
        					-panAngle,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f ,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f);
	    			
    				ra.setDuration(210);
    				ra.setFillAfter(true);
    				
    				mMapRCompassView.startAnimation(ra);
        			// The stored start angle includes the display rotation, so the next animation
        			// begins dispDeg degrees past the angle this one ended at.
        			rCurrPanAngle = -panAngle- dispDeg;
        			
        		}
        		else
	    		{
        			ChangePresicionLineHeightOnCompass(dispWidth);
        			ShowCompassOnCamera(4);
        			mBlackBoxPreview.getHeight();
        			int fLWidth = mBlackBoxPreview.getWidth();
        			float horseShowPGbyFLWidth = (fLWidth/90f);
        			
        			FrameLayout.LayoutParams lLayoutParam = (FrameLayout.LayoutParams)mBlackBoxHBCompassV.getLayoutParams();
        			int topMarginBaseValue = lLayoutParam.topMargin;
        			int bottomMarginBaseValue = lLayoutParam.bottomMargin;
        			
        			// This gives the same 540 degree strip as portrait, using 90 degrees per view
        			// width. For example, with a width of 1280 the margin is -3200 per side, so
        			// 1280 * 6 = 7680 px = 540 * (1280/90).
        			int rightMarginBaseValue = -((fLWidth/2)*5);
        			int leftMarginBaseValue = rightMarginBaseValue;
        			
        			lLayoutParam.setMargins(leftMarginBaseValue,topMarginBaseValue,rightMarginBaseValue,bottomMarginBaseValue);
        			mBlackBoxHBCompassV.setLayoutParams(lLayoutParam);
        			
        			if(panAngle >= 0 && panAngle <= 180)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						-hbCurrPanAngle,
        						-panAngle * horseShowPGbyFLWidth,
        						0 , 0 );
        				
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        				mMapHBCompassView.startAnimation(ta);
        				hbCurrPanAngle = panAngle * horseShowPGbyFLWidth;
        				
        			}
        			else if(panAngle > 180 && panAngle <= 360)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						hbCurrPanAngle,
        						(360 - panAngle) *horseShowPGbyFLWidth,
        						0 , 0 );
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        				mMapHBCompassView.startAnimation(ta);
        				hbCurrPanAngle = (360 - panAngle) *horseShowPGbyFLWidth;
        			}
        			
        			
	    		}
    			break;
    		}
    		case Surface.ROTATION_180:
    		{
    			dispDeg = 180;
    			// Upside down, every compass overlay is hidden and nothing is animated.
    			ShowCompassOnCamera(7);
    			break;
    		}
    		case Surface.ROTATION_270:
    		{
    			dispDeg = 270;
    			
    			// Roll above -45 selects the round compass. At -45 or below, the bar compass is
    			// used.
    			if(rollAngle > -45)
        		{
        			ShowCompassOnCamera(5);
        			
        			RotateAnimation ra = new RotateAnimation(rCurrPanAngle, -panAngle,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f ,
    						RotateAnimation.RELATIVE_TO_SELF , 0.5f);
	    			
    				ra.setDuration(210);
    				ra.setFillAfter(true);
    				
    				mMapRCompassView.startAnimation(ra);
        			rCurrPanAngle = -panAngle- dispDeg;
        			
        		}
        		else
	    		{
        			ChangePresicionLineHeightOnCompass(dispWidth);
        			ShowCompassOnCamera(6);
        			
        			mBlackBoxPreview.getHeight();
        			int fLWidth = mBlackBoxPreview.getWidth();
        			float horseShowPGbyFLWidth = (fLWidth/90f);
        			
        			FrameLayout.LayoutParams lLayoutParam = (FrameLayout.LayoutParams)mBlackBoxHBCompassV.getLayoutParams();
        			int topMarginBaseValue = lLayoutParam.topMargin;
        			int bottomMarginBaseValue = lLayoutParam.bottomMargin;
        			
        			int rightMarginBaseValue = -((fLWidth/2)*5);
        			int leftMarginBaseValue = rightMarginBaseValue;
        			
        			lLayoutParam.setMargins(leftMarginBaseValue,topMarginBaseValue,rightMarginBaseValue,bottomMarginBaseValue);
        			mBlackBoxHBCompassV.setLayoutParams(lLayoutParam);
        			
        			if(panAngle >= 0 && panAngle <= 180)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						-hbCurrPanAngle,
        						-panAngle * horseShowPGbyFLWidth,
        						0 , 0 );
        				
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        				mMapHBCompassView.startAnimation(ta);
        				hbCurrPanAngle = panAngle * horseShowPGbyFLWidth;
        				
        			}
        			else if(panAngle > 180 && panAngle <= 360)
        			{
        				TranslateAnimation ta = new TranslateAnimation(
        						hbCurrPanAngle,
        						(360 - panAngle) *horseShowPGbyFLWidth,
        						0 , 0 );
        				ta.setDuration(210);
        				ta.setFillAfter(true);
        				mMapHBCompassView.startAnimation(ta);
        				hbCurrPanAngle = (360 - panAngle) *horseShowPGbyFLWidth;
        			}
        			
	    		}
    			
    			break;
    		}
    		}
    		// This text is refreshed on every orientation event with the rounded angles and the
    		// display rotation.
    		mMapCompassAngleText.setText("Pan angle: "+Float.toString(panAngle) +"\n"
    				+"Tilt angle: "+Float.toString(tiltAngle) + "\n"
    				+"Roll angle: "+Float.toString(rollAngle)+"\n"
    				+"Display Rotation: "+dispDeg);
    		mMapCompassAngleText.setTextColor(Color.rgb(255, 255, 255));
    		mMapCompassAngleText.setTypeface(null,Typeface.BOLD);
    	}
    	
    	
    }
    private void ChangePresicionLineHeightOnCompass(int dispHeight)
    {
    	FrameLayout.LayoutParams mBlackBoxHBCompassLV_LP
		= (FrameLayout.LayoutParams)mBlackBoxHBCompassLV.getLayoutParams();
    	// The line height is 100 px per 1280 px of the given length, using integer math. For
    	// example, 100 * 720 / 1280 = 56.
    	mBlackBoxHBCompassLV_LP.height = (int)(100 *dispHeight/1280);
		mBlackBoxHBCompassLV.setLayoutParams(mBlackBoxHBCompassLV_LP);
    }
	
    /**
     * Modes 1, 3 and 5 show the round compass only if isShowRoundCompass is set, and hide the bar.
     * Modes 2, 4 and 6 show the bar and its line. Mode 7 hides all of them. Any other value
     * changes nothing.
     */
    private void ShowCompassOnCamera(int i)
    {
    	switch(i)
    	{
    	case 1:
    	{
    		if(isShowRoundCompass)
    		{	
    			mBlackBoxRCompassV.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			mBlackBoxRCompassV.setVisibility(View.GONE);
    		}
    		mBlackBoxHBCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassLV.setVisibility(View.GONE);
    		break;
    	}
    	case 3:
    	{ 
    		if(isShowRoundCompass)
    		{	
    			mBlackBoxRCompassV.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			mBlackBoxRCompassV.setVisibility(View.GONE);
    		}
    		mBlackBoxHBCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassLV.setVisibility(View.GONE);
    		break;
    	}
    	case 5:
    	{
    		if(isShowRoundCompass)
    		{	
    			mBlackBoxRCompassV.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			mBlackBoxRCompassV.setVisibility(View.GONE);
    		}
    		mBlackBoxHBCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassLV.setVisibility(View.GONE);
    		break;
    	}
    	case 2:
    	case 4:
    	case 6:
    	{
    		mBlackBoxRCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassV.setVisibility(View.VISIBLE);
    		mBlackBoxHBCompassLV.setVisibility(View.VISIBLE);
    		break;
    	}
    	case 7:
    	{
    		mBlackBoxRCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassV.setVisibility(View.GONE);
    		mBlackBoxHBCompassLV.setVisibility(View.GONE);
    		break;
    	}
    	
    	}
    }
    
    long mLastTime;
    float mLastX, mLastY, mLastZ;	
    int SHAKE_THRESHOLD;  
   /**
    * Writes one line, "0,<time>,<X>,<Y>", to a .txt named after the current normal or event clip.
    * Any existing file is replaced. The info directory is created first if absent. Errors are only
    * printed.
    */
   public void writeVideoInformation(boolean isNormal)
   {
	   String fileName = blackboxDefine.GetVideoInfoPath();
	   File makePath = new File(fileName);
	   if(!makePath.exists())
		   makePath.mkdirs();
	   File targetFile = null;
	   if(isNormal)
		   targetFile = new File(fileName+"/" + blackboxDefine.GetCurrentNormalFileName() + ".txt");
	   else
		   targetFile = new File(fileName+"/" + blackboxDefine.GetCurrentEventFileName() + ".txt");
	   
		JCurMapInfo currPos = (JCurMapInfo)NativeCall.getcurrentMapinfo();
		String cTimeString = blackboxDefine.GetCurrentDateAndTime();
		String strInfo = String.format("0,%s,%d,%d", cTimeString, currPos.m_pt.X, currPos.m_pt.Y);
		FileOutputStream fo;
		
		try {
			fo = new FileOutputStream(targetFile);
			BufferedWriter bufWr = new BufferedWriter(new OutputStreamWriter(fo, "UTF8"));
			bufWr.write(strInfo);
			bufWr.close();
			fo.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
   }
   
   public void copyEvent2Normal(String eventName)
   {
	   // The name must have at least three "_" parts, or indexing throws. Parts 1 and 2 are kept
	   // and the prefix becomes VID_, so "EVT_a_b" becomes "VID_a_b". Any further parts are
	   // dropped.
	   String []splitName = eventName.split("_");
	   String videoSrcPath = blackboxDefine.GetEventVideoPath() + "/" + eventName + ".mp4";
	   String videoInfoSrcPath = blackboxDefine.GetVideoInfoPath() + "/" + eventName + ".txt";
	   String videoDestPath = blackboxDefine.GetNormalVideoPath() + "/" + "VID_" + splitName[1] + "_" + splitName[2] + ".mp4";
	   String videoInfoDestPath = blackboxDefine.GetVideoInfoPath() + "/" + "VID_" + splitName[1] + "_" + splitName[2] + ".txt";
	   
	   File srcFile = new File(videoSrcPath);
	   File srcInfoFile = new File(videoInfoSrcPath);
	   
	   File destFile = new File(videoDestPath);
	   File destInfoFile = new File(videoInfoDestPath);
	
	   	try 
	   	{
	   		FileInputStream inFs = new FileInputStream(srcFile);
	   		FileOutputStream outFs = new FileOutputStream(destFile);
	
	   		FileChannel fcin = inFs.getChannel();
	   		FileChannel fcout = outFs.getChannel();
	   		
	   		long size = fcin.size();
	   		// Opening the destination stream truncates any existing file before the copy.
	   		fcin.transferTo(0, size, fcout);
	   		fcout.close();
	   		fcin.close();
	   		outFs.close();
	   		inFs.close();
	   	} 
	   	catch (Exception e) 
	   	{
	   		e.printStackTrace();
	   	}
	   	
	   	// The info file is copied in its own try, so a failed video copy does not stop it, and the
	   	// reverse also holds.
	   	try {
	
	   		FileInputStream inFs = new FileInputStream(srcInfoFile);
	   		FileOutputStream outFs = new FileOutputStream(destInfoFile);
	
	   		FileChannel fcin = inFs.getChannel();
	   		FileChannel fcout = outFs.getChannel();
	   		
	   		long size = fcin.size();
	   		fcin.transferTo(0, size, fcout);
	   		
	   		fcout.close();
	   		fcin.close();
	   		outFs.close();
	   		inFs.close();
	   	} 
	   	catch (Exception e) 
	   	{
	   		e.printStackTrace();
	   	}	   
   }
   
   public void copyNormal2Event(String normalName)
   {
	   // The same naming rule applies in reverse: "VID_a_b" becomes "EVT_a_b". Fewer than three
	   // parts throws.
	   String []splitName = normalName.split("_");
	   String videoSrcPath = blackboxDefine.GetNormalVideoPath() + "/" + normalName + ".mp4";
	   String videoInfoSrcPath = blackboxDefine.GetVideoInfoPath() + "/" + normalName + ".txt";
	   
	   String videoDestPath = blackboxDefine.GetEventVideoPath() + "/" + "EVT_" + splitName[1] + "_" + splitName[2] + ".mp4";
	   String videoInfoDestPath = blackboxDefine.GetVideoInfoPath() + "/" + "EVT_" + splitName[1] + "_" + splitName[2] + ".txt";
	   
	   File srcFile = new File(videoSrcPath);
	   File srcInfoFile = new File(videoInfoSrcPath);
	   
	   File destFile = new File(videoDestPath);
	   File destInfoFile = new File(videoInfoDestPath);
	
	   	try 
	   	{
	   		FileInputStream inFs = new FileInputStream(srcFile);
	   		FileOutputStream outFs = new FileOutputStream(destFile);
	
	   		FileChannel fcin = inFs.getChannel();
	   		FileChannel fcout = outFs.getChannel();
	   		
	   		long size = fcin.size();
	   		fcin.transferTo(0, size, fcout);
	   		fcout.close();
	   		fcin.close();
	   		outFs.close();
	   		inFs.close();
	   	} 
	   	catch (Exception e) 
	   	{
	   		e.printStackTrace();
	   	}
	   	
	   	try {
	
	   		FileInputStream inFs = new FileInputStream(srcInfoFile);
	   		FileOutputStream outFs = new FileOutputStream(destInfoFile);
	
	   		FileChannel fcin = inFs.getChannel();
	   		FileChannel fcout = outFs.getChannel();
	   		
	   		long size = fcin.size();
	   		fcin.transferTo(0, size, fcout);
	   		
	   		fcout.close();
	   		fcin.close();
	   		outFs.close();
	   		inFs.close();
	   	} 
	   	catch (Exception e) 
	   	{
	   		e.printStackTrace();
	   	}
	   
   }
   
	LinearLayout mBlackBoxTopBtnArea;
	LinearLayout mBlackBoxBottomBtnArea;
	/**
	 * Only makes views visible and never hides any. It does nothing without the blackbox layout,
	 * in the route info scene, or in pedestrian mode.
	 */
	void CreateBlackboxLayout()
	{
    	if(Map.this.mLayout_BlackBox != null &&
    			Map.this.mMapAction != Map.this.mMapAction_RoutInfo &&
    			EzNaviApplication.getUsedPedestrianMode() == false)
    	{
    		// While an open button is showing, only the camera and bottom bar appear. Otherwise
    		// the preview appears too, and both button bars appear unless the camera is full
    		// screen.
    		if(btn_open_off.getVisibility() == View.VISIBLE || btn_open_on.getVisibility() == View.VISIBLE)
    		{
    			mCoreCamera.setVisibility(View.VISIBLE);
    			mBlackBoxBottomBtnArea.setVisibility(View.VISIBLE);
    			
    		}
    		else
    		{
    			mCoreCamera.setVisibility(View.VISIBLE);
    			mBlackBoxPreview.setVisibility(View.VISIBLE);
    			if(!mIsFullScreenCamera)
    			{
    				mBlackBoxTopBtnArea.setVisibility(View.VISIBLE);
        			
        			mBlackBoxBottomBtnArea.setVisibility(View.VISIBLE);
    			}
    			
    		}
    		
    	}
	}
    
	
	MediaRecorder mRecorder;
	Core_Camera mCoreCamera;
	
	boolean mIsFullScreenCamera;
	MapScene_Routeinfo mMapAction_RoutInfo;
	FrameLayout mBlackBoxPreview;
	
	boolean mIsRecording;
	boolean mIsRecording_Event;
	boolean mIsOnlyEvent;
	boolean mIsOccuredEvent;
}
