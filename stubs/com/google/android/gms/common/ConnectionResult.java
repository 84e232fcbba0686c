/*
 * STAND-IN for Google Play services' ConnectionResult (com.google.android.gms.common). Not the
 * real library: only the constant the app reads.
 */
package com.google.android.gms.common;

/**
 * Result codes of the Play services check.
 */
public final class ConnectionResult {
	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
