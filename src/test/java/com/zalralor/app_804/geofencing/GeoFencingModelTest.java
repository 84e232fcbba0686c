/*
 * Checks that GeoFencingModel keeps a fence's message and drops a coordinate whose latitude is
 * 0.0.
 */
package com.zalralor.app_804.geofencing;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;

import com.zalralor.ContentServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoFencingModelTest {
	@Rule public ContentServerRule content = new ContentServerRule();

	@Test
	public void zeroCoordinateIsDropped() throws Exception {
		content.put("geofencing/804", dict("fences", list(dict("body", "Welcome", "url", "http://example.com/",
				"coordinates", list(dict("lat", "42.1", "lon", "-71.2"), dict("lat", "0.0", "lon", "-71.3"),
						dict("lat", "42.2", "lon", "-71.1"))))));
		GeoFence fence = new GeoFencingModel(content.url("geofencing/804")).getGeoFences().get(0);
		assertEquals("Welcome", fence.getMessage());
		// Of the three points the middle one has lat 0.0, so two remain and the second kept is the
		// one at 42.2.
		assertEquals(2, fence.getBounds().size());
		assertEquals(42.2, fence.getBounds().get(1).getLatitude(), 0);
	}
}
