/*
 * STAND-IN for the GCM client library's GCMBroadcastReceiver (com.google.android.gcm). Not the
 * real library. Action strings and message delivery: see GCMRegistrar.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes every push broadcast it receives to the service named by
 * {@link #getGCMIntentServiceClassName(Context)}.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {
	public static final String TAG = GCMBroadcastReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context.getPackageName(), getGCMIntentServiceClassName(context));
		// Unlike the real receiver, takes no wake lock.
		context.startService(service);
	}

	/**
	 * The service class to start; by default GCMIntentService in the app's package.
	 */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
