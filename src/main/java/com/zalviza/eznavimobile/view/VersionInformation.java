package com.zalviza.eznavimobile.view;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalviza.eznavimobile.ActivationManager;
import com.zalviza.eznavimobile.CheckFirstLaunch;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ListviewItemText2Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text2;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VersionInformation extends ViewActivity {
	Button btnMode;
	ListView listView;
	ScrollView scrollView;
	TextView verInfoTextView;
	ListviewItemText2Adapter adapter;
	ArrayList<ListviewItem_text2> list;
	/**
	 * Mode labels: index 0 is "about" and index 1 is "terms", matching the TYPE_ABOUT and
	 * TYPE_TERM_CONDITIONS values.
	 */
	String[] m_versionInformationItems;
	String m_szVersionData;
	String m_szAboutData;
	String m_szConditionData;
	int m_nSearchedItem = TYPE_ABOUT;
	static int TYPE_ABOUT=0;
	static int TYPE_TERM_CONDITIONS=1;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_nSearchedItem = TYPE_ABOUT;
		m_versionInformationItems = new String[2];
		m_versionInformationItems[0] = m_app.EzGetStringRes(R.string.comm_about);
		m_versionInformationItems[1] = m_app.EzGetStringRes(R.string.comm_term_conditions);
	}

	@Override
    protected void onDestroy() {
		// adapter is still null if EzUpdateScreen never ran.
		if (adapter != null)
			adapter.recycle();
		super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (super.OnClick(id) == false) {
			if (id == R.id.button1) {
				// button1 flips between the two modes, and changeMode then applies the new one.
				if(m_nSearchedItem == TYPE_ABOUT)
					m_nSearchedItem = TYPE_TERM_CONDITIONS;
				else
					m_nSearchedItem = TYPE_ABOUT;
				changeMode();
			}
				
		}
	}
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_version_info);
		EzSetTopBar();

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		verInfoTextView = (TextView) findViewById(R.id.textView1);
		m_szConditionData = Functions.getConditionData(this);
		m_app.EzSetText(verInfoTextView, m_szConditionData);
        list = new ArrayList<ListviewItem_text2>();
        adapter = new ListviewItemText2Adapter(this, list);
		
        listView = (ListView) findViewById(R.id.listView1);
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Switches on the adapter's item id, not the list position. updateList gives the
				// authorization-expiry row id 100, which is what routes its click to OnActivation.
				switch ((int)id) {
	        	case 0:
	        		if (EzNaviApplication.IsDebug()) {
	        			String strInfo = m_app.BuildInfo();
	        			strInfo += "\r\n" + m_app.AuthInfo();
	        			// NaviPreference.GetFirstRunDate is used as epoch milliseconds, which is
	        			// what java.util.Date expects.
	        			strInfo += "\r\nFirst run date : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(NaviPreference.GetFirstRunDate()));
	        			Toast t = Toast.makeText(VersionInformation.this, strInfo, Toast.LENGTH_SHORT);
	    	    		t.show();
	        		}
			    	break;
	            case 1:	
					EzNaviApplication.ShowMessage(VersionInformation.this, m_app.EzGetStringRes(R.string.versioninfo_menu_copyright), m_app.EzGetStringRes(R.string.versioninfo_data_copyright), EzNaviApplication.MB_OK, null);
					break;
		        case 2:
					String web = "http://" + VersionInformation.this.m_app.EzGetStringRes(R.string.versioninfo_data_website);
					EzNaviApplication.OpenWebSite(VersionInformation.this, web);
			    	break;
	        	case 100:
	        		OnActivation();
	        		break;
				}
        	}
	    });

		// The rows are filled first, then changeMode sets the button text and which of the list or
		// scroll view is visible.
		updateList();
		changeMode();
	}

	@Override
	public void EzSetTopBar() {
		ImageButton btnBack = (ImageButton) findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);

		ImageButton btnMap = (ImageButton) findViewById(R.id.button_gotomap);
		btnMap.setOnClickListener(this);

		btnMode = (Button) findViewById(R.id.button1);
		// Starts with the "about" label; changeMode, called at the end of EzUpdateScreen, sets the
		// label that matches the current mode.
		m_app.EzSetText(btnMode, m_versionInformationItems[0]);
		btnMode.setOnClickListener(this);
	}
	@Override
	public void EzSetBottomBar() {
		
	}
	@Override
	public void EzGetIntentData() {
		
	}
	
	public void updateList() {
		// Cleared first so that repeated calls, such as after a successful activation, rebuild the
		// rows instead of appending duplicates.
		list.clear();

		ListviewItem_text2 item_product = new ListviewItem_text2(m_app.EzGetStringRes(R.string.versioninfo_menu_product)
				,getString(m_app.GetProductNameID()));
		item_product.setEnable(false);
		list.add(item_product);

		// copyright
		ListviewItem_text2 item_copyright = new ListviewItem_text2(m_app.EzGetStringRes(R.string.versioninfo_menu_copyright)
				,getString(R.string.versioninfo_data_copyright));
		list.add(item_copyright);

		ListviewItem_text2 item_website = new ListviewItem_text2(m_app.EzGetStringRes(R.string.versioninfo_menu_website)
				,getString(R.string.versioninfo_data_website));
		list.add(item_website);
		
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String swVersion = m_app.EzGetStringRes(R.string.software_name);
			String szNationaName = EzNaviApplication.getNationalInfo();
			String szRelName = EzNaviApplication.getReleaseName();
			// Example: with nation "BRA", versionName "2.1" and versionCode 21, this gives
			// "<software name> BRA 2.1(21)".
			swVersion += " " + szNationaName + " " + packageInfo.versionName + "(" + packageInfo.versionCode + ")";
			// The release name is appended only when it is non-empty and not a single space.
			if (szRelName.length() > 0 && szRelName.equals(" ") == false)
				swVersion += " (" + szRelName + ")";
			ListviewItem_text2 item_sw = new ListviewItem_text2(m_app.EzGetStringRes(R.string.versioninfo_menu_softwareversion),swVersion);
			item_sw.setEnable(false);
			list.add(item_sw);
			// A time-lock value of 1 takes the expiry text from native code. Any other non-zero
			// value formats the expiry stored in preferences as milliseconds.
			if( EzNaviApplication.getisTimeLock() != 0 ) {
				String szExpire;
				if( EzNaviApplication.getisTimeLock() == 1 ) {
					szExpire = NativeCall.GetExpireDate();
				} else {
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					szExpire = sf.format(new Date(NaviPreference.GetExpireDate()));
				}
				
				ListviewItem_text2 item_sw2 = new ListviewItem_text2("TimeLock",szExpire);
				item_sw2.setEnable(false);
				list.add(item_sw2);
			}

			// s/w version에 trial 기간 정보 보여주기
			long billingstate = NaviPreference.GetBillingState();
			String strBillState = "";
			// The stored billing state is compared with enum ordinals. TRIAL and SUCCESS each
			// produce a labelled row showing the first-run date, and any other state adds no row.
			if(CheckFirstLaunch.TRIAL_STATE.TRIAL.ordinal() == billingstate) {
				strBillState = getString(R.string.trial_version);
			} else if(CheckFirstLaunch.TRIAL_STATE.SUCCESS.ordinal() == billingstate) {
				strBillState = getString(R.string.full_version);
			}
			if( strBillState.length() > 0 ) {
				// The "kk" pattern prints hours 1-24, unlike the "HH" (0-23) used for the other
				// dates on this screen.
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				String firstDate = sf.format(new Date(NaviPreference.GetFirstRunDate()));
				EzNaviApplication.LOGD("bill info = " + strBillState + ", billingstate=" + billingstate);
				ListviewItem_text2 item_sw2 = new ListviewItem_text2(strBillState,firstDate);
				item_sw2.setEnable(false);
				list.add(item_sw2);
			}

			// authinfo 정보 표시
			if (CheckFirstLaunch.AuthIsOK(billingstate)) {
				String purchaseid = Functions.BillingNoteInfo_PurchaseID(NaviPreference.GetBillingNote());
				ListviewItem_text2 item = new ListviewItem_text2("ID",purchaseid);
				item.setEnable(false);
				list.add(item);
				if (CheckFirstLaunch.AushIsPeriodRemain(billingstate)) {
					String formatstring=String.format(getString(R.string.versioninfo_expiredate), CheckFirstLaunch.Date2String(m_app.GetAuthExpireDate()));
					ListviewItem_text2 item1 = new ListviewItem_text2(getString(R.string.versioninfo_expiredate_title),
							Functions.DayFormat(m_app, formatstring, m_app.GetAuthRemainDay()));
					item1.setEnable(true);
					// Id 100 is the value the item-click switch uses to start activation from this
					// row.
					item1.setID(100);
					list.add(item1);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The native map version arrives as raw bytes and is decoded with the configured charset,
		// or the platform default when none is configured. If that charset is unsupported,
		// mapVersion stays null for non-BRA builds.
		byte temp[] = NativeCall.GetMapVersionInfo();
		// 지정된 charset(없으면 시스템 default)을 이용하여 바이트를 문자열로 변환
		String mapVersion = null;
		String charSet = Functions.getCharsetName();
		try {
			if (charSet != null) mapVersion = new String(temp, charSet);
			else mapVersion = new String(temp);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For the BRA nation, the decoded value is replaced by a fixed string resource.
		if( EzNaviApplication.getNationalInfo().equals("BRA") ) {
			mapVersion = getString(R.string.versioninfo_data_bra_map_version);
		}
		ListviewItem_text2 item_map = new ListviewItem_text2(m_app.EzGetStringRes(R.string.versioninfo_menu_mapversion),mapVersion);
		item_map.setEnable(false);
		list.add(item_map);

		// DeviceID
		list.add(new ListviewItem_text2("DeviceID", Functions.DEVICEID(this), false));
		// Tells the ListView to redraw after the rows have been rebuilt.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows either the list or the terms text, never both, and puts the label of the current mode
	 * on the toggle button.
	 */
	public void changeMode() {
		if (m_nSearchedItem == TYPE_ABOUT) {
			m_app.EzSetText(btnMode, m_versionInformationItems[0]);
			listView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		} else {
			m_app.EzSetText(btnMode, m_versionInformationItems[1]);
			listView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	void OnActivation() {
		// On success, the authorization info is re-initialized and the list is rebuilt so the new
		// expiry row appears. Cancel is handled the same way as an error, by showing the message
		// in an alert.
		new ActivationManager(new ActivationManager.ActivationManagerI() {
			@Override
			public void OnOK() {
				m_app.InitAuthInfo();
				updateList();
			}
			@Override
			public void OnError(String error) {
				AlertDialog.Builder bld = new AlertDialog.Builder(VersionInformation.this);
				bld.setMessage(error);
				bld.setPositiveButton("OK", null);
				bld.create().show();
			}
			@Override
			public void OnCancel(String error) {
				this.OnError(error);
			}
		}).OnActivation(this, getString(R.string.hint_input_code), m_app.GetPurchase(), NaviPreference.GetUserID());
	}
}
