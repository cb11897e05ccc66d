/*
 * Shows five guidance on/off switches as childless rows of an expandable list, and writes each tap
 * straight to that setting's store. EzUpdateScreen reads each row's current value, four from
 * NativeCall getters and the popup row from NaviPreference, turns it into a selected flag where
 * zero means off, and hands the rows to multiItem_ExpandableListAdapter. The group click listener
 * flips a row's flag, applies the new value through the matching setter and refreshes the adapter.
 * onDestroy calls NativeCall.ChangeSettings and then recycles the adapter.
 */
package com.zalviza.eznavimobile.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ExpandableGroupItem_boolean;
import com.zalviza.eznavimobile.listadapter.ExpandableGroup_multiItem;
import com.zalviza.eznavimobile.listadapter.multiItem_ExpandableListAdapter;

import java.util.ArrayList;

public class SettingsGuidance extends ViewActivity {
	/**
	 * Row labels indexed 0 to 4; the read switch and the click switch use the same positions, so
	 * reordering one means reordering all three.
	 */
	String[] m_GuidanceGroupItems;
	String m_titleText;

    /**
     * Built only in EzUpdateScreen, so it can still be null in onDestroy, hence the null check
     * there.
     */
    multiItem_ExpandableListAdapter adapter;

    /**
     * Char values handed to the native Apply setters, matching the char type the getters return.
     */
    char OPT_NO  = 0;		// option no
    char OPT_YES = 1;		// option yes
    
    // ==================================================================================
    // create
    // ==================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
    }
    
    // ==================================================================================
    // destroy
    // ==================================================================================
    @Override
    protected void onDestroy() {
        // Called each time the screen is destroyed, after any per-row Apply calls made while it
        // was open.
        NativeCall.ChangeSettings();
        
	    if (adapter != null) {
	        adapter.recycle();
	    }

        super.onDestroy();
    }
	
    // ==================================================================================
    // click event
    // ==================================================================================
    public void onClick(View v) {
        int id = v.getId();
        // Every click goes to the base class's OnClick; this screen handles no ids of its own.
        if( super.OnClick(id) )
            return;
    }
    

    // ==================================================================================
    // initialize
    // ==================================================================================
	@Override
	public void EzUpdateScreen() {
        // The whole view is rebuilt here, so current values are read again from their stores on
        // each run.
        setContentView(R.layout.view_text1_extandablelist);

        // Title
        m_titleText = m_app.EzGetStringRes(R.string.menu_settings_guidance);

        // ListView Group
        m_GuidanceGroupItems = new String[5];
        
      	m_GuidanceGroupItems[0] = m_app.EzGetStringRes(R.string.settings_guidance_voice_guidance);
      	m_GuidanceGroupItems[1] = m_app.EzGetStringRes(R.string.settings_guidance_speed_camera_alert);
      	m_GuidanceGroupItems[2] = m_app.EzGetStringRes(R.string.settings_guidance_speed_limit_alert);
      	m_GuidanceGroupItems[3] = m_app.EzGetStringRes(R.string.settings_guidance_toll_booth_alert);
      	m_GuidanceGroupItems[4] = m_app.EzGetStringRes(R.string.settings_guidance_popup_nextguidance);
        
        EzSetTopBar();

        TextView titleText = (TextView) findViewById(R.id.textView1);
		m_app.EzSetText(titleText, m_titleText); 
		
		ArrayList<ArrayList<ExpandableGroupItem_boolean>> groups = new ArrayList<ArrayList<ExpandableGroupItem_boolean>>();
		ArrayList<ExpandableGroup_multiItem> groupItems = new ArrayList<ExpandableGroup_multiItem>();
		
		char data;
		
		for (int i = 0; i < m_GuidanceGroupItems.length; i++) {
			// Every row gets 1 as its second argument, the same value SettingsMapDisplay gives its
			// on/off rows.
			ExpandableGroup_multiItem item = new ExpandableGroup_multiItem(m_GuidanceGroupItems[i], 1);
			
			// Reset per row so a position that falls into default shows off instead of keeping the
			// previous row's value.
			data = 0;
			boolean isValue;
			
			switch( i )
			{
			case 0:	// "Voice Guidance On/Off"
                data = NativeCall.GetGuidanceVoice();
				break;
			case 1:	// "Speed Camera Alert"
				data = NativeCall.GetGuidanceSpeedCameraAlert();
				break;
			case 2:	// "Speed Limit Alert On/Off"
				data = NativeCall.GetGuidanceSpeedLimitAlert();
				break;
			case 3:	// "Toll Booth Estimated Toll"
                data = NativeCall.GetGuidanceTollboothAlert();
				break;
			case 4:	// "Popup Next Guidance"
                // This setting is a NaviPreference boolean, not a native value, so it is mapped to
                // 1 or 0 to follow the same char path.
                isValue = NaviPreference.GetPopupNextGuidance();
				if( isValue == true )
					data = 1;
				else
					data = 0;
				break;
			default:
				// error
			}

			boolean select = false;
			// Any nonzero value counts as on, so a getter returning 2 still shows the row
			// selected.
			if( data == 0 )
				select = false;
			else
				select = true;
			
			item.setSelected(select);
			
			groupItems.add(item);
		}

        final ExpandableListView listview = (ExpandableListView) findViewById(R.id.listView1);
        adapter = new multiItem_ExpandableListAdapter(this, groupItems, groups);
        listview.setAdapter(adapter);
        
        listview.setSelector(android.R.color.transparent);
        listview.setGroupIndicator(null);
        
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
			{
				// Inverts the row's current flag: a selected row becomes false, which makes opt
				// OPT_NO, that is 0.
				boolean isSelected = (adapter.getGroup(groupPosition).getSelected()==true)? false : true;
				char opt = (isSelected==true)? OPT_YES : OPT_NO; 

				switch( groupPosition )
				{
				case 0:	// "Voice Guidance On/Off"
                    NativeCall.ApplyGuidanceVoice( opt );
					break;
				case 1:	// "Speed Camera Alert"
					NativeCall.ApplyGuidanceSpeedCameraAlert( opt );
					break;
				case 2:	// "Speed Limit Alert On/Off"
					NativeCall.ApplyGuidanceSpeedLimitAlert( opt );
					break;
				case 3:	// "Toll Booth Estimated Toll"
                    NativeCall.ApplyGuidanceTollboothAlert( opt );
					break;
				case 4:  // "Popup Next Guidance"
                    // The popup row stores the boolean directly, so opt is not used for it.
                    NaviPreference.SetPopupNextGuidance(isSelected);
					break;
				default:
					// error
				}

				// The row's model flag is updated only after the setter call, so the stored value
				// and the shown state change together on each tap.
				adapter.getGroup(groupPosition).setSelected(isSelected);

		        int childCount = adapter.getChildrenCount(groupPosition);
		        boolean isExpanded = (childCount>0)? true : false;
				adapter.getGroupView(groupPosition, isExpanded, null, parent);

		        adapter.notifyDataSetChanged();
		        
				// Returning false leaves the list view's default group click handling in place.
				return false;
			}
		});
	}

	@Override
	public void EzGetIntentData() {}

	@Override
	public void EzSetTopBar() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.button_back);
        // The activity itself is the listener, so these taps arrive in onClick.
        backBtn.setOnClickListener(this);

        ImageButton gotoMapBtn = (ImageButton) findViewById(R.id.button_gotomap);
        gotoMapBtn.setOnClickListener(this);

        Button menuBtn = (Button) findViewById(R.id.button1);        
        // INVISIBLE hides the button but keeps its space in the layout.
        menuBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void EzSetBottomBar() {}

}
