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
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline caching: fetches the data of every tab into the data cache (DataAccess keeps each model
 * by its URL), then sets batchDownloadFinished. A failed fetch leaves the flag unset, so the
 * download runs again on the next start.
 */
public class BatchDownloadManager {

	public static final String TAG = BatchDownloadManager.class.getName();

	/** The other sections with data: their path below base_url and their model class. */
	private static final Map<String, Object[]> SECTIONS = new HashMap<String, Object[]>();
	static {
		SECTIONS.put("Videos", new Object[] {R.string.videos_url, VideosModel.class.getName()});
		SECTIONS.put("Locations", new Object[] {R.string.locations_url, LocationsModel.class.getName()});
		SECTIONS.put("Features", new Object[] {R.string.features_url, FeaturesModel.class.getName()});
		SECTIONS.put("Photos", new Object[] {R.string.photos_url, PhotosModel.class.getName()});
	}

	private static BatchDownloadManager manager;

	private int pending;
	private boolean failed;

	public static synchronized BatchDownloadManager get() {
		if (manager == null)
			manager = new BatchDownloadManager();
		return manager;
	}

	/** Starts the fetches, unless a download is still running. */
	public synchronized void start(Activity activity) {
		if (pending > 0)
			return;
		ConfigManager confMan = ConfigManager.get();
		List<String[]> sources = new ArrayList<String[]>();
		for (DataRow tab : confMan.getTabData()) {
			String section = confMan.getControllerToSectionMap().get(tab.getValue(R.string.K_TAB_CONTROLLER));
			String categoryId = tab.getValue(R.string.CATEGORY_ID);
			// The same address and model name as the section's screen, so the screen finds the cache.
			if ("Links".equals(section)) {
				sources.add(new String[] {confMan.getLinksUrl(categoryId), "Links"});
			} else if ("Roster".equals(section)) {
				sources.add(new String[] {confMan.getRosterUrl(categoryId), "Roster"});
			} else if (SECTIONS.containsKey(section)) {
				String url = Strings.build(R.string.base_url, SECTIONS.get(section)[0], "/", confMan.getAppId());
				if (!Utils.isEmpty(categoryId) && !"Locations".equals(section))
					url = Strings.build(url, "/", categoryId);
				sources.add(new String[] {url, (String) SECTIONS.get(section)[1]});
			}
		}
		failed = false;
		pending = sources.size() + 1;
		for (String[] source : sources)
			DataAccess.newInstance().getFreshData(source[0], source[1], listener);
		done(true);
	}

	private synchronized void done(boolean success) {
		failed |= !success;
		if (--pending == 0 && !failed)
			PreferenceManager.get().setBoolean("batchDownloadFinished", true);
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
