package com.zalralor.helpers;

/**
 * Resolves a key's string resource id to the key text used in the data.
 */
public final class Keys {
	private Keys() {}

	/**
	 * resId must be a string resource, and App must be set first.
	 */
	public static String get(int resId) {
		return App.get().getString(resId);
	}
}
