package com.zalralor.helpers;

/**
 * Makes the named worker threads that network and disk work run on.
 */
public final class ThreadFactory {
	private ThreadFactory() {}

	/** A new, not yet started thread. */
	public static Thread newThread(Runnable runnable, String name) {
		// The thread is not started here, so the caller must call start(); the name identifies the
		// thread in dumps and logs.
		return new Thread(runnable, name);
	}
}
