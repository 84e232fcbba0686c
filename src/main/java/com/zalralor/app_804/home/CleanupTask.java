/*
 * On destroy, clears the livestream image cache, shuts down the session tracker when session
 * tracking is enabled in preferences, and nulls the config singleton. Any exception is only
 * logged, and the steps after the failing one are skipped.
 */
package com.zalralor.app_804.home;

import android.util.Log;

import com.zalralor.config.ConfigManager;
import com.zalralor.dataaccess.ImageAccess;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.session.SessionTracker;

/**
 * Perform "mop up" duty when the app exits/finishes.
 */
class CleanupTask extends HomeTaskAbstract {
	
	final static String TAG = CleanupTask.class.getName();

	CleanupTask(AbstractActivityII activity) {
		super(activity);
	}
	
	@Override
	public void destroy() {
		try {
			ImageAccess.clearLivestreamCache();
			if (PreferenceManager.get().getBoolean("sessionTrackingEnabled", false)) {
				SessionTracker.get().shutdown();
			}
			ConfigManager.nullify();
		} catch(Exception e) {
			Log.e(TAG, "Error occured in CleanupTask", e);
		}
	}
}
