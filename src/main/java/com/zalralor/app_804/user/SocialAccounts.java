/*
 * Builds its whole screen in code from the accountType extra: the icon and name come from
 * resources named after the type, and the user name comes from the first stored key. The log-out
 * button starts LogoutTask, which posts the stored credentials to the service's logout address in
 * the background. It then removes every stored key and closes with RESULT_OK.
 */
package com.zalralor.app_804.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.framework.AbstractLoginDialogFragment;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.views.MoroButton;

/**
 * A connected social account (extra accountType, e.g. "facebook"): shows which account it is and
 * logs out of it, which tells the app's server and clears what the app stored for it.
 */
public class SocialAccounts extends AbstractActivityII {
	public static final String TAG = SocialAccounts.class.getName();

	private String accountType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountType = extras.getString(IntentExtras.get("accountType"));
		// The type doubles as a resource name, so "facebook" finds R.string.facebook; a type with
		// no string resource gets identifier 0, and getString then throws.
		String name = getString(getResources().getIdentifier(accountType, "string", getPackageName()));
		configActionBar(name);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = Utils.pix(20);
		root.setPadding(pad, pad, pad, pad);
		ViewBuilder.windowBackground(root);
		ImageView icon = new ImageView(this);
		// Same lookup by name for the icon, e.g. R.drawable.facebook.
		icon.setImageResource(getResources().getIdentifier(accountType, "drawable", getPackageName()));
		root.addView(icon);
		TextView text = new TextView(this);
		// The first stored key holds the account's user name shown in the "connected as" text.
		String user = PreferenceManager.get().getString(AbstractLoginDialogFragment.getStoredKeys(accountType)[0]);
		ViewBuilder.titleText(text, getString(R.string.connected_as, name, user));
		text.setPadding(0, pad, 0, pad);
		root.addView(text);
		MoroButton logout = new MoroButton(this);
		ViewBuilder.button(logout, getString(R.string.log_out), new Runnable() {
			public void run() {
				new LogoutTask().execute();
			}
		});
		root.addView(logout);
		setContentView(root);
	}

	/** Posts the account to the service's logout address, then forgets it. */
	private class LogoutTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Read when the task is created on the button press, so doInBackground and onPostExecute
		 * use the same keys.
		 */
		private final String[] keys = AbstractLoginDialogFragment.getStoredKeys(accountType);

		@Override
		protected Void doInBackground(Void... params) {
			PreferenceManager prefMan = PreferenceManager.get();
			// Twitter has its own reset address; any other type uses the string named
			// "<type>_logout_url", e.g. "weibo_logout_url".
			int path = "twitter".equals(accountType) ? R.string.twitter_reset_url
					: getResources().getIdentifier(accountType + "_logout_url", "string", getPackageName());
			HttpClient.get().postRequest(confMan.url(path),
					AbstractLoginDialogFragment.credentials(prefMan.getString(keys[0]), prefMan.getString(keys[1])));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after the post returns, whatever the server answered, and
			// removes every stored key of the account.
			PreferenceManager prefMan = PreferenceManager.get();
			for (String key : keys) {
				prefMan.remove(key);
			}
			setResult(RESULT_OK);
			finish();
		}
	}
}
