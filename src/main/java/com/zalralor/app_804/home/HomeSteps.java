package com.zalralor.app_804.home;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.ContentManager;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;
import com.zalralor.session.SessionTracker;

/**
 * The parts of Home that live in this package: the cover flow, the tab bar, the pop-up, and the
 * start-up and exit steps. Home makes it once the config is cached, starts it, and passes on its
 * pause, resume and destroy.
 */
public class HomeSteps {

	public static final String TAG = HomeSteps.class.getName();

	private final AbstractActivityII home;
	private final CoverFlowStrategy strategy;
	/** Every step; all get the life cycle, the cleanup last. */
	private final HomeTaskAbstract[] tasks;
	/** Run one after another: each starts when the one before sends 3 or 4 to its target. */
	private final HomeTaskAbstract[] chain;
	private boolean destroyed;

	public HomeSteps(AbstractActivityII home) {
		this.home = home;
		// ConfigManager.get() is non-null here, because Home makes HomeSteps only after start()
		// found a config.
		strategy = new CoverFlowStrategy(home, ConfigManager.get().getRows(R.string.K_SLIDESHOW));
		// next(i) starts chain[i], so each step's target starts the step after it.
		// GoldenTicketTask's next(4) is past the end, and the step < chain.length check ignores
		// it.
		chain = new HomeTaskAbstract[] {
				new PushNotificationsTask(home, next(1)),
				new BatchDownloadTask(home, next(2)),
				new GeoFencingTask(home, next(3)),
				new GoldenTicketTask(home, next(4)) };
		tasks = new HomeTaskAbstract[] {
				new NotificationManagerTask(home), new MoroConnectSensorTask(home), chain[0], chain[1],
				chain[2], chain[3], new CleanupTask(home) };
	}

	public void start() {
		strategy.init();
		new NavigationBar(home, "Home", (LinearLayout) home.findViewById(R.id.navigation_container)).init();
		SessionTracker.get().start();
		// Fence prompts are on unless something has turned them off.
		PreferenceManager prefMan = PreferenceManager.get();
		// Writes back the value just read, so the default of true is stored on the first start.
		prefMan.setBoolean("geofencing_enabled", prefMan.getBoolean("geofencing_enabled", true));
		// Only the first chain step is started here; the rest follow through the targets.
		tasks[0].execute();
		tasks[1].execute();
		chain[0].execute();
		showPopup();
	}

	/** Shows the first of the config's pop-up rows (ad_data) that was not marked viewed. */
	private void showPopup() {
		ContentManager contentMan = ContentManager.newInstance();
		for (DataRow row : ConfigManager.get().getRows(R.string.K_AD_DATA)) {
			String id = row.getValue(R.string.K_ID);
			if (!Utils.isEmpty(id) && !contentMan.isViewed(id)) {
				ActionModalDialog dialog = new ActionModalDialog(home, R.style.MoroActionModalDialogStyle);
				dialog.init(row);
				dialog.show();
				return;
			}
		}
	}

	/**
	 * The target of the step before chain[step]: its first 3 or 4 starts chain[step], later ones
	 * (a step may send twice) are dropped.
	 */
	private Handler next(final int step) {
		return new Handler() {
			private boolean done;

			@Override
			public void handleMessage(Message msg) {
				// destroyed stops the chain once Home is gone, even when a step reports after
				// that.
				if ((msg.what == 3 || msg.what == 4) && !done && !destroyed && step < chain.length) {
					done = true;
					chain[step].execute();
				}
			}
		};
	}

	public void pause() {
		strategy.pause();
		for (HomeTaskAbstract task : tasks) {
			task.pause();
		}
	}

	public void resume() {
		strategy.resume();
		for (HomeTaskAbstract task : tasks) {
			task.resume();
		}
	}

	public void destroy() {
		// Set first, so that a late message from a step starts nothing.
		destroyed = true;
		strategy.destroy();
		for (HomeTaskAbstract task : tasks) {
			task.destroy();
		}
	}
}
