package com.zalralor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's action button; ViewBuilder.button gives it its caption, theme and action.
 */
public class MoroButton extends Button {
	public static final String TAG = MoroButton.class.getName();

	public MoroButton(Context context) {
		super(context);
	}

	/**
	 * This constructor is needed for inflation from XML layouts.
	 */
	public MoroButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
