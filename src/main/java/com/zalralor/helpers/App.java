package com.zalralor.helpers;

import android.content.Context;

/**
 * Holds the current Context; each activity sets itself in onCreate, and receivers and services
 * set theirs where they run first.
 */
public final class App {
	public static final String TAG = App.class.getName();
	private static Context context;

	private App() {}

	/**
	 * This is null until the first set call, and the last caller of set wins.
	 */
	public static Context get() {
		return context;
	}

	public static void set(Context current) {
		context = current;
	}
}
