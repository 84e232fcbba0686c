/*
 * STAND-IN for the GCM client library's GCMRegistrar (com.google.android.gcm). Not the real
 * library: no Google service is reached. Written from the app's calls only.
 *
 * register() makes a registration id on this machine and delivers it as the push service would:
 * a broadcast to the app's package with action ACTION_REGISTRATION and extra
 * EXTRA_REGISTRATION_ID, which the app's GCMBroadcastReceiver subclass passes to its service.
 *
 * Delivering a message (as a test): broadcast an Intent with action ACTION_RECEIVE
 * ("com.google.android.c2dm.intent.RECEIVE"), the app's package set, and the payload as string
 * extras; the receiver starts the service, whose onMessage(context, intent) gets that intent.
 * Registration results may be delivered the same way with ACTION_REGISTRATION
 * ("com.google.android.c2dm.intent.REGISTRATION") and one of the extras EXTRA_REGISTRATION_ID,
 * EXTRA_UNREGISTERED or EXTRA_ERROR (ERROR_SERVICE_NOT_AVAILABLE is the recoverable one).
 * The manifest's receiver declares both actions in its intent filter.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Registration with the push service, and the registration state kept in SharedPreferences.
 */
public final class GCMRegistrar {
	public static final String TAG = GCMRegistrar.class.getName();

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";
	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private static final String PREFS = "gcm_registrar";
	private static final String REG_ID = "registration_id";
	private static final String ON_SERVER = "registered_on_server";

	private GCMRegistrar() {
	}

	/**
	 * The manifest's minimum SDK already takes push messages: nothing to check.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Makes a new registration id and broadcasts it to the app's package.
	 */
	public static void register(Context context, String... senderIds) {
		String id = new BigInteger(160, new SecureRandom()).toString(36);
		context.sendBroadcast(new Intent(ACTION_REGISTRATION)
				.setPackage(context.getPackageName())
				.putExtra(EXTRA_REGISTRATION_ID, id));
	}

	/**
	 * The stored registration id, "" when there is none.
	 */
	public static String getRegistrationId(Context context) {
		// Unlike the real registrar, the id is kept when the app's version changes.
		return prefs(context).getString(REG_ID, "");
	}

	static void setRegistrationId(Context context, String id) {
		prefs(context).edit().putString(REG_ID, id).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(ON_SERVER, flag).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
