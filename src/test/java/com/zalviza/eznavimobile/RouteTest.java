package com.zalviza.eznavimobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.view.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

	/** The map with a route planned from a chosen start through two waypoints, then the main menu. */
	static MainMenu planned() throws Exception {
		Map map = AppHost.openMap();
		AppHost.gpsFix(10170000, 314600);
		Functions.setAsStartPoint(map, 10166000, 313000, "Stesen LRT Bangsar");
		Functions.setAsWaypoint(map, 10169000, 314600, "Jalan Cempaka");
		Functions.setAsWaypoint(map, 10170000, 316000, "Jalan Kenanga");
		Functions.setAsDestination(map, 10171500, 316500, "Jalan Dahlia");
		Thread.sleep(500);
		AppHost.idle(1000);
		System.out.print(AppHost.describe(map));
		map.OnClickMenu(null);
		MainMenu menu = (MainMenu) AppHost.next(map);
		AppHost.idle(600);
		return menu;
	}

	@Test
	public void routeMenu() throws Exception {
		MainMenu menu = planned();
		System.out.print(AppHost.describe(menu));
		AppHost.click(menu, R.id.btn_menu_route);
		Activity route = AppHost.next(menu);
		System.out.print(AppHost.describe(route));
	}
}
