package com.zalralor.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing answers for one screen. ResponseHandler passes each answer to the
 * registered observer, and the callback runs on the observer's handler.
 */
public abstract class PurchaseObserver {
	public static final String TAG = PurchaseObserver.class.getName();

	/**
	 * ResponseHandler posts every callback through this handler, so callbacks run on its looper's
	 * thread, not on the thread that received the answer.
	 */
	final Handler handler;

	/** @param activity the screen the observer serves */
	public PurchaseObserver(Activity activity, Handler handler) {
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	/**
	 * A product's purchase state changed; unlocked is true when it is now bought.
	 */
	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			long purchaseTime, String developerPayload, boolean unlocked);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);
}
