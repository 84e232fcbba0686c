/*
 * A single static observer receives every billing callback. register replaces whatever is set, and
 * unregister clears it only for that same object, so an older screen unregistering after a newer
 * one registered leaves the newer one in place.
 */
package com.zalralor.billing;

/**
 * Passes the billing service's answers to the registered observer, each on the observer's handler.
 * Answers that come while no observer is registered are dropped.
 */
public class ResponseHandler {
	public static final String TAG = ResponseHandler.class.getName();

	private static PurchaseObserver observer;

	public static synchronized void register(PurchaseObserver purchaseObserver) {
		observer = purchaseObserver;
	}

	/** Drops the observer if it is the registered one. */
	public static synchronized void unregister(PurchaseObserver purchaseObserver) {
		if (observer == purchaseObserver) {
			observer = null;
		}
	}

	private static synchronized PurchaseObserver getObserver() {
		return observer;
	}

	static void checkBillingSupportedResponse(final boolean supported) {
		// The observer is read once and kept in a final local, so the posted Runnable calls the
		// observer seen now, even if register or unregister runs before the handler does.
		final PurchaseObserver o = getObserver();
		if (o != null) {
			o.handler.post(new Runnable() {
				public void run() {
					o.onBillingSupported(supported);
				}
			});
		}
	}

	static void purchaseResponse(final Consts.PurchaseState state, final String itemId,
			final long purchaseTime, final String developerPayload) {
		final PurchaseObserver o = getObserver();
		if (o != null) {
			o.handler.post(new Runnable() {
				public void run() {
					// unlocked is derived here: true only for PURCHASED, false for CANCELED or
					// REFUNDED.
					o.onPurchaseStateChange(state, itemId, purchaseTime, developerPayload,
							state == Consts.PurchaseState.PURCHASED);
				}
			});
		}
	}

	/**
	 * The compile-time type of the request picks between the two overloads, and so which observer
	 * callback runs.
	 */
	static void responseCodeReceived(final BillingService.RequestPurchase request, final Consts.ResponseCode code) {
		final PurchaseObserver o = getObserver();
		if (o != null) {
			o.handler.post(new Runnable() {
				public void run() {
					o.onRequestPurchaseResponse(request, code);
				}
			});
		}
	}

	static void responseCodeReceived(final BillingService.RestoreTransactions request, final Consts.ResponseCode code) {
		final PurchaseObserver o = getObserver();
		if (o != null) {
			o.handler.post(new Runnable() {
				public void run() {
					o.onRestoreTransactionsResponse(request, code);
				}
			});
		}
	}
}
