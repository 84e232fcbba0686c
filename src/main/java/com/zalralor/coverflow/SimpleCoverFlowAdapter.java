/*
 * Each cover is an ImageView sized to the adapter's fit box, with its image loaded by
 * BitmapManager from the row's value under imageKey.
 */
package com.zalralor.coverflow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalralor.dataaccess.BitmapManager;

/**
 * Shows each row's image, read under one key, as a cover.
 */
public class SimpleCoverFlowAdapter extends AbstractCoverFlowAdapter {
	public static final String TAG = SimpleCoverFlowAdapter.class.getName();

	private final String imageKey;

	public SimpleCoverFlowAdapter(Activity activity, String imageKey) {
		super(activity);
		this.imageKey = imageKey;
	}

	public View getView(int position, View recycledView, ViewGroup parent) {
		ImageView iv = (ImageView) recycledView;
		if (iv == null) {
			iv = new ImageView(activity);
			iv.setLayoutParams(new CoverFlow.LayoutParams(fitInX, fitInY));
		}
		// A recycled view still shows its previous row's image, so it is cleared until the new
		// load lands; the new request replaces the view's earlier one in BitmapManager.
		iv.setImageDrawable(null);
		BitmapManager.Parameters params = new BitmapManager.Parameters(items.get(position).getValue(imageKey), iv);
		params.scaleType = ImageView.ScaleType.FIT_CENTER;
		bitmapMgr.loadBitmap(params);
		return iv;
	}
}
