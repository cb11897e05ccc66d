package com.zalviza.eznavimobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.zalviza.eznavimobile.data.JItineraryDetail;
import com.zalviza.eznavimobile.data.JPointInfo;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text1;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text4;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text2;
import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.map.Map_Dlg;
import com.zalviza.eznavimobile.view.EditWaypoints;
import com.zalviza.eznavimobile.view.Itinerary;
import com.zalviza.eznavimobile.view.TripInformation;
import com.zalviza.eznavimobile.view.VersionInformation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The route menu, itinerary, edit waypoints, trip and version screens, reached from the main menu. */
@RunWith(AppHost.Runner.class)
@AppHost.Build("mys")
public class RouteTest {

	Map map;

	@Rule
	public final TestRule cleanup = AppHost.cleanup();

	/**
	 * The map with a route from a chosen start through three waypoints to a destination, each set
	 * as the map's context menu sets them, and button (Simulation or Go) pressed on the route info.
	 */
	void planned(int button) throws Exception {
		map = AppHost.openMap(10171800, 314500);
		Functions.setAsStartPoint(map, 10166000, 313000, "Stesen LRT Bangsar");
		Functions.setAsWaypoint(map, 10169000, 314600, "Jalan Cempaka");
		Functions.setAsWaypoint(map, 10170000, 316000, "Jalan Kenanga");
		Functions.setAsWaypoint(map, 10171800, 315200, "Jalan Seroja");
		Functions.setAsDestination(map, 10171500, 316500, "Jalan Dahlia");
		AppHost.draw(map);
		AppHost.click(map, button);
		AppHost.draw(map);
	}

	/** The map's menu button, then the main menu's button with that id. */
	Activity menu(int id) throws Exception {
		Activity menu = AppHost.menu(map);
		AppHost.click(menu, id);
		return AppHost.next(menu);
	}

	/** Taps a row as a finger does, then lets the screen settle. */
	static void row(Activity a, int id, int position) {
		ListView list = a.findViewById(id);
		list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
		AppHost.idle(200);
	}

	static List<String> rows(Activity a, int id) {
		ListView list = a.findViewById(id);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) out.add(AppHost.texts(list.getChildAt(i)).toString());
		return out;
	}

	@Test
	public void routeMenu() throws Exception {
		planned(R.id.dlg_bottom_btn_2);
		Activity route = menu(R.id.btn_menu_route);
		Adapter rows = ((ListView) route.findViewById(R.id.listView1)).getAdapter();
		assertEquals(4, rows.getCount());
		for (int i = 0; i < 4; i++) assertTrue(((ListviewItem_img1_text1) rows.getItem(i)).getEnable());

		// Route information: the map's route info of the guided route.
		row(route, R.id.listView1, 0);
		Activity info = AppHost.next(route);
		assertTrue(info instanceof Map_Dlg);
		AppHost.draw(info);
		assertEquals("Jalan Dahlia", AppHost.shown(info, R.id.txt_routeinfo_dest_name));

		// Cancel route asks first; yes clears the route and every route point.
		row(route, R.id.listView1, 3);
		assertTrue(AppHost.dialogText(ShadowDialog.getLatestDialog()).contains(route.getString(R.string.MSG_ROUTE_CANCEL)));
		assertTrue(NativeCall.IsRouteExist());
		AppHost.answer(true);
		assertFalse(NativeCall.IsRouteExist());
		assertFalse(NativeCall.IsDestination());
		assertEquals(0, NativeCall.WayPointCount());
		for (int i = 0; i < 4; i++) assertFalse(((ListviewItem_img1_text1) rows.getItem(i)).getEnable());
		assertTrue(route.isFinishing());

		// A route with no waypoint: all but edit waypoints.
		Functions.setAsDestination(map, 10171500, 316500, "Jalan Dahlia");
		AppHost.draw(map);
		rows = ((ListView) menu(R.id.btn_menu_route).findViewById(R.id.listView1)).getAdapter();
		for (int i = 0; i < 4; i++) assertEquals(i != 2, ((ListviewItem_img1_text1) rows.getItem(i)).getEnable());
	}

	@Test
	public void itinerary() throws Exception {
		planned(R.id.dlg_bottom_btn_2);
		Activity route = menu(R.id.btn_menu_route);
		row(route, R.id.listView1, 1);
		Itinerary itinerary = (Itinerary) AppHost.next(route);
		ListView list = itinerary.findViewById(R.id.listView1);
		assertEquals(4, list.getAdapter().getCount());
		String[] roads = {"Jalan Cempaka", "Jalan Kenanga", "Jalan Seroja", "Jalan Dahlia"};
		for (int i = 0; i < 4; i++) {
			JItineraryDetail turn = (JItineraryDetail) NativeCall.GetItineraryItem(1, i);
			List<String> shown = AppHost.texts(list.getChildAt(i));
			assertEquals(roads[i], shown.get(0));
			assertTrue(shown.contains(itinerary.CalculateDistance(turn.nAccDist)));
			assertTrue(shown.contains(itinerary.CalculateTime(turn.nAccTime)));
			assertTrue(((ListviewItem_img1_text4) list.getAdapter().getItem(i)).getImageBitmap() != null);
		}
		JItineraryDetail last = (JItineraryDetail) NativeCall.GetItineraryItem(1, 3);
		assertTrue(last.nAccDist > 2000 && last.nAccTime > 0);
		// The last row's icon is the destination's frame of the strip.
		assertEquals(Functions.GetGuideImageIdx(Functions.RG_CODE.RG_CODE_DESTINATION, 0),
				NativeCall.RoutePlanItineraryItemImageIdx(1, 3));
	}

	/** Drags a row of the list onto another row with a finger. */
	static void drag(ListView list, int from, int to) {
		long t = SystemClock.uptimeMillis();
		View a = list.getChildAt(from), b = list.getChildAt(to);
		float x = a.getWidth() / 2f, y0 = (a.getTop() + a.getBottom()) / 2f, y1 = (b.getTop() + b.getBottom()) / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y1, 0));
		AppHost.idle(200);
	}

	static String waypoint(int i) {
		return ((JPointInfo) NativeCall.GetRouteWayPoint(i)).szName;
	}

	@Test
	public void editWaypoints() throws Exception {
		planned(R.id.dlg_bottom_btn_2);
		Activity route = menu(R.id.btn_menu_route);
		row(route, R.id.listView1, 2);
		EditWaypoints edit = (EditWaypoints) AppHost.next(route);
		assertEquals("[Stesen LRT Bangsar]", AppHost.texts(edit.findViewById(R.id.button_start_pos)).toString());
		assertEquals("[[Jalan Cempaka], [Jalan Kenanga], [Jalan Seroja], [Jalan Dahlia]]", rows(edit, R.id.dndListView).toString());

		// Cempaka dragged below Kenanga; Seroja selected and deleted after the question.
		drag(edit.findViewById(R.id.dndListView), 0, 1);
		row(edit, R.id.dndListView, 2);
		AppHost.click(edit, R.id.button1);
		AppHost.answer(true);
		assertEquals("[[Jalan Kenanga], [Jalan Cempaka], [Jalan Dahlia]]", rows(edit, R.id.dndListView).toString());
		assertEquals(3, NativeCall.WayPointCount());

		// Re-route plans the new order from the same start; the route info opens with it.
		AppHost.click(edit, R.id.button_reroute);
		Activity info = AppHost.next(edit);
		AppHost.draw(info);
		assertEquals("Jalan Dahlia", AppHost.shown(info, R.id.txt_routeinfo_dest_name));
		assertTrue(NativeCall.IsRouteExist());
		assertEquals(2, NativeCall.WayPointCount());
		assertEquals("Jalan Kenanga", waypoint(0));
		assertEquals("Jalan Cempaka", waypoint(1));
		assertEquals("Jalan Kenanga", ((JItineraryDetail) NativeCall.GetItineraryItem(1, 0)).szRoadName);

		// View on map: the selected row's point.
		row(edit, R.id.dndListView, 1);
		AppHost.click(edit, R.id.button_view_map);
		Activity view = AppHost.next(edit);
		assertEquals(Functions.MAPACTION_VIEWMAP, view.getIntent().getIntExtra(Functions.INTENT_KEY_MAPACTION, -1));
		AppHost.draw(view);
		assertTrue(AppHost.texts(view.getWindow().getDecorView()).contains("Jalan Cempaka"));

		// A new start from the map (confirmed, as a route exists) is the start the screen shows next.
		Functions.setAsStartPoint(map, 10160000, 310500, "Jalan Harmoni");
		AppHost.answer(true);
		AppHost.draw(map);
		row(route, R.id.listView1, 2);
		edit = (EditWaypoints) AppHost.next(route);
		assertEquals("[Jalan Harmoni]", AppHost.texts(edit.findViewById(R.id.button_start_pos)).toString());

		// The last row deleted: its selection goes with it, so delete asks nothing more.
		row(edit, R.id.dndListView, 2);
		AppHost.click(edit, R.id.button1);
		AppHost.answer(true);
		AppHost.click(edit, R.id.button1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("[[Jalan Kenanga], [Jalan Cempaka]]", rows(edit, R.id.dndListView).toString());
	}

	static String value(Activity a, int id) {
		return AppHost.texts(a.findViewById(id)).get(0);
	}

	@Test
	public void tripInformation() throws Exception {
		// A simulated drive of a few seconds feeds the counters; then it is paused.
		planned(R.id.dlg_bottom_btn_1);
		for (int i = 0; i < 3; i++) AppHost.draw(map);
		AppHost.click(map, R.id.map_botttom_btn_sim_play);
		TripInformation trip = (TripInformation) menu(R.id.btn_menu_manage);
		char[] avg = new char[32], max = new char[32], dist = new char[32], total = new char[32];
		NativeCall.GetTripInfo(1, new char[256], avg, max, dist, total, new char[32], new char[32]);
		String km = trip.getString(R.string.comm_kilometer), kmh = trip.getString(R.string.comm_kilometerPerHour);
		assertEquals(String.valueOf(avg).trim() + " " + kmh, value(trip, R.id.textView3));
		assertEquals(String.valueOf(max).trim() + " " + kmh, value(trip, R.id.textView5));
		assertEquals(String.valueOf(dist).trim() + " " + km, value(trip, R.id.textView7));
		assertEquals(String.valueOf(total).trim(), value(trip, R.id.textView9));
		assertNotEquals("0.0 " + kmh, value(trip, R.id.textView5));
		String recent = value(trip, R.id.textView7);

		AppHost.click(trip, R.id.button_today);
		assertTrue(trip.findViewById(R.id.button_today).isSelected());
		assertEquals(recent, value(trip, R.id.textView7));
		AppHost.click(trip, R.id.button_acc);
		assertEquals(recent, value(trip, R.id.textView7));

		// Reset asks, then clears the counters.
		AppHost.click(trip, R.id.button2);
		assertTrue(AppHost.dialogText(ShadowDialog.getLatestDialog()).contains(trip.getString(R.string.MSG_INIT_ECOTRIP)));
		AppHost.answer(true);
		assertEquals("0.0 " + km, value(trip, R.id.textView7));
		assertEquals("0.0 " + kmh, value(trip, R.id.textView5));
	}

	@Test
	public void versionInformation() throws Exception {
		planned(R.id.dlg_bottom_btn_2);
		// A period licence activated before (set by the test): its expiry row can be re-activated.
		NaviPreference.SetBillingState(CheckFirstLaunch.TRIAL_STATE.PERIORD.ordinal());
		NaviPreference.SetBillingNote("OK|" + ((EzNaviApplication) map.getApplication()).GetPurchase() + "|c|"
				+ System.currentTimeMillis() + "|CODE");
		((EzNaviApplication) map.getApplication()).InitAuthInfo();
		VersionInformation version = (VersionInformation) menu(R.id.btn_menu_info);
		ListView list = version.findViewById(R.id.listView1);
		List<String> shown = new ArrayList<>();
		int at = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ListviewItem_text2 item = (ListviewItem_text2) list.getAdapter().getItem(i);
			shown.add(item.getText_0() + ": " + item.getText_1());
			if (list.getAdapter().getItemId(i) == 100) at = i;
		}
		String sw = version.getPackageManager().getPackageInfo(version.getPackageName(), 0).versionName;
		String all = shown.toString();
		assertTrue(all, shown.contains(version.getString(R.string.versioninfo_menu_copyright) + ": "
				+ version.getString(R.string.versioninfo_data_copyright)));
		assertTrue(all, shown.contains(version.getString(R.string.versioninfo_menu_website) + ": "
				+ version.getString(R.string.versioninfo_data_website)));
		assertTrue(all, shown.contains(version.getString(R.string.versioninfo_menu_mapversion) + ": "
				+ new String(NativeCall.GetMapVersionInfo(), Functions.getCharsetName())));
		assertTrue(all, all.contains(version.getString(R.string.software_name) + " MYS " + sw));
		assertTrue(all, shown.contains("TimeLock: " + NativeCall.GetExpireDate()));

		// Terms and back.
		AppHost.click(version, R.id.button1);
		assertTrue(version.findViewById(R.id.scrollView1).isShown());
		AppHost.click(version, R.id.button1);

		// The licence's expiry row opens the activation code dialog.
		assertTrue(all, shown.get(at).startsWith(version.getString(R.string.versioninfo_expiredate_title)));
		list.performItemClick(null, at, 100);
		Dialog code = ShadowDialog.getLatestDialog();
		assertTrue(code instanceof MessageboxEnterCode && code.isShowing());
		assertTrue(AppHost.dialogText(code).contains(version.getString(R.string.hint_input_code)));
	}
}
