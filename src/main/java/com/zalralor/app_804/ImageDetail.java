/*
 * Displays one image across the whole window: an ImageView is the content, and this activity's
 * BitmapManager loads into it the image named by the thumbnail extra.
 */
package com.zalralor.app_804;

import android.os.Bundle;
import android.widget.ImageView;

import com.zalralor.constants.IntentExtras;
import com.zalralor.dataaccess.BitmapManager;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.ViewBuilder;

/**
 * Shows the image of the thumbnail extra under the title extra.
 */
public class ImageDetail extends AbstractActivityII {
	public static final String TAG = ImageDetail.class.getName();

	private BitmapManager bitmapMgr = new BitmapManager(TAG);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		ViewBuilder.windowBackground(image);
		configActionBar();
		bitmapMgr.loadBitmap(new BitmapManager.Parameters(extras.getString(IntentExtras.get("thumbnail")), image));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager belongs to this activity alone, so it is destroyed along with it.
		bitmapMgr.destroy();
	}
}
