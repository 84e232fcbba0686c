package com.zalralor.session;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks one use of the app: Home starts the session, which is on when the config's session-log
 * flag is (stored as sessionTrackingEnabled), and CleanupTask shuts it down, which posts it to
 * the session tracking URL.
 */
public class SessionTracker {

	public static final String TAG = SessionTracker.class.getName();

	/**
	 * The single shared instance, made lazily by get() under the class lock.
	 */
	private static SessionTracker tracker;

	/**
	 * Wall-clock milliseconds from start(), and 0 until it runs.
	 */
	private long start;

	public static synchronized SessionTracker get() {
		if (tracker == null) {
			tracker = new SessionTracker();
		}
		return tracker;
	}

	public void start() {
		// The flag is on for "true", "yes" or "1", in any case.
		boolean enabled = Utils.isTrue(ConfigManager.get().getValue(R.string.K_SESSION_LOG_FLAG));
		PreferenceManager.get().setBoolean("sessionTrackingEnabled", enabled);
		start = System.currentTimeMillis();
	}

	/** Posts the session (device, app, start and end in seconds since 1970) off the main thread. */
	public void shutdown() {
		ConfigManager confMan = ConfigManager.get();
		final String url = confMan.getSessionTrackingUrl();
		// Values are read here on the calling thread, so end is the time of this call, not of the
		// post.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_id", confMan.getDeviceId()));
		params.add(new BasicNameValuePair("band_id", confMan.getAppId()));
		// Whole seconds, rounded down: 12999 ms gives 12.
		params.add(new BasicNameValuePair("start", String.valueOf(start / 1000)));
		params.add(new BasicNameValuePair("end", String.valueOf(System.currentTimeMillis() / 1000)));
		PreferenceManager.get().setBoolean("sessionTrackingEnabled", false);
		ThreadFactory.newThread(new Runnable() {
			public void run() {
				HttpClient.get().postRequest(url, params);
			}
		}, Strings.build(TAG, "->shutdown()")).start();
	}
}
