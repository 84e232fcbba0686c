/*
 * Builds one indeterminate ProgressBar at wrap-content size in the constructor and centres it with
 * a RelativeLayout rule.
 */
package com.zalralor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A spinner centred in its area; screens show it while their data loads.
 */
public class ProgressView extends RelativeLayout {
	public static final String TAG = ProgressView.class.getName();

	public ProgressView(Context context) {
		// Passes null attributes so that views built in code and views inflated from layouts get
		// the same spinner.
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(true);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(bar, lp);
	}
}
