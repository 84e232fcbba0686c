package com.zalralor.helpers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small checks and conversions used across the app.
 */
public final class Utils {
	public static final String TAG = Utils.class.getName();

	/** Sections whose classes live in a sub-package, by section name. */
	private static final Map<String, String> SUB_PACKAGES = new HashMap<String, String>();
	static {
		// Sports sections share one sub-package. The sections below use their own name in lower
		// case.
		for (String s : new String[] {"Roster", "SportsSchedule", "SportsStandings"}) {
			SUB_PACKAGES.put(s, "sports");
		}
		for (String s : new String[] {"Videos", "Locations", "Features", "Photos"}) {
			SUB_PACKAGES.put(s, s.toLowerCase());
		}
		// The detail screen lives with the video list in "videos".
		SUB_PACKAGES.put("VideosDetail", "videos");
	}

	/** Sections that show data the batch download keeps, and so work offline. */
	private static final List<String> OFFLINE_SECTIONS = Arrays.asList(
			"Links", "More", "Roster", "Videos", "Locations", "Features", "Photos");

	/** Screen size the dialog sizes are laid out for, in dp. */
	private static final int BASE_WIDTH_DP = 320;

	private Utils() {}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isEmpty(Collection<?> items) {
		return items == null || items.isEmpty();
	}

	/** True for "true", "yes" or "1", in any case. */
	public static boolean isTrue(String value) {
		// Only "1" counts as a number, so "2" is false, and so is " true" with spaces around it.
		return value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1"));
	}

	/** True for anything isTrue rejects, a missing value too. */
	public static boolean isFalse(String value) {
		return !isTrue(value);
	}

	/** True for a whole number of digits only. */
	public static boolean isNumeric(String value) {
		return value != null && value.matches("\\d+");
	}

	/** dp to pixels. */
	public static int pix(int dp) {
		// Rounds to the nearest pixel: 10 dp at density 1.5 is 15 px, and 1 dp at 0.75 is 1 px.
		return Math.round(dp * App.get().getResources().getDisplayMetrics().density);
	}

	public static int getDeviceWidth() {
		return App.get().getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isLandscapeMode() {
		return App.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * A size in dp laid out for a 320 dp wide phone, scaled up for a larger screen (never down).
	 */
	public static Point deviceSizeConversion(Point size) {
		DisplayMetrics dm = App.get().getResources().getDisplayMetrics();
		// The shorter side is used so the scale is the same in portrait and landscape.
		float shortSideDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
		// A 600 dp screen gives 1.875, so 200x100 becomes 375x188; a 300 dp phone keeps a scale of
		// 1.
		float scale = Math.max(1f, shortSideDp / BASE_WIDTH_DP);
		return new Point(Math.round(size.x * scale), Math.round(size.y * scale));
	}

	public static boolean isNetworkUp() {
		ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the section's data is kept for offline use: the config has an offline mode and
	 * the section is one whose data the batch download keeps.
	 */
	public static boolean isAvailableOffline(String section) {
		ConfigManager confMan = ConfigManager.get();
		// Without a config, or when the offline mode is "none" (also the fallback value), no
		// section is offline.
		return confMan != null && !confMan.getValue(R.string.K_OFFLINE_MODE, "none").equals("none")
				&& OFFLINE_SECTIONS.contains(section);
	}

	/** The section's class name below the app package, e.g. "Roster" gives "sports.Roster". */
	public static String prependSubPkgName(String section) {
		String sub = SUB_PACKAGES.get(section);
		// A section with no entry sits directly below the app package.
		return sub == null ? section : sub + "." + section;
	}

	/**
	 * True when a token is stored under tokenKey and the expiry stored under expKey (milliseconds
	 * since 1970, as text) is still ahead.
	 */
	public static boolean isLoggedIn(String tokenKey, String expKey) {
		PreferenceManager prefMan = PreferenceManager.get();
		String exp = prefMan.getString(expKey);
		// The digit check runs before parsing, so a missing or non-numeric expiry reads as logged
		// out instead of throwing.
		return !isEmpty(prefMan.getString(tokenKey)) && isNumeric(exp)
				&& Long.parseLong(exp) > System.currentTimeMillis();
	}

	/** The first Google account's name, or "" when there is none. */
	public static String getPrimaryEmail() {
		Account[] accounts = AccountManager.get(App.get()).getAccountsByType("com.google");
		// The order is as the account manager returns it.
		return accounts.length > 0 ? accounts[0].name : "";
	}

	public static void shortVibrate() {
		Vibrator vibrator = (Vibrator) App.get().getSystemService(Context.VIBRATOR_SERVICE);
		// With no vibrator service, nothing happens.
		if (vibrator != null) {
			vibrator.vibrate(40);
		}
	}

	/** True when some activity answers the action for the uri. */
	public static boolean isIntentAvailable(String action, Uri uri) {
		PackageManager pm = App.get().getPackageManager();
		// Only activities that take the default category count, as with a plain startActivity of
		// this intent.
		return !pm.queryIntentActivities(new Intent(action, uri), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
