package com.zalralor.app_804;

import com.zalralor.framework.AbstractWebContainer;

/**
 * Shows the web page of the url extra, under the title extra.
 */
public class WebActivity extends AbstractWebContainer {
	public static final String TAG = WebActivity.class.getName();

	@Override
	protected void loadWebView() {
		// JavaScript is turned on before the load so that the page's scripts run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(serviceUrl);
	}
}
