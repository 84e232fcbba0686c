package com.zalralor.batchdownload;

import android.app.Activity;

import com.zalralor.app_804.R;
import com.zalralor.app_804.features.FeaturesModel;
import com.zalralor.app_804.locations.LocationsModel;
import com.zalralor.app_804.photos.PhotosModel;
import com.zalralor.app_804.videos.VideosModel;
import com.zalralor.config.ConfigManager;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline caching: fetches the data of every tab into the data cache (DataAccess keeps each model
 * by its URL), then sets batchDownloadFinished. A failed fetch leaves the flag unset, so the
 * download runs again on the next start.
 */
public class BatchDownloadManager {

	public static final String TAG = BatchDownloadManager.class.getName();

	private static BatchDownloadManager manager;

	/**
	 * Fetches still to report, plus one held by start itself.
	 */
	private int pending;
	private boolean failed;

	public static synchronized BatchDownloadManager get() {
		if (manager == null) {
			manager = new BatchDownloadManager();
		}
		return manager;
	}

	/** Starts the fetches, unless a download is still running. */
	public synchronized void start(Activity activity) {
		// Calls made while a download is running do nothing.
		if (pending > 0) {
			return;
		}
		ConfigManager confMan = ConfigManager.get();
		List<String[]> sources = new ArrayList<String[]>();
		for (DataRow tab : confMan.getTabData()) {
			String section = confMan.getControllerToSectionMap().get(tab.getValue(R.string.K_TAB_CONTROLLER));
			String categoryId = tab.getValue(R.string.CATEGORY_ID);
			// The same address and model name as the section's screen, so the screen finds the cache.
			if ("Links".equals(section)) {
				// Links and Roster use plain names instead of a model class name.
				sources.add(new String[] {confMan.getLinksUrl(categoryId), "Links"});
			} else if ("Roster".equals(section)) {
				sources.add(new String[] {confMan.getRosterUrl(categoryId), "Roster"});
			} else if ("Videos".equals(section)) {
				// A null group gives the top-level feed, the one Videos loads without a groupId.
				sources.add(new String[] {confMan.getVideosUrl(categoryId, null), VideosModel.class.getName()});
			} else if ("Locations".equals(section)) {
				sources.add(new String[] {confMan.getLocationsUrl(), LocationsModel.class.getName()});
			} else if ("Features".equals(section)) {
				sources.add(new String[] {confMan.getFeaturesUrl(categoryId), FeaturesModel.class.getName()});
			} else if ("Photos".equals(section)) {
				sources.add(new String[] {confMan.getPhotosUrl(categoryId), PhotosModel.class.getName()});
			}
		}
		// Cleared on each start, so one earlier failure does not block this run.
		failed = false;
		// The extra count keeps pending above zero while fetches are being started, and done(true)
		// below releases it. For example, 3 sources give 4, and three callbacks plus that call
		// reach 0. With no sources, the flag is set at once.
		pending = sources.size() + 1;
		for (String[] source : sources) {
			DataAccess.newInstance().getFreshData(source[0], source[1], listener);
		}
		done(true);
	}

	private synchronized void done(boolean success) {
		// Once a fetch fails, the flag stays unset until the next start.
		failed |= !success;
		// Set only when the last fetch reports and none of them failed.
		if (--pending == 0 && !failed) {
			PreferenceManager.get().setBoolean("batchDownloadFinished", true);
		}
	}

	private final OnDataReadyListener listener = new OnDataReadyListener() {
		@Override
		public void onDataReady(Object data) {
			done(true);
		}

		@Override
		public void onDataError(Exception e) {
			done(false);
		}
	};
}
