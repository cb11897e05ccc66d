package com.zalviza.eznavimobile.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ListText1_MultiItem;
import com.zalviza.eznavimobile.listadapter.ListText1_MultiItemAdapter;

import java.util.ArrayList;

public class SettingsPOIIcon extends ViewActivity{
	boolean m_isDefaultMode;
	BitmapList m_category_symbol_img_list;
	boolean m_needClearList;
	ListView listView;
	ArrayList<ListText1_MultiItem> list;
	ListText1_MultiItemAdapter adapter;

	public SettingsPOIIcon()
	{
		m_isDefaultMode = false;
		m_needClearList = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EzInit();
	}
	@Override
	protected void onDestroy() {
		NativeCall.ChangeSettings();

		if(m_category_symbol_img_list != null) {
			m_category_symbol_img_list.Destroy();
		}
		if(adapter != null) {
			adapter.recycle();
		}

		super.onDestroy();
	}
	public void EzInit() {
		m_category_symbol_img_list = BitmapList.Creator(getResources(), R.drawable.search_result_category_poi, 31);

		list = new ArrayList<ListText1_MultiItem>();
		adapter = new ListText1_MultiItemAdapter(this, list);
	}
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_settings_poiicon);
		EzSetTopBar();
		EzSetBottomBar();

		listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListText1_MultiItem item = (ListText1_MultiItem)adapter.getItem(position);
				item.setSelected(!item.getSelected());
				adapter.notifyDataSetChanged();
			}
		});

		updateList();
	}
	@Override
	public void EzSetTopBar() {
		ImageButton btnBack = (ImageButton)findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);

		ImageButton btnMap = (ImageButton)findViewById(R.id.button_gotomap);
		btnMap.setOnClickListener(this);

		Button btnCheckAll = (Button)findViewById(R.id.button_checkall);
		m_app.EzSetTextRes(btnCheckAll, R.string.comm_check_all);
		btnCheckAll.setOnClickListener(this);

		Button btnUncheckAll = (Button)findViewById(R.id.button_uncheckall);
		m_app.EzSetTextRes(btnUncheckAll, R.string.comm_uncheck_all);
		btnUncheckAll.setOnClickListener(this);
	}
	@Override
	public void EzSetBottomBar() {
		Button btnApply = (Button)findViewById(R.id.button_apply);
		m_app.EzSetTextRes(btnApply, R.string.comm_apply);
		btnApply.setOnClickListener(this);

		Button btnDefault = (Button)findViewById(R.id.button_default);
		m_app.EzSetTextRes(btnDefault, R.string.comm_default);
		btnDefault.setOnClickListener(this);
	}
	@Override
	public void EzGetIntentData() {
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if( super.OnClick(id) == true )
			return;

		if( id == R.id.button_checkall) {
			int count = list.size();
			for(int i=0; i<count; i++) {
				ListText1_MultiItem item = (ListText1_MultiItem)adapter.getItem(i);
				item.setSelected(true);
			}

			adapter.notifyDataSetChanged();
		}
		else if( id == R.id.button_uncheckall) {
			int count = list.size();
			for(int i=0; i<count; i++) {
				ListText1_MultiItem item = (ListText1_MultiItem)adapter.getItem(i);
				item.setSelected(false);
			}

			adapter.notifyDataSetChanged();
		}
		else if( id == R.id.button_apply) {
			char opt = '\0';
			for(int i=0; i<list.size(); i++) {
				if(list.get(i).getSelected())
					opt = '\u0001';
				else
					opt = '\0';

				NativeCall.SetPoiCate1Data(i, opt);
			}

			NativeCall.SavePoiCate1();

			this.finish();
		}
		else if( id == R.id.button_default) {
			m_isDefaultMode = true;
			m_needClearList = true;

			NativeCall.SetDefaultPoiCate1();
			updateList();

			m_isDefaultMode = false;
		}
	}

	public void updateList(){
		char opt = '\0';
		ListText1_MultiItem item;

		if(m_needClearList == true) {
			list.clear();
			m_needClearList = false;
		}

		if(list.size() <= 0) {
			String[] listMenu = {
					m_app.EzGetStringRes(R.string.EZ_CATE_01),
					m_app.EzGetStringRes(R.string.EZ_CATE_02),
					m_app.EzGetStringRes(R.string.EZ_CATE_03),
					m_app.EzGetStringRes(R.string.EZ_CATE_04),
					m_app.EzGetStringRes(R.string.EZ_CATE_05),
					m_app.EzGetStringRes(R.string.EZ_CATE_06),
					m_app.EzGetStringRes(R.string.EZ_CATE_07),
					m_app.EzGetStringRes(R.string.EZ_CATE_08),
					m_app.EzGetStringRes(R.string.EZ_CATE_09),
					m_app.EzGetStringRes(R.string.EZ_CATE_10),
					m_app.EzGetStringRes(R.string.EZ_CATE_11),
					m_app.EzGetStringRes(R.string.EZ_CATE_12),
					m_app.EzGetStringRes(R.string.EZ_CATE_13),
					m_app.EzGetStringRes(R.string.EZ_CATE_14),
					m_app.EzGetStringRes(R.string.EZ_CATE_15),
					m_app.EzGetStringRes(R.string.EZ_CATE_16),
					m_app.EzGetStringRes(R.string.EZ_CATE_17),
			};

			for(int i=0; i<listMenu.length; i++) {
				if(m_isDefaultMode)
					opt = NativeCall.GetDefaultPoiCate1Data(i);
				else
					opt = NativeCall.GetPoiCate1Data(i);


				item = new ListText1_MultiItem(m_category_symbol_img_list.getBitmap(i + 1), listMenu[i]);

				if(opt > '\0')
					item.setSelected(true);
				else
					item.setSelected(false);

				list.add(item);
			}

			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		m_needClearList = false;
		super.onConfigurationChanged(newConfig);
	}
}
