package com.zalralor.constants;

/**
 * Names the keys of Intent and Bundle extras, so every screen puts and reads the same key.
 */
public final class IntentExtras {
	public static final String TAG = IntentExtras.class.getName();
	private static final String PREFIX = "com.zalralor.extra.";

	private IntentExtras() {}

	/** The extra's key for the given name, e.g. "title" gives "com.zalralor.extra.title". */
	public static String get(String name) {
		// Callers pass the bare name on both sides. The prefix is added only here, so put and get
		// with the same name always meet.
		return PREFIX + name;
	}
}
