/*
 * Robolectric tests that walk the main menu and the find-destination, search, nearby-category,
 * address and result-information screens. Each test sets up the native navigation state through
 * NativeCall: favourites, destination, GPS fix and route. It then opens screens through AppHost
 * and the helpers below, and checks the rows shown or the Intent a tap starts. The helpers chain
 * together: tap clicks a row and returns the started Intent, open starts that Intent and lets it
 * settle, rows reads the list back as strings, and type submits a query.
 */
package com.zalviza.eznavimobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.data.JStartPointInfo;
import com.zalviza.eznavimobile.listadapter.InfoItem;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text1;
import com.zalviza.eznavimobile.listadapter.ListviewItem_img1_text3;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text1;
import com.zalviza.eznavimobile.listadapter.ListviewItem_text2;
import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.map.Map_Dlg;
import com.zalviza.eznavimobile.view.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@RunWith(AppHost.Runner.class)
@AppHost.Build("mys")
public class SearchTest {

	@Rule
	public final TestRule cleanup = AppHost.cleanup();

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView1);
	}

	/** Taps row pos of the screen's list and returns what it asked to open, or null. */
	static Intent tap(Activity a, int pos) {
		// The click passes no view and uses the position as the row id, so listeners that read
		// either one see the row index.
		list(a).performItemClick(null, pos, pos);
		// The 200 ms idle lets the click's work post its Intent before the started-activity queue
		// is read.
		AppHost.idle(200);
		// Reading the queue consumes the Intent, so a later tap sees only what it started itself;
		// null means the row opened nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	static Activity open(Activity a, int pos) throws InterruptedException {
		// The row must start a screen, because tap's Intent is handed straight to AppHost.start.
		Activity n = AppHost.start(tap(a, pos));
		AppHost.settle();
		return n;
	}

	/** The texts of the list's rows. */
	static List<String> rows(Activity a) {
		List<String> out = new ArrayList<>();
		ListView lv = list(a);
		// Walks the adapter rather than the child views, so rows scrolled out of sight are still
		// read. Items of any type not listed below are skipped, so the result can be shorter than
		// the list.
		for (int i = 0; i < lv.getCount(); i++) {
			Object o = lv.getItemAtPosition(i);
			// Three-text rows give their first and third texts joined with " | ", for example
			// "Kopi Kenanga | 1.1km"; the matchers and metres rely on this shape.
			if (o instanceof ListviewItem_img1_text3) out.add(((ListviewItem_img1_text3) o).getText_0() + " | " + ((ListviewItem_img1_text3) o).getText_2());
			else if (o instanceof ListviewItem_text2) out.add(((ListviewItem_text2) o).getText_0());
			else if (o instanceof ListviewItem_text1) out.add(((ListviewItem_text1) o).getText());
			else if (o instanceof ListviewItem_img1_text1) out.add(((ListviewItem_img1_text1) o).getText_0());
			else if (o instanceof InfoItem) out.add(((InfoItem) o).getText());
		}
		return out;
	}

	/** Types the text and presses the search (enter) key. */
	static void type(Activity a, String text) throws InterruptedException {
		EditText e = (EditText) a.findViewById(R.id.editText);
		e.setText(text);
		// Both the down and the up of Enter are sent, as a real key press would be, to submit the
		// query.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		AppHost.settle();
	}

	static String screen(Intent i) {
		return i.getComponent().getClassName();
	}

	static JMapPointInfo point(Intent i) {
		// Route intents carry the point under the goto key and view-map intents under the view-map
		// key; the goto key wins when both are present.
		return i.getParcelableExtra(i.hasExtra(Functions.INTENT_KEY_GOTO_INFO) ? Functions.INTENT_KEY_GOTO_INFO : Functions.INTENT_KEY_VIEWMAP_INFO);
	}

	@Test
	public void mainMenu() throws Exception {
		Map map = AppHost.openMap(10171000, 314700);
		NativeCall.AddFavorite(1, 10170000, 315000, "My house", "", 14, "Jalan Kenanga 10", 0);
		Activity menu = AppHost.menu(map);
		String shown = AppHost.describe(menu);
		// The described screen text is the assertion message, so a failure shows what was on the
		// menu.
		assertTrue(shown, shown.contains("Jalan Kenanga 10"));
		assertTrue(shown, shown.contains("Bukit Bintang, Wilayah Persekutuan Kuala Lumpur"));
		// With no route planned yet, the route button cannot be clicked.
		assertFalse(menu.findViewById(R.id.btn_menu_route).isClickable());
		AppHost.click(menu, R.id.btn_menu_office);
		// Office has no favourite behind it, so the click shows the not-registered text instead of
		// opening a screen.
		assertTrue(AppHost.describe(menu).contains(menu.getString(R.string.menu_office_not_register)));
		AppHost.click(menu, R.id.btn_menu_home);
		Intent route = shadowOf(menu).getNextStartedActivity();
		assertEquals(Map_Dlg.class.getName(), screen(route));
		assertEquals("My house", point(route).m_name);
		int[] buttons = {R.id.btn_menu_find_dest, R.id.btn_menu_manage, R.id.btn_menu_settings, R.id.btn_menu_info};
		Class<?>[] screens = {FindDestination.class, TripInformation.class, Settings.class, VersionInformation.class};
		for (int i = 0; i < buttons.length; i++) {
			AppHost.click(menu, buttons[i]);
			assertEquals(screens[i].getName(), screen(shadowOf(menu).getNextStartedActivity()));
		}
		AppHost.click(menu, R.id.btn_menu_view_map);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void findDestination() throws Exception {
		Map map = AppHost.openMap();
		Activity find = AppHost.press(map, map.getString(R.string.menu_find_dest));
		assertEquals(6, list(find).getCount());
		// With no favourite and no destination, the last two rows start nothing.
		assertNull(tap(find, 4));
		assertNull(tap(find, 5));
		NativeCall.AddFavorite(0, 10170000, 315000, "Kopi", "", 0, "", 0);
		NativeCall.SetDestination(10170000, 315000, "Kopi", false);
		// The screen is opened again after the favourite and destination are added, so its rows
		// are rebuilt from the new state.
		find = AppHost.press(map, map.getString(R.string.menu_find_dest));
		Class<?>[] screens = {Search.class, SearchAddress.class, Search.class, SearchCategory.class, Favorite.class, History.class};
		for (int i = 0; i < 6; i++)
			assertEquals(screens[i].getName(), screen(tap(find, i)));
	}

	/** Find destination, then the search screen of row pos. */
	static Activity search(int pos) throws Exception {
		Map map = AppHost.openMap();
		// The fixed position is the origin for every distance the search rows show.
		AppHost.gpsFix(10171000, 314700);
		return open(AppHost.press(map, map.getString(R.string.menu_find_dest)), pos);
	}

	@Test
	public void searchByName() throws Exception {
		Activity search = search(0);
		type(search, "bi");
		// A two-letter query shows the minimum-input error and opens no result screen.
		assertTrue(AppHost.describe(search).contains(search.getString(R.string.MSG_MIN_INPUT_ERROR)));
		assertNull(shadowOf(search).getNextStartedActivity());
		type(search, "bintang");
		Activity result = AppHost.next(search);
		AppHost.settle();
		List<String> byName = rows(result);
		assertTrue(byName.toString(), byName.size() >= 4);
		for (String row : byName)
			assertTrue(row, row.toLowerCase().contains("bintang") && row.matches(".* \\| \\d+(\\.\\d)?k?m"));
		List<String> sorted = new ArrayList<>(byName);
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		// Results first come sorted by name, ignoring case; button1 then re-sorts them by
		// distance.
		assertEquals(sorted, byName);
		AppHost.click(result, R.id.button1);
		AppHost.settle();
		sorted.sort(Comparator.comparingDouble(SearchTest::metres));
		assertEquals(sorted, rows(result));
		assertTrue(sorted.get(0).startsWith("Hotel Seri Bintang"));
	}

	/** The distance a row shows, in metres. */
	static double metres(String row) {
		String d = row.substring(row.lastIndexOf(' ') + 1);
		// For "x | 1.1km" the last token "1.1km" gives 1.1 × 1000 = 1100 metres; "782m" gives 782.
		return d.endsWith("km") ? Double.parseDouble(d.replace("km", "")) * 1000 : Double.parseDouble(d.replace("m", ""));
	}

	@Test
	public void searchByPhone() throws Exception {
		Activity search = search(2);
		type(search, "03-2142");
		Activity result = AppHost.next(search);
		AppHost.settle();
		assertEquals(Arrays.asList("Kopi Kenanga( 03-2142 0091 ) | 1.1km"), rows(result));
	}

	@Test
	public void categorySearch() throws Exception {
		Map map = AppHost.openMap();
		AppHost.gpsFix(10171000, 314700);
		Activity cate = AppHost.press(map, map.getString(R.string.comm_nearby));
		AppHost.settle();
		Activity sub = open(cate, 0);
		assertEquals(Arrays.asList("All", "Restaurant", "Cafe", "Fast Food"), rows(sub));
		Activity result = open(sub, 0);
		assertEquals(Arrays.asList("Burger Bintang | 1.0km", "Kopi Kenanga | 1.1km"), rows(result));
		result = open(sub, 2);
		assertEquals(Arrays.asList("Kopi Kenanga | 1.1km"), rows(result));
		// indexOf gives -1 when no "Banks" row exists, so the test needs that category.
		sub = open(cate, rows(cate).indexOf("Banks"));
		assertEquals(Arrays.asList("All", "Bank", "ATM"), rows(sub));
		assertEquals(Arrays.asList("Bank Mutiara Bukit Bintang | 782m"), rows(open(sub, 0)));
		// Along the route to Jalan Cempaka's west end, within its corridor.
		NativeCall.SetDestination(10168000, 314600, "Jalan Cempaka", true);
		// RoutePlan must return 0 here, because the next nearby search is expected to look along
		// this route.
		assertEquals(0, NativeCall.RoutePlan(false, 0));
		cate = AppHost.press(map, map.getString(R.string.comm_nearby));
		AppHost.settle();
		result = open(open(cate, 0), 0);
		// With the route in place, only the place inside the route's corridor is listed.
		assertEquals(Arrays.asList("Restoran Selera Cempaka | 2.6km"), rows(result));
	}

	@Test
	public void addressSearch() throws Exception {
		Activity address = search(1);
		// The three rows are state, city and street, in that order.
		assertEquals(Arrays.asList("All states", "All cities", address.getString(EzNaviApplication.getStringID_SelectStreet())), rows(address));
		Activity state = open(address, 0);
		Activity city = open(state, 0);
		type(city, "bin");
		assertEquals(Arrays.asList("Bukit Bintang"), rows(city));
		Activity street = open(city, 0);
		type(street, "jalan");
		Activity info = open(street, 0);
		// The street's name sits in the second-to-last row of its information screen.
		assertEquals("Jalan Cempaka", rows(info).get(rows(info).size() - 2));
		// A house number on the street.
		Activity house = open(info, 0);
		type(house, "12");
		Activity hn = AppHost.next(house);
		// Row 1 of the house-number results carries the point as an Intent extra.
		JMapPointInfo p = point(tap(hn, 1));
		assertEquals("12, Jalan Cempaka", p.m_name);
		assertEquals(10168505, (int) p.m_pt.X);
		// The streets crossing it.
		Activity cross = open(info, 1);
		assertEquals(Arrays.asList("Jalan Kenanga", "Jalan Seroja"), rows(cross));
		// Picking the first cross street gives the crossing point, checked by both coordinates.
		p = point(tap(open(cross, 0), 1));
		assertEquals(10170000, (int) p.m_pt.X);
		assertEquals(314600, (int) p.m_pt.Y);
		// The chosen state and city are kept.
		address = search(1);
		assertEquals("Wilayah Persekutuan Kuala Lumpur", rows(address).get(0));
		assertEquals("Bukit Bintang", rows(address).get(1));
	}

	/** Searches the name and opens the first place found. */
	static Activity place(Activity search, String name) throws Exception {
		type(search, name);
		Activity result = AppHost.next(search);
		AppHost.settle();
		// Opens row 0, the first place the search found.
		return open(result, 0);
	}

	@Test
	public void resultInformation() throws Exception {
		Activity search = search(0);
		Activity info = place(search, "cempaka");
		assertEquals(Arrays.asList("Restoran Selera Cempaka", "12 Jalan Cempaka, Bukit Bintang, Wilayah Persekutuan Kuala Lumpur",
				"03-2141 5567", "makan@seleracempaka.my", "www.seleracempaka.my", "Malay and Nyonya dishes, open daily"),
				rows(info).subList(8, 14));
		assertEquals(Map_Dlg.class.getName(), screen(tap(info, 1)));
		Intent route = tap(info, 2);
		assertEquals("Restoran Selera Cempaka", point(route).m_name);
		// Tapping the route row also sets the place as the destination.
		assertTrue(NativeCall.IsDestination());
		String favorite = AppHost.describe(AppHost.start(tap(info, 5)));
		assertTrue(favorite, favorite.contains("Restoran Selera Cempaka") && favorite.contains("03-2141 5567"));
		assertEquals(ShareLocation.class.getName(), screen(tap(info, 6)));
		AppHost.setOnline(false);
		// Offline, the share row starts nothing and shows a toast instead.
		assertNull(tap(info, 6));
		assertEquals(info.getString(R.string.MSG_NOT_INTERNET_CONNECTION), ShadowToast.getTextOfLatestToast());
		// Rows 10 to 12 build tel:, mailto: and http: URIs from the phone, e-mail and website
		// shown.
		assertEquals("tel:03-2141 5567", tap(info, 10).getData().toString());
		assertEquals("mailto:makan@seleracempaka.my", tap(info, 11).getData().toString());
		assertEquals("http://www.seleracempaka.my", tap(info, 12).getData().toString());
		// With a destination, another place becomes a waypoint, and a third the start.
		tap(place(search, "kopi"), 3);
		assertEquals(1, NativeCall.WayPointCount());
		tap(place(search, "burger"), 4);
		// Row 4 makes the found place the route's start point.
		assertEquals(10171820, ((JStartPointInfo) NativeCall.GetRouteStartPoint()).pt.X);
	}
}
