/*
 * Tests the dashcam ("blackbox") part of the mys build end to end under Robolectric. Each test
 * opens the map through AppHost with the blackbox preferences set, then drives buttons, lists and
 * dialogs as a user would. It checks the clips and info files the app leaves under
 * Blackbox/Normal, Event and VideoInformation in the user data folder. The shadow MediaRecorder
 * writes nothing, so recording(map) stands in for the device: it writes a 3 MB file at the
 * recorder's output path, and it must follow a click that starts recording. open comes first in
 * every test, because it sets storage, sensor and preferences before the map starts.
 */
package com.zalviza.eznavimobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zalviza.eznavimobile.blackbox.BlackBoxVideoList;
import com.zalviza.eznavimobile.blackbox.BlackBoxVideoListItem;
import com.zalviza.eznavimobile.blackbox.Core_Camera;
import com.zalviza.eznavimobile.blackbox.SettingsBlackBox;
import com.zalviza.eznavimobile.map.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Every test here runs with the app installed under the mys application id, since the class-level
 * Build applies wherever a method names no build of its own.
 */
@RunWith(AppHost.Runner.class)
@AppHost.Build("mys")
public class BlackBoxTest {

	/**
	 * After each test the rule stops the timers of the maps it opened and waits for the counted
	 * AsyncTasks, so one test's map does not tick into the next test's engine.
	 */
	@Rule
	public final TestRule cleanup = AppHost.cleanup();

	/**
	 * Mode 0 is MODE_PRIVATE. The keys read and written in this file (UseBlackBox, AlwayRecord,
	 * MaximumStorage, GSensor_Front_Rier and so on) are spelled exactly as the app stores them, so
	 * they must not be corrected here.
	 */
	static SharedPreferences prefs() {
		return AppHost.app().getSharedPreferences("black_box_pref", 0);
	}

	/** The map with the blackbox set as the settings keep it, on a device with mounted storage and an accelerometer. */
	static Map open(boolean useBlackBox, boolean alwaysRecord) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// commit writes synchronously, so both flags are stored before openMap starts the app that
		// reads them.
		prefs().edit().putBoolean("UseBlackBox", useBlackBox).putBoolean("AlwayRecord", alwaysRecord).commit();
		// openMap resets the app's statics, goes online, delivers the obb and follows the start
		// activities to the map. The free-space stats below are registered only after it returns;
		// at StatFs's 4096-byte blocks, 1 << 19 available blocks is 2^31 bytes, the 2 GB the
		// comment names.
		Map map = AppHost.openMap();
		// 2 GB free on the storage that holds the data folder.
		ShadowStatFs.registerStats(EzNaviApplication.GetEzgoDataPath(), 1 << 20, 1 << 19, 1 << 19);
		return map;
	}

	/**
	 * Robolectric does not pause the map when another activity is started, so tests pause and
	 * resume it by hand; the 200 ms idle runs the main-thread work these callbacks post.
	 */
	static void pause(Activity a) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		AppHost.idle(200);
	}

	static void resume(Activity a) {
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		AppHost.idle(200);
	}

	/**
	 * The recorder the map is recording with. Robolectric's recorder writes nothing, so the host
	 * stands in for the device here: it writes a 3 MB clip at the path the app gave setOutputFile.
	 */
	static MediaRecorder recording(Map map) throws Exception {
		// mRecorder is private to Map, so it is read by reflection. The state assertion fails the
		// test if recording has not started yet.
		Field f = Map.class.getDeclaredField("mRecorder");
		f.setAccessible(true);
		MediaRecorder r = (MediaRecorder) f.get(map);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(r).getState());
		try (RandomAccessFile clip = new RandomAccessFile(shadowOf(r).getOutputPath(), "rw")) {
			// 3 << 20 is 3,145,728 bytes, written as a sparse file. The settings row text "1 EA /
			// 3 MB", the video row "3MB" and the event clip's length check all rest on this size.
			clip.setLength(3 << 20);
		}
		return r;
	}

	/** One clip, recorded as the user does: start, then stop. */
	static void recordClip(Map map) throws Exception {
		AppHost.click(map, R.id.btn_rec_start);
		recording(map);
		AppHost.click(map, R.id.btn_rec_stop);
	}

	/** The files in Blackbox/&lt;folder&gt; of the user data folder, sorted. */
	static String[] files(String folder) {
		// list() returns null when the folder does not exist yet, which becomes an empty array.
		// The fixed-width VID_yyyyMMdd_HHmmss names sort by name into the order of their stamps.
		String[] names = new File(NativeCall.GetUserPath() + "/Blackbox/" + folder).list();
		if (names == null) return new String[0];
		Arrays.sort(names);
		return names;
	}

	/**
	 * The info file has the clip's name with .txt for .mp4. Its first field is 0, and becomes 1
	 * once the clip is locked.
	 */
	static String info(String clip) throws Exception {
		return new String(Files.readAllBytes(new File(NativeCall.GetUserPath()
				+ "/Blackbox/VideoInformation/" + clip.replace(".mp4", ".txt")).toPath()));
	}

	static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** Two accelerometer readings, 150 ms apart, the second one g m/s2 along x. */
	static void shake(float g) throws Exception {
		SensorManager sm = (SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE);
		// The sleep before each reading keeps the two events about 150 ms apart in real time, with
		// nanoTime stamps. The app sees a jump from 0 to g along x.
		for (float x : new float[] {0, g}) {
			Thread.sleep(150);
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, 0, 0})
					.setTimestamp(System.nanoTime()).build());
		}
		AppHost.idle(100);
	}

	/**
	 * performItemClick with a null view and the position as id calls the list's item-click
	 * listener directly.
	 */
	static void tap(View list, int position) {
		((AdapterView<?>) list).performItemClick(null, position, position);
		AppHost.idle(200);
	}

	/** Menu, settings, the blackbox row; the map is left behind. */
	static SettingsBlackBox blackboxSettings(Map map) throws Exception {
		// menu(map) waits until the menu accepts taps; the map is then paused, as it would be
		// under the menu on a device.
		Activity menu = AppHost.menu(map);
		pause(map);
		AppHost.click(menu, R.id.btn_menu_settings);
		Activity settings = AppHost.next(menu);
		// Row 5 of the settings list opens the blackbox settings.
		tap(settings.findViewById(R.id.listView1), 5);
		return (SettingsBlackBox) AppHost.next(settings);
	}

	@Test
	public void previewOpenCloseAndFullScreen() throws Exception {
		Map map = open(true, false);
		ViewGroup preview = (ViewGroup) map.findViewById(R.id.preview);
		assertTrue(preview.getChildAt(0) instanceof Core_Camera);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, preview.getLayoutParams().width);

		// Closing the preview shrinks its width to 1 px and shows the open button; opening it
		// restores MATCH_PARENT.
		AppHost.click(map, R.id.btn_close_off);
		assertEquals(1, preview.getLayoutParams().width);
		assertEquals(View.VISIBLE, visibility(map, R.id.btn_open_off));
		AppHost.click(map, R.id.btn_open_off);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, preview.getLayoutParams().width);
		assertEquals(View.VISIBLE, visibility(map, R.id.btn_close_off));

		Core_Camera camera = (Core_Camera) preview.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A tap (down, then up 50 ms later) on the camera view switches to full screen: the main
		// area's weight goes from 40 to 100, the top buttons hide and a record button shows over
		// the camera.
		camera.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		camera.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		AppHost.idle(200);
		assertEquals(100, ((LinearLayout.LayoutParams) map.findViewById(R.id.blackbox_main_width).getLayoutParams()).weight, 0);
		assertEquals(View.GONE, visibility(map, R.id.blackbox_top_btn_area));
		assertEquals(View.VISIBLE, visibility(map, R.id.blackbox_rec_btn_on_camera));
		AppHost.click(map, R.id.blackbox_full_btn_close_off);
		assertEquals(40, ((LinearLayout.LayoutParams) map.findViewById(R.id.blackbox_main_width).getLayoutParams()).weight, 0);
		assertEquals(View.VISIBLE, visibility(map, R.id.blackbox_top_btn_area));
		assertEquals(View.GONE, visibility(map, R.id.blackbox_rec_btn_on_camera));
	}

	@Test
	public void recordNormalThenEvent() throws Exception {
		Map map = open(true, false);
		AppHost.click(map, R.id.btn_rec_start);
		recording(map);
		assertEquals(View.VISIBLE, visibility(map, R.id.btn_rec_stop));
		// An event pressed during normal recording gives one clip in each folder and two info
		// files.
		AppHost.click(map, R.id.btn_rec_event);
		recording(map);
		assertEquals(AppHost.app().getString(R.string.MSG_START_EVENT_VIDEO), ShadowToast.getTextOfLatestToast());
		AppHost.click(map, R.id.btn_rec_stop);

		String[] normal = files("Normal"), event = files("Event");
		assertEquals(1, normal.length);
		assertTrue(normal[0], normal[0].matches("VID_\\d{8}_\\d{6}\\.mp4"));
		assertEquals(1, event.length);
		assertTrue(event[0], event[0].matches("EVT_\\d{8}_\\d{6}\\.mp4"));
		assertEquals(2, files("VideoInformation").length);
		// An info file reads lock flag 0, the date as yyyy/MM/dd_HH:mm:ss, then two signed
		// integers.
		assertTrue(info(normal[0]), info(normal[0]).matches("0,\\d{4}/\\d\\d/\\d\\d_[\\d:]{8},-?\\d+,-?\\d+"));
		assertTrue(info(event[0]).startsWith("0,"));
	}

	@Test
	public void alwaysRecordStartsRotatesAndStops() throws Exception {
		Map map = open(true, true);
		// The mys start shows the menu over the map; recording starts once the map is back.
		pause(map);
		resume(map);
		// Paused again before the camera preview is up: the waiting thread ends, the resume starts another.
		Thread waiting = ReflectionHelpers.getField(map, "mBlackboxThread");
		pause(map);
		waiting.join(2000);
		assertFalse(waiting.isAlive());
		resume(map);
		// A one-byte preview frame stands for the camera's first frame. The loop below then polls
		// for up to 50 × 100 ms = 5 s until the stop button shows.
		shadowOf(((EzNaviApplication) map.getApplication()).mBlackBoxCamera.mCamera).invokePreviewCallback(new byte[1]);
		for (int i = 0; i < 50 && visibility(map, R.id.btn_rec_stop) != View.VISIBLE; i++) {
			Thread.sleep(100);
			AppHost.idle(100);
		}
		assertEquals(View.VISIBLE, visibility(map, R.id.btn_rec_stop));
		assertEquals(View.VISIBLE, visibility(map, R.id.btn_close_on));
		assertTrue(map.findViewById(R.id.btn_rec_event).isEnabled());

		MediaRecorder r = recording(map);
		// 5 * 60 * 1000 is 300,000 ms, and 100L << 20 is 104,857,600 bytes (100 MB), the limits
		// each always-record clip gets.
		assertEquals(5 * 60 * 1000, shadowOf(r).getMaxDuration());
		assertEquals(100L << 20, shadowOf(r).getMaxFileSize());
		// Reporting max duration reached makes the app start a new clip. The second recording(map)
		// writes it, so the pause leaves two Normal clips, each with its info file.
		shadowOf(r).getInfoListener().onInfo(r, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		recording(map);
		pause(map);

		String[] normal = files("Normal");
		assertEquals(2, normal.length);
		assertEquals(Arrays.asList(normal[0].replace("mp4", "txt"), normal[1].replace("mp4", "txt")),
				Arrays.asList(files("VideoInformation")));
	}

	@Test
	public void shockWhileRecordingKeepsAnEventClip() throws Exception {
		Map map = open(true, false);
		AppHost.click(map, R.id.btn_rec_start);
		recording(map);
		// A 400 m/s2 jump counts as a shock. The event clip takes the normal clip's name with VID
		// changed to EVT, and keeps the full 3 MB written by recording(map).
		shake(400);
		assertEquals(AppHost.app().getString(R.string.MSG_START_EVENT_VIDEO_BY_SENSOR), ShadowToast.getTextOfLatestToast());
		pause(map);
		String clip = files("Normal")[0];
		assertEquals(Arrays.asList(clip.replace("VID", "EVT")), Arrays.asList(files("Event")));
		assertEquals(3 << 20, new File(NativeCall.GetUserPath() + "/Blackbox/Event/" + files("Event")[0]).length());
		assertTrue(info(clip.replace("VID", "EVT")).startsWith("0,"));
	}

	@Test
	public void fullStorageLimitDeletesOldClipsUntilRecordingFits() throws Exception {
		Map map = open(true, false);
		// Three old clips of 463 MB against the 1 GB limit: one deletion leaves too little room, two do not.
		new File(NativeCall.GetUserPath() + "/Blackbox/Normal").mkdirs();
		for (int i = 0; i < 3; i++)
			try (RandomAccessFile clip = new RandomAccessFile(NativeCall.GetUserPath() + "/Blackbox/Normal/VID_2020010" + i + "_080000.mp4", "rw")) {
				// 463L << 20 is 485,490,688 bytes per sparse clip, 1389 MB for the three.
				clip.setLength(463L << 20);
			}
		AppHost.click(map, R.id.btn_rec_start);
		recording(map);
		// The two files left are the new clip and one old one; which old clips go is not checked.
		assertEquals(2, files("Normal").length);
	}

	@Test
	public void videoListPlaysAndShares() throws Exception {
		Map map = open(true, false);
		recordClip(map);
		String clip = files("Normal")[0];

		SettingsBlackBox settings = blackboxSettings(map);
		assertTrue(AppHost.texts(settings.findViewById(R.id.listView2)).toString(),
				AppHost.texts(settings.findViewById(R.id.listView2)).contains("1 EA / 3 MB"));
		tap(settings.findViewById(R.id.listView2), 0);
		BlackBoxVideoList list = (BlackBoxVideoList) AppHost.next(settings);
		AdapterView<?> lv = (AdapterView<?>) list.findViewById(R.id.listView1);
		// A fresh row from getView (null convertView) is read for its texts, and later used to
		// press its share button.
		View row = lv.getAdapter().getView(0, null, lv);
		// The row's date text is field 1 of the clip's info file.
		String date = info(clip).split(",")[1];
		assertEquals(Arrays.asList(clip, date + " | 3MB"), AppHost.texts(row));

		tap(lv, 0);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertTrue(play.getData().getPath().endsWith("/Blackbox/Normal/" + clip));
		row.findViewById(R.id.imageBtn1).performClick();
		Intent send = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Blackbox/Normal/" + clip));
	}

	static int row(AdapterView<?> lv, String clip) {
		// The loop has no end bound, so the clip must be listed.
		for (int i = 0; ; i++) if (((BlackBoxVideoListItem) lv.getItemAtPosition(i)).getName().equals(clip)) return i;
	}

	/** The blackbox settings' video list, then its edit screen. */
	static Activity editList(Map map) throws Exception {
		SettingsBlackBox settings = blackboxSettings(map);
		tap(settings.findViewById(R.id.listView2), 0);
		Activity list = AppHost.next(settings);
		AppHost.click(list, R.id.button1);
		return AppHost.next(list);
	}

	/** All rows checked, deleted and the question answered yes. */
	static void deleteAll(Activity edit) {
		// button1 asks before deleting; msg_id_1 is the yes button, which AppHost.click finds on
		// the latest dialog because the edit screen has no view with that id.
		AppHost.click(edit, R.id.checkAll);
		AppHost.click(edit, R.id.button1);
		AppHost.click(edit, R.id.msg_id_1);
	}

	@Test
	public void editListLocksDeletesAndUnlocks() throws Exception {
		Map map = open(true, false);
		for (int i = 0; i < 3; i++)
			recordClip(map);
		String[] clips = files("Normal");
		String oldest = info(clips[0]), newest = info(clips[2]);
		Activity edit = editList(map);
		AdapterView<?> lv = (AdapterView<?>) edit.findViewById(R.id.listView1);
		// The newest and the oldest clips are locked in turn. The delete-all then removes only the
		// middle clip and its info file, and the locked clips' info files read 1 in place of 0.
		tap(lv, row(lv, clips[2]));
		AppHost.click(edit, R.id.button_lock);
		tap(lv, row(lv, clips[2]));
		tap(lv, row(lv, clips[0]));
		AppHost.click(edit, R.id.button_lock);

		deleteAll(edit);
		assertEquals(Arrays.asList(clips[0], clips[2]), Arrays.asList(files("Normal")));
		assertEquals("1" + oldest.substring(1), info(clips[0]));
		assertEquals("1" + newest.substring(1), info(clips[2]));
		assertFalse(Arrays.asList(files("VideoInformation")).contains(clips[1].replace("mp4", "txt")));
		assertEquals(2, lv.getCount());
		tap(lv, row(lv, clips[0]));
		AppHost.click(edit, R.id.button_unlock);
		assertTrue(info(clips[0]).startsWith("0,"));
	}

	@Test
	public void clipWithAnEmptyInfoFileIsListedAndDeleted() throws Exception {
		Map map = open(true, false);
		recordClip(map);
		String clip = files("Normal")[0];
		// The info file is left empty, as by a write cut short.
		new FileOutputStream(NativeCall.GetUserPath() + "/Blackbox/VideoInformation/" + clip.replace("mp4", "txt")).close();
		SettingsBlackBox settings = blackboxSettings(map);
		tap(settings.findViewById(R.id.listView2), 0);
		Activity list = AppHost.next(settings);
		assertEquals(clip, ((BlackBoxVideoListItem) ((AdapterView<?>) list.findViewById(R.id.listView1)).getItemAtPosition(0)).getName());
		AppHost.click(list, R.id.button1);
		deleteAll(AppHost.next(list));
		assertEquals(0, files("Normal").length);
	}

	@Test
	public void lockedClipWithoutAnInfoFileIsKeptByTheDelete() throws Exception {
		Map map = open(true, false);
		recordClip(map);
		recordClip(map);
		String[] clips = files("Normal");
		new File(NativeCall.GetUserPath() + "/Blackbox/VideoInformation/" + clips[0].replace("mp4", "txt")).delete();
		Activity edit = editList(map);
		AdapterView<?> lv = (AdapterView<?>) edit.findViewById(R.id.listView1);
		tap(lv, row(lv, clips[0]));
		// Locking a clip with no info file writes a new one starting "1,", and that lock keeps the
		// clip through the delete-all.
		AppHost.click(edit, R.id.button_lock);
		tap(lv, row(lv, clips[0]));
		deleteAll(edit);
		assertEquals(Arrays.asList(clips[0]), Arrays.asList(files("Normal")));
		assertTrue(info(clips[0]).startsWith("1,"));
	}

	/** The item texts of the list in the latest dialog. */
	static java.util.List<String> dialogList() {
		AdapterView<?> list = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.list_singleselect);
		java.util.List<String> out = new java.util.ArrayList<>();
		// Each row is built with getView so its texts can be read without the dialog being laid
		// out.
		for (int i = 0; i < list.getCount(); i++) out.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
		return out;
	}

	static void pick(int position) {
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.list_singleselect), position);
	}

	@Test
	public void settingsAreKeptAndReadByTheMap() throws Exception {
		Map map = open(false, false);
		// With UseBlackBox off, the map's preview is INVISIBLE; it shows only after row 0 turns
		// the flag on and the map resumes.
		assertEquals(View.INVISIBLE, visibility(map, R.id.preview));
		SettingsBlackBox settings = blackboxSettings(map);
		tap(settings.findViewById(R.id.listView1), 0);
		assertTrue(prefs().getBoolean("UseBlackBox", false));
		tap(settings.findViewById(R.id.listView1), 1);
		Activity detail = AppHost.next(settings);
		View groups = detail.findViewById(R.id.listView1);
		tap(groups, 4);
		// Group 4 offers the storage limit; picking index 2 (3GB) and then pressing button1 still
		// leaves index 0 stored and "1 GB" shown, with AlwayRecord false.
		assertEquals(Arrays.asList("1GB", "2GB", "3GB", "4GB"), dialogList());
		pick(2);
		AppHost.click(detail, R.id.button1);
		assertEquals(0, prefs().getInt("MaximumStorage", -1));
		assertFalse(prefs().getBoolean("AlwayRecord", true));
		assertTrue(AppHost.texts(groups).contains("1 GB"));

		tap(groups, 1);
		tap(groups, 3);
		assertEquals(Arrays.asList("640X480"), dialogList());
		pick(0);
		tap(groups, 4);
		pick(3);
		assertTrue(AppHost.texts(groups).contains("4GB"));
		// Back stores what was picked: VoiceRecord off from group 1, resolution index 0 (640X480)
		// and storage index 3 (4GB).
		AppHost.click(detail, R.id.button_back);
		assertFalse(prefs().getBoolean("VoiceRecord", true));
		assertEquals(3, prefs().getInt("MaximumStorage", -1));
		assertEquals(0, prefs().getInt("Resolution", -1));

		AppHost.click(settings, R.id.button_back);
		resume(map);
		assertEquals(View.VISIBLE, visibility(map, R.id.preview));
		AppHost.click(map, R.id.btn_rec_start);
		MediaRecorder r = recording(map);
		// The map reads these on resume: the recorder gets a video width of 640, and with
		// VoiceRecord off its audio source is not CAMCORDER.
		assertEquals(640, shadowOf(r).getVideoWidth());
		assertNotEquals(MediaRecorder.AudioSource.CAMCORDER, shadowOf(r).getAudioSource());
	}

	@Test
	public void gSensorSensitivityIsUsedByShockDetection() throws Exception {
		Map map = open(true, false);
		SettingsBlackBox settings = blackboxSettings(map);
		tap(settings.findViewById(R.id.listView1), 1);
		Activity detail = AppHost.next(settings);
		tap(detail.findViewById(R.id.listView1), 2);
		Dialog box = ShadowDialog.getLatestDialog();
		SeekBar leftRight = (SeekBar) box.findViewById(R.id.seek_left_right);
		// The High preset sets the left-right bar to 8 and disables it; Manual enables the bars,
		// and all three are set to 0.
		box.findViewById(R.id.radio_high).performClick();
		assertEquals(8, leftRight.getProgress());
		assertFalse(leftRight.isEnabled());
		box.findViewById(R.id.radio_manual).performClick();
		assertTrue(leftRight.isEnabled());
		for (int id : new int[] {R.id.seek_left_right, R.id.seek_up_down, R.id.seek_front_rear})
			((SeekBar) box.findViewById(id)).setProgress(0);
		AppHost.click(detail, R.id.msg_id_1);
		assertTrue(AppHost.texts(detail.findViewById(R.id.listView1))
				.contains(AppHost.app().getString(R.string.settings_blackbox_g_sensor_manual)));
		AppHost.click(detail, R.id.button_back);
		// GSensorType 3 is the manual setting, stored with each axis at 0f.
		assertEquals(3, prefs().getInt("GSensorType", -1));
		for (String axis : new String[] {"GSensor_Left_Right", "GSensor_Up_Down", "GSensor_Front_Rier"})
			assertEquals(axis, 0f, prefs().getFloat(axis, -1), 0);

		AppHost.click(settings, R.id.button_back);
		resume(map);
		AppHost.click(map, R.id.btn_rec_start);
		recording(map);
		int toasts = ShadowToast.shownToastCount();
		// Felt at the middle sensitivity, not at the lowest (mys's threshold is 1600).
		shake(40);
		// No new toast after the 40 m/s2 shake, while the 400 m/s2 shake starts an event clip.
		assertEquals(toasts, ShadowToast.shownToastCount());
		shake(400);
		assertEquals(AppHost.app().getString(R.string.MSG_START_EVENT_VIDEO_BY_SENSOR), ShadowToast.getTextOfLatestToast());
	}
}
