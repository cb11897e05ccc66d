package com.zalviza.eznavimobile;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start, as a user runs it: mvn -q test -Dtest=Launch -Dbuild=mys [-Doffline=true] [-Dnoobb=true].
 * Installs the build under its application id (AppHost.Runner), delivers the build's expansion file,
 * starts the build's start activity, then each activity the app asks for, and prints what every
 * screen shows, until the app asks for nothing more or the map is up.
 */
@RunWith(AppHost.Runner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		String build = System.getProperty("build", "mys");
		AppHost.setOnline(!Boolean.getBoolean("offline"));
		if (!Boolean.getBoolean("noobb")) AppHost.deliverObb(build);
		try {
			Activity a = AppHost.start((Class<Activity>) AppHost.startClass(build));
			System.out.print(AppHost.describe(a));
			AppHost.follow(a, com.zalviza.eznavimobile.map.Map.class, n -> System.out.print(AppHost.describe(n)));
		} catch (AppHost.ExitException e) {
			System.out.println(e.getMessage());
		}
	}
}
