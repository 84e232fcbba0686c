package com.zalralor.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalralor.config.ConfigHelper;
import com.zalralor.config.ConfigManager;
import com.zalralor.helpers.App;

/**
 * Base of the plain (non action bar) screens: makes itself the current context, keeps the
 * launching extras and the config, and tells ConfigHelper when the app leaves or comes back.
 */
public abstract class AbstractActivity extends Activity {
	public static final String TAG = AbstractActivity.class.getName();

	protected Context context;
	protected ConfigManager confMan;
	protected Handler handler = new Handler();
	protected Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so code that asks App for the current context during creation
		// gets this screen.
		App.set(this);
		context = this;
		extras = getIntent().getExtras();
		initConfigManager();
	}

	/**
	 * A new intent for this screen replaces the extras.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		extras = intent.getExtras();
	}

	/**
	 * Reads the cached config; confMan stays null while there is none.
	 */
	protected void initConfigManager() {
		confMan = ConfigManager.get();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume, since another screen may have become the current context while this
		// one was hidden.
		App.set(this);
		ConfigHelper helper = ConfigHelper.get();
		// ConfigHelper.get() may give null; the change to the foreground is then not reported.
		if (helper != null) {
			helper.isApplicationSentToForeground(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Same null case as in onResume: with no helper the move to the background is not
		// reported.
		ConfigHelper helper = ConfigHelper.get();
		if (helper != null) {
			helper.isApplicationSentToBackground();
		}
	}
}
