package com.zalralor.billing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.vending.billing.MarketBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of in-app billing: sends requests to the store's billing service and hands each
 * answer (purchases first, then the response code) to ResponseHandler. Call setContext first.
 */
public class BillingService extends Service {
	public static final String TAG = BillingService.class.getName();

	/** A purchase request for one product. */
	public class RequestPurchase {
		public final String productId;
		public final String developerPayload;

		RequestPurchase(String productId, String developerPayload) {
			this.productId = productId;
			this.developerPayload = developerPayload;
		}

		/**
		 * Runs synchronously on the caller's thread.
		 */
		boolean run() {
			List<MarketBillingService.Purchase> purchases = new ArrayList<MarketBillingService.Purchase>();
			int code = MarketBillingService.requestPurchase(getPackageName(), productId, purchases);
			// When billing is unavailable, nothing reaches ResponseHandler; the caller learns it
			// only from false.
			if (code == MarketBillingService.RESULT_BILLING_UNAVAILABLE) {
				return false;
			}
			// Purchases are handed on before the response code, in the order the class promises.
			dispatch(purchases, developerPayload);
			ResponseHandler.responseCodeReceived(this, Consts.ResponseCode.valueOf(code));
			return true;
		}
	}

	/** A request for every purchase the store knows of for this app. */
	public class RestoreTransactions {
		boolean run() {
			List<MarketBillingService.Purchase> purchases = new ArrayList<MarketBillingService.Purchase>();
			int code = MarketBillingService.restoreTransactions(getPackageName(), purchases);
			if (code == MarketBillingService.RESULT_BILLING_UNAVAILABLE) {
				return false;
			}
			// Restored purchases carry no developer payload.
			dispatch(purchases, null);
			ResponseHandler.responseCodeReceived(this, Consts.ResponseCode.valueOf(code));
			return true;
		}
	}

	/** Lets an instance made with new send requests as context. */
	public void setContext(Context context) {
		// A Service created with new has no base context, so getPackageName would fail without
		// this call.
		attachBaseContext(context);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	/** True when the store supports billing; the observer gets the answer too. */
	public boolean checkBillingSupported() {
		// Any code other than RESULT_OK counts as unsupported.
		boolean supported = MarketBillingService.checkBillingSupported(getPackageName()) == MarketBillingService.RESULT_OK;
		ResponseHandler.checkBillingSupportedResponse(supported);
		return supported;
	}

	/** Asks the store to buy the product; false when billing is unavailable. */
	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).run();
	}

	/** Asks the store for every earlier purchase; false when billing is unavailable. */
	public boolean restoreTransactions() {
		return new RestoreTransactions().run();
	}

	private static void dispatch(List<MarketBillingService.Purchase> purchases, String developerPayload) {
		for (MarketBillingService.Purchase p : purchases) {
			// Every purchase in one answer gets the payload passed to that request.
			ResponseHandler.purchaseResponse(Consts.PurchaseState.valueOf(p.purchaseState), p.itemId, p.purchaseTime, developerPayload);
		}
	}
}
