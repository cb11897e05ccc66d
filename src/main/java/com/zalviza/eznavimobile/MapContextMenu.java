/*
 * Offers the same point actions in two ways: as Android context menu entries and as a popup list
 * dialog. mids and micons are parallel arrays, so index i pairs a label with an icon. Context
 * entries use string IDs as item IDs and carry the point in an Intent extra named "point", which
 * onContextItemSelected reads back to dispatch. The popup uses icon IDs as action keys and
 * dispatches through onClickListItem. isShow stops a second popup from opening while one is
 * showing.
 */
package com.zalviza.eznavimobile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.listadapter.ListviewItemImg1Text1Adapter;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text1;

import java.util.ArrayList;

public class MapContextMenu {

	/**
	 * The order here sets the menu order, and the array must match micons in length because
	 * ShowPopupMenu indexes both with the same idx.
	 */
	int[]  mids = {
			R.string.menu_set_destination, 
			R.string.menu_set_waypoint, 
			R.string.menu_set_starting, 
			R.string.menu_save_as,
			R.string.comm_share
	};
	
	int[] micons = {
			R.drawable.search_function_set_destination_n,
			R.drawable.search_function_set_waypoint_n,
			R.drawable.search_function_set_startposition_n,
			R.drawable.search_function_saveas_n,
			R.drawable.blackbox_popup_share_n
	};

	/**
	 * adapter and list are rebuilt on each ShowPopupMenu call. The click listener reads list by
	 * position.
	 */
	ListviewItemImg1Text1Adapter adapter ;
	ArrayList<ListviewItem_img1_text1> list = null;
	/**
	 * True from show() until a list item is picked or Cancel is pressed.
	 */
	boolean	isShow = false;
	Context context;
	
	public MapContextMenu(Context c)
	{
		context = c;
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		CreateMapContextMenu(menu, v, menuInfo, null);
	}

	public void CreateMapContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, JMapPointInfo pt)
	{
		Intent i = new Intent();
		// A null point is replaced by an empty one, so the title and the extra always have a
		// value.
		if(pt == null)
			pt = new JMapPointInfo();
		// One Intent is shared by every item, so each selection reads back the same point.
		i.putExtra("point", pt);
		
		menu.setHeaderIcon(R.drawable.icon);	
		menu.setHeaderTitle(pt.m_name);
		
		EzNaviApplication.LOGD("context name = " + pt.m_name);
		
		Activity activity = (Activity)context;
		EzNaviApplication app = (EzNaviApplication)activity.getApplication();
		
		for(int idx = 0; idx < mids.length; idx++)
		{
			String szMenu =	app.EzGetStringRes(mids[idx]);
			// Group 0, with the string ID as item ID and the index as order. onContextItemSelected
			// matches on group 0 and on these IDs.
			MenuItem item = menu.add(0, mids[idx], idx, szMenu);				
			item.setIntent(i);		
		}
		
	}
	
	/**
	 * Returns true for every item, whether handled or not, except that the set-destination,
	 * waypoint and start calls return their own result.
	 */
	public boolean onContextItemSelected(Activity activity, MenuItem item) {
		int gid = item.getGroupId();
		int id = item.getItemId();
		
		if (gid == 0) {
			Intent i = item.getIntent();
			JMapPointInfo pt = null;
			if (i != null)
				pt = i.getParcelableExtra("point");
			
			if (id == R.string.menu_route) {
				// With a destination already set, the route is opened without the point. Otherwise
				// the point is passed as the target.
				if(NativeCall.IsDestination()) {
					Functions.GoMapRoute(activity, null, false);
				} else {
					Functions.GoMapRoute(activity, pt, true);
				}
				return true;
			}
			
			if (id == R.string.menu_set_destination) {
				// Map coordinates are cut to int before being passed on.
				return Functions.setAsDestination(activity, (int) pt.m_pt.X, (int) pt.m_pt.Y, pt.m_name);
			} else if (id == R.string.menu_set_waypoint) {
				return Functions.setAsWaypoint(activity, (int) pt.m_pt.X, (int) pt.m_pt.Y, pt.m_name);
			} else if (id == R.string.menu_set_starting) {
				return Functions.setAsStartPoint(activity, (int) pt.m_pt.X, (int) pt.m_pt.Y, pt.m_name);
			} else if (id == R.string.menu_save_as) {
				Functions.saveAs(activity, (int) pt.m_pt.X, (int) pt.m_pt.Y, pt.m_name, "", "");			
				return true;
			}			
		}
		return true;
	}

	/**
	 * Dispatches on drawable IDs from micons. An unknown ID returns false.
	 */
	public boolean onClickListItem(Activity activity, Context context, int id, JMapPointInfo pt)
	{
		boolean result = false;
		if(id == R.drawable.search_function_set_destination_n)
		{
			result = Functions.setAsDestination(activity, (int) pt.m_pt.X, (int) pt.m_pt.Y, pt.m_name);
		}
		else if(id == R.drawable.search_function_set_waypoint_n)
		{
			// With no route, the waypoint action does nothing and still returns true.
			if(!((EzNaviApplication)activity.getApplication()).isExistRout())
			{
				return true;
			}
			result = Functions.setAsWaypoint(activity, (int) pt.m_pt.X, (int) pt.m_pt.Y, pt.m_name);
		}
		else if(id == R.drawable.search_function_set_startposition_n)
		{
			result = Functions.setAsStartPoint(activity, (int) pt.m_pt.X, (int) pt.m_pt.Y, pt.m_name);
		}
		else if(id == R.drawable.search_function_saveas_n)
		{
			result = true;
			Functions.saveAs(activity, (int) pt.m_pt.X, (int) pt.m_pt.Y, pt.m_name, "", "");			
		}
		else if(id == R.drawable.blackbox_popup_share_n)
		{
			result = true;
			Functions.shareLocation(activity, (int) pt.m_pt.X, (int) pt.m_pt.Y, pt.m_name);			
		}
		
		return result;
	}

	
	public void ShowPopupMenu(final Activity activity, final Context context, final JMapPointInfo pt)
	{
		if(isShow)
			return;	

		// The list is rebuilt on every call, so the enabled flags follow the current mode and
		// route.
		list = new ArrayList<ListviewItem_img1_text1>();

		EzNaviApplication app = (EzNaviApplication)activity.getApplication();
		for(int idx = 0; idx < mids.length; idx++)
		{
			String szMenu =	app.EzGetStringRes(mids[idx]);
			
				ListviewItem_img1_text1 item = new ListviewItem_img1_text1(micons[idx], szMenu);
				
				// The waypoint entry is disabled in pedestrian mode or when no route exists. The
				// start-position entry is disabled only in pedestrian mode.
				if(micons[idx] == R.drawable.search_function_set_waypoint_n)
				{
					if(EzNaviApplication.getUsedPedestrianMode())
					{
						item.setEnable(false);
					}
					else
					{
						if(!((EzNaviApplication)activity.getApplication()).isExistRout())
						{
							item.setEnable(false);
						}
						else
						{
							item.setEnable(true);
						}
					}
				}
				else if(micons[idx] == R.drawable.search_function_set_startposition_n)
				{
					if(EzNaviApplication.getUsedPedestrianMode())
					{
						item.setEnable(false);
					}
					else
					{
						item.setEnable(true);
					}
				}
				
				list.add(item);
						
		}			

		adapter = new ListviewItemImg1Text1Adapter(activity, R.layout.row_img_text_uni, list);
		
		Messagebox msg = new Messagebox(activity);
		msg.setMsgTitle(pt.m_name);
		
		msg.setListItems(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the list position, and it matches the build order above.
				ListviewItem_img1_text1 item = list.get(which);
				
				if(item != null)
				{
					onClickListItem(activity, context, item.getImageID(), pt);
					dialog.dismiss();
					// The popup can be shown again after a list pick or Cancel, since both reset
					// isShow.
					isShow = false;
				}				
			}
		} );
		
		msg.SetButton1(R.string.comm_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isShow = false;
			}
		});
		
		msg.show();
		// Set after show(), and cleared by either listener.
		isShow = true;
	}

}
