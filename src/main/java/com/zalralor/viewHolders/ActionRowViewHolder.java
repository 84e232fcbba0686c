package com.zalralor.viewHolders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of an action row (layout action_row), kept in the row's tag.
 */
public class ActionRowViewHolder {
	/**
	 * Filled by the code that makes the row, which also stores this holder in the row's tag.
	 */
	public TextView actionText;
	public ImageView actionIcon;
	/** Whether the list is drawn over a background image. */
	public boolean parentHasBackground;
}
