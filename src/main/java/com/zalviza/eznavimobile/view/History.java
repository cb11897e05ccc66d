/*
 * Lists stored history entries by title and lets the user open one or delete all of them. Two
 * parallel lists are kept: list holds the displayed titles and resultList holds the native
 * JHistoryInfo records, so one row position indexes both. updateList refills both from NativeCall
 * and closes the screen when there are no entries. Tapping a row starts HistoryInformation for a
 * result, and the RESULT_OK it returns after a delete triggers a reload. The delete-all button
 * asks for confirmation first, then clears and saves history natively and finishes.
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

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JHistoryInfo;
import com.zalviza.eznavimobile.listadapter.ListviewItemText1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text1;

import java.util.ArrayList;

public class History extends ViewActivity {
	/**
	 * Filled in the same loop as list, so index i in one matches index i in the other.
	 */
	ArrayList<JHistoryInfo> resultList;
	// for my list
	ArrayList<ListviewItem_text1> list;
	ListView listView;
	ListviewItemText1Adapter adapter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void onDestroy() {
		if (adapter != null)
			adapter.recycle();
		
		super.onDestroy();
	}
	
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_default_top_button1);
		EzSetTopBar();
		
		resultList = new ArrayList<JHistoryInfo>();
		// listview
		listView = (ListView)findViewById(R.id.listView1);
				
		list = new ArrayList<ListviewItem_text1>();
		adapter = new ListviewItemText1Adapter(this, list);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) { 
				JHistoryInfo item = resultList.get(position);
				
				Intent intent = new Intent(History.this, HistoryInformation.class);
				// The position equals the native history index, which HistoryInformation later
				// passes to NativeCall.RemoveHistory.
				intent.putExtra("index", position);
				intent.putExtra("name", item.m_szTitle);
				intent.putExtra("pointX", item.m_HISPos.X);
				intent.putExtra("pointY", item.m_HISPos.Y);
				// REQUEST_CODE must match the case in onActivityResult. HistoryInformation returns
				// RESULT_OK after a delete, which triggers a reload.
				startActivityForResult(intent, EzNaviApplication.REQUEST_CODE);
				
			}
			
		});
		
		updateList();
		
	}
	
	@Override
	public void EzSetTopBar() {
		//top button
		ImageButton btnBack = (ImageButton)findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);
		
		ImageButton btnMap = (ImageButton)findViewById(R.id.button_gotomap);
		btnMap.setOnClickListener(this);
		
		// The shared layout's button1 becomes the delete-all button on this screen.
		Button btnDelAll = (Button) findViewById(R.id.button1);
		m_app.EzSetTextRes(btnDelAll, R.string.comm_delete_all);
		btnDelAll.setOnClickListener(this);
		
	}
	
	@Override
	public void EzSetBottomBar() {
		
	}
	
	@Override
	public void EzGetIntentData() {
		
	}
	
	public void onClick(View v) {
		int id = v.getId();
		if (super.OnClick(id))
			return;
		
		if(id == R.id.button1) {
			showDeleteAllMessage();  
		}
		        

	}
	
	public void updateList() {
		list.clear();
		resultList.clear();
		
		int nCount = NativeCall.GetHistoryListCount();	
		// finish() only schedules the close; the method carries on, and with nCount at or below
		// zero the loop adds nothing.
		if(nCount <= 0)
			finish();
		
		for(int i = 0; i < nCount; ++i) {
			// Each native record is cast to JHistoryInfo; only its title is shown, and the whole
			// record is kept for the click handler.
			JHistoryInfo resultItem = (JHistoryInfo)NativeCall.GetHistoryInfo(i);
			String szTitle = resultItem.m_szTitle;
			
			ListviewItem_text1 item = new ListviewItem_text1(szTitle);
			list.add(item);
			resultList.add(resultItem);
			
		}
		
		adapter.notifyDataSetChanged();
		
		if(list.size() <= 0)
			finish();
		
	}
	
	public void showDeleteAllMessage() {
	    EzNaviApplication.ShowMessage(History.this, R.string.comm_warnning, R.string.MSG_Q_DELETE_ALL, EzNaviApplication.MB_YESNO, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which==DialogInterface.BUTTON_POSITIVE) {
		        	// The history is saved right after the removal, so the cleared state is
		        	// written out before the screen closes.
		        	NativeCall.RemoveAllHistory();
		        	NativeCall.SaveHistoryInfo();
		        	updateList();
		            
		        	dialog.dismiss();
		        	finish();
		        	
				} 
				
			}
			
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		
		// Only replies to REQUEST_CODE are handled, and only RESULT_OK reloads; any other result
		// leaves the list as it is.
		switch(requestCode) {
		case EzNaviApplication.REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				updateList();
				
			}
			
			break;
		
		}

	}
	
}
