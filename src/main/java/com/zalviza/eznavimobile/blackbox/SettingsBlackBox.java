/*
 * Builds a black-box settings screen with two expandable lists: one toggles black-box use, kept in
 * shared preferences, and opens the detail settings; the other shows the count and total size of
 * the mp4 files in the normal and event video folders. EzUpdateScreen inflates the layout and
 * fills both lists, and group clicks act as buttons. The toggle is saved on each click and again
 * in onStop from adapter1, so onStop relies on EzUpdateScreen having built adapter1. When a video
 * list screen returns REFRESH_VIDEO_LIST, only the video group is rebuilt.
 */
package com.zalviza.eznavimobile.blackbox;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ExpandableGroupItem_boolean;
import com.zalviza.eznavimobile.listadapter.ExpandableGroup_multiItem;
import com.zalviza.eznavimobile.listadapter.multiItem_ExpandableListAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class SettingsBlackBox extends ViewActivity {

	/**
	 * Supplies the preference file name, the use-black-box key and the two video folder paths.
	 */
	BlackBoxDefine blackboxDefine = new BlackBoxDefine();

	String m_strBlackBox;
	String[] m_BlackBoxGroupItems;
	multiItem_ExpandableListAdapter adapter1;
	
	String m_strVideoList;
	String[] m_VideoListGroupItems;
	multiItem_ExpandableListAdapter adapter2;

	char OPT_NO = 0;
	char OPT_YES = 1;

    /**
     * AFTER_EDIT is the request code for both video list launches, and REFRESH_VIDEO_LIST is the
     * result code that onActivityResult acts on.
     */
    final int AFTER_EDIT = 1000;
    final int NO_MORE_EXIST_VIDEO = 1001;
    final int REFRESH_VIDEO_LIST = 1002;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No layout is set here; EzUpdateScreen inflates it and builds the lists.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Top-bar buttons are wired to this handler in EzSetTopBar and passed to the base-class
		// navigation methods.
		if (id == R.id.button_back) {
			OnClickBack();
		} else if (id == R.id.button_gotomap) {
			OnClickGoMap();
		}
	}
	
	@Override
	public void EzUpdateScreen() {
		// The layout must be inflated before the helpers call findViewById, and re-inflating
		// replaces the views, so both adapters are rebuilt each time.
		setContentView(R.layout.view_setting_blackbox);
		EzSetTopBar();
		
		// Black Box set group
		setBlackBoxGroup();
		
		// Video list group
		setVideoListGroup();
	}

	public void setBlackBoxGroup() {
		// BlackBox Config
		SharedPreferences pref = getSharedPreferences(blackboxDefine.SHARED_PREF_NAME, 0);
		pref.edit();
		// A missing key reads as false, so on first run the toggle is off and the Settings entry
		// is disabled.
		boolean isUseBlackBox = pref.getBoolean(blackboxDefine.SHARED_USE_BLACKBOX, false);
		
		m_strBlackBox = m_app.EzGetStringRes(R.string.menu_settings_black_box);
		m_BlackBoxGroupItems = new String[2];
		m_BlackBoxGroupItems[0] = m_app.EzGetStringRes(R.string.settings_blackbox_use_blackbox);
		m_BlackBoxGroupItems[1] =  m_app.EzGetStringRes(R.string.settings_blackbox_settings);

		TextView titleText = (TextView)findViewById(R.id.textView1);
		m_app.EzSetText(titleText, m_strBlackBox);
		
		ArrayList<ArrayList<ExpandableGroupItem_boolean>> groups = new ArrayList<ArrayList<ExpandableGroupItem_boolean>>();
		ArrayList<ExpandableGroup_multiItem> groupItems = new ArrayList<ExpandableGroup_multiItem>();

		// item type 1: on/off toggle
		ExpandableGroup_multiItem item = new ExpandableGroup_multiItem(m_BlackBoxGroupItems[0], 1);
		item.setSelected(isUseBlackBox);
		groupItems.add(item);

		// item type 0: basic entry
		ExpandableGroup_multiItem item1 = new ExpandableGroup_multiItem(m_BlackBoxGroupItems[1], 0);
		// The Settings entry is disabled only when the toggle is off; otherwise it keeps the
		// adapter's default state.
		if (isUseBlackBox == false)
			item1.setEnabled(isUseBlackBox);
		groupItems.add(item1);

		ExpandableListView listview1 = (ExpandableListView) findViewById(R.id.listView1);
		adapter1 = new multiItem_ExpandableListAdapter(this, groupItems, groups);
		listview1.setAdapter(adapter1);
		listview1.setSelector(android.R.color.transparent);
		listview1.setGroupIndicator(null);
		listview1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				SharedPreferences pref = getSharedPreferences(blackboxDefine.SHARED_PREF_NAME, 0);
				SharedPreferences.Editor editor = pref.edit();
				
				// The clicked row's flag is flipped here; for the Settings row it is flipped too,
				// but only its enabled flag decides whether anything opens.
				boolean isSelected = adapter1.getGroup(groupPosition).getSelected();
				if (isSelected == true)
					isSelected = false;
				else
					isSelected = true;
				
				switch (groupPosition) {
				case 0: // Use Black Box
					// commit writes synchronously, so the new value is stored before the detail
					// screen can read it.
					editor.putBoolean(blackboxDefine.SHARED_USE_BLACKBOX, isSelected);
					editor.commit();
					// 진입조건
					adapter1.getGroup(1).setEnabled(isSelected);
					break;
				case 1: // Settings
					// The detail screen opens only while the toggle has enabled this entry.
					if (adapter1.getGroup(1).getEnabled() == true) {
						Intent intent = new Intent(SettingsBlackBox.this, SettingsBlackBoxDetail.class);
						startActivity(intent);
					}					
					break;
				default:
					break;
				}
				// Storing the flipped value in the adapter is what onStop later saves and what the
				// redraw shows.
				adapter1.getGroup(groupPosition).setSelected(isSelected);
				
				int count = adapter1.getChildrenCount(groupPosition);
				boolean isExpandable = (count > 0) ? true : false;
				adapter1.getGroupView(groupPosition, isExpandable, null, parent);
				// Forces the rows to redraw with the changed selected and enabled flags.
				adapter1.notifyDataSetChanged();
				// Returning false leaves expand handling to the list view; the child list passed
				// to the adapter is empty.
				return false;
			}
		});
	}
	
	public void setVideoListGroup() {
		m_strVideoList = m_app.EzGetStringRes(R.string.menu_settings_black_box_video_list);
		m_VideoListGroupItems = new String[2];
		m_VideoListGroupItems[0] = m_app.EzGetStringRes(R.string.settings_blackbox_normal);
		m_VideoListGroupItems[1] = m_app.EzGetStringRes(R.string.settings_blackbox_event);
		
		TextView titleText = (TextView)findViewById(R.id.textView2);
		m_app.EzSetText(titleText, m_strVideoList);
		
		ArrayList<ArrayList<ExpandableGroupItem_boolean>> groups = new ArrayList<ArrayList<ExpandableGroupItem_boolean>>();
		
	    FilenameFilter fileFilter = new FilenameFilter() {
	        @Override
	        public boolean accept(File dir, String filename) {
	        	// Matches any name ending in "mp4", case-sensitive and without requiring a dot.
	        	return filename.endsWith("mp4");                              
	        }
	    };
	    
		String path = blackboxDefine.GetNormalVideoPath();
		File dir = new File(path);
	    // listFiles gives null when the folder is missing or unreadable, so the counts below treat
	    // null as zero files.
	    File[] fileList = dir.listFiles(fileFilter);
    	
		// Event 폴더 파일 리스트
		path = blackboxDefine.GetEventVideoPath();
		dir = new File(path);
	    File[] eventFileList = dir.listFiles(fileFilter);
	    
	    int normalFiles =  (fileList == null) ? 0 : fileList.length;
	    int eventFiles = (eventFileList == null) ? 0 : eventFileList.length;
	    
	    long normalVideoSize = 0;
	    long evnetVideoSize = 0;
	    
	    // Sums the file lengths in bytes; the sums feed the size text below.
	    for (int ii = 0; ii < normalFiles; ++ii) {
	    	normalVideoSize += fileList[ii].length();
	    }
	    for (int ii = 0; ii < eventFiles; ++ii) {
	    	evnetVideoSize += eventFileList[ii].length();
	    }
	    
	    // Normal
	    String strNormalVideoCountSize = null;
	    // Bytes are divided by 1024 with integer division. For 3,000,000 bytes: 2929 KB, then 2
	    // MB, giving "n EA / 2 MB". For 500,000 bytes: 488 KB, shown as 0.48 MB. At 1024 bytes or
	    // less the text stays null.
	    if (normalVideoSize > 1024) {
	    	normalVideoSize /= 1024;
	    	if (normalVideoSize > 1024) {
	    		normalVideoSize /= 1024;
		    	strNormalVideoCountSize = String.format("%d EA / %d MB", normalFiles, normalVideoSize); // MB
	    	}
	    	else {
				float underMB = (float) normalVideoSize / 1024;
				strNormalVideoCountSize = String.format("%d EA / %.2f MB", normalFiles, underMB); // KB
			}
	    }
	    
	    // Event
	    String strEventVideoCountSize = null;
	    // Same conversion for event videos; for example, 2,000,000 bytes becomes 1953 KB, then 1
	    // MB.
	    if (evnetVideoSize > 1024) {
	    	evnetVideoSize /= 1024;
	    	if (evnetVideoSize > 1024) {
	    		evnetVideoSize /= 1024;
	    		strEventVideoCountSize = String.format("%d EA / %d MB", eventFiles, evnetVideoSize); // MB
	    	}
	    	else {
				float underMB = (float) evnetVideoSize / 1024;
				strEventVideoCountSize = String.format("%d EA / %.2f MB", eventFiles, underMB); // KB
			}
	    }
	    
		ArrayList<ExpandableGroup_multiItem> groupItems = new ArrayList<ExpandableGroup_multiItem>();
		// item type 4: entry with detail text
		ExpandableGroup_multiItem item = new ExpandableGroup_multiItem(m_VideoListGroupItems[0], strNormalVideoCountSize, 4);
		// An empty or missing folder disables its entry, so the click handler below does not open
		// an empty list.
		if (normalFiles <= 0) {
			item.setEnabled(false);
		}
		groupItems.add(item);

		ExpandableGroup_multiItem item1 = new ExpandableGroup_multiItem(m_VideoListGroupItems[1], strEventVideoCountSize, 4);
		if (eventFiles <= 0) {
			item1.setEnabled(false);
		}
		groupItems.add(item1);

		ExpandableListView listview2 = (ExpandableListView) findViewById(R.id.listView2);
		adapter2 = new multiItem_ExpandableListAdapter(this, groupItems, groups);
		listview2.setAdapter(adapter2);
		listview2.setSelector(android.R.color.transparent);
		listview2.setGroupIndicator(null);
		listview2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				Intent intent;
				switch (groupPosition) {
				case 0: // Normal videos
					if (adapter2.getGroup(0).getEnabled() == true) {
						intent = new Intent(SettingsBlackBox.this, BlackBoxVideoList.class);
						// VideoListType tells BlackBoxVideoList which folder to show: 0 for
						// normal, 1 for event.
						intent.putExtra("VideoListType", 0); // Normal
						// Launched for a result so the counts and sizes can be recomputed after
						// videos are edited.
						startActivityForResult(intent, AFTER_EDIT);
					}					
					break;
				case 1: // Event videos
					if (adapter2.getGroup(1).getEnabled() == true) {
						intent = new Intent(SettingsBlackBox.this, BlackBoxVideoList.class);
						intent.putExtra("VideoListType", 1); // Event
						startActivityForResult(intent, AFTER_EDIT);
					}				
					break;
				default:
					break;
				}
				
				int count = adapter2.getChildrenCount(groupPosition);
				boolean isExpandable = (count > 0) ? true : false;
				adapter2.getGroupView(groupPosition, isExpandable, null, parent);
				adapter2.notifyDataSetChanged();
				return false;
			}
		});
	}
	
	@Override
	public void EzSetTopBar() {
        // Connects the back and map buttons to onClick and hides button1, which this screen does
        // not use.
        ImageButton button = (ImageButton) findViewById(R.id.button_back);
        button.setOnClickListener(this);
        button = (ImageButton) findViewById(R.id.button_gotomap);
        button.setOnClickListener(this);   
        
        Button connectButton = (Button) findViewById(R.id.button1);
        connectButton.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void EzSetBottomBar() {
		
	}

	@Override
	public void EzGetIntentData() {
		
	}
	
	/*
	 * Called whenever the activity is no longer visible.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Save black box configuaration 
		SharedPreferences pref = getSharedPreferences(blackboxDefine.SHARED_PREF_NAME, 0);
		SharedPreferences.Editor editor = pref.edit();
		// Saves the toggle as the adapter holds it, which matches the last click since each click
		// also commits.
		editor.putBoolean(blackboxDefine.SHARED_USE_BLACKBOX, adapter1.getGroup(0).getSelected());
		editor.commit();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	switch (requestCode) {
		case AFTER_EDIT:
	        // Any other result leaves the list as is; setVideoListGroup rescans both folders and
	        // replaces adapter2.
	        if (resultCode == REFRESH_VIDEO_LIST) {
	        	setVideoListGroup();
	        }
			break;
		default:
			break;
		}
    }
	
}
