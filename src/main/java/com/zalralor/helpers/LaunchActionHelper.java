package com.zalralor.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.zalralor.app_804.R;
import com.zalralor.app_804.WebActivity;
import com.zalralor.billing.InAppPurchase;
import com.zalralor.config.ConfigManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.models.DataRow;

/**
 * Runs an action URL (of a link, a tab, a push, a pop-up): moro://Controller?key=value opens the
 * section the controller maps to, with each query value as an extra (key_name gives keyName), or
 * InAppPurchase while that URL's product is not bought; an http(s) URL opens in WebActivity; any
 * other goes to the system as ACTION_VIEW. A URL that leads nowhere shows the link_dead toast.
 */
public class LaunchActionHelper {
	public static final String TAG = LaunchActionHelper.class.getName();

	private final Activity activity;
	private final String url;
	private final String source;
	private final String title;

	public LaunchActionHelper(Activity activity, String url, String source) {
		this(activity, url, source, null);
	}

	/**
	 * @param source names the launching screen; the section gets it as the initiator extra.
	 */
	public LaunchActionHelper(Activity activity, String url, String source, String title) {
		this.activity = activity;
		this.url = url;
		this.source = source;
		this.title = title;
	}

	public void run() {
		// Any exception, such as an unknown controller class or no app for ACTION_VIEW, ends in
		// the link_dead toast.
		try {
			Intent intent;
			if (UrlUtils.isMoroUrl(url)) {
				intent = getSectionIntent();
			} else if (url.startsWith("http://") || url.startsWith("https://")) {
				intent = new Intent(activity, WebActivity.class).putExtra(IntentExtras.get("url"), url);
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			}
			// A null intent means getSectionIntent has already shown its toast, so nothing is
			// started.
			if (intent != null) {
				// The title is put even when it is null.
				intent.putExtra(IntentExtras.get("title"), title);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			MoroToast.makeText(R.string.link_dead, Toast.LENGTH_SHORT);
			Log.e(TAG, String.valueOf(url), e);
		}
	}

	/**
	 * Resolves the controller as OnLauncherClickListener does; null (after a toast) when offline
	 * and the section is not available offline.
	 */
	private Intent getSectionIntent() throws ClassNotFoundException {
		ConfigManager confMan = ConfigManager.get();
		Uri uri = Uri.parse(url);
		String name = confMan.getControllerToSectionMap().get(uri.getHost());
		// The offline check comes before the class lookup and the purchase check, so an
		// unavailable section never reaches either.
		if (!Utils.isNetworkUp() && !Utils.isAvailableOffline(name)) {
			MoroToast.makeText(R.string.not_available_offline, Toast.LENGTH_SHORT);
			return null;
		}
		Class<?> clazz = Class.forName(Strings.build(activity.getPackageName(), ".", Utils.prependSubPkgName(name)));

		DataRow iaPurchase = confMan.getData(R.string.K_IA_PURCHASE_ANDROID);
		// Products are keyed by the whole action URL, so the same controller with a different
		// query is a different product.
		DataRow product = iaPurchase == null ? null : iaPurchase.getChild(url);
		if (product != null && !ContentManager.newInstance().isIapUnlocked(product.getValue(R.string.K_PRODUCT), product.getValue(R.string.K_TERM))) {
			// The purchase screen receives the action URL it guards.
			return new Intent(activity, InAppPurchase.class).putExtra(IntentExtras.get("url"), url);
		}

		Intent intent = new Intent(activity, clazz).putExtra(IntentExtras.get("initiator"), source);
		for (String key : uri.getQueryParameterNames()) {
			// Each query key becomes an extra, e.g. "item_id" becomes "itemId".
			intent.putExtra(IntentExtras.get(camelCase(key)), uri.getQueryParameter(key));
		}
		return intent;
	}

	/**
	 * The first part is kept as it is, and empty parts add nothing. "_id" gives "id", "a__b" gives
	 * "aB", and trailing underscores are dropped by split.
	 */
	private static String camelCase(String key) {
		StringBuilder sb = new StringBuilder();
		for (String part : key.split("_")) {
			if (sb.length() > 0 && part.length() > 0) {
				part = Character.toUpperCase(part.charAt(0)) + part.substring(1);
			}
			sb.append(part);
		}
		return sb.toString();
	}
}
