package com.zalviza.eznavimobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalviza.eznavimobile.CheckFirstLaunch.TRIAL_STATE;
import com.zalviza.eznavimobile.data.JMapPointInfo;
import com.zalviza.eznavimobile.map.Map;
import com.zalviza.eznavimobile.view.VersionInformation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The start chain: licence, trial, activation and billing checks, and the side entries. */
@RunWith(AppHost.Runner.class)
@AppHost.Build("mys")
public class StartTest {

	@Rule
	public final TestRule cleanup = AppHost.cleanup();

	@Before
	public void freshInstall() {
		AppHost.newProcess();
	}

	static String str(int id) {
		return AppHost.app().getString(id);
	}

	static AlertDialog alert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message() {
		return shadowOf(alert()).getMessage().toString();
	}

	static void press(int which) {
		alert().getButton(which).performClick();
		AppHost.idle(500);
	}

	static MessageboxEnterCode enter(String code) {
		MessageboxEnterCode box = (MessageboxEnterCode) ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.txtActivationCode)).setText(code);
		box.findViewById(R.id.msg_id_1).performClick();
		AppHost.idle(500);
		return box;
	}

	@SuppressWarnings("unchecked")
	static Activity start(String build, boolean online) throws Exception {
		AppHost.setOnline(online);
		AppHost.deliverObb(build);
		return AppHost.start((Class<Activity>) AppHost.startClass(build));
	}

	/** The licence stand-in refuses: error_google_licence, and OK closes the app. */
	@Test
	@AppHost.Build("aus")
	public void refusedLicenceClosesTheApp() throws Exception {
		Activity start = start("aus", true);
		assertEquals(str(R.string.error_google_licence), message());
		press(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	/** Without the expansion file: error_invalid_data, then the app closes. */
	@Test
	public void missingExpansionFileClosesTheApp() throws Exception {
		AppHost.setOnline(true);
		Activity start = AppHost.start(com.zalviza.eznavimobile.mys.EzNaviMobileStart.class);
		assertEquals(str(R.string.error_invalid_data), message());
		press(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	/** russia without the expansion file: its splash shows comm_erro_datapath and closes. */
	@Test
	@AppHost.Build("russia")
	public void missingDataFolderShowsItsErrorAndClosesTheSplash() throws Exception {
		Activity splash = AppHost.start(com.zalviza.eznavimobile.russia.splash.class);
		assertEquals(str(R.string.comm_erro_datapath), ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/** Offline first start: the app's own 14-day trial opens the map; after 14 days it closes. */
	@Test
	@AppHost.Build("bra")
	public void offlineTrialStartsThenExpires() throws Exception {
		Activity start = start("bra", false);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast.startsWith(str(R.string.error_first_connect)) && toast.matches(".*\\(1[34] days\\)"));
		assertTrue(AppHost.follow(start, Map.class) instanceof Map);

		DeviceInfoManager di = new DeviceInfoManager();
		di.Init(AppHost.app());
		di.Load(AppHost.app());
		di.m_firstrun_date -= 15 * 24 * 3600 * 1000L;
		di.Save(AppHost.app());
		AppHost.newProcess();
		start = start("bra", false);
		assertEquals(str(R.string.msg_expired) + "\r\n" + str(R.string.msg_need_connect), message());
		press(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	/** mys asks the auth server, which cannot be reached; the splash and the map open. */
	@Test
	public void mysAsksTheAuthServerThenOpensTheMap() throws Exception {
		assertTrue(AppHost.openMap() instanceof Map);
		assertTrue(ShadowLog.getLogsForTag("EzNaviMobile").stream()
				.anyMatch(l -> l.msg.startsWith("[ERROR] Send") && l.msg.contains("service.example")));
	}

	/** ukr.n's first start, with one Google account on the device: the account chooser is up. */
	static Activity trialStartWithAccount() throws Exception {
		shadowOf(AccountManager.get(AppHost.app())).addAccount(new Account("driver@example.com", "com.google"));
		return start("ukr.n", true);
	}

	static void choose(int item) {
		shadowOf(alert()).clickOnItem(item);
		AppHost.idle(500);
	}

	/** ukr.n: the chosen account is kept as the user id; the refusing auth server lets the start go on. */
	@Test
	@AppHost.Build("ukr.n")
	public void trialBuildKeepsTheChosenAccount() throws Exception {
		Activity start = trialStartWithAccount();
		assertEquals("driver@example.com", alert().getListView().getAdapter().getItem(0).toString());
		choose(0);
		assertTrue(AppHost.follow(start, Map.class) instanceof Map);

		AppHost.newProcess();
		Activity again = start("ukr.n", true);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(AppHost.follow(again, Map.class) instanceof Map);
	}

	/**
	 * e. A returning trial user (a stored trial state, as the auth server once gave it) gets the
	 * purchase dialog; its Code button asks for the code, which the activation server refuses.
	 */
	@Test
	@AppHost.Build("ukr.n")
	public void refusedActivationCodeAsksAgainAndCancelCloses() throws Exception {
		Activity first = trialStartWithAccount();
		choose(0);
		AppHost.follow(first, Map.class);
		NaviPreference.SetFirstRunDate(System.currentTimeMillis() - 24 * 3600 * 1000L);
		NaviPreference.SetBillingState(TRIAL_STATE.TRIAL.ordinal());
		AppHost.newProcess();
		Activity start = start("ukr.n", true);
		assertTrue(message().startsWith(str(R.string.billing_purchase_full_version2).split("\\{0\\}")[0]));
		// Without in-app billing (ukr.n), no Buy button.
		assertEquals(View.GONE, alert().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		press(DialogInterface.BUTTON_NEUTRAL);

		MessageboxEnterCode box = enter("ABCD-1234");
		assertTrue(box.isShowing());
		enter("abcd-efgh-ijkl-mnop");
		assertFalse(box.isShowing());
		assertTrue(message().startsWith(str(R.string.try_again) + "(") && !message().matches(".*\\((null)?\\)"));
		press(DialogInterface.BUTTON_POSITIVE);
		MessageboxEnterCode again = (MessageboxEnterCode) ShadowDialog.getLatestDialog();
		assertNotSame(box, again);
		again.findViewById(R.id.msg_id_2).performClick();
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	/** The version screen's activation row asks for a code; the activation server's refusal is reported. */
	@Test
	public void versionScreenActivationIsRefused() throws Exception {
		Map map = AppHost.openMap();
		// A licence for a period, as the activation server once gave it: its row offers a new code.
		NaviPreference.SetBillingNote("OK|e2meblackboxmys001|c|" + System.currentTimeMillis() + "|ABCD-EFGH-IJKL-MNOP");
		NaviPreference.SetPreriodDay(30);
		NaviPreference.SetBillingState(TRIAL_STATE.PERIORD.ordinal());
		((EzNaviApplication) AppHost.app()).InitAuthInfo();
		Activity menu = AppHost.menu(map);
		AppHost.click(menu, R.id.btn_menu_info);
		VersionInformation info = (VersionInformation) AppHost.next(menu);
		ListView list = (ListView) info.findViewById(R.id.listView1);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemIdAtPosition(i) == 100) list.performItemClick(null, i, 100);
		}
		MessageboxEnterCode box = enter("ABCD");
		assertTrue(box.isShowing());
		enter("abcd-efgh-ijkl-mnop");
		assertFalse(box.isShowing());
		assertNotSame(box, ShadowDialog.getLatestDialog());
		assertTrue(alert().isShowing());
		// The refusal's reason, neither empty nor "null".
		assertFalse(String.valueOf(shadowOf(alert()).getMessage()).matches("(null)?"));
	}

	/** Buy in the start's purchase dialog: billing answers unpaid, the app says so and closes. */
	@Test
	@AppHost.Build("bra")
	public void purchaseFailsAndClosesTheApp() throws Exception {
		com.zalviza.eznavimobile.bra.EzNaviMobileStart start =
				(com.zalviza.eznavimobile.bra.EzNaviMobileStart) start("bra", true);
		// A trial user whose licence was allowed (allow -> GetDeviceInfo 1 -> startCheckLicencing(false)).
		NaviPreference.SetFirstRunDate(System.currentTimeMillis() - 24 * 3600 * 1000L);
		NaviPreference.SetBillingState(TRIAL_STATE.TRIAL.ordinal());
		start.startCheckLicencing(false);
		assertEquals(str(R.string.comm_buy), alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(message().startsWith("Error purchasing"));
		press(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	/** A link or a shortcut opens the start activity, or the map once the app runs. */
	@Test
	public void linkAndShortcutOpenTheStartOrTheMap() throws Exception {
		Class<?>[][] dispatch = {
			{ Dispatch.class, splash.class },
			{ com.zalviza.eznavimobile.bra.Dispatch.class, com.zalviza.eznavimobile.bra.EzNaviMobileStart.class },
			{ com.zalviza.eznavimobile.per.Dispatch.class, com.zalviza.eznavimobile.per.EzNaviMobileStart.class },
			{ com.zalviza.eznavimobile.tur.Dispatch.class, com.zalviza.eznavimobile.tur.EzNaviMobileStart.class },
			{ com.zalviza.eznavimobile.ukr.n.Dispatch.class, com.zalviza.eznavimobile.ukr.n.EzNaviMobileStart.class },
		};
		Uri link = Uri.parse("ezgo://navi?dest=home");
		for (Class<?>[] d : dispatch) {
			Activity a = AppHost.start(new Intent(Intent.ACTION_VIEW, link, AppHost.app(), d[0]));
			assertEquals(d[1].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// The shortcut, the app not running: the build's start, its splash, then the map.
		AppHost.setOnline(true);
		AppHost.deliverObb("mys");
		Intent shortcut = new Intent(AppHost.app(), shortcut_start.class).putExtra("isShortCut", true);
		Activity a = AppHost.start(shortcut);
		List<Activity> screens = new ArrayList<>();
		assertTrue(AppHost.follow(a, Map.class, screens::add) instanceof Map);
		assertTrue(screens.get(0) instanceof com.zalviza.eznavimobile.mys.EzNaviMobileStart);

		for (Class<?>[] d : dispatch) {
			a = AppHost.start(new Intent(Intent.ACTION_VIEW, link, AppHost.app(), d[0]));
			assertEquals(Map.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		a = AppHost.start(shortcut);
		assertEquals(Map.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** The map runs on top, so Android hands it the intent. */
	static void handOn(Map map, Intent i) {
		ReflectionHelpers.callInstanceMethod(Activity.class, map, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, i));
		AppHost.idle(1000);
	}

	/** Opens a link as Android does while the map runs on top: Dispatch's intent and those the map asks for go to the map. The screen it opens, or the map. */
	static Activity link(Map map, String link) {
		// The link's CLEAR_TOP closes what the map opened before, such as the main menu.
		while (shadowOf(map).getNextStartedActivity() != null);
		AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link), AppHost.app(), Dispatch.class));
		Intent i = shadowOf(AppHost.app()).getNextStartedActivity();
		while (i != null && i.getComponent().getClassName().equals(Map.class.getName())) {
			handOn(map, i);
			i = shadowOf(map).getNextStartedActivity();
		}
		return i == null ? map : AppHost.start(i);
	}

	/** A link's point on the running map: "route" opens its route info, "go" shows it, a link without lat only opens the map. */
	@Test
	public void linkOpensItsPointOnTheMap() throws Exception {
		Map map = AppHost.openMap(10171800, 314500);
		List<String> shown = AppHost.texts(map.getWindow().getDecorView());
		assertSame(map, link(map, "eznavimobile://route?lon=101.7002&title=Kopi%20Kenanga"));
		assertEquals(shown, AppHost.texts(map.getWindow().getDecorView()));

		Activity view = link(map, "eznavimobile://go?lon=101.699&lat=3.1652&title=Rumah%20Tamu%20Dahlia");
		AppHost.draw(view);
		assertEquals("Rumah Tamu Dahlia", AppHost.shown(view, R.id.txt_roadname));
		assertEquals(10169900, MapTest.centre().X);
		assertEquals(316520, MapTest.centre().Y);

		assertSame(map, link(map, "eznavimobile://route?lon=101.7002&lat=3.151&title=Kopi%20Kenanga"));
		AppHost.draw(map);
		assertEquals("Kopi Kenanga", AppHost.shown(map, R.id.txt_routeinfo_dest_name));
		char[] dist = new char[256];
		NativeCall.RequestRoutePlan(0, dist, new char[256], new char[256]);
		assertEquals(String.valueOf(dist).trim(), AppHost.shown(map, R.id.text_routeinfo_fast_btn_0));
	}

	/** Another app sets a destination: the running map opens the route info for that point. */
	@Test
	public void destinationFromAnotherAppOpensRouteInfo() throws Exception {
		Map map = AppHost.openMap();
		AppHost.app().sendBroadcast(new Intent(DefineMessage.EZGO_SET_DESTINATION)
				.putExtra("LONGITUDE", "10170000").putExtra("LATITUDE", "315000").putExtra("TITLE", "Menara"));
		AppHost.idle(200);
		Intent i = shadowOf(AppHost.app()).getNextStartedActivity();
		assertEquals(new ComponentName(AppHost.app(), Map.class), i.getParcelableExtra("MapParent"));
		JMapPointInfo info = i.getParcelableExtra("GoToInfo");
		assertEquals("Menara", info.m_name);
		handOn(map, i);
		List<String> shown = AppHost.texts(map.getWindow().getDecorView());
		assertTrue(shown.contains("Menara") && shown.contains("Fastest"));
	}
}
