/*
 * STAND-IN for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common). Not
 * the real library: the maps stand-in in this tree is always there, so the check answers SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Play services availability check.
 */
public final class GooglePlayServicesUtil {
	public static final String TAG = GooglePlayServicesUtil.class.getName();

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/**
	 * A dialog telling of the failed check; requestCode is not used here.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// Never null, unlike the real one for unresolvable codes.
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available (" + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
