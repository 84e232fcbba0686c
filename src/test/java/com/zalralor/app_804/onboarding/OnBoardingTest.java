/*
 * Robolectric tests for the onboarding flow, configured with four social services and a mailing
 * list that has a COPA check and a custom message. Home, started fresh, finishes and starts
 * OnBoarding, whose current step is the fragment in android.R.id.content. Steps advance from the
 * service list to OnBoardingInvite, OnBoardingMailingList and OnBoardingPoints through menu items,
 * and the config decides which steps are shown. Requests the app posts are read back from the
 * content server's posts.log.
 */
package com.zalralor.app_804.onboarding;

import static com.zalralor.ContentServerRule.dict;
import static com.zalralor.ContentServerRule.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalralor.ContentServerRule;
import com.zalralor.TestContent;
import com.zalralor.app_804.Home;
import com.zalralor.app_804.R;
import com.zalralor.app_804.user.RenrenLoginFragment;
import com.zalralor.app_804.user.SocialAccounts;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.views.MoroButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {
	@Rule public ContentServerRule content = new ContentServerRule(8804);

	/**
	 * The app's preference store. Tests seed login flags and tokens here before open(), so the
	 * first step sees them.
	 */
	private PreferenceManager prefs;

	@Before
	public void setUp() throws Exception {
		TestContent.loadConfig(content, dict("onboarding", "true", "onboarding_services", list("facebook", "twitter", "renren", "weibo"),
				"mailing_list", dict("copa", "true", "custom_message", "Join the fan club")));
		prefs = PreferenceManager.get();
	}

	/** OnBoarding as Home opens it on the first start. */
	private OnBoarding open() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Home finishes itself when onboarding is due and starts OnBoarding, and that started
		// intent is replayed into a new OnBoarding.
		assertTrue(home.isFinishing());
		return Robolectric.buildActivity(OnBoarding.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static Fragment step(OnBoarding onBoarding) {
		return onBoarding.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static ListView listOf(OnBoarding onBoarding) {
		return ((ListFragment) step(onBoarding)).getListView();
	}

	private static boolean checked(ListView list, int position) {
		// Builds the row view fresh from the adapter, so the box shows the adapter's state and not
		// that of some on-screen view.
		return TestContent.find(list.getAdapter().getView(position, null, list), CheckBox.class).isChecked();
	}

	/** Taps the action bar item titled titleResId. */
	private static void menu(OnBoarding onBoarding, int titleResId) {
		// A new RoboMenu is filled through onCreatePanelMenu on each call, so its items match the
		// step shown at that moment.
		Menu menu = new RoboMenu(onBoarding);
		onBoarding.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for (int i = 0; i < menu.size(); i++) {
			// Items are matched by their title string, which is the only handle this helper has on
			// them.
			if (menu.getItem(i).getTitle().toString().equals(onBoarding.getString(titleResId))) {
				onBoarding.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
				// Idles so that fragment transactions and toasts posted by the item run before the
				// caller asserts.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no menu item " + onBoarding.getString(titleResId));
	}

	private String posts() {
		// Returns the logged posts as "path params" entries, or null when nothing was posted, as
		// the COPA case asserts.
		return HttpClient.get().makeHttpGetRequestGetString(content.url("posts.log"));
	}

	@Test
	public void connectChecksConnectedServicesAndASignInMovesOn() throws Exception {
		prefs.setBoolean("isLoggedInFacebook", true);
		final OnBoarding onBoarding = open();
		ListView list = listOf(onBoarding);
		// One row comes before the four services, so facebook is at position 1, twitter at 2,
		// renren at 3 and weibo at 4.
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(checked(list, 1));
		assertFalse(checked(list, 2));

		// A tap on a connected service opens SocialAccounts instead of a login.
		list.performItemClick(null, 1, 1);
		Intent account = shadowOf(onBoarding).getNextStartedActivity();
		assertEquals(SocialAccounts.class.getName(), account.getComponent().getClassName());
		SocialAccounts accounts = Robolectric.buildActivity(SocialAccounts.class, account).setup().get();
		// The account screen's button logs out: it clears the flag, posts facebook_logout and
		// finishes.
		TestContent.find(accounts.getWindow().getDecorView(), MoroButton.class).performClick();
		TestContent.waitFor(() -> accounts.isFinishing());
		assertFalse(prefs.getBoolean("isLoggedInFacebook"));
		assertTrue(posts().contains("facebook_logout/804"));

		// An unconnected twitter row shows a login dialog fragment tagged "twitter" once the
		// looper runs.
		list.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ((DialogFragment) onBoarding.getSupportFragmentManager().findFragmentByTag("twitter")).getDialog();
		EditText user = TestContent.find(dialog.getWindow().getDecorView(), EditText.class);
		user.setText("tw");
		((EditText) ((ViewGroup) user.getParent()).getChildAt(1)).setText("pw");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A successful twitter login moves straight on to the invite step and posts the typed
		// credentials.
		TestContent.waitFor(() -> step(onBoarding) instanceof OnBoardingInvite);
		assertTrue(step(onBoarding) instanceof OnBoardingInvite);
		assertTrue(prefs.getBoolean("isLoggedInTwitter"));
		assertTrue(posts().contains("twitter_verify/804 username=tw&password=pw"));
	}

	@Test
	public void expiredTokenCountsAsLoggedOut() throws Exception {
		long now = System.currentTimeMillis();
		prefs.setString("renren_token", "r");
		// Expiry values are epoch milliseconds stored as strings: renren's expired a second ago
		// and weibo's is a minute ahead.
		prefs.setString("renren_exp", String.valueOf(now - 1000));
		prefs.setString("weibo_token", "w");
		prefs.setString("weibo_exp", String.valueOf(now + 60000));
		OnBoarding onBoarding = open();
		ListView list = listOf(onBoarding);
		// Renren counts as logged out although a token is stored.
		assertFalse(checked(list, 3));
		assertTrue(checked(list, 4));

		list.performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		// The tap adds RenrenLoginFragment in this activity rather than starting another one.
		assertNotNull(onBoarding.getSupportFragmentManager().findFragmentByTag(RenrenLoginFragment.TAG));
		assertNull(shadowOf(onBoarding).getNextStartedActivity());
	}

	@Test
	public void inviteFindsFriendsAndSendsTheSelectedOnes() throws Exception {
		prefs.setBoolean("isLoggedInFacebook", true);
		prefs.setString("fbuid", "fb1");
		// The facebook login, uid and session are what the invite step sends to friends_find.
		prefs.setString("fbsession", "s1");
		// A friend list as the app's server answers it; the friend already using the app is left out.
		content.put("friends_find", dict("friends", list(dict("nickname", "Ann", "facebook_id", "11"),
				dict("nickname", "Bob", "facebook_id", "12"), dict("nickname", "Cy", "facebook_id", "13", "is_user", "true"))));
		final OnBoarding onBoarding = open();
		menu(onBoarding, R.string.next);
		assertTrue(step(onBoarding) instanceof OnBoardingInvite);
		ListView list = listOf(onBoarding);
		// The invite adapter sits inside a HeaderViewListAdapter because the list has a header.
		final OnBoardingInviteListAdapter adapter = (OnBoardingInviteListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Friends arrive asynchronously, so the test waits until both non-user friends are loaded.
		TestContent.waitFor(() -> adapter.getCount() == 2);
		assertEquals(2, adapter.getCount());
		assertTrue(posts().contains("friends_find/804/facebook service_type=facebook&fbuid=fb1&session=s1"));
		menu(onBoarding, R.string.send);
		// Sending with nothing selected only toasts.
		assertEquals(onBoarding.getString(R.string.no_friends_selected), ShadowToast.getTextOfLatestToast());
		// A tap on a row, beside its box, selects that friend.
		adapter.getView(0, null, list).performClick();
		assertEquals(1, adapter.getInvites().size());

		menu(onBoarding, R.string.select_all);
		// Select all and then send posts both facebook ids as one comma list, encoded as %2C.
		menu(onBoarding, R.string.send);
		// Sending shows a ProgressDialog, and a different latest dialog means the send has
		// finished.
		TestContent.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertTrue(posts().contains("friends_invite/804/facebook fbuid=fb1&session=s1&friend_list=11%2C12"));
		View row = adapter.getView(1, null, list);
		// The row of a friend already sent to shows "Sent".
		assertEquals("Sent", ((TextView) row.findViewById(R.id.notification)).getText().toString());
		// Select all takes no friend already sent to, though a row out of view is never bound.
		adapter.setSelectAllMode(true);
		assertTrue(adapter.getInvites().isEmpty());

		// Confirming the dialog shown after the send moves on to the mailing-list step.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(step(onBoarding) instanceof OnBoardingMailingList);
	}

	@Test
	public void mailingListShowsFaultsAndPostsAValidForm() throws Exception {
		final OnBoarding onBoarding = open();
		// Skip from the service list goes to the mailing list, because the config has one.
		menu(onBoarding, R.string.skip);
		assertTrue(step(onBoarding) instanceof OnBoardingMailingList);
		ListView list = listOf(onBoarding);
		// Row 0 is the header with the configured message. Row 1 is the form, whose children 1 and
		// 2 are the email and birth-date fields.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("Join the fan club", ((TextView) header.findViewById(R.id.onboard_header_body)).getText().toString());
		ViewGroup form = (ViewGroup) list.getAdapter().getView(1, null, list);
		EditText email = (EditText) form.getChildAt(1);
		EditText birth = (EditText) form.getChildAt(2);

		// Validation runs in order: a missing email, then a malformed email, then the birth-date
		// format, and each failure only toasts.
		menu(onBoarding, R.string.subscribe);
		assertEquals(onBoarding.getString(R.string.mailing_list_email_required), ShadowToast.getTextOfLatestToast());
		email.setText("fan");
		menu(onBoarding, R.string.subscribe);
		assertEquals(onBoarding.getString(R.string.error_invalid_email), ShadowToast.getTextOfLatestToast());
		email.setText("fan@example.com");
		// "1.5.1990" is not in year-month-day form, so the birth-date error is shown.
		birth.setText("1.5.1990");
		menu(onBoarding, R.string.subscribe);
		assertEquals(onBoarding.getString(R.string.mailing_list_birth_date_error), ShadowToast.getTextOfLatestToast());

		// A birth date five years back fails the COPA age check: an alert is shown and nothing is
		// posted.
		birth.setText((Calendar.getInstance().get(Calendar.YEAR) - 5) + "-01-01");
		menu(onBoarding, R.string.subscribe);
		assertEquals(onBoarding.getString(R.string.mailing_list_copa_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(posts());

		birth.setText("1990-05-01");
		menu(onBoarding, R.string.subscribe);
		TestContent.waitFor(() -> step(onBoarding) instanceof OnBoardingPoints);
		assertTrue(step(onBoarding) instanceof OnBoardingPoints);
		// A valid form posts the URL-encoded email with the birth date and moves on to points.
		assertTrue(posts().contains("mailing_list_post/804 email=fan%40example.com&birth_date=1990-05-01"));
	}

	@Test
	public void pointsShowsTwoRowsAndDoneOpensHome() throws Exception {
		// Reloading the config with only onboarding on leaves no services and no mailing list, so
		// skip goes straight to points.
		TestContent.loadConfig(content, dict("onboarding", "true"));
		OnBoarding onBoarding = open();
		menu(onBoarding, R.string.skip);
		assertTrue(step(onBoarding) instanceof OnBoardingPoints);
		assertEquals(3, listOf(onBoarding).getAdapter().getCount());

		menu(onBoarding, R.string.done);
		// Done stores PREF_DONE, finishes OnBoarding and starts Home.
		assertTrue(prefs.getBoolean(OnBoarding.PREF_DONE));
		assertTrue(onBoarding.isFinishing());
		assertEquals(Home.class.getName(), shadowOf(onBoarding).getNextStartedActivity().getComponent().getClassName());
	}
}
