package com.zalralor.dataaccess;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;

import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images through ImageAccess (download and disk cache) on a worker thread and sets them on
 * their views on the main thread. A view shows only the image of its latest request.
 */
public class BitmapManager {
	public static final String TAG = BitmapManager.class.getName();

	/** One image request: what to load, where to show it and what to run around it. */
	public static class Parameters {
		public String url;
		public View view;
		/** Set on an ImageView before the bitmap; null leaves the view's own. */
		public ImageView.ScaleType scaleType;
		/** Runs on the main thread once the load ends, whether or not it succeeded. */
		public Runnable imageFinished;
		/** Runs on the worker thread when a bitmap has loaded, cached or downloaded; it may replace bitmap. */
		public Runnable preCacheRunnable;
		public boolean success;
		public Bitmap bitmap;

		public Parameters(String url, View view) {
			this.url = url;
			this.view = view;
		}
	}

	private final String name;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LinkedList<Parameters> queue = new LinkedList<Parameters>();
	/**
	 * Weak keys, so a view that is gone is not held through its last request. The value is the
	 * only request whose result may be shown.
	 */
	private final Map<View, Parameters> latest = new WeakHashMap<View, Parameters>();
	private int queueRestriction = Integer.MAX_VALUE;
	private boolean working;
	private boolean destroyed;

	/** @param name names the worker thread in logs. */
	public BitmapManager(String name) {
		this.name = name;
	}

	/** Keeps at most max loads waiting; the oldest is dropped first. */
	public void setQueueRestriction(int max) {
		queueRestriction = max;
	}

	/** Queues the load; an earlier request for the same view is dropped. */
	public void loadBitmap(Parameters params) {
		synchronized (queue) {
			if (destroyed) {
				return;
			}
			// latest holds at most one request per view, so this drops that view's waiting load,
			// if any.
			for (Parameters p : latest.values()) {
				if (p.view == params.view) {
					queue.remove(p);
				}
			}
			latest.put(params.view, params);
			queue.add(params);
			// Trims from the front. With a limit of 3 and a fourth request waiting, the oldest one
			// is dropped.
			while (queue.size() > queueRestriction) {
				queue.removeFirst();
			}
			// Only one worker runs at a time. working is set and cleared under the same lock, so a
			// request queued just as the worker finds the queue empty starts a new worker.
			if (!working) {
				working = true;
				ThreadFactory.newThread(worker, Strings.build(TAG, "->", name)).start();
			}
		}
	}

	/** Drops the waiting loads; those under way are not shown. */
	public void cancelAllTasks() {
		synchronized (queue) {
			queue.clear();
			latest.clear();
		}
	}

	/** Cancels everything; the manager loads nothing after this. */
	public void destroy() {
		synchronized (queue) {
			destroyed = true;
			// destroyed is set under the lock before the clear, so no load can be queued
			// afterwards.
			cancelAllTasks();
		}
	}

	private Parameters next() {
		synchronized (queue) {
			working = !queue.isEmpty();
			return working ? queue.removeFirst() : null;
		}
	}

	private final Runnable worker = new Runnable() {
		public void run() {
			Parameters p;
			while ((p = next()) != null) {
				// An empty URL skips the load and counts as a failure.
				p.bitmap = Utils.isEmpty(p.url) ? null : ImageAccess.get().getImage(p.url);
				if (p.bitmap != null && p.preCacheRunnable != null) {
					p.preCacheRunnable.run();
				}
				p.success = p.bitmap != null;
				// The view is touched only on the main thread, through the handler.
				handler.post(new Show(p));
			}
		}
	};

	/** Sets the bitmap on the view, unless a later request took the view, then runs imageFinished. */
	private class Show implements Runnable {
		private final Parameters p;

		Show(Parameters p) {
			this.p = p;
		}

		public void run() {
			synchronized (queue) {
				// A request no longer in latest, because a later one took the view or the tasks
				// were cancelled, is dropped here. Its imageFinished does not run.
				if (latest.get(p.view) != p) {
					return;
				}
				latest.remove(p.view);
			}
			if (p.success && p.view instanceof ImageView) {
				if (p.scaleType != null) {
					((ImageView) p.view).setScaleType(p.scaleType);
				}
				((ImageView) p.view).setImageBitmap(p.bitmap);
			}
			if (p.imageFinished != null) {
				p.imageFinished.run();
			}
		}
	}
}
