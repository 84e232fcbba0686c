package com.zalralor.app_804.home;

import android.os.Handler;

import com.zalralor.app_804.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.framework.AbstractActivityII;
import com.zalralor.helpers.PreferenceManager;

/**
 * One step of Home's start-up or exit. A step that others wait for sends message 3 (or 4) to its
 * target when it is done; Home passes on its pause, resume and destroy to every step.
 */
public abstract class HomeTaskAbstract {

	AbstractActivityII activity;
	Handler target;
	/** Bound to the main looper: steps are made on the main thread. */
	Handler handler = new Handler();
	/**
	 * Read when the step is made. HomeSteps makes its steps only once the config is cached.
	 */
	ConfigManager confMan = ConfigManager.get();
	PreferenceManager prefMan = PreferenceManager.get();
	/** True in the MoroConnect previewer builds, whose app id is picked at run time (see ConfigHelper). */
	boolean isMoroConnect;

	HomeTaskAbstract(AbstractActivityII activity) {
		this(activity, null);
	}

	HomeTaskAbstract(AbstractActivityII activity, Handler target) {
		this.activity = activity;
		this.target = target;
		String appId = activity.getString(R.string.app_id);
		// app_id comes from resources, so this flag is fixed for the whole build.
		isMoroConnect = appId.equals("1219") || appId.equals("10404");
	}

	/**
	 * Each hook does nothing by default, and a step overrides only the ones it uses.
	 */
	public void execute() {}

	public void pause() {}

	public void resume() {}

	public void destroy() {}
}
