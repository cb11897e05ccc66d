/*
 * Drives the favourites and history screens the way a user reaches them: long presses on the map,
 * rows tapped by their text, and menu buttons, with AppHost.next handing over each activity that a
 * tap starts. The helpers build on one another. mapPoint opens a point's popup menu and picks an
 * action, saveMapPoint builds on mapPoint, select and tap find rows by what they show, and back
 * hands a finished screen's result to the screen below it. Each test then checks both what the
 * screens show and what the engine stores through NativeCall.
 */
package com.zalviza.eznavimobile;

import static com.zalviza.eznavimobile.AppHost.answer;
import static com.zalviza.eznavimobile.AppHost.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalviza.eznavimobile.data.JFavoriteInfo;
import com.zalviza.eznavimobile.data.JPointInfo;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text2;
import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.view.ShareLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Favourites and history, each job from the map: its popup menu for a point, find destination, the main menu. */
@RunWith(AppHost.Runner.class)
@AppHost.Build("mys")
public class FavoriteTest {

	/**
	 * The tests read favourite index 0 as their own first save and expect counts such as 1 or 0,
	 * so they rely on no entries surviving from another test.
	 */
	@Rule
	public final TestRule cleanup = AppHost.cleanup();

	/** The texts of each row of a list. */
	static List<List<String>> rows(ListView lv) {
		// A fresh row view is built for each position, because getView gets null instead of a view
		// to reuse. Each row becomes the list of texts AppHost.texts finds in it, and the symbol
		// row gives an empty list.
		List<List<String>> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(AppHost.texts(lv.getAdapter().getView(i, null, lv)));
		return out;
	}

	/**
	 * For screens whose list has the id listView1.
	 */
	static List<List<String>> rows(Activity a) {
		return rows((ListView) a.findViewById(R.id.listView1));
	}

	/** Taps the row that shows text (null: the row with no text, the symbol row). */
	static void select(ListView lv, String text) {
		// The rows are read again on every call, so a tap always matches the adapter's current
		// content.
		List<List<String>> rows = rows(lv);
		for (int i = 0; i < rows.size(); i++) {
			// List.contains compares whole elements, so "Save as" matches only a row with exactly
			// that text, never the "Save as home" row; null matches the first row with no text at
			// all.
			if (text == null ? rows.get(i).isEmpty() : rows.get(i).contains(text)) {
				lv.performItemClick(null, i, i);
				// Lets the work that the click posted run before the caller looks for the next
				// screen.
				AppHost.idle(200);
				return;
			}
		}
		// The message lists every row, which shows what was on screen when the text was missing.
		throw new AssertionError(text + " not in " + rows);
	}

	/** Taps a row of the screen's list and returns the screen that it starts. */
	static Activity tap(Activity a, String text) {
		select((ListView) a.findViewById(R.id.listView1), text);
		return AppHost.next(a);
	}

	/** A long press on the map at x, y, then a tap on the action in the popup menu for that point. */
	static Activity mapPoint(Map map, float x, float y, String action) {
		// A press held for 1000 ms between down and up counts as a long press and opens the
		// point's popup menu.
		AppHost.touch(map, MotionEvent.ACTION_DOWN, x, y);
		AppHost.idle(1000);
		AppHost.touch(map, MotionEvent.ACTION_UP, x, y);
		AppHost.idle(100);
		// The popup is the most recent dialog; its choices are in list_singleselect.
		select((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_singleselect), action);
		return AppHost.next(map);
	}

	/** Saves the map point at x, y as a favourite under its road name. */
	static void saveMapPoint(Map map, float x, float y) {
		// button1 saves and msg_id_1 closes the "Saved to favorites." message, which also finishes
		// the screen, as addFromSearchResult shows.
		Activity info = mapPoint(map, x, y, "Save as");
		AppHost.click(info, R.id.button1);
		AppHost.click(info, R.id.msg_id_1);
	}

	/** Ends child as Android does: its result goes to parent, which then comes back to the front. */
	static void back(Activity child, Activity parent) {
		// Only a finishing child has a result worth delivering, so anything else fails here.
		assertTrue(child.isFinishing());
		// The child's own intent goes in as the request, together with the result code and data
		// the child set.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// Resumes the parent, as Android does when a child on top of it ends.
		new Instrumentation().callActivityOnResume(parent);
		AppHost.idle(200);
	}

	static Activity favorites(Map map) {
		return tap(press(map, "Find destination"), "Favorites");
	}

	@Test
	public void addFromSearchResult() throws Exception {
		Map map = AppHost.openMap();
		// The car's position, which the "1.2km" in the favourites row is measured from.
		AppHost.gpsFix(10171000, 314700);
		Activity search = tap(press(map, "Find destination"), "Name");
		AppHost.settle();
		EditText edit = search.findViewById(R.id.editText);
		edit.setText("kopi");
		// Enter is sent as a down event and an up event, as a keyboard sends it, to start the
		// search.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Activity result = AppHost.next(search);
		AppHost.settle();
		Activity info = tap(tap(result, "Kopi Kenanga"), "Save as");
		List<String> shown = AppHost.texts(info.getWindow().getDecorView());
		// The screen's texts are the failure message, so a missing name or phone number shows what
		// was there instead.
		assertTrue(shown.toString(), shown.contains("Kopi Kenanga") && shown.contains("03-2142 0091"));
		AppHost.click(info, R.id.button1);
		assertTrue(answer(false), answer(false).contains("Saved to favorites."));
		AppHost.click(info, R.id.msg_id_1);
		assertTrue(info.isFinishing());
		JFavoriteInfo saved = (JFavoriteInfo) NativeCall.GetFavoriteInfo(0);
		// The stored point is the search result's own position, not the car's.
		assertEquals(10170020, saved.m_POIPoint.X);
		assertEquals(315100, saved.m_POIPoint.Y);
		assertEquals("[[Kopi Kenanga, 1.2km]]", rows(favorites(map)).toString());

		// The same result saved again under the name already used.
		Activity again = tap(tap(result, "Kopi Kenanga"), "Save as");
		AppHost.click(again, R.id.button1);
		assertTrue(answer(false), answer(false).contains("Name already exists."));
		// The refused screen stays open so that another name can be typed.
		assertFalse(again.isFinishing());
		// The refused save leaves the single favourite from before.
		assertEquals(1, NativeCall.GetFavoriteListCount());
	}

	@Test
	public void editNameAndSymbol() throws Exception {
		Map map = AppHost.openMap();
		saveMapPoint(map, 160, 207);
		Activity list = favorites(map);
		Activity info = tap(list, "Jalan Seroja");
		// On the info screen the row with the name opens the editor for it.
		Activity edit = tap(info, "Jalan Seroja");
		EditText text = edit.findViewById(R.id.editText);
		text.setText("");
		AppHost.click(edit, R.id.button1);
		// An empty name is refused with "No data", and the editor stays open.
		assertTrue(answer(false), answer(false).contains("No data"));
		assertFalse(edit.isFinishing());
		AppHost.click(edit, R.id.msg_id_1);
		text.setText("Rumah Kawan");
		AppHost.click(edit, R.id.button1);
		back(edit, info);
		// null picks the symbol row, which has no text.
		Activity symbols = tap(info, null);
		// The symbol chooser lists 15 symbols; row 5 is then picked.
		assertEquals(15, rows(symbols).size());
		((ListView) symbols.findViewById(R.id.listView1)).performItemClick(null, 5, 5);
		AppHost.click(symbols, R.id.button1);
		back(symbols, info);
		AppHost.click(info, R.id.button1);
		AppHost.click(info, R.id.msg_id_1);
		back(info, list);
		assertEquals("Rumah Kawan", rows(list).get(0).get(0));
		ListviewItem_img1_text2 row = (ListviewItem_img1_text2) ((ListView) list.findViewById(R.id.listView1)).getAdapter().getItem(0);
		// assertSame checks identity: the row's image must be the very bitmap at index 5 of the
		// list's big-symbol set.
		assertSame(ReflectionHelpers.<BitmapList>getField(list, "m_favorite_symbol_list_big").getBitmap(5), row.getImage());

		// Another favourite renamed to that name: refused, the entry kept.
		saveMapPoint(map, 20, 20);
		// The point at 20, 20 lies on Jalan Cempaka.
		info = tap(favorites(map), "Jalan Cempaka");
		edit = tap(info, "Jalan Cempaka");
		((EditText) edit.findViewById(R.id.editText)).setText("Rumah Kawan");
		AppHost.click(edit, R.id.button1);
		// The editor accepts the duplicate name; the refusal only comes when the info screen saves
		// it.
		back(edit, info);
		AppHost.click(info, R.id.button1);
		assertTrue(answer(false), answer(false).contains("Name already exists."));
		// The second favourite, at index 1, keeps its title.
		assertEquals("Jalan Cempaka", ((JFavoriteInfo) NativeCall.GetFavoriteInfo(1)).m_szTitle);
	}

	@Test
	public void homeAndOffice() throws Exception {
		Map map = AppHost.openMap();
		tap(mapPoint(map, 160, 207, "Save as"), "Save as home");
		// The confirmation opens over the map, so the map's dialog is the one answered.
		AppHost.click(map, R.id.msg_id_1);
		Activity other = mapPoint(map, 20, 20, "Save as");
		tap(other, "Save as home");
		assertTrue(answer(false), answer(false).contains(map.getString(R.string.MSG_SAVED_FAVORITE_HOME)));
		AppHost.click(other, R.id.msg_id_1);
		// Two dialogs follow the second "Save as home", and each is closed with msg_id_1.
		AppHost.click(other, R.id.msg_id_1);
		tap(mapPoint(map, 60, 207, "Save as"), "Save as office");
		AppHost.click(map, R.id.msg_id_1);
		// Two entries: saving the home again leaves one home, and the office is the other.
		assertEquals(2, NativeCall.GetFavoriteListCount());
		JFavoriteInfo home = (JFavoriteInfo) NativeCall.GetFavoriteInfo(NativeCall.FindFavoriteInfo_Home());
		// The home now holds the second point, read from that screen's m_pointX field.
		assertEquals((int) ReflectionHelpers.getField(other, "m_pointX"), home.m_POIPoint.X);
		JFavoriteInfo office = (JFavoriteInfo) NativeCall.GetFavoriteInfo(NativeCall.FindFavoriteInfo_Office());

		Activity menu = AppHost.menu(map);
		AppHost.click(menu, R.id.btn_menu_home);
		// The main menu's home button starts a route, whose end point must be the home.
		AppHost.next(menu);
		assertEquals(home.m_POIPoint.X, ((JPointInfo) NativeCall.GetRouteEndPoint()).pt.X);
		// The map's own office button routes to the office.
		AppHost.click(map, R.id.btn_office);
		assertEquals(office.m_POIPoint.X, ((JPointInfo) NativeCall.GetRouteEndPoint()).pt.X);
	}

	@Test
	public void deleteOneAndAll() throws Exception {
		Map map = AppHost.openMap();
		saveMapPoint(map, 160, 207);
		saveMapPoint(map, 20, 20);
		Activity list = favorites(map);
		Activity info = tap(list, "Jalan Cempaka");
		// On the info screen button2 deletes this one favourite after the question.
		AppHost.click(info, R.id.button2);
		assertTrue(answer(false), answer(false).contains("Delete the selected favorites?"));
		AppHost.click(info, R.id.msg_id_1);
		back(info, list);
		assertEquals(1, rows(list).size());
		assertEquals("Jalan Seroja", rows(list).get(0).get(0));
		// On the list screen button1 deletes every favourite.
		AppHost.click(list, R.id.button1);
		assertTrue(answer(false), answer(false).contains("Delete all items?"));
		AppHost.click(list, R.id.msg_id_1);
		// An emptied list closes itself.
		assertTrue(list.isFinishing());
		assertEquals(0, NativeCall.GetFavoriteListCount());
	}

	@Test
	public void history() throws Exception {
		Map map = AppHost.openMap();
		mapPoint(map, 160, 207, "Set as destination");
		// Closes what setting a destination opened, so the next long press reaches the map.
		press(map, "Back");
		mapPoint(map, 20, 20, "Set as destination");
		// Setting a second destination brings a dialog, and msg_id_1 answers it.
		AppHost.click(map, R.id.msg_id_1);
		Activity list = tap(press(map, "Find destination"), "History");
		// The newest entry comes first.
		assertEquals("[[Jalan Cempaka], [Jalan Seroja]]", rows(list).toString());
		Activity entry = tap(list, "Jalan Seroja");
		// A history entry offers the same actions as a point on the map; its last row is the
		// entry's name.
		assertEquals("[[Functions], [View map], [Set as destination], [Set as waypoint], [Set as start], [Save as], [Share], "
				+ "[Information], [Jalan Seroja]]", rows(entry).toString());
		Activity save = tap(entry, "Save as");
		AppHost.click(save, R.id.button1);
		AppHost.click(save, R.id.msg_id_1);
		assertEquals("Jalan Seroja", ((JFavoriteInfo) NativeCall.GetFavoriteInfo(0)).m_szTitle);
		// Share opens the ShareLocation screen.
		assertTrue(tap(entry, "Share") instanceof ShareLocation);

		// On the entry screen button1 deletes that history item.
		AppHost.click(entry, R.id.button1);
		assertTrue(answer(false), answer(false).contains("Delete the selected history items?"));
		AppHost.click(entry, R.id.msg_id_1);
		back(entry, list);
		assertEquals("[[Jalan Cempaka]]", rows(list).toString());
		// On the list button1 deletes all history, and the emptied list closes.
		AppHost.click(list, R.id.button1);
		AppHost.click(list, R.id.msg_id_1);
		assertTrue(list.isFinishing());
		assertEquals(0, NativeCall.GetHistoryListCount());
	}

	@Test
	public void keptAfterRestart() throws Exception {
		Map map = AppHost.openMap();
		saveMapPoint(map, 160, 207);
		mapPoint(map, 20, 20, "Set as destination");
		// The engine's memory ends with the process; what it saved stays in the user data folder.
		ShadowNativeCall.reset();
		// The reopened map must read the favourites and history back from what the engine saved.
		map = AppHost.openMap();
		assertEquals("Jalan Seroja", rows(favorites(map)).get(0).get(0));
		assertEquals("[[Jalan Cempaka]]", rows(tap(press(map, "Find destination"), "History")).toString());
	}
}
