package com.zalralor.viewHolders;

import android.widget.TextView;

import com.zalralor.views.ThreadedImageView;

/**
 * The views of a row with an avatar and a title, kept in the row's tag.
 */
public class SimpleAvatarRowViewHolder {
	/**
	 * Both fields are null until the code that inflates the row sets them.
	 */
	public ThreadedImageView avatar;
	public TextView title;
}
