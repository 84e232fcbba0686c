package com.zalralor.framework;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.MenuHelper;
import com.zalralor.helpers.MoroWebViewClient;
import com.zalralor.helpers.ViewBuilder;

/**
 * Base of the screens that show a web page: a WebView with a spinner over it until the page has
 * loaded. serviceUrl starts as the url extra; subclasses load their page in loadWebView and may
 * give their own WebViewClient, which posts webViewReady when the page has finished.
 */
public abstract class AbstractWebContainer extends AbstractActivityII {
	public static final String TAG = AbstractWebContainer.class.getName();

	protected WebView webView;
	protected MenuHelper menuHelper = new MenuHelper();

	/** Hides the spinner. */
	protected Runnable webViewReady = new Runnable() {
		public void run() {
			progress.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		webView = new WebView(this);
		container.addView(webView);
		// The spinner is added after the WebView so that the FrameLayout draws it on top.
		progress = new ProgressBar(this);
		container.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(container);
		ViewBuilder.windowBackground(container);
		configActionBar();

		// Without extras, serviceUrl keeps the value it already had.
		if (extras != null) {
			serviceUrl = extras.getString(IntentExtras.get("url"));
		}
		// The client is set before loadWebView so that the first page's onPageFinished already
		// posts webViewReady.
		webView.setWebViewClient(createWebViewClient());
		loadWebView();
	}

	/**
	 * Web pages stay in the view, app links run; webViewReady is posted when a page has loaded.
	 */
	protected WebViewClient createWebViewClient() {
		return new MoroWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs for every finished page, so the spinner is hidden again after each
				// load.
				handler.post(webViewReady);
			}
		};
	}

	protected abstract void loadWebView();

	@Override
	protected void onDestroy() {
		// The WebView is released before the activity ends.
		webView.destroy();
		super.onDestroy();
	}
}
