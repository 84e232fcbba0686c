/*
 * Tests sports pages that show a WebView. Each activity is opened with an id extra and its WebView
 * is found in the window. The tests check the URL it loads, how its WebViewClient routes links,
 * and that the Like menu item posts to the likes endpoint, which is confirmed by polling the
 * server's posts.log.
 */
package com.zalralor.app_804.sports;

import static com.zalralor.ContentServerRule.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.HttpClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SportsPagesTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	@Before
	public void setUp() throws Exception {
		TestContent.loadConfig(content, dict());
	}

	/**
	 * id may be null, as for the schedule, which takes none.
	 */
	private <T extends Activity> T open(Class<T> page, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(IntentExtras.get("id"), id);
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	private static WebView webView(Activity page) {
		return TestContent.find(page.getWindow().getDecorView(), WebView.class);
	}

	@Test
	public void scheduleGameLinkOpensGameDetailAndOtherLinksAreSwallowed() {
		SportsSchedule schedule = open(SportsSchedule.class, null);
		WebView view = webView(schedule);
		// The schedule URL has no id in it.
		assertEquals("http://localhost:8804/sports_schedule/804", shadowOf(view).getLastLoadedUrl());
		WebViewClient client = shadowOf(view).getWebViewClient();

		// A "game-<n>" link is taken over, and the number after "game-" becomes the id for
		// SportsGameDetail, here 123.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost:8804/teams/game-123"));
		Intent game = shadowOf(schedule).getNextStartedActivity();
		assertEquals(SportsGameDetail.class.getName(), game.getComponent().getClassName());
		assertEquals("123", game.getStringExtra(IntentExtras.get("id")));

		// Other links are overridden too, so the WebView does not load them, but nothing is
		// started.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://localhost:8804/teams/standings"));
		assertNull(shadowOf(schedule).getNextStartedActivity());
	}

	@Test
	public void athleteLikeIsPostedToTheLikesUrl() throws Exception {
		SportsAthleteDetail detail = open(SportsAthleteDetail.class, "42");
		// The athlete id is appended to the detail path.
		assertEquals("http://localhost:8804/athlete_detail/804/42", shadowOf(webView(detail)).getLastLoadedUrl());

		RoboMenu menu = new RoboMenu(detail);
		detail.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		RoboMenuItem like = (RoboMenuItem) menu.getItem(0);
		assertEquals("Like", like.getTitle().toString());
		like.click();
		final String log = "http://localhost:8804/posts.log";
		// The like is posted in the background, so the log is polled for id=42. String.valueOf
		// turns a still-missing log into "null", so the check cannot throw.
		TestContent.waitFor(() -> String.valueOf(HttpClient.get().makeHttpGetRequestGetString(log)).contains("id=42"));
		String posted = HttpClient.get().makeHttpGetRequestGetString(log);
		// On failure, the assertion message shows the whole log.
		assertTrue(posted, posted.contains("/likes/804") && posted.contains("controller=MRSPlayerViewController"));
	}
}
