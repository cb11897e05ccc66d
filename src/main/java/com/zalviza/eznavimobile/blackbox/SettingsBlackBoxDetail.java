/*
 * Lets the user view and edit black box recording settings held in the "black_box_pref" shared
 * preferences file. onCreate loads the stored values into member fields, and EzUpdateScreen builds
 * five list rows (always record, voice record, G sensor, resolution, maximum storage) from those
 * fields. Tapping a row either toggles a boolean field or opens a dialog whose OK or list handler
 * updates the field and the row text. It finds the row through m_curGroupSel, the position
 * recorded on the tap. Fields go back to preferences through writeAllSetting on back press,
 * go-to-map, the back button and the default-settings reset.
 */
package com.zalviza.eznavimobile.blackbox;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.Messagebox;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ExpandableGroupItem_boolean;
import com.zalviza.eznavimobile.listadapter.ExpandableGroup_multiItem;
import com.zalviza.eznavimobile.listadapter.ListviewItemText1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text1;
import com.zalviza.eznavimobile.listadapter.multiItem_ExpandableListAdapter;

import java.util.ArrayList;

public class SettingsBlackBoxDetail extends ViewActivity {
	
	//Define
	BlackBoxDefine			blackboxDefine = new BlackBoxDefine();
	
	// Main Layout
	ExpandableListView 					listview; 
	/**
	 * Built in setListView from groupItems; the click listener and the dialog handlers read and
	 * update rows through it.
	 */
	multiItem_ExpandableListAdapter		adapter; 
	ArrayList<ExpandableGroup_multiItem> groupItems;	
	ArrayList<ArrayList<ExpandableGroupItem_boolean>> groups;
	/**
	 * Screen title text, loaded in EzUpdateScreen.
	 */
	String								m_strBlackBox;
	/**
	 * Resolution labels such as "1280X720", filled in setListGroupDetail from
	 * m_app.mSupportedVideoSizes in the same order.
	 */
	String[]							m_BlackBoxResolutionChildItems;
	/**
	 * Row titles whose positions 0 to 4 are the groupPosition values handled in the click
	 * listener's switch.
	 */
	ArrayList<String>					m_BlackBoxSettingGroupItems;

	/**
	 * Group position of the most recent tap, so a dialog handler that runs later can still find
	 * the row it must update.
	 */
	int									m_curGroupSel;
	boolean								m_bAlwaysRecord;
	boolean								m_bVoiceRecord;
	int									m_nGSensorType;
	float								m_nGSensorUpDown;
	float								m_nGSensorLeftRight;
	float								m_nGSensorFrontRear;
	/**
	 * Index into m_app.mSupportedVideoSizes, not a pixel size.
	 */
	int									m_nResolution;
	int									m_nFramePerSecond;
	/**
	 * Storage choice stored as an index: 0 stands for 1 GB and 3 for 4 GB.
	 */
	int									m_nMaximumStorage;
	SharedPreferences					m_pref;

	/**
	 * The -1 values hold only until readAllSetting overwrites them. m_nFramePerSecond is never
	 * read from preferences, so it stays -1 unless setDefaultSetting runs.
	 */
	public SettingsBlackBoxDetail() 
	{
		m_bAlwaysRecord = true;
		m_bVoiceRecord = true;
		m_nGSensorType = -1;
		m_nGSensorUpDown = -1;
		m_nGSensorLeftRight = -1;
		m_nGSensorFrontRear = -1;
		m_nResolution = -1;
		m_nFramePerSecond = -1;
		m_nMaximumStorage = -1;
		m_pref = null; 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		// m_pref must be set before readAllSetting, which uses it without a null check.
		m_pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
		
		readAllSetting();
	}
	
	@Override  
    protected void onDestroy() {  
        if (adapter != null) {  
            adapter.recycle();  
        }  
        
        super.onDestroy();  
    }    
	
	/**
	 * Each getter's second argument is used when the key is absent, so a first run gets always
	 * record on, middle sensor type 1, axis thresholds 0.5, and index 0 for resolution and
	 * storage. The key strings must stay identical to those in writeAllSetting, or saved values
	 * are never read back.
	 */
	public void readAllSetting() {
		m_bAlwaysRecord = m_pref.getBoolean("AlwayRecord", true);
		m_bVoiceRecord = m_pref.getBoolean("VoiceRecord", true);
		m_nGSensorType = m_pref.getInt("GSensorType", 1);
		m_nGSensorUpDown = m_pref.getFloat("GSensor_Up_Down", 0.5F);
		m_nGSensorLeftRight = m_pref.getFloat("GSensor_Left_Right", 0.5F);
		m_nGSensorFrontRear = m_pref.getFloat("GSensor_Front_Rier", 0.5F);
		m_nResolution = m_pref.getInt("Resolution", 0);
		m_nMaximumStorage = m_pref.getInt("MaximumStorage", 0);
	}
	
	/**
	 * Writes every field at once, including fields the user did not change. The null check lets it
	 * work even if it is called before onCreate has set m_pref.
	 */
	public void writeAllSetting() {
		SharedPreferences.Editor edit;
		
		if (m_pref == null) {
			m_pref = getSharedPreferences("black_box_pref", Context.MODE_PRIVATE);
		}

		edit = m_pref.edit();
		
		edit.putBoolean("AlwayRecord", m_bAlwaysRecord);
		edit.putBoolean("VoiceRecord", m_bVoiceRecord);
		edit.putInt("GSensorType", m_nGSensorType);
		edit.putFloat("GSensor_Up_Down", m_nGSensorUpDown);
		edit.putFloat("GSensor_Left_Right", m_nGSensorLeftRight);
		edit.putFloat("GSensor_Front_Rier", m_nGSensorFrontRear);
		edit.putInt("Resolution", m_nResolution);
		edit.putInt("MaximumStorage", m_nMaximumStorage);
		// commit writes synchronously, so the values are stored before the activity goes on to
		// close or navigate.
		edit.commit();
	}
	
	/**
	 * Defaults differ from readAllSetting's absent-key defaults: always record becomes false here.
	 * The new values are persisted at once, not only when leaving the screen.
	 */
	public void setDefaultSetting() {
		m_bAlwaysRecord = false;
		m_bVoiceRecord = true;
		m_nGSensorType = 1;
		m_nGSensorUpDown = 0.5F;
		m_nGSensorLeftRight = 0.5F;
		m_nGSensorFrontRear = 0.5F;
		m_nResolution = 0;
		m_nFramePerSecond = 30;
		m_nMaximumStorage = 0;

		writeAllSetting();
	}
	
	@Override
    public void onBackPressed() {  
    	super.onBackPressed();
		// Runs after super.onBackPressed, reading only this object's fields and its own
		// preferences.
		writeAllSetting();
    }
	
	@Override
	public void OnClickGoMap() {
		writeAllSetting();
		super.OnClickGoMap();
	}
	
	/**
	 * Clicks are offered to the base class first; when its OnClick returns true, the back button
	 * is the only id that also saves here.
	 */
	@Override
	public void onClick(View v) {
		//-----------------------------------------------------
		int	id = v.getId();
		//-----------------------------------------------------
		if( super.OnClick(id) ) {
			switch(id) {
			case R.id.button_back:
				writeAllSetting();;
				break;
			default:
				break;
			}
		} else {
			switch(id) {
			case R.id.button1:		
				// After a reset the rows must be rebuilt from the new field values, and
				// setListView makes a new adapter so the list shows them.
				setDefaultSetting();
				setListGroup();
				setListGroupDetail();
				setListView();

				break;
			default:
				break;		
			}
		}
	}

	@Override
	public void EzUpdateScreen() {
	    // Assign content view
	    setContentView(R.layout.view_text1_extandablelist);
	    m_strBlackBox = m_app.EzGetStringRes(R.string.settings_blackbox_blackbox_settings);
	    
	    m_BlackBoxSettingGroupItems = new ArrayList<String>();

		// Main TitleView
	    TextView titleText = (TextView)findViewById(R.id.textView1);
	    m_app.EzSetText(titleText, m_strBlackBox);
	    
	    // update view components
	    EzSetTopBar();
	    // setListGroup must run before setListView because the adapter is created from groupItems.
	    setListGroup();
	    setListView();
	}

	@Override
	public void EzSetTopBar() {
		ImageButton backBtn = (ImageButton)findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
		ImageButton gotoMapBtn = (ImageButton)findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
		
		Button listBtn = (Button)findViewById(R.id.button1);
		listBtn.setText(m_app.EzGetStringRes(R.string.comm_default_settings));
		listBtn.setOnClickListener(this);
	}

	@Override
	public void EzSetBottomBar() {
		//---------------------------------------
		// No implement this function
		//---------------------------------------
	}

	@Override
	public void EzGetIntentData() {
		//---------------------------------------
		// No implement this function
		//---------------------------------------		
	}
	
	/**
	 * The add order below sets the row positions: the switch on ii and the click listener's switch
	 * both assume this order.
	 */
	public void setListGroup()  {
		m_BlackBoxSettingGroupItems = new ArrayList<String>();

		m_BlackBoxSettingGroupItems.add(m_app.EzGetStringRes(R.string.settings_blackbox_always_record));
		m_BlackBoxSettingGroupItems.add(m_app.EzGetStringRes(R.string.settings_blackbox_voice_record));
		m_BlackBoxSettingGroupItems.add(m_app.EzGetStringRes(R.string.settings_blackbox_g_sensor_calibration));
		m_BlackBoxSettingGroupItems.add(m_app.EzGetStringRes(R.string.settings_blackbox_Resolution)); 
		m_BlackBoxSettingGroupItems.add(m_app.EzGetStringRes(R.string.settings_blackbox_maximum_storage)); 
		
		groupItems = new ArrayList<ExpandableGroup_multiItem>();
		
		int ii;
		for ( ii = 0 ; ii < m_BlackBoxSettingGroupItems.size(); ii++ ) {
			ExpandableGroup_multiItem item = null;
			
			switch(ii ) {
			case 0: // Always Record
				item = new ExpandableGroup_multiItem(m_BlackBoxSettingGroupItems.get(ii), 1); 
				// The two boolean rows carry their on/off state through setSelected, and the click
				// listener toggles it.
				item.setSelected(m_bAlwaysRecord);
				break;
			case 1: // Voice  		
				item = new ExpandableGroup_multiItem(m_BlackBoxSettingGroupItems.get(ii), 1); 
				item.setSelected(m_bVoiceRecord);
				break;
			case 2: // G Sensor
				{
					String sensorType = null;
					// Maps sensor type 0 to 3 onto low, middle, high and manual labels; any other
					// value leaves sensorType null.
					if( m_nGSensorType == 0 ) {
						sensorType = m_app.EzGetStringRes(R.string.settings_blackbox_g_sensor_low);
					} else if( m_nGSensorType == 1 ) {
						sensorType = m_app.EzGetStringRes(R.string.settings_blackbox_g_sensor_middle);
					} else if( m_nGSensorType == 2 ) {
						sensorType = m_app.EzGetStringRes(R.string.settings_blackbox_g_sensor_high);
					} else if( m_nGSensorType == 3 ) {
						sensorType = m_app.EzGetStringRes(R.string.settings_blackbox_g_sensor_manual);
					}
					item = new ExpandableGroup_multiItem(m_BlackBoxSettingGroupItems.get(ii), sensorType, 4); 
				}
				break;
			case 3: // Resolution
				{
					// m_nResolution must be a valid index into the supported sizes; with the
					// default 0 the first size is shown, for example "1920X1080" if that size is
					// listed first.
					Camera.Size size = m_app.mSupportedVideoSizes.get(m_nResolution);
					String resolutionType = size.width + "X" + size.height;
					item = new ExpandableGroup_multiItem(m_BlackBoxSettingGroupItems.get(ii), resolutionType, 4); 
				}
				break;
			case 4: // Maximum Storage
				{
					// Converts the stored index to a label: m_nMaximumStorage 2 gives "3 GB".
					String maximumString = String.format("%d GB", m_nMaximumStorage+1);
					item = new ExpandableGroup_multiItem(m_BlackBoxSettingGroupItems.get(ii), maximumString, 4); 
				}
				break;
			default:
				break;
			}
			groupItems.add(item); 
		}
	}
	
	/**
	 * Builds child rows only for the resolution group. Only positions 0 and 1 are compared with
	 * m_nResolution, so any other index leaves every child unselected.
	 */
	public void setListGroupDetail() {
		groups = new ArrayList<ArrayList<ExpandableGroupItem_boolean>>();
		
		int	nResolutionCount = m_app.mSupportedVideoSizes.size();
		
		m_BlackBoxResolutionChildItems = new String[nResolutionCount];
		
		for( int ii = 0 ; ii < nResolutionCount ; ++ii ) {
            Camera.Size size = m_app.mSupportedVideoSizes.get(ii);
            m_BlackBoxResolutionChildItems[ii] = size.width + "X" + size.height;		
		}	
		
		ExpandableGroupItem_boolean childItem;
		
		ArrayList<ExpandableGroupItem_boolean> childItem_4 = new ArrayList<ExpandableGroupItem_boolean>();
		for(int i = 0; i < m_BlackBoxResolutionChildItems.length; i++) {
			boolean select = false;
			
			switch(i) {
			case 0:
				if( m_nResolution == 0 ) {
					select = true;
				}
				break;
			case 1:
				if( m_nResolution == 1 ) {
					select = true;
				}
				break;	
			default:
				break;
			}
			
			childItem = new ExpandableGroupItem_boolean(m_BlackBoxSettingGroupItems.get(3), m_BlackBoxResolutionChildItems[i], select);
			childItem_4.add( childItem );
		}
		
		groups.add(null); 
		groups.add(null); 
		groups.add(null);
		// Position 3 holds the resolution children, matching the resolution row's group position;
		// the other entries are null.
		groups.add(childItem_4); 
		groups.add(null); 
		groups.add(null); 
		groups.add(null); 
	}

	public void setListView() {
		// get reference to the ExpandableListView
		listview = (ExpandableListView) findViewById(R.id.listView1);
		
		// Adapter
		adapter = null;
		// groups is replaced here with a new empty list, so the adapter is created from groupItems
		// with this empty child list.
		groups = new ArrayList<ArrayList<ExpandableGroupItem_boolean>>();
		adapter = new multiItem_ExpandableListAdapter(this, groupItems, groups);   
		listview.setAdapter(adapter);
		
		// expand all Groups
		int groupCount = adapter.getGroupCount();
		// Expands every group as soon as the adapter is set.
		for ( int i = 0; i < groupCount; i++) {
			listview.expandGroup(i);
		}
		
		// Set Event Listener
		listview.setSelector(android.R.color.transparent);
		listview.setGroupIndicator(null);
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {  
	          @Override  
	          public boolean onGroupClick(  
	              ExpandableListView listView, View view,  
	              int groupPosition, long id) {  
	    		boolean	isSelected;
	           
	            // Toggle the group's selection state
	    		if( adapter.getGroup(groupPosition).getSelected() == true ) {
	    			isSelected = false;
	    		} else {
	    			isSelected = true;
	    		}
	    		
	    		// Saved before the dialogs open because their handlers run later and look up the
	    		// row by this position.
	    		m_curGroupSel = groupPosition;
	    		
	    		switch( groupPosition ) {
	    		case 0: // Always Record
	    			m_bAlwaysRecord = isSelected;
	    			break;
	    		case 1: // Voice Record
	    			m_bVoiceRecord = isSelected;
	    			break;
	    		case 2: // G Sensor Settings
	    			// show returns at once; the sensor fields change only if the user presses OK.
	    			setGSensorDialog().show();
	    			break;
	    		case 3: // Resolution
	    			setResolutionDialog().show();
	    			break;
	    		case 4: // Max Storage
	    			setCapacityDialog().show();
	    			break;
	    		default:
	    			break;
	    		}

	    		// Set Item Selection & Refresh
	    		adapter.getGroup(groupPosition).setSelected(isSelected);
	    		adapter.notifyDataSetChanged();

	            // Returning false leaves the click unconsumed, so ExpandableListView still applies
	            // its default group handling.
	            return false;  
	          }  
	        }); 
	}
	
	/**
	 * Opens with the current frame rate. OK stores the chosen rate and writes it as "%d fps" into
	 * the row at m_curGroupSel.
	 */
	public MessageboxBlackBoxFrame setFrameDialog() {
		// show message box
		final MessageboxBlackBoxFrame msg = new MessageboxBlackBoxFrame(this, m_nFramePerSecond);
		msg.SetMessage(m_app.EzGetStringRes(R.string.MSG_SELECT_VIDEO_FRAME)); // Select Video Frame
		msg.SetFrame(String.format("%d fps", m_nFramePerSecond));
		
		// Set Button
		msg.SetButton1(R.string.comm_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				m_nFramePerSecond = msg.getFrame();

	    		ExpandableGroup_multiItem	resItem = adapter.getGroup(m_curGroupSel);
	    		
	    		resItem.setInfo(String.format("%d fps", m_nFramePerSecond));
	    		
	    		adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		msg.SetButton2(R.string.comm_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});		
		
		return msg;
	}
	
	/**
	 * The dialog starts from the current sensor type and axis values. On OK, X is stored as
	 * left-right, Y as up-down and Z as front-rear.
	 */
	public MessageboxBlackBoxGSensor setGSensorDialog() {
		// show message box
		final MessageboxBlackBoxGSensor msg = new MessageboxBlackBoxGSensor(this, m_nGSensorType,
				m_nGSensorLeftRight, m_nGSensorUpDown, m_nGSensorFrontRear);
				
		// Set Button
		msg.SetButton1(R.string.comm_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				m_nGSensorLeftRight = msg.getSensorX();
				m_nGSensorUpDown = msg.getSensorY();
				m_nGSensorFrontRear = msg.getSensorZ();
				m_nGSensorType = msg.getSensorType();
								
				ExpandableGroup_multiItem	sensorItem = adapter.getGroup(m_curGroupSel);
				
				// Uses the same type-to-label mapping as setListGroup; a type outside 0 to 3
				// leaves the row text unchanged.
				if( m_nGSensorType == 0 ) {
					sensorItem.setInfo(m_app.EzGetStringRes(R.string.settings_blackbox_g_sensor_low));
				} else if( m_nGSensorType == 1 ) {
					sensorItem.setInfo(m_app.EzGetStringRes(R.string.settings_blackbox_g_sensor_middle));
				} else if( m_nGSensorType == 2 ) {
					sensorItem.setInfo(m_app.EzGetStringRes(R.string.settings_blackbox_g_sensor_high));
				} else if( m_nGSensorType == 3 ) {
					sensorItem.setInfo(m_app.EzGetStringRes(R.string.settings_blackbox_g_sensor_manual));
				}
				
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		
		msg.SetButton2(R.string.comm_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		return msg;
	}
	
	/**
	 * The four list positions map one-to-one onto m_nMaximumStorage 0 to 3. Choosing "3GB" stores
	 * 2, which setListGroup would later show as "3 GB".
	 */
	public Messagebox setCapacityDialog() {
		ArrayList<ListviewItem_text1>dlg_items;
		
		// Set List Items		
    	dlg_items = new ArrayList<ListviewItem_text1>();
    	dlg_items.add(new ListviewItem_text1("1GB"));
    	dlg_items.add(new ListviewItem_text1("2GB"));
    	dlg_items.add(new ListviewItem_text1("3GB"));
    	dlg_items.add(new ListviewItem_text1("4GB"));
    	
    	ListviewItemText1Adapter dlg_adapter = new ListviewItemText1Adapter(this, dlg_items);
    	final Messagebox msg = new Messagebox(this);
		
		msg.setMsgTitle(m_app.EzGetStringRes(R.string.settings_blackbox_maximum_storage));
		
		// Custom List
		msg.setListItems(dlg_adapter, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				ExpandableGroup_multiItem	capacityItem = adapter.getGroup(m_curGroupSel);
				
				switch(which) {
				case 0:
					m_nMaximumStorage = 0;
					capacityItem.setInfo("1GB");
					break;
				case 1:
					m_nMaximumStorage = 1;
					capacityItem.setInfo("2GB");
					break;
				case 2:
					m_nMaximumStorage = 2;
					capacityItem.setInfo("3GB");
					break;
				case 3:
					m_nMaximumStorage = 3;
					capacityItem.setInfo("4GB");
					break;
				default:
					break;
				}
				
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});	
		
		return msg;
	}
	
	/**
	 * Items are added in the order of m_app.mSupportedVideoSizes, so the tapped position can be
	 * stored directly as m_nResolution.
	 */
	public Messagebox setResolutionDialog() { 
		ArrayList<ListviewItem_text1>dlg_items;
		
		// Set List Items		
    	dlg_items = new ArrayList<ListviewItem_text1>();
    	
    	int	nResolutionCount = m_app.mSupportedVideoSizes.size();
    	
		for( int ii = 0 ; ii < nResolutionCount ; ++ii ) {
            Camera.Size size = m_app.mSupportedVideoSizes.get(ii);
            dlg_items.add(new ListviewItem_text1(size.width + "X" + size.height));
		}

    	ListviewItemText1Adapter dlg_adapter = new ListviewItemText1Adapter(this, dlg_items);
    	final Messagebox msg = new Messagebox(this);
		
		msg.setMsgTitle(m_app.EzGetStringRes(R.string.settings_blackbox_Resolution));
		
		// Custom List 
		msg.setListItems(dlg_adapter, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
	    		ExpandableGroup_multiItem	resolutionItem = adapter.getGroup(m_curGroupSel);
	    		
	    		// Only the field changes here; it reaches preferences on the next writeAllSetting
	    		// call.
	    		m_nResolution = which;
	            Camera.Size size = m_app.mSupportedVideoSizes.get(which);
	    		resolutionItem.setInfo(size.width + "X" + size.height);
	    		adapter.notifyDataSetChanged();
				msg.dismiss();
			}
		});
		
		return msg;
	}
}
