package com.zalralor.dataaccess;

import android.util.Log;

import com.zalralor.events.OnDataReadyListener;
import com.zalralor.framework.AbstractDataRowModel;
import com.zalralor.helpers.FileSystemAccessor;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a model on a worker thread and tells the listener there. A model's name stands for its
 * class (MODELS below; a name not listed there is taken as the class name itself); the class has
 * a constructor taking the URL. Built models are cached by URL and answer getData while the
 * network is down.
 */
public class DataAccess {
	public static final String TAG = DataAccess.class.getName();

	/**
	 * Short names for model classes; any other name must be a full class name.
	 */
	private static final Map<String, String> MODELS = new HashMap<String, String>();
	static {
		MODELS.put("Links", "com.zalralor.models.LinksModel");
		MODELS.put("Roster", "com.zalralor.app_804.sports.AthleteModel");
		MODELS.put("GeoFencing", "com.zalralor.app_804.geofencing.GeoFencingModel");
		MODELS.put("VideosDetail", "com.zalralor.app_804.videos.VideosModel");
		MODELS.put("GoldenTicketDialog", "com.zalralor.app_804.goldenticket.GoldenTicketModel");
	}

	private DataAccess() {}

	public static DataAccess newInstance() {
		return new DataAccess();
	}

	/** Fetches the model, or answers the cached copy while the network is down. */
	public void getData(String url, String name, OnDataReadyListener listener) {
		start(url, name, listener, true);
	}

	/** Always fetches the model. */
	public void getFreshData(String url, String name, OnDataReadyListener listener) {
		start(url, name, listener, false);
	}

	private void start(final String url, final String name, final OnDataReadyListener listener, final boolean cacheWhenOffline) {
		ThreadFactory.newThread(new Runnable() {
			public void run() {
				Object model;
				try {
					model = load(url, name, cacheWhenOffline);
				} catch (Exception e) {
					Log.e(TAG, "cannot load " + name + " from " + url, e);
					// Listener callbacks run on this worker thread, not on the main thread.
					listener.onDataError(e);
					return;
				}
				// onDataReady is outside the try, so an exception it throws is not reported as
				// onDataError.
				listener.onDataReady(model);
			}
		}, Strings.build(TAG, "->", name)).start();
	}

	private Object load(String url, String name, boolean cacheWhenOffline) throws Exception {
		// Named from the URL, so each URL keeps one cached model, which a later fetch overwrites.
		String cacheName = Strings.md5(url, "");
		// The cache is read only while offline. Online, the model is fetched even if a copy
		// exists.
		if (cacheWhenOffline && !Utils.isNetworkUp()) {
			Object cached = FileSystemAccessor.get().getReadFileToObject(cacheName);
			if (cached == null) {
				throw new IOException("offline and nothing cached for " + url);
			}
			return cached;
		}
		String className = MODELS.containsKey(name) ? MODELS.get(name) : name;
		AbstractDataRowModel model;
		try {
			// The class must extend AbstractDataRowModel and have a public String constructor.
			// Otherwise the lookup or cast throws and the listener gets onDataError.
			model = (AbstractDataRowModel) Class.forName(className).getConstructor(String.class).newInstance(url);
		} catch (InvocationTargetException e) {
			// Unwraps the exception so the listener sees the model's own exception. A thrown Error
			// stays wrapped.
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
		// A model without data is not cached, so it cannot replace a good cached copy.
		if (!model.isDataReady()) {
			throw new IOException("no data at " + url);
		}
		FileSystemAccessor.get().putObjectToFile(cacheName, model);
		return model;
	}
}
