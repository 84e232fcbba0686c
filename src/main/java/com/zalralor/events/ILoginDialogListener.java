package com.zalralor.events;

/**
 * Told when a login dialog has signed an account in.
 */
public interface ILoginDialogListener {
	/**
	 * Called after the dialog has stored the account and dismissed itself.
	 */
	public void loginDialogFinished(LoginEvent event);
}
