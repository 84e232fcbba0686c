package com.zalralor.app_804;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalralor.billing.BillingService;
import com.zalralor.billing.Consts;
import com.zalralor.billing.PurchaseObserver;
import com.zalralor.billing.ResponseHandler;
import com.zalralor.constants.IntentExtras;
import com.zalralor.framework.AbstractWebContainer;
import com.zalralor.helpers.App;
import com.zalralor.helpers.ContentManager;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;

public class InAppPurchasePreview extends AbstractWebContainer {
	public static final String TAG = InAppPurchasePreview.class.getName();

	/**
	 * Filled from the launching intent's extras in onCreate; stays null when the intent carries no
	 * extras.
	 */
	private String purchaseUrl;
	private String productId;
	private ContentManager lockedMan;
	private PreferenceManager prefMan;
	private InAppPurchaseObserver inAppPurchaseObserver;
	private BillingService mBillingService;

	/**
	 * Posted once the purchased item matches productId, this closes the preview and opens
	 * purchaseUrl through the launch helper.
	 */
	private Runnable finishActivity = new Runnable() {
		public void run() {
			finish();
			new LaunchActionHelper(InAppPurchasePreview.this, purchaseUrl, "", title).run();
		}
	};

	/**
	 * Posted when the page follows a purchase link; shows an error toast when requestPurchase
	 * returns false.
	 */
	private Runnable buyAction = new Runnable() {
		public void run() {
			if (!mBillingService.requestPurchase(productId, null))
	        	MoroToast.makeText(R.string.error, Toast.LENGTH_LONG);
		}
	};

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefMan = PreferenceManager.get();

        if (extras!=null) {
			purchaseUrl = extras.getString(IntentExtras.get("purchaseUrl"));
			productId = extras.getString(IntentExtras.get("productId"));
		}

        // The observer gets the activity's handler, so its callbacks can post finishActivity onto
        // it.
        inAppPurchaseObserver = new InAppPurchaseObserver(handler);
        mBillingService = new BillingService();
        mBillingService.setContext(this);
        ResponseHandler.register(inAppPurchaseObserver);
        // finish() only schedules the close, so the rest of onCreate still runs when billing is
        // unsupported.
        if (!mBillingService.checkBillingSupported()) {
        	MoroToast.makeText(R.string.error, Toast.LENGTH_SHORT);
        	finish();
        }

        lockedMan = ContentManager.newInstance();
        // The flag is set only in onRestoreTransactionsResponse, so a restore is requested on each
        // create until one restore response has arrived.
        boolean restored = prefMan.getBoolean("iapRestoreTransactions", false);

        if (!restored) {
        	//we must receive transactions even if we don't request a purchase so we can unlock in-apps if they are restored
        	mBillingService.restoreTransactions();
		}
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	// Registering in onStart and unregistering in onStop limits billing callbacks to while the
    	// screen is visible.
    	ResponseHandler.register(inAppPurchaseObserver);
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	ResponseHandler.unregister(inAppPurchaseObserver);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	if (url.contains("moro://")) {
		        	String[] removePrefix = Strings.explode(Strings.removeSpaces(url.substring(7)), "\\?");
		        	String[] parts = Strings.explode(removePrefix[0], "/");
			        String type = parts[0];

		        	// contains() is used, so any first segment holding "purchase" buys, and
		        	// purchase is checked before restore.
		        	if (type.contains("purchase"))
		        		handler.post(buyAction);
		        	else if (type.contains("restore")){
		        		MoroToast.makeText(getString(R.string.restore_purchase), Toast.LENGTH_LONG,
								215132);
		        		mBillingService.restoreTransactions();
		        	}
		    	} else {
		    		Uri intentUri = Uri.parse(url);

		    		//ensures mp4 video loads properly
		    		Intent intent = new Intent();
		            intent.setAction(Intent.ACTION_VIEW);
		            // URLs containing ".mp4" get an explicit video/mp4 type so the intent resolves
		            // to a video player.
		            if (url.contains(".mp4"))
		            	intent.setDataAndType(intentUri, "video/mp4");
		            else
		            	intent.setData(intentUri);
		            startActivity(intent);
		    	}
		    	// Returning true for every URL keeps the WebView itself from navigating away.
		    	return true;
		    }

		    public void onPageFinished(WebView view, String url) {
		    	String price = getString(R.string.buy);
	        	// After each page load, this calls the page's setPrice function with the localized
	        	// buy text, which needs the JavaScript enabled in loadWebView.
	        	view.loadUrl("javascript:setPrice(\""+price+"\");");
	        	handler.post(webViewReady);
		    }
	    };
    }

    @Override
    protected void loadWebView() {
    	webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(serviceUrl);
    }

    @Override
    public void onResume() {
		super.onResume();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
    	App.set(this);
    }

    /**
     * A {@link PurchaseObserver} that receives billing responses and purchase state changes for this screen.
     */
    private class InAppPurchaseObserver extends PurchaseObserver {

        public InAppPurchaseObserver(Handler handler) {
            super(InAppPurchasePreview.this, handler);
        }

        @Override
        public void onBillingSupported(boolean supported) {}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
				long purchaseTime, String developerPayload, boolean unlocked) {

			// Unlocking does not depend on productId, so restored items other than the previewed
			// one are still unlocked.
			if (unlocked) {
				MoroToast.makeText(R.string.thank_you, Toast.LENGTH_LONG);
				lockedMan.unlockInApp(itemId, purchaseTime);
			}
                // Any state change for productId closes the screen, whether or not it was
                // unlocked.
                if (productId.contentEquals(itemId)) {
            		handler.post(finishActivity);
                }
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
				// The flag is set whatever responseCode is, so a failed restore also stops later
				// automatic restores.
				prefMan.setBoolean("iapRestoreTransactions", true);
		}
    }
}
