/*
 * Shows a received push notification as a dialog. processExtras reads id, message, title, queue id
 * and action into fields, and RetrieveConfigurationTask then loads the configuration in the
 * background if confMan is missing. Its result posts finish when the configuration is still
 * missing, or resume, which fills an empty title with the app name, cancels the notification and
 * shows the dialog. Pressing OK reports the push on a separate thread when a queue id exists,
 * launches the action URL if there is one, and closes the activity.
 */
package com.zalralor.app_804;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.zalralor.config.ConfigHelper;
import com.zalralor.config.ThemeManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractActivity;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;

public class NotificationServicePopup extends AbstractActivity {
	public static final String TAG = NotificationServicePopup.class.getName();

	private NotificationManager noteMan;

	private int notificationId;
	private String message;
	private String title;
	private String actionUrl;
	private String queueId;

	/**
	 * onCreateDialog handles only this id and returns null for any other.
	 */
	private static final int DIALOG_NOTIFICATION = 0;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_service_popup);
        LinearLayout windowContainer = (LinearLayout)findViewById(R.id.window_container);
        windowContainer.setBackgroundColor(ThemeManager.get().getColor(R.string.K_TABLE_BACKGROUND_COLOR));

        processExtras();

        new RetrieveConfigurationTask().execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		processExtras();
	}

	/**
	 * Missing keys give 0 for the id and null for the strings.
	 */
	private void processExtras() {
		if(extras!=null) {
			notificationId = extras.getInt(IntentExtras.get("id"));
			message = extras.getString(IntentExtras.get("message"));
			title = extras.getString(IntentExtras.get("title"));
			queueId = extras.getString(IntentExtras.get("queueId"));
			actionUrl = extras.getString(IntentExtras.get("action"));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;

	    switch(id) {
	    case DIALOG_NOTIFICATION:
	        dialog = new AlertDialog.Builder(this)
	        	.setIcon(R.drawable.icon)
	        	.setTitle(title)
	        	.setMessage(message)
	        	.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
		        	@Override
					public void onClick(DialogInterface dialog, int whichButton) {

		        		// Tracking runs only for pushes that carry a queue id.
		        		if (!Utils.isEmpty(queueId))
		        			trackPush();

		        		if (Utils.isEmpty(actionUrl))
		        			finish();
		        		else {
		        			// Opens the action URL with "RecentActivity" as its source.
		        			new LaunchActionHelper(NotificationServicePopup.this, actionUrl,
		        					"RecentActivity").run();
		        			finish();//done after the new activity is opened
		        		}
		        	}
		        })
	        	.create();
	        break;
	    }

	    return dialog;
	}

	private void trackPush() {
		ThreadFactory.newThread(new Runnable() {
			@Override
			public void run() {
				// For queue id "42" the tracking label is "queue-42" under category "Push"; the
				// response is ignored.
				String url = confMan.getTrackingUrl("Push", Strings.build("queue-", queueId));
				HttpClient httpClient = HttpClient.get();
				httpClient.makeHttpGetRequestGetString(url); //we don't care if it succeeds
			}
		}, Strings.build(TAG, "->", "trackPush()") ).start();
	}


	/**
	 * Loads the configuration on a background thread when it is missing, then either
	 *     shows the notification dialog or finishes.
	 */
	private class RetrieveConfigurationTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Initializes the configuration model first, then the manager, and only when confMan
			// is missing.
			if (confMan==null){
				ConfigHelper.get().initConfigModel();
				initConfigManager();
				Log.v(TAG, "Corner case - if at all, where configMan is null because there is no data on disk." +
						" Attempting to fetch tab data.");

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread and still routes the outcome through handler.
			if (confMan==null)
				handler.post(finish);
			else
				handler.post(resume);
		}
	}

	private Runnable resume = new Runnable() {
		@Override
		public void run() {
			if (Utils.isEmpty(title))
		   		title = confMan.getAppName();

			noteMan = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

	   		//cancel the notification before the popup is shown
	   		noteMan.cancel(notificationId);

	   		// Shows the dialog built by onCreateDialog for DIALOG_NOTIFICATION.
	   		showDialog(DIALOG_NOTIFICATION);
		}
	};

    private Runnable finish = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};
}
