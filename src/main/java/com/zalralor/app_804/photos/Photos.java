/*
 * Shows a category's photos in a Gallery fed by InfiniteGalleryAdapter. onCreate wires the gallery
 * and asks DataAccess for a PhotosModel from the category's photos address. onDataReady keeps the
 * model and posts photosReady to the handler, which fills the adapter, selects its start position
 * and hides the spinner.
 */
package com.zalralor.app_804.photos;

import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;

import com.zalralor.app_804.R;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.framework.AbstractActivityII;

/**
 * The photos section: the category's photos in an endless gallery.
 */
@SuppressWarnings("deprecation")
public class Photos extends AbstractActivityII implements OnDataReadyListener {
	public static final String TAG = Photos.class.getName();

	private InfiniteGalleryAdapter galleryAdapter;
	private Gallery gallery;
	private PhotosModel model;

	/**
	 * Runs through handler, so the adapter and views are changed on the handler's thread; model
	 * must be set before this is posted.
	 */
	private Runnable photosReady = new Runnable() {
		public void run() {
			galleryAdapter.setItems(model.getData());
			gallery.setSelection(galleryAdapter.getStartPosition());
			progress.setVisibility(View.GONE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos);
		configActionBar();
		progress = findViewById(R.id.progress_component_large);
		gallery = (Gallery) findViewById(R.id.gallery);
		galleryAdapter = new InfiniteGalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);

		serviceUrl = confMan.getPhotosUrl(categoryId);
		DataAccess.newInstance().getData(serviceUrl, PhotosModel.class.getName(), this);
	}

	public void onDataReady(Object data) {
		model = (PhotosModel) data;
		handler.post(photosReady);
	}

	/**
	 * A failed load posts the inherited error runnable in place of photosReady.
	 */
	public void onDataError(Exception e) {
		handler.post(error);
	}
}
