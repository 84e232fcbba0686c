/*
 * Loads the category's features feed into a list. onCreate asks DataAccess for the feed with this
 * activity as listener. The callbacks hand the result or the failure to the main thread through
 * handler. Item taps are passed to the adapter.
 */
package com.zalralor.app_804.features;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalralor.app_804.R;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.framework.AbstractListActivityII;
import com.zalralor.helpers.ViewBuilder;

/**
 * The features section: lists the banners of the category's features feed; a tap launches the
 * banner's URL.
 */
public class Features extends AbstractListActivityII {
	public static final String TAG = Features.class.getName();

	private FeaturesListAdapter listAdapter;
	private FeaturesModel model;

	/**
	 * Posted by onDataReady. It fills the adapter with the model's rows and hides the spinner
	 * found in onCreate.
	 */
	private Runnable featuresReady = new Runnable() {
		public void run() {
			listAdapter.setItems(model.getData());
			progress.setVisibility(View.GONE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_media_player);
		configActionBar();
		ViewBuilder.windowBackground(findViewById(R.id.window_container));
		progress = findViewById(R.id.progress_component_large);
		listAdapter = new FeaturesListAdapter(this, title);
		ViewBuilder.listView(getListView(), listAdapter, this, false);

		serviceUrl = confMan.getFeaturesUrl(categoryId);
		DataAccess.newInstance().getData(serviceUrl, FeaturesModel.class.getName(), this);
	}

	/**
	 * The model is stored before the post, so featuresReady reads this result when it runs.
	 */
	public void onDataReady(Object data) {
		model = (FeaturesModel) data;
		handler.post(featuresReady);
	}

	public void onDataError(Exception e) {
		handler.post(error);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listAdapter.onItemClick(parent, view, position, id);
	}
}
