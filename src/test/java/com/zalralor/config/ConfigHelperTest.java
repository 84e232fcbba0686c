/*
 * Robolectric tests that run ConfigHelper.initConfigModel against a ContentServerRule on port 8804
 * and then check what ConfigHelper and ConfigManager report. Before each test, setUp clears both
 * singletons, grants the phone-state permission and fixes the secure Android id. Each test then
 * sets the telephony device id, serves a config body at a chosen path, initializes and asserts.
 * The last test also removes the served config, clears ConfigManager and initializes again to
 * check that the earlier values are still reported.
 */
package com.zalralor.config;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalralor.ContentServerRule;
import com.zalralor.app_804.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {
	/** base_url names the default port. */
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	@Before
	public void setUp() {
		// Clears the static instances so that a config loaded by one test is not seen by the next.
		ConfigHelper.nullify();
		ConfigManager.nullify();
		Application app = RuntimeEnvironment.getApplication();
		// TelephonyManager's device id needs READ_PHONE_STATE, so the permission is granted before
		// any test reads it.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A fixed Android id keeps the fallback address in the empty-telephony-id test the same on
		// every run.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
	}

	private void telephonyId(String id) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// Sets the id on Robolectric's TelephonyManager shadow; an empty string is passed to test
		// the fallback.
		shadowOf(tm).setDeviceId(id);
	}

	@Test
	public void configAddressIsBasePathAppIdLegacyIdAndDeviceId() throws Exception {
		telephonyId("355000");
		// Served only at the exact address: md5 of the telephony id and the salt.
		content.put("dynamic_config/804/355000/3602a3e2f7edb8a66bc643a3b5718636", dict("artist_name", "Band"));
		ConfigHelper.get().initConfigModel();
		assertEquals("3602a3e2f7edb8a66bc643a3b5718636", ConfigHelper.get().getDeviceId());
		assertEquals("Band", ConfigManager.get().getAppName());
	}

	@Test
	public void emptyTelephonyIdFallsBackToAndroidIdAndAppId() throws Exception {
		telephonyId("");
		// With an empty telephony id, the body is served under app id 804 plus one hash segment,
		// with no device-id segment, and getDeviceId must return that same hash.
		content.put("dynamic_config/804/dc84521fe32b864be930b9c2d1042f73", dict("artist_name", "Band"));
		ConfigHelper.get().initConfigModel();
		assertEquals("dc84521fe32b864be930b9c2d1042f73", ConfigHelper.get().getDeviceId());
		assertEquals("Band", ConfigManager.get().getAppName());
	}

	@Test
	public void fetchedConfigIsCachedAndKeptWhenAFetchFails() throws Exception {
		telephonyId("355000");
		// There are two tabs, and the first carries category "7", so the links URL can be checked
		// against the server's base URL.
		content.put("dynamic_config", dict("artist_name", "Band", "tab_data", list(
				dict("tab_controller", "MRLinksViewController", "tab_display_name", "News", "category_id", "7"),
				dict("tab_controller", "MRMoreViewController", "tab_display_name", "More"))));
		ConfigHelper.get().initConfigModel();
		ConfigManager confMan = ConfigManager.get();
		assertEquals(2, confMan.getTabData().size());
		assertEquals("News", confMan.getTabData().get(0).getValue(R.string.K_TAB_DISPLAY_NAME));
		// The expected value is the rule's base URL, then "links", app id 804 and category "7".
		assertEquals("http://localhost:8804/links/804/7", confMan.getLinksUrl("7"));

		// Takes the config off the server and drops ConfigManager, so the next initConfigModel has
		// no served body to read.
		content.remove("dynamic_config");
		ConfigManager.nullify();
		ConfigHelper.get().initConfigModel();
		assertEquals("Band", ConfigManager.get().getAppName());
		assertEquals(2, ConfigManager.get().getTabData().size());
	}
}
