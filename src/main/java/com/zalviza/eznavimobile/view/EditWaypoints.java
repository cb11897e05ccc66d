/*
 * Screen for reordering and deleting route points before searching the route again. updateList
 * copies the waypoints and the end point from NativeCall into two parallel lists, m_list and
 * m_arList, and the adapter shows m_arList. Drag-and-drop and deletion change both lists at the
 * same index, and updateListImage then reassigns the flag bitmaps by position. Re-route clears the
 * native route and writes the list back in order, with the last row as the destination and the
 * others as waypoints. The list fields stay null until EzUpdateScreen runs.
 */
package com.zalviza.eznavimobile.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalviza.eznavimobile.BitmapList;
import com.zalviza.eznavimobile.DragnDropListView;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.Functions;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JPointInfo;
import com.zalviza.eznavimobile.data.JStartPointInfo;
import com.zalviza.eznavimobile.listadapter.EditWaypoint;
import com.zalviza.eznavimobile.listadapter.EditWaypointsAdapter;

import java.util.ArrayList;

public class EditWaypoints extends ViewActivity implements DragnDropListView.DragListener,
		DragnDropListView.DropListener
{
	DragnDropListView listView;
	Button btnStartPos;
	EditWaypointsAdapter m_adapter;
	/**
	 * Kept in step with m_arList; view-map and re-route refill it from m_arList before reading.
	 */
	ArrayList<EditWaypoint> m_list;
	ArrayList<EditWaypoint> m_arList;
	/**
	 * Set by the first drag and not cleared in this class; drop moves items only once it is true.
	 */
	boolean mIsDnd = false;
	BitmapList m_map_flag_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
    	
    	// Looked up with indices 0 to 11 here, where 11 is the end flag.
    	m_map_flag_list = BitmapList.Creator(this.getResources(), R.drawable.map_flag_list, 12);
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
			OnClickGoMap();
		}
		else if(id == R.id.button1)
		{
			int selectedPosition = m_adapter.getSeleted();
			// Deletion needs a selected row; after a delete the selection is reset to -1 until
			// another row is tapped.
			if (selectedPosition >= 0 && m_arList.size() > 0)
				showDeleteMessage(selectedPosition);
		}
		else if(id == R.id.button_view_map)
		{
			int selectedPosition = m_adapter.getSeleted();
			if (selectedPosition >= 0)
			{
				m_list.clear();
				m_list.addAll(m_arList);

				if (m_list.size() > 0)
				{
					EditWaypoint item = m_list.get(selectedPosition);
					if (item != null)
						Functions.GoViewMap(this, 
								new JMapPointInfo(
										0, 
										0, 
										item.getPointX(), 
										item.getPointY(), 
										item.getText_0()));
				}
			}
		}
		else if(id == R.id.button_reroute)
		{
			m_list.clear();
			m_list.addAll(m_arList);

			if (m_list.size() > 0)
				onReRoute();
		}
	}
	
	@Override
	public void EzUpdateScreen()
	{
		setContentView(R.layout.view_edit_waypoints);
		EzSetTopBar();
		EzSetBottomBar();
		
		// The start point is only shown on this button; it is not part of the editable list.
		JStartPointInfo info = (JStartPointInfo) NativeCall.GetRouteStartPoint();
		btnStartPos = (Button) findViewById(R.id.button_start_pos);
		m_app.EzSetText(btnStartPos, info.szName);

		listView = (DragnDropListView) findViewById(R.id.dndListView);
		m_list = new ArrayList<EditWaypoint>();
		m_arList = new ArrayList<EditWaypoint>();
		m_adapter = new EditWaypointsAdapter(this, m_arList);
		
		listView.setAdapter(m_adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setDragListener(this);
		listView.setDropListener(this);
		listView.setSelector(android.R.color.transparent);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) 
			{
				// A tap only marks the row; the delete and view-map buttons act on the stored
				// selection.
				m_adapter.setSeleted(position);
				m_adapter.notifyDataSetChanged();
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

		Button btn = (Button) findViewById(R.id.button1);
		m_app.EzSetTextRes(btn, R.string.comm_delete);
		btn.setOnClickListener(this);
	}

	@Override
	public void EzSetBottomBar()
	{
		// 하단
		Button btn1 = (Button) findViewById(R.id.button_view_map);
		m_app.EzSetTextRes(btn1, R.string.comm_view_map);
		btn1.setOnClickListener(this);
		Button btn2 = (Button) findViewById(R.id.button_reroute);
		m_app.EzSetTextRes(btn2, R.string.comm_re_route);
		btn2.setOnClickListener(this);
	}
	
	@Override
	public void EzGetIntentData()
	{
	}

	public void updateList()
	{
		m_list.clear();
		m_arList.clear();
		int count = NativeCall.WayPointCount();
		
		// The loop runs count+1 times: passes below count read waypoints, and the last pass reads
		// the end point. For example, count 3 gives waypoints 0, 1 and 2 plus the end, which is 4
		// rows. Count 13 skips waypoints 11 and 12 and gives 12 rows.
		for (int i=0; i<=count; i++)
		{
			EditWaypoint item = null;
			if (i == count) // 마지막
			{
				JPointInfo info = (JPointInfo) NativeCall.GetRouteEndPoint();
				
				// bitmap 11 is the end flag
				item = new EditWaypoint(
					m_map_flag_list.getBitmap(11), 
					info.szName,
					info.pt.X,
					info.pt.Y);
			}
			else
			{
				if (i <= 10) // waypoint indices 0..10 only
				{
					JPointInfo info = (JPointInfo) NativeCall.GetRouteWayPoint(i);
					item = new EditWaypoint(
							m_map_flag_list.getBitmap(i), 
							info.szName,
							info.pt.X,
							info.pt.Y);
				}
				else
				{
					continue;
				}
			}
			
			m_list.add(item);
			m_arList.add(item);
		}

		m_adapter.notifyDataSetChanged();
	}
	
	public void updateListImage()
	{
		int count = m_arList.size();
		for (int i=0; i<count; i++)
		{
			EditWaypoint item = m_arList.get(i);
			// Flags follow the list position: the last row gets end flag 11 and every other row
			// gets flag i.
			if (i == count-1) // 마지막
				item.setImage(m_map_flag_list.getBitmap(11));
			else
				item.setImage(m_map_flag_list.getBitmap(i));
		}

		m_adapter.notifyDataSetChanged();
	}

	public void onReRoute()
	{
		try
		{
			// 경로탐색 기존 정보 초기화
			NativeCall.CancelRoute(true, false, true);
			NativeCall.DelDestination();
			NativeCall.DelWayPointAll();

			// These take the last item's values so the map opens on the destination; they stay 0
			// and empty if the list is empty.
			int dest_ptX = 0;
			int dest_ptY = 0;
			String dest_name = new String();
			
			m_list.clear();
			m_list.addAll(m_arList);
			int count = m_list.size();
			for (int i=0; i<count; i++)
			{
				EditWaypoint item = m_list.get(i);
				
				if (i == count-1) // 마지막
				{
					NativeCall.SetDestination(item.getPointX(), item.getPointY(), item.getText_0(), false);
					dest_ptX = item.getPointX();
					dest_ptY = item.getPointY();
					dest_name = item.getText_0();
				}
				else
				{
					NativeCall.SetWayPointData(item.getPointX(), item.getPointY(), item.getText_0(), false);
				}
			}

			JMapPointInfo info = new JMapPointInfo(
					0, 
					0, 
					dest_ptX, 
					dest_ptY, 
					dest_name);
			
			Functions.GoMapRoute(this, info, true);
		}
		catch(Exception e)
		{
			// Any exception from the native calls is only printed, and the screen stays open.
			e.printStackTrace();
		}
	}
	
	@Override
	public void drag(int from, int to)
	{
		if(!mIsDnd)
		{
			mIsDnd = true;
		}
	}
	
	@Override
	public void drop(int from, int to)
	{
		if(mIsDnd)
		{
			// Both lists move the item so their indices keep matching. For example, moving from 0
			// to 2 in [A,B,C] gives [B,C,A], and A then gets end flag 11.
			EditWaypoint data = m_list.get(from);
			m_list.remove(from);
			m_list.add(to, data);
			
			EditWaypoint datas = m_arList.get(from);
			m_arList.remove(from);
			m_arList.add(to, datas);

			updateListImage();
		}
	}
	
	public void showDeleteMessage(final int selectedPosition)
	{
		EzNaviApplication.ShowMessage(this,
				R.string.comm_warnning,
				R.string.MSG_DELETE_WAYPOINT,
				EzNaviApplication.MB_YESNO,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Only Yes removes the row; both lists drop the same index. The native
						// route is unchanged until Re-route writes the list back.
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							m_list.remove(selectedPosition);
							m_arList.remove(selectedPosition);
							m_adapter.setSeleted(-1);
							updateListImage();
						}
					}
				});
	}
}
