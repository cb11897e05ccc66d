/*
 * Builds an expandable list of route settings. It has on/off rows for pedestrian mode, tolled
 * roads and unpaved roads, an optional ferry row and an optional live-traffic row, and two
 * single-choice groups for the default routing method and the avoidance distance. EzUpdateScreen
 * reads current values from NativeCall and the application, then builds the group rows and a
 * parallel list of child lists. It installs click listeners that write each change back the moment
 * a row is tapped. Group positions shift with the ferry and traffic flags, so the listeners depend
 * on ngroup_traffic_index and ngroup_avoidance_dist_index, which are recorded while the rows are
 * built.
 */
package com.zalviza.eznavimobile.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NativeCall;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.ViewActivity;
import com.zalviza.eznavimobile.listadapter.ExpandableGroupItem_boolean;
import com.zalviza.eznavimobile.listadapter.ExpandableGroup_multiItem;
import com.zalviza.eznavimobile.listadapter.multiItem_ExpandableListAdapter;

import java.util.ArrayList;

public class SettingsRoute extends ViewActivity{
	String[] m_RouteGroupItems;
	String[] m_RouteAvoidanceChildItems_Dist;
	String[] m_RouteDefaultChildItems;
	multiItem_ExpandableListAdapter adapter;

	/**
	 * Position of the avoidance-distance group, always the last group; EzUpdateScreen sets it to
	 * 4, 5 or 6 depending on how many optional groups come before it.
	 */
	int ngroup_avoidance_dist_index = 0;
	/**
	 * Position of the live-traffic group, or -1 when traffic is not used, so no group position
	 * ever matches it and the traffic branches never run.
	 */
	int ngroup_traffic_index = -1;

	/**
	 * Option codes exchanged with NativeCall. Several share a value (OPT_SHORTEST and
	 * OPT_DIST_500M equal OPT_YES, 1; OPT_FASTEST and OPT_DIST_100M equal OPT_NO, 0), so each only
	 * has meaning in the call it is passed to.
	 */
	char OPT_NO;
	char OPT_YES;
	char OPT_FASTEST;
	char OPT_LEAST_TURN;
	char OPT_SHORTEST;
	char OPT_TRAFFIC;
	char OPT_DIST_100M;
	char OPT_DIST_500M;
	char OPT_DIST_2KM;
	char OPT_DIST_5KM;

	public SettingsRoute()
	{
		OPT_NO = 0;
		OPT_YES = 1;
		OPT_FASTEST = 0;
		OPT_LEAST_TURN = 2;
		OPT_SHORTEST = OPT_YES;
		OPT_TRAFFIC = 3;
		OPT_DIST_100M = 0;
		OPT_DIST_500M = OPT_YES;
		OPT_DIST_2KM = 2;
		OPT_DIST_5KM = 3;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		// Changes are written to NativeCall as each row is tapped, so teardown only calls
		// ChangeSettings and frees the adapter; adapter stays null if EzUpdateScreen never ran.
		NativeCall.ChangeSettings();

		if(adapter != null) {
			adapter.recycle();
		}

		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Only the shared buttons handled by the base class act here; list rows are handled by the
		// listeners set in EzUpdateScreen.
		if( super.OnClick(id) == true )
			return;
	}
	@Override
	public void EzUpdateScreen() {
		setContentView(R.layout.view_text1_extandablelist);

		boolean isUsedPedestrian = EzNaviApplication.getUsedPedestrianMode();

		// Four fixed groups plus the avoidance-distance group give 5. For example, with both ferry
		// data and traffic the count is 7, with ferry at 4, traffic at 5 and avoidance at 6.
		int GroupItemCount = 5;
		if(EzNaviApplication.getIsFerryData())
			GroupItemCount++;
		if(EzNaviApplication.isUseTraffic())
			GroupItemCount++;

		m_RouteGroupItems = new String[GroupItemCount];
		int nGroupItemCnt = 0;

		m_RouteGroupItems[nGroupItemCnt++] = m_app.EzGetStringRes(R.string.settings_route_pedestrian_mode);
		m_RouteGroupItems[nGroupItemCnt++] = m_app.EzGetStringRes(R.string.settings_route_default_routing_method);
		m_RouteGroupItems[nGroupItemCnt++] = m_app.EzGetStringRes(R.string.settings_route_include_tolled_road);
		m_RouteGroupItems[nGroupItemCnt++] = m_app.EzGetStringRes(R.string.settings_route_include_unpaved_road);
		
		// the positions of the following groups depend on ferry data and traffic support
		if(EzNaviApplication.getIsFerryData()) {
			m_RouteGroupItems[nGroupItemCnt++] = m_app.EzGetStringRes(R.string.settings_route_include_ferry_road);
		}

		if(EzNaviApplication.isUseTraffic()) {
			ngroup_traffic_index = nGroupItemCnt;
			m_RouteGroupItems[nGroupItemCnt++] = m_app.EzGetStringRes(R.string.settings_traffic_include_live_traffic);
		}

		// The avoidance group is added after every optional group, so its index equals the number
		// of groups already filled.
		ngroup_avoidance_dist_index = nGroupItemCnt;

		m_RouteGroupItems[nGroupItemCnt++] = m_app.EzGetStringRes(R.string.settings_route_avoidance_dist);

		m_RouteDefaultChildItems = new String[3];
		m_RouteDefaultChildItems[0] = m_app.EzGetStringRes(R.string.settings_route_fastest);
		// When traffic is used, the traffic label replaces least-turn in the middle choice, and
		// the child click handler writes OPT_TRAFFIC for that row.
		if(EzNaviApplication.isUseTraffic()) {
			m_RouteDefaultChildItems[1] = m_app.EzGetStringRes(R.string.menu_settings_traffic);
		}else {
			m_RouteDefaultChildItems[1] = m_app.EzGetStringRes(R.string.settings_route_least_turn);
		}
		m_RouteDefaultChildItems[2] = m_app.EzGetStringRes(R.string.settings_route_shortest);

		m_RouteAvoidanceChildItems_Dist = new String[4];
		m_RouteAvoidanceChildItems_Dist[0] = m_app.EzGetStringRes(R.string.settings_route_avoidance_100m);
		m_RouteAvoidanceChildItems_Dist[1] = m_app.EzGetStringRes(R.string.settings_route_avoidance_500m);
		m_RouteAvoidanceChildItems_Dist[2] = m_app.EzGetStringRes(R.string.settings_route_avoidance_2km);
		m_RouteAvoidanceChildItems_Dist[3] = m_app.EzGetStringRes(R.string.settings_route_avoidance_5km);

		EzSetTopBar();
		TextView textY = (TextView)findViewById(R.id.textView1);
		m_app.EzSetText(textY, m_app.EzGetStringRes(R.string.menu_settings_route));

		char data;
		boolean select;

		ArrayList<ArrayList<ExpandableGroupItem_boolean> > groups = new ArrayList<ArrayList<ExpandableGroupItem_boolean> >();

		ExpandableGroup_multiItem item;
		ArrayList<ExpandableGroup_multiItem> groupItems = new ArrayList<ExpandableGroup_multiItem>();

		for(int i=0; i<m_RouteGroupItems.length; i++) {
			int opt;

			// opt is 0 for the two groups with child lists (routing method at 1, and avoidance
			// distance) and 1 for the toggle rows. Cases 4 to 6 fall through to default when that
			// position is not the avoidance group.
			switch(i) {
			case 1:
				opt = 0;
				break;
			case 4:
			case 5:
			case 6:
				if( i == ngroup_avoidance_dist_index)
				{
					opt = 0;
					break;
				}
			default:
				opt = 1;
				break;
			}

			// The routing and avoidance groups match no branch below, so they keep data 0 and
			// start unselected.
			data = 0;
			switch(i) {
			case 0:
				if(isUsedPedestrian == true)
					data = 1;
				else
					data = 0;
				break;
			case 2:
				data = NativeCall.GetRouteIncludeTolledRoad(false);
				break;
			case 3:
				data = NativeCall.GetRouteIncludeUnpaved(false);
				break;
			default:
				// When ferry data exists, ferry always sits at position 4. Otherwise, position 4
				// is either traffic, caught by the index check below, or the avoidance group,
				// which stays at 0.
				if(i==4 && EzNaviApplication.getIsFerryData() == true && i != ngroup_avoidance_dist_index) {
					data = NativeCall.GetRouteIncludeFerry(false);
					break;
				}
				if(i == ngroup_traffic_index)
					data = NativeCall.GetSetting(1002);
			}

			if(data == 0)
				select = false;
			else
				select = true;

			item = new ExpandableGroup_multiItem(m_RouteGroupItems[i], opt);
			item.setSelected(select);
			groupItems.add(item);
		}

		// routing method
		int method = NativeCall.GetRouteDefaultRoutingMethod();

		// With traffic in use, a stored method of 2 or 3 selects the middle row. For example, a
		// saved least-turn value (2) shows as the traffic choice.
		ArrayList<ExpandableGroupItem_boolean > childItem = new ArrayList<ExpandableGroupItem_boolean>();
		ExpandableGroupItem_boolean item_child;

		for(int i=0; i<m_RouteDefaultChildItems.length; i++) {
			select = false;

			switch(i) {
			case 0:
				if(method == OPT_FASTEST)
					select = true;
				break;
			case 1:
				if(EzNaviApplication.isUseTraffic()) {
					if(method == OPT_LEAST_TURN || method == OPT_TRAFFIC)
						select = true;
				}else {
					if(method == OPT_LEAST_TURN)
						select = true;
				}
				break;
			case 2:
				if(method == OPT_SHORTEST)
					select = true;
				break;
			}

			item_child = new ExpandableGroupItem_boolean(m_RouteGroupItems[1], m_RouteDefaultChildItems[i], select);
			childItem.add(item_child);
		}

		//Avoidance dist
		int dist = NativeCall.GetRouteAvoidanceDist();

		ArrayList<ExpandableGroupItem_boolean > childItem_dist = new ArrayList<ExpandableGroupItem_boolean>();
		ExpandableGroupItem_boolean item_child_avoidance;
		// Each stored distance code from 0 to 3 selects the child at the same index; any other
		// value leaves all four unselected.
		for(int i=0; i<m_RouteAvoidanceChildItems_Dist.length; i++) {
			select = false;

			switch(i) {
			case 0:
				if(dist == OPT_DIST_100M)
					select = true;
				break;
			case 1:
				if(dist == OPT_DIST_500M)
					select = true;
				break;
			case 2:
				if(dist == OPT_DIST_2KM)
					select = true;
				break;
			case 3:
				if(dist == OPT_DIST_5KM)
					select = true;
				break;
			}

			item_child_avoidance = new ExpandableGroupItem_boolean(m_RouteGroupItems[ngroup_avoidance_dist_index], m_RouteAvoidanceChildItems_Dist[i], select);
			childItem_dist.add(item_child_avoidance);
		}

		// One entry per group, in the same order as m_RouteGroupItems, with null for rows that
		// have no children; adding or moving a group needs the matching change here.
		groups.add(null);
		groups.add(childItem);
		groups.add(null);
		groups.add(null);
		if(EzNaviApplication.getIsFerryData() == true)
			groups.add(null);
		if(EzNaviApplication.isUseTraffic() == true)
			groups.add(null);
		groups.add(childItem_dist);

		ExpandableListView listview = (ExpandableListView)findViewById(R.id.listView1);

		adapter = new multiItem_ExpandableListAdapter(this, groupItems, groups);
		listview.setAdapter(adapter);

		// Only the routing-method and avoidance groups have children, so only those two start
		// expanded.
		int count = adapter.getGroupCount();
		for(int i=0; i<count; i++) {
			if(adapter.getChildrenCount(i) > 0)
				listview.expandGroup(i);
		}
		listview.setSelector(android.R.color.transparent);
		listview.setGroupIndicator(null);

		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				boolean select;
				char opt;

				select = false;
				// Flips the group's current selection. For the routing and avoidance groups no
				// branch below matches, so only their selected flag changes.
				if(adapter.getGroup(groupPosition).getSelected())
					select = false;
				else
					select = true;

				if(select)
					opt = OPT_YES;
				else
					opt = OPT_NO;

				switch( groupPosition )
				{
				case 0:
					EzNaviApplication.setUsedPedestrianMode(opt == OPT_YES ? true : false);
					break;
				case 2:
					NativeCall.ApplyRouteIncludeTolledRoad(opt);
					break;
				case 3:
					NativeCall.ApplyRouteIncludeUnpaved(opt);
					break;
				default:	
					// Uses the same position rules as when the values were read, so the written
					// setting matches the row that was displayed.
					if(groupPosition==4 && EzNaviApplication.getIsFerryData() == true && groupPosition != ngroup_avoidance_dist_index) {
						NativeCall.ApplyRouteIncludeFerry(opt);
						break;
					}
					if(groupPosition == ngroup_traffic_index)
						NativeCall.ApplySetting(1002, opt);
				}

				adapter.getGroup(groupPosition).setSelected(select);
				adapter.notifyDataSetChanged();

				// Returning false lets the list view also handle the click, so tapping a group
				// that has children still expands or collapses it.
				return false;
			}
		});

		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				char opt;

				// Position 1 is always the routing method. The avoidance group is found by
				// comparing with ngroup_avoidance_dist_index because it moves between 4 and 6.
				// Children of any other group write nothing.
				switch( groupPosition )
				{
				case 1:
					opt = 0;
					switch(childPosition) {
					case 0:
						opt = OPT_FASTEST;
						break;
					case 1:
						if(EzNaviApplication.isUseTraffic())
							opt = OPT_TRAFFIC;
						else
							opt = OPT_LEAST_TURN;
						break;
					case 2:
						opt = OPT_SHORTEST;
						break;
					}

					NativeCall.ApplyRouteDefaultRoutingMethod(opt);
					break;
				case 4:
				case 5:
				case 6:
					if( groupPosition == ngroup_avoidance_dist_index) {
						opt = 0;
						switch(childPosition) {
						case 0:
							opt = OPT_DIST_100M;
							break;
						case 1:
							opt = OPT_DIST_500M;
							break;
						case 2:
							opt = OPT_DIST_2KM;
							break;
						case 3:
							opt = OPT_DIST_5KM;
							break;
						}

						NativeCall.ApplyRouteAvoidanceDist(opt);
					}
					break;
				}

				// Children behave as a single choice: every child of the group is cleared, then
				// the clicked one is selected.
				int count = adapter.getChildrenCount(groupPosition);
				for(int i=0; i<count; i++) {
					adapter.getChild(groupPosition, i).setSelected(false);
				}

				adapter.getChild(groupPosition, childPosition).setSelected(true);
				adapter.notifyDataSetChanged();
				return false;
			}
		});
	}

	@Override
	public void EzSetTopBar() {
		ImageButton btnBack = (ImageButton)findViewById(R.id.button_back);
		btnBack.setOnClickListener(this);

		ImageButton btnMap = (ImageButton)findViewById(R.id.button_gotomap);
		btnMap.setOnClickListener(this);

		Button btnRight = (Button)findViewById(R.id.button1);
		// INVISIBLE keeps the unused button's space in the top bar layout.
		btnRight.setVisibility(View.INVISIBLE);
	}

	@Override
	public void EzSetBottomBar() {
	}
	@Override
	public void EzGetIntentData() {
	}
}
