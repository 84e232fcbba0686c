/*
 * Makes the plain video rows for VideosListAdapterAbstract: it inflates the small row layout and
 * finds the shared views through findViews.
 */
package com.zalralor.app_804.videos;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalralor.app_804.R;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.viewHolders.EnhancedMediaViewHolder;

/**
 * The plain videos list: a small picture on the left, the title and counts beside it.
 */
public class VideosListAdapter extends VideosListAdapterAbstract {
	public static final String TAG = VideosListAdapter.class.getName();

	public VideosListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	protected View makeView(ViewGroup parent, EnhancedMediaViewHolder holder) {
		View rowView = mInflater.inflate(R.layout.videos_list_row, parent, false);
		findViews(rowView, holder);
		ViewBuilder.titleText(holder.title, "");
		// The lock or play badge that getView picks is drawn at Utils.pix(30) by Utils.pix(30).
		holder.mediaImage.setChildImageSize(Utils.pix(30), Utils.pix(30));
		// Pictures load through the inherited bitmapMgr, so they share its cache.
		holder.mediaImage.init(bitmapMgr, null, null, null);
		return rowView;
	}
}
