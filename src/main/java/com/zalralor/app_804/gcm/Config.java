/*
 * Holds the GCM sender id passed to the intent service and the extra keys read from incoming push
 * messages.
 */
package com.zalralor.app_804.gcm;

public final class Config {
	
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String C2DM_MESSAGE_EXTRA = "message";
	public static final String C2DM_TITLE_EXTRA = "title";
	public static final String C2DM_ACTION_EXTRA = "action";
	public static final String C2DM_ACCOUNT_EXTRA = "account_name";
	public static final String C2DM_QUEUE_ID = "queue_id";
}
