/*
 * Loads a config whose tab_data lists tabs, opens More and clicks the grid's buttons. A tab's
 * controller name picks the screen it starts, and its category_id and display name travel as
 * extras. With no network under offline_mode all, Schedule starts nothing while News still opens
 * Links. An unknown controller shows the link_dead toast.
 */
package com.zalralor.app_804;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.constants.IntentExtras;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	/**
	 * Category 7 reaches Links as the categoryId extra, and News as the title extra.
	 */
	private static final Map<String, Object> NEWS = dict("tab_controller", "MRLinksViewController", "tab_display_name", "News", "category_id", "7");
	/**
	 * Has no category_id; offlineOnlySectionsAvailableOfflineOpen checks that this section does
	 * not open offline.
	 */
	private static final Map<String, Object> SCHEDULE = dict("tab_controller", "MRSScheduleViewController", "tab_display_name", "Schedule");

	private More more;
	private GridView grid;

	private void open(Map<String, Object> config) throws Exception {
		TestContent.loadConfig(content, config);
		more = Robolectric.buildActivity(More.class).setup().get();
		grid = (GridView) more.findViewById(R.id.grid);
	}

	/** Taps the button of the tab at position and answers the screen it started, or null. */
	private Intent tap(int position) {
		grid.getAdapter().getView(position, null, grid).performClick();
		// A click may post its work, so the looper runs before the next started activity is read;
		// null means nothing started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void eachTabIsAButtonThatOpensItsSection() throws Exception {
		open(dict("tab_data", list(NEWS, SCHEDULE)));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Schedule", ((Button) grid.getAdapter().getView(1, null, grid)).getText().toString());

		Intent links = tap(0);
		assertEquals(Links.class.getName(), links.getComponent().getClassName());
		assertEquals("7", links.getStringExtra(IntentExtras.get("categoryId")));
		assertEquals("News", links.getStringExtra(IntentExtras.get("title")));
	}

	@Test
	public void offlineOnlySectionsAvailableOfflineOpen() throws Exception {
		open(dict("offline_mode", "all", "tab_data", list(NEWS, SCHEDULE)));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, the app sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(tap(1));
		assertEquals(Links.class.getName(), tap(0).getComponent().getClassName());
	}

	@Test
	public void unknownControllerSaysLinkDead() throws Exception {
		open(dict("tab_data", list(dict("tab_controller", "MRNoSuchViewController", "tab_display_name", "Gone"))));
		// An unknown controller starts nothing and shows the link_dead toast instead.
		assertNull(tap(0));
		assertEquals(more.getString(R.string.link_dead), ShadowToast.getTextOfLatestToast());
	}
}
