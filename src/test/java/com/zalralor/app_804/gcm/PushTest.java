/*
 * Tests push messaging through the GCM receiver and GCMIntentService: accepting the prompt on Home
 * registers and posts the token, and a delivered message posts a notification whose intent opens
 * NotificationServicePopup. The popup's button then opens the message's action and sends a
 * tracking hit, both checked in the server's request logs. The main looper is idled wherever a
 * broadcast or click only queues its work there.
 */
package com.zalralor.app_804.gcm;

import static com.zalralor.ContentServerRule.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.google.android.gcm.GCMRegistrar;
import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.app_804.Home;
import com.zalralor.app_804.Links;
import com.zalralor.app_804.NotificationServicePopup;
import com.zalralor.config.ConfigManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// artist_name Band is the fallback title checked in emptyTitleShowsAppName.
		TestContent.loadConfig(content, dict("offline_mode", "none", "artist_name", "Band"));
	}

	/** Runs the service the broadcast started. */
	private void runService() {
		// Idling lets the queued broadcast reach its receiver, which starts the service whose
		// intent is read next.
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
	}

	private String log(String name) {
		// String.valueOf turns a log that does not exist yet, returned as null, into the text
		// "null", so callers can use contains directly.
		return String.valueOf(HttpClient.get().makeHttpGetRequestGetString(content.url(name)));
	}

	/** Delivers a message; answers the intent of the notification it posts. */
	private Intent deliver(String title) {
		// Setting the package limits the broadcast to this app's receivers; queue_id 42 and the
		// category 5 action are checked again after the popup.
		app.sendBroadcast(new Intent(GCMRegistrar.ACTION_RECEIVE).setPackage(app.getPackageName())
				.putExtra("message", "Hi").putExtra("title", title).putExtra("queue_id", "42")
				.putExtra("action", "moro://MRLinksViewController?category_id=5"));
		runService();
		// The first posted notification's pending intent is unwrapped to the Intent it would
		// start.
		return shadowOf(shadowOf(notes()).getAllNotifications().get(0).contentIntent).getSavedIntent();
	}

	private NotificationManager notes() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private AlertDialog popup(Intent intent) throws Exception {
		Robolectric.buildActivity(NotificationServicePopup.class, intent).setup();
		// The dialog may appear only after setup returns, so the test waits for it.
		TestContent.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void yesOnPromptRegisters() throws Exception {
		final PreferenceManager prefs = PreferenceManager.get();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		DialogFragment prompt = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("push_prompt");
		((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runService();
		// Registration ends asynchronously, so the flag is polled; the posted body must carry the
		// device id, band id 804 and the token GCMRegistrar now holds.
		TestContent.waitFor(() -> prefs.getBoolean("registered_gcm"));
		assertTrue(prefs.getBoolean("registered_gcm"));
		assertTrue(log("posts.log").contains("/push_service_save/804 device_id="
				+ ConfigManager.get().getDeviceId() + "&band_id=804&token=" + GCMRegistrar.getRegistrationId(app)));
	}

	@Test
	public void messageNotificationOpensPopupWhoseOkTracksAndOpensAction() throws Exception {
		Intent open = deliver("News");
		assertEquals(NotificationServicePopup.class.getName(), open.getComponent().getClassName());
		assertEquals("Hi", open.getStringExtra(IntentExtras.get("message")));
		assertEquals("News", open.getStringExtra(IntentExtras.get("title")));
		assertEquals("42", open.getStringExtra(IntentExtras.get("queueId")));
		AlertDialog dialog = popup(open);
		// Opening the popup clears the notification it came from.
		assertEquals(0, shadowOf(notes()).size());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Links.class.getName(), started.getComponent().getClassName());
		assertEquals("5", started.getStringExtra(IntentExtras.get("categoryId")));
		// The tracking path is built from queue_id 42, and the trailing newline makes it match a
		// whole line of gets.log.
		final String hit = "/track/804/Push/queue-42\n";
		TestContent.waitFor(() -> log("gets.log").contains(hit));
		assertTrue(log("gets.log").contains(hit));
	}

	@Test
	public void emptyTitleShowsAppName() throws Exception {
		// A blank title falls back to the artist_name Band from setUp's config.
		assertEquals("Band", shadowOf(popup(deliver(""))).getTitle().toString());
	}
}
