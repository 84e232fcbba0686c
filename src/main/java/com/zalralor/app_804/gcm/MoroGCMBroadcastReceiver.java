/*
 * Directs GCM broadcasts to GCMIntentService by overriding the lookup of the service class name.
 */
package com.zalralor.app_804.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * {@link BroadcastReceiver} that receives GCM messages.
 */
public class MoroGCMBroadcastReceiver extends GCMBroadcastReceiver {
	public static final String TAG = MoroGCMBroadcastReceiver.class.getName();

	/**
	 * Returns the class name of GCMIntentService.
	 */
	@Override
	public String getGCMIntentServiceClassName(Context context) {
		return GCMIntentService.class.getName();
	}
}
