package com.zalviza.eznavimobile.map;

import android.hardware.SensorEventListener;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.FileHelper;
import com.zalviza.eznavimobile.MyFtpClient;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.WebHelper;
import com.zalviza.eznavimobile.module.SoundPlayer;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class Map extends MapBase implements SensorEventListener {

    enum BLACKBOX_BTN_STATE {
    	NONE,
    	OPEN_ON,
    	OPEN_OFF,
    	CLOSE_ON,
    	CLOSE_OFF
    }
    enum BLACKBOX_VIEW_STATE {
    	NONE,
    	VISIBLE,
    	INVISIBLE
    }
    BLACKBOX_BTN_STATE m_current_blackbox_btn_state;
    BLACKBOX_BTN_STATE m_current_blackbox_btn_state_restore;
    boolean mUseBlackbox;

    // Temporarily hides an opened blackbox view, remembering its state for ShowBlacbox_temp
    void HideBlackbox_temp(){
    	if(mUseBlackbox){
    		if(m_current_blackbox_btn_state == BLACKBOX_BTN_STATE.CLOSE_OFF || m_current_blackbox_btn_state == BLACKBOX_BTN_STATE.CLOSE_ON){
    			m_current_blackbox_btn_state_restore = m_current_blackbox_btn_state;
    			UpdateBlackbox_view(BLACKBOX_VIEW_STATE.INVISIBLE);
    			if(m_current_blackbox_btn_state == BLACKBOX_BTN_STATE.CLOSE_OFF){
    				UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_OFF);
    			}else if(m_current_blackbox_btn_state == BLACKBOX_BTN_STATE.CLOSE_ON){
    				UpdateBlackbox_Btn(BLACKBOX_BTN_STATE.OPEN_ON);
    			}
    		}else{
    			if(m_current_blackbox_btn_state_restore == BLACKBOX_BTN_STATE.NONE){
    				m_current_blackbox_btn_state_restore = BLACKBOX_BTN_STATE.NONE;
    			}
    		}
    	}
    }

    void ShowBlacbox_temp(){
    	if(mUseBlackbox && m_current_blackbox_btn_state_restore != BLACKBOX_BTN_STATE.NONE){
    		UpdateBlackbox_view(BLACKBOX_VIEW_STATE.VISIBLE);
    		UpdateBlackbox_Btn(m_current_blackbox_btn_state_restore);
    		m_current_blackbox_btn_state_restore = BLACKBOX_BTN_STATE.NONE;
    	}
    }
    
    ImageView iv_traffic;
    View bg_traffic;
    
    boolean misFirstTime;			
   	long mlastdownloadTick;
   	Timer mTrafficTimer;
   	TimerTask mTrafficTimerTask;
   	
    void startTrafficTimer()
	{
		if(!EzNaviApplication.isUseTraffic()){
    		Log.d("download","isUseTraffic = false");		
			return;
		}
		if(mTrafficTimer == null)
			mTrafficTimer = new java.util.Timer();

		if(mTrafficTimerTask == null){
	        mTrafficTimerTask = new TimerTask() {
				@Override
				public void run() {
					OnTimerFTPFileDownload();
				}
	        };
		}
        mTrafficTimer.schedule(mTrafficTimerTask, 100, 10*1000);
	}
    
    void StopTrafficTimer()
    {
    	if(mTrafficTimer != null){
    		mTrafficTimer.cancel();
    		mTrafficTimer = null;
    	}
    }
    
    public void OnTimerFTPFileDownload()
	{
        // 1001: live traffic option
        if(NativeCall.GetSetting(1001) == 0)
        {
        	Log.d("download","OPTION_TYPE_USE_LIVETRAFFIC==0");
        	return;
        }
        
        if( misFirstTime || (((System.currentTimeMillis() - mlastdownloadTick)/1000) >= 60)){
        	OnFTPFileDownload();
        }
	}

    void OnFTPFileDownload(){
    	
    	Log.d("download","OnFTPFileDownload");

		misFirstTime = false;
		mlastdownloadTick = System.currentTimeMillis();
    	
    	if(EzNaviApplication.isUseTrafficDownload() == 2){
        	DownloadTrafficData();
    	}else{
    		FTPTask ftp = new FTPTask();
    		ftp.execute();
    	}
    }
    
    int m_TrafficDownloadStatus;
    int copyidx;  
	private class FTPTask extends AsyncTask<Void, Void, Void> {
		
    	@Override
		protected Void doInBackground(Void... arg0) {	
    		m_TrafficDownloadStatus = 2;
    		
    		Log.d("download","start : "+m_TrafficDownloadStatus);
            
    		EzNaviApplication.LOGE("traffic FTPTask 1");

    		if(EzNaviApplication.isUseTrafficDownload() == 1){
        		DownloadTrafficInfo();
    		}else if(EzNaviApplication.isUseTrafficDownload() == 3){
        		CopyTrafficInfo();
    		}
    		m_TrafficDownloadStatus = 1;
    		Log.d("download","stop : "+m_TrafficDownloadStatus);
    		
			return null;
		}
    	
    	void DownloadTrafficInfo(){
			MyFtpClient ftp = new MyFtpClient();
			ftp.connnectingwithFTP (EzNaviApplication.TrafficURL(), EzNaviApplication.TrafficUSERID(), EzNaviApplication.TrafficPASSWORD());
			String localfilename = EzNaviApplication.GetEzgoDataPath() + "/USERDATA/"+ m_app.getDefaultDefine().FILENAME();
			if(ftp.downloadSingleFile(null, m_app.getDefaultDefine().FILENAME(), localfilename)){
				Log.d("download","success : "+localfilename);
				File file = new File(localfilename);
				if(file.exists() && file.length()>0)
					m_isTrafficUpdated = true;
			}else{
				Log.d("download","fail");
			}
			ftp.disconnect();
    	}
    	
    	void CopyTrafficInfo(){
    		String src = EzNaviApplication.GetEzgoDataPath()+"/"+copyidx+ m_app.getDefaultDefine().FILENAME();
    		String dest = EzNaviApplication.GetEzgoDataPath() + "/USERDATA/"+ m_app.getDefaultDefine().FILENAME();
    		EzNaviApplication.LOGI(src);
    		if(FileHelper.copy(src, dest)){
				m_isTrafficUpdated = true;
    		}
			String evnt_src = EzNaviApplication.GetEzgoDataPath()+"/trafficevent.txt";
			String evnt_dest = EzNaviApplication.GetEzgoDataPath() + "/USERDATA/trafficevent.txt";
			if(FileHelper.copy(evnt_src, evnt_dest)){
				m_isTrafficEventUpdated = true;
			}
    		if(copyidx > 5) copyidx = 0;
    		else copyidx++;
    	}    	
    }
    
    int downloaddata_flag;
    void DownloadTrafficData(){
		m_TrafficDownloadStatus = 2;

		EzNaviApplication.LOGD("DownloadTrafficData "+downloaddata_flag);
		if(downloaddata_flag ==0){
	    	WebHelper conget;
	    	conget = new WebHelper("http://"+EzNaviApplication.TrafficURL()+"/_getcongetion.php",this);
			downloaddata_flag = 1;
			conget.SetUseProgress(false);
			conget.AddValue("iso", "uae-1");
			conget.execute();
	
			while(!conget.isDone()){
				if(conget.isError()){
						if(conget.getError() == WebHelper.ERROR.SAX || conget.getError() == WebHelper.ERROR.ParserConfiguration){
							break;
						}else{
							m_TrafficDownloadStatus = 0;
							downloaddata_flag = 0;
							EzNaviApplication.LOGE("traffic download data - congestion");
							return;
						}
				}else{
					try {Thread.sleep(100);
					} catch (InterruptedException e) { e.printStackTrace();
					}
				}
			}
			
			TrafficCongestionBuffer = conget.GetRawData();
			if(TrafficCongestionBuffer.startsWith("error")){
				TrafficCongestionBuffer = "";
			}else{
				m_isTrafficUpdated = true;
			}
			EzNaviApplication.LOGI("traffic congestion : "+ TrafficCongestionBuffer);
			
			WebHelper evnt = new WebHelper("http://"+EzNaviApplication.TrafficURL()+"/_gettrafficevent.php",this);
			evnt.SetUseProgress(false);
			evnt.AddValue("iso", "uae-1");
			evnt.execute();
			
			while(!evnt.isDone()){
				if(evnt.isError()){
						if(evnt.getError() == WebHelper.ERROR.SAX || evnt.getError() == WebHelper.ERROR.ParserConfiguration){
							break;
						}else{
							m_TrafficDownloadStatus = 0;
							downloaddata_flag = 0;
							EzNaviApplication.LOGE("traffic download data - event");
							return;
						}
				}else{
					try {Thread.sleep(100);
					} catch (InterruptedException e) { e.printStackTrace();
					}
				}
			}
			
			TrafficEventBuffer = evnt.GetRawData();
			if(TrafficEventBuffer.startsWith("error")){
				TrafficEventBuffer = "";
				m_TrafficDownloadStatus = 0;
				downloaddata_flag = 0;
				return;
			}
			m_isTrafficEventUpdated = true;
			EzNaviApplication.LOGI("traffic event : "+ TrafficEventBuffer);
			downloaddata_flag = 2;
			m_TrafficDownloadStatus = 1;

			if(TrafficEventBuffer.isEmpty() || TrafficCongestionBuffer.isEmpty()){
	    		m_TrafficDownloadStatus = 0;
	    		downloaddata_flag = 0;
			}
			
			Log.d("download","stop : "+m_TrafficDownloadStatus);
		}
    }
 
    
    void checkTrafficStatus(){
        if ( iv_traffic != null ) {
    		if (m_TrafficDownloadStatus == 2 ) {
			// 파일 다운로드 중
    	        iv_traffic.setImageResource(R.drawable.map_traffic_download);
    		} else {
    	        if ( NativeCall.GetSetting(1001) == 1 ) {
    	            iv_traffic.setImageResource(R.drawable.map_traffic_n);
    	        } else {
    		        iv_traffic.setImageResource(R.drawable.map_traffic_d);
    	        }
    		}

    		if ( m_isTrafficreroute ) {
				if ( iv_traffic != null && iv_traffic.isEnabled() == false ) {
					if ( bg_traffic != null )
						bg_traffic.setBackgroundResource(R.drawable.map_route_info_fastest);
					iv_traffic.setEnabled(true);
				}
    		}
        }
    }
	
	boolean m_isTrafficreroute;
    boolean m_isTrafficUpdated;
    boolean m_isTrafficEventUpdated;
    
    String TrafficEventBuffer;    
    String TrafficCongestionBuffer;
    
	class soundThread extends Thread {
		private ReentrantLock lock = new ReentrantLock();
		@Override
		public void run()
		{
			while(true)
			{
				lock.lock();
				try
				{
					if(m_app.IsBackground())
					{
						sleep(1000);
						continue;
					}
					if(EzNaviApplication.isTimerPause()){
						sleep(200);
						continue;
					}
					if(EzNaviApplication.EzSoundBuffer == null){
						sleep(200);	
						continue;
					}
					if(EzNaviApplication.EzSoundBuffer.length <= 0){
						sleep(200);
						continue;
					}
					if(EzNaviApplication.soundBufferFull == false){
						sleep(200);
						continue;
					}
					SoundPlayer.playSound(EzNaviApplication.EzSoundBuffer);
					sleep(100);
				}catch(Exception e) {
					e.printStackTrace();
				}finally
				{
					lock.unlock();
				}
			}
		}
	}
}
