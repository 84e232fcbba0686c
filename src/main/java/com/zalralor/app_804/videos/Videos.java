package com.zalralor.app_804.videos;

import android.os.Bundle;
import android.view.View;

import com.zalralor.app_804.R;
import com.zalralor.config.ThemeManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.dataaccess.BitmapManager;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.framework.AbstractFragmentTabPagerActivity;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.mediaplayer.MediaPlayerLayout;
import com.zalralor.views.TabView;

import java.util.List;

/**
 * The videos section: loads the feed of the category (and group) once, then shows one VideosList
 * tab for each of its sort types, which read their rows from getVideosModel.
 */
public class Videos extends AbstractFragmentTabPagerActivity implements OnDataReadyListener {
	public static final String TAG = Videos.class.getName();

	private VideosModel videosModel;
	private BitmapManager bitmapMgr = new BitmapManager(TAG);
	private String groupId;

	/** One tab a sort type; the tab bar shows only when there is a choice. */
	private Runnable videosReady = new Runnable() {
		public void run() {
			List<String> titles = videosModel.getSortTitles();
			// Always at least one tab. With no sort titles, a single tab shows the screen title
			// with sort type 0, and getVideos returns every row for it.
			int count = Math.max(titles.size(), 1);
			for (int i = 0; i < count; i++) {
				String caption = titles.isEmpty() ? title : titles.get(i);
				TabView tabView = new TabView(Videos.this);
				tabView.init(caption);
				Bundle args = new Bundle();
				// The tab index is the sort type, in the same order as VideosModel's sort titles.
				args.putInt(IntentExtras.get("sortingType"), i);
				args.putString(IntentExtras.get("groupId"), groupId);
				mTabsAdapter.addTab(mTabHost.newTabSpec(String.valueOf(i)).setIndicator(tabView), VideosList.class, args);
			}
			mTabHost.getTabWidget().setVisibility(count > 1 ? View.VISIBLE : View.GONE);
			progress.setVisibility(View.GONE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos);
		configActionBar();
		ViewBuilder.windowBackground(findViewById(R.id.window_container));
		initBackground();
		initTabHost();
		ViewBuilder.tabView(mTabHost.getTabWidget());
		progress = findViewById(R.id.progress_component_large);
		mediaPlayer = (MediaPlayerLayout) findViewById(R.id.media_player);
		// With no extras, groupId stays null, which is the top level.
		if (extras != null) {
			groupId = extras.getString(IntentExtras.get("groupId"));
		}

		// After a rotation the restored tabs read the model at once, so it is kept with the state.
		if (savedInstanceState != null) {
			videosModel = (VideosModel) savedInstanceState.getSerializable(TAG);
		}
		if (videosModel != null) {
			// Run directly, because onCreate is already on the UI thread.
			videosReady.run();
		} else {
			progress.setVisibility(View.VISIBLE);
			// With a null groupId this is the same address BatchDownloadManager caches, so the
			// cache can answer.
			serviceUrl = confMan.getVideosUrl(categoryId, groupId);
			DataAccess.newInstance().getData(serviceUrl, VideosModel.class.getName(), this);
		}
	}

	public void onDataReady(Object data) {
		videosModel = (VideosModel) data;
		// Posted, so the tabs are built on the UI thread.
		handler.post(videosReady);
	}

	public void onDataError(Exception e) {
		handler.post(error);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved before the data arrives, so a rotation during loading fetches again.
		if (videosModel != null) {
			outState.putSerializable(TAG, videosModel);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmaps of the list rows, which share this manager through getBitmapManager.
		bitmapMgr.destroy();
	}

	@Override
	protected String getBackgroundImageUrl() {
		return ThemeManager.get().getBackgroundUrl(R.string.K_VIDEOS_BG);
	}

	/**
	 * Null until the feed has loaded.
	 */
	public VideosModel getVideosModel() {
		return videosModel;
	}

	/** The config asks for the enhanced (large picture) list. */
	public boolean isEnhancedView() {
		return Utils.isTrue(confMan.getValue(R.string.K_MOVIE_PREVIEW_ENHANCED));
	}

	public BitmapManager getBitmapManager() {
		return bitmapMgr;
	}
}
