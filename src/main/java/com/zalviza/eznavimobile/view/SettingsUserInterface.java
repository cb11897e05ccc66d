/*
 * Settings screen for three user interface options: screen rotation, replacing the home and office
 * images, and adding a home shortcut. onCreate builds a tree of settingItems, and EzUpdateScreen
 * turns it into an expandable list in which only the rotation group has checkable children.
 * Clicking a rotation child stores the orientation in NaviPreference, passes it to NativeCall and
 * rebuilds the screen. Clicking an image group opens a dialog that either deletes the stored PNG
 * or starts a gallery pick. The pick returns through onActivityResult to setSelectedImage, which
 * decodes, rotates and shrinks the image to a quarter of the display and writes it under
 * NativeCall.GetUserPath().
 */
package com.zalviza.eznavimobile.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.Messagebox;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ExpandableGroupItem_boolean;
import com.zalviza.eznavimobile.listadapter.ExpandableGroup_multiItem;
import com.zalviza.eznavimobile.listadapter.ListviewItemText1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text1;
import com.zalviza.eznavimobile.listadapter.multiItem_ExpandableListAdapter;
import com.zalviza.eznavimobile.settingItem;
import com.zalviza.eznavimobile.settingItems;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class SettingsUserInterface extends ViewActivity {

	/**
	 * These mode values also serve as the request code passed to startActivityForResult, and
	 * onActivityResult and setSelectedImage compare against them.
	 */
	char CHANGE_HOME_IMAGE = 0;
	char CHANGE_OFFICE_IMAGE = 1;
	
	/**
	 * These values are the IDs of the rotation child items. The child whose ID equals
	 * NativeCall.GetUIControlScreenRotation() is the one shown checked. As 0, 1 and 2 they also
	 * match the child positions handled in onChildClick.
	 */
	char SCREEN_ROTATION_AUTO = 0;
	char SCREEN_ROTATION_LANDSCAPE = 1;
	char SCREEN_ROTATION_PORTRAIT = 2;
	
	/**
	 * Top-level items become list groups in the order they are added; an item's non-null child
	 * tree supplies that group's children.
	 */
	settingItems m_setitems = null;
	/**
	 * Kept in a field so that onDestroy can recycle it and the click listeners can reach the
	 * adapter currently shown.
	 */
	multiItem_ExpandableListAdapter adapter;
	
	/**
	 * Only builds the item tree. EzUpdateScreen reads m_setitems without a null check, so it must
	 * run after this method.
	 */
	public void onCreate(Bundle savedInstanceState) {
		        
        super.onCreate(savedInstanceState);  

        // Init setting items begin
        m_setitems = new settingItems(){
			@Override
			public void InitSettingItems() {
				
				// Screen rotation sub menu begin
				settingItems child1 = new settingItems(){
					@Override
					public void InitSettingItems() {
						
						AddItem(new settingItem(SCREEN_ROTATION_AUTO, m_app.EzGetStringRes(R.string.comm_auto), 0, null));
						AddItem(new settingItem(SCREEN_ROTATION_LANDSCAPE, m_app.EzGetStringRes(R.string.comm_landscape), 0, null));
						AddItem(new settingItem(SCREEN_ROTATION_PORTRAIT, m_app.EzGetStringRes(R.string.comm_portrait), 0, null));
					}					
				};
				// Screen rotation sub menu end
				
				AddItem(new settingItem(R.string.comm_screen_rotation, m_app.EzGetStringRes(R.string.comm_screen_rotation), 0, child1));
				AddItem(new settingItem(R.string.settings_userinter_changehomeimg, m_app.EzGetStringRes(R.string.settings_userinter_changehomeimg), 0, null));
				AddItem(new settingItem(R.string.settings_userinter_changeofficeimg, m_app.EzGetStringRes(R.string.settings_userinter_changeofficeimg), 0, null));
				AddItem(new settingItem(R.string.settings_userinter_shortcuthome, m_app.EzGetStringRes(R.string.settings_userinter_shortcuthome), 0, null));
			}
        };        
        // Init setting items end     
	}
	
	@Override
	protected void onDestroy() {
		
		// Pushes the changed settings to the native layer before the adapter is released and the
		// activity is torn down.
		NativeCall.ChangeSettings();
		
		if( adapter != null )
			adapter.recycle();
		
		super.onDestroy();
		
	}
	
	@Override
	public void onClick(View v) {
				
		final int id = v.getId();		
		if(super.OnClick(id))
		{
			return;
		}	
	}
	
	@Override
	public void EzUpdateScreen() {
			
		// Replaces the whole layout on every call. Each call (including the one after a rotation
		// choice) creates a fresh adapter and a fresh set of listeners.
		setContentView(R.layout.view_text1_extandablelist);
		
		EzSetTopBar();
		
		//xml 레이아웃 상의 위치값 지정
		TextView view_title = (TextView)findViewById(R.id.textView1);
		m_app.EzSetText(view_title, m_app.EzGetStringRes(R.string.menu_settings_user_interface));
			
		// groups is index-aligned with groupItems: entry i holds the children of group i, or null
		// when that group has none.
		ArrayList<ArrayList<ExpandableGroupItem_boolean>> groups = new ArrayList<ArrayList<ExpandableGroupItem_boolean>>();
		ArrayList<ExpandableGroup_multiItem> groupItems = new ArrayList<ExpandableGroup_multiItem>();
		
		// 상위 setitem 설정 begin
		for( int idx = 0; idx < m_setitems.GetItemCount(); idx++ ){
			
			settingItem group_item = m_setitems.GetItem(idx);
			
			groupItems.add( new ExpandableGroup_multiItem(group_item.GetTitle(), 0) );
			
			// 하위 setitem 설정 begin
			settingItems child = group_item.GetChild();
			if( child != null )
			{
				ArrayList<ExpandableGroupItem_boolean> childItem_1 = new ArrayList<ExpandableGroupItem_boolean>();
				
				// 하위 setitem 설정 begin - Screen rotation 아이템 설정 begin
				if( group_item.GetID() == R.string.comm_screen_rotation ){
					
					char screenRotation = NativeCall.GetUIControlScreenRotation();	
					
					for( int cidx = 0; cidx < child.GetItemCount(); cidx++ ){
						settingItem child_item = child.GetItem(cidx);
						
						int child_id = child_item.GetID();
						
						// If the native value is 1, only the landscape child (ID 1) is marked
						// selected.
						boolean z = (child_id == screenRotation) ? true : false;
						ExpandableGroupItem_boolean item = new ExpandableGroupItem_boolean(group_item.GetTitle(), child_item.GetTitle(), z);
						childItem_1.add(item);						
					}
				}
				// 하위 setitem 설정 end - Screen rotation 아이템 설정 end
				
				groups.add(childItem_1);				
			}
			else
			{
				// The null entry keeps the two lists aligned for groups without children.
				groups.add(null);
			}
			// 하위 setitem 설정 end	
		}
		// 상위 setitem 설정 end
		
		
		ExpandableListView listview = (ExpandableListView)findViewById(R.id.listView1);
		adapter = new multiItem_ExpandableListAdapter(this, groupItems, groups);
		listview.setAdapter(adapter);
		
		// Expands every group so the rotation options are visible without a tap.
		int count = adapter.getGroupCount();		
		for (int i = 0; i < count; i++)
		{
			listview.expandGroup(i);
		}

		listview.setSelector(android.R.color.transparent);
		listview.setGroupIndicator(null);
			
		listview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){
			@Override
			public void onGroupCollapse(int arg0) {
			}
		});
		
		
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {

				// Starts as auto, so a child position outside 0..2 applies the auto setting.
				char opt = SCREEN_ROTATION_AUTO;
				switch( groupPosition )
				{
				case 0: // screen rotation
					{
						switch( childPosition )
						{	
						case 0: {
								opt = SCREEN_ROTATION_AUTO;
								NaviPreference.SetScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							}break;
					
						case 1: {
								opt = SCREEN_ROTATION_LANDSCAPE;
								NaviPreference.SetScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}break;
					
						case 2: {
								opt = SCREEN_ROTATION_PORTRAIT;
								NaviPreference.SetScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							}break;
						}
						
						// Applies the choice to the native layer and to this activity's
						// orientation. Rebuilding afterwards lets the checkmarks be derived again
						// from the native value.
						NativeCall.ApplyUIControlScreenRotation(opt);
						SetScreenOrientation();
						
						EzUpdateScreen();
					}
					break;
				default:
					break;
				}
				
				// At this point adapter refers to the one created by the rebuild above. All
				// children of the clicked group are cleared and only the clicked one is marked,
				// then the list is refreshed.
				int k = adapter.getChildrenCount(groupPosition);
			        for(int i = 0; i < k; i++)
			        {
			        	adapter.getChild(groupPosition, i).setSelected(false);
			        }
			    adapter.getChild(groupPosition, childPosition).setSelected(true);
			    
			    adapter.notifyDataSetChanged();
				return false;
			}
		});
		
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				// Returning true consumes the click, so the action rows do not try to toggle
				// expansion. The rotation group falls through to false and keeps the default
				// toggle behaviour.
				boolean ret = true;
				
				// A missing item gives ID 0, which matches none of the branches, so the click is
				// not consumed.
				final int selectedID = (m_setitems.GetItem(groupPosition) != null) ? m_setitems.GetItem(groupPosition).GetID() : 0;
				
				if( selectedID == R.string.settings_userinter_changehomeimg )
				{
					showChangeImageDlg(CHANGE_HOME_IMAGE);
				}
				else if( selectedID == R.string.settings_userinter_changeofficeimg )
				{
					showChangeImageDlg(CHANGE_OFFICE_IMAGE);
				}
				else if( selectedID == R.string.settings_userinter_shortcuthome )
				{
					
					// A negative index means no home favorite is registered, so the user gets a
					// message instead of a shortcut.
					int idx = NativeCall.FindFavoriteInfo_Home();
					if( idx < 0 )
					{
						EzNaviApplication.ShowMessage(SettingsUserInterface.this, null, m_app.EzGetStringRes(R.string.menu_home_not_register), EzNaviApplication.MB_OK, null);
					}
					else
					{
						Functions.AddShortCut(m_app.getString(R.string.comm_home), SettingsUserInterface.this, 1);
					}
				}
				else
				{
					ret =  false;
				}
				
				return ret;
			}
		});
	}
	
	@Override
	public void EzSetTopBar() {		

		//버튼 위치값 지정
		ImageButton backbtn_top = (ImageButton)findViewById(R.id.button_back);
		backbtn_top.setOnClickListener(this);
		
		ImageButton gotobtn_top = (ImageButton)findViewById(R.id.button_gotomap);
		gotobtn_top.setOnClickListener(this);
		
		final Button done_btn_top = (Button)findViewById(R.id.button1);
		done_btn_top.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void EzSetBottomBar() {
	}
	
	@Override
	public void EzGetIntentData() {
	}
	
	/**
	 * 이미지 변경 팝업
	 * @param mode
	 */
	private void showChangeImageDlg(final int mode)
	{
		
		// The order of this list fixes the values of which in the click handler below: 0 is the
		// gallery and 1 is delete.
		ArrayList<ListviewItem_text1> dlg_list = new ArrayList<ListviewItem_text1>();
		dlg_list.add(new ListviewItem_text1(m_app.EzGetStringRes(R.string.comm_gallery)));
		dlg_list.add(new ListviewItem_text1(m_app.EzGetStringRes(R.string.comm_delete)));
		
		ListviewItemText1Adapter dlg_adapter = new ListviewItemText1Adapter(this, dlg_list);
		
		final Messagebox msg = new Messagebox(this);
		msg.setMsgTitle(m_app.EzGetStringRes(R.string.settings_userinter_changeimg));
		msg.setListItems(dlg_adapter, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {

		        switch( which )
		        {
		        /** Gallery에서 이미지 가져오기*/
		        case 0: {
		        		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			            intent.setType("vnd.android.cursor.dir/image");
			            // The mode is the request code, so onActivityResult knows whether the
			            // picked image replaces the home image or the office image.
			            startActivityForResult(intent, mode);
			            
			            msg.dismiss();
		        	}break;
		        case 1: {
		        		// Uses the same file names that setSelectedImage writes, so deleting
		        		// removes the custom image saved earlier for this mode.
		        		String strImg = null;
		        		if( mode == CHANGE_HOME_IMAGE )
		        			strImg = "/home.png";
		        		else if( mode == CHANGE_OFFICE_IMAGE )
		        			strImg = "/office.png";
		        		
		        		if( strImg != null )
		        		{
		        			String path = NativeCall.GetUserPath() + strImg;
		        			File file = new File(path);	
		        			if( file != null )
		        				file.delete();
		        		}
		        		
		        		msg.dismiss();
		        		showCompletedMessage();
		        	}break;
        		default:
        			break;
		        }	
			}
		});
		msg.SetButton1(R.string.comm_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		msg.show();
	}
	
	/***
	 * 선택한 이미지로 Home, Office 이미지 변경
	 */
	private void setSelectedImage(int requestCode, Intent data)
	{
		// Queries the MediaStore for the file path and the stored orientation in degrees, which is
		// later used to rotate the bitmap upright.
		Uri ImageUri = data.getData();
		// 방향에 대한 처리
		String[] projection = { 
				MediaStore.Images.ImageColumns.DATA,  
				MediaStore.Images.ImageColumns.ORIENTATION
		};

		Cursor cursor = managedQuery(ImageUri, projection, null, null, null);
		int dataIdx = (cursor != null) ? cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) : -1;
		// Fails when the query returns no cursor, the path column is missing, or there is no row.
		if( dataIdx < 0 || !cursor.moveToFirst() ){
			showFailedMessage();
			return;
		}
		String ImagePath = cursor.getString(dataIdx);
		
		int ImageDegree = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));

		// Display Size 확인
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display dp = wm.getDefaultDisplay();
		
		double dp_width = dp.getWidth();
		double dp_height = dp.getHeight();
		
		// 이미지의 최대 사이즈 지정
		double target_width = dp_width * 0.25;
		double target_height = dp_height * 0.25;
		if( target_height < target_width ){
			double temp = target_width;
			target_width = target_height;
			target_height = temp;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode is subsampled by 4 to save memory. If the sampled result already fits
		// inside the box, the file is decoded again at full size so small images are not shrunk
		// needlessly.
		opts.inSampleSize = 4;

		Bitmap bmp = BitmapFactory.decodeFile(ImagePath, opts);
		if(( bmp != null ) && ( bmp.getWidth() <= target_width ) && ( bmp.getHeight() <= target_height )){

			bmp.recycle();
			bmp = BitmapFactory.decodeFile(ImagePath);
		}

		// 디코딩 실패
		if( bmp == null ){
			showFailedMessage();
			return;
		}

		int width = bmp.getWidth();
		int height = bmp.getHeight();

		// bitmap 비율로 resize 비율 획득
		double rate = 1.0;
		if( (width >= height) && (width > target_width) ){
			rate = target_width / width;
		}
		else if( (height > width) && (height > target_height) ){
			rate = target_height/height;
		}

		// Falls back to no scaling if the computed rate is zero or negative.
		if( rate <= 0.0 ) rate = 1;


		// 사용자 경로에 이미지 저장
		if( bmp != null ){
			
			// Rotation happens before scaling, and the scaled size is taken from the rotated
			// bitmap's dimensions.
			bmp = GetRotatedBitmap(bmp, ImageDegree);
			
			Bitmap saveImage = Bitmap.createScaledBitmap(bmp, (int) ((double)bmp.getWidth() * rate), (int) ((double)bmp.getHeight() * rate), true); 

			String strImg = null;
    		if( requestCode == CHANGE_HOME_IMAGE )
    			strImg = "/home.png";
    		else if( requestCode == CHANGE_OFFICE_IMAGE )
    			strImg = "/office.png";
    		
    		if( strImg != null ){
    			
    			String path = NativeCall.GetUserPath() + strImg;
    			File file = new File(path);
    			
    			try{
					if( file != null )
						file.delete();
						
					// Deletes the old file and creates a new one before writing. For PNG the
					// quality argument has no effect, since the format is lossless.
					file.createNewFile();
	
					OutputStream out = new FileOutputStream(file);
					saveImage.compress(Bitmap.CompressFormat.PNG, 100, out);
					
					out.close();
					
					showCompletedMessage();
				}
    			catch( IOException e )
    			{
    				showFailedMessage();
    			}	        					

    		}
    		else
    		{
    			showFailedMessage();
    		}

            // Releases the scaled copy once it has been written or the write has failed.
            saveImage.recycle();
		}
		else
		{
			showFailedMessage();
		}
	}
	
	/**
	 * Returns the input unchanged when degrees is 0 or the bitmap is null. Otherwise it returns a
	 * rotated copy and recycles the input, so callers must use only the returned bitmap.
	 */
	public Bitmap GetRotatedBitmap(Bitmap bitmap, int degrees) {
		
		if (degrees != 0 && bitmap != null) {
			
			Matrix m = new Matrix();
			m.setRotate(degrees, bitmap.getWidth() / 2,
					bitmap.getHeight());

			Bitmap b = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), m,
					true);
			if (bitmap != b)
			{
				bitmap.recycle();
				bitmap = b;
			}
		}

		return bitmap;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only the two image request codes are handled, and a cancelled pick (a result other than
    	// RESULT_OK) changes nothing.
    	if ((requestCode == CHANGE_HOME_IMAGE) || (requestCode == CHANGE_OFFICE_IMAGE)) 
    	{
    		if (resultCode == RESULT_OK) 
    		{
    			setSelectedImage(requestCode, data);
    		}
    	}
    }
    
	/**
	 * Shared by the delete and save paths to report success.
	 */
	public void showCompletedMessage(){
		
		EzNaviApplication.ShowMessage(this, null, m_app.EzGetStringRes(R.string.MSG_COMPLETED_CHANGE), EzNaviApplication.MB_OK, null);
	}
	
	/**
	 * Shared by every failure path in setSelectedImage.
	 */
	public void showFailedMessage(){
		
		EzNaviApplication.ShowMessage(this, null, m_app.EzGetStringRes(R.string.MSG_FAILED_CHANGE), EzNaviApplication.MB_OK, null);
	}
}
