/*
 * Tests the videos list, with one pager tab per sort type, and VideosDetail for counts, tabs,
 * buying, playing, Brightcove and locked videos. video() builds rows that are served under
 * videos_detail before the detail opens, and progress_component_large turning GONE marks the load
 * as done. A process-wide ResponseCache records the path of each HttpURLConnection request, so
 * background calls such as the play count can be seen.
 */
package com.zalralor.app_804.videos;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.app_804.R;
import com.zalralor.app_804.qrcodes.QRLaunch;
import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.ContentManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	/** Every address the app asks for (HttpURLConnection consults the response cache first). */
	private final List<String> requested = new CopyOnWriteArrayList<String>();

	/**
	 * requested is a CopyOnWriteArrayList because background threads add paths while the test
	 * thread reads them.
	 */
	@Before
	public void setUp() throws Exception {
		TestContent.loadConfig(content, dict("movie_preview_enhanced", "true"));
		// The cache never answers and stores nothing, so every request still reaches the server.
		// It stays installed for the process after the test.
		ResponseCache.setDefault(new ResponseCache() {
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				requested.add(uri.getPath());
				return null;
			}

			public CacheRequest put(URI uri, URLConnection conn) throws IOException {
				return null;
			}
		});
	}

	/**
	 * guid and title are put after the extra pairs, so they override the same keys given in more.
	 */
	private static Map<String, Object> video(String guid, String title, Object... more) {
		Map<String, Object> row = dict(more);
		row.put("guid", guid);
		row.put("title", title);
		return row;
	}

	/** Serves video as the detail of guid, opens VideosDetail for it and waits for the answer. */
	private VideosDetail detail(Map<String, Object> video, String initiator) throws Exception {
		content.put("videos_detail/804/" + video.get("guid"), dict("videos", list(video)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosDetail.class)
				.putExtra(IntentExtras.get("guid"), (String) video.get("guid"))
				.putExtra(IntentExtras.get("initiator"), initiator);
		final VideosDetail activity = Robolectric.buildActivity(VideosDetail.class, intent).setup().get();
		final View progress = activity.findViewById(R.id.progress_component_large);
		TestContent.waitFor(() -> progress.getVisibility() == View.GONE);
		return activity;
	}

	/** The fragment of the tab at index. */
	private static Fragment page(FragmentActivity activity, int index) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<index>", and that
		// tag is the key used here.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	private static String text(VideosDetail activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachSortTypeIsATabOfItsVideosAndTheContextMenuActsOnThePressedRow() throws Exception {
		content.put("videos/804/3", dict("sort_types", list(
				dict("title", "Recent", "videos", list(video("1", "New"), video("2", "Newer"))),
				dict("title", "Popular", "videos", list(video("3", "Hit"))))));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Videos.class).putExtra(IntentExtras.get("categoryId"), "3");
		final Videos videos = Robolectric.buildActivity(Videos.class, intent).setup().get();
		final ViewPager pager = (ViewPager) videos.findViewById(R.id.pager);
		// Two sort types give two pages.
		TestContent.waitFor(() -> pager.getAdapter().getCount() == 2);

		VideosList recent = (VideosList) page(videos, 0);
		// The enhanced adapter is used because the config sets movie_preview_enhanced.
		assertTrue(recent.getListAdapter() instanceof VideosListAdapterEnhanced);
		assertEquals(2, recent.getListAdapter().getCount());
		assertEquals(1, ((VideosList) page(videos, 1)).getListAdapter().getCount());
		ListView lv = recent.getListView();
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("Newer", ((TextView) row.findViewById(R.id.title)).getText().toString());

		// Share from the context menu of the second row of the first tab
		lv.showContextMenuForChild(lv.getChildAt(1));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 shares the row: it starts a chooser wrapping a SEND intent whose text is the
		// title.
		shadowOf(menu).clickOnItem(2);
		Intent chooser = shadowOf(videos).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Newer", send.getStringExtra(Intent.EXTRA_TEXT));

		// A tap on row 0 opens its detail with guid 1.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent open = shadowOf(videos).getNextStartedActivity();
		assertEquals(VideosDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra(IntentExtras.get("guid")));

		// The pager takes down a page's view when it goes out of reach, and makes it again.
		videos.getSupportFragmentManager().beginTransaction().detach(recent).commit();
		videos.getSupportFragmentManager().executePendingTransactions();
		videos.getSupportFragmentManager().beginTransaction().attach(recent).commit();
		videos.getSupportFragmentManager().executePendingTransactions();
		// After the detach and attach the view is rebuilt and still shows 2 rows, so the list data
		// outlives its view.
		assertEquals(2, recent.getListAdapter().getCount());
	}

	@Test
	public void detailShowsCountsAndOnlyTheCommentsTabWithoutDescriptionOrBuyUrl() throws Exception {
		// Counts are shortened: 1234 becomes "1.2K" and 2000000 becomes "2M", while 7 stays 7.
		// This itunes buy_url still leaves only the comments tab.
		VideosDetail activity = detail(video("5", "Clip", "plays", "1234", "likes", "7", "total_comments", "2000000",
				"buy_url", "http://itunes.apple.com/clip"), null);
		assertEquals("Clip", text(activity, R.id.title));
		assertEquals("1.2K", text(activity, R.id.play_count_text));
		assertEquals("7", text(activity, R.id.like_count_text));
		assertEquals("2M", text(activity, R.id.comments_count_text));
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(activity.getString(R.string.comments), ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void theBuyRowOpensItsUrlOnlyWhileOnline() throws Exception {
		VideosDetail activity = detail(video("9", "Song", "buy_url", "http://example.com/buy"), null);
		// This buy_url adds a description tab at index 0, so there are two pages.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
		ListView lv = ((VideosDetailDescription) page(activity, 0)).getListView();
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// Row 0 of the description list is the buy row, and its address goes out as the url extra.
		assertEquals("http://example.com/buy", shadowOf(activity).getNextStartedActivity().getStringExtra(IntentExtras.get("url")));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Offline, nothing is started, and the toast arrives asynchronously, hence the wait.
		TestContent.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.not_available_offline), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playingAPlainUrlStartsAViewerAndCountsThePlay() throws Exception {
		String url = "http://localhost:8804/media/clip.m4v";
		ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "player";
		player.activityInfo.name = "Player";
		// Registers a viewer for ACTION_VIEW on this URL, so the app finds something to play it
		// with.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), player);
		VideosDetail activity = detail(video("5", "Clip", "url", url), null);

		activity.findViewById(R.id.media_image).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());
		assertEquals(url, view.getDataString());
		// The play count is requested in the background over HttpURLConnection, so it shows up
		// among the recorded paths.
		TestContent.waitFor(() -> requested.contains("/videos_play/804/5"));
		assertTrue(requested.contains("/videos_play/804/5"));
	}

	@Test
	public void aBrightcoveVideoOpensBrightCove() throws Exception {
		// bc_token and bc_video_id make the media tap start BrightCove instead of a viewer.
		VideosDetail activity = detail(video("6", "Bc", "bc_token", "tok", "bc_video_id", "99"), null);
		activity.findViewById(R.id.media_image).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrightCove.class.getName(), play.getComponent().getClassName());
		assertEquals("tok", play.getStringExtra(IntentExtras.get("bcToken")));
		assertEquals("99", play.getStringExtra(IntentExtras.get("bcVideoId")));
	}

	@Test
	public void aVideoWithoutUrlCannotBePlayed() throws Exception {
		// With no url and no Brightcove fields, the tap starts nothing and toasts that the video
		// cannot play.
		VideosDetail activity = detail(video("8", "Nothing"), null);
		activity.findViewById(R.id.media_image).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		TestContent.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.error_cannot_play_video), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLockedVideoOpensQRLaunchAndTheUnlockInitiatorUnlocksIt() throws Exception {
		Map<String, Object> hidden = video("7", "Secret", "hidden", "1");
		VideosDetail locked = detail(hidden, null);
		ViewGroup media = (ViewGroup) locked.findViewById(R.id.media_image);
		// hidden "1" locks the video, and the media view's third child shows the lock icon.
		assertEquals(R.drawable.lock_icon, shadowOf(((ImageView) media.getChildAt(2)).getDrawable()).getCreatedFromResId());
		media.performClick();
		Intent qr = shadowOf(locked).getNextStartedActivity();
		assertEquals(QRLaunch.class.getName(), qr.getComponent().getClassName());
		// The guid travels to QRLaunch as a long id.
		assertEquals(7L, qr.getLongExtra(IntentExtras.get("id"), 0));
		// No barcode scanner on this device
		assertTrue(Robolectric.buildActivity(QRLaunch.class, qr).setup().get().isFinishing());
		TestContent.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(locked.getString(R.string.feature_not_supported), ShadowToast.getTextOfLatestToast());

		// The same video opened with the "unlock" initiator sets a result code and stores state 0
		// for the item under Videos.
		VideosDetail unlocked = detail(hidden, "unlock");
		assertEquals(127, shadowOf(unlocked).getResultCode());
		assertEquals(0, ContentManager.newInstance().getItemState("7", null, "Videos", "1"));
	}
}
