/*
 * Drives the features tab end to end: a config with one features tab is loaded, the launcher click
 * starts the tab's activity, Features fills its list from the served banners, and a tap on a
 * banner starts the Links section named in the banner's URL.
 */
package com.zalralor.app_804.features;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.app_804.Links;
import com.zalralor.app_804.R;
import com.zalralor.app_804.home.OnLauncherClickListener;
import com.zalralor.constants.IntentExtras;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	@Test
	public void featuresTabListsTheBannersAndATapOpensTheBannersSection() throws Exception {
		// The tab's category_id 4 picks the content path features/804/4 served below.
		TestContent.loadConfig(content, dict("tab_data", list(
				dict("tab_controller", "MRFeaturesViewController", "tab_display_name", "Top", "category_id", "4"))));
		// The second banner has no title, so its title wrapper is expected to be hidden.
		content.put("features/804/4", dict("features", list(
				dict("title", "Big news", "imgurl", content.url("a.png"), "url", "moro://MRLinksViewController?category_id=9"),
				dict("imgurl", content.url("b.png"), "img_height", "120"))));
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// Index 0 is the only tab, and the click starts that tab's activity from the home
		// activity.
		new OnLauncherClickListener(home, 0).execute();
		Intent tab = shadowOf(home).getNextStartedActivity();
		final Features features = Robolectric.buildActivity(Features.class, tab).setup().get();
		final ListView list = features.getListView();
		// The list fills after an asynchronous fetch, so the test polls until both rows are there.
		TestContent.waitFor(() -> list.getAdapter().getCount() == 2);

		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Big news", ((TextView) first.findViewById(R.id.title)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, second.findViewById(R.id.title_wrapper).getVisibility());

		list.performItemClick(first, 0, 0);
		Intent section = shadowOf(features).getNextStartedActivity();
		assertEquals(Links.class.getName(), section.getComponent().getClassName());
		// The category comes from the banner's moro URL, while the title is the tab's display name
		// rather than the banner title.
		assertEquals("9", section.getStringExtra(IntentExtras.get("categoryId")));
		assertEquals("Top", section.getStringExtra(IntentExtras.get("title")));
	}
}
