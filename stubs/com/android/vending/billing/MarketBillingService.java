/*
 * STAND-IN for the store app's in-app billing service (the market's side of billing, not served
 * here). It answers unpaid: billing is supported, every purchase request is cancelled by the user
 * and there is nothing to restore. Only a test's own call makes it answer otherwise:
 * recordPurchase makes a product bought (requestPurchase and restoreTransactions then report it),
 * setBillingSupported(false) makes billing unavailable, reset() brings the unpaid answers back.
 * Codes are the store's: response 0 OK, 1 user cancelled, 3 billing unavailable; state 0 purchased.
 */
package com.android.vending.billing;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MarketBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int PURCHASED = 0;

	/** A purchase as the store reports it. */
	public static final class Purchase {
		public final String itemId;
		public final int purchaseState = PURCHASED;
		public final long purchaseTime;

		Purchase(String itemId, long purchaseTime) {
			this.itemId = itemId;
			this.purchaseTime = purchaseTime;
		}
	}

	private static final Map<String, Purchase> recorded = new LinkedHashMap<String, Purchase>();
	private static boolean supported = true;

	private MarketBillingService() {}

	public static synchronized int checkBillingSupported(String packageName) {
		return supported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	/** Adds the product's purchase to out when a test recorded it; otherwise the user cancelled. */
	public static synchronized int requestPurchase(String packageName, String itemId, List<Purchase> out) {
		if (!supported) {
			return RESULT_BILLING_UNAVAILABLE;
		}
		Purchase purchase = recorded.get(itemId);
		if (purchase == null) {
			return RESULT_USER_CANCELED;
		}
		out.add(purchase);
		return RESULT_OK;
	}

	/** Adds every purchase a test recorded to out (none unless a test did). */
	public static synchronized int restoreTransactions(String packageName, List<Purchase> out) {
		if (!supported) {
			return RESULT_BILLING_UNAVAILABLE;
		}
		out.addAll(recorded.values());
		return RESULT_OK;
	}

	/** Test use only: the store now knows itemId as bought at purchaseTime. */
	public static synchronized void recordPurchase(String itemId, long purchaseTime) {
		recorded.put(itemId, new Purchase(itemId, purchaseTime));
	}

	/** Test use only. */
	public static synchronized void setBillingSupported(boolean isSupported) {
		supported = isSupported;
	}

	/** Test use only: back to the unpaid answers. */
	public static synchronized void reset() {
		recorded.clear();
		supported = true;
	}
}
