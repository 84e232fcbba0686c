/*
 * Reuses the location balloon's title view for a search result and hides its snippet view, so only
 * the title shows.
 */
package com.zalralor.map;

import android.content.Context;
import android.view.View;

/**
 * Info-window content of a search-result marker: its title alone.
 */
public class SearchResultsBalloonOverlayView extends LocationsBalloonOverlayView {
	public static final String TAG = SearchResultsBalloonOverlayView.class.getName();

	public SearchResultsBalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context, balloonBottomOffset);
		// Stays hidden, so text set through the inherited setData(Marker, DataRow) never shows.
		snippet.setVisibility(View.GONE);
	}

	public void setData(String title) {
		this.title.setText(title);
	}
}
