/*
 * Settings screen with a single on/off row for live traffic. EzUpdateScreen builds one
 * expandable-list group per entry in m_GuidanceGroupItems and marks a group selected when its
 * native setting is non-zero. It also installs a group-click listener that flips the flag, writes
 * the new value with NativeCall.ApplySetting and refreshes the list. onDestroy calls
 * NativeCall.ChangeSettings before recycling the adapter.
 */
package com.zalviza.eznavimobile.traffic;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ExpandableGroupItem_boolean;
import com.zalviza.eznavimobile.listadapter.ExpandableGroup_multiItem;
import com.zalviza.eznavimobile.listadapter.multiItem_ExpandableListAdapter;

import java.util.ArrayList;

public class SettingsLiveTraffic extends ViewActivity {
	String m_titleText;
	String[] m_GuidanceGroupItems;
	multiItem_ExpandableListAdapter mAdapter;
	/**
	 * These char values are what GetSetting returns and what ApplySetting is given for off and on.
	 */
	char OPT_NO =(char)0;
	char OPT_YES =(char)1;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
	    NativeCall.ChangeSettings();
	    
		if( mAdapter != null ) mAdapter.recycle();
		
        super.onDestroy();
    }

	public void EzUpdateScreen() { // Main Set
		setContentView(R.layout.view_text1_extandablelist);

		m_titleText = m_app.EzGetStringRes(R.string.menu_settings_traffic);
		// The array has one entry, so the loop and the click switch only ever reach case 0.
		m_GuidanceGroupItems = new String[1];
		m_GuidanceGroupItems[0] = m_app.EzGetStringRes(R.string.settings_use_live_traffic);

		EzSetTopBar();

		TextView m_PageTitle = (TextView) findViewById(R.id.textView1);
		m_app.EzSetText(m_PageTitle, m_titleText);

		// childItem stays empty, so no group has children and getChildrenCount is 0 for every
		// group.
		ArrayList<ArrayList<ExpandableGroupItem_boolean>> childItem = new ArrayList<ArrayList<ExpandableGroupItem_boolean>>();
		ArrayList<ExpandableGroup_multiItem> mGroupItem = new ArrayList<ExpandableGroup_multiItem>();
		boolean flag_selected;

		for (int ichi = 0; ichi < m_GuidanceGroupItems.length; ichi++) {
			ExpandableGroup_multiItem groupItems = new ExpandableGroup_multiItem(m_GuidanceGroupItems[ichi], 1);
			
			char opt = OPT_NO;
			switch (ichi) {
			case 0: opt= NativeCall.GetSetting(NativeCall.OPTION_TYPE_USE_LIVETRAFFIC);
			    	break;
			case 1: opt= NativeCall.GetSetting(1002);
			    	break;
			case 2: opt= NativeCall.GetSetting(1003);
	    			break;
			}
			// Any non-zero value counts as on; for example, a returned 2 shows the row selected.
			flag_selected= (opt!=OPT_NO);
			groupItems.setSelected(flag_selected);
			mGroupItem.add(groupItems);

		}
		
		ExpandableListView listview = (ExpandableListView) findViewById(R.id.listView1);
		mAdapter = new multiItem_ExpandableListAdapter(this, mGroupItem, childItem);
		listview.setAdapter(mAdapter);
		listview.setSelector(android.R.color.transparent);
		listview.setGroupIndicator(null);
		
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
				boolean status;
				status = mAdapter.getGroup(groupPosition).getSelected();
				char opt = OPT_NO;
				
				// The toggle inverts the flag: selected becomes false and sends OPT_NO, and
				// unselected becomes true and sends OPT_YES.
				if( status ) {
					status = false;
				} else {
					status = true;
	    			opt = OPT_YES;
				}
				
				switch (groupPosition) {
					case 0: NativeCall.ApplySetting(1001, opt);
					    	break;
					case 1: NativeCall.ApplySetting(1002, opt);
					    	break;
					case 2: NativeCall.ApplySetting(1003, opt);
			    			break;

				}
				
				mAdapter.getGroup(groupPosition).setSelected(status);
				boolean mGroupChildCnt = mAdapter.getChildrenCount(groupPosition) > 0 ? true : false;
				// Passing null as convertView builds a fresh group view; notifyDataSetChanged then
				// redraws the list with the new selection.
				mAdapter.getGroupView(groupPosition, mGroupChildCnt, null, parent);
				mAdapter.notifyDataSetChanged();

				// Returning false lets ExpandableListView run its default expand handling, which
				// has nothing to show because there are no children.
				return false;
			}
		});
	}

	public void EzSetBottomBar() {
	}

	public void EzGetIntentData() {
	}

	public void onClick(View v) {
		int id = v.getId();

		boolean rslt = false;
		// Clicks are first offered to ViewActivity.OnClick; a true result means the base class
		// handled the button.
		rslt = super.OnClick(id);
		if (rslt == true)
			return;
	}

	public void EzSetTopBar() {
		ImageButton button_back = (ImageButton) findViewById(R.id.button_back);
		// The back and go-to-map buttons both route to this activity's onClick.
		button_back.setOnClickListener(this);

		ImageButton button_gotomap = (ImageButton) findViewById(R.id.button_gotomap);
		button_gotomap.setOnClickListener(this);

		Button button1 = (Button) findViewById(R.id.button1);
		// button1 is hidden because this screen has no third top-bar action.
		button1.setVisibility(View.INVISIBLE);
	}
}
