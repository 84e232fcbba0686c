package com.zalralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.zalralor.app_804.Home;
import com.zalralor.app_804.home.OnLauncherClickListener;
import com.zalralor.config.ConfigManager;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;

/**
 * The start command (see README), not a test: serves stubs/content on port 8804, launches Home
 * under Robolectric and prints what it shows; with -Dscreen=Section (More, Links, ...) it opens
 * that section's tab through OnLauncherClickListener and prints the screen started instead.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ContentServer server = ContentServer.start(ContentServer.DEFAULT_PORT, new File("stubs/content"));
		try {
			// A phone grants the manifest's permissions at install.
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);
			// Robolectric gives tab (child) activities no context for the SDK sandbox check: off.
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			// FEATURE_FLAGS is static, so the fake stays for the rest of the run.
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

			Activity shown = settle(Robolectric.buildActivity(Home.class).setup().get());
			Intent next = shadowOf(shown).getNextStartedActivity();
			// Home that finished for another screen (onboarding on a first start): that screen.
			if (shown.isFinishing() && next != null) {
				shown = open(next);
			}
			// Taken before any tab opens, so a dialog left over from Home is not printed for
			// another screen.
			Dialog homeDialog = ShadowDialog.getLatestDialog();
			String screen = System.getProperty("screen", "Home");
			if (!screen.equals("Home")) {
				ConfigManager conf = ConfigManager.get();
				int tab = 0;
				// Stops only at the first tab whose controller maps to screen, and that index is
				// the tab's position.
				while (!screen.equals(conf.getControllerToSectionMap().get(conf.getTabData().get(tab).getValue("tab_controller")))) {
					tab++;
				}
				new OnLauncherClickListener(shown, tab).execute();
				shown = open(shadowOf(shown).getNextStartedActivity());
			}
			System.out.print("== " + shown.getClass().getSimpleName() + "\n" + text(shown.getWindow().getDecorView(), true));
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Printed only if it is showing and either is new since Home or Home is the screen
			// printed.
			if (dialog != null && dialog.isShowing() && (dialog != homeDialog || shown instanceof Home)) {
				System.out.print("== dialog\n" + text(dialog.getWindow().getDecorView(), true));
			}
		} finally {
			server.stop();
		}
	}

	/** Starts the activity that intent names and lets it settle. */
	private static Activity open(Intent intent) throws Exception {
		return settle(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get());
	}

	/** Runs the main looper until the screen has not changed for a second (10 s at most). */
	private static Activity settle(final Activity activity) throws Exception {
		final String[] last = {""};
		final int[] same = {0};
		TestContent.waitFor(() -> {
			// Snapshots are taken without page text, so polling fetches no pages.
			String now = text(activity.getWindow().getDecorView(), false);
			same[0] = now.equals(last[0]) ? same[0] + 1 : 0;
			last[0] = now;
			// This needs 20 unchanged polls of 50 ms in a row, about a second. waitFor gives up
			// after 200 polls, 10 s, without failing.
			return same[0] == 20;
		});
		return activity;
	}

	/** What view shows, a line each: texts, loaded images, a web view's address (and page text). */
	private static String text(View view, boolean page) throws Exception {
		String kind = view.getClass().getSimpleName() + ": ";
		Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
		String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
		// Hidden views and everything under them print nothing.
		if (!view.isShown()) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			return kind + ((TextView) view).getText() + "\n";
		}
		// A loaded picture, not an icon of the app's resources.
		if (image instanceof BitmapDrawable && shadowOf(image).getCreatedFromResId() < 0) {
			return kind + "image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + "\n";
		}
		if (url != null) {
			// Fetches the page again while the server still runs. Tags become spaces and each run
			// of whitespace becomes one space.
			return kind + url + "\n" + (!page ? "" : new String(new URL(url).openStream().readAllBytes(), "UTF-8")
					.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() + "\n");
		}
		String text = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += text(((ViewGroup) view).getChildAt(i), page);
		}
		return text;
	}
}
