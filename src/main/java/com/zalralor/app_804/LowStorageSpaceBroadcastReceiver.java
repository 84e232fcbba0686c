/*
 * On each broadcast it receives, clears the livestream image cache and then the general image
 * cache. Any exception is logged rather than thrown from onReceive.
 */
package com.zalralor.app_804;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalralor.dataaccess.ImageAccess;

public class LowStorageSpaceBroadcastReceiver extends BroadcastReceiver {
	public static final String TAG = LowStorageSpaceBroadcastReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// If this call throws, clearCache below is skipped.
			ImageAccess.clearLivestreamCache();
			ImageAccess.clearCache();
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}
}
