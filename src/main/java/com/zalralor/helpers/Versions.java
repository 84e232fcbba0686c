package com.zalralor.helpers;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class Versions {
	private Versions() {}

	/** True on Honeycomb (API 11) and later. */
	public static boolean minHoneycomb() {
		// Compares the running device's API level; the constant is 11.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
