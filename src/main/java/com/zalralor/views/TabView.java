/*
 * A centred caption in a padded LinearLayout. The constructor builds the views, and init then sets
 * the text and the theme's text colour, so the caption shows nothing until init runs.
 */
package com.zalralor.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralor.app_804.R;
import com.zalralor.config.ThemeManager;
import com.zalralor.helpers.Utils;

/**
 * Tab indicator: the tab's caption, centred, in the theme's text colour.
 */
public class TabView extends LinearLayout {
	public static final String TAG = TabView.class.getName();

	private TextView caption;

	public TabView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// The same value from Utils.pix(10) pads all four sides.
		int pad = Utils.pix(10);
		setPadding(pad, pad, pad, pad);
		caption = new TextView(context);
		caption.setGravity(Gravity.CENTER);
		addView(caption);
	}

	public void init(String text) {
		caption.setText(text);
		caption.setTextColor(ThemeManager.get().getColor(R.string.K_GLOBAL_TEXT_COLOR));
	}
}
