/*
 * Fetches the system NotificationManager in execute and cancels all of the app's shown
 * notifications on destroy.
 */
package com.zalralor.app_804.home;

import android.app.NotificationManager;
import android.content.Context;

import com.zalralor.framework.AbstractActivityII;

class NotificationManagerTask extends HomeTaskAbstract {

	static final String TAG = NotificationManagerTask.class.getName();
	private NotificationManager noteMan;
	NotificationManagerTask( AbstractActivityII activity ) {
		super( activity );
	}
	
	@Override
	public void execute() {
		noteMan = ( NotificationManager ) activity.getSystemService( Context.NOTIFICATION_SERVICE );

	}
	
	@Override
	public void destroy() {
		// Needs execute to have run first; noteMan is set nowhere else.
		noteMan.cancelAll();		
	}
}
