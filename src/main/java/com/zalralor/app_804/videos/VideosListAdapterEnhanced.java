/*
 * Makes the large video rows for VideosListAdapterAbstract. The picture fills the row's width with
 * the title on a themed band over it; the counts come from findViews.
 */
package com.zalralor.app_804.videos;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalralor.app_804.R;
import com.zalralor.config.ThemeManager;
import com.zalralor.helpers.Utils;
import com.zalralor.viewHolders.EnhancedMediaViewHolder;

/**
 * The enhanced videos list: each picture across the row with the title over it, the counts
 * below.
 */
public class VideosListAdapterEnhanced extends VideosListAdapterAbstract {
	public static final String TAG = VideosListAdapterEnhanced.class.getName();

	public VideosListAdapterEnhanced(Activity activity) {
		super(activity);
	}

	@Override
	protected View makeView(ViewGroup parent, EnhancedMediaViewHolder holder) {
		View rowView = mInflater.inflate(R.layout.videos_enhanced_row, parent, false);
		findViews(rowView, holder);
		// Only this layout has title_wrapper, so it is set here and not in findViews.
		holder.titleWrapper = (RelativeLayout) rowView.findViewById(R.id.title_wrapper);
		// The themed background keeps the title readable over the picture.
		holder.titleWrapper.setBackgroundDrawable(ThemeManager.FACTORY.newMediaTitleBackground());
		// A larger badge than the plain list's, Utils.pix(50) square.
		holder.mediaImage.setChildImageSize(Utils.pix(50), Utils.pix(50));
		// The picture spans the row's width at a height of Utils.pix(150).
		holder.mediaImage.initFillHorizontal(bitmapMgr, null, Utils.pix(150));
		return rowView;
	}
}
