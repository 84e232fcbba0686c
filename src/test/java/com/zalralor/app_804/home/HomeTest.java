/*
 * Tests Home's startup against a served config: the config fetch and slideshow, the push,
 * batch-download and geofence steps that pass control on by sending messages to a Handler, the ad
 * popup, session tracking on destroy and the reload offer when a changed config arrives on return.
 * Each test resets the config singletons, builds its config with config(), and drives Home through
 * Robolectric's activity controller, idling the main looper after clicks. run() and runBatch()
 * execute a single step alone and return the message codes it sent.
 */
package com.zalralor.app_804.home;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.app_804.Home;
import com.zalralor.app_804.Links;
import com.zalralor.app_804.R;
import com.zalralor.app_804.geofencing.GeoFencingModel;
import com.zalralor.config.ConfigHelper;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ConfigModel;
import com.zalralor.constants.IntentExtras;
import com.zalralor.coverflow.CoverFlow;
import com.zalralor.helpers.ContentManager;
import com.zalralor.helpers.FileSystemAccessor;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.views.BottomNavigation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	private PreferenceManager prefs;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Clearing both config singletons makes each test read the config it serves rather than
		// one left by an earlier test.
		ConfigHelper.nullify();
		ConfigManager.nullify();
		prefs = PreferenceManager.get();
		// No push prompt unless a test asks for it.
		prefs.setBoolean("declined_push", true);
	}

	/**
	 * The base config has one Links tab for category 7, used by the tap and batch tests; extra
	 * pairs are appended after it, so a test passing offline_mode none lists that key twice and
	 * expects the later value to count.
	 */
	private Map<String, Object> config(Object... more) {
		Object[] base = {"core", "1", "offline_mode", "full", "tab_data", list(
				dict("tab_controller", "MRLinksViewController", "tab_display_name", "News", "category_id", "7"))};
		Object[] all = new Object[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return dict(all);
	}

	private Home start() {
		return Robolectric.buildActivity(Home.class).setup().get();
	}

	private DialogFragment fragment(Home home, String tag) {
		return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private String posts() {
		// String.valueOf turns a missing log into the text "null" so contains can be called
		// straight away.
		return String.valueOf(HttpClient.get().makeHttpGetRequestGetString(content.url("posts.log")));
	}

	@Test
	public void startFetchesConfigShowsCaptionAndTapsOpenSections() throws Exception {
		// Marked as already prompted so no batch dialog covers the slideshow.
		prefs.setBoolean("userPromptedForBatchDownload", true);
		// Served as dynamic_config itself, so Home fetches it at start; both slides have empty
		// images and only the first has a caption and a URL.
		content.put("dynamic_config", config("slideshow", list(
				dict("img", "", "caption", "First", "url", "moro://MRLinksViewController?category_id=5"),
				dict("img", "", "caption", ""))));
		final Home home = start();
		final TextView title = (TextView) home.findViewById(R.id.title);
		final View nav = home.findViewById(R.id.navigation_container);
		// The caption and the bottom navigation appear only after the fetch, so both are polled.
		TestContent.waitFor(() -> title.getVisibility() == View.VISIBLE && TestContent.find(nav, BottomNavigation.class) != null);
		assertEquals("First", title.getText().toString());

		CoverFlow coverFlow = (CoverFlow) home.findViewById(R.id.coverflow);
		// Position 0 is the first slide, whose moro URL opens Links for category 5.
		coverFlow.performItemClick(coverFlow.getSelectedView(), 0, 0);
		Intent picture = shadowOf(home).getNextStartedActivity();
		assertEquals(Links.class.getName(), picture.getComponent().getClassName());
		assertEquals("5", picture.getStringExtra(IntentExtras.get("categoryId")));

		BottomNavigation bar = TestContent.find(nav, BottomNavigation.class);
		// The first bar item stands for the config's only tab, category 7.
		bar.getChildAt(0).performClick();
		assertEquals("7", shadowOf(home).getNextStartedActivity().getStringExtra(IntentExtras.get("categoryId")));
	}

	@Test
	public void stepsRunInOrderThoughPushSendsTwice() throws Exception {
		prefs.setBoolean("declined_push", false);
		// dataReady is static, so it is reset here to keep a value left by another test from
		// passing the check below.
		GeoFencingModel.dataReady = false;
		content.put("geofencing", dict("fences", list()));
		TestContent.loadConfig(content, config());
		Home home = start();
		// The push prompt sent 3 at once: the batch prompt is up, the fences wait for its answer.
		assertTrue(fragment(home, "batch_prompt").getDialog().isShowing());
		click(fragment(home, "push_prompt"), DialogInterface.BUTTON_NEGATIVE);
		// The pause gives a fence fetch started too early time to finish before dataReady is
		// checked false.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GeoFencingModel.dataReady);

		click(fragment(home, "batch_prompt"), DialogInterface.BUTTON_NEGATIVE);
		// Answering the batch prompt lets the fence step run, so the flag is polled.
		TestContent.waitFor(() -> GeoFencingModel.dataReady);
		assertTrue(GeoFencingModel.dataReady);
		// Both negative answers are recorded in preferences.
		assertTrue(prefs.getBoolean("declined_push"));
		assertTrue(prefs.getBoolean("userPromptedForBatchDownload"));

		// A one-time re-registration sends 3 once.
		prefs.setBoolean("declined_push", false);
		prefs.setBoolean("push_updated_33", true);
		assertEquals(Arrays.asList(3), run(target -> new PushNotificationsTask(home, target)));
	}

	@Test
	public void recreatedHomeAsksAgain() throws Exception {
		prefs.setBoolean("declined_push", false);
		TestContent.loadConfig(content, config());
		// As on a rotation, or a restore, while the prompts show.
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup().recreate();
		assertTrue(fragment(controller.get(), "push_prompt").getDialog().isShowing());
	}

	private void click(DialogFragment fragment, int which) {
		((AlertDialog) fragment.getDialog()).getButton(which).performClick();
		// Idling runs the work the button queued on the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void popupShowsUntilMarkedViewed() throws Exception {
		// offline_mode none makes the batch step skip its prompt, as the batch skip test shows, so
		// the ad's dialog is the latest one.
		TestContent.loadConfig(content, config("offline_mode", "none", "ad_data", list(
				dict("id", "p1", "title", "Hello", "detail_text", "News", "action_title", "Go"))));
		start();
		final Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof ActionModalDialog);
		assertEquals("Hello", ((TextView) popup.findViewById(R.id.title_text)).getText().toString());

		popup.findViewById(R.id.close_button).performClick();
		TestContent.waitFor(() -> !popup.isShowing());
		// Closing marks p1 viewed, so the second start must show no new ActionModalDialog and the
		// count over the whole test stays 1.
		assertTrue(ContentManager.newInstance().isViewed("p1"));
		start();
		assertEquals(1, countPopups());
	}

	private int countPopups() {
		int n = 0;
		// getShownDialogs covers every dialog shown in the test, including those of the first
		// Home.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ActionModalDialog) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void destroyCancelsNotificationsAndPostsSession() throws Exception {
		// session_log_flag 1 turns session tracking on, as the preference check below shows.
		TestContent.loadConfig(content, config("offline_mode", "none", "session_log_flag", "1"));
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
		NotificationManager notes = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
		notes.notify(1, new Notification());
		assertTrue(prefs.getBoolean("sessionTrackingEnabled"));

		// Destroying Home must cancel the posted notification and post the session, after which
		// the tracking flag is cleared.
		controller.pause().stop().destroy();
		assertEquals(0, shadowOf(notes).size());
		// The post is sent in the background, so the log is polled.
		TestContent.waitFor(() -> posts().contains("/session_tracking/804 device_id="));
		assertTrue(posts().contains("/session_tracking/804 device_id="));
		assertFalse(prefs.getBoolean("sessionTrackingEnabled"));
	}

	@Test
	public void changedConfigOnReturnOffersReload() throws Exception {
		TestContent.loadConfig(content, config("offline_mode", "none"));
		// A Home finished while the fetch runs is not asked; the new config is kept all the same.
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
		controller.pause().stop();
		// Set by hand to mark the app as having been in the background while Home was stopped.
		ConfigHelper.get().appInBackground = true;
		content.put("dynamic_config", config("offline_mode", "none", "artist_name", "Mid"));
		// Holding the fetch lets Home be finished before the new config arrives.
		CountDownLatch fetch = content.hold("dynamic_config");
		controller.restart().start().resume();
		controller.get().finish();
		fetch.countDown();
		// The saved config file is polled until it carries Mid, showing the fetched config was
		// stored though no dialog was offered.
		TestContent.waitFor(() -> ("" + ((ConfigModel) FileSystemAccessor.get().getReadFileToObject("dynamic_config"))
				.getRoot().objectForKey("artist_name")).equals("Mid"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		controller = Robolectric.buildActivity(Home.class).setup();
		controller.pause().stop();
		// As when another app's task came on top while Home was stopped.
		ConfigHelper.get().appInBackground = true;
		content.put("dynamic_config", config("offline_mode", "none", "artist_name", "New"));
		controller.restart().start().resume();
		// This time Home stays resumed, so the changed artist_name must bring up the reload
		// dialog.
		TestContent.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog reload = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(controller.get().getString(R.string.reload_content_title), shadowOf(reload).getTitle().toString());

		// Accepting starts a fresh Home rather than updating the current one.
		reload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent relaunch = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Home.class.getName(), relaunch.getComponent().getClassName());
		// The relaunched Home is created while the old one still stands, and shows the new config.
		Home home = Robolectric.buildActivity(Home.class, relaunch).setup().get();
		assertEquals("New", home.getSupportActionBar().getTitle().toString());
	}

	@Test
	public void batchStepSkipsWhenOfflineNoneFinishedOrRefused() throws Exception {
		TestContent.loadConfig(content, config("offline_mode", "none"));
		Home home = start();
		// Every skipping case must still send message 3 to the target.
		assertEquals(3, runBatch(home));

		TestContent.loadConfig(content, config());
		// offline_mode is back at full here, so each preference alone has to make the step skip.
		prefs.setBoolean("batchDownloadFinished", true);
		assertEquals(3, runBatch(home));
		prefs.setBoolean("batchDownloadFinished", false);
		prefs.setBoolean("userPromptedForBatchDownload", true);
		assertEquals(3, runBatch(home));
		prefs.setBoolean("userPromptedForBatchDownload", false);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the step skips as well, and none of the cases leaves a batch
		// prompt behind.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(3, runBatch(home));
		assertNull(fragment(home, "batch_prompt"));
	}

	@Test
	public void batchYesFetchesTabsThenMarksFinished() throws Exception {
		// Content for tab 7, the only tab, which the batch download fetches.
		content.put("links/804/7", dict("links", list(dict("title", "Site", "link", "http://example.com/"))));
		TestContent.loadConfig(content, config());
		Home home = start();
		click(fragment(home, "batch_prompt"), DialogInterface.BUTTON_POSITIVE);
		// Acceptance is stored at once, while finishing comes later from the background download
		// and is polled.
		assertTrue(prefs.getBoolean("userAcceptedBatch"));
		TestContent.waitFor(() -> prefs.getBoolean("batchDownloadFinished"));
		assertTrue(prefs.getBoolean("batchDownloadFinished"));

		// A later start, before the download has finished, downloads on and goes on with the steps.
		prefs.setBoolean("batchDownloadFinished", false);
		// With the download marked unfinished, the step both sends 3 and downloads again, setting
		// the flag once more.
		assertEquals(3, runBatch(home));
		TestContent.waitFor(() -> prefs.getBoolean("batchDownloadFinished"));
	}

	/** Runs the step made for a target, and answers the messages it sent there. */
	private List<Integer> run(Function<Handler, HomeTaskAbstract> step) {
		final List<Integer> sent = new ArrayList<Integer>();
		// The Handler is made on the test thread, Robolectric's main thread, so its messages
		// arrive when the main looper idles.
		Handler target = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				sent.add(msg.what);
			}
		};
		step.apply(target).execute();
		// Idling delivers the messages the step posted before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return sent;
	}

	/** Runs a new batch step and answers the message it sent to its target, or -1. */
	private int runBatch(Home home) {
		List<Integer> sent = run(target -> new BatchDownloadTask(home, target));
		// -1 marks a step that sent nothing.
		return sent.isEmpty() ? -1 : sent.get(0);
	}
}
