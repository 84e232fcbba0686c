package com.zalralor.app_804;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import com.android.vending.billing.MarketBillingService;
import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.billing.InAppPurchase;
import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.ContentManager;
import com.zalralor.helpers.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
	/**
	 * Both the key of the lock in ia_purchase_android and the url extra the locked tap sends, as
	 * the first test asserts.
	 */
	private static final String LOCKED = "moro://MRLinksViewController?category_id=5";
	/**
	 * Milliseconds in a day, as a long so that 40 * DAY is computed in long. In int that product
	 * would be 40 × 86,400,000 = 3,456,000,000, which overflows.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Fixed at 8804, the port the expected preview URL names; loadConfig needs the rule on
	 * base_url's port.
	 */
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	@Before
	public void setUp() throws Exception {
		TestContent.loadConfig(content, dict(
				"tab_data", list(dict("tab_controller", "MRLinksViewController", "tab_display_name", "News", "category_id", "5")),
				"ia_purchase_android", dict(LOCKED, dict("product", "news_pack", "term", "30"))));
	}

	@After
	public void tearDown() {
		// recordPurchase and setBillingSupported are called on the class itself, so reset runs
		// after every test before the next one makes its own settings.
		MarketBillingService.reset();
	}

	/** Taps the News tab in More and answers the screen it starts. */
	private Intent tapNews() {
		More more = Robolectric.buildActivity(More.class).setup().get();
		GridView grid = (GridView) more.findViewById(R.id.grid);
		grid.getAdapter().getView(0, null, grid).performClick();
		return shadowOf(more).getNextStartedActivity();
	}

	/** Taps the locked tab and opens the preview that InAppPurchase starts. */
	private InAppPurchasePreview openPreview() {
		InAppPurchase purchase = Robolectric.buildActivity(InAppPurchase.class, tapNews()).setup().get();
		// InAppPurchase only forwards: it is already finishing, and its next started activity is
		// the preview.
		assertTrue(purchase.isFinishing());
		InAppPurchasePreview preview = Robolectric.buildActivity(InAppPurchasePreview.class,
				shadowOf(purchase).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return preview;
	}

	private static void tap(InAppPurchasePreview preview, String url) {
		WebView view = TestContent.find(preview.getWindow().getDecorView(), WebView.class);
		// True means the client took the moro link itself instead of letting the web view load it.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean unlocked() {
		// A fresh ContentManager is asked about news_pack under term 30, the term the config
		// gives.
		return ContentManager.newInstance().isIapUnlocked("news_pack", "30");
	}

	@Test
	public void lockedTabOpensThePreviewAndUnlockedTabItsSection() {
		Intent intent = tapNews();
		assertEquals(InAppPurchase.class.getName(), intent.getComponent().getClassName());
		assertEquals(LOCKED, intent.getStringExtra(IntentExtras.get("url")));

		InAppPurchasePreview preview = openPreview();
		WebView view = TestContent.find(preview.getWindow().getDecorView(), WebView.class);
		assertEquals("http://localhost:8804/inapppurchase/804/news_pack", shadowOf(view).getLastLoadedUrl());
		assertEquals("news_pack", preview.getIntent().getStringExtra(IntentExtras.get("productId")));

		ContentManager.newInstance().unlockInApp("news_pack", System.currentTimeMillis());
		// After a manual unlock at the current time, the same tap goes straight to Links.
		assertEquals(Links.class.getName(), tapNews().getComponent().getClassName());
	}

	@Test
	public void purchaseThroughTheUnpaidStoreLeavesTheTabLocked() {
		InAppPurchasePreview preview = openPreview();
		// With no purchase recorded, the purchase tap unlocks nothing and the preview stays open.
		tap(preview, "moro://purchase");
		assertFalse(unlocked());
		assertFalse(preview.isFinishing());
		assertEquals(InAppPurchase.class.getName(), tapNews().getComponent().getClassName());
	}

	@Test
	public void recordedPurchaseUnlocksForItsTermAndOpensTheSection() {
		// Bought 40 days ago on a 30-day term: the tab stays locked.
		MarketBillingService.recordPurchase("news_pack", System.currentTimeMillis() - 40 * DAY);
		tap(openPreview(), "moro://purchase");
		assertFalse(unlocked());
		assertEquals(InAppPurchase.class.getName(), tapNews().getComponent().getClassName());

		InAppPurchasePreview preview = openPreview();
		// A purchase one day old falls inside the 30-day term, so this tap unlocks the tab, shows
		// the thank-you toast, closes the preview and starts Links for category 5.
		MarketBillingService.recordPurchase("news_pack", System.currentTimeMillis() - DAY);
		tap(preview, "moro://purchase");

		assertTrue(unlocked());
		assertEquals(preview.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
		assertTrue(preview.isFinishing());
		Intent section = shadowOf(preview).getNextStartedActivity();
		assertEquals(Links.class.getName(), section.getComponent().getClassName());
		assertEquals("5", section.getStringExtra(IntentExtras.get("categoryId")));
	}

	@Test
	public void firstRestoreResponseStopsTheAutomaticRestore() {
		openPreview();
		// Opening the preview once leaves the iapRestoreTransactions preference set.
		assertTrue(PreferenceManager.get().getBoolean("iapRestoreTransactions"));

		MarketBillingService.recordPurchase("news_pack", System.currentTimeMillis());
		InAppPurchasePreview preview = openPreview();
		assertFalse(unlocked());
		// The restore link finds the recorded purchase, unlocks the tab and closes the preview.
		tap(preview, "moro://restore");
		assertTrue(unlocked());
		assertTrue(preview.isFinishing());
	}

	@Test
	public void unsupportedBillingClosesThePreview() {
		// When billing is reported unsupported, the preview shows the error toast, finishes and
		// starts nothing.
		MarketBillingService.setBillingSupported(false);
		InAppPurchasePreview preview = openPreview();
		assertEquals(preview.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		assertTrue(preview.isFinishing());
		assertNull(shadowOf(preview).getNextStartedActivity());
	}
}
