package com.zalviza.eznavimobile;

import static org.junit.Assert.*;

import android.app.Activity;

import com.zalviza.eznavimobile.view.MainMenu;
import com.zalviza.eznavimobile.view.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The settings menu as the user reaches it: map, its menu button, the main menu's settings. */
	static Settings openSettings() throws Exception {
		com.zalviza.eznavimobile.map.Map map = AppHost.openMap();
		map.OnClickMenu(null);
		Activity menu = AppHost.next(map);
		AppHost.click(menu, R.id.btn_menu_settings);
		return (Settings) AppHost.next(menu);
	}

	@Test
	public void settingsMenu() throws Exception {
		Settings s = openSettings();
		System.out.print(AppHost.describe(s));
	}
}
