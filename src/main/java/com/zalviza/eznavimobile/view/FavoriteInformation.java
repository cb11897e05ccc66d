/*
 * Shows one favorite place as a list with two groups, actions on the point and then its editable
 * details, and writes changes to the native favorites store through NativeCall. The point's fields
 * come in as Intent extras in EzGetIntentData. When the passed index is non-negative,
 * getFavoriteData replaces them with the stored entry. updateList turns those fields into InfoItem
 * rows, and row taps go to onListItemClick. The edit screens it starts report back to
 * onActivityResult, which only updates the fields. Each path that writes (save, save as home or
 * office, delete) calls SaveFavorite and then finishes with RESULT_OK from a dialog's click
 * handler.
 */
package com.zalviza.eznavimobile.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JFavoriteInfo;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.listadapter.InfoItem;
import com.zalviza.eznavimobile.listadapter.InformationAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class FavoriteInformation extends ViewActivity
{
	/**
	 * Request codes for the edit screens started in onListItemClick. onActivityResult uses them to
	 * tell which field a returned "edit" or "symbol" extra belongs to.
	 */
	static final int REQUEST_EDIT_NAME = 1000;
	static final int REQUEST_EDIT_GROUP = 1001;
	static final int REQUEST_EDIT_Tel = 1002;
	static final int REQUEST_EDIT_SYMBOL = 1003;
	static final int REQUEST_EDIT_MEMO = 1004;
	
	ListView				listView;
	ArrayList<InfoItem>		list;
	InformationAdapter		adapter;
	
	/**
	 * Set from the "isSaveAs" extra. When true, the four route rows are left out of the list and
	 * the Delete button is disabled.
	 */
	boolean m_isSaveAs;
	/**
	 * Position of the entry in the native favorites list, or negative for a point with no stored
	 * position. The default -2 differs from the -1 start value of m_home_idx and m_office_idx.
	 */
	int m_index = -2;
	
	/**
	 * Point and details shown and edited on this screen. These are the values the Save button and
	 * the home/office paths pass to AddFavorite or ModifyFavorite.
	 */
	int m_pointX;
	int m_pointY;
	String m_Title;
	String m_Group;
	int m_idGroup;
	String m_Tel;
	int m_idSymbol;
	String m_Memo;
	
	/**
	 * Symbol images looked up by m_idSymbol for the Symbol row.
	 */
	BitmapList	m_favorite_symbol_img_list;
	
	/**
	 * Entry type passed to AddFavorite and ModifyFavorite. It starts as the common type, and the
	 * save-as-home/office paths switch it to HOME or OFFICE before they add the entry.
	 */
	int m_nInfoType=EzNaviApplication.EZCFG_FAVORITE_INFO_TYPE_COMMON;
	/**
	 * Indexes of the stored home and office entries, fetched in onCreate. updateList compares them
	 * with m_index to lock rows of the entry that already is home or office.
	 */
	int m_home_idx=-1;
	int m_office_idx=-1;
	
	ImageButton				btnBack;
	ImageButton				btnMap;
	Button	  				btnSave;
	Button	  				btnDelete;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        this.m_favorite_symbol_img_list = BitmapList.Creator(getResources(), R.drawable.favorite_symbol_list_big, 15);

        // Reads the store only when m_index is already non-negative, so it relies on
        // EzGetIntentData having set m_index before this point. Otherwise the fields keep their
        // Intent values.
        getFavoriteData();
        
        // Looked up once here. updateList reads these cached values instead of querying the native
        // store again.
        m_home_idx = NativeCall.FindFavoriteInfo_Home();
        m_office_idx = NativeCall.FindFavoriteInfo_Office();
	}
    
    @Override
    public void onClick(View v) 
    {
    	// Handles the back, map and Delete buttons. Save has its own listener, set in EzSetTopBar.
    	int id =v.getId();
    	if 		(id == R.id.button_back)  	
    	{	
    		// RESULT_OK is set on back even when nothing was saved.
    		this.setResult(RESULT_OK);
    		OnClickBack();	
    	}
    	else if (id == R.id.button_gotomap) OnClickGoMap();
    	else if (id == R.id.button2)
    	{
    		// Deletes by m_index, the stored position, but only after a yes/no confirmation.
    		showDeleteMessage(this.m_index);
    	}
    }
    
    @Override
    public void EzUpdateScreen() 
    {
        // Rebuilds the whole view: the layout, the top bar, a fresh list and adapter, and then the
        // rows.
        setContentView(R.layout.view_default_top_button2);
        
        EzSetTopBar();
        
        listView = (ListView)findViewById(R.id.listView1);
        
        list = new ArrayList<InfoItem>();
        adapter = new InformationAdapter(this, list);
        listView.setAdapter(adapter);
        
        // Selector 투명
        listView.setSelector(android.R.color.transparent);
        
        // Listener 설정
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) 
            {
            	InfoItem item;
            	item = list.get(position);
            	
            	// Header rows, and rows closed in updateList, have getOpen false, so taps on them
            	// are ignored.
            	if (item.getOpen() == true)
            	{
            		onListItemClick(position);
            	}
            }
        });
        
        updateList();
        
		
    }
    
    @Override
    public void EzSetTopBar() 
    {
		ImageButton backBtn = (ImageButton)findViewById(R.id.button_back);
		backBtn.setOnClickListener(this);
    	
		ImageButton gotoMapBtn = (ImageButton)findViewById(R.id.button_gotomap);
		gotoMapBtn.setOnClickListener(this);
		
		Button btnSave = (Button) findViewById(R.id.button1);
		m_app.EzSetTextRes(btnSave, R.string.comm_save);
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the current name in the store. A negative result means no entry uses
				// it.
				int favorite_index = NativeCall.FindFavoriteInfo(m_Title);
				if(favorite_index < 0)
				{
					// With a free name, a point with no stored position is added as a new entry,
					// while a stored one is overwritten in place. Example: entry 3 renamed to an
					// unused name leads to ModifyFavorite(3, ...).
					if (m_index < 0)
					{
						NativeCall.AddFavorite(m_nInfoType, m_pointX, m_pointY, m_Title, m_Tel, m_idSymbol, m_Memo, m_idGroup);
						NativeCall.SaveFavorite();
						showSaveFavoriteMessage();
					}
					else
					{
						NativeCall.ModifyFavorite(m_index, m_nInfoType, m_pointX, m_pointY, m_Title, m_Tel, m_idSymbol, m_Memo, m_idGroup);
						NativeCall.SaveFavorite();
						showSaveFavoriteMessage();
					}
				}
				else
				{
					// The name is already taken. The entry at m_index is overwritten only when it
					// is the match itself; otherwise the duplicate-name dialog is shown.
					if(favorite_index == m_index)
					{
						NativeCall.ModifyFavorite(m_index, m_nInfoType, m_pointX, m_pointY, m_Title, m_Tel, m_idSymbol, m_Memo, m_idGroup);
						NativeCall.SaveFavorite();
						showSaveFavoriteMessage();
					}
					else
					{
						// The dialog has only an OK button with an empty handler, so the screen
						// stays open and the user can pick another name.
						EzNaviApplication.ShowMessage(FavoriteInformation.this, null, "Name already exists.\nPlease change to another name.", EzNaviApplication.MB_OK,
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}						
						});
					}
					
				}
			}
		});
		
		// Delete uses the activity's onClick, which routes button2 to showDeleteMessage.
		Button btnDelete = (Button) findViewById(R.id.button2);
		m_app.EzSetTextRes(btnDelete, R.string.comm_delete);
		btnDelete.setOnClickListener(this);
		
		if(m_isSaveAs)
			btnDelete.setEnabled(false);
		else
			btnDelete.setEnabled(true);
    }
    
    @Override
    public void EzSetBottomBar() 
    {
    }
    
    @Override
    public void EzGetIntentData() 
    {
    	Intent exIntend = getIntent();

    	// Falls back to -2 when the extra is missing, and getFavoriteData then treats the point as
    	// not stored.
    	m_index =  exIntend.getIntExtra("index", -2);    	
    	m_pointX = exIntend.getIntExtra("pointX", 0);
    	m_pointY = exIntend.getIntExtra("pointY", 0);
		// String extras are null when missing. updateList skips the name, tel and memo rows when
		// they are null or empty.
		m_Title = exIntend.getStringExtra("name");	
		m_idGroup = exIntend.getIntExtra("group", 0);
		m_Tel = exIntend.getStringExtra("tel");
		// Defaults to 0, so a Symbol row is shown unless a negative id is passed.
		m_idSymbol = exIntend.getIntExtra("symbol", 0);    	
    	m_Memo = exIntend.getStringExtra("memo");
    	
    	m_isSaveAs = exIntend.getBooleanExtra("isSaveAs", false);
    }
    
    public void getFavoriteData()
    {
    	// Only an index of 0 or above is read from the store.
    	if (this.m_index >= 0)
    	{
    	
	    	JFavoriteInfo resultItem = (JFavoriteInfo)NativeCall.GetFavoriteInfo(this.m_index);
	    	
	    	m_Title = resultItem.m_szTitle;
	    	
	    	m_idGroup = resultItem.m_idGroup;
	    	try {
					// The group name comes back as bytes and is decoded with the charset from
					// Functions. If that charset is unsupported, the stack trace is printed and
					// m_Group keeps its previous value.
					m_Group = new String(NativeCall.GetFavoriteGroupName_byId(resultItem.m_idGroup), Functions.getCharsetName());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}	
	    	
	    	m_Tel = resultItem.m_szTel;
	    	
	    	m_idSymbol = resultItem.m_idSymbol;
	    	
	    	m_Memo = resultItem.m_szMemo;
	    	
	    	m_pointX = resultItem.m_POIPoint.X;
	    	m_pointY = resultItem.m_POIPoint.Y;
	    	}
    }
    
    public void updateList()
    {
    	// Clears and refills the adapter's list, then notifies the adapter, so it can be called
    	// again after the fields change.
    	list.clear();
    	// Group
    	// -------------------------------------------------------------
        InfoItem item_title = new InfoItem(0, m_app.EzGetStringRes( R.string.info_func ), false);
        list.add(item_title);
        
    	// noGruop is the group number each row carries, and onListItemClick switches on it.
    	// noChild numbers rows within a group and restarts at 0 for group 1.
    	int noGruop = 0;
    	int noChild = 0;

        // Function    
        if(!m_isSaveAs)     	
        {
	        // In save-as mode these four rows are skipped, so Home becomes child 0 instead of 4.
	        // The click handler matches rows by icon id, so this shift does not change which
	        // action runs.
	        list.add(new InfoItem(noGruop, noChild++, R.drawable.search_function_viewmap_n, m_app.EzGetStringRes( R.string.info_func_viewMap ), true));
	        InfoItem item_dp = 
	        		new InfoItem(noGruop, noChild++, R.drawable.search_function_set_destination_n, m_app.EzGetStringRes( R.string.menu_set_destination ), true);
	        list.add(item_dp);
	        InfoItem item_wp = 
	        		new InfoItem(noGruop, noChild++, R.drawable.search_function_set_waypoint_n, m_app.EzGetStringRes( R.string.menu_set_waypoint ), true);
	        // The waypoint row is closed in pedestrian mode, and also when IsDestination reports
	        // no destination set.
	        if (EzNaviApplication.getUsedPedestrianMode())
			{
				item_wp.setOpen(false);
			}
	        else if (!NativeCall.IsDestination())
            {   
                item_wp.setOpen(false);
            }
	        
	        list.add(item_wp);
            
			InfoItem item_sp = 
					new InfoItem(noGruop, noChild++, R.drawable.search_function_set_startposition_n, m_app.EzGetStringRes( R.string.menu_set_starting ), true);
			// The start-position row is closed only in pedestrian mode, regardless of the
			// destination.
			if (EzNaviApplication.getUsedPedestrianMode())
			{
				item_sp.setOpen(false);
			}
	        list.add(item_sp);
        }
        
        InfoItem item_home = 
        		new InfoItem(noGruop, noChild++, R.drawable.search_function_home_n, m_app.EzGetStringRes( R.string.favorite_func_saveAsHome ), true);
        // The entry that already is home cannot be saved as home again. The office row below
        // follows the same rule.
        if(m_index == m_home_idx)
        	item_home.setOpen(false);
        list.add(item_home);
        
        InfoItem item_office = 
        		new InfoItem(noGruop, noChild++, R.drawable.search_function_office_n, m_app.EzGetStringRes( R.string.favorite_func_saveAsOffice ), true);
        if(m_index == m_office_idx)
        	item_office.setOpen(false);
        list.add(item_office);
        
        list.add(new InfoItem(noGruop, noChild++, R.drawable.blackbox_popup_share_n, m_app.EzGetStringRes( R.string.comm_share ), true));
        
        // Title
    	// -------------------------------------------------------------
        InfoItem item_title2 = new InfoItem(0, m_app.EzGetStringRes( R.string.info_information ), false);
        list.add(item_title2);
        noGruop++;
        noChild = 0;
        
        // Name
    	// --------------------------------------------------------------
        if (m_Title != null && m_Title.length() > 0)
        {
        	boolean isOpen = true;
        	// Name and symbol are locked for the home or office entry, because saveAsHome and
        	// saveAsOffice give those entries a fixed title and symbol.
        	if(m_index == m_home_idx || m_index == m_office_idx)
        		isOpen = false;
        	list.add(new InfoItem(noGruop, noChild++, R.drawable.search_information_icon_name, m_Title, isOpen));
        }
        
        // Tel
    	// --------------------------------------------------------------
        if (m_Tel != null && m_Tel.length() > 0)
        {
        	list.add(new InfoItem(noGruop, noChild++, R.drawable.search_information_icon_tel, m_Tel, true));
        }
        
        // Symbol
    	// --------------------------------------------------------------
        if (m_idSymbol >= 0)
        {
        	boolean isOpen = true;
        	if(m_index == m_home_idx || m_index == m_office_idx)
        		isOpen = false;
        	// m_idSymbol is used as the index into the symbol image list. The row shows that image
        	// with the fixed label "Symbol".
        	Bitmap bm_symbol = m_favorite_symbol_img_list.getBitmap(m_idSymbol);
        	list.add(new InfoItem(noGruop, noChild++, R.drawable.search_information_icon_symbol, "Symbol", bm_symbol, isOpen));        	
        }
        
        // Memo 
        // --------------------------------------------------------------
        if (m_Memo != null && m_Memo.length() > 0)
        {
        	list.add(new InfoItem(noGruop, noChild++, R.drawable.search_information_icon_etc, m_Memo, true));    
        }
        
        // Without this call the ListView would not show the refilled rows.
        adapter.notifyDataSetChanged();
    }
    
    public void onListItemClick(int nPosition)
    {
    	// Rows are told apart by group number and icon id, not by position, so the row order built
    	// in updateList can vary without changing this switch.
    	InfoItem item = list.get(nPosition);
    	int nGroup = item.getNoGruop();
    	
    	switch (nGroup)
    	{
    		case 0:
    		{
    			int		id = item.getImageID();
    			
    			if ( id == R.drawable.search_function_viewmap_n )
    			{
    				Functions.GoViewMap(this, new JMapPointInfo(0, 0, m_pointX, m_pointY, m_Title));
    			}
    			else if ( id == R.drawable.search_function_set_destination_n )
    			{
    				Functions.setAsDestination(this, m_pointX, m_pointY, m_Title);
    			}
    			else if ( id == R.drawable.search_function_set_waypoint_n )
    			{
    				Functions.setAsWaypoint(this, m_pointX, m_pointY, m_Title);
    			}
    			else if ( id == R.drawable.search_function_set_startposition_n )
    			{
    				Functions.setAsStartPoint(this, m_pointX, m_pointY, m_Title);
    			}
    			else if ( id == R.drawable.search_function_home_n )
    			{    				
    				saveAsHome();
    			}
    			else if ( id == R.drawable.search_function_office_n )
    			{
    				saveAsOffice();
    			}
    			else if ( id == R.drawable.blackbox_popup_share_n )
    			{
    				shareLocation();
    			}
    			
    		} break;
    		case 1:
    		{
			int		id = item.getImageID();
			
    			// Each editor is started for a result, and onActivityResult stores the returned
    			// value in the matching field. The name and tel editors get the isName or isTel
    			// flag, while the memo editor gets neither.
    			if ( id == R.drawable.search_information_icon_name )
    			{
    				Intent intent = new Intent(this, FavoriteEditText.class);
    				intent.putExtra("isName",true);
    				intent.putExtra("data",m_Title);
    				startActivityForResult(intent,REQUEST_EDIT_NAME);
    			}
    			else if ( id == R.drawable.search_information_icon_tel )
    			{
    				Intent intent_tel = new Intent(this, FavoriteEditText.class);
    				intent_tel.putExtra("data",m_Tel);
    				intent_tel.putExtra("isTel",true);
    				startActivityForResult(intent_tel,REQUEST_EDIT_Tel);
    			}
    			else if ( id == R.drawable.search_information_icon_symbol )
    			{
    				Intent intent_symbol = new Intent(this, FavoriteEditSymbol.class);
    				intent_symbol.putExtra("symbol",m_idSymbol);
    				startActivityForResult(intent_symbol,REQUEST_EDIT_SYMBOL);
    			}
    			else if ( id == R.drawable.search_information_icon_etc )
    			{ 
    				Intent intent_memo = new Intent(this, FavoriteEditText.class);    				
    				intent_memo.putExtra("data",m_Memo);
    				startActivityForResult(intent_memo,REQUEST_EDIT_MEMO);
    			}
    		} break;
    	}
    }
    
    public void saveAsHome()
    {
    	// If no home entry exists yet, this point is added as a new home entry with the home title
    	// and symbol 14. The fields are changed first so that AddFavorite receives them.
    	int favorite_home_index=  NativeCall.FindFavoriteInfo_Home();
    	if(favorite_home_index < 0)
    	{
	    	m_nInfoType = EzNaviApplication.EZCFG_FAVORITE_INFO_TYPE_HOME; 		
    		m_Title = m_app.EzGetStringRes( R.string.comm_home );
    		m_idSymbol = 14;
    		NativeCall.AddFavorite(m_nInfoType, m_pointX, m_pointY, m_Title, m_Tel, m_idSymbol, m_Memo, m_idGroup);
    		
    		NativeCall.SaveFavorite();
			showSaveFavoriteMessage();		
    	}
    	else
    	{    		
	    	// A home entry already exists. Yes calls modifyHome to replace it with this point, and
	    	// No does nothing.
	    	EzNaviApplication.ShowMessage(FavoriteInformation.this, null, m_app.EzGetStringRes( R.string.MSG_SAVED_FAVORITE_HOME ), EzNaviApplication.MB_YESNO,
	    			new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			if(which == DialogInterface.BUTTON_POSITIVE)
	    				modifyHome();
  			
	    		}						
	    	});
    	}
    }
    
    public void saveAsOffice()
    {
    	int favorite_office_index=  NativeCall.FindFavoriteInfo_Office();
    	
    	// Same as saveAsHome, using the office type, the office title and symbol 13.
    	if(favorite_office_index < 0)
    	{
	    	m_nInfoType = EzNaviApplication.EZCFG_FAVORITE_INFO_TYPE_OFFICE;
    		m_Title = m_app.EzGetStringRes( R.string.comm_office );
    		m_idSymbol = 13;
    		NativeCall.AddFavorite(m_nInfoType, m_pointX, m_pointY, m_Title, m_Tel, m_idSymbol, m_Memo, m_idGroup);
    		
    		NativeCall.SaveFavorite();
			showSaveFavoriteMessage();		
    	}
    	else
    	{    		
	    	EzNaviApplication.ShowMessage(FavoriteInformation.this, null, m_app.EzGetStringRes( R.string.MSG_SAVED_FAVORITE_OFFICE ), EzNaviApplication.MB_YESNO,
	    			new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			if(which == DialogInterface.BUTTON_POSITIVE)
	    				modifyOffice();
    			
	    		}						
	    	});
    	}
    }
    
    public void shareLocation()
    {
    	// Sharing needs a network connection. Without one, a short toast is shown and nothing else
    	// starts.
    	if (Functions.CheckNetworkState(this))
    	{
    		Intent intent = new Intent(this, ShareLocation.class);
			intent.putExtra("pointX", m_pointX);
			intent.putExtra("pointY", m_pointY);
			intent.putExtra("name", m_Title);
			
			startActivity(intent);
    	}
    	else
    	{
    		Toast.makeText(this, m_app.EzGetStringRes( R.string.MSG_NOT_INTERNET_CONNECTION ), Toast.LENGTH_SHORT).show();
    	}
    }
    
    public void modifyHome()
    {
    	// Keeps the group and symbol of the existing home entry but uses this screen's point, tel
    	// and memo.
    	int favorite_home_index = NativeCall.FindFavoriteInfo_Home();
    	JFavoriteInfo resultItem = (JFavoriteInfo)NativeCall.GetFavoriteInfo(favorite_home_index);
    	m_idGroup = resultItem.m_idGroup;
    	m_idSymbol = resultItem.m_idSymbol;
    	m_Title = m_app.EzGetStringRes( R.string.comm_home );
    	// If the entry found is of type EZCFG_FAVORITE_INFO_TYPE_OFFICE, the office entry is deleted; otherwise the old home
    	// entry is. The delete comes before the add, so only one new EZCFG_FAVORITE_INFO_TYPE_HOME entry is added.
    	if(resultItem.m_nInfoType == EzNaviApplication.EZCFG_FAVORITE_INFO_TYPE_OFFICE) //office-->home
    	{
    		int favorite_office_index = NativeCall.FindFavoriteInfo_Office();
    		NativeCall.DelFavorite(favorite_office_index);
    		m_nInfoType = EzNaviApplication.EZCFG_FAVORITE_INFO_TYPE_HOME;
    		NativeCall.AddFavorite(m_nInfoType, m_pointX, m_pointY, m_Title, m_Tel, m_idSymbol, m_Memo, m_idGroup); 		
    	}
    	else
    	{
    		NativeCall.DelFavorite(favorite_home_index);
    		m_nInfoType = EzNaviApplication.EZCFG_FAVORITE_INFO_TYPE_HOME;
    		NativeCall.AddFavorite(m_nInfoType, m_pointX, m_pointY, m_Title, m_Tel, m_idSymbol, m_Memo, m_idGroup);
    	}

    	// Both branches end here, so the store is saved once and the confirmation is shown once.
    	NativeCall.SaveFavorite();
		showSaveFavoriteMessage();		
 
    }
    
    public void modifyOffice()
    {
    	int favorite_office_index = NativeCall.FindFavoriteInfo_Office();
    	JFavoriteInfo resultItem = (JFavoriteInfo)NativeCall.GetFavoriteInfo(favorite_office_index);
    	// Mirror of modifyHome with the HOME and OFFICE types swapped.
    	m_idGroup = resultItem.m_idGroup;
    	m_idSymbol = resultItem.m_idSymbol;
    	m_Title = m_app.EzGetStringRes( R.string.menu_office );
    	if(resultItem.m_nInfoType == EzNaviApplication.EZCFG_FAVORITE_INFO_TYPE_HOME) //home-->office
    	{
    		int favorite_home_index = NativeCall.FindFavoriteInfo_Home();
    		NativeCall.DelFavorite(favorite_home_index);
    		m_nInfoType = EzNaviApplication.EZCFG_FAVORITE_INFO_TYPE_OFFICE;
    		NativeCall.AddFavorite(m_nInfoType, m_pointX, m_pointY, m_Title, m_Tel, m_idSymbol, m_Memo, m_idGroup); 		
    	}
    	else
    	{
    		NativeCall.DelFavorite(favorite_office_index);
    		m_nInfoType = EzNaviApplication.EZCFG_FAVORITE_INFO_TYPE_OFFICE;
    		NativeCall.AddFavorite(m_nInfoType, m_pointX, m_pointY, m_Title, m_Tel, m_idSymbol, m_Memo, m_idGroup);
    	}

    	// As in modifyHome, one save and one confirmation follow either branch.
    	NativeCall.SaveFavorite();
		showSaveFavoriteMessage();		
    }
    
    public void showDeleteMessage(final int selectedItem)
    {
    	// The index is captured when the dialog opens. On Yes, the entry is deleted, the store is
    	// saved, and the screen closes with RESULT_OK. No leaves everything unchanged.
    	EzNaviApplication.ShowMessage(this, 
    			R.string.comm_warnning, 
    			R.string.MSG_Q_DEL_SELECTED_FAVORITE, 
    			EzNaviApplication.MB_YESNO,
    			new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			if(which == DialogInterface.BUTTON_POSITIVE) 
    			{
    				NativeCall.DelFavorite(selectedItem);
    				
    				NativeCall.SaveFavorite();
    				dialog.dismiss();
    				FavoriteInformation.this.setResult(RESULT_OK);
    				FavoriteInformation.this.finish();
			
    			}
    		}						
    	});	
    }
    
    public void showSaveFavoriteMessage()
    {
    	// Shared ending of each successful save path. Pressing OK sets RESULT_OK and finishes the
    	// activity.
    	EzNaviApplication.ShowMessage(this, null, m_app.EzGetStringRes( R.string.favorite_save ), EzNaviApplication.MB_OK,
    			new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			FavoriteInformation.this.setResult(RESULT_OK);
    			FavoriteInformation.this.finish();

    		}						
    	});	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A null Intent means the editor returned nothing, so no field changes.
        if (data == null) {
        	return;
        }
        
	     switch (requestCode) 
	     {
		     case REQUEST_EDIT_NAME:
		     {
		    	 // Only the field changes here. Nothing reaches the store until Save is pressed.
		    	 if(resultCode == RESULT_OK)
		         {
			         this.m_Title = data.getStringExtra("edit");
		         }
		     } break;
		     
		     case REQUEST_EDIT_Tel:
		     {
		    	 if(resultCode == RESULT_OK)
		         {
			         this.m_Tel = data.getStringExtra("edit");
		         }
		     } break;
		     case REQUEST_EDIT_SYMBOL:
		     {
		    	 if(resultCode == RESULT_OK)
		         {
			         // The symbol falls back to 0 if the editor leaves out the extra.
			         this.m_idSymbol = data.getIntExtra("symbol",0);
		         }
		     } break;
		     case REQUEST_EDIT_MEMO :
		     {
		    	 if(resultCode == RESULT_OK)
		         {
			         this.m_Memo = data.getStringExtra("edit");
		         }
		     } break;
	     }
    }
}
