package com.zalralor.events;

/**
 * Receives the outcome of a DataAccess request, on the worker thread that made it.
 */
public interface OnDataReadyListener {
	/** data is the model the request built. */
	void onDataReady(Object data);

	/**
	 * Called instead of onDataReady when the request fails; it runs on the worker thread, so view
	 * changes must be posted.
	 */
	void onDataError(Exception e);
}
