/*
 * Fills the images cache with one fetched file through ImageAccess, and the livestream cache with
 * one file made by hand. It then sends ACTION_DEVICE_STORAGE_LOW and, once the main looper has run
 * the receiver, expects both folders to be empty.
 */
package com.zalralor.app_804;

import static com.zalralor.ContentServerRule.dict;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalralor.ContentServerRule;
import com.zalralor.dataaccess.ImageAccess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LowStorageSpaceBroadcastReceiverTest {
	/**
	 * A free port is enough, since the image address comes from content.url.
	 */
	@Rule public ContentServerRule content = new ContentServerRule();

	@Test
	public void lowStorageBroadcastEmptiesBothImageCaches() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		content.put("image", dict());
		ImageAccess.get().getImage(content.url("image"));
		File images = new File(app.getCacheDir(), "images");
		File livestream = new File(app.getCacheDir(), "livestream");
		livestream.mkdirs();
		new File(livestream, "frame").createNewFile();
		assertEquals(1, images.list().length);

		app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
		// Broadcasts are delivered on the main looper, so it must idle before the folders are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, images.list().length);
		assertEquals(0, livestream.list().length);
	}
}
