/*
 * Shows a checkable list of recorded videos, normal or event as chosen by the VideoListType extra,
 * and lets the user delete, lock or unlock the checked ones. The list arrives in the VideoList
 * extra, and the same m_list goes back to the caller in the result intent. Each video has an info
 * text file named after the part of its name before the first dot, holding one line of the form
 * locked,date,x,y. Deleting and locking read and write those files, and after a delete updateList
 * rebuilds m_list from the video folder and the info files. mSetLock carries the lock choice from
 * the button handler into updateVideoInformation.
 */
package com.zalviza.eznavimobile.blackbox;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JCurMapInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BlackBoxVideoListEdit extends ViewActivity {
	BlackBoxVideoListAdapter    m_adapter;
	ArrayList<BlackBoxVideoListItem> m_list;
	ListView m_listView;

	BlackBoxDefine blackboxDefine = new BlackBoxDefine();
	
	/**
	 * Stays -1 until onCreate reads the extra. In every method here, 0 selects the normal-video
	 * folder and 1 the event-video folder.
	 */
	int mVideoListType = -1;
	/**
	 * Result codes for the caller: the first when a delete leaves no videos, the second with the
	 * list attached when the screen is left by back.
	 */
	final int NO_MORE_EXIST_VIDEO = 1001;
	final int REFRESH_VIDEO_LIST = 1002;
	
	/**
	 * Set by the lock and unlock buttons right before updateVideoInformation, which reads it to
	 * choose mStrLock or mStrUnlock for field 0 of each info line.
	 */
	boolean mSetLock = false;
	final String mStrLock = "1";
	final String mStrUnlock = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState){

		Intent intent = getIntent();
		// A missing extra gives type 0, the normal-video list. The list read next is the same
		// m_list that both back paths later put into the result intent.
		mVideoListType = intent.getIntExtra("VideoListType", 0);		
		m_list = (ArrayList< BlackBoxVideoListItem>) intent.getSerializableExtra("VideoList");	
		
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void onDestroy(){
		
		super.onDestroy();
	}
	
	
	@Override
	public void EzUpdateScreen() {
		// The layout must be set first, because the top bar and list look up their views by id in
		// it.
		setContentView(R.layout.view_blackbox_edit_video_list);
		EzSetTopBar();
		
		setVideoList();
		
	}
    
    @Override
    public void EzSetTopBar(){
    	ImageButton b_back = (ImageButton)findViewById(R.id.button_back);
    	b_back.setOnClickListener(this);
    	ImageButton b_gotomap = (ImageButton)findViewById(R.id.button_gotomap);
    	b_gotomap.setOnClickListener(this);
    	Button b_delete = (Button)findViewById(R.id.button1);
    	// Every button routes to this activity's onClick, which dispatches on the view id.
    	b_delete.setText(m_app.EzGetStringRes(R.string.comm_delete));
    	b_delete.setOnClickListener(this);
    	Button b_lock = (Button)findViewById(R.id.button_lock);
    	b_lock.setText(m_app.EzGetStringRes(R.string.comm_lock));
    	b_lock.setOnClickListener(this);
    	Button b_unlock = (Button)findViewById(R.id.button_unlock);
    	b_unlock.setText(m_app.EzGetStringRes(R.string.comm_unlock));
    	b_unlock.setOnClickListener(this);
    	
    }
    
    public void setVideoList(){
    	
    	String strTitle;
    	// Only types 0 and 1 have a title; any other type returns here, so no adapter, check-all
    	// listener or row listener is set up.
    	if(mVideoListType == 0){
    		strTitle = m_app.EzGetStringRes(R.string.settings_blackbox_normal_video);
    		blackboxDefine.GetNormalVideoPath();
    	}
    	else if(mVideoListType == 1){
    		strTitle = m_app.EzGetStringRes(R.string.settings_blackbox_event_video);
    		blackboxDefine.GetEventVideoPath();
    	}
    	else
    		return;
    		
    	TextView txtTitle = (TextView)findViewById(R.id.textView1);
    	m_app.EzSetText(txtTitle, strTitle);
    		
    	CheckBox cb = (CheckBox)findViewById(R.id.checkAll);
    	// m_adapter is assigned further down; this listener reads it only when the box is toggled,
    	// not when it is registered.
    	cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_adapter.setCheckedAllItem(isChecked);
				m_adapter.notifyDataSetChanged();
			}		
		});
    	
    	for(int ii=0;ii< m_list.size(); ii++){
    		m_list.get(ii).setUseCheck(true);
    	}
    		
    	m_listView = (ListView) findViewById(R.id.listView1);
    	m_adapter = new BlackBoxVideoListAdapter(this, m_list);
    	m_listView.setAdapter(m_adapter);
    	
    	m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {        	
        	@Override
        	public void onItemClick(AdapterView<?> parent,View v,int position,long id) {
        		// Tapping a row flips its check state, the same flag that deleteVideo and
        		// updateVideoInformation test.
        		boolean status = !(m_adapter.getItem(position).isChecked());
        		m_adapter.getItem(position).setChecked(status);
        		m_adapter.notifyDataSetChanged();
        	}
        });	
    	
    }
    	
    @Override
    public void EzSetBottomBar(){

    }
    
    @Override
    public void EzGetIntentData(){
    	
    }

    @Override
    public void onBackPressed() {
    	
    	Intent intent = new Intent();
    	// Gives the same result as the top-bar back button, so both exits return the list,
    	// possibly rebuilt by a delete, with REFRESH_VIDEO_LIST.
    	intent.putExtra("VideoList", m_list);
    	setResult(REFRESH_VIDEO_LIST, intent);
    	
        finish();
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
    	int id = v.getId();
        
    	if(id == R.id.button_back){
    		
    		Intent intent = new Intent();
    		intent.putExtra("VideoList", m_list);
    		setResult(REFRESH_VIDEO_LIST, intent);
    		finish();

        }else if(id == R.id.button_gotomap){
        	OnClickGoMap();
        }
    	else if(id == R.id.button1){
    		showDeleteMessage();
		}
    	else if(id == R.id.button_lock){
    		// mSetLock must be set before updateVideoInformation, which reads it for every checked
    		// item.
    		mSetLock = true;
			updateVideoInformation();	
			
			m_adapter.setLockedItem(true);
			m_adapter.notifyDataSetChanged();
    	}
    	else if(id == R.id.button_unlock){
    		mSetLock = false;			
    		updateVideoInformation();
    		
    		m_adapter.setLockedItem(false);
    		m_adapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Asks for confirmation first; only the positive button runs the delete.
     */
    public void showDeleteMessage() {
		EzNaviApplication.ShowMessage(this, R.string.comm_warnning,
			R.string.MSG_DELETE_ITEM, EzNaviApplication.MB_YESNO, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int which) {
					switch(which) {
						case DialogInterface.BUTTON_POSITIVE :
							// deleteVideo ends by rebuilding the list from disk, so getCount here
							// counts the videos left in the folder; none left closes the screen
							// with NO_MORE_EXIST_VIDEO and no list extra.
							deleteVideo();
							
							if(m_adapter.getCount() < 1 ){
								setResult(NO_MORE_EXIST_VIDEO);
								finish();
							}							
							m_adapter.notifyDataSetChanged();
							
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
					}
				}
			});
	}
    
    public void updateList(){
    	// Rebuilds m_list in place from the files on disk, so the previous items and their check
    	// states are dropped.
    	m_list.clear();
    
    	String videoListPath = null;
    	
    	if(mVideoListType == 0)
    		videoListPath = blackboxDefine.GetNormalVideoPath();
    	else if(mVideoListType == 1)
    		videoListPath = blackboxDefine.GetEventVideoPath();
    	    

		FilenameFilter fileFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// Matches any name ending in these three letters, whether or not a dot comes
				// before them.
				return filename.endsWith("mp4");
			}
		};
		
		// The rows follow the order listFiles returns, which File does not define.
		File[] fileList = (new File(videoListPath)).listFiles(fileFilter);

		for (File file : fileList) {
			
			String fileName = null;
			String fileDate = null;
			String fileSizeStr = null;
			boolean fileLocked = false;
			
			fileName = file.getName();

			long fileSize = file.length();

			// Sizes are shown in MB. For example, 5,000,000 bytes gives 4882 KB, then 4 by integer
			// division, shown as "4MB". 500,000 bytes gives 488 KB, then 488/1024, shown as
			// "0.48MB". Files of 1024 bytes or less keep a null size string.
			if (fileSize > 1024) {
				fileSize /= 1024;
				if (fileSize > 1024) {
					fileSize /= 1024;
					fileSizeStr = String.format("%dMB", fileSize);
				} else {
					float underMBytes = (float) fileSize / 1024;
					fileSizeStr = String.format("%.2fMB", underMBytes);
				}
			}

			// Only the part before the first dot names the info file, so "a.mp4" maps to "a.txt"
			// in the info folder.
			String[] splitFileName = fileName.split("\\."); 
			
			// info file line: locked,date,x,y
			File infoFile = new File(blackboxDefine.GetVideoInfoPath() + "/" +splitFileName[0]+ ".txt");
			
			// With no info file, or an empty one, the date comes from the file's last-modified time
			// and the item stays unlocked.
			if(!infoFile.exists() || infoFile.length() == 0){
				SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");
				Date date = new Date(file.lastModified());
				fileDate = dateFormatter.format(date);
			}
			else{
				try {
					BufferedReader br = new BufferedReader(new InputStreamReader( new FileInputStream(infoFile)));
					String strLine = br.readLine();
					br.close();
					
					// Field 1 is the date shown in the row and field 0 the lock flag; only the
					// value 1 counts as locked.
					String[] splitInfo = strLine.split(","); 
					fileDate = splitInfo[1];
					
					int nLocked = Integer.parseInt(splitInfo[0]);
					
					if(nLocked == 1)
						fileLocked = true;
					else
						fileLocked = false;
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}

			BlackBoxVideoListItem item = new BlackBoxVideoListItem(fileName, fileDate, fileSizeStr, fileLocked);
			// Rows on this screen keep their check boxes.
			item.setUseCheck(true);
			
			m_list.add(item);
		}
		
		// m_list was cleared and refilled rather than replaced, and the adapter is then notified.
		m_adapter.notifyDataSetChanged();
    }
    
    /**
     * Deletes each checked video together with its info file, unless that file marks it locked. A
     * missing or empty info file leaves fileLocked false, so the video is deleted.
     */
    public void deleteVideo(){
    	
    	// Folder holding the videos for this list type; the info files live in the separate folder
    	// from GetVideoInfoPath.
    	String videoListType = null;
        	
    	if(mVideoListType == 0)
    		videoListType = blackboxDefine.GetNormalVideoPath();
    	else if(mVideoListType == 1)
    		videoListType = blackboxDefine.GetEventVideoPath();
    	
    	// The count is taken once, before any file is deleted; the list itself does not change
    	// until updateList runs at the end.
    	int listCount = m_adapter.getCount();
    	
    	for(int ii =0; ii < listCount; ii++){
    		
    		if(!m_adapter.getItem(ii).isChecked())    	
				continue;
    		
    		// The video path joins the list-type folder and the row's file name.
    		File file = new File(videoListType + "/" + m_adapter.getItem(ii).getName());
			
    		String[] splitFileName = m_adapter.getItem(ii).getName().split("\\."); 			
			String InformationPath = blackboxDefine.GetVideoInfoPath() + "/" +splitFileName[0]+ ".txt";
			
			File infoFile = new File(InformationPath);
			boolean fileLocked = false;
			
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader( new FileInputStream(infoFile)));
				String strLine = br.readLine();
				br.close();
				
				String[] splitInfo = strLine.split(","); 
				
				int nLocked = Integer.parseInt(splitInfo[0]);
				
				if(nLocked == 1)
					fileLocked = true;
				else
					fileLocked = false;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
					
			// locked videos are kept
			if(!fileLocked)
			{
				file.delete();
				infoFile.delete();
			}	
    	}
    	
    	// Rebuilding from disk drops the deleted videos and clears every check.
    	updateList();
	
    }
    
    /**
     * Rewrites the lock flag of every checked item's info file, writing a new file where it is missing
     * or empty. It then writes a fresh info line for the current recording file.
     */
    public void updateVideoInformation(){
    	
    	for(int ii =0; ii < m_adapter.getCount(); ii++){
    		
    		if(!m_adapter.getItem(ii).isChecked())    	
				continue;
    		
    		
    		String fileName = m_adapter.getItem(ii).getName();    		
    		
    		String[] splitFileName = fileName.split("\\."); 
    		
    		String InformationPath = blackboxDefine.GetVideoInfoPath() + "/" +splitFileName[0]+ ".txt";
    		
    		File file = new File(InformationPath);
	    	   
	    	String[] readInfo = null;
	    	
	    	// A missing or empty info file gets a new line with the date the row shows and no
	    	// position, so the flag is on disk where the delete reads it.
	    	if(file.exists() != true || file.length() == 0)
	    		readInfo = new String[] {mStrUnlock, m_adapter.getItem(ii).getInfo(), "0", "0"};
	    	else try {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						new FileInputStream(InformationPath)));
				
				String strLine = br.readLine();
				
				readInfo = strLine.split(",");
	
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	
			if(mSetLock == true){
				readInfo[0] = mStrLock;
			}
			else{
				readInfo[0] = mStrUnlock;
			}
			
			// The output keeps exactly four fields, so any fields after the fourth in the read
			// line are not written back.
			String writeInfo = String.format("%s,%s,%s,%s", readInfo[0], readInfo[1], readInfo[2], readInfo[3]);
	
	
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(file);
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
						fos, "UTF8"));
				bw.write(writeInfo);
				bw.close();
	
				fos.close();
	
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	
	    }
    	
    	
    	// After the loop, the info file named by GetCurrentNormalFileName or
    	// GetCurrentEventFileName, depending on the list type, gets a fresh line, and the info
    	// folder is created first if it is missing.
    	String videoInfo = blackboxDefine.GetVideoInfoPath();

		File file = new File(videoInfo);
		if (!file.exists())
			file.mkdirs();

		if (mVideoListType == 0)
			file = new File(videoInfo + "/" + blackboxDefine.GetCurrentNormalFileName() + ".txt");
		else if (mVideoListType == 1)
			file = new File(videoInfo + "/" + blackboxDefine.GetCurrentEventFileName() + ".txt");

		// The native map state supplies the current point; its X is written as longitude and its Y
		// as latitude, both as plain integers in the last two fields.
		JCurMapInfo currPos = (JCurMapInfo) NativeCall.getcurrentMapinfo();

		String currDate = blackboxDefine.GetCurrentDateAndTime();

		int longitude = currPos.m_pt.X;
		int latitude = currPos.m_pt.Y;

		// Same layout as the parsed lines: locked,date,x,y. The new line keeps the flag of an
		// existing file, else starts unlocked with "0".
		String strFlag = mStrUnlock;
		// Only field 0 of an existing first line is kept; the date and position are replaced with
		// the current ones.
		if (file.exists()) {
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String strLine = br.readLine();
				br.close();
				if (strLine != null)
					strFlag = strLine.split(",")[0];
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String strInfo = String.format("%s,%s,%d,%d", strFlag, currDate, longitude, latitude);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
					fos, "UTF8"));
			bw.write(strInfo);
			bw.close();

			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
    
    }
    
	
}
