/*
 * Opens Roster for category 7 with a title and waits for its bottom bar as the sign the data has
 * loaded. It then selects the second athlete in the CoverFlow and checks the name and number
 * labels. A tap must start SportsAthleteDetail with the player id, and the context menu must start
 * ImageDetail with the headshot and the screen title.
 */
package com.zalralor.app_804.sports;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.app_804.ImageDetail;
import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.coverflow.CoverFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RosterTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	@Test
	public void selectionShowsTheAthleteAndTapAndContextMenuOpenTheirScreens() throws Exception {
		TestContent.loadConfig(content, dict());
		content.put("roster/804/7", dict("players", list(
				dict("player_id", "11", "first_name", "Ann", "last_name", "Lee", "number", "23", "headshot", content.url("ann.png")),
				dict("player_id", "12", "first_name", "Ben", "last_name", "Cho", "number", "7", "headshot", content.url("ben.png")))));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Roster.class)
				.putExtra(IntentExtras.get("categoryId"), "7").putExtra(IntentExtras.get("title"), "Team");
		final Roster roster = Robolectric.buildActivity(Roster.class, intent).setup().get();
		final View bottomBar = roster.findViewById(R.id.bottombar);
		// The bottom bar turning visible is used as the loaded signal, so the cover flow has rows
		// before it is touched.
		TestContent.waitFor(() -> bottomBar.getVisibility() == View.VISIBLE);

		CoverFlow coverFlow = (CoverFlow) roster.findViewById(R.id.coverflow);
		coverFlow.setSelection(1);
		// The labels update from the selection only after the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		// The title is the first and last name joined by a space.
		assertEquals("Ben Cho", ((TextView) roster.findViewById(R.id.title)).getText().toString());
		assertEquals("7", ((TextView) roster.findViewById(R.id.number)).getText().toString());

		coverFlow.performItemClick(coverFlow.getSelectedView(), 1, 1);
		Intent detail = shadowOf(roster).getNextStartedActivity();
		assertEquals(SportsAthleteDetail.class.getName(), detail.getComponent().getClassName());
		// The extra carries player_id, 12, and not the list position.
		assertEquals("12", detail.getStringExtra(IntentExtras.get("id")));

		// The context-menu request starts ImageDetail directly, with no menu item to pick.
		coverFlow.showContextMenuForChild(coverFlow.getSelectedView());
		Intent image = shadowOf(roster).getNextStartedActivity();
		assertEquals(ImageDetail.class.getName(), image.getComponent().getClassName());
		assertEquals(content.url("ben.png"), image.getStringExtra(IntentExtras.get("thumbnail")));
		assertEquals("Team", image.getStringExtra(IntentExtras.get("title")));
	}
}
