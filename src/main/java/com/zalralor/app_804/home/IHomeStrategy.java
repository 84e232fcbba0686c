package com.zalralor.app_804.home;

/**
 * A way of showing the home screen's pictures; Home starts it and passes on its pause and resume.
 */
interface IHomeStrategy {

	/** Finds and fills the strategy's views; runs on the main thread once the config is loaded. */
	void init();

	/**
	 * Called from the activity's onPause and onResume.
	 */
	void pause();

	void resume();
}
