/*
 * Renders each feature row as a full-width image with an optional title band over it, and opens
 * the row's link when it is tapped. Row views are reused through a ViewHolder stored as the view's
 * tag, so getView builds a view only when none is passed in. Each image loads asynchronously
 * through a BitmapManager. A per-row "avatarRetrieved" flag, set once an image has loaded, decides
 * whether a reused view shows a progress indicator.
 */
package com.zalralor.app_804.features;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalralor.app_804.R;
import com.zalralor.config.ThemeManager;
import com.zalralor.dataaccess.BitmapManager;
import com.zalralor.framework.AbstractListAdapter;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.models.DataRow;
import com.zalralor.views.ThreadedImageView;

class FeaturesListAdapter extends AbstractListAdapter {
	static final String TAG = FeaturesListAdapter.class.getName();
	
	/**
	 * Built once in initDrawables and applied to the title wrapper of every row built by makeView.
	 */
	private Drawable mediaTitleBg;
	private final String title;

	
	FeaturesListAdapter(Activity activity, String title) {
		super(activity);
		this.title = title;
		initDrawables();
		bitmapMgr = new BitmapManager(getClass().getSimpleName());
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DataRow row = items.get(position);
		// The flag is only written by the image callback below after a successful load, so a row
		// starts out false.
		boolean avatarRetrieved = Utils.isTrue(row.getValue("avatarRetrieved"));

		ViewHolder holder;
		View rowView = convertView;
		
		if ( rowView == null ) {
			holder = new ViewHolder();
			rowView = makeView(parent, holder, row);
		} else {
			holder = (ViewHolder) rowView.getTag();
			// A reused view still shows the previous row's bitmap, so for a row whose image has
			// not loaded yet that bitmap is hidden and the progress indicator shown until
			// imageFinished runs.
			if ( !avatarRetrieved ) {
				holder.avatar.setImageVisible(View.INVISIBLE);
				holder.avatar.setProgressVisibility(View.VISIBLE);
			}
		}

		
		String val = row.getValue(R.string.K_TITLE);
		// An empty title hides the whole wrapper (GONE), so no empty band is drawn over the image.
		if ( Utils.isEmpty(val) ) {
			holder.titleWrapper.setVisibility(View.GONE);
		} else {
			holder.title.setText(val);
			holder.titleWrapper.setVisibility(View.VISIBLE);
		}

		
		val = row.getValue(R.string.K_IMGURL);
	    // The holder is copied into a final local so the anonymous Runnable below can capture it.
	    final ViewHolder capturedHolder = holder;
		
		BitmapManager.Parameters params = new BitmapManager.Parameters(val, holder.avatar.getImageView());
		params.scaleType = ImageView.ScaleType.CENTER_CROP;
		// Runs when loading ends: it always hides the progress indicator, swaps in default_image
		// on failure, and on success marks the row so later bindings of it skip the progress
		// indicator.
		params.imageFinished = new Runnable() {
			@Override
			public void run() {
				capturedHolder.avatar.setProgressVisibility(View.INVISIBLE);
				if ( !params.success ) {
					capturedHolder.avatar.getImageView().setImageResource(R.drawable.default_image);
				} else {
					if (!avatarRetrieved) {
						row.addValue("avatarRetrieved", "true");
					}
				}
			}
		};
    	bitmapMgr.loadBitmap(params);
    	
		return ViewBuilder.listViewRow(rowView, position, false);
	}
	
	
	private View makeView(ViewGroup parent, ViewHolder holder, DataRow item) {
		View rowView = mInflater.inflate(R.layout.media_item_row_threaded, parent, false);
		rowView.findViewById(R.id.stats_container).setVisibility(View.GONE);
		
		holder.avatar = (ThreadedImageView) rowView.findViewById(R.id.media_image);
		
		// Minimum image height: a positive K_IMG_HEIGHT such as 150 gives Utils.pix(150); zero or
		// a negative value falls back to Utils.pix(200).
		int imgHeight = item.getInt(R.string.K_IMG_HEIGHT);
		int minHeight = Utils.pix(200);
		if (imgHeight > 0) {
			minHeight = Utils.pix(imgHeight);
		}
		holder.avatar.initFillHorizontal(null, null, minHeight);
		
		holder.titleWrapper = (RelativeLayout) rowView.findViewById(R.id.title_wrapper);
		holder.titleWrapper.setBackgroundDrawable(mediaTitleBg);
		holder.title = (TextView) rowView.findViewById(R.id.title);
		
		// getView reads this tag back when the view is reused, so it must be set before the view
		// is returned.
		rowView.setTag(holder);
		return rowView;
	}
	

	private static class ViewHolder {
		RelativeLayout titleWrapper;
		TextView title;
		ThreadedImageView avatar;
		
		ViewHolder() {
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DataRow item = items.get(position);
		
		// Rows without a K_URL ignore taps; otherwise the URL is launched with "Features" and this
		// adapter's title as extra arguments.
		if ( item.getValue(R.string.K_URL) != null ) {
			String url = item.getValue(R.string.K_URL); 
			new LaunchActionHelper(activity, url, "Features", title).run();
		}
	}
	
	
	private void initDrawables() {
		mediaTitleBg = ThemeManager.FACTORY.newMediaTitleBackground();
	}
}
