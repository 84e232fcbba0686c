package com.zalralor.app_804.goldenticket;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.app_804.Home;
import com.zalralor.app_804.Links;
import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GoldenTicketTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	/** Starts Home with ticket 3 handed to it; no fences are served, so that step fails first. */
	private Home start() throws Exception {
		Intent intent = new Intent().putExtra(IntentExtras.get("golden_ticket"), "3");
		Home home = Robolectric.buildActivity(Home.class, intent).setup().get();
		TestContent.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoldenTicketDialog);
		return home;
	}

	private String posts() {
		return String.valueOf(HttpClient.get().makeHttpGetRequestGetString(content.url("posts.log")));
	}

	@Test
	public void collectPostsAValidEmailAndOpensTheReward() throws Exception {
		PreferenceManager.get().setBoolean("declined_push", true);
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@example.com", "com.google"));
		content.put("goldenticket_detail", dict("goldenticket", list(dict("id", "3", "reward_title", "Prize",
				"reward_url", "moro://MRLinksViewController?category_id=5"))));
		TestContent.loadConfig(content, dict("core", "1", "offline_mode", "none"));
		Home home = start();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Prize", ((TextView) dialog.findViewById(R.id.reward_title)).getText().toString());
		EditText email = (EditText) dialog.findViewById(R.id.email);
		assertEquals("me@example.com", email.getText().toString());
		assertEquals("Collect", ((TextView) dialog.findViewById(R.id.collect_reward_button)).getText().toString());

		email.setText("me@example");
		dialog.findViewById(R.id.collect_reward_button).performClick();
		TestContent.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(home.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
		assertNull(HttpClient.get().makeHttpGetRequestGetString(content.url("posts.log")));

		email.setText(" me@example.com ");
		dialog.findViewById(R.id.collect_reward_button).performClick();
		TestContent.waitFor(() -> !dialog.isShowing());
		assertEquals("/goldenticket_post/804/3 email=me%40example.com\n", posts());
		Intent reward = shadowOf(home).getNextStartedActivity();
		assertEquals(Links.class.getName(), reward.getComponent().getClassName());
		assertEquals("5", reward.getStringExtra(IntentExtras.get("categoryId")));
	}

	@Test
	public void closeRecordsTheDismissal() throws Exception {
		final List<URI> gets = new CopyOnWriteArrayList<URI>();
		ResponseCache.setDefault(new ResponseCache() {
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				gets.add(uri);
				return null;
			}

			public CacheRequest put(URI uri, URLConnection conn) {
				return null;
			}
		});
		try {
			PreferenceManager.get().setBoolean("declined_push", true);
			content.put("goldenticket_detail", dict("goldenticket", list(dict("id", "3"))));
			TestContent.loadConfig(content, dict("core", "1", "offline_mode", "none"));
			start();
			final Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.close_button).performClick();
			TestContent.waitFor(() -> !dialog.isShowing());
			assertFalse(dialog.isShowing());
			assertTrue(gets.contains(URI.create(content.url("track/804/GoldenTicket-Dismissed/3"))));
		} finally {
			ResponseCache.setDefault(null);
		}
	}
}
