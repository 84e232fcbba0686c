package com.zalralor.app_804.locations;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;

import com.zalralor.ContentServerRule;
import com.zalralor.app_804.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationsModelTest {
	@Rule public ContentServerRule content = new ContentServerRule();

	@Test
	public void filterIsCaseInsensitiveAndEmptyClearsIt() throws Exception {
		content.put("locations/804", dict("locations", list(
				dict("name", "Blue Cafe", "city", "Boston", "entity_id", "1"),
				dict("name", "Red Bar", "city", "Austin"))));
		LocationsModel model = new LocationsModel(content.url("locations/804"));
		model.filterLocations("  bOSTON ");
		assertEquals(1, model.getData().size());
		assertEquals("Blue Cafe", model.getData().get(0).getValue(R.string.K_NAME));
		model.filterLocations("");
		assertEquals(2, model.getData().size());
	}
}
