/*
 * Checks how FeaturesModel parses a features response served by ContentServerRule: which keys it
 * drops from each row, how it rewrites image URLs to a bounded size, and when it counts as ready.
 */
package com.zalralor.app_804.features;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalralor.ContentServerRule;
import com.zalralor.models.DataRow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturesModelTest {
	@Rule public ContentServerRule content = new ContentServerRule();

	@Test
	public void parsesFeaturesCategoriesAndFeatureWithoutOmittedKeysAndCapsImages() throws Exception {
		content.put("features/804", dict(
				"features", list(
						dict("id", "1", "title", "Big", "imgurl", "http://img/a.jpg?size=1280x960"),
						dict("title", "Small", "imgurl", "http://img/b.jpg?size=320x100")),
				"categories", list(dict("name", "Cat", "sequence", "2", "imgurl", "http://img/c.jpg")),
				"feature", dict("title", "Top", "created", "today")));
		FeaturesModel model = new FeaturesModel(content.url("features/804"));

		DataRow big = model.getData().get(0);
		assertNull(big.getValue("id"));
		// The 1280x960 image keeps its 4:3 ratio at a height of 320: 320 × 1280 / 960 = 426.67,
		// written as 427, while the 320x100 image is left as it is.
		assertEquals("http://img/a.jpg?size=427x320&scale=fit", big.getValue("imgurl"));
		assertEquals("http://img/b.jpg?size=320x100", model.getData().get(1).getValue("imgurl"));
		DataRow category = model.getCategories().get(0);
		assertNull(category.getValue("sequence"));
		// A URL with no size gets the fixed 640x320 fit size.
		assertEquals("http://img/c.jpg?size=640x320&scale=fit", category.getValue("imgurl"));
		assertEquals("Top", model.getItem().getValue("title"));
		assertNull(model.getItem().getValue("created"));
	}

	@Test
	public void categoriesAloneMakeTheModelReady() throws Exception {
		// With no features list the data stays empty, yet the categories alone must mark the model
		// ready.
		content.put("features/804", dict("categories", list(dict("name", "Cat"))));
		FeaturesModel model = new FeaturesModel(content.url("features/804"));
		assertTrue(model.getData().isEmpty());
		assertTrue(model.isDataReady());
	}
}
