package com.zalralor.events;

/**
 * An OnDataReadyListener that ignores both outcomes; subclasses override what they need.
 */
public abstract class OnDataReadyAdapter implements OnDataReadyListener {
	/**
	 * Subclasses override this to take the data; errors are dropped unless they override
	 * onDataError too.
	 */
	public void onDataReady(Object data) {}

	public void onDataError(Exception e) {}
}
