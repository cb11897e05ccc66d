/*
 * Tests the map screen and its dialog form against the engine through NativeCall. Touches go in as
 * MotionEvents, draw(a) lets the map run a frame, and each check compares what a widget shows with
 * what the engine reports: status flags, route info, the route's end point. Most tests open the
 * map at CAR_X, CAR_Y and set a destination with routeNorth. The long-press helper menu picks
 * context menu rows by position: 0 destination, 1 waypoint, 2 start, 3 save as, 4 share. The
 * traffic tests open the "are" build through openTrafficMap.
 */
package com.zalviza.eznavimobile;

import static com.zalviza.eznavimobile.AppHost.answer;
import static com.zalviza.eznavimobile.AppHost.draw;
import static com.zalviza.eznavimobile.AppHost.shown;
import static com.zalviza.eznavimobile.AppHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalviza.eznavimobile.data.JCurMapInfo;
import com.zalviza.eznavimobile.data.JFPoint;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JPoint;
import com.zalviza.eznavimobile.data.JPointInfo;
import com.zalviza.eznavimobile.data.JRGServiceInfo;
import com.zalviza.eznavimobile.data.JSpeedInfo;
import com.zalviza.eznavimobile.data.JStartPointInfo;
import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.map.Map_Dlg;
import com.zalviza.eznavimobile.view.FavoriteInformation;
import com.zalviza.eznavimobile.view.ShareLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The map screen (map.Map, map.Map_Dlg), from the start, on a GPS fix, taps and destinations. */
@RunWith(AppHost.Runner.class)
@AppHost.Build("mys")
public class MapTest {

	// The car on Jalan Seroja; the map's centre is drawn at the middle of the 540x960 GL surface.
	static final int CAR_X = 10171800, CAR_Y = 314500;

	/**
	 * The tests expect no waypoints, favourites or route left over from another test.
	 */
	@Rule
	public final TestRule cleanup = AppHost.cleanup();

	static void tap(Activity a, float x, float y) throws Exception {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		// Down and up come with no pause between them, so this is a short tap, unlike the 1000 ms
		// hold in menu.
		touch(a, MotionEvent.ACTION_UP, x, y);
		AppHost.idle(500);
		// A frame is drawn after the idle so that the tap's result is on screen before the caller
		// checks it.
		draw(a);
	}

	/** A long press at a screen point and the menu item chosen in the context menu that opens. */
	static void menu(Activity a, float x, float y, int item) throws Exception {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		AppHost.idle(1000);
		touch(a, MotionEvent.ACTION_UP, x, y);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_singleselect);
		// A disabled row fails here, instead of a click that would do nothing.
		assertTrue(list.getAdapter().isEnabled(item));
		list.performItemClick(null, item, item);
		draw(a);
	}

	/** A second finger on the map, beside the first. */
	static void twoFingers(Activity a) throws Exception {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		// The first pointer keeps id 0 and the second gets id 1; they sit at 200, 200 and 400,
		// 400.
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = at[0].y = 200;
		at[1].x = at[1].y = 400;
		((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t,
				MotionEvent.ACTION_POINTER_2_DOWN, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		draw(a);
	}

	static int status(int type) {
		// With no object to fill, only the returned flag counts: 0 or 1 for most types, and 0, 1
		// or 2 for guide mode.
		return NativeCall.CheckStatus(type, null);
	}

	/** Speed and zoom scale, as the engine reports them. */
	static JSpeedInfo speed() {
		JSpeedInfo info = new JSpeedInfo();
		// The engine fills info with the current speed and zoom scale.
		NativeCall.CheckStatus(NativeCall.CHECK_TYPE_CURRENT_SPEED, info);
		return info;
	}

	static int remaining() {
		// The remaining distance of the guided route; the tests compare it with earlier values or
		// with the text that is shown.
		return ((JRGServiceInfo) NativeCall.getcurrentRGinfo()).m_RemainInfo.nDist;
	}

	/** The map point under the middle of the screen. */
	static JPoint centre() {
		JPoint p = new JPoint();
		// 270, 480 is the middle of the 540x960 surface, and the engine writes the map point under
		// it into p.
		NativeCall.pushEvent1(NativeCall.JEVENT_MAPEVENT_SELECT_POINT, new JFPoint(270, 480), p);
		return p;
	}

	/** A destination 1.9 km north of the car (380 pixels above it), from the context menu: the route info. */
	static void routeNorth(Map map) throws Exception {
		// 480 - 100 = 380 pixels up, for 1.9 km, so 5 m per pixel. The same scale makes menu(map,
		// 100, 480, …) 170 pixels, or 850 m, west. Row 0 sets the destination.
		menu(map, 270, 100, 0);
	}

	@Test
	public void viewMap() throws Exception {
		Map map = AppHost.openMap(CAR_X, CAR_Y);
		JCurMapInfo car = (JCurMapInfo) NativeCall.getcurrentMapinfo();
		assertEquals(CAR_X, car.m_pt.X);
		assertEquals(CAR_Y, car.m_pt.Y);
		assertEquals("Jalan Seroja", shown(map, R.id.txt_roadname));

		int scale = speed().getZoomScale();
		AppHost.click(map, R.id.btn_zoomin);
		// A smaller scale means zoomed in; the two zoom-outs then go past the scale the map
		// started at.
		assertTrue(speed().getZoomScale() < scale);
		AppHost.click(map, R.id.btn_zoomout);
		AppHost.click(map, R.id.btn_zoomout);
		assertTrue(speed().getZoomScale() > scale);

		assertEquals(0, status(NativeCall.CHECK_TYPE_MAP_2D_3D));
		AppHost.click(map, R.id.btn_2D);
		assertEquals(1, status(NativeCall.CHECK_TYPE_MAP_2D_3D));
		AppHost.click(map, R.id.btn_northup);
		assertEquals(1, status(NativeCall.CHECK_TYPE_MAP_NORTH_HEAD_UP));
		// North-up also resets the 2D/3D flag to 0.
		assertEquals(0, status(NativeCall.CHECK_TYPE_MAP_2D_3D));

		// Dragging the map leaves the car; the go-to-car button brings it back.
		touch(map, MotionEvent.ACTION_DOWN, 200, 300);
		// A drag of 100 pixels right and 120 pixels down, enough to move the map off the car.
		touch(map, MotionEvent.ACTION_MOVE, 300, 420);
		touch(map, MotionEvent.ACTION_UP, 300, 420);
		draw(map);
		assertEquals(0, status(NativeCall.CHECK_TYPE_CARTOCENTER));
		assertTrue(map.findViewById(R.id.btn_gocurrent).isShown());
		AppHost.click(map, R.id.btn_gocurrent);
		draw(map);
		assertEquals(1, status(NativeCall.CHECK_TYPE_CARTOCENTER));
	}

	@Test
	public void routeInfo() throws Exception {
		Map map = AppHost.openMap(CAR_X, CAR_Y);
		// Tolled roads off in the route settings.
		NativeCall.ApplyRouteIncludeTolledRoad((char) 0);
		routeNorth(map);
		String dest = ((JPointInfo) NativeCall.GetRouteEndPoint()).szName;
		assertEquals("Jalan Dahlia", dest);
		assertEquals(dest, shown(map, R.id.txt_routeinfo_dest_name));
		// The engine writes into 256-char buffers. trim also strips the unused NUL chars, because
		// they fall below the space character.
		char[] dist = new char[256], time = new char[256], cost = new char[256];
		// Plan 0 is checked against the fast route's buttons, and plan 1 further down against the
		// shortest route's.
		NativeCall.RequestRoutePlan(0, dist, time, cost);
		assertEquals(String.valueOf(dist).trim(), shown(map, R.id.text_routeinfo_fast_btn_0));
		assertEquals(String.valueOf(time).trim(), shown(map, R.id.text_routeinfo_fast_btn_1));
		// The cost shows 0 RM because tolled roads are off.
		assertEquals("0 RM", shown(map, R.id.text_routeinfo_fast_btn_2));

		AppHost.click(map, R.id.button_shortest);
		draw(map);
		NativeCall.RequestRoutePlan(1, dist, time, cost);
		assertEquals(String.valueOf(dist).trim(), shown(map, R.id.text_routeinfo_shortest_btn_0));
		assertNotEquals(shown(map, R.id.text_routeinfo_fast_btn_0), shown(map, R.id.text_routeinfo_shortest_btn_0));
		ImageView toll = map.findViewById(R.id.image_route_option_toll);
		// With tolls off, the toll option shows its include_toll_road_d image.
		assertEquals(R.drawable.include_toll_road_d, shadowOf(toll.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void simulation() throws Exception {
		Map map = AppHost.openMap(CAR_X, CAR_Y);
		routeNorth(map);
		// dlg_bottom_btn_1 starts guide mode 1, the simulation; in guidance dlg_bottom_btn_2 gives
		// mode 2.
		AppHost.click(map, R.id.dlg_bottom_btn_1);
		draw(map);
		assertEquals(1, status(NativeCall.CHECK_TYPE_GUIDEMODE));
		int before = remaining();
		String shownDist = shown(map, R.id.txt_remain_dist);
		// One more frame moves the simulated car, so both the engine's distance and the shown text
		// change.
		draw(map);
		assertTrue(remaining() < before);
		assertNotEquals(shownDist, shown(map, R.id.txt_remain_dist));

		int kmh = speed().getSpeed();
		AppHost.click(map, R.id.map_botttom_btn_sim_speedup);
		assertTrue(speed().getSpeed() > kmh);
		// Pressing play while the simulation runs pauses it; the two frames that follow leave the
		// distance unchanged.
		AppHost.click(map, R.id.map_botttom_btn_sim_play);
		draw(map);
		int paused = remaining();
		draw(map);
		assertEquals(paused, remaining());
		// Back to the road name and open the controls again: the new play button shows the pause.
		AppHost.click(map, R.id.btn_simul_back);
		AppHost.click(map, R.id.btn_simul_open);
		assertEquals(R.drawable.selector_map_btn_simul_play,
				shadowOf(map.findViewById(R.id.layout_simul_menu).findViewById(R.id.map_botttom_btn_sim_play).getBackground()).getCreatedFromResId());

		AppHost.click(map, R.id.btn_simul_close);
		// Closing the controls ends the simulation, and the guide mode goes back to 0.
		draw(map);
		assertEquals(0, status(NativeCall.CHECK_TYPE_GUIDEMODE));
	}

	@Test
	public void guidance() throws Exception {
		Map map = AppHost.openMap(CAR_X, CAR_Y);
		routeNorth(map);
		AppHost.click(map, R.id.dlg_bottom_btn_2);
		draw(map);
		assertEquals(2, status(NativeCall.CHECK_TYPE_GUIDEMODE));
		int whole = remaining();
		// The shown distance is the engine's distance formatted with one decimal.
		assertEquals(Functions.GetString_DistNUnit(map, whole, "%.1f"), shown(map, R.id.txt_remain_dist));
		assertNotNull(shown(map, R.id.txt_remain_time));
		// The next-guide text shows the same distance as the whole remaining route.
		assertEquals(shown(map, R.id.txt_remain_dist), shown(map, R.id.txt_next_guide));

		// The car drives 1 km north along the route.
		AppHost.gpsFix(CAR_X, CAR_Y + 900);
		draw(map);
		// The fix is 1 km on, but only 800 m less is required.
		assertTrue(remaining() < whole - 800);
		assertEquals(Functions.GetString_DistNUnit(map, remaining(), "%.1f"), shown(map, R.id.txt_remain_dist));

		// Menu, Route, Cancel route.
		Activity menu = AppHost.menu(map);
		AppHost.click(menu, R.id.btn_menu_route);
		Activity route = AppHost.next(menu);
		ListView list = route.findViewById(R.id.listView1);
		// Row 3 of the route screen cancels the route, and answer(true) confirms it.
		list.performItemClick(null, 3, 3);
		answer(true);
		draw(map);
		assertEquals(0, status(NativeCall.CHECK_TYPE_GUIDEMODE));
		// After the cancel the remaining-distance text is gone.
		assertEquals(null, shown(map, R.id.txt_remain_dist));
	}

	@Test
	public void itinerary() throws Exception {
		Map map = AppHost.openMap(CAR_X, CAR_Y);
		routeNorth(map);
		// Closes the route info, so that the next long press reaches the map.
		map.onBackPressed();
		draw(map);
		// A waypoint 850 m west of the car, replacing the route after the confirmation.
		menu(map, 100, 480, 1);
		// answer(true) confirms replacing the route, and its text must be that question.
		assertTrue(answer(true).contains(map.getString(R.string.MSG_Q_EXISTING_ROUTE)));
		draw(map);
		assertEquals(1, NativeCall.WayPointCount());

		Functions.GoMapItinerary(map, 0, 1, 0);
		Activity dlg = AppHost.next(map);
		assertTrue(dlg instanceof Map_Dlg);
		draw(dlg);
		// The itinerary starts at the waypoint, so "previous" is disabled there.
		assertEquals("Jalan Cempaka", shown(dlg, R.id.txt_roadname));
		assertFalse(dlg.findViewById(R.id.button_previous).isEnabled());
		AppHost.click(dlg, R.id.button_next);
		assertEquals("Jalan Dahlia", shown(dlg, R.id.txt_roadname));
		JPointInfo dest = (JPointInfo) NativeCall.GetRouteEndPoint();
		// Stepping to the destination centres it on the screen.
		assertEquals(dest.pt.X, centre().X);
		assertEquals(dest.pt.Y, centre().Y);
		// At the last point "next" is disabled.
		assertFalse(dlg.findViewById(R.id.button_next).isEnabled());
		AppHost.click(dlg, R.id.button_previous);
		assertEquals("Jalan Cempaka", shown(dlg, R.id.txt_roadname));
	}

	@Test
	public void viewPoint() throws Exception {
		Map map = AppHost.openMap(CAR_X, CAR_Y);
		// A point on Jalan Dahlia, with no name of its own.
		Functions.GoViewMap(map, new JMapPointInfo(0, 0, 10170500, 316500, null));
		Activity dlg = AppHost.next(map);
		assertTrue(dlg instanceof Map_Dlg);
		draw(dlg);
		assertEquals(10170500, centre().X);
		assertEquals(316500, centre().Y);
		assertEquals("Jalan Dahlia", shown(dlg, R.id.txt_roadname));

		// A two-finger touch shows the compass; turned, the new layout's compass gets its image.
		twoFingers(dlg);
		// A configuration change sets up the layout anew, so the compass is looked up again
		// afterwards.
		dlg.onConfigurationChanged(dlg.getResources().getConfiguration());
		ImageView compass = dlg.findViewById(R.id.img_compass);
		Drawable inflated = compass.getDrawable();
		twoFingers(dlg);
		// The compass must get a new image, not keep the one from the layout it was first inflated
		// with.
		assertNotSame(inflated, compass.getDrawable());

		// Closed with back: its timer stops.
		dlg.onBackPressed();
		// Back only finishes the dialog, so destroy is called to end it as Android would.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(dlg);
		// What 1000 stands for is not spelled out here; the check is only that the handler holds
		// no message with that code.
		assertFalse(((Handler) ReflectionHelpers.getField(dlg, "m_MainHandler")).hasMessages(1000));
	}

	@Test
	public void aNewMapEndsTheOldMapsSoundThread() throws Exception {
		Map map = AppHost.openMap();
		// The sound thread sits in a static field, so the new map instance can see the old one.
		Thread sound = ReflectionHelpers.getStaticField(Map.class, "mainSoundThread");
		// Android makes the map anew from its intent, as after reclaiming it in the background.
		AppHost.start(map.getIntent());
		// Waits up to 3 s for the thread to end instead of checking at once.
		sound.join(3000);
		assertFalse(sound.isAlive());
	}

	@Test
	public void sideMenu() throws Exception {
		Map map = AppHost.openMap(CAR_X, CAR_Y);
		// 220 pixels below the middle of the screen, a tap opens the side menu.
		tap(map, 270, 700);
		assertTrue(map.findViewById(R.id.btn_route_info).isShown());
		assertFalse(map.findViewById(R.id.btn_home).isEnabled());
		AppHost.press(map, map.getString(R.string.comm_home));
		// With no home stored, pressing home asks for a home address.
		assertTrue(answer(false).contains(map.getString(R.string.MSG_SET_HOME_ADDRESS)));
		ShadowDialog.getLatestDialog().dismiss();

		// A home stored (as the favourites screen stores it) 1.9 km north.
		NativeCall.AddFavorite(1, CAR_X, CAR_Y + 1720, "Home", "", 14, "", 0);
		// Back closes the side menu; opening it again makes the home button reflect the new
		// favourite.
		map.onBackPressed();
		tap(map, 270, 700);
		assertTrue(map.findViewById(R.id.btn_home).isEnabled());
		AppHost.click(map, R.id.btn_home);
		draw(map);
		assertEquals("Home", shown(map, R.id.txt_routeinfo_dest_name));
		// Starts guidance, so the route has a remaining distance to compare.
		AppHost.click(map, R.id.dlg_bottom_btn_2);
		draw(map);

		// Avoid the road ahead: the route grows by the detour.
		int before = remaining();
		tap(map, 270, 700);
		// In this menu btn_cancelroute asks about avoiding the road, and answer(true) accepts.
		AppHost.click(map, R.id.btn_cancelroute);
		assertTrue(answer(true).contains(map.getString(R.string.MSG_Q_ROUTE_AVOIDANCE)));
		draw(map);
		assertTrue(remaining() > before);

		tap(map, 270, 700);
		AppHost.click(map, R.id.btn_route_info);
		draw(map);
		assertEquals("Home", shown(map, R.id.txt_routeinfo_dest_name));
	}

	@Test
	public void contextMenu() throws Exception {
		Map map = AppHost.openMap(CAR_X, CAR_Y);
		routeNorth(map);
		AppHost.click(map, R.id.dlg_bottom_btn_2);
		draw(map);
		// A new destination while a route is guided: replaced after the confirmation.
		menu(map, 270, 850, 0);
		assertTrue(answer(true).contains(map.getString(R.string.MSG_Q_EXISTING_ROUTE)));
		draw(map);
		String dest = ((JPointInfo) NativeCall.GetRouteEndPoint()).szName;
		assertEquals(dest, shown(map, R.id.txt_routeinfo_dest_name));
		map.onBackPressed();
		draw(map);

		menu(map, 100, 480, 1);
		answer(true);
		draw(map);
		assertEquals(1, NativeCall.WayPointCount());
		map.onBackPressed();
		draw(map);
		// 180 pixels east of the middle, or 900 m at 5 m per pixel. The start X may differ from
		// the expected value by up to 5.
		menu(map, 450, 480, 2);
		answer(true);
		draw(map);
		assertTrue(Functions.IsSeletedStartPoint());
		assertEquals(10172610, ((JStartPointInfo) NativeCall.GetRouteStartPoint()).pt.X, 5);

		map.onBackPressed();
		draw(map);
		menu(map, 270, 300, 3);
		// The tap only asks for the screen; the shadow records the intent without starting it.
		Intent asked = shadowOf(map).getNextStartedActivity();
		assertEquals(FavoriteInformation.class.getName(), asked.getComponent().getClassName());
		// Row 3 asks for FavoriteInformation with isSaveAs set.
		assertTrue(asked.getBooleanExtra("isSaveAs", false));
		menu(map, 270, 300, 4);
		asked = shadowOf(map).getNextStartedActivity();
		assertEquals(ShareLocation.class.getName(), asked.getComponent().getClassName());
		// Row 4 asks for ShareLocation with the point's road name.
		assertEquals("Jalan Seroja", asked.getStringExtra("name"));
	}

	@Test
	public void contextMenuRules() throws Exception {
		Map map = AppHost.openMap(CAR_X, CAR_Y);
		// Ten waypoints set before the destination: no eleventh.
		for (int i = 0; i < 10; i++)
			NativeCall.SetWayPointData(CAR_X + 500 * i, CAR_Y - 500, "W" + i, true);
		routeNorth(map);
		map.onBackPressed();
		draw(map);
		// The same point again: too close to the destination.
		menu(map, 270, 100, 0);
		assertTrue(answer(false).contains(map.getString(R.string.MSG_CLOSE_DESTINATION)));
		ShadowDialog.getLatestDialog().dismiss();

		// Row 1 is refused once ten waypoints are set.
		menu(map, 100, 480, 1);
		assertTrue(answer(false).contains("up to 10 waypoints"));
		ShadowDialog.getLatestDialog().dismiss();

		// Sharing needs a network.
		AppHost.setOnline(false);
		while (shadowOf(map).getNextStartedActivity() != null);
		menu(map, 270, 300, 4);
		// With no network the share is refused with a toast and no screen is started.
		assertEquals(map.getString(R.string.MSG_NOT_INTERNET_CONNECTION), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(map).getNextStartedActivity());

		// A Wi-Fi tablet, without a mobile network: sharing opens.
		AppHost.setOnline(true);
		// Clearing the mobile network info leaves a connection with no mobile network.
		shadowOf(map.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		menu(map, 270, 300, 4);
		// Sharing must still open here.
		assertEquals(ShareLocation.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitFromMap() throws Exception {
		Map map = AppHost.openMap(CAR_X, CAR_Y);
		File settings = new File(NativeCall.GetUserPath(), "settings.dat");
		// Deleted first, so its presence afterwards proves the exit wrote it.
		settings.delete();
		map.onBackPressed();
		assertTrue(answer(false).contains(map.getString(R.string.MSG_Q_EXIT_NAVIGATION)));
		// The question alone does not finish the map.
		assertFalse(map.isFinishing());
		// Yes: the engine writes its settings, then the app ends.
		assertThrows(AppHost.ExitException.class, () -> answer(true));
		assertTrue(settings.exists());
		assertTrue(map.isFinishing());
	}

	/** The ARE build's map, opened as its start and splash set it up, with live traffic on or off. */
	static Map openTrafficMap(boolean on) throws Exception {
		// A fresh process, so the "are" build starts with no state left from the "mys" tests.
		AppHost.newProcess();
		AppHost.setOnline(false);
		AppHost.deliverObb("are");
		AppHost.start(AppHost.startClass("are").asSubclass(Activity.class));
		// Its splash stops at the date lock; what it does behind the lock:
		EzNaviApplication app = (EzNaviApplication) AppHost.app();
		// These steps run in the order the splash would run them, starting with the data path the
		// later files go into.
		assertTrue(EzNaviApplication.InitDataPath(app));
		Functions.InitValudes();
		app.InitLangList();
		app.setDefaultEngine();
		app.InitGPS();
		// The traffic files in the data folder, and the live traffic setting.
		Files.write(new File(EzNaviApplication.GetEzgoDataPath(), "0LastMinuteTraffic.dump").toPath(), "congestion".getBytes());
		Files.write(new File(EzNaviApplication.GetEzgoDataPath(), "trafficevent.txt").toPath(), "event".getBytes());
		NativeCall.ApplySetting(1001, (char) (on ? 1 : 0));
		Map map = AppHost.start(Map.class);
		AppHost.gpsFix(CAR_X, CAR_Y);
		draw(map);
		// Two frames, so the map handles the fix and the traffic setting before the caller checks.
		draw(map);
		return map;
	}

	static int trafficIcon(Map map) {
		// The id of the drawable resource the traffic button's image was made from.
		return shadowOf(((ImageView) map.findViewById(R.id.btn_traffic)).getDrawable()).getCreatedFromResId();
	}

	@Test
	@AppHost.Build("are")
	public void liveTraffic() throws Exception {
		Map map = openTrafficMap(true);
		File userdata = new File(EzNaviApplication.GetEzgoDataPath(), "USERDATA");
		// Draws up to 10 frames until trafficevent.txt appears in USERDATA; if it never does, the
		// reads below fail.
		for (int i = 0; i < 10 && !new File(userdata, "trafficevent.txt").exists(); i++)
			draw(map);
		// The dump is read from USERDATA as LastMinuteTraffic.dump, without the leading 0 of the
		// file written, and with the same contents.
		assertEquals("congestion", new String(Files.readAllBytes(new File(userdata, "LastMinuteTraffic.dump").toPath())));
		assertEquals("event", new String(Files.readAllBytes(new File(userdata, "trafficevent.txt").toPath())));
		// With live traffic on, the button shows map_traffic_n.
		assertEquals(R.drawable.map_traffic_n, trafficIcon(map));
	}

	@Test
	@AppHost.Build("are")
	public void liveTrafficOff() throws Exception {
		Map map = openTrafficMap(false);
		// With live traffic off, no dump is copied after the two frames openTrafficMap draws, and
		// the button shows map_traffic_d.
		assertFalse(new File(EzNaviApplication.GetEzgoDataPath(), "USERDATA/LastMinuteTraffic.dump").exists());
		assertEquals(R.drawable.map_traffic_d, trafficIcon(map));
	}
}
