/*
 * Shows an athlete profile page in the inherited WebView and adds a Like item to the action bar
 * menu. loadWebView builds the profile URL from the inherited id and loads it with JavaScript on;
 * the page client blocks every navigation away and posts webViewReady once a page finishes. The
 * menu item and its custom view share one OnLikeClickListener bound to the player id from the
 * intent extras.
 */
package com.zalralor.app_804.sports;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.view.Menu;
import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractWebContainer;
import com.zalralor.helpers.LikeActionHelper;
import com.zalralor.helpers.MenuHelper;
import com.zalralor.models.MoroMenuItem;
import com.zalralor.useractions.OnLikeClickListener;

/**
 * A WebView container that loads up an athlete profile page.
 */
public class SportsAthleteDetail extends AbstractWebContainer {
	public static final String TAG = SportsAthleteDetail.class.getName();
	

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The id extra comes from Roster.showPreview; without it playerId is null.
		String playerId = this.extras.getString(IntentExtras.get("id")); 
		menu.clear();
		// The same controller name goes to both the listener and LikeActionHelper so the two refer
		// to one like target.
		String controller = "MRSPlayerViewController";
		OnLikeClickListener listener = new OnLikeClickListener(this, playerId, controller, null);
	
		MoroMenuItem moroMenuItem = new MoroMenuItem(this.getString(R.string.like), MenuHelper.getResId("ab_like_icon"), listener);
		LikeActionHelper wrapper = new LikeActionHelper(this, playerId, controller, listener);
		moroMenuItem.setView(wrapper.getView());
		this.menuHelper.addMenuOption(menu, moroMenuItem);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	protected WebViewClient createWebViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from following any link, so the user stays on
				// the profile page.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				SportsAthleteDetail.this.handler.post(SportsAthleteDetail.this.webViewReady);
			} 
		};
	}
	
	
	
	@Override
	protected void loadWebView() {
		this.serviceUrl = this.confMan.getAthleteProfileUrl(this.id);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.loadUrl(this.serviceUrl);
	}
}
