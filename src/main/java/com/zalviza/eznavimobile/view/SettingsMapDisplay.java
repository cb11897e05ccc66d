/*
 * Builds the map display settings screen: two single-choice groups (auto zoom and day/night mode),
 * on/off rows for POI names, 3D buildings and either traffic lines or 3D terrain, and a row that
 * opens SettingsPOIIcon. EzUpdateScreen reads each current value from NativeCall, sets the rows'
 * selected flags and the children's checks, binds them to multiItem_ExpandableListAdapter and
 * expands any group with children. A group tap toggles an on/off row and writes it through the
 * matching setter, or starts the POI icon screen; a child tap writes the chosen index as the new
 * mode and moves the single check to that child. onDestroy calls NativeCall.ChangeSettings and
 * recycles the adapter.
 */
package com.zalviza.eznavimobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ExpandableGroupItem_boolean;
import com.zalviza.eznavimobile.listadapter.ExpandableGroup_multiItem;
import com.zalviza.eznavimobile.listadapter.multiItem_ExpandableListAdapter;

import java.util.ArrayList;

public class SettingsMapDisplay extends ViewActivity {
	
    /**
     * Header labels by position 0 to 5; the read switch, both click switches and the order of
     * groups all rely on these positions.
     */
    String[] m_MapDisplayGroupItems;
    /**
     * Auto zoom labels; a child's index is the value read from and written to the native setting:
     * 0 none, 1 speed, 2 distance.
     */
    String[] m_MapDisplayAutoZoomChildItems;
    /**
     * Day/night labels, indexed the same way: 0 auto, 1 day, 2 night.
     */
    String[] m_MapDisplayDayNightMode;
  
    multiItem_ExpandableListAdapter adapter;

    /**
     * Char values handed to the on/off setters when a row is toggled.
     */
    char OPT_NO  = 0;	// option no
    char OPT_YES = 1;	// option yes

    // ==================================================================================
    // create
    // ==================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

    // ==================================================================================
    // click event
    // ==================================================================================
    public void onClick(View v) {
        int id = v.getId();
        if( super.OnClick(id) )
            return;
    }
    
    @Override
    protected void onDestroy() {
        NativeCall.ChangeSettings();
        
	    if (adapter != null) {
	        adapter.recycle();
	    }

        super.onDestroy();
    }
    
    // ==================================================================================
    // initialize
    // ==================================================================================
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_text1_extandablelist);

		// Six rows: the sixth is traffic lines when traffic is in use, else 3D terrain.
		// isUseTraffic is checked several times, so it must not change while the screen is built.
		int GroupItemCount = 6;
		
		// ListView Group Settings
		m_MapDisplayGroupItems = new String[GroupItemCount];
		m_MapDisplayAutoZoomChildItems = new String[3];
		m_MapDisplayDayNightMode = new String[3];

		// Group Items
		m_MapDisplayGroupItems[0] = m_app.EzGetStringRes(R.string.settings_mapdisplay_auto_zoom);
		m_MapDisplayGroupItems[1] = m_app.EzGetStringRes(R.string.settings_mapdisplay_day_night_mode);
		m_MapDisplayGroupItems[2] = m_app.EzGetStringRes(R.string.settings_mapdisplay_poi_name_display);
		m_MapDisplayGroupItems[3] = m_app.EzGetStringRes(R.string.settings_mapdisplay_poi_icon_display);
		m_MapDisplayGroupItems[4] = m_app.EzGetStringRes(R.string.settings_mapdisplay_3d_building);
		
		if( EzNaviApplication.isUseTraffic() == true )
		{
			m_MapDisplayGroupItems[5] = m_app.EzGetStringRes(R.string.settings_display_traffic_line);
		}
		else
		{
			m_MapDisplayGroupItems[5] = m_app.EzGetStringRes(R.string.settings_mapdisplay_3d_terrain);
		}
		
		//Child Items, Radio
		m_MapDisplayAutoZoomChildItems[0] = m_app.EzGetStringRes(R.string.settings_mapdisplay_none);
		m_MapDisplayAutoZoomChildItems[1] = m_app.EzGetStringRes(R.string.settings_mapdisplay_speed);
		m_MapDisplayAutoZoomChildItems[2] = m_app.EzGetStringRes(R.string.settings_mapdisplay_distance);
		
		m_MapDisplayDayNightMode[0] = m_app.EzGetStringRes(R.string.settings_mapdisplay_auto);
		m_MapDisplayDayNightMode[1] = m_app.EzGetStringRes(R.string.settings_mapdisplay_day);
		m_MapDisplayDayNightMode[2] = m_app.EzGetStringRes(R.string.settings_mapdisplay_night);		

        EzSetTopBar();

        // Title
        TextView titleText = (TextView) findViewById(R.id.textView1);
        m_app.EzSetText(titleText, m_app.EzGetStringRes(R.string.menu_settings_map_display));        
		
		ArrayList<ArrayList<ExpandableGroupItem_boolean>> groups = new ArrayList<ArrayList<ExpandableGroupItem_boolean>>();
		ArrayList<ExpandableGroup_multiItem> groupItems = new ArrayList<ExpandableGroup_multiItem>();
		
        for (int i = 0; i < m_MapDisplayGroupItems.length; i++)
        {
        	// Reset per row; rows with no getter (positions 0, 1 and 3) keep 0 and show
        	// unselected.
        	char data = 0;
        	
        	// Second argument for the row: 0 for the two choice groups, 1 for on/off rows and 3
        	// for the row that opens the POI icon screen.
        	int itemNo = 0;
			
			switch( i )
			{
			case 0:	// "Auto Zoom"
				itemNo = 0;
				break;
				
			case 1:	// "Day/night mode"
				itemNo = 0;
				break;
				
			case 2:	// "POI Name Display On/Off"
				itemNo = 1;
				data = NativeCall.GetMapDisplayDisplayPOIName();
				break;
			case 3:	// "POI Icon Display"
				itemNo = 3;
				break;
				
			case 4:	// "3D Building"
				itemNo = 1;
				data = NativeCall.GetMapDisplay3DBuiding();
				break;
			// With traffic in use, position 5 is read with key 1003, the same key written on click.
			case 5:	// "Traffic Line" or "3D Terrain"					
				if( EzNaviApplication.isUseTraffic() == true )
				{
					itemNo = 1;
					data = NativeCall.GetSetting( 1003 );
				}
				else
				{
					itemNo = 1;
					data = NativeCall.GetMapDisplay3DTerrain();
				}
				break;
			default:
				// error
			}
			
			boolean selected;
			
			// Any nonzero value shows the row as on.
			if( data == 0 )
				selected = false;
			else
				selected = true;
			
			ExpandableGroup_multiItem item = new ExpandableGroup_multiItem(m_MapDisplayGroupItems[i], itemNo);
			item.setSelected( selected );			
			groupItems.add(item);

        }
        
        // Current Auto Zoom Option
        char autoZoom = NativeCall.GetGuidanceAutoZoom();
		
		// The native auto zoom value is compared with each child index, so 1 checks Speed and a
		// value outside 0 to 2 checks no child.
		ArrayList<ExpandableGroupItem_boolean> childItem = new ArrayList<ExpandableGroupItem_boolean>();
		for(int i = 0; i < m_MapDisplayAutoZoomChildItems.length; i++) 
		{
			boolean selected = false;
			if( i == autoZoom )
				selected = true;
			
			ExpandableGroupItem_boolean item = new ExpandableGroupItem_boolean(
					m_MapDisplayGroupItems[0]
					, m_MapDisplayAutoZoomChildItems[i] 
					, selected 
			);
			
			childItem.add(item);		
		}
		
		
		// Current Day Night Mode
		char dayNightMode = NativeCall.GetMapDisplayDayNightMode();
		
		// Same matching for day/night mode: a value of 2 checks Night.
		ArrayList<ExpandableGroupItem_boolean> childItem1 = new ArrayList<ExpandableGroupItem_boolean>();
		for(int i = 0; i < m_MapDisplayDayNightMode.length; i++)
		{
			boolean selected = false;
			if( i == dayNightMode )
				selected = true;

			ExpandableGroupItem_boolean item = new ExpandableGroupItem_boolean(
					m_MapDisplayGroupItems[1]
					, m_MapDisplayDayNightMode[i] 
					, selected 
			);
			
			childItem1.add(item);
		}
		
		// This order gives the auto zoom children to group 0 and the day/night children to group
		// 1.
		groups.add( childItem );
		groups.add( childItem1 );
		
		// The later groups get null child lists, as those rows have no children.
		groups.add( null );
		groups.add( null );
		groups.add( null );
		groups.add( null );
		groups.add( null );

        final ExpandableListView listview = (ExpandableListView) findViewById(R.id.listView1);
        
        adapter = new multiItem_ExpandableListAdapter(this, groupItems, groups);
        listview.setAdapter(adapter);

        int count = adapter.getGroupCount();
        
        for(int i=0; i<count; i++)
        {
        	// Only groups the adapter reports as having children are expanded.
        	if( adapter.getChildrenCount(i) > 0 )
        		listview.expandGroup(i);
        }
        
        listview.setSelector(android.R.color.transparent);
        listview.setGroupIndicator(null);

		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
			{
				// Flips the row's flag; for positions 0, 1 and 3 the flag is flipped too, though
				// no setter runs for them.
				boolean isSelected = (adapter.getGroup(groupPosition).getSelected()==true)? false : true;
				char opt = (isSelected==true)? OPT_YES : OPT_NO; 

				switch( groupPosition )
				{
				case 0:
					break;
					
				case 1:
					break;
					
				case 2:		// "POI Name Display"
	                NativeCall.ApplyMapDisplayDisplayPOIName( opt );
					break;
					
				case 3:
	            	{
		                // Opens the POI icon settings as a separate screen.
		                Intent intent = new Intent(SettingsMapDisplay.this, SettingsPOIIcon.class);
		                startActivity(intent);
	            	}	                
					break;
					
				case 4:		// "3D Building"
	                NativeCall.ApplyMapDisplay3DBuiding( opt );
					break;
					
				case 5:		// "3D Terrain" or "Traffic Line"
					// isUseTraffic chooses which setting this tap writes, mirroring how the row
					// was read.
					if( EzNaviApplication.isUseTraffic() == true )
						NativeCall.ApplySetting( 1003, opt );
					else
						NativeCall.ApplyMapDisplay3DTerrain( opt );
					break;
					
				default:
					// error
				}

				adapter.getGroup(groupPosition).setSelected(isSelected);
				adapter.notifyDataSetChanged();
				
				return false;
			}
		});
		
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
			{
                // The child position is the value written: tapping the third child writes 2.
                char opt = (char)childPosition;

                switch( groupPosition )
                {
                case 0:
                    NativeCall.ApplyGuidanceAutoZoom(opt);
                    break;
                    
                case 1:
                	NativeCall.ApplyMapDisplayDayNightMode(opt);
                	NativeCall.ApplyMapDisplayDayNightMode(opt);
	                    
                    break;
                    
                default:
                    // error
                }

                int childCount = adapter.getChildrenCount(groupPosition);
                // Clears every sibling and then sets the tapped child, giving one choice per
                // group.
                for(int i = 0; i < childCount; i++){
                    adapter.getChild(groupPosition, i).setSelected(false);
                }

	        	adapter.getChild(groupPosition, childPosition).setSelected(true);
	            adapter.notifyDataSetChanged();
                // Returning false leaves the list view's default child click handling in place.
                return false;
            }
        });
	}

	@Override
	public void EzGetIntentData() {}

	@Override
	public void EzSetTopBar() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.button_back);
        backBtn.setOnClickListener(this);

        ImageButton gotoMapBtn = (ImageButton) findViewById(R.id.button_gotomap);
        gotoMapBtn.setOnClickListener(this);
        
        Button menuBtn = (Button) findViewById(R.id.button1);        
        menuBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void EzSetBottomBar() {}
}
