package com.zalralor.views;

import android.content.Context;
import android.widget.Gallery;

/**
 * One page of a photo gallery: an image filling the gallery, with a spinner while it loads.
 */
@SuppressWarnings("deprecation")
public class GalleryImageView extends ThreadedImageView {
	public static final String TAG = GalleryImageView.class.getName();

	public GalleryImageView(Context context) {
		super(context);
		// Uses the Gallery's own LayoutParams type; MATCH_PARENT makes the page fill the gallery.
		setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
