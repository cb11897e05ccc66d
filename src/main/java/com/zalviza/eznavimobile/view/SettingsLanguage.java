/*
 * Lets the user pick the interface language and the voice from a two-group expandable list,
 * applies the pick and rebuilds the list to show it. EzUpdateScreen sets the top bar, then
 * setListGroup makes the two group headers, setListGroupDetail fills the groups field with one
 * child list per header (locale names from the application's language list, then voice names from
 * NativeCall), and setListView binds both to a new adapter with every group expanded. A child tap
 * applies the choice, marks only that child selected and calls redrawItem, which rebuilds the
 * headers and a new adapter over the same groups field. onDestroy calls NativeCall.ChangeSettings
 * and recycles the adapter.
 */
package com.zalviza.eznavimobile.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ExpandableGroupItem_boolean;
import com.zalviza.eznavimobile.listadapter.ExpandableGroup_multiItem;
import com.zalviza.eznavimobile.listadapter.multiItem_ExpandableListAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsLanguage extends ViewActivity  {
    
	/**
	 * Replaced by setListView on every redraw; onDestroy recycles only the one current at that
	 * point.
	 */
	multiItem_ExpandableListAdapter adapter;
	/**
	 * Header rows rebuilt by setListGroup; their order must match the group positions 0 and 1
	 * handled by the child click switch.
	 */
	ArrayList<ExpandableGroup_multiItem> groupItems;
	/**
	 * One child list per header in header order: InitLangList adds index 0 and InitVoiceList index
	 * 1.
	 */
	ArrayList<ArrayList<ExpandableGroupItem_boolean>> groups;
	ExpandableListView listview;
	
	// ==================================================================================
	// 언어 목록
	// ==================================================================================
    ArrayList<String> m_LanguageGroupItems;

    // ==================================================================================
    // create
    // ==================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
    }

    // ==================================================================================
    // click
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
    	
        // Group 언어 List  설정
		m_LanguageGroupItems = new ArrayList<String>();
		EzSetTopBar();
        // Order matters: the child lists take their labels from m_LanguageGroupItems, so headers
        // come first, and setListView needs both lists.
        setListGroup();
        setListGroupDetail();
        setListView();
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
	
	// ==================================================================================
	// redraw function 
	// ==================================================================================
     public void redrawItem() {
   	     // Rebuilds headers and adapter but keeps groups, so the child selected flags just set in
   	     // the click handler carry over to the new adapter.
   	     setListGroup();          		// Group Title
         setListView(); 		// Group Detail Data 
    }
 
     // ==================================================================================
     // ListView Group Setting(language, detail language)  
     // ==================================================================================
     public void setListGroup() {
    	
    	// Group Title 
    	TextView titleText = (TextView) findViewById(R.id.textView1);
		// The title and header texts are fetched again on every redraw, not kept from the first
		// build.
		m_app.EzSetTextRes(titleText, R.string.settings_load_languages, R.dimen.EZ_TEXT_24PT);
        
	    m_LanguageGroupItems	 = new ArrayList<String>();
    	m_LanguageGroupItems.add(m_app.EzGetStringRes(R.string.settings_regional_set)); 
    	m_LanguageGroupItems.add(m_app.EzGetStringRes(R.string.settings_voice_snd)); 
    	
    	groupItems = new ArrayList<ExpandableGroup_multiItem>();
    	for(int i = 0; i < m_LanguageGroupItems.size(); i++) 
    	{
    		// Header rows get 0 as second argument, unlike the 1 the guidance screen gives its
    		// on/off rows.
    		ExpandableGroup_multiItem item = new ExpandableGroup_multiItem(m_LanguageGroupItems.get(i), 0);
    		groupItems.add(item);
    	}
    }

    void InitLangList() 
    {		
	    ArrayList<ExpandableGroupItem_boolean> childItem_0 = new ArrayList<ExpandableGroupItem_boolean>();
	    
		// Fills the application's language list on first use; later builds reuse it.
		if(m_app.GetLangListSize() <= 0)	// 언어  설정 Locale List
		{
			m_app.InitLangList1();
		}	
		
		// CurLang
		String Curlang = NaviPreference.GetLanuage();
		
		for(int i = 0; i < m_app.GetLangListSize(); i++) 
		{
			Locale lo = m_app.GetLangLocale(i);
			
            // Each locale names itself in its own language, so a German locale shows as Deutsch.
            String listText = lo.getDisplayName(lo);
			
			// Debug
			String s  = "iso" + ",,," + Curlang  + ", " + lo.getLanguage();				
			
			// Locales whose display name is empty get no row.
			if (listText.compareTo("") != 0) {
				boolean check = false;
				
				// The saved language is compared only with each locale's language code, so any
				// locale sharing that code is checked.
				if( Curlang.equals(lo.getLanguage()) ) {
					check = true;
				}
				
				ExpandableGroupItem_boolean item = new ExpandableGroupItem_boolean(m_LanguageGroupItems.get(0), listText, check);				                              
				childItem_0.add(item);
			}
		}
		
		// Added first, so it becomes group 0, the interface language group.
		groups.add(childItem_0);
    }
    
    //Language pack count, current Language pack	
	void InitLangPackList() {		
		ArrayList<ExpandableGroupItem_boolean> childItem_0 = new ArrayList<ExpandableGroupItem_boolean>();					
        
		for(int i = 0; i < m_app.LangPackList_size(); i++) 
		{
			String listPack = "";
			String listText = "";
			
			// Reads the display name from the string resource named language_name in each listed
			// package; if the package is not found, the same resource from this app is used, and a
			// missing resource leaves the text empty so no row is added.
			try {
				// other application naviPack	
				Context con = createPackageContext(m_app.LangPackList_get(i), 0);
			    if (con.getResources().getIdentifier("language_name", "string", m_app.LangPackList_get(i)) != 0) 
			        listText = (String)con.getResources().getText(con.getResources().getIdentifier("language_name", "string", m_app.LangPackList_get(i)));			
				listPack = m_app.LangPackList_get(i);
				
			} catch (PackageManager.NameNotFoundException e) {
				if (getResources().getIdentifier("language_name", "string", getPackageName()) != 0)
				    listText = (String)getResources().getText(getResources().getIdentifier("language_name", "string", getPackageName()));
				listPack = m_app.LangPackList_get(i);
			}			

			
			if (listText.compareTo("") != 0) {
				boolean check = false;
				// Checked when the listed package equals the application's current language pack.
				if( m_app.getCurLangPack().compareTo(listPack) == 0 ) {
					check = true;
				}
				
				ExpandableGroupItem_boolean item = new ExpandableGroupItem_boolean(m_LanguageGroupItems.get(0), listText, check);									
				childItem_0.add(item);
			}
		}	
		groups.add(childItem_0);			
	}
			
	void InitVoiceList() 
	{
        // The native side reports how many voices exist, and each is then read by its index.
        int voiceCnt = NativeCall.GetUIVoiceCount();
		ArrayList<ExpandableGroupItem_boolean> childItem_1 = new ArrayList<ExpandableGroupItem_boolean>();
		
		for(int i = 0; i < voiceCnt; i++)
		{
			// Fixed 32-char buffer the native call fills with the voice name; trim later strips
			// padding such as unfilled zero chars.
			char langVoiceName[] = new char[32];
            // The return value is the index of the voice in use, so only the child whose loop
            // index equals it is checked.
            int sel_idx = NativeCall.GetLanguageVoice(i, langVoiceName);

			boolean check = false;			
			if (i == sel_idx)
				check = true;
            
			// Every voice index gets a child, so child positions in this group equal native voice
			// indexes.
			ExpandableGroupItem_boolean item = new ExpandableGroupItem_boolean(m_LanguageGroupItems.get(1), String.valueOf(langVoiceName).trim(), check);                    
            
			childItem_1.add(item);
		}
		groups.add(childItem_1);
	}

    // ==================================================================================
    // ListView Detail 설정(language, detail language)  
    // ==================================================================================
	public void setListGroupDetail() 
	{
		groups = new ArrayList<ArrayList<ExpandableGroupItem_boolean>>();
		
		InitLangList();
		InitVoiceList();
	}
	
	void changeUILang( int childPosition )
    {        
		// Records the tapped position as the current language before the native side is told, so
		// the pack name read below reflects the new choice.
		m_app.setCurLang(childPosition); 
		
		try {                        
    		// timer pause while the interface language is applied
    		boolean isTimerPause = EzNaviApplication.isTimerPause();
    		EzNaviApplication.setTimerPause(true);
			// Waits one second with the application timer paused before the interface language is
			// applied.
			Thread.sleep(1000);
			
            String name = m_app.getCurLangPackName_defined();
            NativeCall.ApplyLanguageInterface(name);
            // Restores the earlier pause state rather than forcing the timer to run.
            EzNaviApplication.setTimerPause(isTimerPause);

        } catch (Exception e) {
            // Any failure, including an interrupted sleep, is only printed.
            e.printStackTrace();
        }
	}
	
	public void setListView() {
        listview = (ExpandableListView) findViewById(R.id.listView1);
        adapter = null;
        adapter = new multiItem_ExpandableListAdapter(this, groupItems, groups);
        listview.setAdapter(adapter);

		int count = adapter.getGroupCount();
        // Every group is expanded so both child lists show without a tap.
        for(int i=0; i<count; i++)
        	listview.expandGroup(i);

        listview.setSelector(android.R.color.transparent);
        listview.setGroupIndicator(null);

    	listview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int arg0) {
			}
		});
        
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, 
					int childPosition, long id) 
			{
				switch( groupPosition )
				{
				// UI language
				case 0:				
					changeUILang(childPosition);
					break;

				// Voice Data
				case 1:

                    // Child position is passed as the voice index, matching the order
                    // InitVoiceList used.
                    NativeCall.ApplyLanguageVoice(childPosition);
					break;

				default:
					// error
				}

				int childCount = adapter.getChildrenCount(groupPosition);
				
				// Clears every sibling and then sets the tapped child, giving one choice per
				// group.
				for(int i = 0; i < childCount; i++)
					adapter.getChild(groupPosition, i).setSelected(false);

				adapter.getChild(groupPosition, childPosition).setSelected(true);

				adapter.notifyDataSetChanged();
				// Rebuilds headers and adapter after the in-place update so the list shows the new
				// choice.
				redrawItem();
				
				// Returning false leaves the list view's default child click handling in place.
				return false;
			}
		});
	}

}
