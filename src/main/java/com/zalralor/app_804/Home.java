package com.zalralor.app_804;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalralor.app_804.home.HomeSteps;
import com.zalralor.app_804.onboarding.OnBoarding;
import com.zalralor.config.ConfigConsts;
import com.zalralor.config.ConfigHelper;
import com.zalralor.config.ConfigManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;

/**
 * The launcher: loads the config when none is cached, then starts the home screen's parts
 * (HomeSteps) and passes on its life cycle to them.
 */
public class Home extends AbstractActivityII {

	public static final String TAG = Home.class.getName();

	private HomeSteps steps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A relaunch (reload prompt) creates this Home before the old one is destroyed: read the stored config.
		ConfigManager.nullify();
		// No saved state is restored: the steps show their prompts anew, and those inner fragments
		// can't be made again by the framework.
		super.onCreate(null);
		setContentView(R.layout.home);
		// A golden ticket handed to the launcher is kept until GoldenTicketTask shows it.
		String ticket = getIntent().getStringExtra(IntentExtras.get("golden_ticket"));
		if (!Utils.isEmpty(ticket)) {
			PreferenceManager.get().setString("golden_ticket", ticket);
		}

		// With a cached config the steps start at once. Otherwise the config is read on a worker
		// thread, and start() runs back on the main thread through handler.
		if (confMan != null) {
			start();
		} else {
			ThreadFactory.newThread(new Runnable() {
				public void run() {
					ConfigHelper helper = ConfigHelper.get();
					if (helper != null) {
						helper.initConfigModel();
					}
					handler.post(new Runnable() {
						public void run() {
							start();
						}
					});
				}
			}, Strings.build(TAG, "->initConfigModel()")).start();
		}
	}

	/**
	 * Runs on the main thread. It does nothing once the activity is finishing, since the config
	 * load may end after the user has left.
	 */
	private void start() {
		if (isFinishing()) {
			return;
		}
		confMan = ConfigManager.get();
		// There is still no config after loading, so the app cannot run: it tells the user and
		// closes.
		if (confMan == null) {
			MoroToast.makeText(R.string.error_msg_no_app_data, Toast.LENGTH_LONG);
			finish();
			return;
		}
		// First start of an app with onboarding: the walk-through runs first and opens Home after.
		if (Utils.isTrue(confMan.getValue(ConfigConsts.HAS_ONBOARDING)) && !PreferenceManager.get().getBoolean(OnBoarding.PREF_DONE)) {
			// Home closes here and is opened again by OnBoarding when the walk-through ends.
			startActivity(new Intent(this, OnBoarding.class));
			finish();
			return;
		}
		configActionBar(confMan.getAppName());
		// steps is made only here, so it stays null until the config is in; the life-cycle methods
		// below check for that.
		steps = new HomeSteps(this);
		steps.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (steps != null) {
			steps.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (steps != null) {
			steps.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (steps != null) {
			steps.destroy();
		}
	}
}
