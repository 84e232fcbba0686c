/*
 * Shows a game detail page in the inherited WebView, loading the URL built from the inherited id
 * with JavaScript on. Every link inside the page is swallowed, and webViewReady is posted to the
 * handler when a page finishes loading.
 */
package com.zalralor.app_804.sports;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalralor.framework.AbstractWebContainer;

public class SportsGameDetail extends AbstractWebContainer {
	public static final String TAG = SportsGameDetail.class.getName();

	
	@Override
	protected WebViewClient createWebViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				SportsGameDetail.this.handler.post(SportsGameDetail.this.webViewReady);
			} 
		};
	}
	
	
	
	@Override
	protected void loadWebView() {
		this.serviceUrl = this.confMan.getSportsGameDetailUrl(this.id);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.loadUrl(this.serviceUrl);
	}
}
