package com.zalralor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalralor.config.ConfigHelper;
import com.zalralor.config.ConfigManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared by the screen tests: the app's config served and loaded as at start, waiting for worker
 * threads, finding views.
 */
public final class TestContent {
	private TestContent() {}

	/** Serves config as the dynamic config (the content rule must be on base_url's port) and loads it. */
	public static void loadConfig(ContentServerRule content, Map<String, Object> config) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Both singletons are dropped so that the config is read from the served file rather than
		// kept from an earlier test.
		ConfigHelper.nullify();
		ConfigManager.nullify();
		// Served before initConfigModel fetches it.
		content.put("dynamic_config", config);
		ConfigHelper.get().initConfigModel();
	}

	/** Runs the main looper's tasks until done holds, for at most 10 s: workers post their results there. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// 200 polls of 50 ms make 10 s. done is checked before the first sleep, and on timeout
		// this returns without failing, so the caller's asserts report it.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs the tasks posted after done turned true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of the given type in the tree under root, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		// Searches depth first, with root itself included.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
