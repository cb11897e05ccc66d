package com.zalviza.eznavimobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.zalviza.eznavimobile.map.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	/** The display draws the map: the renderer's frames, then what the GL thread was handed. */
	static void draw(Activity a) throws Exception {
		GLSurfaceView gl = (GLSurfaceView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < 2; i++) {
			((EzNaviApplication) a.getApplication()).CreateMapRanderer(a).onDrawFrame(null);
			CountDownLatch done = new CountDownLatch(1);
			gl.queueEvent(done::countDown);
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
		Thread.sleep(300);
		AppHost.idle(1500);
	}

	@Test
	public void viewMap() throws Exception {
		Map map = AppHost.openMap();
		AppHost.gpsFix(10170000, 314600);
		draw(map);
		System.out.print(AppHost.describe(map));
	}
}
