/*
 * Each get() wraps a fresh handle on the default preferences of App's current context, so App.set
 * must have run first. Every write uses commit, which writes synchronously, so the value is stored
 * when the setter returns.
 */
package com.zalralor.helpers;

import android.content.SharedPreferences;

/**
 * The app's default shared preferences. A missing string reads as "", a missing flag as false.
 */
public final class PreferenceManager {
	private final SharedPreferences prefs;

	private PreferenceManager() {
		prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(App.get());
	}

	public static PreferenceManager get() {
		return new PreferenceManager();
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void setString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	/**
	 * A missing key answers defValue; a key stored with another type throws ClassCastException.
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
