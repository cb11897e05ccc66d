/*
 * Lets the user pick one of 15 favorite symbols from a list and returns the chosen index to the
 * caller. The starting index comes from the "symbol" intent extra and marks the matching row as
 * selected when the screen is built. A row tap moves the single selection and updates m_idSymbol.
 * The save button returns m_idSymbol under "symbol" with RESULT_OK. onDestroy releases both the
 * bitmap strip and the adapter.
 */
package com.zalviza.eznavimobile.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;

import java.util.ArrayList;

public class FavoriteEditSymbol extends ViewActivity {
	
	BitmapList m_favorite_symbol_list_big;
	/**
	 * Serves as both the slice count when the strip drawable is split into bitmaps and the number
	 * of rows built, so it must match the number of images in that drawable.
	 */
	private int favorite_symbol_image_count = 15;
	
	/**
	 * Index of the selected symbol, which is also its row position and bitmap index; it starts
	 * from the intent extra and changes on each row tap.
	 */
	int m_idSymbol;
	
	FavoriteSymbolAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Splits one drawable into favorite_symbol_image_count bitmaps, indexed 0 to 14, which
		// EzUpdateScreen hands to the rows.
		m_favorite_symbol_list_big = BitmapList.Creator(getResources(), R.drawable.favorite_symbol_list_big, favorite_symbol_image_count);
	}
	
	@Override
	protected void onDestroy() {
        if (m_favorite_symbol_list_big != null)
            m_favorite_symbol_list_big.Destroy();
        if (adapter != null)
        	adapter.recycle();
        super.onDestroy();
	}
	
    @Override
    public void onClick(View v) {
    	
		int id = v.getId();
		
		if(id == R.id.button_back) {
			OnClickBack();
		} else if (id == R.id.button_gotomap ) {
			OnClickGoMap();
		} else if ( id == R.id.button1 )  {
			
			Intent intent = new Intent();
			// Returns the last tapped position, or the incoming value if no row was tapped.
			intent.putExtra("symbol", m_idSymbol);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
    
    @Override
    public void EzUpdateScreen() {
    	
    	setContentView(R.layout.view_default_top_button1);
    	EzSetTopBar();
    	
    	final ListView listView = (ListView) findViewById(R.id.listView1);
    	listView.setSelector(android.R.color.transparent);
    	
    	ArrayList<FavoriteSymbolItem> list = new ArrayList<FavoriteSymbolItem>();
    	for (int i=0 ; i<favorite_symbol_image_count ; i++) {
    		
    		FavoriteSymbolItem item = new FavoriteSymbolItem(m_favorite_symbol_list_big.getBitmap(i), i, false);
    		// Marks the incoming symbol; a value outside 0–14 leaves every row unselected.
    		if( i == m_idSymbol ) item.setSelected(true);
    		list.add(item);
    	}
    	
    	adapter = new FavoriteSymbolAdapter(this, list);
    	listView.setAdapter(adapter);
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
    		@Override
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    		
    			boolean checked = false;
    			// Clears every row first, so at most one row is selected after the tap.
    			for( int i=0 ; i<adapter.getCount() ; i++) {
    			
    				FavoriteSymbolItem item = (FavoriteSymbolItem) adapter.getItem(i);
    				item.setSelected(false);
    			}
    			
    			FavoriteSymbolItem item = (FavoriteSymbolItem) adapter.getItem(position);
    			// The loop has just cleared this row too, so getSelected is false and checked
    			// always becomes true; a tap never deselects the tapped row.
    			if( item.getSelected() == false )checked = true;
    			item.setSelected(checked);
    			
    			m_idSymbol = position;
    			// Redraws the rows so the moved selection shows.
    			adapter.notifyDataSetChanged();
    		}
    	});
    }
    
    @Override
    public void EzSetTopBar() {
    	
    	ImageButton backBtn = (ImageButton) findViewById(R.id.button_back);
    	backBtn.setOnClickListener(this);
    	
    	ImageButton gotoMapBtn = (ImageButton) findViewById(R.id.button_gotomap);
    	gotoMapBtn.setOnClickListener(this);
    	
    	Button saveBtn = (Button) findViewById(R.id.button1); 
    	m_app.EzSetTextRes(saveBtn, R.string.comm_save);
    	saveBtn.setOnClickListener(this);
    }
    @Override
    public void EzSetBottomBar() {}
    
    @Override
    public void EzGetIntentData() {
    	
    	Intent intent = getIntent();
    	// Defaults to 0 (the first symbol) when the caller sends no "symbol" extra.
    	m_idSymbol = intent.getIntExtra("symbol", 0);
    }
    public void setSymbolItem(int pos) {
    	
    	SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", 0);
    	SharedPreferences.Editor editor = EzNaviPreferences.edit();
    	editor.putInt("SymbolItem", pos);
    	editor.commit();
    }
    public int getSymbolItem() {
    	
    	SharedPreferences EzNaviPreferences = getSharedPreferences("EZNAVI", 0);
    	
    	// Reads back the index saved by setSymbolItem, falling back to m_idSymbol when nothing has
    	// been stored under "SymbolItem".
    	return EzNaviPreferences.getInt("SymbolItem", m_idSymbol);
    }
}
