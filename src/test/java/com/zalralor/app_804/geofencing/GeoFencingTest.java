package com.zalralor.app_804.geofencing;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.app_804.Home;
import com.zalralor.helpers.PreferenceManager;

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

@RunWith(RobolectricTestRunner.class)
public class GeoFencingTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);
	private long time = System.currentTimeMillis();

	/** Home with one fence served (a square 40..41 N, 70..71 W) and the GPS provider as given. */
	private ActivityController<Home> home(boolean gps) throws Exception {
		PreferenceManager.get().setBoolean("declined_push", true);
		content.put("geofencing", dict("fences", list(dict("body", "Hi", "url", "http://example.com/f",
				"coordinates", list(c(40, -71), c(41, -71), c(41, -70), c(40, -70))))));
		TestContent.loadConfig(content, dict("core", "1", "offline_mode", "none"));
		providers(gps);
		ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
		TestContent.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || requested());
		return home;
	}

	private static Object c(double lat, double lon) {
		return dict("lat", String.valueOf(lat), "lon", String.valueOf(lon));
	}

	private LocationManager manager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private void providers(boolean gps) {
		shadowOf(manager()).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(manager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	private boolean requested() {
		return !shadowOf(manager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty();
	}

	private void go(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(time += 1000);
		location.setElapsedRealtimeNanos(time * 1000000);
		shadowOf(manager()).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int prompts() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "Hi".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				n++;
		return n;
	}

	private static void click(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void enteringAFenceShowsItsDialogOncePerEntry() throws Exception {
		ActivityController<Home> home = home(true);
		go(40.5, -70.5);
		go(40.6, -70.4);
		assertEquals(1, prompts());
		go(42, -70.5);
		go(40.5, -70.5);
		assertEquals(2, prompts());
		click(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("http://example.com/f", shadowOf(home.get()).getNextStartedActivity().getDataString());

		PreferenceManager.get().setBoolean("geofencing_enabled", false);
		go(42, -70.5);
		go(40.5, -70.5);
		PreferenceManager.get().setBoolean("geofencing_enabled", true);
		home.pause().stop().destroy();
		go(42, -70.5);
		go(40.5, -70.5);
		assertEquals(2, prompts());
	}

	@Test
	public void rayCastingSkipsConcaveNotchAndFencesOfTwoPoints() {
		// A U open to the south (lat up, lon right): arms at lon 0..1 and 2..3, notch below lat 2.
		GeoFence u = new GeoFence("U", null, new ArrayList<Coordinate>(Arrays.asList(new Coordinate(10, 10),
				new Coordinate(10, 11), new Coordinate(12, 11), new Coordinate(12, 12), new Coordinate(10, 12),
				new Coordinate(10, 13), new Coordinate(13, 13), new Coordinate(13, 10))));
		GeoFence line = new GeoFence("line", null, new ArrayList<Coordinate>(Arrays.asList(
				new Coordinate(20, 20), new Coordinate(21, 21))));
		final List<String> shown = new ArrayList<String>();
		GeoFencingHelper.initialize(RuntimeEnvironment.getApplication(), new GeoFenceListener() {
			public void showDialog(GeoFence geoFence) {
				shown.add(geoFence.getMessage());
			}
		}, new ArrayList<GeoFence>(Arrays.asList(u, line)));
		providers(true);
		GeoFencingHelper.startLocationUpdates(false);
		go(11, 11.5);
		go(20.4, 20.5);
		go(11, 10.5);
		GeoFencingHelper.destroy();
		assertEquals(Arrays.asList("U"), shown);
	}

	@Test
	public void gpsOffOffersLocationSettings() throws Exception {
		ActivityController<Home> home = home(false);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS is disabled. Turn on location services?", String.valueOf(shadowOf(alert).getMessage()));
		click(alert);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home.get()).getNextStartedActivity().getAction());
	}
}
