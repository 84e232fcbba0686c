package com.zalralor.helpers;

import android.webkit.WebView;

import com.zalralor.config.ConfigConsts;
import com.zalralor.config.ThemeManager;

/**
 * Shows HTML fragments from the content (descriptions) as pages in the theme's colours.
 */
public class WebHelper {
	public static final String TAG = WebHelper.class.getName();

	/**
	 * The fragment as a whole page, in the theme's text and link colours on a transparent
	 * background.
	 */
	public static String constructWebDetail(String body) {
		// body goes in unescaped, so it must already be HTML.
		return Strings.build("<html><head><meta name=\"viewport\" content=\"width=device-width\"/><style>body{background:transparent;color:",
				cssColor(ConfigConsts.ThemeColors.GLOBAL), "}a{color:", cssColor(ConfigConsts.ThemeColors.LINK),
				"}</style></head><body>", body, "</body></html>");
	}

	public static void loadWebPage(WebView webView, String html) {
		// A null base URL loads the page as about:blank, so relative links and images in the
		// fragment do not resolve.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	private static String cssColor(int key) {
		// Drops the alpha byte: 0xFF336699 gives "#336699".
		return String.format("#%06X", ThemeManager.get().getColor(key) & 0xFFFFFF);
	}
}
