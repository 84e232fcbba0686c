/*
 * Shows the schedule page in the inherited WebView and turns taps on game links into
 * SportsGameDetail screens. Links are never followed inside the WebView; a URL containing "game-"
 * has the text after its last "game-" taken as the game id, stored in the shared id field, and
 * sent with the title to the new activity.
 */
package com.zalralor.app_804.sports;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractWebContainer;

public class SportsSchedule extends AbstractWebContainer {
	public static final String TAG = SportsSchedule.class.getName();

	

	
	@Override
	protected WebViewClient createWebViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("game-")) {
					String scheduleTag = "game-";
					int index = url.lastIndexOf(scheduleTag);
					// For example a URL ending in game-1234 yields the id 1234; the text runs to
					// the end of the URL, so any query string is kept as part of the id.
					SportsSchedule.this.id = url.substring(index + scheduleTag.length(), url.length());
					
					Intent intent = new Intent(SportsSchedule.this.context, SportsGameDetail.class);
					// substring never returns null, so this check always passes and the id extra
					// is always added.
					if (SportsSchedule.this.id != null) {
						intent.putExtra(IntentExtras.get("id"), SportsSchedule.this.id);
					}
					intent.putExtra(IntentExtras.get("title"), SportsSchedule.this.title);
					SportsSchedule.this.startActivity(intent);
				}
				
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				SportsSchedule.this.handler.post(SportsSchedule.this.webViewReady);
			} 
		};
	}
	
	
	@Override
	protected void loadWebView() {
		this.serviceUrl = this.confMan.getSportsScheduleUrl();
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.loadUrl(this.serviceUrl);
	}
}
