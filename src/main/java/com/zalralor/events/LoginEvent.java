package com.zalralor.events;

/**
 * What a login dialog reports: its state (a Handler message code) and the service it is for.
 */
public class LoginEvent {
	public static final String TAG = LoginEvent.class.getName();

	/** The account was signed in. */
	public static final int LOGGED_IN = 200;

	/**
	 * AbstractLoginDialogFragment sends LOGGED_IN once the account is stored.
	 */
	public final int state;
	/** The service's name, e.g. "facebook". */
	public final String arg1;

	public LoginEvent(int state, String arg1) {
		this.state = state;
		this.arg1 = arg1;
	}
}
