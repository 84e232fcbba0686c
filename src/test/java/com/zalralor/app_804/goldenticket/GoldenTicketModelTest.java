/*
 * Checks that GoldenTicketModel narrows a ticket image too wide for its dialog and drops app_id
 * from the row.
 */
package com.zalralor.app_804.goldenticket;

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
public class GoldenTicketModelTest {
	@Rule public ContentServerRule content = new ContentServerRule();

	@Test
	public void tooWideImageIsRefittedToTheDialog() throws Exception {
		content.put("goldenticket_detail/804/3", dict("goldenticket", list(
				dict("id", "3", "app_id", "804", "image_url", "http://img/t.png?size=1000x600"))));
		// The 1000x600 image scaled to 210 wide keeps its ratio: 600 × 210 / 1000 = 126.
		DataRow ticket = new GoldenTicketModel(content.url("goldenticket_detail/804/3")).getFirst();
		// 250 dp dialog less 40 dp margin on a 320 dp mdpi screen: 210 px wide.
		assertEquals("http://img/t.png?size=210x126&scale=fit", ticket.getValue("image_url"));
		assertNull(ticket.getValue("app_id"));
	}
}
