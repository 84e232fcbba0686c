/*
 * Reads three-axis sensor events and turns each into a force in g. When a force passes the shake
 * limit at least a second after the last accepted shake, it reloads. A background thread refreshes
 * the config through ConfigHelper. The main-thread handler then starts the app's launch intent
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zalralor.app_804.moroconnect;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.zalralor.config.ConfigHelper;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;

/**
 * In the MoroConnect previewer, a shake of the device reloads the previewed app: the config is
 * fetched again and the launcher restarts on it.
 */
public class MoroConnectSensorListener implements SensorEventListener {

	public static final String TAG = MoroConnectSensorListener.class.getName();
	/** A shake: more than 2.5 g, at most one a second. */
	private static final float SHAKE_G = 2.5f;
	private static final long SHAKE_GAP = 1000;

	private final Activity activity;
	private final Handler handler = new Handler();
	private long lastShake;

	public MoroConnectSensorListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// This is the vector's length over standard gravity, so a device at rest reads about 1.
		// With x=y=z=15 m/s², the length is about 25.98, and 25.98/9.81 gives about 2.65, which
		// counts as a shake.
		double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		if (g > SHAKE_G && now - lastShake > SHAKE_GAP) {
			// Stamped before reloading, so events in the next second are ignored while the reload
			// runs.
			lastShake = now;
			reload();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	private void reload() {
		ThreadFactory.newThread(new Runnable() {
			public void run() {
				ConfigHelper helper = ConfigHelper.get();
				if (helper != null) {
					helper.initConfigModel();
				}
				handler.post(new Runnable() {
					public void run() {
						Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}
				});
			}
		}, Strings.build(TAG, "->reload()")).start();
	}
}
