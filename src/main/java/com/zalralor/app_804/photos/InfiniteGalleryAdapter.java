/*
 * Builds each image view for an endlessly scrolling gallery: makeImageView reads the photo URL
 * from the data row at the given internal position, asks the BitmapManager to load it into a new
 * GalleryImageView, and hides that view's progress indicator once the image has loaded.
 */
package com.zalralor.app_804.photos;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.zalralor.dataaccess.BitmapManager;
import com.zalralor.framework.AbstractInfiniteBaseAdapter;
import com.zalralor.models.DataRow;
import com.zalralor.views.GalleryImageView;

public class InfiniteGalleryAdapter extends AbstractInfiniteBaseAdapter {
	private ImageView.ScaleType scaleType;
	

	public InfiniteGalleryAdapter(Activity context) {
		super(context);
	}
	
	public void setScaleType(ImageView.ScaleType scaleType) {
		// Applies only to views made after this call; until it is set, the scale type passed to
		// the loader is null.
		this.scaleType = scaleType;
	}
	
	@Override
	protected View makeImageView(int internalPosition) {
		final GalleryImageView view = new GalleryImageView(mActivity);

		// internalPosition indexes items directly, so it must already be mapped into range.
		DataRow photo = items.get(internalPosition);
		String imageUrl = photo.getValue(urlKey);
		
		BitmapManager.Parameters params = new BitmapManager.Parameters(imageUrl, view.getImageView());
		params.scaleType = scaleType; 
		// The view is final so that this callback can hide the progress indicator on the same view
		// it loaded into.
		params.imageFinished = new Runnable() {
			@Override
			public void run() {
				view.setProgressVisibility(View.GONE);
			}
		}; 
		bitmapMgr.loadBitmap(params);

		return view;
	}	
}
