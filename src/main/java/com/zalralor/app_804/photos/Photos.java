package com.zalralor.app_804.photos;

import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.dataaccess.DataAccess;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.MoroToast;

/**
 * The photos section: the category's photos in an endless gallery, shown as the config's gallery
 * style says (bottom, top, center; crop otherwise).
 */
@SuppressWarnings("deprecation")
public class Photos extends AbstractActivityII implements OnDataReadyListener {
	public static final String TAG = Photos.class.getName();

	private InfiniteGalleryAdapter galleryAdapter;
	private Gallery gallery;
	private PhotosModel model;
	private View progress;

	private Runnable photosReady = new Runnable() {
		public void run() {
			galleryAdapter.setItems(model.getData());
			gallery.setSelection(galleryAdapter.getStartPosition());
			progress.setVisibility(View.GONE);
		}
	};

	private Runnable error = new Runnable() {
		public void run() {
			progress.setVisibility(View.GONE);
			MoroToast.makeText(R.string.error_msg_no_app_data, Toast.LENGTH_SHORT);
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

	public void onDataError(Exception e) {
		handler.post(error);
	}
}
