/*
 * STAND-IN for the native navigation engine (CoreEzNavi) behind NativeCall, which cannot be had. It is a
 * Robolectric shadow, registered in src/test/resources/robolectric.properties; it is no rebuild of the engine and
 * draws nothing. It keeps what the app hands it (paths, status values, settings, favourites, history, route points,
 * GPS fixes, map events) and computes searches, routes, guidance, simulation and trip counters from that and from
 * the invented place data in stubs/places.txt. Favourites, history, settings, the chosen address and the trip
 * counters are kept in files in the user data folder (SetUserDataPath). Its date lock (CheckLock) always refuses.
 * Natives that the app never calls are left unshadowed (Robolectric makes them return 0, false or null).
 * Robolectric resets static state only through the ShadowProviders named in META-INF/services, so the shadow is its
 * own provider (stubs/META-INF/services/org.robolectric.internal.ShadowProvider): each test starts a fresh engine.
 */
package com.zalviza.eznavimobile;

import com.zalviza.eznavimobile.data.JCoteItem;
import com.zalviza.eznavimobile.data.JCurMapInfo;
import com.zalviza.eznavimobile.data.JFPoint;
import com.zalviza.eznavimobile.data.JFavoriteInfo;
import com.zalviza.eznavimobile.data.JHistoryInfo;
import com.zalviza.eznavimobile.data.JIntersectionRoad;
import com.zalviza.eznavimobile.data.JItineraryDetail;
import com.zalviza.eznavimobile.data.JPoint;
import com.zalviza.eznavimobile.data.JPointInfo;
import com.zalviza.eznavimobile.data.JRGServiceInfo;
import com.zalviza.eznavimobile.data.JSearchAddrTreeInfo;
import com.zalviza.eznavimobile.data.JSearchHNResultItem;
import com.zalviza.eznavimobile.data.JSearchResult;
import com.zalviza.eznavimobile.data.JSearchStreetResultItem;
import com.zalviza.eznavimobile.data.JSpeedInfo;
import com.zalviza.eznavimobile.data.JStartPointInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers the app's native navigation calls from static fields, so every method reads or changes
 * the same state that reset() rebuilds, while the place data stays loaded once. A Request...
 * search refills the shared results list, and the Get...ResultInfo calls then read that list by
 * index, returning null when the index or the item's type does not match. Accepting a new start,
 * waypoint or destination drops all four planned routes, and plan() rebuilds one method's route as
 * straight legs scaled by detour and speed factors. Guidance tracks its position as metres along
 * the chosen route, advanced by GPS fixes in guide mode or by one-second timer ticks in a
 * demonstration.
 */
@Implements(NativeCall.class)
public class ShadowNativeCall implements ShadowProvider {

	/** A state (parent 0) or a city (parent = state code). */
	static class Place {
		int code, parent, x, y;
		String name;
	}

	static class Street {
		int id, city, x1, y1, x2, y2, min, max;
		String name;
		String[] numbers;
	}

	static class Poi {
		int cate, street, x, y;
		String name, tel, houseNum, email, web, desc;
	}

	static class Favorite {
		int id, type, x, y, symbol, group;
		String title, tel, memo;
	}

	/** A route point or a history entry. */
	static class Point {
		int id, x, y;
		String name;

		Point(int id, int x, int y, String name) {
			this.id = id;
			this.x = x;
			this.y = y;
			this.name = name == null ? "" : name;
		}
	}

	static class Route {
		Point[] points;
		double[] accDist, accTime;
		double dist, time;
		int cost;
	}

	/** Trip counters of one period: metres, seconds, km/h, start time. */
	static class Trip {
		double dist, maxSpeed;
		long driving, stopped, start = System.currentTimeMillis();
	}

	// The place data (stubs/places.txt); it never changes, so it is read once.
	static List<Place> states, cities;
	static List<Street> streets;
	static List<Poi> pois;
	static Map<Integer, String> cateNames, groups;
	static Map<String, String[]> countries;
	static String[] voices, map;
	static int minX, minY, maxX, maxY;

	static final int MAX_WAYPOINT = 10;
	static final int NEAR_ROUTE_POS = 30;
	static final int[] ZOOM_SCALE = {25, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};
	static final int[] AVOID_DIST = {100, 500, 2000, 5000};
	// Per route method (0 fastest, 1 shortest, 2 least turns, 3 traffic): road length over straight length,
	// speed in km/h and the share of the way on tolled roads.
	static final double[] DETOUR = {1.25, 1.15, 1.3, 1.25};
	static final double[] SPEED = {65, 45, 55, 50};
	static final double[] TOLL_SHARE = {0.6, 0.1, 0.4, 0.5};
	static final String[] SETTING_KEYS = {"voice", "speedcamera", "speedlimit", "tollbooth", "autozoom", "daynight",
			"poiname", "3dbuilding", "3dterrain", "rotation", "method", "avoiddist", "toll", "unpaved", "ferry",
			"1001", "1002", "1003"};
	static final char[] SETTING_DEFAULTS = {1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 0, 1, 1, 0, 1, 0, 0, 0};

	static String dataPath, fontPath, expDataPath, userPath, mapPath;
	static Map<Integer, Object> status;
	static Map<String, Character> settings;
	static char[] poiCate;
	static int voice;
	static List<Favorite> favorites;
	static List<Point> history;
	static int lastId;
	static List<Object> results;
	static int nearRadius, routeWidth, stateCode, cityCode, streetId;
	static int carX, carY, screenW, screenH, centerX, centerY, zoom, heading, mapDegrees;
	static double speed;
	static long lastFix;
	static boolean gpsOk, carCenter, is3D, northUp;
	static JFPoint touch;
	static float pinchStart, pinchSpan;
	static Point start, destination;
	static List<Point> waypoints;
	static Route[] routes;
	static int method, guideMode;
	static double avoidExtra, progress, simFactor;
	static boolean simPaused;
	static Trip[] trips;

	static {
		reset();
	}

	@Override
	public void reset(ClassTracker classTracker) {
		reset();
	}

	@Override
	public String[] getProvidedPackageNames() {
		return new String[0];
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		return Collections.emptyList();
	}

	@Resetter
	public static void reset() {
		dataPath = fontPath = expDataPath = userPath = mapPath = null;
		status = new HashMap<>();
		settings = new HashMap<>();
		poiCate = new char[17];
		SetDefaultUserOption();
		SetDefaultPoiCate1();
		voice = -1;
		favorites = new ArrayList<>();
		history = new ArrayList<>();
		lastId = 0;
		results = new ArrayList<>();
		nearRadius = 2000;
		routeWidth = 100;
		stateCode = cityCode = streetId = 0;
		load();
		carX = cities.get(0).x;
		carY = cities.get(0).y;
		centerX = carX;
		centerY = carY;
		screenW = screenH = 0;
		zoom = 4;
		heading = mapDegrees = 0;
		speed = 0;
		lastFix = 0;
		gpsOk = is3D = northUp = false;
		carCenter = true;
		touch = null;
		pinchStart = pinchSpan = 0;
		start = destination = null;
		waypoints = new ArrayList<>();
		routes = new Route[4];
		method = guideMode = 0;
		avoidExtra = progress = 0;
		simFactor = 1;
		simPaused = false;
		trips = new Trip[] {new Trip(), new Trip(), null, new Trip()};
	}

	// ---------------------------------------------------------------- place data

	static void load() {
		if (states != null)
			return;
		states = new ArrayList<>();
		cities = new ArrayList<>();
		streets = new ArrayList<>();
		pois = new ArrayList<>();
		cateNames = new TreeMap<>();
		groups = new TreeMap<>();
		countries = new HashMap<>();
		minX = minY = Integer.MAX_VALUE;
		maxX = maxY = Integer.MIN_VALUE;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				ShadowNativeCall.class.getResourceAsStream("/places.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				switch (f[0]) {
				case "map":
					map = f;
					break;
				case "country":
					countries.put(f[1], new String[] {f[2], f[3]});
					break;
				case "voice":
					voices = java.util.Arrays.copyOfRange(f, 1, f.length);
					break;
				case "group":
					groups.put(Integer.parseInt(f[1]), f[2]);
					break;
				case "cate":
					int top = Integer.parseInt(f[1]);
					cateNames.put(top, f[2]);
					for (int i = 3; i < f.length; i++)
						cateNames.put(top * 100 + i - 2, f[i]);
					break;
				case "state":
				case "city":
					Place p = new Place();
					int k = f[0].equals("city") ? 1 : 0;
					p.code = Integer.parseInt(f[1]);
					p.parent = k == 1 ? Integer.parseInt(f[2]) : 0;
					p.name = f[2 + k];
					p.x = Integer.parseInt(f[3 + k]);
					p.y = Integer.parseInt(f[4 + k]);
					(k == 1 ? cities : states).add(p);
					extend(p.x, p.y);
					break;
				case "street":
					Street s = new Street();
					s.id = Integer.parseInt(f[1]);
					s.city = Integer.parseInt(f[2]);
					s.name = f[3];
					s.x1 = Integer.parseInt(f[4]);
					s.y1 = Integer.parseInt(f[5]);
					s.x2 = Integer.parseInt(f[6]);
					s.y2 = Integer.parseInt(f[7]);
					s.min = Integer.parseInt(f[8]);
					s.max = Integer.parseInt(f[9]);
					s.numbers = f[10].isEmpty() ? new String[0] : f[10].split(",");
					streets.add(s);
					break;
				case "poi":
					Poi o = new Poi();
					o.name = f[1];
					o.cate = Integer.parseInt(f[2]);
					o.tel = f[3];
					o.street = Integer.parseInt(f[4]);
					o.houseNum = f[5];
					o.email = f[6];
					o.web = f[7];
					o.desc = f[8];
					o.x = Integer.parseInt(f[9]);
					o.y = Integer.parseInt(f[10]);
					pois.add(o);
					break;
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("places.txt of the engine stand-in cannot be read", e);
		}
	}

	static void extend(int x, int y) {
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
	}

	/** True when the point lies in the area that the data covers (half a degree around its places). */
	static boolean inData(int x, int y) {
		return x >= minX - 50000 && x <= maxX + 50000 && y >= minY - 50000 && y <= maxY + 50000;
	}

	static Place find(List<Place> list, int code) {
		for (Place p : list)
			if (p.code == code)
				return p;
		return null;
	}

	static Street street(int id) {
		for (Street s : streets)
			if (s.id == id)
				return s;
		return null;
	}

	static String name(List<Place> list, int code) {
		Place p = find(list, code);
		return p == null ? "" : p.name;
	}

	/** "City, State" of a city code. */
	static String address(int city) {
		Place c = find(cities, city);
		return c == null ? "" : c.name + ", " + name(states, c.parent);
	}

	static boolean contains(String text, String part) {
		return text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
	}

	// ---------------------------------------------------------------- geometry

	/** Metres between two points by the haversine formula. */
	static double distance(int x1, int y1, int x2, int y2) {
		double la1 = Math.toRadians(y1 / 1e5), la2 = Math.toRadians(y2 / 1e5);
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians((x2 - x1) / 1e5) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** The point of segment a-b nearest to p: {metres to it, fraction along the segment, x, y}. */
	static double[] project(int px, int py, int ax, int ay, int bx, int by) {
		double k = Math.cos(Math.toRadians(ay / 1e5)), dx = (bx - ax) * k, dy = by - ay, len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * k * dx + (py - ay) * dy) / len));
		int qx = (int) Math.round(ax + (bx - ax) * t), qy = (int) Math.round(ay + (by - ay) * t);
		return new double[] {distance(px, py, qx, qy), t, qx, qy};
	}

	static Street nearestStreet(int x, int y, double maxDist) {
		Street best = null;
		for (Street s : streets) {
			double d = project(x, y, s.x1, s.y1, s.x2, s.y2)[0];
			if (d <= maxDist) {
				maxDist = d;
				best = s;
			}
		}
		return best;
	}

	static Place nearestCity(int x, int y) {
		Place best = cities.get(0);
		for (Place c : cities)
			if (distance(x, y, c.x, c.y) < distance(x, y, best.x, best.y))
				best = c;
		return best;
	}

	static String roadName(int x, int y) {
		Street s = nearestStreet(x, y, 500);
		return s == null ? "" : s.name;
	}

	/** The road at a point, else its city and state. */
	static String placeName(int x, int y) {
		String road = roadName(x, y);
		return road.isEmpty() ? address(nearestCity(x, y).code) : road;
	}

	/** Where two streets cross, or null. */
	static int[] crossing(Street a, Street b) {
		double d = (double) (a.x2 - a.x1) * (b.y2 - b.y1) - (double) (a.y2 - a.y1) * (b.x2 - b.x1);
		if (a == b || d == 0)
			return null;
		double t = ((double) (b.x1 - a.x1) * (b.y2 - b.y1) - (double) (b.y1 - a.y1) * (b.x2 - b.x1)) / d;
		double u = ((double) (b.x1 - a.x1) * (a.y2 - a.y1) - (double) (b.y1 - a.y1) * (a.x2 - a.x1)) / d;
		if (t < 0 || t > 1 || u < 0 || u > 1)
			return null;
		return new int[] {(int) Math.round(a.x1 + t * (a.x2 - a.x1)), (int) Math.round(a.y1 + t * (a.y2 - a.y1))};
	}

	static boolean hasCrossing(Street s) {
		for (Street t : streets)
			if (crossing(s, t) != null)
				return true;
		return false;
	}

	/** The position of a house number, placed along the street by its number within the street's range. */
	static int[] housePosition(Street s, String number) {
		double n = Integer.parseInt("0" + number.replaceAll("^\\D*(\\d*).*$", "$1"));
		double t = s.max > s.min ? Math.max(0, Math.min(1, (n - s.min) / (s.max - s.min))) : 0.5;
		return new int[] {(int) Math.round(s.x1 + (s.x2 - s.x1) * t), (int) Math.round(s.y1 + (s.y2 - s.y1) * t)};
	}

	/** Metres per screen pixel at the current zoom, the scale bar being 100 pixels. */
	static double metresPerPixel() { return ZOOM_SCALE[zoom] / 100.0; }

	/** Moves the map centre by a number of pixels. */
	static void moveCenter(double dx, double dy) {
		double m = metresPerPixel();
		centerX += (int) Math.round(dx * m / (1.1132 * Math.cos(Math.toRadians(centerY / 1e5))));
		centerY -= (int) Math.round(dy * m / 1.1054);
	}

	// ---------------------------------------------------------------- text helpers

	static String charset() { return Functions.getCharsetName(); }

	static byte[] bytes(String s) {
		try {
			return (s == null ? "" : s).getBytes(charset());
		} catch (Exception e) {
			return s.getBytes();
		}
	}

	static String text(byte[] b) {
		try {
			return b == null ? "" : new String(b, charset());
		} catch (Exception e) {
			return new String(b);
		}
	}

	/** Writes the text into a char[] out-buffer, stays inside it and leaves the rest '\0'. */
	static void put(char[] buf, String s) {
		if (buf == null)
			return;
		int n = Math.min(s.length(), buf.length);
		s.getChars(0, n, buf, 0);
		java.util.Arrays.fill(buf, n, buf.length, '\0');
	}

	static String nonNull(String s) { return s == null ? "" : s; }

	static Object item(int i, Class<?> type) {
		return i >= 0 && i < results.size() && type.isInstance(results.get(i)) ? results.get(i) : null;
	}

	// ---------------------------------------------------------------- files in the user data folder

	static String esc(String s) { return URLEncoder.encode(nonNull(s), StandardCharsets.UTF_8); }

	static String unesc(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

	static void save(String file, List<String> lines) {
		if (userPath == null)
			return;
		try {
			File f = new File(userPath, file);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), lines, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static List<String[]> read(String file) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(new File(userPath, file).toPath(), StandardCharsets.UTF_8))
				rows.add(line.split("\t", -1));
		} catch (Exception e) {
			// nothing saved yet
		}
		return rows;
	}

	static void saveSettings() {
		List<String> lines = new ArrayList<>();
		for (Map.Entry<String, Character> e : settings.entrySet())
			lines.add(e.getKey() + "\t" + (int) e.getValue());
		lines.add("poicate\t" + esc(new String(poiCate)));
		lines.add("voicesel\t" + voice);
		for (int p : new int[] {0, 3})
			lines.add("trip" + p + "\t" + trips[p].dist + "\t" + trips[p].maxSpeed + "\t" + trips[p].driving + "\t"
					+ trips[p].stopped + "\t" + trips[p].start);
		save("settings.dat", lines);
	}

	static void saveHistory() {
		List<String> lines = new ArrayList<>();
		for (Point h : history)
			lines.add(h.id + "\t" + h.x + "\t" + h.y + "\t" + esc(h.name));
		save("history.dat", lines);
	}

	/** Reads back what was kept in the user data folder: the app has (re)started. */
	static void loadUserData() {
		favorites.clear();
		for (String[] f : read("favorite.dat")) {
			Favorite v = new Favorite();
			v.id = Integer.parseInt(f[0]);
			v.type = Integer.parseInt(f[1]);
			v.x = Integer.parseInt(f[2]);
			v.y = Integer.parseInt(f[3]);
			v.symbol = Integer.parseInt(f[4]);
			v.group = Integer.parseInt(f[5]);
			v.title = unesc(f[6]);
			v.tel = unesc(f[7]);
			v.memo = unesc(f[8]);
			favorites.add(v);
			lastId = Math.max(lastId, v.id);
		}
		history.clear();
		for (String[] f : read("history.dat")) {
			history.add(new Point(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), unesc(f[3])));
			lastId = Math.max(lastId, Integer.parseInt(f[0]));
		}
		for (String[] f : read("searchaddr.dat")) {
			stateCode = Integer.parseInt(f[0]);
			cityCode = Integer.parseInt(f[1]);
			streetId = Integer.parseInt(f[2]);
		}
		for (String[] f : read("settings.dat")) {
			if (f[0].equals("poicate"))
				poiCate = unesc(f[1]).toCharArray();
			else if (f[0].equals("voicesel"))
				voice = Integer.parseInt(f[1]);
			else if (f[0].startsWith("trip")) {
				Trip t = trips[f[0].charAt(4) - '0'];
				t.dist = Double.parseDouble(f[1]);
				t.maxSpeed = Double.parseDouble(f[2]);
				t.driving = Long.parseLong(f[3]);
				t.stopped = Long.parseLong(f[4]);
				t.start = Long.parseLong(f[5]);
			} else
				settings.put(f[0], (char) Integer.parseInt(f[1]));
		}
	}

	// ---------------------------------------------------------------- configuration

	@Implementation protected static void __staticInitializer__() {}

	@Implementation protected static void SetDataPath(String DataPath) { dataPath = DataPath; }
	@Implementation protected static void SetExpDataPath(String ExpPath) { expDataPath = ExpPath; }
	@Implementation protected static void SetMapFontPath(String ArgFontPath) { fontPath = ArgFontPath; }

	@Implementation
	protected static void SetUserDataPath(String ArgUserDataPath) {
		userPath = ArgUserDataPath;
		// The engine keeps its files there, and the app puts the home and office images beside them.
		new File(userPath).mkdirs();
		loadUserData();
	}

	@Implementation
	protected static void SetStringValue(int CheckType, String value) {
		if (CheckType == NativeCall.STRINGVALUE_TYPE_MAPPATH)
			mapPath = value;
	}

	@Implementation protected static String GetUserPath() { return nonNull(userPath); }

	/** The country of the build, read from the national code in the folders the app hands in (e.g. .../Ezgo/MYS). */
	static String[] country() {
		for (String path : new String[] {userPath, expDataPath, mapPath, fontPath, dataPath})
			if (path != null)
				for (String part : path.split("[/._]"))
					if (countries.containsKey(part.toUpperCase(Locale.ROOT)))
						return countries.get(part.toUpperCase(Locale.ROOT));
		return countries.get(map[1]);
	}

	@Implementation protected static String GetCountryName(int Index) { return country()[0]; }
	@Implementation protected static String GetMapLanguage(int Index) { return country()[1]; }

	@Implementation
	protected static void SetStatus(int Type, int Option, Object data) {
		status.put(Type, data != null ? data : Option);
		if (Type == NativeCall.JSETTYPE_DEFAULT_VOICE && voice < 0)
			voice = Option;
	}

	static int statusValue(int type, int otherwise) {
		Object o = status.get(type);
		return o instanceof Integer ? (Integer) o : otherwise;
	}

	static boolean pedestrian() { return statusValue(NativeCall.JSETTYPE_PEDESTRIANMODE, 0) != 0; }

	@Implementation
	protected static boolean CheckLock(int type, int x, int y) {
		// The engine's date lock stays in force: the stand-in always refuses.
		return false;
	}

	@Implementation protected static byte[] GetMapVersionInfo() { return bytes(map[2]); }
	@Implementation protected static String GetExpireDate() { return map[3]; }
	@Implementation protected static int GetUIVoiceCount() { return voices.length; }

	@Implementation
	protected static int GetLanguageVoice(int languageCode, char[] buffer) {
		put(buffer, languageCode >= 0 && languageCode < voices.length ? voices[languageCode] : "");
		return voice;
	}

	@Implementation protected static void ApplyLanguageVoice(int languageCode) { voice = languageCode; }
	@Implementation
	protected static void ApplyLanguageInterface(String language) {
		status.put(NativeCall.JSETTYPE_LANGUAGE_NAME, language);
	}

	@Implementation
	protected static void InitAudioPlayer(Object player) {
		// No voice output: the stand-in has no recorded guidance.
	}

	@Implementation protected static void onPause() {}

	@Implementation protected static void onResume() {}

	// ---------------------------------------------------------------- settings

	static char setting(String key) { return settings.get(key); }

	@Implementation
	protected static void SetDefaultUserOption() {
		for (int i = 0; i < SETTING_KEYS.length; i++)
			settings.put(SETTING_KEYS[i], SETTING_DEFAULTS[i]);
		settings.put("3dterrain", (char) statusValue(NativeCall.JSETTYPE_DEFAULT_3DTEERIAN, 1));
	}

	@Implementation protected static void ChangeSettings() { saveSettings(); }
	@Implementation protected static void SaveAllSettings() { saveSettings(); }
	@Implementation protected static char GetSetting(int type) { return setting(String.valueOf(type)); }
	@Implementation
	protected static void ApplySetting(int type, char value) { settings.put(String.valueOf(type), value); }
	@Implementation protected static char GetGuidanceVoice() { return setting("voice"); }
	@Implementation protected static void ApplyGuidanceVoice(char Value) { settings.put("voice", Value); }
	@Implementation protected static char GetGuidanceSpeedCameraAlert() { return setting("speedcamera"); }
	@Implementation
	protected static void ApplyGuidanceSpeedCameraAlert(char Value) { settings.put("speedcamera", Value); }
	@Implementation protected static char GetGuidanceSpeedLimitAlert() { return setting("speedlimit"); }
	@Implementation
	protected static void ApplyGuidanceSpeedLimitAlert(char Value) { settings.put("speedlimit", Value); }
	@Implementation protected static char GetGuidanceTollboothAlert() { return setting("tollbooth"); }
	@Implementation protected static void ApplyGuidanceTollboothAlert(char Value) { settings.put("tollbooth", Value); }
	@Implementation protected static char GetGuidanceAutoZoom() { return setting("autozoom"); }
	@Implementation protected static void ApplyGuidanceAutoZoom(char Value) { settings.put("autozoom", Value); }
	@Implementation protected static char GetMapDisplayDayNightMode() { return setting("daynight"); }
	@Implementation protected static void ApplyMapDisplayDayNightMode(char Value) { settings.put("daynight", Value); }
	@Implementation protected static char GetMapDisplayDisplayPOIName() { return setting("poiname"); }
	@Implementation protected static void ApplyMapDisplayDisplayPOIName(char Value) { settings.put("poiname", Value); }
	@Implementation protected static char GetMapDisplay3DBuiding() { return setting("3dbuilding"); }
	@Implementation protected static void ApplyMapDisplay3DBuiding(char Value) { settings.put("3dbuilding", Value); }
	@Implementation protected static char GetMapDisplay3DTerrain() { return setting("3dterrain"); }
	@Implementation protected static void ApplyMapDisplay3DTerrain(char Value) { settings.put("3dterrain", Value); }
	@Implementation protected static char GetUIControlScreenRotation() { return setting("rotation"); }
	@Implementation protected static void ApplyUIControlScreenRotation(char Value) { settings.put("rotation", Value); }
	@Implementation protected static char GetRouteDefaultRoutingMethod() { return setting("method"); }
	@Implementation protected static void ApplyRouteDefaultRoutingMethod(char Value) { settings.put("method", Value); }
	@Implementation protected static char GetRouteAvoidanceDist() { return setting("avoiddist"); }
	@Implementation protected static void ApplyRouteAvoidanceDist(char Value) { settings.put("avoiddist", Value); }
	@Implementation protected static char GetRouteIncludeTolledRoad(boolean Option) { return setting("toll"); }
	@Implementation protected static void ApplyRouteIncludeTolledRoad(char Option) { settings.put("toll", Option); }
	@Implementation protected static char GetRouteIncludeUnpaved(boolean Option) { return setting("unpaved"); }
	@Implementation protected static void ApplyRouteIncludeUnpaved(char Option) { settings.put("unpaved", Option); }
	@Implementation protected static char GetRouteIncludeFerry(boolean Option) { return setting("ferry"); }
	@Implementation protected static void ApplyRouteIncludeFerry(char Option) { settings.put("ferry", Option); }

	@Implementation
	protected static char GetPoiCate1Data(int Index) {
		return Index >= 0 && Index < poiCate.length ? poiCate[Index] : 0;
	}

	@Implementation protected static char GetDefaultPoiCate1Data(int Index) { return 1; }

	@Implementation
	protected static void SetPoiCate1Data(int Index, char Value) {
		if (Index >= 0 && Index < poiCate.length)
			poiCate[Index] = Value;
	}

	@Implementation protected static void SetDefaultPoiCate1() { java.util.Arrays.fill(poiCate, (char) 1); }
	@Implementation protected static void SavePoiCate1() { saveSettings(); }

	// ---------------------------------------------------------------- favourites

	@Implementation protected static int GetFavoriteListCount() { return favorites.size(); }

	@Implementation
	protected static Object GetFavoriteInfo(int itemid) {
		if (itemid < 0 || itemid >= favorites.size())
			return new JFavoriteInfo(0, 0, 0, 0, 0, 0, "", "", "", "", "", "", 0, 0);
		Favorite f = favorites.get(itemid);
		return new JFavoriteInfo(f.type, f.id, 0, 0, f.symbol, f.group, f.title, f.tel, f.tel, f.memo, "", "", f.x, f.y);
	}

	static int findFavorite(String title, int type) {
		for (int i = 0; i < favorites.size(); i++)
			if (title != null ? title.equals(favorites.get(i).title) : favorites.get(i).type == type)
				return i;
		return -1;
	}

	@Implementation
	protected static int FindFavoriteInfo(String phone) { return phone == null ? -1 : findFavorite(phone, 0); }
	@Implementation protected static int FindFavoriteInfo_Home() { return findFavorite(null, 1); }
	@Implementation protected static int FindFavoriteInfo_Office() { return findFavorite(null, 2); }

	static Favorite favorite(Favorite f, int infoType, int x, int y, String title, String tel, int symbol, String memo,
			int group) {
		f.type = infoType;
		f.x = x;
		f.y = y;
		f.title = nonNull(title);
		f.tel = nonNull(tel);
		f.symbol = symbol;
		f.memo = nonNull(memo);
		f.group = group;
		return f;
	}

	@Implementation
	protected static void AddFavorite(int infoType, int x, int y, String title, String tel, int symbol, String memo,
			int group) {
		Favorite f = favorite(new Favorite(), infoType, x, y, title, tel, symbol, memo, group);
		f.id = ++lastId;
		favorites.add(f);
	}

	@Implementation
	protected static void ModifyFavorite(int itemid, int cityCode, int poiCate, int poiAddrID, String name,
			String address, int data3, String phone, int category) {
		// The callers pass (index, infoType, x, y, title, tel, symbol, memo, group).
		if (itemid >= 0 && itemid < favorites.size())
			favorite(favorites.get(itemid), cityCode, poiCate, poiAddrID, name, address, data3, phone, category);
	}

	@Implementation
	protected static void DelFavorite(int itemid) {
		if (itemid >= 0 && itemid < favorites.size())
			favorites.remove(itemid);
	}

	@Implementation
	protected static void DelAllFavorite(int itemid) {
		// -1 removes all, a group id removes that group.
		favorites.removeIf(f -> itemid == -1 || f.group == itemid);
	}

	@Implementation
	protected static void SaveFavorite() {
		List<String> lines = new ArrayList<>();
		for (Favorite f : favorites)
			lines.add(f.id + "\t" + f.type + "\t" + f.x + "\t" + f.y + "\t" + f.symbol + "\t" + f.group + "\t"
					+ esc(f.title) + "\t" + esc(f.tel) + "\t" + esc(f.memo));
		save("favorite.dat", lines);
	}

	@Implementation
	protected static byte[] GetFavoriteGroupName_byId(int groupid) { return bytes(groups.get(groupid)); }

	@Implementation
	protected static double GetDistance(int KTzDtlLon, int KTzDtlLat) {
		return distance(carX, carY, KTzDtlLon, KTzDtlLat);
	}

	// ---------------------------------------------------------------- history

	@Implementation protected static int GetHistoryListCount() { return history.size(); }

	@Implementation
	protected static Object GetHistoryInfo(int Index) {
		Point h = Index >= 0 && Index < history.size() ? history.get(Index) : new Point(0, 0, 0, "");
		return new JHistoryInfo(0, h.id, h.name.getBytes(), h.x, h.y);
	}

	@Implementation
	protected static void RemoveHistory(int Index) {
		if (Index >= 0 && Index < history.size())
			history.remove(Index);
	}

	@Implementation protected static void RemoveAllHistory() { history.clear(); }
	@Implementation protected static void SaveHistoryInfo() { saveHistory(); }

	// ---------------------------------------------------------------- search

	@Implementation protected static void OpenSearchEngine(int type) { results.clear(); }
	@Implementation protected static void SearchDestroy() { results.clear(); }
	@Implementation protected static int SearchResultCount() { return results.size(); }

	@Implementation
	protected static void SetSearchPOIInfo(int SearchType, int ID) {
		if (SearchType == EzNaviApplication.SEARCH_TYPE_INFO.SEARCH_TYPE_NEAR.ordinal())
			nearRadius = ID;
		else if (SearchType == EzNaviApplication.SEARCH_TYPE_INFO.SEARCH_TYPE_ROUTEON.ordinal())
			routeWidth = ID;
	}

	/** -1 or 0 is every category, 1-17 a top category with its sub-categories, else one sub-category. */
	static boolean inCategory(Poi p, int cate) {
		return cate <= 0 || (cate <= 17 ? p.cate / 100 == cate : p.cate == cate);
	}

	static JSearchResult result(Poi p) {
		Street s = street(p.street);
		return new JSearchResult((int) distance(carX, carY, p.x, p.y), p.name, p.cate, nonNull(cateNames.get(p.cate)),
				s == null ? "" : address(s.city), p.tel, s == null ? "" : s.name, p.houseNum, p.email, p.web, p.desc,
				p.x, p.y);
	}

	static boolean found() { return !results.isEmpty(); }

	@Implementation
	protected static boolean RequestSearch(byte[] SearchName, int SearchType) {
		results.clear();
		String name = text(SearchName);
		for (Poi p : pois)
			if (inCategory(p, SearchType) && contains(p.name, name))
				results.add(result(p));
		SortResultData(0);
		return found();
	}

	@Implementation
	protected static boolean RequestSearchTel(String phonenumber) {
		results.clear();
		String digits = nonNull(phonenumber).replaceAll("\\D", "");
		for (Poi p : pois)
			if (!digits.isEmpty() && p.tel.replaceAll("\\D", "").contains(digits))
				results.add(result(p));
		return found();
	}

	@Implementation
	protected static boolean RequestSearchNear(int categoryCode) {
		results.clear();
		for (Poi p : pois)
			if (inCategory(p, categoryCode) && distance(carX, carY, p.x, p.y) <= nearRadius)
				results.add(result(p));
		return found();
	}

	@Implementation
	protected static boolean RequestSearchRouteOn(int categoryCode) {
		results.clear();
		Route r = routes[method];
		if (r == null)
			return false;
		for (Poi p : pois)
			for (int i = 1; i < r.points.length; i++)
				if (inCategory(p, categoryCode) && project(p.x, p.y, r.points[i - 1].x, r.points[i - 1].y,
						r.points[i].x, r.points[i].y)[0] <= routeWidth) {
					results.add(result(p));
					break;
				}
		return found();
	}

	@Implementation
	protected static boolean RequestSearchCateTree(int Cate) {
		results.clear();
		for (Map.Entry<Integer, String> e : cateNames.entrySet())
			if (e.getKey() / 100 == Cate)
				results.add(new JCoteItem(bytes(e.getValue()), e.getKey()));
		return found();
	}

	@Implementation protected static Object SearchCateTreeInfoResult(int Type) { return item(Type, JCoteItem.class); }

	@Implementation
	protected static int SearchResultList1LevelImgIdx(int Index) {
		int top = Index >= 100 ? Index / 100 : Index;
		return top >= 0 && top <= 30 ? top : 0;
	}

	@Implementation
	protected static void SortResultData(int Type) {
		Comparator<Object> byName = Comparator.comparing(o -> o instanceof JSearchResult
				? ((JSearchResult) o).m_szPOIName : o instanceof JSearchStreetResultItem
				? ((JSearchStreetResultItem) o).m_szStreetName : "", String.CASE_INSENSITIVE_ORDER);
		Comparator<Object> byDistance = Comparator.comparingInt(o -> o instanceof JSearchResult
				? ((JSearchResult) o).m_nDistance : o instanceof JSearchStreetResultItem
				? ((JSearchStreetResultItem) o).m_nDistance : 0);
		Collections.sort(results, Type == 1 ? byDistance : byName);
	}

	@Implementation protected static Object GetSearchResultInfo(int Index) { return item(Index, JSearchResult.class); }
	@Implementation
	protected static String ChangeStringForAddrName(String name, boolean Option) { return nonNull(name); }

	static JSearchAddrTreeInfo treeInfo(Place p) {
		boolean isCity = p.parent != 0;
		boolean sub = false;
		for (Object o : isCity ? streets : cities)
			sub |= isCity ? ((Street) o).city == p.code : ((Place) o).parent == p.code;
		return new JSearchAddrTreeInfo(p.code, bytes(p.name), bytes(isCity ? name(states, p.parent) : ""), bytes(""), sub,
				p.x, p.y);
	}

	@Implementation
	protected static boolean RequestSearchState() {
		results.clear();
		for (Place p : states)
			results.add(treeInfo(p));
		return found();
	}

	@Implementation
	protected static boolean RequestSearchCity(int Type, byte[] SearchCity) {
		results.clear();
		String name = text(SearchCity);
		for (Place p : cities)
			if ((Type <= 0 || p.parent == Type) && contains(p.name, name))
				results.add(treeInfo(p));
		return found();
	}

	@Implementation
	protected static Object GetSearchStateResultInfo(int Index) { return item(Index, JSearchAddrTreeInfo.class); }
	@Implementation
	protected static Object GetSearchCityResultInfo(int Index) { return item(Index, JSearchAddrTreeInfo.class); }

	@Implementation
	protected static Object FindStateInfo(int index) {
		Place p = find(states, index);
		return p == null ? null : treeInfo(p);
	}

	@Implementation
	protected static Object FindCityInfo(int citycode) {
		Place p = find(cities, citycode);
		return p == null ? null : treeInfo(p);
	}

	static JSearchStreetResultItem streetItem(Street s, int x, int y) {
		Place c = find(cities, s.city);
		return new JSearchStreetResultItem(s.id, (int) distance(carX, carY, x, y), s.city, address(s.city),
				c == null ? "" : c.name, c == null ? "" : name(states, c.parent), s.name,
				s.numbers.length > 0 ? s.id : 0, s.max > 0 ? s.id : 0, hasCrossing(s) ? s.id : 0, x, y);
	}

	static JSearchStreetResultItem streetItem(Street s) { return streetItem(s, (s.x1 + s.x2) / 2, (s.y1 + s.y2) / 2); }

	@Implementation
	protected static boolean RequestSearchStreet(int type, byte[] SearchStreetName) {
		results.clear();
		String name = text(SearchStreetName);
		for (Street s : streets)
			if ((type <= 0 || s.city == type) && contains(s.name, name))
				results.add(streetItem(s));
		return found();
	}

	@Implementation
	protected static Object GetSearchStreetResultInfo(int Index) { return item(Index, JSearchStreetResultItem.class); }

	@Implementation
	protected static Object GetStreetInfo(int Index) {
		Street s = street(Index);
		return s == null ? null : streetItem(s);
	}

	@Implementation
	protected static int GetCandidateCharCountByCity(int CityCode) {
		int n = 0;
		for (Street s : streets)
			if (s.city == CityCode)
				n++;
		return n;
	}

	@Implementation protected static void SetStateCode(int StateCode) { stateCode = StateCode; }
	@Implementation protected static void SetCityCode(int CityCode) { cityCode = CityCode; }
	@Implementation protected static void SetStreetID(int StreetID) { streetId = StreetID; }
	@Implementation protected static int GetStateCode() { return stateCode; }
	@Implementation protected static int GetCityCode() { return cityCode; }
	@Implementation protected static int GetStreetID() { return streetId; }

	@Implementation
	protected static boolean SaveSearchAddrInfo() {
		save("searchaddr.dat", Collections.singletonList(stateCode + "\t" + cityCode + "\t" + streetId));
		return true;
	}

	static int range(int id, boolean max) {
		Street s = street(id);
		return s == null || s.max <= 0 ? -1 : max ? s.max : s.min;
	}

	@Implementation protected static int GetSectionHNRangeMin(int SectionID) { return range(SectionID, false); }
	@Implementation protected static int GetSectionHNRangeMax(int SectionID) { return range(SectionID, true); }
	@Implementation protected static int GetSectionHNRangeMinByStreetID(int StreetID) { return range(StreetID, false); }
	@Implementation protected static int GetSectionHNRangeMaxByStreetID(int StreetID) { return range(StreetID, true); }

	@Implementation
	protected static byte[] GetHNList(int ArgID, int HouseNumber) {
		Street s = street(ArgID);
		return s == null || s.numbers.length == 0 ? null : bytes(String.join(", ", s.numbers));
	}

	/** The street's numbers that start with the input; a number within the range that is not listed is placed too. */
	static boolean searchHouseNumber(Street s, String number) {
		results.clear();
		if (s == null)
			return false;
		List<String> numbers = new ArrayList<>();
		for (String n : s.numbers)
			if (!number.isEmpty() && n.toLowerCase(Locale.ROOT).startsWith(number.toLowerCase(Locale.ROOT)))
				numbers.add(n);
		if (numbers.isEmpty() && number.matches("\\d+") && Integer.parseInt(number) >= s.min
				&& Integer.parseInt(number) <= s.max)
			numbers.add(number);
		for (String n : numbers) {
			int[] p = housePosition(s, n);
			results.add(new JSearchHNResultItem((int) distance(carX, carY, p[0], p[1]), s.city, bytes(address(s.city)),
					bytes(s.name), bytes(n), p[0], p[1]));
		}
		return found();
	}

	@Implementation
	protected static boolean RequestSearchHouseNumber2(byte[] SearchHouseNumber, int StreetID, int CityCode) {
		// The callers pass (number, house-number index, section index); both indexes are the street id here.
		return searchHouseNumber(street(StreetID), text(SearchHouseNumber).trim());
	}

	@Implementation
	protected static boolean RequestSearchHouseNumberByStreetID2(byte[] SearchHouseNumber, int StreetID) {
		return searchHouseNumber(street(StreetID), text(SearchHouseNumber).trim());
	}

	@Implementation
	protected static Object GetSearchHNResultInfo(int Index, String HouseNumber) {
		return item(Index, JSearchHNResultItem.class);
	}

	@Implementation
	protected static boolean SearchHouseNumberResultDeatilInformation(int Index, char[] HouseNumber1,
			char[] HouseNumber2, char[] Latitude_Longitude, char[] PostalCode) {
		// The callers pass (index, name, address, x, y).
		JSearchHNResultItem h = (JSearchHNResultItem) item(Index, JSearchHNResultItem.class);
		if (h == null)
			return false;
		put(HouseNumber1, h.m_szHNName + " " + h.m_szStreetName);
		put(HouseNumber2, h.m_szAddrName);
		put(Latitude_Longitude, String.valueOf(h.m_POIPoint.X));
		put(PostalCode, String.valueOf(h.m_POIPoint.Y));
		return true;
	}

	static ArrayList<JIntersectionRoad> intersections(Street s) {
		ArrayList<JIntersectionRoad> list = new ArrayList<>();
		if (s != null)
			for (Street t : streets) {
				int[] p = crossing(s, t);
				Place c = find(cities, t.city);
				if (p != null)
					list.add(new JIntersectionRoad(bytes(t.name), bytes(""), bytes(c == null ? "" : c.name),
							bytes(c == null ? "" : name(states, c.parent)), p[0], p[1]));
			}
		return list;
	}

	@Implementation
	protected static ArrayList<JIntersectionRoad> RequestSearchIntersectionRoad(int x, int y) {
		return intersections(nearestStreet(x, y, Double.MAX_VALUE));
	}

	@Implementation
	protected static ArrayList<JIntersectionRoad> RequestSearchIntersectionRoadByStreetID(int StreetID) {
		return intersections(street(StreetID));
	}

	@Implementation
	protected static boolean RequestSearchCross(int categoryCode) {
		// The callers pass a street's cross index, which is the street id here.
		results.clear();
		Street s = street(categoryCode);
		if (s != null)
			for (Street t : streets) {
				int[] p = crossing(s, t);
				if (p != null)
					results.add(streetItem(t, p[0], p[1]));
			}
		return found();
	}

	@Implementation protected static byte[] GetRoadName1(int ArgX, int ArgY) { return bytes(roadName(ArgX, ArgY)); }

	@Implementation
	protected static byte[] GetAdminName(int Type, int Option) {
		// The callers pass (x, y).
		Place c = nearestCity(Type, Option);
		return bytes(address(c.code));
	}

	// ---------------------------------------------------------------- route points

	static boolean routeExists() { return routes[method] != null; }

	/** Drops the planned routes and stops guidance. */
	static void dropRoutes() {
		routes = new Route[4];
		guideMode = 0;
		progress = 0;
		avoidExtra = 0;
	}

	@Implementation
	protected static int SetDestination(int x, int y, String Name, boolean bRoutePlan) {
		if (routeExists() && !bRoutePlan && !pedestrian())
			return 0;
		destination = new Point(0, x, y, Name);
		dropRoutes();
		history.removeIf(h -> h.x == x && h.y == y && h.name.equals(destination.name));
		history.add(0, new Point(++lastId, x, y, Name));
		saveHistory();
		if (pedestrian() && plan(1) == 0) {
			method = 1;
			guideMode = NativeCall.GUIDE_MODE_GUIDE;
		}
		return 1;
	}

	@Implementation
	protected static int SetWayPointData(int Index, int x, String Name, boolean Cache) {
		// The callers pass (x, y, name, force). The limit comes first: the context menu offers a waypoint only
		// with a route, and Functions.setAsWaypoint tells of the limit only from the first answer.
		if (waypoints.size() >= MAX_WAYPOINT)
			return MAX_WAYPOINT;
		if (routeExists() && !Cache && !pedestrian())
			return 0;
		waypoints.add(new Point(0, Index, x, Name));
		dropRoutes();
		return 1;
	}

	@Implementation
	protected static int SetStartPoint(int ArgX, int ArgY, String Name, double KTzDtlLat, double KTzDtlLon,
			boolean bReplan) {
		if (routeExists() && !bReplan)
			return 0;
		start = new Point(0, ArgX, ArgY, Name);
		dropRoutes();
		return 1;
	}

	@Implementation
	protected static int CheckNearbyRoutePos(int KTzDtlLon, int KTzDtlLat, int Angle) {
		// The callers pass (0 start | 1 waypoint | 2 destination, x, y): 0 near the start, 2 near the
		// destination, 100 + i near waypoint i, else -1.
		if (start != null && distance(start.x, start.y, KTzDtlLat, Angle) < NEAR_ROUTE_POS)
			return 0;
		if (destination != null && distance(destination.x, destination.y, KTzDtlLat, Angle) < NEAR_ROUTE_POS)
			return 2;
		for (int i = 0; i < waypoints.size(); i++)
			if (distance(waypoints.get(i).x, waypoints.get(i).y, KTzDtlLat, Angle) < NEAR_ROUTE_POS)
				return 100 + i;
		return -1;
	}

	@Implementation protected static boolean IsDestination() { return destination != null; }
	@Implementation protected static boolean IsRouteExist() { return routeExists(); }
	@Implementation protected static int WayPointCount() { return waypoints.size(); }

	@Implementation
	protected static Object GetRouteStartPoint() {
		Point p = start != null ? start : new Point(0, carX, carY, placeName(carX, carY));
		return new JStartPointInfo(Functions.IsSeletedStartPoint() ? p.name.getBytes() : bytes(p.name), p.x, p.y);
	}

	@Implementation
	protected static Object GetRouteEndPoint() {
		Point p = destination != null ? destination : new Point(0, 0, 0, "");
		return new JPointInfo(p.name.getBytes(), p.x, p.y);
	}

	@Implementation
	protected static Object GetRouteWayPoint(int Index) {
		Point p = Index >= 0 && Index < waypoints.size() ? waypoints.get(Index) : new Point(0, 0, 0, "");
		return new JPointInfo(p.name.getBytes(), p.x, p.y);
	}

	@Implementation
	protected static void DelDestination() {
		destination = null;
		dropRoutes();
	}

	@Implementation
	protected static void DelWayPointAll() {
		waypoints.clear();
		dropRoutes();
	}

	@Implementation
	protected static void DelAllRoutePos() {
		start = destination = null;
		waypoints.clear();
		dropRoutes();
	}

	@Implementation
	protected static void CancelRoute(boolean Option1, boolean Option2, boolean Option3) { dropRoutes(); }

	// ---------------------------------------------------------------- route plan

	/** Plans a method's route from the start (else the car) through the waypoints to the destination: 0 or an error. */
	static int plan(int m) {
		if (destination == null)
			return 1;
		List<Point> points = new ArrayList<>();
		points.add(start != null ? start : new Point(0, carX, carY, placeName(carX, carY)));
		points.addAll(waypoints);
		points.add(destination);
		for (int i = 0; i < points.size(); i++)
			if (!inData(points.get(i).x, points.get(i).y))
				return i == 0 ? 7 : i == points.size() - 1 ? 9 : 8;
		boolean walk = pedestrian(), toll = setting("toll") != 0;
		double detour = walk ? 1.1 : DETOUR[m], kmh = walk ? 5 : SPEED[m], share = walk ? 0 : TOLL_SHARE[m];
		if (!toll) {
			detour *= 1 + share / 10;
			kmh *= 1 - share / 4;
		}
		if (setting("unpaved") != 0) {
			detour *= 0.97;
			kmh *= 0.9;
		}
		if (setting("ferry") != 0) {
			detour *= 0.98;
			kmh *= 0.95;
		}
		if (m == 3 && setting("1002") != 0)
			kmh *= 0.8;
		Route r = new Route();
		r.points = points.toArray(new Point[0]);
		r.accDist = new double[r.points.length];
		r.accTime = new double[r.points.length];
		for (int i = 1; i < r.points.length; i++) {
			double leg = distance(r.points[i - 1].x, r.points[i - 1].y, r.points[i].x, r.points[i].y) * detour;
			if (i == 1)
				leg += avoidExtra;
			r.accDist[i] = r.accDist[i - 1] + leg;
			r.accTime[i] = r.accTime[i - 1] + leg / (kmh / 3.6);
		}
		r.dist = r.accDist[r.points.length - 1];
		r.time = r.accTime[r.points.length - 1];
		if (r.dist < 10)
			return 5;
		r.cost = toll ? (int) Math.round(r.dist / 1000 * share * Double.parseDouble(map[5])) : 0;
		routes[m] = r;
		return 0;
	}

	@Implementation
	protected static int RoutePlan(boolean bLastRoutePlan, int nRouteMethod) {
		if (nRouteMethod < 0 || nRouteMethod > 3)
			return 4;
		int error = plan(nRouteMethod);
		if (error == 0)
			method = nRouteMethod;
		return error;
	}

	@Implementation
	protected static boolean RequestRoutePlan(int nRoutePlan, char[] Path0, char[] Path1, char[] Path2) {
		Route r = nRoutePlan >= 0 && nRoutePlan < 4 ? routes[nRoutePlan] : null;
		long minutes = r == null ? 0 : Math.round(r.time / 60);
		put(Path0, r == null ? "" : String.format(Locale.US, "%.1fkm", r.dist / 1000));
		put(Path1, r == null ? "" : minutes / 60 + " : " + String.format(Locale.US, "%02d", minutes % 60));
		put(Path2, r == null ? "" : r.cost + " " + map[4]);
		return r != null;
	}

	@Implementation
	protected static boolean RequestAvoidance(int AvoidanceType, int Alternative) {
		if (!routeExists())
			return false;
		// Leaving the road ahead for the chosen stretch costs a detour of twice its length.
		double extra = avoidExtra + 2 * AVOID_DIST[Math.max(0, Math.min(3, AvoidanceType))], done = progress;
		int mode = guideMode;
		dropRoutes();
		avoidExtra = extra;
		plan(method);
		guideMode = mode;
		progress = done;
		return routeExists();
	}

	@Implementation
	protected static int RoutePlanItineraryCount(int Type) {
		return routeExists() ? routes[method].points.length - 1 : 0;
	}

	/** The guidance code of the end of leg i (1-based): a waypoint or the destination. */
	static int legCode(Route r, int i) {
		return i == r.points.length - 1 ? Functions.RG_CODE.RG_CODE_DESTINATION
				: Functions.RG_CODE.RG_CODE_VIAPOINT_01 + i - 1;
	}

	@Implementation
	protected static Object GetItineraryItem(int Type, int Index) {
		Route r = routes[method];
		if (r == null || Index < 0 || Index >= r.points.length - 1)
			return new JItineraryDetail(0, 0, 0, bytes(""), 0, 0, 0, 0);
		Point p = r.points[Index + 1];
		return new JItineraryDetail(0, legCode(r, Index + 1), 0, bytes(p.name), p.x, p.y, (int) r.accDist[Index + 1],
				(int) r.accTime[Index + 1]);
	}

	@Implementation
	protected static int RoutePlanItineraryItemImageIdx(int Type, int Index) {
		Route r = routes[method];
		return r == null || Index < 0 || Index >= r.points.length - 1 ? -1
				: Functions.GetGuideImageIdx(legCode(r, Index + 1), 0);
	}

	// ---------------------------------------------------------------- guidance, simulation and the car

	/** The position at a distance along the route, with the heading of its leg. */
	static int[] along(Route r, double d) {
		int i = 1;
		while (i < r.points.length - 1 && r.accDist[i] < d)
			i++;
		Point a = r.points[i - 1], b = r.points[i];
		double len = r.accDist[i] - r.accDist[i - 1];
		double t = len <= 0 ? 1 : Math.max(0, Math.min(1, (d - r.accDist[i - 1]) / len));
		double bearing = Math.toDegrees(Math.atan2((b.x - a.x) * Math.cos(Math.toRadians(a.y / 1e5)), b.y - a.y));
		return new int[] {(int) Math.round(a.x + (b.x - a.x) * t), (int) Math.round(a.y + (b.y - a.y) * t),
				(int) Math.round((bearing + 360) % 360)};
	}

	/** The distance of the next or the previous route point. */
	static double routePoint(Route r, double d, boolean next) {
		double to = next ? r.dist : 0;
		for (double a : r.accDist)
			to = next ? (a > d ? Math.min(to, a) : to) : (a < d ? a : to);
		return to;
	}

	static boolean simulating() { return guideMode == NativeCall.GUIDE_MODE_DEMO && routeExists(); }

	/** The car, or the simulated car during a demonstration. */
	static int[] carPosition() {
		return simulating() ? along(routes[method], progress) : new int[] {carX, carY, heading};
	}

	static double currentSpeed() {
		Route r = routes[method];
		return simulating() ? (simPaused ? 0 : r.dist / r.time * 3.6 * simFactor) : speed;
	}

	/** Adds driven metres and seconds at a speed to the trip counters of every period. */
	static void addTrip(double metres, long seconds, double kmh, long now) {
		Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
		a.setTimeInMillis(trips[3].start);
		b.setTimeInMillis(now);
		if (a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)) {
			trips[3] = new Trip();
			trips[3].start = now;
		}
		for (int p : new int[] {0, 1, 3}) {
			Trip t = trips[p];
			t.dist += metres;
			if (kmh >= 3)
				t.driving += seconds;
			else
				t.stopped += seconds;
			t.maxSpeed = Math.max(t.maxSpeed, kmh);
		}
	}

	@Implementation
	protected static void SetGpsInfo(double KTzDtlLat, double KTzDtlLon, double KTzDtlAlti, double KTzDtlSped,
			double KTzDtlMeaningVeloc, double KTzDtlAcccuLat, int tYear, int tMonth, int tDay, int tHour, int tMinute,
			int tSecond) {
		// module.GPSManager hands in: latitude, longitude, altitude, speed in km/h, bearing in degrees, accuracy in
		// metres and the fix time in UTC.
		Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(tYear, tMonth - 1, tDay, tHour, tMinute, tSecond);
		long time = c.getTimeInMillis();
		int x = (int) Math.round(KTzDtlLon * 1e5), y = (int) Math.round(KTzDtlLat * 1e5);
		if (lastFix > 0 && time > lastFix)
			addTrip(distance(carX, carY, x, y), (time - lastFix) / 1000, KTzDtlSped, time);
		lastFix = time;
		carX = x;
		carY = y;
		speed = KTzDtlSped;
		heading = (int) Math.round(KTzDtlMeaningVeloc);
		gpsOk = true;
		if (carCenter) {
			centerX = x;
			centerY = y;
		}
		Route r = routes[method];
		if (guideMode == NativeCall.GUIDE_MODE_GUIDE && r != null) {
			// Progress is where the car meets the route.
			double best = Double.MAX_VALUE;
			for (int i = 1; i < r.points.length; i++) {
				Point a = r.points[i - 1], b = r.points[i];
				double[] p = project(x, y, a.x, a.y, b.x, b.y);
				if (p[0] < best) {
					best = p[0];
					progress = r.accDist[i - 1] + p[1] * (r.accDist[i] - r.accDist[i - 1]);
				}
			}
		}
	}

	@Implementation
	protected static void SetNMEA(String NMEASTR) {
		// Positions come through SetGpsInfo; the RMC sentence tells whether the receiver has a valid fix.
		String[] f = nonNull(NMEASTR).split(",");
		if (f.length > 2 && f[0].endsWith("RMC"))
			gpsOk = f[2].equals("A");
	}

	@Implementation
	protected static void GPSConnect(boolean Connect) {
		if (!Connect)
			gpsOk = false;
	}

	@Implementation
	protected static void TripOnInit() { trips = new Trip[] {new Trip(), new Trip(), null, new Trip()}; }

	static String clock(long seconds) {
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	@Implementation
	protected static void GetTripInfo(int Option, char[] Distance, char[] Timing, char[] FuelConsumption,
			char[] Total_Distance, char[] Total_Timing, char[] Max_Speed, char[] Avg_Speed) {
		// The callers pass (period 1 recent | 3 today | else accumulated, title, average speed, top speed,
		// driven km, total time, driving time, stopped time).
		Trip t = trips[Option == 1 || Option == 3 ? Option : 0];
		put(Distance, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(t.start)));
		put(Timing, String.format(Locale.US, "%.1f", t.driving > 0 ? t.dist / t.driving * 3.6 : 0));
		put(FuelConsumption, String.format(Locale.US, "%.1f", t.maxSpeed));
		put(Total_Distance, String.format(Locale.US, "%.1f", t.dist / 1000));
		put(Total_Timing, clock(t.driving + t.stopped));
		put(Max_Speed, clock(t.driving));
		put(Avg_Speed, clock(t.stopped));
	}

	@Implementation
	protected static Object getcurrentRGinfo() {
		Route r = routes[method];
		List<Integer> next = new ArrayList<>();
		if (r != null && guideMode != NativeCall.GUIDE_MODE_NON)
			for (int i = 1; i < r.points.length && next.size() < 2; i++)
				if (r.accDist[i] > progress)
					next.add(i);
		JRGServiceInfo info = new JRGServiceInfo(next.size(), 0, 0, 0);
		for (int i : next)
			info.m_TBTInfo.AddTBTGuideDetail(legCode(r, i), 0, (int) (r.accDist[i] - progress), r.points[i].name,
					r.points[i].x, r.points[i].y);
		if (r != null) {
			double remain = Math.max(0, r.dist - (guideMode != NativeCall.GUIDE_MODE_NON ? progress : 0));
			info.m_RemainInfo.nDist = (int) remain;
			info.m_RemainInfo.nTime = (int) (remain / r.dist * r.time);
		}
		return info;
	}

	@Implementation
	protected static Object getcurrentMapinfo() {
		int[] p = carPosition();
		JCurMapInfo info = new JCurMapInfo(p[0], p[1], bytes(placeName(p[0], p[1])));
		info.SetIsExistRoute(routeExists());
		return info;
	}

	// ---------------------------------------------------------------- map events

	@Implementation
	protected static int pushEvent(int mode, int ArgAX, int ArgAY, Object ArgObject) {
		switch (mode) {
		case NativeCall.JEVENT_UPDATE_SCREEN:
		case NativeCall.JEVENT_CHANGE_SCREEN_SIZE:
			screenW = ArgAX;
			screenH = ArgAY;
			return 0;
		case NativeCall.JEVENT_CREAT_MAP:
			screenW = ArgAX;
			screenH = ArgAY;
			return 1;
		case NativeCall.JEVENT_MAPEVENT_ZOOMIN:
			if (ArgAX != 2)
				zoom = Math.max(0, zoom - 1);
			return zoom;
		case NativeCall.JEVENT_MAPEVENT_ZOOMOUT:
			if (ArgAX != 2)
				zoom = Math.min(ZOOM_SCALE.length - 1, zoom + 1);
			return zoom;
		case NativeCall.JEVENT_GO_CARTOCENTER:
			carCenter = true;
			int[] car = carPosition();
			centerX = car[0];
			centerY = car[1];
			if (ArgAX == 1)
				northUp = ArgAY != 0;
			return 0;
		case NativeCall.JEVENT_START_GUIDE:
			// Functions.StartGuide passes the display index, as for JEVENT_DRAW_ROUTE.
			if (ArgAX < 0 || ArgAX > 3)
				return 0;
			int g = new int[] {0, 3, 2, 1}[ArgAX];
			if (routes[g] == null && plan(g) != 0)
				return 0;
			method = g;
			guideMode = ArgAY;
			progress = 0;
			simFactor = 1;
			simPaused = false;
			return 1;
		case NativeCall.JEVENT_MAIN_TIMER:
			if (simulating() && !simPaused) {
				// Each tick is one second of simulated driving.
				double kmh = currentSpeed(), before = progress;
				progress = Math.min(routes[method].dist, progress + kmh / 3.6);
				simPaused = progress >= routes[method].dist;
				addTrip(progress - before, 1, kmh, System.currentTimeMillis());
			}
			if (carCenter) {
				int[] p = carPosition();
				centerX = p[0];
				centerY = p[1];
			}
			return 0;
		case NativeCall.JEVENT_STOP_SIMUL:
			guideMode = NativeCall.GUIDE_MODE_NON;
			progress = 0;
			return 0;
		case NativeCall.JEVENT_SIMULATION:
			Route r = routes[method];
			if (ArgAX == NativeCall.JSIMUL_EVENT_SPEEDDOWN)
				simFactor = Math.max(0.25, simFactor / 2);
			else if (ArgAX == NativeCall.JSIMUL_EVENT_SPEEDUP)
				simFactor = Math.min(16, simFactor * 2);
			else if (ArgAX == NativeCall.JSIMUL_EVENT_PLAYNPAUSE)
				simPaused = !simPaused;
			else if (r != null && ArgAX == NativeCall.JSIMUL_EVENT_NEXT)
				progress = routePoint(r, progress, true);
			else if (r != null && ArgAX == NativeCall.JSIMUL_EVENT_PREVIOUS)
				progress = routePoint(r, progress, false);
			return 0;
		case NativeCall.JEVENT_MAP_2D_3D:
			is3D = ArgAX == 1;
			return 0;
		case NativeCall.JEVENT_DRAW_ROUTE:
			// The display index: 0 fastest, 1 traffic, 2 least turns, 3 shortest.
			int m = new int[] {0, 3, 2, 1}[Math.max(0, Math.min(3, ArgAX))];
			if (routes[m] == null)
				return 0;
			method = m;
			int[] middle = along(routes[m], routes[m].dist / 2);
			centerX = middle[0];
			centerY = middle[1];
			carCenter = false;
			return 1;
		case NativeCall.JEVENT_MAP_NORTH_HEAD:
			northUp = ArgAX == 1;
			return 0;
		case NativeCall.JEVENT_MAP_WALKER:
			if (ArgAY != 1)
				mapDegrees = ArgAX;
			return 0;
		default:
			return 0;
		}
	}

	@Implementation
	protected static int pushEvent1(int mode, Object ArgObject, Object ArgObject2) {
		JFPoint p = ArgObject instanceof JFPoint ? (JFPoint) ArgObject : null;
		switch (mode) {
		case NativeCall.JEVENT_MAPEVENT_DOWN:
			touch = p;
			return 0;
		case NativeCall.JEVENT_MAPEVENT_MOVE:
			if (touch != null && p != null) {
				moveCenter(touch.X - p.X, touch.Y - p.Y);
				carCenter = false;
			}
			touch = p;
			return 0;
		case NativeCall.JEVENT_MAPEVENT_UP:
			touch = null;
			return 0;
		case NativeCall.JEVENT_MAPEVENT_MULTIDOWN:
		case NativeCall.JEVENT_MAPEVENT_MULTIMOVE:
			if (p != null && ArgObject2 instanceof JFPoint) {
				float span = (float) Math.hypot(p.X - ((JFPoint) ArgObject2).X, p.Y - ((JFPoint) ArgObject2).Y);
				if (mode == NativeCall.JEVENT_MAPEVENT_MULTIDOWN || pinchStart <= 0)
					pinchStart = span;
				pinchSpan = span;
			}
			return 0;
		case NativeCall.JEVENT_MAPEVENT_MULTIUP:
			if (pinchStart > 0 && pinchSpan > 0) {
				// Spreading the fingers to twice their distance zooms in one level.
				int steps = (int) Math.round(Math.log(pinchSpan / pinchStart) / Math.log(2));
				zoom = Math.max(0, Math.min(ZOOM_SCALE.length - 1, zoom - steps));
			}
			pinchStart = pinchSpan = 0;
			return 0;
		case NativeCall.JEVENT_MAPEVENT_SELECT_POINT:
			if (p == null)
				return 0;
			if (ArgObject2 instanceof JPoint) {
				// A screen point: the map point under it.
				int x = centerX, y = centerY;
				moveCenter(p.X - screenW / 2f, p.Y - screenH / 2f);
				((JPoint) ArgObject2).X = centerX;
				((JPoint) ArgObject2).Y = centerY;
				centerX = x;
				centerY = y;
				return 1;
			}
			// fall through: a map point to show
		case NativeCall.JEVENT_MAPEVENT_VIEWMAP_POINT:
			if (p != null) {
				centerX = (int) p.X;
				centerY = (int) p.Y;
				carCenter = false;
			}
			return 0;
		default:
			return 0;
		}
	}

	@Implementation
	protected static int CheckStatus(int statusType, Object status) {
		switch (statusType) {
		case NativeCall.CHECK_TYPE_CARTOCENTER:
			return carCenter ? 1 : 0;
		case NativeCall.CHECK_TYPE_GUIDEMODE:
			return routeExists() ? guideMode : 0;
		case NativeCall.CHECK_TYPE_CURRENT_SPEED:
			if (status instanceof JSpeedInfo)
				((JSpeedInfo) status).SetInfo((int) Math.round(currentSpeed()), 0, ZOOM_SCALE[zoom], zoom,
						(int) Math.round(metresPerPixel() * screenW));
			return 0;
		case NativeCall.CHECK_TYPE_GUID_PAUSE:
			return simPaused ? 1 : 0;
		case NativeCall.CHECK_TYPE_MAP_DEGREES:
			return northUp ? 0 : pedestrian() ? mapDegrees : carPosition()[2];
		case NativeCall.CHECK_TYPE_MAP_VDEGREES:
			return is3D ? 45 : 0;
		case NativeCall.CHECK_TYPE_MAP_2D_3D:
			return is3D ? 1 : 0;
		case NativeCall.CHECK_TYPE_IS_EXIST_ROUTE:
			return routeExists() ? 1 : 0;
		case NativeCall.CHECK_TYPE_GPS_STATUS:
			return gpsOk ? 1 : 0;
		case NativeCall.CHECK_TYPE_MAP_NORTH_HEAD_UP:
			return northUp ? 1 : 0;
		default:
			// Among others CHECK_TYPE_EXIST_LASTROUTE: routes are not kept over a restart.
			return 0;
		}
	}

	@Implementation
	protected static int CheckStatus1(int statusType, int status1, int status2) {
		switch (statusType) {
		case NativeCall.CHECK_TYPE_IS_EXIST_ROUTE:
			return status1 >= 0 && status1 < 4 && routes[status1] != null ? 1 : 0;
		case NativeCall.CHECK_TYPE_DEFAULT_METHOD:
			return setting("method");
		case NativeCall.CHECK_TYPE_EXIST_ROUTE_POINT:
			return (status1 == 0 ? start != null : status1 == 1 ? destination != null : !waypoints.isEmpty()) ? 1 : 0;
		case NativeCall.CHECK_TYPE_USE_TIME_ZONE:
			return statusValue(NativeCall.JSETTYPE_TIMEZONE, 0);
		case NativeCall.CHECK_TYPE_USE_CANDIDATE:
			return 1;
		case NativeCall.CHECK_TYPE_COORDBOUNDARY:
			return inData(status1, status2) ? 1 : 0;
		default:
			return 0;
		}
	}

	@Implementation
	protected static byte[] CheckStatus2(int statusType) {
		if (statusType != NativeCall.CHECK_TYPE_USE_TIME_ZONE)
			return new byte[0];
		int minutes = statusValue(NativeCall.JSETTYPE_TIMEZONE, 0);
		return String.format(Locale.US, "UTC%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60,
				Math.abs(minutes) % 60).getBytes();
	}
}
