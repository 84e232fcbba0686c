package com.zalralor.exceptions;

/**
 * Thrown when the app cannot set itself up, e.g. the dynamic config cannot be fetched or parsed.
 */
public class AppInitException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The cause is kept, so the log shows why fetching or parsing failed.
	 */
	public AppInitException(String message, Throwable cause) {
		super(message, cause);
	}
}
