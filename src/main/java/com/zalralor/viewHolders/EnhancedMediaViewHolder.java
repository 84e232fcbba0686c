package com.zalralor.viewHolders;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalralor.views.ThreadedImageView;

/**
 * Views of a media item shown large: picture, title bar and play / like / comment counts.
 */
public class EnhancedMediaViewHolder {
	/**
	 * A plain holder: each field is null until the code that inflates the item sets it.
	 */
	public ThreadedImageView mediaImage;
	public RelativeLayout titleWrapper;
	public TextView title;
	public RelativeLayout statsContainer;
	public ImageView playImage;
	public TextView playCountTxt;
	public ImageView likeImage;
	public TextView likeCountTxt;
	public ImageView commentsImage;
	public TextView commentCountTxt;
}
