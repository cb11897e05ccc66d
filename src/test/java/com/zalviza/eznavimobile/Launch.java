package com.zalviza.eznavimobile;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as a user runs it: mvn -q test -Dtest=Launch -Dbuild=mys [-Doffline=true] [-Dnoobb=true]
 * [-Daccount=name]. Installs the build under its application id (AppHost.Runner), puts the Google
 * account on the device, delivers the build's expansion file, starts the build's start activity, then
 * each activity the app asks for, and prints what every screen shows, until the app asks for nothing
 * more or the map is up. Where the app offers the account in a chooser, the user picks it.
 */
@RunWith(AppHost.Runner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		String build = System.getProperty("build", "mys");
		String account = System.getProperty("account");
		if (account != null) shadowOf(AccountManager.get(AppHost.app())).addAccount(new Account(account, "com.google"));
		AppHost.setOnline(!Boolean.getBoolean("offline"));
		if (!Boolean.getBoolean("noobb")) AppHost.deliverObb(build);
		try {
			Activity a = AppHost.start((Class<Activity>) AppHost.startClass(build));
			System.out.print(AppHost.describe(a));
			Dialog d = ShadowDialog.getLatestDialog();
			if (account != null && d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null) {
				shadowOf((AlertDialog) d).clickOnItem(0);
				AppHost.idle(500);
			}
			AppHost.follow(a, com.zalviza.eznavimobile.map.Map.class, n -> System.out.print(AppHost.describe(n)));
		} catch (AppHost.ExitException e) {
			System.out.println(e.getMessage());
		}
	}
}
