/*
 * Tests Home's geofence and golden ticket dialogs. home() serves a minimal config, sets which
 * location providers are on and starts Home, waiting until it has shown a dialog or requested GPS
 * updates; go() then feeds locations through the shadow LocationManager and idles the main looper
 * so each location is handled before the next. prompts() counts shown alert dialogs by message,
 * which is how fence entries are counted.
 */
package com.zalralor.app_804.home;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.location.LocationManager.*;
import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.*;
import android.location.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zalralor.*;
import com.zalralor.app_804.*;
import com.zalralor.constants.IntentExtras;
import com.zalralor.helpers.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.CountDownLatch;

/** The dialogs of Home's fence and golden ticket steps. */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);
	/**
	 * Each go() adds 1000 ms, so every simulated location is newer than the one before it.
	 */
	private static long time = System.currentTimeMillis();

	private ActivityController<Home> home(boolean gps, Intent intent) throws Exception {
		// The push prompt is declined in advance so it is not among the dialogs counted.
		PreferenceManager.get().setBoolean("declined_push", true);
		TestContent.loadConfig(content, dict("core", "1", "offline_mode", "none"));
		shadowOf(lm()).setProviderEnabled(GPS_PROVIDER, gps);
		shadowOf(lm()).setProviderEnabled(NETWORK_PROVIDER, true);
		ActivityController<Home> home = Robolectric.buildActivity(Home.class, intent).setup();
		// Either outcome shows Home is past startup: a dialog such as the GPS or ticket one, or a
		// live GPS request for the fence step.
		TestContent.waitFor(() -> ShadowDialog.getLatestDialog() != null
				|| !shadowOf(lm()).getLocationRequests(GPS_PROVIDER).isEmpty());
		return home;
	}

	/** A square, a U open to the south (arms at lon 10..11, 12..13), a two-point fence. */
	private void fences() throws Exception {
		content.put("geofencing", dict("fences", list(fence("Hi", 40, -71, 41, -71, 41, -70, 40, -70),
				fence("U", 10, 10, 10, 11, 12, 11, 12, 12, 10, 12, 10, 13, 13, 13, 13, 10), fence("line", 20, 20, 21, 21))));
	}

	private static Object fence(String body, double... latLon) {
		// Values come in lat, lon pairs; an odd count would read past the end of the array.
		List<Object> points = new ArrayList<Object>();
		for (int i = 0; i < latLon.length; i += 2) {
			points.add(dict("lat", "" + latLon[i], "lon", "" + latLon[i + 1]));
		}
		return dict("body", body, "url", "http://example.com/" + body, "coordinates", points);
	}

	private static LocationManager lm() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static void go(double lat, double lon) {
		Location location = new Location(GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(time += 1000);
		// Elapsed time follows the same clock in nanoseconds, one millisecond being 1,000,000 ns.
		location.setElapsedRealtimeNanos(time * 1000000);
		shadowOf(lm()).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int prompts(String message) {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Concatenating with "" turns a null message into "null", so dialogs without a message
			// are skipped instead of throwing.
			if (d instanceof AlertDialog && message.equals("" + shadowOf((AlertDialog) d).getMessage())) {
				n++;
			}
		}
		return n;
	}

	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void enteringAFenceShowsItsDialogOncePerEntry() throws Exception {
		fences();
		ActivityController<Home> home = home(true, null);
		// Two points inside the square are one entry, so only one dialog shows.
		go(40.5, -70.5);
		go(40.6, -70.4);
		assertEquals(1, prompts("Hi"));
		// Leaving to lat 42 and coming back is a second entry.
		go(42, -70.5);
		go(40.5, -70.5);
		assertEquals(2, prompts("Hi"));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE));
		// The positive button starts an activity whose data is the fence's url.
		assertEquals("http://example.com/Hi", shadowOf(home.get()).getNextStartedActivity().getDataString());

		// Entries made while geofencing_enabled is false, and entries after Home is destroyed,
		// must show nothing, so the count stays 2.
		PreferenceManager.get().setBoolean("geofencing_enabled", false);
		go(42, -70.5);
		go(40.5, -70.5);
		PreferenceManager.get().setBoolean("geofencing_enabled", true);
		home.pause().stop().destroy();
		go(42, -70.5);
		go(40.5, -70.5);
		assertEquals(2, prompts("Hi"));
	}

	@Test
	public void rayCastingSkipsAConcaveNotchAndFencesOfTwoPoints() throws Exception {
		fences();
		home(true, null);
		// (11, 10.5) lies in the U's west arm, an entry; (20.4, 20.5) lies by the two-point fence,
		// which must never prompt.
		go(11, 10.5);
		go(20.4, 20.5);
		// In the notch: the ray north crosses the U twice.
		go(11, 11.5);
		assertEquals(1, prompts("U"));
		assertEquals(0, prompts("line"));
	}

	@Test
	public void gpsOffOffersLocationSettings() throws Exception {
		fences();
		// With GPS off the first dialog is the GPS notice.
		Home home = home(false, null).get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.location_gps_disabled), "" + shadowOf(alert).getMessage());
		click(alert.getButton(BUTTON_POSITIVE));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void goldenTicketTakesAValidEmailAndRecordsClose() throws Exception {
		// The Google account's name prefills the email field.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@example.com", "com.google"));
		content.put("goldenticket_detail", dict("goldenticket", list(dict("id", "3", "reward_url", "moro://MRLinksViewController?category_id=5"))));
		// No fences are served: the failed fetch still lets the ticket step run.
		Home home = home(true, new Intent().putExtra(IntentExtras.get("golden_ticket"), "3")).get();
		final Dialog ticket = ShadowDialog.getLatestDialog();
		TextView email = (TextView) ticket.findViewById(R.id.email);
		assertEquals("me@example.com", email.getText().toString());
		TextView collect = (TextView) ticket.findViewById(R.id.collect_reward_button);
		assertEquals("Collect", collect.getText().toString());

		// me@example is refused with a toast and nothing is posted, so posts.log is still absent.
		email.setText("me@example");
		click(collect);
		assertEquals(home.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
		HttpClient http = HttpClient.get();
		String posts = content.url("posts.log");
		assertNull(http.makeHttpGetRequestGetString(posts));
		// Surrounding spaces are trimmed and the @ is URL-encoded as %40 in the posted body.
		email.setText(" me@example.com ");
		click(collect);
		TestContent.waitFor(() -> !ticket.isShowing());
		assertEquals("/goldenticket_post/804/3 email=me%40example.com\n", http.makeHttpGetRequestGetString(posts));
		Intent reward = shadowOf(home).getNextStartedActivity();
		assertEquals(Links.class.getName(), reward.getComponent().getClassName());
		assertEquals("5", reward.getStringExtra(IntentExtras.get("categoryId")));

		// A null target is passed, since the step runs here only for its dialog.
		new GoldenTicketTask(home, null).execute();
		TestContent.waitFor(() -> ShadowDialog.getLatestDialog() != ticket);
		final Dialog again = ShadowDialog.getLatestDialog();
		// Closed while its collect post is under way: the close is tracked, and the reward opens after.
		CountDownLatch post = content.hold("goldenticket_post");
		click(again.findViewById(R.id.collect_reward_button));
		click(again.findViewById(R.id.close_button));
		TestContent.waitFor(() -> !again.isShowing());
		assertTrue(!again.isShowing() && http.makeHttpGetRequestGetString(content.url("gets.log"))
				.contains("/track/804/GoldenTicket-Dismissed/3\n"));
		post.countDown();
		// Releasing the post lets the reward open after the dialog has closed.
		TestContent.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(Links.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
