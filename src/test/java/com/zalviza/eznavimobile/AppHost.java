package com.zalviza.eznavimobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalviza.eznavimobile.map.Map;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.internal.ManifestIdentifier;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * The host's part for the tests and the launcher: delivers the expansion file as the Play Store
 * would, sets the network, starts activities the way Android does when the app asks for them, and
 * describes what each screen shows.
 */
public final class AppHost {

	/** Thrown in place of System.exit, which would end the test's JVM. */
	public static class ExitException extends SecurityException {
		ExitException(StackTraceElement where) {
			super("app ended (System.exit) in " + where.getClassName() + "." + where.getMethodName() + ":" + where.getLineNumber());
		}
	}

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) {}
			@Override public void checkPermission(Permission perm, Object context) {}
			// Only the app's exits are caught; the test runner's own exit at the end goes through.
			@Override public void checkExit(int status) {
				for (StackTraceElement e : new Throwable().getStackTrace()) {
					if (e.getClassName().startsWith("com.zalviza.eznavimobile.")
							&& !e.getClassName().startsWith(AppHost.class.getName())) throw new ExitException(e);
				}
			}
		});
	}

	/** The build a test starts, on the test or its class; else the launcher's -Dbuild, or mys. */
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Build {
		String value();
	}

	/**
	 * Robolectric's runner, installing the app under the application id of the build each test
	 * starts, as Android installs each build: aapt compiles the resources under that id.
	 */
	public static class Runner extends RobolectricTestRunner {
		private static final java.util.Map<String, AndroidManifest> manifests = new HashMap<>();

		public Runner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override protected List<FrameworkMethod> getChildren() {
			List<FrameworkMethod> children = super.getChildren();
			for (FrameworkMethod m : children) {
				Build b = m.getAnnotation(Build.class) != null ? m.getAnnotation(Build.class) : getTestClass().getAnnotation(Build.class);
				Config config = ((RobolectricFrameworkMethod) m).getConfiguration().get(Config.class);
				ReflectionHelpers.setField(m, "appManifest", manifests.computeIfAbsent(
						b != null ? b.value() : System.getProperty("build", "mys"), build -> manifest(build, config)));
			}
			return children;
		}

		private AndroidManifest manifest(String build, Config config) {
			ManifestIdentifier id = getManifestFactory(config).identify(config);
			Path apk = id.getApkFile().resolveSibling("resources-" + build + ".ap_");
			Path manifest = apk.resolveSibling("manifest-" + build).resolve("AndroidManifest.xml");
			try {
				Files.createDirectories(manifest.getParent());
				// The build's manifest: its package is the application id, its classes named in full.
				Files.writeString(manifest, Files.readString(id.getManifestFile())
						.replace("package=\"" + id.getPackageName() + "\"", "package=\"" + pkg(build) + "\"")
						.replace("android:name=\".", "android:name=\"" + id.getPackageName() + "."));
				String aapt = "aapt package -f -M " + manifest + " " + System.getProperty("aaptRes") + " -F " + apk;
				if (new ProcessBuilder(aapt.split(" ")).inheritIO().start().waitFor() != 0) throw new IllegalStateException(aapt);
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return createAndroidManifest(new ManifestIdentifier(id.getPackageName(), manifest,
					id.getResDir(), id.getAssetDir(), id.getLibraries(), apk));
		}
	}

	public static final List<Activity> started = new ArrayList<>();

	private AppHost() {}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The build's package: "mys", "ukr.n", or "" for the base build. */
	public static String pkg(String build) {
		return "com.zalviza.eznavimobile" + (build.isEmpty() ? "" : "." + build);
	}

	/** The build's start activity: its EzNaviMobileStart, or its splash where it has none. */
	public static Class<?> startClass(String build) throws ClassNotFoundException {
		try {
			Class<?> start = Class.forName(pkg(build) + ".EzNaviMobileStart");
			if (!Modifier.isAbstract(start.getModifiers())) return start;
		} catch (ClassNotFoundException e) {
		}
		return Class.forName(pkg(build) + ".splash");
	}

	/** Puts main.&lt;version&gt;.&lt;package&gt;.obb of exactly the size the build names (a sparse file). */
	public static File deliverObb(String build) throws Exception {
		storage();
		XAPKFileInfo info = new XAPKFileInfo(true, 0, 1);
		Class<?> start = startClass(build);
		for (Field f : start.getDeclaredFields()) {
			if (f.getType() == XAPKFileInfo[].class) {
				f.setAccessible(true);
				info = ((XAPKFileInfo[]) f.get(null))[0];
			}
		}
		String name = Helpers.getExpansionAPKFileName(app(), true, info.mFileVersion);
		File obb = new File(Helpers.generateSaveFileName(app(), name));
		obb.getParentFile().mkdirs();
		try (RandomAccessFile raf = new RandomAccessFile(obb, "rw")) {
			raf.setLength(info.mFileSize);
		}
		new File(obb.getPath().replace(".obb", "")).mkdirs();
		return obb;
	}

	/** The device's shared storage, where Android keeps the obb folder. */
	public static void storage() {
		if (app().getObbDir() == null) {
			ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
		}
	}

	/** Wi-Fi connected, or no network at all. */
	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// First: a null active network clears every network the manager knows.
		shadowOf(cm).setActiveNetworkInfo(online ? wifi : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// A phone: its mobile network is there, not connected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.DISCONNECTED));
	}

	/** A GPS fix at x, y (longitude and latitude times 100000), as the device's location provider gives it. */
	public static void gpsFix(int x, int y) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLongitude(x / 100000.0);
		loc.setLatitude(y / 100000.0);
		loc.setAccuracy(5);
		loc.setTime(System.currentTimeMillis());
		loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(loc);
		idle(100);
	}

	/** Lets the main thread run what is due in the next ms milliseconds. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(app(), cls));
	}

	/** Starts an activity as Android would: created, started, resumed and shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			storage();
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
			started.add(c.get());
			idle(200);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the activity that a asked for last, or returns null when it asked for none. */
	public static Activity next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null || i.getComponent() == null) return null;
		return start(i);
	}

	/** Follows the activities the app asks for until it asks for nothing more or cls is up. */
	public static Activity follow(Activity a, Class<?> cls) throws InterruptedException {
		return follow(a, cls, n -> {});
	}

	/** The same, handing each screen it starts to each. */
	public static Activity follow(Activity a, Class<?> cls, Consumer<Activity> each) throws InterruptedException {
		for (int steps = 0; a != null && !cls.isInstance(a) && steps < 10; steps++) {
			Activity n = next(a);
			if (n == null) {
				background();
				idle(1000);
				n = next(a);
			}
			if (n == null) return a;
			each.accept(n);
			a = n;
		}
		return a;
	}

	/**
	 * The start as a user runs it, online, for mys (its start asks only the auth server, whose
	 * refusal lets it go on): follows the start activity and the splash to the map.
	 */
	@SuppressWarnings("unchecked")
	public static com.zalviza.eznavimobile.map.Map openMap() throws Exception {
		newProcess();
		setOnline(true);
		deliverObb("mys");
		Activity a = follow(start((Class<Activity>) startClass("mys")), com.zalviza.eznavimobile.map.Map.class);
		return (com.zalviza.eznavimobile.map.Map) a;
	}

	/** The map opened from the start, with a GPS fix at x, y, drawn. */
	public static Map openMap(int x, int y) throws Exception {
		Map map = openMap();
		gpsFix(x, y);
		draw(map);
		return map;
	}

	/** The display draws the map: the renderer's frames, then all the GL thread was handed, then the main thread. */
	public static void draw(Activity a) throws Exception {
		GLSurfaceView gl = (GLSurfaceView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < 3; i++) {
			((EzNaviApplication) a.getApplication()).CreateMapRanderer(a).onDrawFrame(null);
			CountDownLatch done = new CountDownLatch(1);
			gl.queueEvent(done::countDown);
			if (!done.await(5, TimeUnit.SECONDS)) throw new AssertionError("the GL thread hangs");
			ticks();
			idle(1100);
		}
	}

	/** Waits until the main timer of the latest map, which runs every 100 ms of real time, has run twice more. */
	static void ticks() throws InterruptedException {
		TimerTask task = null;
		for (Activity a : started) {
			TimerTask t = a instanceof Map ? ReflectionHelpers.getField(a, "mMainTimerTask") : null;
			if (t != null) task = t;
		}
		if (task == null) return;
		// Its scheduled time changes as each run begins: when it has changed three times, two runs are over.
		long last = task.scheduledExecutionTime();
		for (int changes = 0, i = 0; changes < 3; i++) {
			if (i == 1000) throw new AssertionError("the map's timer does not run");
			Thread.sleep(5);
			if (task.scheduledExecutionTime() != last) changes++;
			last = task.scheduledExecutionTime();
		}
	}

	/** A finger on the map's GL surface at x, y. */
	public static void touch(Activity a, int action, float x, float y) {
		View gl = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** Presses the shown view with that text, as a finger on it does. */
	public static boolean press(View v, String text) {
		if (v.isShown() && v.isEnabled() && v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (press(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/** Presses the shown view with that text and returns the screen that this asks for (not one asked for before), or null. */
	public static Activity press(Activity a, String text) {
		while (shadowOf(a).getNextStartedActivity() != null);
		if (!press(a.getWindow().getDecorView(), text)) throw new AssertionError("no shown " + text);
		idle(200);
		return next(a);
	}

	/** The map's menu button: the main menu, once it takes taps (it refuses them in its first half second). */
	public static Activity menu(Activity map) throws InterruptedException {
		ViewActivity menu = (ViewActivity) press(map, map.getString(R.string.comm_menu));
		for (int i = 0; i < 100 && !menu.onClickableTime(); i++) Thread.sleep(20);
		return menu;
	}

	/** The text of the shown view with that id. */
	public static String shown(View v, int id) {
		if (v.getId() == id && v.isShown() && v instanceof TextView) return ((TextView) v).getText().toString();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String s = shown(((ViewGroup) v).getChildAt(i), id);
				if (s != null) return s;
			}
		return null;
	}

	public static String shown(Activity a, int id) {
		return shown(a.getWindow().getDecorView(), id);
	}

	/** The latest dialog's texts, and its first button pressed when yes. */
	public static String answer(boolean yes) {
		Dialog d = ShadowDialog.getLatestDialog();
		String text = dialogText(d).toString();
		if (yes) {
			d.findViewById(R.id.msg_id_1).performClick();
			idle(200);
		}
		return text;
	}

	/** Waits for the app's background work, then runs what the main thread has due in the next 1.5 s. */
	public static void settle() throws InterruptedException {
		background();
		idle(1500);
	}

	/** The app's AsyncTasks that are not done, counted as cleanup() hands them to Android's executor. */
	static final AtomicInteger tasks = new AtomicInteger();

	/**
	 * Waits (10 s at most) for the app's background work: its AsyncTasks, and the threads that close
	 * a progress dialog when done, such as the one that opens the search engine for a search screen.
	 */
	static void background() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			boolean busy = tasks.get() > 0;
			for (Dialog d : ShadowDialog.getShownDialogs()) busy |= d instanceof ProgressDialog && d.isShowing();
			idle(100);
			if (!busy) return;
			Thread.sleep(50);
		}
		throw new AssertionError("the app's background work does not end");
	}

	/**
	 * For each test class, as a @Rule: counts the test's AsyncTasks; after the test, stops the timers
	 * of the maps it opened, which would go on ticking into the next test's engine, and lets its
	 * background work end.
	 */
	public static TestRule cleanup() {
		return new ExternalResource() {
			@Override protected void before() {
				tasks.set(0);
				ShadowPausedAsyncTask.overrideExecutor(task -> {
					tasks.incrementAndGet();
					AsyncTask.SERIAL_EXECUTOR.execute(() -> {
						try {
							task.run();
						} finally {
							tasks.decrementAndGet();
						}
					});
				});
			}

			@Override protected void after() {
				for (Activity a : started) {
					if (a instanceof Map) {
						ReflectionHelpers.callInstanceMethod(a, "StopTimer");
						ReflectionHelpers.callInstanceMethod(a, "StopTrafficTimer");
					}
				}
				started.clear();
				// A map's sound thread runs until the next map's replaces it; in the background it only waits.
				((EzNaviApplication) app()).SetIsBackground(true);
				try {
					background();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	/**
	 * The app's statics as a new process has them: Robolectric keeps them from one test to the
	 * next, though each test has a new application. Stored preferences stay.
	 */
	public static void newProcess() {
		ReflectionHelpers.setStaticField(NaviPreference.class, "mPref", null);
		ReflectionHelpers.setStaticField(NaviPreference.class, "value_first_run_date", -1L);
		ReflectionHelpers.setStaticField(NaviPreference.class, "value_billing_state", -1L);
		ReflectionHelpers.setStaticField(NaviPreference.class, "value_licence_userid", null);
		ReflectionHelpers.setStaticField(NaviPreference.class, "value_cur_lang", null);
		ReflectionHelpers.setStaticField(NaviPreference.class, "value_screen_orientation", -2);
		ReflectionHelpers.setStaticField(EzNaviApplication.class, "gisTimelock", 0);
		ReflectionHelpers.setStaticField(EzNaviApplication.class, "EzLM", null);
		EzNaviApplication.ischecked = 0;
	}

	/** Clicks the view with that id, on the activity or on the latest dialog. */
	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		Dialog d = ShadowDialog.getLatestDialog();
		if (v == null && d != null) v = d.findViewById(id);
		v.performClick();
		idle(200);
	}

	/** The texts shown under v. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v == null || v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	private static int toastsSeen;

	/** What the screen shows: its class, its texts, the open dialog and the new toast. */
	public static String describe(Activity a) {
		StringBuilder sb = new StringBuilder("screen " + a.getClass().getName() + "\n");
		if (a.getWindow() != null) sb.append("  texts ").append(texts(a.getWindow().getDecorView())).append('\n');
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) sb.append("  dialog ").append(dialogText(d)).append('\n');
		int toasts = ShadowToast.shownToastCount();
		if (toasts > 0 && toasts != toastsSeen) sb.append("  toast ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		toastsSeen = toasts;
		return sb.toString();
	}

	/** The texts of a dialog, an AlertDialog's message included. */
	public static List<String> dialogText(Dialog d) {
		List<String> out = texts(d.getWindow().getDecorView());
		if (d instanceof android.app.AlertDialog) {
			CharSequence m = shadowOf((android.app.AlertDialog) d).getMessage();
			if (m != null && m.length() > 0 && !out.contains(m.toString())) out.add(0, m.toString());
		}
		return out;
	}
}
