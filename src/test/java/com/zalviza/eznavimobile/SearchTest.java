package com.zalviza.eznavimobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.view.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Clicks the map's button that shows the string res and starts what it asks for. */
	static Activity mapButton(Map map, int res) {
		View b = find(map.getWindow().getDecorView(), map.getString(res));
		b.performClick();
		AppHost.idle(200);
		return AppHost.next(map);
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = find(((ViewGroup) v).getChildAt(i), text);
				if (r != null) return r;
			}
		return null;
	}

	@Test
	public void mainMenu() throws Exception {
		Map map = AppHost.openMap();
		AppHost.gpsFix(10171000, 314700);
		NativeCall.AddFavorite(1, 10170000, 315000, "My house", "", 14, "Jalan Kenanga 10", 0);
		Activity menu = mapButton(map, R.string.comm_menu);
		System.out.print(AppHost.describe(menu));
	}
}
