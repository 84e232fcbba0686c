package com.zalralor.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar a screen keeps for the controls of a playing stream. This app has no media player
 * service, so there is never a stream to attach to and the bar stays hidden.
 */
public class MediaPlayerLayout extends LinearLayout {
	public static final String TAG = MediaPlayerLayout.class.getName();

	public MediaPlayerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hidden from the start so the bar takes no space.
		setVisibility(GONE);
	}

	/** Called on resume: shows the bar only while a stream plays, which none does here. */
	public void reattach() {
		setVisibility(GONE);
	}

	/** Called on destroy: lets go of the bar's views. */
	public void cleanup() {
		// Afterwards the bar has no children, and reattach does not rebuild them.
		removeAllViews();
	}
}
