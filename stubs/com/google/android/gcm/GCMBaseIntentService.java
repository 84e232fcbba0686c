/*
 * STAND-IN for the GCM client library's GCMBaseIntentService (com.google.android.gcm). Not the
 * real library. Action strings and message delivery: see GCMRegistrar.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Handles, on its worker thread, the intents GCMBroadcastReceiver passes on: registration results
 * go to onRegistered / onUnregistered / onError (or onRecoverableError), messages to onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {
	public static final String TAG = GCMBaseIntentService.class.getName();

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		this.senderIds = senderIds;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/**
	 * Called for an error that may pass; answers whether to register again.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			onMessage(this, intent);
		} else if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String id = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			if (id != null) {
				GCMRegistrar.setRegistrationId(this, id);
				onRegistered(this, id);
			} else if (intent.hasExtra(GCMRegistrar.EXTRA_UNREGISTERED)) {
				String old = GCMRegistrar.getRegistrationId(this);
				GCMRegistrar.setRegistrationId(this, "");
				onUnregistered(this, old);
			} else if (GCMRegistrar.ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
				if (onRecoverableError(this, error)) {
					// Registers again at once; the real library schedules the retry with a growing
					// backoff.
					GCMRegistrar.register(this, senderIds);
				}
			} else if (error != null) {
				onError(this, error);
			}
		} else {
			Log.w(TAG, "Unexpected intent: " + intent);
		}
	}
}
