package com.zalralor.helpers;

import android.app.Activity;
import android.widget.Toast;

import com.zalralor.app_804.R;

/**
 * Aurasma augmented reality sections. The Aurasma SDK is not part of this build, so starting one
 * tells the user the feature is not supported.
 */
public class AurasmaHelper {
	public static final String TAG = AurasmaHelper.class.getName();

	/**
	 * This only shows the toast, which MoroToast posts to the main thread.
	 */
	public static void startAurasma(Activity activity) {
		MoroToast.makeText(R.string.feature_not_supported, Toast.LENGTH_LONG);
	}
}
