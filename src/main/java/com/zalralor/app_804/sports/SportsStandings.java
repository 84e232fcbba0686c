/*
 * Shows the standings page in the inherited WebView with JavaScript on, keeps the user on that
 * page by refusing every link, and posts webViewReady to the handler once a page finishes loading.
 */
package com.zalralor.app_804.sports;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalralor.framework.AbstractWebContainer;

public class SportsStandings extends AbstractWebContainer {
	public static final String TAG = SportsStandings.class.getName();

	
	@Override
	protected WebViewClient createWebViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				SportsStandings.this.handler.post(SportsStandings.this.webViewReady);
			} 
		};
	}
	
	
	
	@Override
	protected void loadWebView() {
		this.serviceUrl = this.confMan.getSportsStandingsUrl();
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.loadUrl(this.serviceUrl);
	}
}
