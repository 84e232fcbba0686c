package com.zalralor.map;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.zalralor.app_804.R;
import com.zalralor.models.DataRow;

/**
 * Info-window content of a location marker: the location's name over its address (the marker's
 * snippet).
 */
public class LocationsBalloonOverlayView extends LinearLayout {
	public static final String TAG = LocationsBalloonOverlayView.class.getName();

	/**
	 * Protected so that subclasses can fill or hide them.
	 */
	protected TextView title;
	protected TextView snippet;

	/**
	 * @param balloonBottomOffset space kept below the content, in pixels.
	 */
	public LocationsBalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(0, 0, 0, balloonBottomOffset);
		title = new TextView(context);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		snippet = new TextView(context);
		addView(title);
		addView(snippet);
	}

	public void setData(Marker marker, DataRow location) {
		// A missing name shows as empty text.
		title.setText(location.getValue(R.string.K_NAME));
		// The address comes from the marker's snippet, not from location.
		snippet.setText(marker.getSnippet());
	}
}
