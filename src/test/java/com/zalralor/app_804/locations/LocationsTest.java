/*
 * Robolectric tests for the Locations section. A ContentServerRule serves a canned location feed,
 * and the activity is opened with a title extra and awaited until its list has rows. The tests
 * then exercise the search box, the map tab's markers and camera bounds, the geocoder search
 * dialog and the marker info windows. GeocoderShadow answers getFromLocationName with whatever
 * list a test stores in its static field, so search results must be set before the search button
 * is clicked. Effects that are posted rather than applied at once, such as toasts and marker
 * changes, are checked only after the main looper is idled.
 */
package com.zalralor.app_804.locations;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.app_804.R;
import com.zalralor.constants.IntentExtras;
import com.zalralor.map.SearchResultsBalloonOverlayView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationsTest.GeocoderShadow.class)
public class LocationsTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own rule and
	 * its own served content.
	 */
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	/** The host's geocoder answers nothing (Robolectric's shadow covers only the listener form). */
	@Implements(Geocoder.class)
	public static class GeocoderShadow {
		/**
		 * Static because Robolectric creates shadow instances itself. It keeps the last value set
		 * until search() overwrites it, and while it is still null getFromLocationName returns
		 * null.
		 */
		static List<Address> results;

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			return results;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Child activities start through ActivityThread, which under Robolectric lacks the SDK
		// sandbox check's context; the check is off without this flag.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// The fake takes effect only once it is written into the static FEATURE_FLAGS field of
		// Flags, and it must be in place before any activity is built.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// Loads an empty app config before the feed is registered, since the activity reads both
		// when it opens.
		TestContent.loadConfig(content, dict());
		// Each row sets up one case asserted below: Blue Cafe has a padded address and a
		// seven-decimal latitude, Red Bar has no id, and Null Island sits at 0,0.
		content.put("locations/804", dict("locations", list(
				dict("id", "7", "name", "Blue Cafe", "address", " 1 Main St ", "city", "Boston", "state", "MA",
						"postal_code", "02101", "phone", "555-1234", "lat", "42.3456789", "lon", "-71.1"),
				// No usable coordinate: no marker, and the markers after it still match their rows.
				dict("id", "8", "name", "Somewhere", "address", "3 Oak St", "city", "Salem", "lat", "north", "lon", "1"),
				dict("name", "Red Bar", "address", "2 Elm St", "city", "Austin", "postal_code", "73301",
						"lat", "30.25", "lon", "-97.75"),
				dict("id", "9", "name", "Null Island", "address", "-", "city", "-", "lat", "0", "lon", "0"))));
	}

	/** Opens the section as its tab does and waits for the list and the map. */
	private Locations open() throws Exception {
		// setup() drives the activity through create, start and resume, and the title extra is the
		// one a tab would pass.
		final Locations locations = Robolectric.buildActivity(Locations.class,
				new Intent().putExtra(IntentExtras.get("title"), "Stores")).setup().get();
		// The feed loads asynchronously, so waitFor polls until the adapter has rows and every
		// test starts from the full list of 4.
		TestContent.waitFor(() -> locations.getListView().getAdapter().getCount() > 0);
		return locations;
	}

	private static LocationsMap mapTab(Locations locations) {
		// The map is a child activity held by Locations' activityManager under the id "map", and
		// the cast holds only while that id gives a LocationsMap.
		return (LocationsMap) locations.activityManager.getActivity("map");
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as marker updates and toasts posted by
		// the activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchBoxFiltersTheListAndClearingShowsAll() throws Exception {
		Locations locations = open();
		// The same adapter object is read after each setText, so the filter applies in place on
		// each text change, with no looper idle needed.
		ListAdapter list = locations.getListView().getAdapter();
		assertEquals(4, list.getCount());
		EditText search = (EditText) locations.findViewById(R.id.search_text);
		// Matches the phone field by substring, and only Blue Cafe's 555-1234 contains "555-12".
		search.setText("555-12");
		assertEquals(1, list.getCount());
		assertEquals("Blue Cafe", list.getItem(0));
		// Surrounding spaces and letter case are ignored, so " aUSTIN " still finds Red Bar by its
		// city Austin.
		search.setText(" aUSTIN ");
		assertEquals("Red Bar", list.getItem(0));
		// An empty query restores all 4 rows.
		search.setText("");
		assertEquals(4, list.getCount());
	}

	@Test
	public void mapMarksEachLocationWithCoordinatesAndFitsTheCamera() throws Exception {
		Locations locations = open();
		GoogleMap map = mapTab(locations).map.getMap();
		// Null Island (0,0) gets no marker.
		assertEquals(2, map.getMarkers().size());
		// Markers keep feed order with the skipped rows left out: index 0 is Blue Cafe and index 1
		// is Red Bar.
		Marker blue = map.getMarkers().get(0);
		assertEquals("Blue Cafe", blue.getTitle());
		// The snippet is the trimmed address, then "city, state" and the postal code joined by two
		// spaces, then the phone, one per line.
		assertEquals("1 Main St\nBoston, MA  02101\n555-1234", blue.getSnippet());
		// Coordinates keep six decimals, cut rather than rounded.
		assertEquals(42.345678, blue.getPosition().latitude, 1e-9);
		// The camera bounds span the marked points: the northeast latitude comes from Blue Cafe
		// (42.345678) and the southwest longitude from Red Bar (-97.75).
		assertEquals(42.345678, map.getCameraBounds().northeast.latitude, 1e-9);
		assertEquals(-97.75, map.getCameraBounds().southwest.longitude, 1e-9);

		((EditText) locations.findViewById(R.id.search_text)).setText("nothing like it");
		// Marker removal and the toast follow the filter change through the looper, hence the idle
		// before asserting.
		idle();
		// A query that matches no row clears every marker and toasts the no-data message.
		assertTrue(map.getMarkers().isEmpty());
		assertEquals(locations.getString(R.string.error_msg_no_app_data), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Every result sits at latitude 1, longitude 2. Either featureName or the address line may be
	 * null, to show which one becomes the marker title.
	 */
	private static Address address(String featureName, String line) {
		Address address = new Address(Locale.US);
		address.setFeatureName(featureName);
		address.setAddressLine(0, line);
		address.setLatitude(1);
		address.setLongitude(2);
		return address;
	}

	/**
	 * Runs one map search: it sets the geocoder's answer, opens the search dialog, types the text
	 * and confirms. The shadow ignores the typed text and returns the preset list.
	 */
	private static void search(LocationsMap tab, String text, Address... results) {
		// Called with no results, Arrays.asList gives an empty list, which is the no-result case.
		GeocoderShadow.results = Arrays.asList(results);
		tab.findViewById(R.id.map_search_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.location_text)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void searchAddsAMarkerPerResultInPlaceOfTheLast() throws Exception {
		Locations locations = open();
		LocationsMap tab = mapTab(locations);
		GoogleMap map = tab.map.getMap();
		search(tab, "park", address("Old Park", null), address("Park", null));
		search(tab, "fenway", address("Fenway", null), address(null, "4 Yawkey Way"));
		// Two location markers plus the two results of the second search, so the first search's
		// markers are gone.
		assertEquals(4, map.getMarkers().size());
		assertEquals("Fenway", map.getMarkers().get(2).getTitle());
		// With no feature name, the address line becomes the title.
		assertEquals("4 Yawkey Way", map.getMarkers().get(3).getTitle());

		// A result's window shows its title, and a tap on it does nothing.
		map.getMarkers().get(3).showInfoWindow();
		SearchResultsBalloonOverlayView window = (SearchResultsBalloonOverlayView) map.getShownInfoWindow();
		assertEquals("4 Yawkey Way", ((TextView) window.getChildAt(0)).getText().toString());
		map.clickInfoWindow();
		// A search result's window starts no activity when clicked.
		assertNull(shadowOf(locations).getNextStartedActivity());

		search(tab, "nowhere");
		// An empty answer leaves the previous search's markers in place and only toasts the
		// no-data message.
		assertEquals(4, map.getMarkers().size());
		assertEquals(locations.getString(R.string.error_msg_no_app_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoWindowIsCachedAndOpensTheDetailOrSaysLinkDead() throws Exception {
		Locations locations = open();
		GoogleMap map = mapTab(locations).map.getMap();
		// Marker 0 is Blue Cafe, whose row id is 7.
		Marker blue = map.getMarkers().get(0);
		blue.showInfoWindow();
		TextView name = (TextView) ((ViewGroup) map.getShownInfoWindow()).getChildAt(0);
		assertEquals("Blue Cafe", name.getText().toString());
		// Shown again while open, the window is the one cached for the marker's position.
		View window = map.getShownInfoWindow();
		blue.showInfoWindow();
		assertSame(window, map.getShownInfoWindow());

		// A click on a location's window starts the detail with the row id as the guid extra.
		map.clickInfoWindow();
		Intent intent = shadowOf(locations).getNextStartedActivity();
		assertEquals("7", intent.getStringExtra(IntentExtras.get("guid")));
		// The detail feed is registered only now, and the started intent is replayed into
		// LocationsDetail to check the screen it opens.
		content.put("locations_detail/804/7", dict("locations", list(dict("name", "Blue Cafe", "address", "1 Main St",
				"store_hours", "9 to 5"))));
		final LocationsDetail detail = Robolectric.buildActivity(LocationsDetail.class, intent).setup().get();
		final TextView text = (TextView) TestContent.find(detail.getWindow().getDecorView(), ScrollView.class).getChildAt(0);
		TestContent.waitFor(() -> text.length() > 0);
		// The detail text joins the address and the store hours with a newline.
		assertEquals("1 Main St\n9 to 5", text.getText().toString());

		// Red Bar has no id.
		map.getMarkers().get(1).showInfoWindow();
		map.clickInfoWindow();
		// The dead-link toast appears only after a looper pass.
		idle();
		assertEquals(locations.getString(R.string.link_dead), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(locations).getNextStartedActivity());
	}
}
