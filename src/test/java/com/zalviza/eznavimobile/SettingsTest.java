/*
 * Robolectric tests that open the settings pages from the map as a user would, change choices, and
 * check both the engine's or preference's stored value and what the page shows when it is opened
 * again. The helpers work as a chain: open reaches the settings menu, list finds a page's list,
 * row locates a row by its text, tap clicks it, checked reads it through on, and reopen closes and
 * reopens a page. Reopening builds the page afresh from stored values, so a row that is still
 * checked proves the choice was saved and not just drawn.
 */
package com.zalviza.eznavimobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.view.Settings;
import com.zalviza.eznavimobile.view.SettingsPOIIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * The class runs against the mys build; language replaces it with its own Build annotation for
 * ukr_en.
 */
@RunWith(AppHost.Runner.class)
@AppHost.Build("mys")
public class SettingsTest {

	/**
	 * Built by AppHost.cleanup() and applied around every test.
	 */
	@Rule
	public final TestRule cleanup = AppHost.cleanup();

	/** The settings menu as the user reaches it: the map's menu button, then the main menu's settings. */
	static Settings open(Map map) throws InterruptedException {
		Activity menu = AppHost.menu(map);
		AppHost.click(menu, R.id.btn_menu_settings);
		// The cast throws ClassCastException if the settings button opens any screen other than
		// Settings.
		return (Settings) AppHost.next(menu);
	}

	/**
	 * A traffic build: the mys start, behind its own checks, then the define and locales a start hands the app,
	 * here ARE's (live traffic; English and Arabic). ARE's own start stops at its licence check.
	 */
	static Map trafficBuild() throws Exception {
		Map map = AppHost.openMap();
		// The ARE define is set after the mys map is open, and the language list is rebuilt only
		// after it, so the settings menu opened later shows seven rows (liveTraffic) instead of
		// the six in restoreDefaults.
		EzNaviApplication.setDefaultDefine(new default_define(default_define.NATIONAL.ARE), map);
		((EzNaviApplication) map.getApplication()).InitLangList1();
		return map;
	}

	static ListView list(Activity a) {
		View v = a.findViewById(R.id.listView1);
		// Pages use either id; listView1 is tried first, and if neither exists the cast yields
		// null and the caller fails on its first list call.
		return (ListView) (v != null ? v : a.findViewById(R.id.listView));
	}

	/** The flat position of the first row that shows text. */
	static int row(ListView lv, String text) {
		// Each row's view is built afresh from the adapter with no recycled view, so rows off
		// screen are found too; the first match wins when two rows share a label.
		for (int i = 0; i < lv.getCount(); i++)
			if (AppHost.texts(lv.getAdapter().getView(i, null, lv)).contains(text)) return i;
		throw new AssertionError("no row " + text);
	}

	static void tap(ListView lv, String text) {
		int i = row(lv, text);
		// The click gets the same kind of freshly built view with its position and id, and the 200
		// ms idle lets work posted by the click handler run before the caller asserts.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
		AppHost.idle(200);
	}

	static void tap(Activity a, int text) {
		// The resource id is resolved through the page itself, so the label matches the language
		// that page is showing.
		tap(list(a), a.getString(text));
	}

	/** Taps a row and returns the screen it opens. */
	static Activity open(Activity a, int text) {
		tap(a, text);
		return AppHost.next(a);
	}

	/** Closes the page with its back button and opens it again from the settings menu. */
	static Activity reopen(Settings s, Activity page, int text) {
		AppHost.click(page, R.id.button_back);
		// The back button must finish the page; reopening from s then builds a new page from what
		// was saved.
		assertTrue(page.isFinishing());
		return open(s, text);
	}

	static boolean checked(Activity a, String text) {
		ListView lv = list(a);
		return on(lv.getAdapter().getView(row(lv, text), null, lv));
	}

	static boolean checked(Activity a, int text) {
		return checked(a, a.getString(text));
	}

	/** Whether the shown check box or radio button under v is on. */
	static boolean on(View v) {
		// A hidden view counts as off even if checked, and a hidden group hides all its children,
		// so only check boxes or radio buttons the user can see decide the result.
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v instanceof CompoundButton) return ((CompoundButton) v).isChecked();
		// Depth-first search: any visible checked button anywhere under the row makes the whole
		// row count as on.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (on(((ViewGroup) v).getChildAt(i))) return true;
		return false;
	}

	@Test
	public void restoreDefaults() throws Exception {
		Map map = AppHost.openMap();
		Settings s = open(map);
		// Six rows: this build uses no live traffic.
		assertEquals(6, list(s).getCount());
		// The portrait choice is set through the page, while voice, POI category 2 and the
		// next-guidance popup are changed directly, together with a home.png file, so a reset has
		// five things to undo.
		Activity u = open(s, R.string.menu_settings_user_interface);
		tap(u, R.string.comm_portrait);
		AppHost.click(u, R.id.button_back);
		NativeCall.ApplyGuidanceVoice((char) 0);
		NativeCall.SetPoiCate1Data(2, (char) 0);
		NaviPreference.SetPopupNextGuidance(false);
		File home = new File(NativeCall.GetUserPath(), "home.png");
		assertTrue(home.createNewFile());

		// The first confirmation is declined with msg_id_2: voice stays 0 and home.png survives,
		// so declining changes nothing.
		AppHost.click(s, R.id.button1);
		assertTrue(AppHost.dialogText(ShadowDialog.getLatestDialog()).contains(s.getString(R.string.MSG_INIT_SETTINGS)));
		AppHost.click(s, R.id.msg_id_2);
		assertEquals(0, NativeCall.GetGuidanceVoice());
		assertTrue(home.exists());

		// Accepting with msg_id_1 restores voice to 1, category 2 to 1 and the popup to on, and
		// deletes home.png.
		AppHost.click(s, R.id.button1);
		AppHost.click(s, R.id.msg_id_1);
		assertEquals(1, NativeCall.GetGuidanceVoice());
		assertEquals(1, NativeCall.GetPoiCate1Data(2));
		assertTrue(NaviPreference.GetPopupNextGuidance());
		assertFalse(home.exists());
		// Back on the map, it asks for no fixed orientation.
		BlackBoxTest.pause(map);
		BlackBoxTest.resume(map);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, map.getRequestedOrientation());
	}

	@Test
	public void guidance() throws Exception {
		Settings s = open(AppHost.openMap());
		Activity g = open(s, R.string.menu_settings_guidance);
		assertTrue(checked(g, R.string.settings_guidance_voice_guidance));
		// Three taps each flip one switch, so voice, toll-booth alert and the next-guidance popup
		// all go from 1 to 0.
		tap(g, R.string.settings_guidance_voice_guidance);
		tap(g, R.string.settings_guidance_toll_booth_alert);
		tap(g, R.string.settings_guidance_popup_nextguidance);
		assertEquals(0, NativeCall.GetGuidanceVoice());
		assertEquals(0, NativeCall.GetGuidanceTollboothAlert());
		assertFalse(NaviPreference.GetPopupNextGuidance());

		g = reopen(s, g, R.string.menu_settings_guidance);
		assertFalse(checked(g, R.string.settings_guidance_voice_guidance));
		// The speed camera and speed limit alerts are not tapped; they stay on, which shows each
		// tap affects only its own row.
		assertTrue(checked(g, R.string.settings_guidance_speed_camera_alert));
		assertTrue(checked(g, R.string.settings_guidance_speed_limit_alert));
		assertFalse(checked(g, R.string.settings_guidance_toll_booth_alert));
		assertFalse(checked(g, R.string.settings_guidance_popup_nextguidance));
	}

	@Test
	@AppHost.Build("ukr_en")
	public void language() throws Exception {
		// ukr_en offline: its own trial, then the map; it offers Ukrainian, English and Russian.
		Settings s = open((Map) AppHost.follow(StartTest.start("ukr_en", false), Map.class));
		Activity l = open(s, R.string.menu_settings_language);
		// The Russian row is labelled with the locale's name in Russian itself, as built by
		// getDisplayName(ru).
		Locale ru = new Locale("ru");
		assertTrue(checked(l, "English"));
		tap(list(l), ru.getDisplayName(ru));
		// Korean is tapped as a second choice on the same page; after reopening, both it and
		// Russian are on while English is off, so the page keeps the two choices separately.
		tap(list(l), "Korean");
		assertEquals("ru", NaviPreference.GetLanuage());
		// The engine gets the Russian language pack.
		assertEquals("Russian", ShadowNativeCall.status.get(NativeCall.JSETTYPE_LANGUAGE_NAME));
		assertEquals(3, NativeCall.GetLanguageVoice(0, new char[32]));

		l = reopen(s, l, R.string.menu_settings_language);
		assertTrue(checked(l, ru.getDisplayName(ru)));
		assertTrue(checked(l, "Korean"));
		assertFalse(checked(l, "English"));
	}

	@Test
	public void mapDisplay() throws Exception {
		Settings s = open(AppHost.openMap());
		Activity m = open(s, R.string.menu_settings_map_display);
		assertTrue(checked(m, R.string.settings_mapdisplay_speed));
		assertTrue(checked(m, R.string.settings_mapdisplay_3d_terrain));
		// Speed and distance exclude each other: tapping distance sets auto zoom to 2, and after
		// reopening speed is off.
		tap(m, R.string.settings_mapdisplay_distance);
		tap(m, R.string.settings_mapdisplay_night);
		tap(m, R.string.settings_mapdisplay_poi_name_display);
		tap(m, R.string.settings_mapdisplay_3d_terrain);
		assertEquals(2, NativeCall.GetGuidanceAutoZoom());
		assertEquals(2, NativeCall.GetMapDisplayDayNightMode());
		assertEquals(0, NativeCall.GetMapDisplayDisplayPOIName());
		assertEquals(0, NativeCall.GetMapDisplay3DTerrain());

		m = reopen(s, m, R.string.menu_settings_map_display);
		assertFalse(checked(m, R.string.settings_mapdisplay_speed));
		assertTrue(checked(m, R.string.settings_mapdisplay_distance));
		assertTrue(checked(m, R.string.settings_mapdisplay_night));
		assertFalse(checked(m, R.string.settings_mapdisplay_poi_name_display));
		// 3D building is never tapped and stays on, while 3D terrain, on at first, is switched to
		// 0.
		assertTrue(checked(m, R.string.settings_mapdisplay_3d_building));
		assertFalse(checked(m, R.string.settings_mapdisplay_3d_terrain));
		assertTrue(open(m, R.string.settings_mapdisplay_poi_icon_display) instanceof SettingsPOIIcon);
	}

	@Test
	public void poiIcons() throws Exception {
		Activity m = open(open(AppHost.openMap()), R.string.menu_settings_map_display);
		Activity p = open(m, R.string.settings_mapdisplay_poi_icon_display);
		// The POI icon page lists 17 categories, EZ_CATE_01 to EZ_CATE_17, stored at indexes 0 to
		// 16.
		assertEquals(17, list(p).getCount());
		AppHost.click(p, R.id.button_uncheckall);
		tap(list(p), p.getString(R.string.EZ_CATE_03));
		// Apply saves and closes the page: after uncheck-all and one tap on EZ_CATE_03, index 0
		// reads 0 and index 2 reads 1.
		AppHost.click(p, R.id.button_apply);
		assertTrue(p.isFinishing());
		assertEquals(0, NativeCall.GetPoiCate1Data(0));
		assertEquals(1, NativeCall.GetPoiCate1Data(2));

		// m is still open because only p finished, so the icon page can be opened again from it.
		p = open(m, R.string.settings_mapdisplay_poi_icon_display);
		assertFalse(checked(p, R.string.EZ_CATE_01));
		assertTrue(checked(p, R.string.EZ_CATE_03));
		AppHost.click(p, R.id.button_checkall);
		assertTrue(checked(p, R.string.EZ_CATE_17));
		// Check-all changes only the page: EZ_CATE_17 shows on, but index 16 stays 0 without
		// Apply.
		assertEquals(0, NativeCall.GetPoiCate1Data(16));
		AppHost.click(p, R.id.button_default);
		// Default, unlike check-all, writes straight to the engine, so index 0 is back to 1 with
		// no Apply.
		assertEquals(1, NativeCall.GetPoiCate1Data(0));
		assertTrue(checked(p, R.string.EZ_CATE_01));
	}

	@Test
	public void route() throws Exception {
		Map map = AppHost.openMap();
		Settings s = open(map);
		Activity r = open(s, R.string.menu_settings_route);
		assertTrue(checked(r, R.string.settings_route_fastest));
		tap(r, R.string.settings_route_shortest);
		tap(r, R.string.settings_route_include_tolled_road);
		tap(r, R.string.settings_route_avoidance_2km);
		tap(r, R.string.settings_route_pedestrian_mode);
		// Shortest gives method 1, the toll tap gives 0, and the 2 km avoidance gives distance 2.
		assertEquals(1, NativeCall.GetRouteDefaultRoutingMethod());
		assertEquals(0, NativeCall.GetRouteIncludeTolledRoad(false));
		assertEquals(2, NativeCall.GetRouteAvoidanceDist());
		assertTrue(EzNaviApplication.getUsedPedestrianMode());

		r = reopen(s, r, R.string.menu_settings_route);
		assertTrue(checked(r, R.string.settings_route_shortest));
		assertFalse(checked(r, R.string.settings_route_fastest));
		assertFalse(checked(r, R.string.settings_route_include_tolled_road));
		assertTrue(checked(r, R.string.settings_route_avoidance_2km));
		// Pedestrian mode is turned off again before routing, so only shortest, no tolls and 2 km
		// avoidance apply to the route below.
		tap(r, R.string.settings_route_pedestrian_mode);
		assertFalse(EzNaviApplication.getUsedPedestrianMode());

		// A route planned now follows them: shortest first, toll roads left out.
		Functions.setAsDestination(map, 10171500, 316500, "Jalan Dahlia");
		AppHost.settle();
		ImageView toll = (ImageView) map.findViewById(R.id.image_route_option_toll);
		assertEquals(R.drawable.include_toll_road_d, shadowOf(toll.getDrawable()).getCreatedFromResId());
		// As asserted, the fastest slot shows 0km while the shortest slot shows some other
		// distance.
		assertEquals("0km", ((TextView) map.findViewById(R.id.text_routeinfo_fast_btn_0)).getText().toString());
		assertNotEquals("0km", ((TextView) map.findViewById(R.id.text_routeinfo_shortest_btn_0)).getText().toString());
	}

	@Test
	public void userInterface() throws Exception {
		Settings s = open(AppHost.openMap());
		Activity u = open(s, R.string.menu_settings_user_interface);
		assertTrue(checked(u, R.string.comm_auto));
		tap(u, R.string.comm_landscape);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, u.getRequestedOrientation());
		assertEquals(1, NativeCall.GetUIControlScreenRotation());
		// The device turns as asked; the screens opened from now on keep landscape.
		shadowOf(u.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		u = reopen(s, u, R.string.menu_settings_user_interface);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, u.getRequestedOrientation());
		assertTrue(checked(u, R.string.comm_landscape));

		// Home image: the gallery hands back a picture, saved as PNG under the user path.
		File picture = new File(u.getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The "media" provider answers every query with one row, the picture's path and 0, in
		// whatever columns are asked for, so the first projected column receives the file path.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(projection);
				c.addRow(new Object[] {picture.getPath(), 0});
				return c;
			}
			@Override public String getType(Uri uri) { return "image/png"; }
			@Override public Uri insert(Uri uri, ContentValues values) { return null; }
			@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
			@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		tap(u, R.string.settings_userinter_changehomeimg);
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_singleselect);
		tap(choices, u.getString(R.string.comm_gallery));
		Intent pick = shadowOf(u).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result points at image 1 in external images; the provider above resolves it to
		// picture.png, which ends up as a non-empty home.png.
		shadowOf(u).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		AppHost.idle(200);
		File home = new File(NativeCall.GetUserPath(), "home.png");
		assertTrue(home.length() > 0);
		assertTrue(AppHost.dialogText(ShadowDialog.getLatestDialog()).contains(u.getString(R.string.MSG_COMPLETED_CHANGE)));

		// Office image deleted.
		File office = new File(NativeCall.GetUserPath(), "office.png");
		// Deleting the office image removes only office.png, and the home image written just
		// before remains.
		assertTrue(office.createNewFile());
		tap(u, R.string.settings_userinter_changeofficeimg);
		choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_singleselect);
		tap(choices, u.getString(R.string.comm_delete));
		assertFalse(office.exists());
		assertTrue(home.exists());

		// Home-screen shortcut: only once home is registered.
		tap(u, R.string.settings_userinter_shortcuthome);
		assertTrue(AppHost.dialogText(ShadowDialog.getLatestDialog()).contains(u.getString(R.string.menu_home_not_register)));
		NativeCall.AddFavorite(1, 10170000, 314600, "Home", "", 14, "", 0);
		tap(u, R.string.settings_userinter_shortcuthome);
		// get(0) works because nothing was broadcast earlier in this test; the first shortcut tap,
		// before any favourite named Home existed, only showed a message.
		Intent shortcut = shadowOf(u.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(u.getString(R.string.comm_home), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void liveTraffic() throws Exception {
		Map map = trafficBuild();
		Settings s = open(map);
		assertEquals(7, list(s).getCount());
		// The map's traffic timer copies the traffic data only while live traffic is on.
		String data = EzNaviApplication.GetEzgoDataPath();
		// The traffic dump exists before the first timer run, so a missing copy at that point is
		// due to live traffic being off, not to a missing source file.
		assertTrue(new File(data, "0LastMinuteTraffic.dump").createNewFile());
		File copied = new File(data, "USERDATA/LastMinuteTraffic.dump");
		map.OnTimerFTPFileDownload();
		AppHost.settle();
		assertFalse(copied.exists());

		Activity t = open(s, R.string.menu_settings_traffic);
		assertFalse(checked(t, R.string.settings_use_live_traffic));
		tap(t, R.string.settings_use_live_traffic);
		// The tap stores 1 under setting 1001, and after reopening the row shows on.
		assertEquals(1, NativeCall.GetSetting(1001));
		t = reopen(s, t, R.string.menu_settings_traffic);
		assertTrue(checked(t, R.string.settings_use_live_traffic));

		// The same timer call now copies the dump into USERDATA.
		map.OnTimerFTPFileDownload();
		AppHost.settle();
		assertTrue(copied.exists());
	}
}
