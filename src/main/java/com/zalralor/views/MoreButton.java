package com.zalralor.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

/**
 * A cell of the More grid: a section's icon above its name.
 */
public class MoreButton extends Button {
	public static final String TAG = MoreButton.class.getName();

	public MoreButton(Context context) {
		super(context);
	}

	/** Shows the icon resource above the text. */
	public void init(int iconResId, String text) {
		// Sets only the top drawable, at its own size; an id of 0 leaves a side empty.
		setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
		setGravity(Gravity.CENTER);
		setText(text);
	}
}
