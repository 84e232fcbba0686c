/*
 * Posts every toast to the main looper, so callers on any thread can show one; the resource-id
 * overloads resolve their text through App's context first. SHOWN is read and written only inside
 * that posted runnable, and so only on the main thread.
 */
package com.zalralor.helpers;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.Toast;

/**
 * Shows toasts from any thread. A toast shown with an id replaces the one last shown with that id.
 */
public final class MoroToast {
	private static final SparseArray<Toast> SHOWN = new SparseArray<Toast>();

	private MoroToast() {}

	public static void makeText(int resId, int duration) {
		makeText(App.get().getString(resId), duration);
	}

	public static void makeText(int resId, int duration, int id) {
		makeText(App.get().getString(resId), duration, id);
	}

	public static void makeText(CharSequence text, int duration) {
		makeText(text, duration, 0);
	}

	public static void makeText(final CharSequence text, final int duration, final int id) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(App.get(), text, duration);
				// Id 0, which the overloads without an id pass, skips the replace step, so those
				// toasts are never stored or cancelled.
				if (id != 0) {
					Toast old = SHOWN.get(id);
					if (old != null) {
						old.cancel();
					}
					SHOWN.put(id, toast);
				}
				toast.show();
			}
		});
	}
}
