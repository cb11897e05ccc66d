/*
 * Lists saved favorites from NativeCall, each with a symbol bitmap, a title and its distance; the
 * home and office entries get localized titles. Tapping a row opens FavoriteInformation with the
 * row index, and a RESULT_OK return rebuilds the list. Delete All asks for confirmation, then
 * clears and saves the native favorites and closes. The screen also closes when there are no
 * favorites. The bitmap list is created in onCreate and freed, together with the adapter, in
 * onDestroy.
 */
package com.zalviza.eznavimobile.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JFavoriteInfo;
import com.zalviza.eznavimobile.data.JIPoint;
import com.zalviza.eznavimobile.listadapter.ListviewItemImg1Text2Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text2;

import java.util.ArrayList;

public class Favorite extends ViewActivity 
{
    ListView listView;
    ArrayList<ListviewItem_img1_text2> list;
    ListviewItemImg1Text2Adapter adapter;
    Intent intent;
    /**
     * Indexed by each favorite's m_idSymbol.
     */
    BitmapList m_favorite_symbol_list_big;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
    	
    	m_favorite_symbol_list_big = BitmapList.Creator(this.getResources(), R.drawable.favorite_symbol_list_big, 15);
	}
	
    @Override
    protected void onDestroy() 
	{
    	// The adapter is only set once EzUpdateScreen has run, so both releases are guarded
    	// against null.
    	if (m_favorite_symbol_list_big != null)
    		m_favorite_symbol_list_big.Destroy();
    	
    	if (adapter != null)
    		adapter.recycle();
		super.onDestroy();
	}

	@Override
    public void EzUpdateScreen()
    {
	    setContentView(R.layout.view_default_top_button1);
	    EzSetTopBar();
	    
	    listView = (ListView)findViewById(R.id.listView1);
	    list = new ArrayList<ListviewItem_img1_text2>();
	    adapter = new ListviewItemImg1Text2Adapter(Favorite.this, list, "");
	    listView.setAdapter(adapter);
	    listView.setSelector(android.R.color.transparent);
	    
	    // One Intent is reused; each tap overwrites its index extra before launching.
	    intent = new Intent(this, FavoriteInformation.class);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	    	@Override
	    	public void onItemClick(AdapterView<?> arg0, View v, int position, long id)
	    	{
	    		intent.putExtra("index", position);
	    		startActivityForResult(intent,
	    								EzNaviApplication.REQUEST_CODE);
	    	}
	    });
	    
	    updateList();
	}

	@Override
	public void EzSetTopBar()
	{
		// 상단
		ImageButton ibtnBack = (ImageButton) findViewById(R.id.button_back);	//뒤로가기
		ibtnBack.setOnClickListener(this);
		ImageButton ibtnMap = (ImageButton) findViewById(R.id.button_gotomap);
		ibtnMap.setOnClickListener(this);

		Button btnDelAll = (Button) findViewById(R.id.button1);
		m_app.EzSetTextRes(btnDelAll, R.string.comm_delete_all);
		btnDelAll.setOnClickListener(this);
	}
	
	@Override
	public void EzSetBottomBar()
	{
	}

	@Override
	public void EzGetIntentData()
	{
	}

	@Override
	public void onClick(View v)
	{
		final int id = v.getId();        
		if(id == R.id.button_back)
		{
			OnClickBack();
		}
		else if(id == R.id.button_gotomap)
		{
			Functions.GoMap(this);
		}
		else if (id == R.id.button1)
		{
			showDeleteAllMessage();
		}
	}
	
	public void updateList()
	{
		list.clear();

		int count = NativeCall.GetFavoriteListCount();
		if (count <= 0)
			finish();

		for (int i=0; i<count; i++)
		{
			JFavoriteInfo resultItem = (JFavoriteInfo) NativeCall.GetFavoriteInfo(i);
			String title = resultItem.m_szTitle;
			String subTitle2 = getSubTitle(resultItem.m_POIPoint);
			int iconIdx = resultItem.m_idSymbol;
			
			// The home index is checked first, so an index that matches both home and office is
			// titled as home.
			if (i == NativeCall.FindFavoriteInfo_Home())
				title = m_app.EzGetStringRes(R.string.menu_home);
			else if (i == NativeCall.FindFavoriteInfo_Office())
				title = m_app.EzGetStringRes(R.string.menu_office);
			
			ListviewItem_img1_text2 item = new ListviewItem_img1_text2(
					m_favorite_symbol_list_big.getBitmap(iconIdx),
					title, subTitle2);
			list.add(item);
		}
		adapter.notifyDataSetChanged();
	}
	
	private String getSubTitle(JIPoint point)
	{
		double dist = NativeCall.GetDistance(point.X, point.Y);
		String szDist = new String();
		
		// Distances of 10000 and above show as whole kilometres, 1000 to 9999 with one decimal,
		// and anything smaller in whole metres. For example, 12345 gives "12", 2345 gives "2.3"
		// and 850 gives "850", each followed by its unit string.
		if (dist >= 1000) // km로 표시
		{
			if (dist >= 10000)
			{
				szDist = String.format("%.0f", (dist/1000)) + m_app.EzGetStringRes(R.string.comm_kilometer);	// km
			}
			else
			{
				szDist = String.format("%.1f", (dist/1000)) + m_app.EzGetStringRes(R.string.comm_kilometer);	// km
			}
		}
		else 			// m로 표시
		{
			szDist = String.format("%.0f", dist) + m_app.EzGetStringRes(R.string.comm_meter);				// meters
		}
		
		return szDist;
	}
	
	public void showDeleteAllMessage()
	{
		EzNaviApplication.ShowMessage(Favorite.this,
				R.string.comm_warnning,
				R.string.MSG_Q_DELETE_ALL,
				EzNaviApplication.MB_YESNO,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						if (id == DialogInterface.BUTTON_POSITIVE)
						{
							// The favorites are saved right after deletion. updateList then finds
							// 0 entries, which also calls finish().
							NativeCall.DelAllFavorite(-1);
							NativeCall.SaveFavorite();
							updateList();
							dialog.dismiss();

							finish();
						}
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		case EzNaviApplication.REQUEST_CODE:
			// Only RESULT_OK from FavoriteInformation triggers a refresh; other results leave the
			// list as it is.
			if(resultCode == RESULT_OK)
			{
				updateList();
			}
			break;
		}
	}
}
