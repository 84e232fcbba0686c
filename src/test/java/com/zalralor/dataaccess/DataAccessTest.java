/*
 * A Robolectric test that fetches a links resource through DataAccess from a ContentServerRule. It
 * then removes the resource and takes the emulated network away, and checks that a second fetch
 * still returns the first body. getLinks turns the listener callbacks into a return value.
 */
package com.zalralor.dataaccess;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zalralor.ContentServerRule;
import com.zalralor.app_804.R;
import com.zalralor.events.OnDataReadyListener;
import com.zalralor.models.LinksModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {
	@Rule public ContentServerRule content = new ContentServerRule();

	/** The model handed to onDataReady, or the exception handed to onDataError. */
	private Object getLinks(String path) throws InterruptedException {
		// Holds one item because exactly one callback is expected per fetch.
		final BlockingQueue<Object> answer = new ArrayBlockingQueue<Object>(1);
		DataAccess.newInstance().getData(content.url(path), "Links", new OnDataReadyListener() {
			public void onDataReady(Object data) { answer.add(data); }
			public void onDataError(Exception e) { answer.add(e); }
		});
		// Returns null when neither callback arrives within 10 seconds.
		return answer.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void cachedCopyAnswersWhileOffline() throws Exception {
		content.put("links/804/5", dict("links", list(dict("title", "Home", "link", "http://example.com/"))));
		// This first fetch runs while the network is up and the resource is served; its answer is
		// not checked.
		getLinks("links/804/5");
		content.remove("links/804/5");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, ConnectivityManager reports no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		LinksModel model = (LinksModel) getLinks("links/804/5");
		// The link must equal the one in the body served before it was removed.
		assertEquals("http://example.com/", model.getFirst().getValue(R.string.K_LINK));
	}
}
