/*
 * Covers Links for category 5. open serves a links list as a plist at links/804/5, then starts
 * Links with that category id. It runs the main looper until the activity finishes or its spinner
 * is gone. One link opens straight in WebActivity, two are listed, a failed fetch hides the
 * spinner, and an unknown moro controller shows the link_dead toast.
 */
package com.zalralor.app_804;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.constants.IntentExtras;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	@Before
	public void setUp() throws Exception {
		// An empty dynamic config, because these tests need no tabs.
		TestContent.loadConfig(content, dict());
	}

	/** Serves the links of category 5, opens Links as a tab of that category does, and waits for the answer. */
	private Links open(Object... links) throws Exception {
		// With no links, nothing is written at the path, so the fetch fails;
		// fetchErrorHidesTheSpinner relies on this.
		if (links.length > 0) {
			content.put("links/804/5", dict("links", list(links)));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Links.class).putExtra(IntentExtras.get("categoryId"), "5");
		final Links activity = Robolectric.buildActivity(Links.class, intent).setup().get();
		final View progress = activity.findViewById(R.id.progress_component_large);
		// Either condition ends the wait: Links finishes when it hands a single link on, and the
		// spinner is gone once a list or an error has arrived.
		TestContent.waitFor(() -> activity.isFinishing() || progress.getVisibility() == View.GONE);
		return activity;
	}

	@Test
	public void oneLinkOpensAtOnceInWebActivity() throws Exception {
		Links links = open(dict("title", "Site", "link", "http://example.com/"));
		// With a single link, Links finishes and passes its title and address to WebActivity.
		assertTrue(links.isFinishing());
		Intent web = shadowOf(links).getNextStartedActivity();
		assertEquals("Site", web.getStringExtra(IntentExtras.get("title")));

		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		WebView view = TestContent.find(page.getWindow().getDecorView(), WebView.class);
		assertEquals("http://example.com/", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void twoLinksAreListedAndAMoroLinkOpensItsSection() throws Exception {
		Links links = open(dict("title", "Site", "link", "http://example.com/"),
				dict("title", "Schedule", "link", "moro://MRSScheduleViewController?category_id=9"));
		assertFalse(links.isFinishing());
		ListView list = links.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the moro link, and its action_text view shows the title.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Schedule", ((TextView) row.findViewById(R.id.action_text)).getText().toString());

		// The moro link's controller and its category_id=9 choose SportsSchedule with category 9.
		list.performItemClick(row, 1, 1);
		Intent section = shadowOf(links).getNextStartedActivity();
		assertEquals("com.zalralor.app_804.sports.SportsSchedule", section.getComponent().getClassName());
		assertEquals("9", section.getStringExtra(IntentExtras.get("categoryId")));
	}

	@Test
	public void fetchErrorHidesTheSpinner() throws Exception {
		Links links = open();
		assertEquals(View.GONE, links.findViewById(R.id.progress_component_large).getVisibility());
		assertFalse(links.isFinishing());
	}

	@Test
	public void linkToUnknownControllerSaysLinkDead() throws Exception {
		Links links = open(dict("title", "Gone", "link", "moro://MRNoSuchViewController"));
		// The toast can arrive after the spinner wait has ended, so the test waits for it again.
		TestContent.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(links.getString(R.string.link_dead), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(links).getNextStartedActivity());
	}
}
