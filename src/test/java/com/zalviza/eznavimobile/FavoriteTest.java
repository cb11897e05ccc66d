package com.zalviza.eznavimobile;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalviza.eznavimobile.map.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
	@Test
	public void explore() throws Exception {
		Map map = AppHost.openMap();
		System.out.print(AppHost.describe(map));
		View gl = map.getWindow().getDecorView().findViewWithTag(null);
		System.out.println("gl? " + findGl(map.getWindow().getDecorView()));
		View g = findGl(map.getWindow().getDecorView());
		long t = SystemClock.uptimeMillis();
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		AppHost.idle(1500);
		System.out.print(AppHost.describe(map));
	}

	static View findGl(View v) {
		if (v instanceof com.zalviza.eznavimobile.map.Map3DView) return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View r = findGl(((android.view.ViewGroup) v).getChildAt(i));
				if (r != null) return r;
			}
		return null;
	}
}
