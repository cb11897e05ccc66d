/*
 * Lists the recorded videos of one folder, normal (type 0) or event (type 1), chosen by the
 * VideoListType intent extra read in onCreate. setVideoList scans that folder for names ending in
 * mp4. It builds one item per file, with size text and with a date and lock flag from a matching
 * info file, and hands the list to BlackBoxVideoListAdapter. Tapping a row opens the file in a
 * video player. The edit button passes the whole list to BlackBoxVideoListEdit. onActivityResult
 * then either closes this screen or takes back the edited list and rebuilds the view from it
 * without rescanning, guided by mIsReturned.
 */
package com.zalviza.eznavimobile.blackbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BlackBoxVideoList extends ViewActivity {
	BlackBoxDefine blackboxDefine = new BlackBoxDefine();
	/**
	 * Stays -1 when the extra is absent; any value other than 0 or 1 makes setVideoList return
	 * before building a list.
	 */
	int mVideoListType = -1;
	
	ArrayList<BlackBoxVideoListItem> m_list;
	BlackBoxVideoListAdapter m_adapter;		
	ListView m_listView;
	
	/**
	 * Request code for the edit screen; the next two are result codes that screen returns, checked
	 * in onActivityResult.
	 */
	final int AFTER_EDIT = 1000;
	final int NO_MORE_EXIST_VIDEO = 1001;
    final int REFRESH_VIDEO_LIST = 1002;
	
	/**
	 * Set once a list comes back from the edit screen; from then on setVideoList reuses m_list
	 * instead of scanning the folder again.
	 */
	boolean mIsReturned = false; 
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mVideoListType = getIntent().getIntExtra("VideoListType", -1);
    }
	
	public void onClick(View v) {
		final int id = v.getId();

		if(id == R.id.button_back) {
			OnClickBack();
		}
		else if(id == R.id.button_gotomap) {
			OnClickGoMap();
		}		
		else if(id == R.id.button1) {
			// Clears every check mark so the edit screen starts with nothing selected.
			for(int ii=0;ii<m_list.size();ii++) {
				m_list.get(ii).setChecked(false);
			}			
			
			Intent intent = new Intent(BlackBoxVideoList.this, BlackBoxVideoListEdit.class);
			
			if(mVideoListType == 0) {
				intent.putExtra("VideoListType", 0);
				// The list goes over as a Serializable extra; the edited list comes back the same
				// way in onActivityResult.
				intent.putExtra("VideoList", m_list);
			
			}
			else if(mVideoListType == 1) {
				intent.putExtra("VideoListType", 1);
				intent.putExtra("VideoList", m_list);
			}

			startActivityForResult(intent, AFTER_EDIT);
		}
	}
	
	public void EzUpdateScreen() {
		setContentView(R.layout.view_blackbox_video_list);
		
		EzSetTopBar();
		setVideoList();
	}
	
	public void EzGetIntentData() {}

	public void EzSetTopBar() {
		ImageButton backBtn = (ImageButton)findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		
		ImageButton gotoMapBtn = (ImageButton)findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
		
		Button listBtn = (Button)findViewById(R.id.button1);
		listBtn.setText(m_app.EzGetStringRes(R.string.comm_edit));
		listBtn.setOnClickListener(this);
	}
	
    public void EzSetBottomBar() {}
    
    public void setVideoList() {
    	String title = null;
    	String videoListPath = null;
    	
    	if(mVideoListType == 0) {
    		title = m_app.EzGetStringRes(R.string.settings_blackbox_normal_video);
    		videoListPath = blackboxDefine.GetNormalVideoPath();
    	}
    	else if(mVideoListType == 1) {
    		title = m_app.EzGetStringRes(R.string.settings_blackbox_event_video);
    		videoListPath = blackboxDefine.GetEventVideoPath();
    	}
    	else {
    		return;
    	}
    	
    	TextView titleText = (TextView)findViewById(R.id.textView1);
    	m_app.EzSetText(titleText, title);
    	
    	if(mIsReturned == false) {
	    	FilenameFilter fileFilter = new FilenameFilter() {
	    		@Override
	    		public boolean accept(File dir, String filename) {
	    			return filename.endsWith("mp4");
	    		}
	    	};
	    	// listFiles returns null when the path is not a readable directory; the empty array
	    	// then yields an empty list.
	    	File[] fileList = new File(videoListPath).listFiles(fileFilter);
	    	if(fileList == null) {
	    		fileList = new File[0];
	    	}
	    	       	
	    	m_list = new ArrayList<BlackBoxVideoListItem>();
	    	
	    	for(File file: fileList) {
	    		String fileDate = null;
	    		
	    		boolean fileLocked = false;
	    		
	    		String fileName = file.getName();
	    		long fileSize = file.length();
	    		String fileSizeStr = null;
	    		// Sizes of 1024 bytes or less leave fileSizeStr null. Larger sizes go to KB; above
	    		// 1024 KB they show as whole MB with integer division (5,242,880 bytes -> 5120 KB
	    		// -> "5MB"), otherwise as a two-decimal fraction of a MB (512,000 bytes -> 500 KB
	    		// -> "0.49MB").
	    		if(fileSize > 1024) {
	    			fileSize = fileSize/1024;
	    			if(fileSize > 1024) {
	    				fileSize = fileSize/1024;
	    				fileSizeStr = String.format("%dMB",fileSize);
	    			}
	    			else {
	    				float underMB = (float)(fileSize)/1024;
	    				fileSizeStr = String.format(Locale.ENGLISH, "%.2fMB",underMB);	
	    			}
	    		}
	    		
	    		String[] splitFileName = fileName.split("\\.");
	    		
	    		// The info file shares the video's name up to the first dot, with a .txt
	    		// extension, in the info folder.
	    		File infoFile = new File(blackboxDefine.GetVideoInfoPath() + "/" + splitFileName[0] + ".txt");
	    		
	    		// Without an info file, or with an empty one, the date comes from the modification
	    		// time and the item stays unlocked.
	    		if(infoFile.exists() == false || infoFile.length() == 0) {
	    			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");
		    		Date date = new Date(file.lastModified());
		    		fileDate = dateFormatter.format(date);
	    		}
	    		else {
	    			  try {    				  
	    				  BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(infoFile)));
	    				  
	    				  // Only the first line is read, and the reader is closed before parsing.
	    				  String lineStr = br.readLine();
	    				  
	    				  br.close();
	    				  
	    				  // Info line format: "<lock flag>,<date>"
	    				  String[] splitInfo = lineStr.split(",");
	    				  
	    				  fileDate = splitInfo[1];
	    				  
	    				  int nLocked = Integer.parseInt(splitInfo[0]);
	    				  
	    				  // Only a flag of exactly 1 locks the item; any other number leaves it
	    				  // unlocked.
	    				  if(nLocked == 1) {
	    					  fileLocked = true;
	    				  }
	    				  else {
	    					  fileLocked = false;
	    				  }
	    				        				  
	    			  } catch (FileNotFoundException e) {
	    			      e.printStackTrace();
	    			  } catch (IOException e) {
	    			      e.printStackTrace();
	    			  }
	    		}
	    		
	    		BlackBoxVideoListItem item = new BlackBoxVideoListItem(fileName, fileDate, fileSizeStr, fileLocked);
	    		
	    		m_list.add(item);
	    	}
    	}
    	
    	m_listView = (ListView)findViewById(R.id.listView1);
		// The adapter is built on m_list itself, so it shows whichever list this method ends with,
		// scanned or returned.
		m_adapter = new BlackBoxVideoListAdapter(BlackBoxVideoList.this, m_list);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
				BlackBoxVideoListItem item = m_adapter.getItem(position);
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = null;
				
				if(mVideoListType == 0) {
					// The path is rebuilt from the folder for the current type plus the item's
					// file name.
					uri = Uri.parse("file:///"+blackboxDefine.GetNormalVideoPath()+"/"+item.getName());
				}
				else if(mVideoListType == 1) {
					uri = Uri.parse("file:///"+blackboxDefine.GetEventVideoPath()+"/"+item.getName());
				}
				
				intent.setDataAndType(uri, "video/*");
				startActivity(intent);
			}
		});
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
			case AFTER_EDIT: {
				// The edit screen reports that no video is left, so this list closes.
				if(resultCode == NO_MORE_EXIST_VIDEO) {
					finish();
				}
				else if(resultCode == REFRESH_VIDEO_LIST) {
					
					// Set before setVideoList so that call skips the folder scan and displays the
					// returned list.
					mIsReturned = true;
					
					m_list.clear();
					
					m_list = (ArrayList<BlackBoxVideoListItem>)data.getSerializableExtra("VideoList");
					
					for(int ii=0;ii<m_list.size();ii++) {
						// Turns off check mode on every item, so the adapter draws the normal row
						// layout with the share button.
						m_list.get(ii).setUseCheck(false);
					}
					
					setVideoList();
				}
				break;
			}
			default: {
				break;
			}
		}
	}
}
