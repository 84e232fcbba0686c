package com.zalralor.billing;

/**
 * The store's billing codes, each enum in the order of the store's numbers.
 */
public class Consts {
	public static final String TAG = Consts.class.getName();

	/**
	 * The order is the store's numbering: adding or moving a constant changes what each number
	 * means. The same holds for ResponseCode.
	 */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		/** The state for the store's number; an unknown number is CANCELED. */
		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = values();
			// For example, 2 is REFUNDED, while 3 and -1 both fall back to CANCELED.
			return index < 0 || index >= values.length ? CANCELED : values[index];
		}
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		/** The code for the store's number; an unknown number is RESULT_ERROR. */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = values();
			return index < 0 || index >= values.length ? RESULT_ERROR : values[index];
		}
	}
}
