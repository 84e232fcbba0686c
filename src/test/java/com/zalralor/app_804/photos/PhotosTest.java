/*
 * Opens the photos tab as the launcher would. The config has one tab for MRPhotosViewController,
 * and OnLauncherClickListener at position 0 starts its intent, which is replayed into Photos. Once
 * the progress view is gone, the gallery must show the two served images in order and wrap back to
 * the first after the last.
 */
package com.zalralor.app_804.photos;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.app_804.R;
import com.zalralor.app_804.home.OnLauncherClickListener;
import com.zalralor.models.DataRow;
import com.zalralor.views.GalleryImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	private String selectedUrl(Gallery gallery, int position) {
		// Selection is applied through the looper, and the idle lets the gallery bind its selected
		// view.
		gallery.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gallery.getSelectedView() instanceof GalleryImageView);
		return ((DataRow) gallery.getSelectedItem()).getValue("imgurl");
	}

	@Test
	public void photosTabShowsTheServedPhotosAndWrapsPastTheLast() throws Exception {
		TestContent.loadConfig(content, dict("tab_data", list(
				dict("tab_controller", "MRPhotosViewController", "tab_display_name", "Pics", "category_id", "6"))));
		content.put("photos/804/6", dict("photos", list(dict("imgurl", content.url("a.png")), dict("imgurl", content.url("b.png")))));
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// Position 0 is the only tab_data entry.
		new OnLauncherClickListener(home, 0).execute();
		Intent tab = shadowOf(home).getNextStartedActivity();
		Photos photos = Robolectric.buildActivity(Photos.class, tab).setup().get();
		final View progress = photos.findViewById(R.id.progress_component_large);
		TestContent.waitFor(() -> progress.getVisibility() == View.GONE);

		Gallery gallery = (Gallery) photos.findViewById(R.id.gallery);
		// The gallery may start at a position other than 0, so offsets from the first selection
		// are used. The step to first + 2 landing on a.png again shows that positions repeat with
		// a period of 2.
		int first = gallery.getSelectedItemPosition();
		assertEquals(content.url("a.png"), selectedUrl(gallery, first));
		assertEquals(content.url("b.png"), selectedUrl(gallery, first + 1));
		assertEquals(content.url("a.png"), selectedUrl(gallery, first + 2));
	}
}
