/*
 * Loads a served roster through AthleteModel and checks that the first player keeps the first
 * name, while position and age come back null although the server sent them.
 */
package com.zalralor.app_804.sports;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalralor.ContentServerRule;
import com.zalralor.models.DataRow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AthleteModelTest {
	/**
	 * No port is given here, since the model is handed the full address from content.url.
	 */
	@Rule public ContentServerRule content = new ContentServerRule();

	@Test
	public void omittedKeysAreGone() throws Exception {
		content.put("roster/804/2", dict("players", list(
				dict("player_id", "7", "first_name", "Ann", "position", "Guard", "age", "30"))));
		DataRow player = new AthleteModel(content.url("roster/804/2")).getFirst();
		assertEquals("Ann", player.getValue(AthleteModel.FIRST_NAME));
		assertNull(player.getValue("position"));
		assertNull(player.getValue("age"));
	}
}
