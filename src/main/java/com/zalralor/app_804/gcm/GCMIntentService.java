/*
 * Handles GCM callbacks for the app. Registration and unregistration are forwarded to
 * ServerUtilities, which reports the token to the push server. Each incoming message becomes a
 * status-bar notification that opens NotificationServicePopup with the message's extras. Errors
 * are shown as a toast posted through a Handler created when the service is constructed.
 */
package com.zalralor.app_804.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.zalralor.app_804.NotificationServicePopup;
import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Strings;

/**
 * {@link IntentService} responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * Its hash code serves as both the notification id and the popup's "id" extra, so each new
	 * push replaces the previous notification instead of adding another.
	 */
	public static final String TAG_ = GCMIntentService.class.getName();

	private Handler handler;

	
	public GCMIntentService() {
		super(Config.SENDER_ID);
		// Binds to the looper of the constructing thread; onError posts its toast through it
		// rather than showing it from the thread that delivered the callback.
		handler = new Handler();
	}

	
	@Override
	public void onRegistered(Context context, String registrationId) {
		ServerUtilities.register(context, registrationId);
	}

	
	@Override
	public void onUnregistered(Context context, String registrationId) {
		ServerUtilities.unregister(context, registrationId);
	}

	
	@Override
	protected void onMessage(Context context, Intent intent) {
		// Any failure, such as a message without extras, is logged and no notification is shown.
		try {
			String message = intent.getExtras().getString(Config.C2DM_MESSAGE_EXTRA);
			String title = intent.getExtras().getString(Config.C2DM_TITLE_EXTRA);
			String action = intent.getExtras().getString(Config.C2DM_ACTION_EXTRA);
			String queueId = intent.getExtras().getString(Config.C2DM_QUEUE_ID);
			
			String appName = getString(R.string.app_name);
	
			// The app name is formatted into push_notification_from for the notification text,
			// while the message body becomes its label.
			CharSequence notificationText = String.format(getString(R.string.push_notification_from), appName);
			CharSequence notificationLabel = message;
			
			Intent noteIntent = new Intent(context, NotificationServicePopup.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing popup on top of the stack instead of
			// stacking a new one.
			noteIntent.setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP | 
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			noteIntent.putExtra(IntentExtras.get(Config.C2DM_MESSAGE_EXTRA), message);
	        noteIntent.putExtra(IntentExtras.get(Config.C2DM_TITLE_EXTRA), title);
	        noteIntent.putExtra(IntentExtras.get(Config.C2DM_ACTION_EXTRA), action);
	        noteIntent.putExtra(IntentExtras.get("queueId"), queueId);
	        noteIntent.putExtra(IntentExtras.get("id"), TAG_.hashCode());
	         
	        // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of the existing
	        // PendingIntent, so a tap shows the latest message.
	        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, noteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
			Notification notification = new Notification(R.drawable.icon, notificationText, System.currentTimeMillis());
			notification.setLatestEventInfo(this, notificationLabel, notificationText, contentIntent);
			
			NotificationManager noteMan = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			noteMan.notify(TAG_.hashCode(), notification);
		} catch ( Exception e ) {
			Log.e(TAG_, "", e);
		}
	}

	
	@Override
	public void onError(Context context, final String errorId) {
		handler.post(new Runnable() {
			public void run() {
				Log.i(TAG_, "Received error: " + errorId);
				MoroToast.makeText(Strings.build(getString(R.string.push_error),
						"\n\n",
						errorId), Toast.LENGTH_LONG);
			}
		});

		
	}

	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG_, "Received recoverable error: " + errorId);
		// Logs, then leaves the retry decision to the base class.
		return super.onRecoverableError(context, errorId);
	}
}
