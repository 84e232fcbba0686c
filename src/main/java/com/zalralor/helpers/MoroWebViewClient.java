package com.zalralor.helpers;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web pages in their WebView; any other link (moro://, mailto:, tel:, ...) runs through
 * LaunchActionHelper. The WebView must have been made with an Activity.
 */
public class MoroWebViewClient extends WebViewClient {
	public static final String TAG = MoroWebViewClient.class.getName();

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			// Returning false lets the WebView load the page itself.
			return false;
		}
		// The cast fails when the WebView was not made with an Activity. "Web" becomes the
		// initiator extra.
		new LaunchActionHelper((Activity) view.getContext(), url, "Web").run();
		// Returning true stops the WebView from trying to load the non-web URL itself.
		return true;
	}
}
