package com.zalralor.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zalralor.app_804.R;
import com.zalralor.config.ConfigConsts;
import com.zalralor.config.ConfigHelper;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.constants.IntentExtras;
import com.zalralor.dataaccess.ImageAccess;
import com.zalralor.helpers.App;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.ThreadFactory;
import com.zalralor.helpers.Utils;

/**
 * Base of the app's screens, an action bar activity: makes itself the current context, reads the
 * extras the launching code puts (title, categoryId, id), styles the action bar and background
 * from the theme, and tells ConfigHelper when the app leaves or comes back to the foreground.
 */
public abstract class AbstractActivityII extends SherlockFragmentActivity {
	public static final String TAG = AbstractActivityII.class.getName();

	protected Context context;
	protected ConfigManager confMan;
	protected Handler handler = new Handler();
	protected Bundle extras;
	protected String title;
	protected String categoryId;
	protected String id;
	/** The address the screen loads its data from. */
	protected String serviceUrl;
	/** The screen's spinner, null when it has none. */
	protected View progress;

	/** Hides the spinner and says there is no data. */
	protected Runnable error = new Runnable() {
		// Touches views, so worker threads post it through handler rather than running it.
		public void run() {
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
			MoroToast.makeText(R.string.error_msg_no_app_data, Toast.LENGTH_SHORT);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.set(this);
		context = this;
		confMan = ConfigManager.get();
		extras = getIntent().getExtras();
		// With no extras on the launching intent, title, categoryId and id stay null.
		if (extras != null) {
			title = extras.getString(IntentExtras.get("title"));
			categoryId = extras.getString(IntentExtras.get("categoryId"));
			id = extras.getString(IntentExtras.get("id"));
		}
	}

	/**
	 * Uses title from the extras, so it must be called after onCreate.
	 */
	protected void configActionBar() {
		configActionBar(title);
	}

	/**
	 * Shows barTitle on an action bar in the theme's navigation colour.
	 */
	protected void configActionBar(String barTitle) {
		ActionBar bar = getSupportActionBar();
		bar.setTitle(barTitle);
		bar.setBackgroundDrawable(new ColorDrawable(ThemeManager.get().getColor(ConfigConsts.ThemeColors.NAVIGATION)));
	}

	/**
	 * The screen's background image address from the theme, null when it has none.
	 */
	protected String getBackgroundImageUrl() {
		// No background by default; a subclass that returns an address here turns initBackground
		// on.
		return null;
	}

	public boolean hasBackgroundImage() {
		return !Utils.isEmpty(getBackgroundImageUrl());
	}

	/**
	 * Fetches the background image off the main thread and lays it under the screen's content.
	 */
	protected void initBackground() {
		if (!hasBackgroundImage()) {
			return;
		}
		final String url = getBackgroundImageUrl();
		// ImageAccess.getImage does network and disk work, so it runs on its own thread; only the
		// view change is posted through handler to the main thread.
		ThreadFactory.newThread(new Runnable() {
			public void run() {
				final Bitmap bitmap = ImageAccess.get().getImage(url);
				// A failed download leaves the screen's background as it was.
				if (bitmap != null) {
					handler.post(new Runnable() {
						public void run() {
							ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
							// The first child of android.R.id.content is the root of the screen's
							// own layout, so the image goes under all of its content.
							content.getChildAt(0).setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
						}
					});
				}
			}
		}, Strings.build(TAG, "->initBackground()")).start();
	}

	/**
	 * Ad hooks: no ad network is bundled with the app, so a screen that offers ad space shows
	 * nothing in it.
	 */
	protected void initAdNetwork() {
	}

	protected void requestAd() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume, since another screen may have become the current context while this
		// one was hidden.
		App.set(this);
		ConfigHelper helper = ConfigHelper.get();
		// ConfigHelper.get() may give null; the change to the foreground is then not reported.
		if (helper != null) {
			helper.isApplicationSentToForeground(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Same null case as in onResume: with no helper the move to the background is not
		// reported.
		ConfigHelper helper = ConfigHelper.get();
		if (helper != null) {
			helper.isApplicationSentToBackground();
		}
	}
}
